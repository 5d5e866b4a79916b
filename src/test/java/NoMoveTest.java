import static org.junit.Assert.*;

import org.junit.Test;

/**
 * An unchanged layout has no move, so findMove fails and update sets endReason 0 within two
 * frames.
 */
public class NoMoveTest {
    @Test
    public void boardWithNoMoveLeftEndsTheGame() throws Exception {
        Phone.start();
        Phone.press(Phone.LEFT_SOFT); // New Game
        Board board = Phone.layout();
        Phone.frames(2);
        assertTrue(board.isGameOver());
        assertEquals(0, board.endReason);
        assertEquals(1, Phone.game().state);
    }
}
