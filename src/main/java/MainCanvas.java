import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

public final class MainCanvas extends Canvas implements Runnable {

	/**
	 * The display object which will hold this Canvas.
	 */
	private Display display;

	private GameMidlet midlet;

	/**
	 * The application's main-menu.
	 */
	private MenuScreen menuScreen;
	
	private Game gameScreen;

	/**
	 * Singleton instance.
	 */
	public static MainCanvas instance;

	/**
	 * Time in milliseconds when the current frame began; briefly holds the
	 * elapsed frame time while computing the sleep period.
	 */
	private long lastFrameTime;

	/**
	 * The game's states constants.
	 */
	final public static int GAME_STATE_GAME = 1, GAME_STATE_MENU = 2,
			GAME_STATE_EXIT = 3;

	/**
	 * The game's current state of type integer.
	 */
	public static int state = GAME_STATE_MENU;
	
	/**
	 * True if game is currently not visible. 
	 */
	private boolean hidden = true;
	
	/**
	 * True if game has not been shown yet - must wait for first {@link #showNotify()}.
	 */
	private boolean awaitingShow = true;
	
	/**
	 * True if the game should display a loading screen.
	 */
	private boolean loading = false;
	
	/**
	 * Progress between 0-100 - percents of applications loading process.
	 */
	private int progress = 0;
	
	/**
	 * Used to skip two paints on game exit- first when Midlet.notifyDestroyed()
	 * is called, and the application is just losing focus.
	 */
	private int exitCounter = 0;

	/**
	 * Time needed to pass between each application progress render.
	 */
	private long progressTime = 0;
	
	/**
	 * The current screen width and height.
	 */
	public static int screenWidth = 0, screenHeight = 0;

	/**
	 * Array holding the highest scores for each game type.
	 */
	public static int highScores[][] = new int[2][5];

	/**
	 * Array holding the names of the players with the highest scores for each
	 * game type.
	 */
	public static String highScoreNames[][] = new String[2][5];

	/**
	 * Array holding the levels which have been unlocked for each game type.
	 */
	public static int levelsUnlocked[] = new int[2];

	/**
	 * Array holding the name of player (used temporarily while entering a new
	 * highscore).
	 */
	private static char playerName[] = new char[6];

	/**
	 * The game type chosen in the Options: 0 = trial time, 1 = unlimited.
	 */
	public static int gameType = 0;

	/**
	 * The highest world unlocked.
	 */
	public static int currentWorld = 0;

	/**
	 * True if this player wants to hear sfx.
	 */
	public static boolean soundEnabled = true;

	/**
	 * True if music is enabled for user.
	 */
	public static boolean musicEnabled = true;

	/**
	 * True if a saved game exists.
	 */
	public static boolean hasSavedGame = false;

	/**
	 * The type of the game that ended last, whose high-scores are shown after it.
	 */
	public static int lastGameType = 0;

	/**
	 * Index of the language the texts are shown in (GameMidlet.languageCodes).
	 */
	public static int language = 0;
	
	private int[] keyCodes = new int[10];
	private boolean[] keyStates = new boolean[10]; //true - pressed, false - released
	
	private int keyCount = 0;

	private int frameCount = 0;

	/**
	 * Key codes of left and right softkeys.
	 */
	public static int softKeyLeft = -6, softKeyRight = -7;
	
	private static String errorLog = "";

	/**
	 * The constructor for the main game-screen Canvas.
	 * 
	 * @param display
	 *            The display device that will hold this Canvas.
	 */
	public MainCanvas(Display display, GameMidlet midlet) {
		instance = this;
		
		this.display = display;
		this.midlet = midlet;
			
		// Settings are loaded before the language is applied and the menu is built, as both use
		// the loaded values.
		loadSettings();

		GameMidlet.applyLanguage();	
		
		menuScreen = new MenuScreen(hasSavedGame);
		
		this.setProgress(100);
		
		this.setFullScreenMode(true);

		// The game loop thread is started last, after every field it reads has been set.
		new Thread(this).start();

	}

	/**
	 * Called when a key code is pressed.
	 */
	public final synchronized void keyPressed(int keyCode) {
		
		// Input is ignored while exiting or showing the loading screen.
		if(state == GAME_STATE_EXIT || loading)
			return;

		if(MainCanvas.hasError()) {
			clearErrors();
		}
		
		// At most 10 events queue per frame; further presses and releases are dropped until the
		// game thread drains the queue.
		if(keyCount < 10) {
			keyCodes[keyCount] = keyCode;
			keyStates[keyCount] = true;
			keyCount++;
		}
        
	}
	
	/**
	 * Called when a key is released.
	 */
	public final synchronized void keyReleased(int keyCode) {
		if(state == GAME_STATE_EXIT || loading)
			return;

	    if(keyCount < 10) {
	    	keyCodes[keyCount] = keyCode;
	    	keyStates[keyCount] = false;
			keyCount++;			
		}
		
	}
	
	/**
	 * Draws the game according to its current state. Indirectly called using
	 * theMIDP repaint manager.
	 * 
	 * @param graphics
	 *            The graphics object that will host on which the screen will be
	 *            drawn.
	 */
	protected final void paint(Graphics graphics) {		
		try {
			if (state == GAME_STATE_EXIT) {
				exitCounter++;
				// The exit is requested on the second paint after the exit state is set, so one
				// more paint happens before notifyDestroyed.
				if(exitCounter == 2) {
					midlet.notifyDestroyed();
					
				}
				return;	
			}
			/* -------------------------------------------------------------- */
			//fall back to a default screen size
			if(screenWidth == 0) {	
				 
				screenWidth = 128;
				screenHeight = 160;
			}
			
			// Once an error is logged, it replaces normal drawing until the next key press clears
			// the log.
			if(hasError()) {
				MainCanvas.drawErrorScreen(graphics);
				return;
			}
			
			if(loading) {
				this.drawLoading(graphics);
				return;
			}

			frameCount++;
			
			/* -------------------------------------------------------------- */
			switch (state) {
			case GAME_STATE_MENU:
				menuScreen.paint(graphics);

				break;

			case GAME_STATE_GAME:				
				gameScreen.render(graphics, screenWidth, screenHeight);

				break;
			}
		} catch (Exception e) {
			logError("GameCanvas.paint", e);
		}
	}

	/**
	 * Called from repaint to process key press.
	 * 
	 * @param keyCode
	 *            Code of fired key.
	 */
	public final void processKey(int keyCode, boolean pressed) {
		if(state == GAME_STATE_EXIT)
	        	return;

		int keyAction = 0;
		try {
			// Some side keys make getGameAction throw; the action then stays 0 and the raw key
			// code is still passed on.
			keyAction = getGameAction(keyCode);
		} catch(Exception ex) {} //returns error on side keys
		
		int result = 0;
		
		switch (state) {
		case GAME_STATE_MENU:
			result = menuScreen.keyPressed(keyCode, keyAction, pressed);
			break;

		case GAME_STATE_GAME:
			result = gameScreen.onKey(keyCode, keyAction, pressed);
			break;
		}

		// Result codes come from the menu and game key handlers: 1 menu, 2 high scores, 3 new
		// game, 4 continue, 5 exit.
		switch (result) {
		case 1: // Back to Main Menu
			instance.setProgress(10);
			// A finished game leaves nothing to continue, so only the settings are written;
			// otherwise the game is saved.
			if(gameScreen.isOver()) {
				hasSavedGame = false;
				saveSettings();
			} else {
				saveGame();
			}
			instance.setProgress(15);

			System.gc();
			instance.setProgress(20);
			
			menuScreen = new MenuScreen(hasSavedGame);
			
			state = GAME_STATE_MENU;			
			instance.setProgress(100);
			break;

		case 2: // Hi-scores
			instance.setProgress(10);
			hasSavedGame = false;
			gameScreen = null;
			System.gc();
			instance.setProgress(20);
			
			menuScreen = new MenuScreen(false);
			menuScreen.enterHiScores();

			state = GAME_STATE_MENU;
			instance.setProgress(100);
			
			break;
			
		case 3: // New game
			instance.setProgress(10);
			// The menu's music is stopped before the menu is dropped.
			menuScreen.silenceMusic();
			
			menuScreen = null;
			gameScreen = null;
			System.gc();
			instance.setProgress(20);
			
			// The saved-game flag is set as soon as a new game starts.
			gameScreen = new Game(gameType, currentWorld, false);
			
			hasSavedGame = true;
			
			state = GAME_STATE_GAME;
			gameScreen.resume();
			
			instance.setProgress(100);
			break;

		case 4: // Continue
			instance.setProgress(10);
			menuScreen.silenceMusic();
			
			menuScreen = null;
			System.gc();
			instance.setProgress(20);		
			
			//No game in memory: create one and load the saved state
			if (gameScreen == null) {
				gameScreen = new Game(gameType, currentWorld, true);
				loadGame();
			}
			state = GAME_STATE_GAME;
			gameScreen.resume();
			
			instance.setProgress(100);
			break;

		case 5: // Exit
			// The state is set first so paint, key input and the main loop stop handling the
			// canvas during the shutdown.
			state = GAME_STATE_EXIT;
			menuScreen.silenceMusic();
			exitGame();
			menuScreen = null;
			gameScreen = null;
			System.gc();
			break;
		}

	}
	
	private void drawLoading(Graphics graphics) {
		
		graphics.setColor(0,0,0);		
		graphics.fillRect(0, 0, screenWidth, screenHeight);		
		graphics.setColor(255,0,0);
		graphics.drawString(GameMidlet.loadingText + "...", screenWidth/2, screenHeight/2 -5, Graphics.BOTTOM | Graphics.HCENTER);	
		graphics.drawRect(screenWidth/4, screenHeight/2 +5, screenWidth/2, 5);
		// Multiplying before dividing keeps small values visible: at width 128, progress 20 gives
		// 20 × 64 / 100 = 12 pixels.
		int progressD = progress*(screenWidth/2)/100;		
		graphics.fillRect(screenWidth/4, screenHeight/2 +5, progressD, 5);
		drawSoftKeys(graphics, " " , " ");
	}

	/**
	 * Saves current game to RMS.
	 */
	private void saveGame() {
		RecordStore rs1 = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		byte[] buff = null;
		// Delete the old record store.
		try {
			// Deleting first keeps the single saved game as record 1, the id loadGame reads.
			RecordStore.deleteRecordStore("TLM_Tutenstein_Amulets_Game");
			System.out.println("saveGame - new RS opened.");
		} catch (Exception exc) {			
			System.out.println("saveGame - new RS opening aborted.");
		}
		// Write and save the data
		try {
			System.out
					.println("saveGame - writting...");
			rs1 = RecordStore.openRecordStore("TLM_Tutenstein_Amulets_Game", true);
			gameScreen.save(dos);
			buff = baos.toByteArray();
			rs1.addRecord(buff, 0, buff.length);
			baos.close();
			dos.close();
			rs1.closeRecordStore();
			System.out
					.println("saveGame ended.");
		} catch (Exception e) {
		}
	}

	/**
	 * Loads game from RMS.
	 */
	private void loadGame() {
		RecordStore rs = null;
		ByteArrayInputStream bais = null;
		DataInputStream dis = null;
		byte[] buffer1 = null;

		// Open the record store, or delete it after the record size check
		try {
			rs = RecordStore.openRecordStore("TLM_Tutenstein_Amulets_Game", false);

			// Check record size
			if (rs.getRecordSize(1) == 100) {
				System.out.println("100!=" + rs.getRecordSize(1));
				try {
					rs.closeRecordStore();
					rs = null;
					RecordStore.deleteRecordStore("TLM_Tutenstein_Amulets_Game");
					System.out
							.println("loadGame - opened and deleted(checkSum not equal).");
				} catch (Exception exc) {
					System.out
							.println("loadGame - opened and not deleted(checkSum not equal).");
				}
			} else
				System.out
						.println("loadGame - opened.");
		} catch (Exception exc) {
			
			System.out.println("loadGame - opening aborted.");
		}

		if (rs == null) {
			System.out.println("loadGame - rs == null.");
			hasSavedGame = false;
			return;
		}

		try {
			System.out
					.println("loadGame - reading...");
			buffer1 = rs.getRecord(1);
			bais = new ByteArrayInputStream(buffer1);
			dis = new DataInputStream(bais);

			gameScreen.load(dis);

			rs.closeRecordStore();
			bais.close();
			dis.close();
			System.out.println("loadGame - ended.");
		} catch (Exception e) {
			try {rs.closeRecordStore();} catch(Exception ex) {}
			try {bais.close();} catch(Exception ex) {}
			try {dis.close();}  catch(Exception ex) {}				
		}
	}	

	/**
	 * 
	 * @return The name of the current player.
	 */
	public final static char[] getPlayerName() {
		return playerName;
	}

	/**
	 * Checks if the score is a highscore for a specified game type.
	 * 
	 * @param score
	 *            The Score in question.
	 * @param type
	 *            The game type to check for the new Score.
	 * @return Returns true is the score is high enough to be inserted in a
	 *         game type's highscore-list, otherwise false.
	 */
	public final static boolean isHighScore(int score, int type) {
		if (score > highScores[type][4])
			return true;
		else
			return false;
	}

	private void resetState() {
		gameType = 0;
		currentWorld = 0;
		musicEnabled = true;
		soundEnabled = true;
		language = 0;
		hasSavedGame = false;
		MainCanvas.resetHighScores();
	}
	
	/**
	 * (Re)sets the high-scores of the game to their default first boot-up
	 * values.
	 */
	public final static void resetHighScores() {
		// Reset highscores.
		for (int i = 0; i < 2; i++) {
			for (int j = 0; j < 5; j++) {
				highScoreNames[i][j] = "AAAAAA";
				// Defaults step down by 100 × (4i + 1): type 0 gets 600, 500, 400, 300, 200 and
				// type 1 gets 3000, 2500, 2000, 1500, 1000.
				highScores[i][j] = 600 * (i * 4 + 1) - (j * 100 * (i * 4 + 1));
			}
			levelsUnlocked[i] = 1;
		}

		playerName[0] = 'P';
		playerName[1] = 'L';
		playerName[2] = 'A';
		playerName[3] = 'Y';
		playerName[4] = 'E';
		playerName[5] = 'R';
	}

	/**
	 * Inserts a new highscore for a specified game type.
	 * 
	 * @param name
	 *            The name of the player.
	 * @param score
	 *            The score achieved by the player.
	 * @param type
	 *            The game type for which the new player and score will be inserted
	 *            in the highscore-list. The new player and score will be
	 *            inserted only if his/her score is high enough to fit the
	 *            top-five scorers of the game type.
	 */
	public final static void insertHighScore(String name, int score, int type) {

		// A score equal to fifth place still passes here, while isHighScore requires a strictly
		// greater score.
		if (score < highScores[type][4])
			return;

		playerName = name.toCharArray();

		for (int x = 0; x < 2; x++) {
			for (int i = 0; i < 5; i++) {
				// When the score beats slot i it takes the slot, and the displaced entry carries
				// on downwards, so the list stays in descending order and the old fifth entry
				// drops off.
				if (score > highScores[type][i]) {
					int tempScore = highScores[type][i];
					highScores[type][i] = score;
					score = tempScore;

					String tempName = highScoreNames[type][i];
					highScoreNames[type][i] = name;
					name = tempName;
				}
			}
		}
	}

	/**
	 * Write current settings to RMS.
	 */
	public final static void saveSettings() {
		
		RecordStore rs1 = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		byte[] buff = null;
		// Delete the old record store.
		try {
			// The store is deleted first so the new record always gets id 1, which loadSettings
			// reads back.
			RecordStore.deleteRecordStore("TLM_Tutenstein_Amulets_Settings");
			System.out
					.println("saveSettings - new RS opened.");
		} catch (Exception exc) {
			
			System.out
					.println("saveSettings - new RS opening aborted.");
		}

		// Write and save the data
		try {
			System.out
					.println("saveSettings - writting...");
			rs1 = RecordStore.openRecordStore("TLM_Tutenstein_Amulets_Settings", true);

			dos.writeByte(gameType);
			dos.writeBoolean(musicEnabled);
			dos.writeBoolean(soundEnabled);
			dos.writeBoolean(hasSavedGame);
			dos.writeByte(language);
			
			char temp[] = null;

			for (int x = 0; x < 2; x++) {
				for (int i = 0; i < 5; i++) {
					// writeShort keeps only the low 16 bits and readShort sign-extends, so scores
					// survive a save only within -32768..32767.
					dos.writeShort(highScores[x][i]);

					// Every name needs at least six chars; a shorter one throws here, and the
					// catch leaves the freshly emptied store without a record.
					temp = highScoreNames[x][i].toCharArray();
					for (int j = 0; j < 6; j++)
						dos.writeChar(temp[j]);
				}
				dos.writeShort(levelsUnlocked[x]);
			}

			for (int i = 0; i < 6; i++)
				dos.writeChar(playerName[i]);

			buff = baos.toByteArray();
			rs1.addRecord(buff, 0, buff.length);
			baos.close();
			dos.close();

			rs1.closeRecordStore();
			System.out
					.println("saveSettings ended.");
		} catch (Exception e) {
		}
	}

	/**
	 * Loads settings, high scores and the player name from RMS. If the record
	 * store cannot be opened or has an unexpected size, defaults are reset
	 * and saved.
	 */
	private void loadSettings() {

		RecordStore rs = null;
		ByteArrayInputStream bais = null;
		DataInputStream dis = null;
		byte[] buffer1 = null;

		// Open the record store, or delete it if its size does not match
		try {
			rs = RecordStore.openRecordStore("TLM_Tutenstein_Amulets_Settings", false);

			// Check record len
			if (rs.getRecordSize(1) != 161) {
				System.out.println("161!=" + rs.getRecordSize(1));
				try {
					rs.closeRecordStore();
					rs = null;
					RecordStore.deleteRecordStore("TLM_Tutenstein_Amulets_Settings");
					System.out
							.println("loadSettings - opened and deleted(checkSum not equal).");
				} catch (Exception exc) {
					System.out
							.println("loadSettings - opened and not deleted(checkSum not equal).");
				}
			} else
				System.out
						.println("loadSettings - opened.");
		} catch (Exception exc) {
			try {rs.closeRecordStore();} catch(Exception ex) {}
			rs = null;
			System.out.println("loadSettings - opening aborted.");
		}

		if (rs == null) {
			System.out
					.println("loadSettings - creating new RS.");
			// A missing or wrongly sized store is replaced by defaults that are written back at
			// once.
			resetState();
			saveSettings();
			return;
		}

		try {
			System.out
					.println("loadSettings - reading...");
			buffer1 = rs.getRecord(1);
			bais = new ByteArrayInputStream(buffer1);
			dis = new DataInputStream(bais);

			gameType = dis.readByte();
			musicEnabled = dis.readBoolean();
			soundEnabled = dis.readBoolean(); 	
			hasSavedGame = dis.readBoolean();
			language = dis.readByte();

			for (int x = 0; x < 2; x++) {
				for (int i = 0; i < 5; i++) {
					highScores[x][i] = dis.readShort();

					highScoreNames[x][i] = "";
					for (int j = 0; j < 6; j++)
						highScoreNames[x][i] += dis.readChar();
				}
				levelsUnlocked[x] = dis.readShort();
			}
			for (int i = 0; i < 6; i++)
				playerName[i] = dis.readChar();

			rs.closeRecordStore();
			bais.close();
			dis.close();
			System.out
					.println("readGameStatus ended.");
		} catch (Exception e) {
			try {rs.closeRecordStore();} catch(Exception ex) {}			
			try {bais.close();} catch(Exception ex) {}
			try {dis.close();} catch(Exception ex) {}	
		}		
	}

	/**
	 * Draws the soft-key labels.
	 */
	public final void drawSoftKeys(Graphics g, String left, String right) {
		
		// Draw menu/soft keys
		Font f = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
				Font.SIZE_LARGE);
		g.setFont(f);
		g.setColor(0,0,0);	

		g.drawString(left, 4, screenHeight + 1,
				Graphics.BOTTOM | Graphics.LEFT);
		g.drawString(right,
				screenWidth - 5, screenHeight + 1, Graphics.BOTTOM
						| Graphics.RIGHT);
	}

	/**
	 * Runs the game's main loop.
	 */
	public final void run() {		
		
		lastFrameTime = 0;

		try {
			while (true) {
				//Pause if the canvas has been hidden
				if (!isShown() && !awaitingShow)
					pauseGame();
				if (display.getCurrent() == this)
					awaitingShow = false;
				
				// how long the last frame took, excluding sleep
				lastFrameTime = System.currentTimeMillis() - lastFrameTime;

				// (time since last frame is less than desired update period)
				// adjust wait period by the remaining (extra) time
				if (lastFrameTime < 60) {
					// Keeps the loop at roughly one frame per 60 ms; a frame that took 60 ms or
					// more runs the next one at once.
					Thread.sleep(60 - lastFrameTime);
				}

				lastFrameTime = System.currentTimeMillis(); // the time (in
															// milliseconds) when
															// the current frame
															// began
			
				
				// Process key input.
				synchronized (this) {
					// Queued events are handled on the game thread under the same lock as
					// keyPressed and keyReleased, so none are added while the queue is drained and
					// reset.
					for(int i = 0; i < keyCount; i++) {
						processKey(keyCodes[i], keyStates[i]);
						if(state == GAME_STATE_EXIT) {
							// Events queued after an exit request are dropped.
							break;
						}
					}

					keyCount = 0;
				}
				
				if (state == GAME_STATE_GAME && gameScreen != null) {
					gameScreen.updateSound();
				}

				repaint();

				serviceRepaints();
			}
		} catch (Exception except) {			
			//Start game thread again.
			new Thread(this).start();
			return;
		}
	}

	/**
	 * Cleans up stuff before the game exits.
	 */
	public final void exitGame() {

		// Only an unfinished game is saved on exit; its animations finish and it pauses first.
		if (gameScreen != null && !gameScreen.isOver()) {			
			gameScreen.finishAnimations();
			gameScreen.pause();

			saveGame();
		} 
		
		saveSettings();
	}

	/**
	 * Pause the game when key-lock (keys are locked) is applied and this method
	 * is called.
	 */
	protected final void hideNotify() {	
		pauseGame();
	}

	/**
	 * Resumes the game when keylock is released.
	 */
	protected final void showNotify() {
		resumeGame();
	}
	
	final void pauseGame() {
		// The hidden flag makes pause and resume act once per change; it starts true so the first
		// showNotify resumes.
		if (hidden)
			return;		
		
		hidden = true;

		if (menuScreen != null)
			menuScreen.pauseMusic();
		if (gameScreen != null)
			gameScreen.pause();
	}

	final void resumeGame() {
		
		if (!hidden)
			return;
				
		hidden = false;

		// The canvas is made current again if another displayable took its place.
		if (display.getCurrent() != this)
			display.setCurrent(this);

		if (menuScreen != null)
			menuScreen.resumeMusic();
	}

	/**
	 * Sets current loading progress for the progress bar. Progress is between 0-100.
	 */
	public final void setProgress(int progress) {		
		loading = false;
		
		this.progress = progress;
		
			if(progress < 100 && loading) {

			progressTime = System.currentTimeMillis() - progressTime;
				
			if(progressTime > 60) {
				repaint();
				serviceRepaints();
			}
			
			progressTime = System.currentTimeMillis();
			
			return;
		} else {
			loading = false;
		}
	}
	
	public static final boolean hasError() {
		if(errorLog.equals(""))
			return false;
		
		return true;
	}
	
	public static final void logError(String error, Exception exc) {		
		// The newline ends this entry so drawErrorScreen shows it as its own line.
		errorLog += error + "\n";
		
		System.out.println("Error added : " + error + " " + exc.toString());		
	}
	
	public static final void drawErrorScreen(Graphics g) {
		
		g.setColor(0);
		g.fillRect(0, 0, 400, 400);
		g.setColor(0xffffff);		
		
		int lines = 0, lastLine = 0;
		
		g.drawString("Error!", 10, 10, Graphics.TOP|Graphics.LEFT);
		
		try {
			for(int i = 0; i < errorLog.length(); i++) {				
				if(errorLog.charAt(i) == '\n') {
					// Each logged error ends with a newline, and each line is drawn 20 pixels
					// below the one before, starting at y = 30.
					g.drawString("Error : " + errorLog.substring(lastLine, i), 5, 
							30 + (20)*(lines++), Graphics.TOP|Graphics.LEFT);
					lastLine = i + 1;
				}				
			}
		} catch(Exception ex) {
			System.out.println("showError - Error !!! " + ex.toString());
		}
	}
	
	public static final void clearErrors() {
		errorLog = "";
	}
	
	
	
}
