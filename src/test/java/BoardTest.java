/*
 * Tests the board through the phone's keys. Each test lays out a known board with Phone.layout,
 * moves the cursor, swaps, then waits for Board.update to come to rest before checking the score
 * and cells. All tests share the one game started once for the class, so each relies on layout
 * replacing every cell and zeroing the score.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

public class BoardTest {
    // amulets of type 0 at 0,6 and 0,7, and at 1,5: swapping 0,5 and 1,5 makes a set in column 0
    static final int[] SET = {0, 6, 0, 0, 7, 0, 1, 5, 0};

    @BeforeClass
    public static void newGame() throws Exception {
        Phone.start();
        Phone.press(Phone.LEFT_SOFT); // New Game: the first item while no game is saved
    }

    /** Takes the cursor to x, y from the top left corner. */
    static void cursorTo(int x, int y) throws Exception {
        // Seven steps left and up reach the corner from any cell of the 8 x 8 grid, because
        // Board.move ignores a step past the edge.
        for (int i = 0; i < 7; i++)
            Phone.press(Phone.key(Canvas.LEFT), Phone.key(Canvas.UP));
        for (int i = 0; i < x; i++)
            Phone.press(Phone.key(Canvas.RIGHT));
        for (int i = 0; i < y; i++)
            Phone.press(Phone.key(Canvas.DOWN));
    }

    static void assertFullAndAtRest(Board board) {
        for (Cell[] column : board.cells)
            for (Cell cell : column) {
                assertTrue(cell.type >= 0 && cell.type < 6);
                assertFalse(cell.marked);
                assertEquals(0, cell.state);
            }
    }

    @Test
    public void newGameIsPlayingAndNotOver() throws Exception {
        assertEquals(MainCanvas.GAME_STATE_GAME, MainCanvas.state);
        assertEquals(0, Phone.game().state);
        assertFalse(Phone.game().board.isGameOver());
        assertFullAndAtRest(Phone.game().board);
    }

    @Test
    public void swapThatMakesASetClearsItScoresAndRefills() throws Exception {
        Board board = Phone.layout(SET);
        cursorTo(0, 5);
        Phone.press(Phone.key(Canvas.FIRE), Phone.key(Canvas.RIGHT));
        Phone.settle(board);
        // The three amulets of the set each have a bonus of 1, so they score 3 * 10 = 30; new
        // random amulets may make more sets, hence at least.
        assertTrue(board.score >= 30);
        assertFullAndAtRest(board);
        assertFalse(board.isGameOver());
    }

    @Test
    public void swapThatMakesNoSetGoesBackAndScoresNothing() throws Exception {
        Board board = Phone.layout(SET);
        cursorTo(0, 0);
        // The swap here is type 0 at 0,0 with type 1 at 1,0, which leaves only two of type 1 in
        // column 0, so update swaps it back.
        Phone.press(Canvas.KEY_NUM5, Canvas.KEY_NUM6);
        assertTrue(board.swapping);
        Phone.settle(board);
        assertEquals(0, board.score);
        for (int x = 0; x < 8; x++)
            for (int y = 0; y < 8; y++)
                assertEquals(x == 0 && y > 5 || x == 1 && y == 5 ? 0 : (x + y) % 6, board.cells[x][y].type);
    }

    @Test
    public void cascadeScoresMoreThanItsSetsAlone() throws Exception {
        // type 1 at 0,4 falls beside 1,7 and 2,7 when column 0's set clears: 30 + 2 * 30
        Board board = Phone.layout(0, 6, 0, 0, 7, 0, 1, 5, 0, 0, 4, 1, 1, 7, 1, 2, 7, 1);
        cursorTo(0, 5);
        Phone.press(Phone.key(Canvas.FIRE), Phone.key(Canvas.RIGHT));
        Phone.settle(board);
        // The row 7 set is the move's second, so markSets adds 2 to the bonus of each of its
        // cells.
        assertTrue(board.score >= 90);
        assertFullAndAtRest(board);
    }
}
