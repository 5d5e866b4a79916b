/*
 * MIDlet entry point that owns the game canvas and holds every user-visible string in five
 * languages. Each private table keeps one entry or row per language, in the order English, Danish,
 * German, French, Spanish. applyLanguage takes the language index from MainCanvas.language and
 * copies the matching entries into the public static fields, which the rest of the program reads
 * as the current texts. The lifecycle methods build the canvas once, on the first start, and after
 * that pass start, pause and destroy on to it.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * Serves as the application's MIDlet and as a static store of localized texts. The instance part
 * handles the platform lifecycle, while the static part is shared with the canvas.
 */
public class GameMidlet extends MIDlet {
    
    /**
     * Display of this MIDlet, fetched once in startApp and handed to the canvas, which draws on
     * it.
     */
    private Display display;
    /**
     * Stays null until the first startApp, so that null check separates a first start from a
     * resume after pauseApp.
     */
    private MainCanvas game;
    
    /**
     * Filled from the MIDlet-Version attribute in startApp. It falls back to "1.0.0" when the
     * attribute is absent.
     */
    private static String appVersion = "";
    /**
     * Row index into every language table. It is copied from MainCanvas.language at the start of
     * applyLanguage, so it only matches the canvas setting after that call.
     */
    private static int languageIndex = 0;
    
    /**
     * Help screen text with one entry per language, in the same order as every other table here.
     * Each entry uses \n to break lines and blank lines to separate paragraphs. The entry at
     * languageIndex becomes helpText.
     */
    private static final String helpTexts[] = {
        //English
        "Swap ajacent amulets to make sets of 3 and more items(more amulets - more scores).\n\nThe number of points gained depends on set length, number of sets destroyed after one move and game difficulty.\n\nPress the left soft key to pause game.\nPress # for hint.\nPress * to switch sound on/off.\n\nTo select a menu item use the left soft key.New Game - start new game.\n\nOptions -  select game type (unlimited and time trial), game difficulty (easy, normal and hard) and switch sound and music on/off.\n\nHi-Scores - view the best scores for different types of game.",
                //Danish
                "Byt om på 2 amuletter ved siden af hinanden så de danner sæt af 3 ens (jo flere amuletter - jo flere point).\n\nJo sværere det bliver - jo flere points opnår du.\n\nTryk venste soft knap for at pause spillet.\nTryk # for at få hjælp.\nTryk * for at skifte lydindstilling.\n\nTryk højre soft knap for at komme til Menu.\n\nUnder indstillinger kan du vælge spiltype (uendelig eller på tid), sværhedsgrad (let, normal, svær) og skift lydindstilling.\n\nHighScoren viser de højeste points for hver spiltype.",
                //German
                "Tausche je 2 nebeneinander liegende Amulette gegenseitig aus, um damit Gruppen mit jeweils 3 gleichen Amuletten oder mehr zu bilden (je mehr Amulette um so mehr Punkte).\n\nJe schwieriger, desto mehr Punkte.\n\nLinken Softkey betätigen um eine Pause einzulegen.\n# drücken, um Hilfe zu erhalten.\n* drücken, um Ton zu ändern.\n\nRechten Softkey betätigen, um an das Menü zu gelangen.\n\nUnter Einstellungen wählst du Spieltyp (unendlich, bzw. Zeitspiel), Schwierig-keitsgrad (leicht, normal, schwer) und neue Toneinstellung.\n\nHighscore zeigt die höchste Punktezahl für jede Spielart an.",
                //French
                "Échangez les 2 amulettes à côté de l´un l´autre de sorte qu´elles forment un ensemble de 3 identiques (plus d´amulettes augmente le score).\n\nLe score augmente des que le degré de difficulté s´élève.\n\nPoussez le bouton à gauche pour pause.\nPoussez #  pour aide.\nPoussez * pour changer le niveau de son.\n\nPoussez le bouton à droite pour arriver au menu.\n\nC´est possible de choisir le type du jeu sous menu \"options\" ( durée certaine ou illimitée).\n\nDegré de difficulté (facile, normal, difficile) et changement du réglage du son.\n\nLe HighScore montre le maximum des points par type de jeu.",
                //Spanish
                "Cambia dos amuletos adyacentes de forma que el cambio haga un grupo de 3 iguales (más amuletos, más puntos).\n\nMás difícil es más puntos consigues.\n\nPincha el botón izquierdo para hacer una pausa en el juego.\nPresiona # para tener ayuda.\nPresiona * para cambiar las opciones de sonido.\n\nPincha el boton derecho para ver el Menú.\n\nBajo opciones puedes escoger el tipo de juego, sin fin o con tiempo limitado, grado de dificultad: fácil, normal, difícil.\n\nY cambiar las opciones de sonido.\n\nEl HigScore muestra el puntaje más alto en cada tipo de juego.",
        
    };
    
    // Game Type
    private static final String gameTypeTable[][] = new String[][] {
        
        { "trial time", "unlimited"     },
        { "på tid",     "uendelig"      },
        { "Zetrennen",  "unendlich"     },
        { "Durée certaine", "Illimité"  },
        { "Con tiempo", "Ilimitado"     }
    };
    
    //Options
    
    private static final String onOffOptions[][] = new String[][] {
        
        
        { "on",   "off" },      //English
        { "til",  "fra" },      //Danish
        { "ein",  "aus" },      //German
        { "on",   "off" },      //French
        { "on",   "off" },      //Spanish
    };
    
    //Exit question
    private static final String exitQuestions[] =
            new String[] {
        "Do you want to exit? ",  //English
        "Vil du slutte?",         //Danish
        "Spiel beenden?",         //German,
        "Voulez-vous \n terminer?",/*French */
        "Quieres terminar?"	  /*Spanish*/
        };
    
    //Exit label
    private static final String exitLabels[] =
            new String[] {
        "Exit",               //English
        "Exit",               //Danish
        "Abbr.",             //German,
        "Sortie",           /*French */
        "Salir" 	    /*Spanish*/
        };
    
    /**
     * Select soft-key captions, five entries in the shared language order.
     */
    private static final String selectLabels[] =
            new String[] {
        "Select",              //English
        "Vælg",                //Danish
        "Wählen",             //German,
        "Choisissez",        /*French */
        "Elegir"             /*Spanish*/
        
        };
    
    /**
     * Change soft-key captions. applyLanguage copies the entry at languageIndex into changeLabel.
     */
    private static final String changeLabels[] =
            new String[] {
        "Change",              //English
        "Skift",               //Danish
        "Wechseln",           //German,
        "Changez",           /*French */
        "Cambiar"           /*Spanish*/
        };
    //Back label
    private static final String backLabels[] =
            new String[] {
        "Back",                //English
        "Tilbage",             //Danish
        "Zurück",              //German
        "Retour",             /*French */
        "Regresar"           /*Spanish*/
        };
    //Menu label
    private static final String menuLabels[] =
            new String[] {
        "Menu",               //English
        "Menu",               //Danish
        "Menü",              //German,
        "Menu",             /*French */
        "Menú"             /*Spanish*/
        };
    
    //New game label
    private static final String newGameLabels[] =
            new String[] {
        "New Game",              //English
        "Nyt spil",              //Danish
        "Neues Spiel",          //German,
        "Nouveau jeu",         /*French */
        "Nuevo juego"         /*Spanish*/
        };
    
    //Continue label
    private static final String continueLabels[] =
            new String[] {
        "Continue",              //English
        "Fortsæt",              //Danish
        "Fortfahren",          //German,
        "Continuez",          /*French */
        "Continúe"           /*Spanish*/
        };
    //Help label
    private static final String helpLabels[] =
            new String[] {
        "Help",                //English
        "Hjælp",                //Danish
        "Hilfe",     //German
        "Aide",     /*French */
        "Ayuda"    /*Spanish*/
        };
    //About label
    private static final String aboutLabels[] =
            new String[] {
        "About",                //English
        "Om spillet",           //Danish
        "Über das Spiel",      //German,
        "Du jeu",             /*French */
        "Acerca"             /*Spanish*/
        };
    
    
    //Last game label
    private static final String lastGameLabels[] =
            new String[] {
        "Last game: ",              //English
        "Dernier jeu: ",             //Danish
        "Lätztes spiel: ",  //german,
        "último juego: ",  /*French */
        "Gioco ultimo:"   /*Spanish*/
        };
    //Congratulations label
    private static final String congratsLabels[] =
            new String[] {
        "Congratulations!",          //English
        "Tillykke!",                  //Danish
        "Glückwunsch!",              //german,
        "Félicitations!",          /*French */
        "¡Felicitaciones!"        /*Spanish*/
        };
    
    //Try again label
    private static final String tryAgainLabels[] =
            new String[] {
        "Try again",          //English
        "Prøv igen",          //Danish
        "Versuch's noch einmal",  //german
        "Essayez de nouveau",    /*French */
        "Trata otra vez"        /*Spanish*/
        };
    //Your score is label
    private static final String scoreLabels[] =
            new String[] {
        "Your score is:",       //English
        "Din score er:",          //Danish
        "Dein Punktestand:",   //german,
        "Votre score est:",   /*French */
        "Tu puntaje es:"     /*Spanish*/
        };
    //Options label
    private static final String optionsLabels[] =
            new String[] {
        "Options",           //English
        "Paramètres",         //Danish
        "Einstellungen",    //german,
        "Configuracion",  /*French */
        "Settaggi"       /*Spanish*/
        };
    //Sound FX: label
    private static final String soundFxLabels[] =
            new String[] {
        "Sound FX: ",         //English
        "Solid: ",           //Danish
        "Musik: ",          //German
        "Sonido: ",        /*French */
        "Suono: "         /*Spanish*/
        };
    //Lang: label
    private static final String languageLabels[] =
            new String[] {
        "Lang: ",      //English
        "Langue: ",   //Danish
        "Sprache: ", //German
        "Lengua: ", //French
        "Lingua: "   //Spanish
        };
    //Yes label
    private static final String yesLabels[] =
            new String[] {
        "Yes",       //English
        "Ja",     //Danish
        "Ja",    //German,
        "Oui",  /*French */
        "Si"      /*Spanish*/
        };
    //No label
    private static final String noLabels[] =
            new String[] {
        "No",       //English
        "Nei",      //Danish
        "Nein",    //German,
        "Non",    /*French */
        "No"     /*Spanish*/
        };
    //Reset label
    private static final String resetLabels[] =
            new String[] {
        "Reset",      //English
        "Verser",      //Danish
        "Rücksetzen", //German,
        "Borrar",    /*French */
        "Reset"     /*Spanish*/
        };
    //Resume label
    private static final String resumeLabels[] =
            new String[] {
        "Resume",            //English
        "Fortsæt",          //Danish
        "Fortfahren",      //German
        "Continuez",      //French
        "Continuar"      //Spanish
        };
    //Pause label
    private static final String pauseLabels[] =
            new String[] {
        "Pause",              //English
        "Pause",             //Danish
        "Pause",            //German,
        "Pause",  /*French */
        "Pausa"  /*Spanish*/
        };
    
    //Done label
    private static final String doneLabels[] =
            new String[] {
        "Done",               //English
        "Fait",               //Danish
        "Vertig",             //German,
        "Terminado", /*French */
        "Indietro"  /*Spanish*/
        
        };
    
    //Overwrite warning
    private static final String overwriteWarnings[] =
            new String[] {
        "Your old game will be lost.\nContinue?",                 //English
        "Dit gamle spil vil gå tabt.\nOK?",          /*Danish */
        "Vorheriges Spiel wird gelöscht.\nFortfahren?",  //German,
        "Votre vieux jeu sera perdu.\nContinuer?",    /*French */
        "Tu juego anterior se va a perder. Quieres \n Continuar?" /*Spanish*/
        };
    
    //Options title
    private static final String optionsTitles[] =
            new String[] {
        "Options",              //English
        "Indstillinger",        //Danish
        "Einstellungen",        //german,
        "Options",            /*French */
        "Opciones"      	/*Spanish*/
        
        };
    //Music: Sound FX: Type: Language: labels
    private static final String optionGroupLabels[][] =
            new String[][] {
        { "Music: ", "Sound FX: ", "Type: ", "Language: " },             //English
        { "Musik: ", "Sound FX: ", "Tid: ", "Langue: "  },               //Danish
        { "Musik: ", "Sound FX: ", "Zeit: ", "Language: "  },          //German,
        { "Musique: ", "Effets de son: ", "Temps: ", "Language: "  },/*French */
        { "Música: ", "Efecto de sonido: ", "Tiempo: ", "Lengua: "  }/*Spanish*/
    };
    
    //Enter your name:
    private static final String enterNameLabels[] =
            new String[] {
        "Enter your name:",          //English
        "Indtast dit navn:",         //Danish
        "Deinen Namen eingeben:",   //german,
        "Inscrivez votre nom:",    /*French */
        "Inserta tu nombre:"      /*Spanish*/
        
        };
    //Ok
    private static final String okLabels[] =
            new String[] {
        "Ok",                 //English
        "Ok",                 //Danish
        "Ok",                 //German,
        "Ok",               /*French */
        "Ya"               /*Spanish*/
        
        };
    
    //Clear
    private static final String clearLabels[] =
            new String[] {
        "Clear",              //English
        "Slet",               //Danish
        "Löschen",            //German,
        "Effacez",          /*French */
        "Borrar"           /*Spanish*/
        
        };
    //Hi-Scores
    private static final String hiScoreLabels[] =
            new String[] {
        "Hi-scores",         //English
        "HighScore",         //Danish
        "HighScore",         //German,
        "High Score",      /*French */
        "Puntaje"         /*Spanish*/
        };
    
    /**
     * Only the first entry holds text and the other four are empty. applyLanguage always reads
     * entry 0, so noMoveText is the same string whatever language is chosen.
     */
    public static String noMovesMessages[] =
            new String[] {
        "No more moves!",       //English
        "",   //Danish
        "",    //German,
        "",  /*French */
        ""  /*Spanish*/
        
        };
    /**
     * Laid out like noMovesMessages. applyLanguage always reads entry 0, so timeUpText does not
     * follow the language index.
     */
    public static String timeUpMessages[] =
            new String[] {
        "Time's up!",       //English
        "",                  //Danish
        "",      //German,
        "",    /*French */
        ""    /*Spanish*/
        };
    /**
     * Confirmation text for clearing the score table. Only the English entry is filled in; the
     * others are empty strings.
     */
    public static String resetScoresMessages[] =
            new String[] {
        "Do you really want to reset scores?",//English
        "",                                 //Danish
        "",                   //German,
        "",                 /*French */
        ""                 /*Spanish*/
        
        
        };
    /**
     * Loading captions, one per language. This is the last table applyLanguage reads, and its
     * entry goes into loadingText.
     */
    public static String loadingLabels[] =
            new String[] {
        "Loading",                  //English
        "Henter",   //Danish
        "Lade",    //German,
        "Chargement",  /*French */
        "Cargando" 	/*Spanish*/
        
        };
    /**
     * Level names are kept outside the language tables and are not touched by applyLanguage, so
     * they read the same in every language.
     */
    public static String levelNames[] =
            new String[] {
        "Level 1",
        "Level 2",
        "Level 3",
        "Level 4",
        "Level 5"
        };
    
    /**
     * This field and every public text field below start empty. They hold the current language's
     * strings only after applyLanguage has run, so code that draws them before that call shows
     * blank text.
     */
    public static String overwriteWarning = "";
    public static String optionsTitle = "" ;
    /**
     * Four slots for the option captions, in the order music, sound effects, game type, language.
     * applyLanguage replaces this array with a row of optionGroupLabels.
     */
    public static String optionGroup[] = new String[] {"", "", "", ""};
    public static String enterNamePrompt = "" ;
    public static String okLabel = "";
    public static String clearLabel = "";
    /**
     * Slot 0 names the timed game type and slot 1 the unlimited one, following the column order of
     * gameTypeTable.
     */
    public static String gameTypeNames[] = new String[] { "",""};
    /**
     * Short language codes whose positions match the row order of the text tables. For example,
     * index 2 gives "Ge" and selects the German rows.
     */
    public static String languageCodes[] = new String[] {"En", "Da", "Ge", "Fr", "Sp"};
    /**
     * Set from noMovesMessages[0] by applyLanguage.
     */
    public static String noMoveText = "";
    public static String timeUpText = "";
    public static String loadingText = "";
    /**
     * Set from a table that is local to applyLanguage.
     */
    public static String copyrightText = ""; //Copyright
    /**
     * Multi-line help text for the chosen language, taken from helpTexts.
     */
    public static String helpText = "";
    /**
     * Question shown before leaving the game. It is taken from exitQuestions at the language
     * index.
     */
    public static String exitQuestion = "";
    public static String exitLabel =  "";
    public static String changeLabel =  "";
    public static String menuLabel = "";
    public static String backLabel= "";
    /**
     * Title of the score table in the current language.
     */
    public static String hiScoreLabel = "";
    public static String newGameLabel = "";
    public static String continueLabel ="";
    public static String helpLabel = "";
    public static String aboutLabel = "";
    /**
     * Text that goes with a finished game, taken from congratsLabels.
     */
    public static String congratsText = "";
    public static String scoreText = "";
    public static String yesLabel = "";
    public static String noLabel = "";
    public static String resumeLabel = "";
    public static String pauseLabel = "";
    /**
     * Slot 0 holds the word for on and slot 1 the word for off. applyLanguage replaces the array
     * with a row of onOffOptions.
     */
    public static String onOffLabels[] = new String[] {"", ""};
    
    
    
    /**
     * The platform calls this on the first launch and again after each pause. The canvas is
     * created only when game is null, so a resume reuses the existing canvas and its state.
     */
    public final void startApp() throws javax.microedition.midlet.MIDletStateChangeException {
        if (game == null) {
            // getAppProperty returns null when the descriptor has no such attribute, and the next
            // line turns that into a default version.
            appVersion = getAppProperty("MIDlet-Version");
            if (appVersion  == null) { appVersion = "1.0.0"; }
            
            // The display and this MIDlet are passed to the canvas, which is built after
            // appVersion is set.
            display = Display.getDisplay(this);
            game = new MainCanvas(display, this);
        }
        
        
        // Runs on every start, including the first, right after the canvas is created.
        game.resumeGame();
    }
    
    /**
     * Sends the platform's pause straight on to the canvas. startApp later undoes it through
     * resumeGame.
     */
    public final void pauseApp() {
        game.pauseGame();
    }
    
    /**
     * Lets the canvas finish its exit work before the MIDlet tells the platform it has been
     * destroyed. notifyDestroyed comes last because the MIDlet must not be used after that call.
     */
    public final void destroyApp(boolean unconditional)
    throws MIDletStateChangeException {
        
        
        game.exitGame();
        notifyDestroyed();
    }
    /**
     * Fills every public text field from the tables at the index held in MainCanvas.language. That
     * value must lie between 0 and 4, since each table has five entries; any other value throws
     * ArrayIndexOutOfBoundsException. Call it again after the language changes so the fields pick
     * up the new entries.
     */
    public final static void applyLanguage() {
        
        // Keeps a copy of the canvas's language index, which every lookup below uses.
        languageIndex = MainCanvas.language;
        
        // Credit texts built as a local array on each call, in the same language order as the
        // static tables.
        String[] copyrightTexts = {
            "Starlight Games ®\n\nPublished by Northwind Media\n\nDeveloped by Bluefern Studio\n\nCopyright Northwind Media 2006",
                    
            "Starlight Games ®\n\nUdgivet af Northwind Media\n\nUdviklet af Bluefern Studio\n\nCopyright Northwind Media 2006",
                    
            "Starlight Games ®\n\nHerausgegeben von Northwind Media\n\nEntwickelt von Bluefern Studio\n\nCopyright Northwind Media 2006",
            
            "Starlight Games\u00a0®\n\nPublié par\nNorthwind Media\n\nDéveloppé par  Bluefern Studio\n\nTous droits réservés Northwind Media 2006",
            "Starlight Games\u00a0®\n\nPublicado por Northwind Media\n\nDesarrollado por Bluefern Studio\n\nTodos los derechos reservados \n Northwind Media 2006"
            
        };
        // Plain index lookups. For example, with language 3 this picks the French help text and,
        // two lines down, the French credits.
        helpText = helpTexts[languageIndex];
        
        copyrightText = copyrightTexts[languageIndex];
        
        exitQuestion = exitQuestions[languageIndex]; //Do you want to exit?
        // Assigns the row array itself rather than copying it, so onOffLabels and
        // onOffOptions[languageIndex] are then the same array object.
        onOffLabels = onOffOptions[languageIndex];
        exitLabel =  exitLabels[languageIndex];
        backLabel= backLabels[languageIndex];
        menuLabel = menuLabels[languageIndex];
        newGameLabel = newGameLabels[languageIndex];
        continueLabel = continueLabels[languageIndex];
        helpLabel = helpLabels[languageIndex];
        aboutLabel = aboutLabels[languageIndex];
        congratsText = congratsLabels[languageIndex];
        scoreText = scoreLabels[languageIndex];
        yesLabel = yesLabels[languageIndex];
        noLabel = noLabels[languageIndex];
        resumeLabel = resumeLabels[languageIndex];
        pauseLabel = pauseLabels[languageIndex];
        
        // Taken from changeLabels, the table of Change captions.
        changeLabel = changeLabels[languageIndex];
        
        overwriteWarning = overwriteWarnings[languageIndex];
        optionsTitle = optionsTitles[languageIndex];
        // Like onOffLabels, this takes the row array of optionGroupLabels by reference.
        optionGroup = optionGroupLabels[languageIndex];
        enterNamePrompt = enterNameLabels[languageIndex];
        okLabel = okLabels[ languageIndex];
        clearLabel = clearLabels[languageIndex];
        // The gameTypeTable row is also taken by reference. For example, index 1 gives {"på tid",
        // "uendelig"}.
        gameTypeNames = gameTypeTable[languageIndex];
        hiScoreLabel = hiScoreLabels[languageIndex];
        // Reads index 0 in both this and the next line instead of languageIndex, which matches the
        // only filled entries in those tables.
        noMoveText = noMovesMessages[0];
        timeUpText = timeUpMessages[0];
        // Loading caption for the chosen language, from loadingLabels.
        loadingText = loadingLabels[languageIndex];
        
        
        
    }
}
