/*
 * Runs one game session around a Board. render() draws the screen for the current state and then
 * calls tick(), which advances the clock and the board and moves state from playing to finished to
 * the score screen. onKey() turns presses into board moves, pause and resume, and high-score name
 * editing. Elapsed play is playedTime (milliseconds already played) plus the stretch since
 * playStartTime, so pause() must fold the current stretch in and resume() must restart it. save()
 * and load() share one fixed field order, and onKey() returns 0 to stay, 1 for the menu and 2 for
 * the high scores.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class Game{
// 0 = playing, 1 = finished, 2 = entering name, 3 = paused
public byte state;
private int gameType, world;
/**
 * Milliseconds played before the current stretch; pause() adds to it and save()/load() persist it.
 */
public int playedTime;
/**
 * Start of the current play stretch in milliseconds, reset by resume() and used by tick() to
 * compute the time left.
 */
public long playStartTime;
/**
 * Shared counter: in state 1 it counts frames toward the score screen, and in state 2 it times the
 * auto-repeat of a held up/down key.
 */
private int stateTimer;
Board board;
private int blinkTimer = 0;
/**
 * Six editable name characters, indexed 0..5 by curSelected, so the player name must hold at least
 * six characters.
 */
private char[] nameChars;
private int curSelected;

/**
 * Set by tick() only when the score qualifies for the high-score table; it switches the score
 * screen into name entry.
 */
private boolean inputNewHiName = false;

/**
 * +1 or -1 while up/down is held during name entry, 0 otherwise; a key release and pause() clear
 * it.
 */
private int pendingDir = 0;

  private static final Font helpFont = Fonts.boldSmallFontB;
  private static final Font labFont = Fonts.boldSmallFontE;
  private static final Font valFont = Fonts.boldSmallFontC;
  private static final Font congratFont = Fonts.boldSmallFontD;
  private static final Font plainFont = Fonts.plainSmallFontB;

public Game( int gameType, int world, boolean loadCurrentGameState )
{
	try
	{
	playStartTime = 0L;
	playedTime = 0;
		this.gameType = gameType;
		this.world = world;
		MainCanvas.instance.setProgress( 30 );

		board = new Board( gameType, this.world );

		state = 0;
		nameChars = MainCanvas.getPlayerName();
		curSelected = 0;
	}
	catch( Exception err )
	{
		MainCanvas.logError( "Game.Game()", err );
	}
}

/**
 * Steps the board until no swap, fall or clear is running, so the cells end in a settled layout
 * instead of mid-animation.
 */
public final void finishAnimations() {
if (board != null) {
 while( board.swapping || board.falling || board.clearing ) {
  board.update();
  board.updateAnimations();
 }
}
}

/**
 * Writes byte gameType, byte world, int score, long timeLeft, int playedTime, then for each cell
 * row by row its type, bonus and state as bytes and its marked flag; load() must read in exactly
 * this order.
 */
public final void save( DataOutputStream data ) {
 
 try {
  System.out.println( "Game.save - writting..." );
  data.writeByte( gameType );
  data.writeByte( world );

  data.writeInt( board.score );
        
  data.writeLong( board.timeLeft );
  
  data.writeInt( playedTime );

  for( int i = 0; i < board.cells.length; i++ ) {
   for( int j = 0; j < board.cells[ i ].length; j++ ) {
       
    data.writeByte( board.cells[ i ][ j ].type);
    data.writeByte( board.cells[ i ][ j ].bonus);
    data.writeByte( board.cells[ i ][ j ].state);
    data.writeBoolean(  board.cells[ i ][ j ].marked);
   }
  }
  System.out.println( "Game.save - wrote" );
 } catch( Exception err ) {
   System.out.println( "Game.save error" );
 }
}

/**
 * Reads the layout written by save(); the board must already exist with the saved grid size,
 * because the loops take their bounds from board.cells. An error midway only prints and leaves the
 * fields read so far in place.
 */
public final void load( DataInputStream data ) {
 try {
  System.out.println( "Game.load - loading..." );
  gameType = data.readByte();
  world = data.readByte();
  board.gameType = gameType;
  board.world = world;

  board.score = data.readInt();
  board.timeLeft = data.readLong();
  // playStartTime is not restored here; resume() sets it, and tick() recomputes timeLeft from
  // playedTime.
  playedTime = data.readInt();

  for( int i = 0; i < board.cells.length; i++ ) {
   for( int j = 0; j < board.cells[ i ].length; j++ ) {
    board.cells[ i ][ j ].type = data.readByte();
    board.cells[ i ][ j ].bonus = data.readByte();
    board.cells[ i ][ j ].state = data.readByte();
    board.cells[ i ][ j ].marked = data.readBoolean();
   }
  }
  System.out.println( "Game.load - loaded" );
 } catch( Exception err ) {
   System.out.println( "Game.load error" );
 }
}

public final void render( Graphics g, int W, int H ) {
  try {  
    // Paused: draw the frozen board under the pause panel and return before tick(), so neither the
    // clock nor the board advances.
    if( state == 3 ) {
        board.render( g, W, H );

        renderPause( g, W, H );
        return;
    }
    
 if( state == 0 ) { 
  board.render( g, W, H );
		 
  // Small red marker in the bottom-left corner, drawn only while playing.
  drawIndicator( g, 2, H - 4 - 1 );
 }

 if( state == 1 ) 
     renderGameOver( g, W, H );

 if( state == 2 )
      renderEnterName( g, W, H );
   
 // Advancing the game from render() ties game speed to the frame rate; exceptions from any of this
 // are swallowed.
 tick();
    
  }catch(Exception e) { }
 }

  /**
   * Four rows 8, 6, 4 and 2 pixels wide form a downward-pointing triangle whose top-left corner is
   * at (x, y).
   */
  private void drawIndicator( Graphics g, int x, int y)
  {
    g.setColor(0xff0000);
    g.drawLine( x,y,x+7,y);
    g.drawLine( x+1,y+1,x+6,y+1);
    g.drawLine( x+2,y+2,x+5,y+2);
    g.drawLine( x+3,y+3,x+4,y+3);
  }
  
  public final void renderPause( Graphics g, int W, int H ) {
	  
	  // When the border call returns false the panel text is skipped for this frame.
	  if ( !MenuScreen.drawSmallMenuBorder( g, 9, 40, 60 ) )
            return;  
        g.setColor( 0x000000 );

        g.setFont( helpFont );
        g.drawString( GameMidlet.pauseLabel, W/2, 60-valFont.getHeight()/2 , 17 );
        
        g.setFont( labFont );
        
        // Anchor 36 is LEFT|BOTTOM and 40 is RIGHT|BOTTOM, which places the two soft-key labels in
        // the bottom corners.
        g.drawString( GameMidlet.resumeLabel, 14, 95, 36 );
        g.drawString( GameMidlet.menuLabel, MainCanvas.screenWidth - 9 - 5, 95, 40 );  
 }
 
  public final void renderGameOver( Graphics g, int W, int H ) {
  
    board.render( g, W, H );

  String s = "";
  // endReason 0 means no moves were left, 1 means time ran out; any other value leaves the message
  // empty.
  if( board.endReason == 0 )
   s = GameMidlet.noMoveText;
  else if( board.endReason == 1 )
   s = GameMidlet.timeUpText;

  g.setFont( helpFont );
  
  MenuScreen.firstFrame = false;
  MenuScreen.menuPanelImage = null;
  // Unlike the other screens, the border's return value is ignored here, so the reason text is
  // always drawn.
  MenuScreen.drawSmallMenuBorder( g, 9, 40, 70 );

  g.setColor( 0x000000 );
  g.drawString( s, MainCanvas.screenWidth / 2, 63-helpFont.getHeight()/2 , Graphics.HCENTER | Graphics.TOP );  
 }
 
 public final void renderEnterName( Graphics g, int W, int H ) {

  if ( MenuScreen.backgroundImage != null )
                g.drawImage( MenuScreen.backgroundImage, 0, 0, Graphics.LEFT | Graphics.TOP );
            else if ( board != null )
                board.render( g, W,H );  
            
        if ( !MenuScreen.drawSmallMenuBorder( g, 9, 40, 85 ) )
            return;  		

  String title = GameMidlet.congratsText;
  String score = GameMidlet.scoreText;
  String n = Integer.toString( board.score );

  g.setColor( 0x000000 );

  g.setFont( valFont );
  g.drawString( title, W/2, 48, Graphics.HCENTER | Graphics.BASELINE );
  
  g.setFont( congratFont );
  g.drawString( score, W/2, 59, Graphics.HCENTER | Graphics.BASELINE );
  
  g.setFont( valFont );
  g.drawString( n, W/2, 74, Graphics.HCENTER | Graphics.BASELINE );

  String lsk = GameMidlet.hiScoreLabel;
  String rsk = GameMidlet.menuLabel;
  
            // During name entry the soft keys become OK and clear, matching what onKey() does in
            // this mode.
            if( inputNewHiName ) {
            
            		g.setFont( plainFont );
            		
            		g.setColor( 0x000000 );
            		
            		int centerX = W/2;
            		
            		  // prompt too wide for the panel: scroll it
            		  if ( plainFont.stringWidth( GameMidlet.enterNamePrompt ) > MainCanvas.screenWidth - 18 - 12 + 2 ) {
            			MenuScreen.drawScrollingText( g, GameMidlet.enterNamePrompt, 15, 78, MainCanvas.screenWidth - 18 - 12, 20, true ); 
            		  }
            		  else
            			g.drawString( GameMidlet.enterNamePrompt, centerX, 78, 17 ); 
            		
            		g.setFont( valFont );
            		int cw = valFont.charWidth('W');
            		// Six cells, each as wide as 'W', centred on the screen: with W=128 and cw=8,
            		// x=64-24+4=44.
            		int x = W/2 - 6*cw/2 + 4;
            		
            		for( int i = 0; i < 6; i++)
            			g.drawString("" + nameChars[i],x + i*cw ,  91, 17);
            		
            		// blinking cursor under the selected character
            		blinkTimer++;
            		// blinkTimer runs 1..11: the cursor shows for values 1..7, hides for 8..10,
            		// and at 11 the timer resets, giving 7 frames on and 4 off.
            		if( blinkTimer < 8 )
            			g.drawString("_", x + curSelected*cw , 94, 17);
            		else
            			if( blinkTimer > 10 )
            				blinkTimer = 0;

            		rsk = GameMidlet.clearLabel;
            		
            		lsk = GameMidlet.okLabel;
            	}     		  
        g.setFont( labFont );
        g.drawString( lsk, 14, 120, 36 );
        g.drawString( rsk, MainCanvas.screenWidth - 9 - 5, 120, 40 );  
 }
 
 public final boolean isOver() {
  // A missing board counts as over, so resume() goes to the finished state instead of playing.
  if( board == null ) return true;
  return board.isGameOver();
 }
 
 public final void tick() {
     
   // auto-repeat of the held character change
   if( pendingDir != 0 ) {
    // The first repeat fires 11 ticks after the press (counter 0..10); changeChar() then drops the
    // counter to 5 and it is incremented to 6, so later repeats come every 5 ticks.
    if( stateTimer == 10 )
     changeChar( pendingDir );
    stateTimer++;
   }
   
  if( state == 0 ) {
   // two minutes per game, minus the time spent playing
   board.timeLeft = 1000*80 + 1000*40 - ( System.currentTimeMillis() - playStartTime + playedTime );

   board.update();

   if( board.isGameOver() ) {
    MainCanvas.lastGameType = board.gameType;
    state = 1;
    stateTimer = 0;
   }
  }
  // Also runs in the same tick that state 0 ended in, so the finished screen lasts 83 ticks before
  // the score screen.
  if( state == 1 )  {
   stateTimer++;
   if( stateTimer == 83 ) {
       
    if( MainCanvas.isHighScore( board.score, MainCanvas.lastGameType ) )//check high score !!!
     this.inputNewHiName = true;
    MenuScreen.firstFrame = true;
      state = 2;       
   } 
  }
 }
 
 public final int onKey( int pressedKeyCode, int pressedKeyAction, boolean pressed ) {
     
  // Any release stops the character auto-repeat; nothing else reacts to releases.
  if ( !pressed ) {
   pendingDir = 0;
   return 0;
  }        

 // Star toggles sound in every state.
 if( pressedKeyCode == Canvas.KEY_STAR ) {
  MainCanvas.soundEnabled = !MainCanvas.soundEnabled;
		return 0;
 }
          
  if( state == 2 ) {
      if( inputNewHiName ) {
				if( pressedKeyAction == Canvas.LEFT ) {
                                        curSelected--;
                                        if( curSelected < 0 )
                                            curSelected = 5;
                                }	
				if( pressedKeyAction == Canvas.RIGHT ) {
                                    curSelected++;
                                    if( curSelected > 5 )
                                        curSelected = 0;
                                }
			
				if( pressedKeyAction == Canvas.UP ) {
                                    pendingDir = 1;
                                    stateTimer = 0;
                                    changeChar(pendingDir);
                                }
			
				if( pressedKeyAction == Canvas.DOWN ) {
                                    pendingDir = -1;
                                    stateTimer = 0;
                                    changeChar(pendingDir);
                                }
				// The right soft key blanks the selected character.
				if( pressedKeyCode == MainCanvas.softKeyRight )
					nameChars[curSelected] = ' ';
                    
				// Builds the six-character name, stores the score under the board's game type and
				// saves settings before asking for the high-score list.
				if( pressedKeyCode == MainCanvas.softKeyLeft ) {
                                    String name =  "";
                                    for( int i = 0; i < 6; i++)
                                            name += nameChars[i];

                                    MainCanvas.insertHighScore( name, board.score, board.gameType );

                                    MainCanvas.saveSettings();
                                    MenuScreen.firstFrame = true;

                                    // high-scores
                                    return 2;
				}
			}
      else {
				if( pressedKeyCode == MainCanvas.softKeyLeft ) {
					// high-scores
                                    MenuScreen.firstFrame = true;
				    return 2;
				}
				if( pressedKeyCode == MainCanvas.softKeyRight ) {
                                    MainCanvas.saveSettings();
					// back to the menu
					return 1;
				}
			}
    // Every other key in the score screen is consumed here, so it never reaches the play controls
    // below.
    return 0;
   }  
  
  if( state == 3 ) {
			if( pressedKeyCode == MainCanvas.softKeyRight )
				// back to the menu
				return 1;
			if( pressedKeyCode == MainCanvas.softKeyLeft ) {
				// Returning here keeps the same left soft key from reaching the state-0 block
				// below, where it would pause again.
				resume();
				return 0;
			}
 	}
  
  if( state == 0 ) {
      if( pressedKeyCode == MainCanvas.softKeyLeft )// pause
       pause();
      
   // Each following check is independent, so a key matching several conditions triggers each of
   // them; moves are ignored while the board is busy.
   if( pressedKeyCode == Canvas.KEY_POUND ) {
       board.useHint();
    return 0;
   }
                  
   if( pressedKeyAction == Canvas.FIRE || pressedKeyCode == Canvas.KEY_NUM5 ) {
    if( !board.isBusy() )
     board.select();
   }
                  
   if( pressedKeyAction == Canvas.LEFT || pressedKeyCode == Canvas.KEY_NUM4 ) {
    if( !board.isBusy() )
     board.moveLeft();
   }
                  
   if( pressedKeyAction == Canvas.RIGHT || pressedKeyCode == Canvas.KEY_NUM6 ) {
    if( !board.isBusy() )
     board.moveRight();
   }
                 
   if( pressedKeyAction == Canvas.UP || pressedKeyCode == Canvas.KEY_NUM2 ) {
    if( !board.isBusy() )
     board.moveUp();
   }
                  
   if( pressedKeyAction == Canvas.DOWN || pressedKeyCode == Canvas.KEY_NUM8 ) {
    if( !board.isBusy() )
     board.moveDown();
   }
  }
   return 0;  
 }

 // cycles the selected character through ' ' and 'A'..'Z'
 private void changeChar( int dir ) {
  if( stateTimer != 0 )
   stateTimer = 5;
  nameChars[curSelected] += dir;
  if( nameChars[curSelected] == '!' )
   nameChars[curSelected] = 'A';
  if( nameChars[curSelected] == '[' )
   nameChars[curSelected] = ' ';
  if( nameChars[curSelected] == '\u001f' )
   nameChars[curSelected] = 'Z';
  if( nameChars[curSelected] == '@' )
   nameChars[curSelected] = ' ';
 }

 public final void updateSound() {
  if( board != null )
   board.updateSound();
 }
 
 /**
  * Only a running game becomes paused and adds the current stretch to playedTime; the board is
  * paused in every state.
  */
 public final void pause() {
     
  pendingDir = 0;
  MenuScreen.firstFrame = true;
  if( state == 0 ) {
   state = 3;
   playedTime += System.currentTimeMillis() - playStartTime;
  }
  if( board != null )
   board.pause();
 }
 
 public final void resume() {
  // Restarting playStartTime here means the paused interval is not counted against timeLeft.
  state = isOver() ? (byte) 1 : (byte) 0;
  
  playStartTime = System.currentTimeMillis();
 }

}
