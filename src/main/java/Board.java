import java.util.Random;

import javax.microedition.lcdui.Graphics;

/**
 * The amulet board: an 8 x 8 grid where adjacent amulets are swapped to make sets of 3 and more.
 */
public final class Board {
/**
 * CELL is the side of a cell in pixels, so the grid is 8 * 14 = 112 pixels square; TYPES must
 * match the length of COLORS and the cases of drawAmulet.
 */
private static final int SIZE = 8, CELL = 14, TYPES = 6;
// top left corner of the grid on the screen
private static final int LEFT = 8, TOP = 20;
/**
 * FALL_STEP is in pixels per frame: an amulet falling one row (14 pixels) lands in 2 frames.
 */
private static final int SWAP_FRAMES = 4, CLEAR_FRAMES = 8, FALL_STEP = 7, HINT_FRAMES = 40;
private static final int[] COLORS = { 0xe02020, 0x20c040, 0x3070ff, 0xf0d020, 0xc040e0, 0xff8020 };
private static final Random random = new Random();
private static final SoundPlayer clearSound = new SoundPlayer( "/clear.mid" );

// game type (0 = trial time, 1 = unlimited) and world
public int gameType, world;
public Cell[][] cells;
public int score;
public long timeLeft;
// -1 while playing, 0 = no more moves, 1 = time's up
public int endReason = -1;
public boolean swapping, clearing, falling;

private int cursorX, cursorY;
// the picked amulet, pickedX is -1 when none is
private int pickedX = -1, pickedY;
// the two cells of the swap shown
private int swapX, swapY, swapX2, swapY2;
private boolean swapBack;
// frames since the swap or the clearing began
private int timer;
// sets destroyed so far by the current move
private int sets;
private int hintX, hintY, hintX2, hintY2, hintTimer;

public Board( int gameType, int world ) {
 this.gameType = gameType;
 this.world = world;
 timeLeft = 120000;
 cells = new Cell[ SIZE ][ SIZE ];
 // Boards with no possible move are thrown away and dealt again, so a game never starts over.
 do {
  // empty cells first, so that only the amulets already placed can make a set
  for( int x = 0; x < SIZE; x++ )
   for( int y = 0; y < SIZE; y++ ) {
    cells[ x ][ y ] = new Cell();
    cells[ x ][ y ].type = -1;
   }
  for( int x = 0; x < SIZE; x++ )
   for( int y = 0; y < SIZE; y++ )
    do {
     cells[ x ][ y ].type = random.nextInt( TYPES );
    } while( inSet( x, y ) );
 } while( !findMove() );
}

public final void moveLeft() {
 move( -1, 0 );
}

public final void moveRight() {
 move( 1, 0 );
}

public final void moveUp() {
 move( 0, -1 );
}

public final void moveDown() {
 move( 0, 1 );
}

// moves the cursor; with an amulet picked, swaps it with its neighbour that way
private void move( int dx, int dy ) {
 int x = cursorX + dx, y = cursorY + dy;
 // Steps are only ever one cell, so comparing with SIZE is enough to stay on the grid.
 if( x < 0 || y < 0 || x == SIZE || y == SIZE )
  return;
 // With an amulet picked, the move swaps at once and the cursor follows it to the new place.
 if( pickedX >= 0 ) {
  swapX = pickedX;
  swapY = pickedY;
  swapX2 = x;
  swapY2 = y;
  exchange( swapX, swapY, x, y );
  pickedX = -1;
  swapBack = false;
  swapping = true;
  timer = 0;
  sets = 0;
  hintTimer = 0;
 }
 cursorX = x;
 cursorY = y;
}

public final void select() {
 if( pickedX >= 0 )
  pickedX = -1;
 else {
  pickedX = cursorX;
  pickedY = cursorY;
 }
}

public final boolean isBusy() {
 return swapping || clearing || falling;
}

public final boolean isGameOver() {
 return endReason >= 0;
}

public final void useHint() {
 if( !isBusy() && findMove() ) {
  cursorX = hintX;
  cursorY = hintY;
  pickedX = -1;
  hintTimer = HINT_FRAMES;
 }
}

public final void update() {
 updateAnimations();
 if( swapping ) {
  if( timer < SWAP_FRAMES )
   return;
  swapping = false;
  // a swap that makes no set goes back
  if( !swapBack && !markSets() ) {
   // swapBack is set, so the end of this reverse swap is not checked for sets again.
   exchange( swapX, swapY, swapX2, swapY2 );
   swapBack = swapping = true;
   timer = 0;
  }
 } else if( clearing ) {
  if( timer >= CLEAR_FRAMES )
   removeSets();
 } else if( !falling && !markSets() ) {
  if( !findMove() )
   endReason = 0;
  else if( gameType == 0 && timeLeft <= 0 )
   endReason = 1;
 }
}

public final void updateAnimations() {
 timer++;
 if( hintTimer > 0 )
  hintTimer--;
 // falling is worked out again every frame from the cells still above their places.
 falling = false;
 for( int x = 0; x < SIZE; x++ )
  for( int y = 0; y < SIZE; y++ )
   if( cells[ x ][ y ].state > 0 ) {
    cells[ x ][ y ].state = Math.max( cells[ x ][ y ].state - FALL_STEP, 0 );
    falling = falling || cells[ x ][ y ].state > 0;
   }
}

// marks the sets in the rows and columns and starts clearing them; false if there is none
private boolean markSets() {
 // sets is not reset here, so the sets of a cascade keep counting up within one move.
 int found = sets;
 for( int d = 0; d < 2; d++ )
  for( int a = 0; a < SIZE; a++ )
   for( int b = 0, n; b < SIZE; b += n ) {
    n = 1;
    while( b + n < SIZE && cell( d, a, b + n ).type == cell( d, a, b ).type )
     n++;
    if( n >= 3 ) {
     sets++;
     for( int k = b; k < b + n; k++ ) {
      cell( d, a, k ).marked = true;
      // The nth set of a move adds n to each of its amulets: a first set of 3 scores 30, a second
      // 60.
      cell( d, a, k ).bonus += sets;
     }
    }
   }
 if( sets == found )
  return false;
 clearing = true;
 timer = 0;
 if( MainCanvas.soundEnabled ) {
  clearSound.playSound( 1 );
  // a player that has played to its end may be closed: load it again
  if( !clearSound.isSoundPlaying() ) {
   clearSound.releaseSound();
   clearSound.loadSound();
   clearSound.playSound( 1 );
  }
 }
 return true;
}

// removes the marked amulets, scores them and lets the ones above fall; new ones come in at the top
private void removeSets() {
 clearing = false;
 for( int x = 0; x < SIZE; x++ ) {
  // free is the lowest row not yet filled again, as kept amulets are packed down from the bottom.
  int free = SIZE;
  for( int y = SIZE - 1; y >= 0; y-- ) {
   Cell c = cells[ x ][ y ];
   if( c.marked )
    score += 10 * c.bonus;
   else {
    cells[ x ][ --free ] = c;
    // The amulet keeps being shown at its old place: one moved from row 3 to row 5 gets 28 pixels
    // to fall.
    c.state += ( free - y ) * CELL;
   }
  }
  for( int y = 0; y < free; y++ ) {
   cells[ x ][ y ] = new Cell();
   cells[ x ][ y ].type = random.nextInt( TYPES );
   // All new amulets of a column start the same height up, above the grid, where the clip hides
   // them.
   cells[ x ][ y ].state = free * CELL;
  }
 }
 // the score is saved as a short
 if( score > Short.MAX_VALUE )
  score = Short.MAX_VALUE;
 falling = true;
}

// d = 0: cell b of row a, d = 1: cell b of column a
private Cell cell( int d, int a, int b ) {
 return d == 0 ? cells[ b ][ a ] : cells[ a ][ b ];
}

// length of the line of one type through x, y along dx, dy
private int run( int x, int y, int dx, int dy ) {
 int n = 1, t = cells[ x ][ y ].type;
 // dx and dy are only 0 or 1, so the forward loop only needs the upper bounds and the backward one
 // the lower.
 for( int i = x + dx, j = y + dy; i < SIZE && j < SIZE && cells[ i ][ j ].type == t; i += dx, j += dy )
  n++;
 for( int i = x - dx, j = y - dy; i >= 0 && j >= 0 && cells[ i ][ j ].type == t; i -= dx, j -= dy )
  n++;
 return n;
}

private boolean inSet( int x, int y ) {
 return run( x, y, 1, 0 ) >= 3 || run( x, y, 0, 1 ) >= 3;
}

private void exchange( int x, int y, int x2, int y2 ) {
 Cell c = cells[ x ][ y ];
 cells[ x ][ y ] = cells[ x2 ][ y2 ];
 cells[ x2 ][ y2 ] = c;
}

// looks for a swap that makes a set and keeps it as the hint; false if there is none
private boolean findMove() {
 for( int x = 0; x < SIZE; x++ )
  for( int y = 0; y < SIZE; y++ )
   for( int d = 0; d < 2; d++ ) {
    // d = 0 tries the right neighbour, d = 1 the one below, so each pair is tried once.
    int x2 = x + 1 - d, y2 = y + d;
    if( x2 == SIZE || y2 == SIZE )
     continue;
    // The swap is undone before returning, so searching leaves the board unchanged.
    exchange( x, y, x2, y2 );
    boolean set = inSet( x, y ) || inSet( x2, y2 );
    exchange( x, y, x2, y2 );
    if( set ) {
     hintX = x;
     hintY = y;
     hintX2 = x2;
     hintY2 = y2;
     return true;
    }
   }
 return false;
}

public final void render( Graphics g, int W, int H ) {
 g.setClip( 0, 0, W, H );
 g.setColor( 0x302010 );
 g.fillRect( 0, 0, W, H );
 g.setFont( Fonts.boldSmallFont );
 g.setColor( 0xf0d080 );
 g.drawString( Integer.toString( score ), LEFT, 3, Graphics.TOP | Graphics.LEFT );
 if( gameType == 0 ) {
  // Seconds are rounded up: 61001 ms shows as 62 s, "1:02".
  long s = timeLeft > 0 ? ( timeLeft + 999 ) / 1000 : 0;
  g.drawString( s / 60 + ( s % 60 < 10 ? ":0" : ":" ) + s % 60, W - LEFT, 3, Graphics.TOP | Graphics.RIGHT );
 }
 g.setClip( LEFT, TOP, SIZE * CELL, SIZE * CELL );
 for( int x = 0; x < SIZE; x++ )
  for( int y = 0; y < SIZE; y++ ) {
   int px = LEFT + x * CELL, py = TOP + y * CELL;
   g.setColor( x == pickedX && y == pickedY ? 0xa08050 : ( x + y ) % 2 == 0 ? 0x584028 : 0x4c3820 );
   g.fillRect( px, py, CELL, CELL );
  }
 for( int x = 0; x < SIZE; x++ )
  for( int y = 0; y < SIZE; y++ ) {
   Cell c = cells[ x ][ y ];
   int px = LEFT + x * CELL, py = TOP + y * CELL - c.state;
   // the two swapped amulets move from each other's place
   if( swapping && ( x == swapX && y == swapY || x == swapX2 && y == swapY2 ) ) {
    // The offset shrinks from a whole cell to none over the swap: 14 at timer 0, 7 at timer 2.
    int f = CELL * ( SWAP_FRAMES - timer ) / SWAP_FRAMES;
    // swapX + swapX2 - 2 * x is the step to the other cell of the swap: -1, 0 or 1.
    px += ( swapX + swapX2 - 2 * x ) * f;
    py += ( swapY + swapY2 - 2 * y ) * f;
   }
   // The hinted amulets are hidden 4 frames out of every 8 so that they blink.
   boolean hint = hintTimer % 8 >= 4 && ( x == hintX && y == hintY || x == hintX2 && y == hintY2 );
   if( !hint && !( c.marked && timer % 4 < 2 ) )
    drawAmulet( g, c.type, px, py );
  }
 g.setColor( 0xffffff );
 g.drawRect( LEFT + cursorX * CELL, TOP + cursorY * CELL, CELL - 1, CELL - 1 );
 g.setClip( 0, 0, W, H );
}

private void drawAmulet( Graphics g, int type, int x, int y ) {
 int cx = x + CELL / 2, cy = y + CELL / 2;
 g.setColor( COLORS[ type ] );
 switch( type ) {
  case 0: g.fillArc( x + 2, y + 2, 10, 10, 0, 360 ); break;
  case 1: g.fillRect( x + 3, y + 3, 8, 8 ); break;
  case 2:
   g.fillTriangle( cx, y + 1, x + 1, cy, x + 13, cy );
   g.fillTriangle( cx, y + 13, x + 1, cy, x + 13, cy );
   break;
  case 3: g.fillTriangle( cx, y + 2, x + 2, y + 12, x + 12, y + 12 ); break;
  case 4: g.fillTriangle( cx, y + 12, x + 2, y + 2, x + 12, y + 2 ); break;
  default:
   g.fillRect( x + 5, y + 2, 4, 10 );
   g.fillRect( x + 2, y + 5, 10, 4 );
 }
 g.setColor( 0xffffff );
 g.fillRect( cx - 2, cy - 2, 2, 2 );
}

public final void pause() {
 if( clearSound.isSoundPlaying() )
  clearSound.stopSound();
}

public final void updateSound() {
 if( !MainCanvas.soundEnabled )
  pause();
}
}
