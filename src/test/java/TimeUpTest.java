import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Sets the played time to 200000, past the board's starting timeLeft of 120000. An unlimited game
 * keeps going with a negative timeLeft. A trial time game ends with endReason 1.
 */
public class TimeUpTest {
    @Test
    public void trialTimeEndsWhenTheTimeIsUpAndUnlimitedDoesNot() throws Exception {
        Phone.start();
        MainCanvas.gameType = 1; // Options' Type: unlimited
        Phone.press(Phone.LEFT_SOFT); // New Game
        Phone.game().playedTime = 200000;
        Phone.frames(5);
        assertTrue(Phone.game().board.timeLeft < 0);
        assertFalse(Phone.game().board.isGameOver());
        assertEquals(0, Phone.game().state);

        MainCanvas.gameType = 0; // trial time
        Phone.press(Phone.LEFT_SOFT, Phone.RIGHT_SOFT); // pause, back to the menu
        // A saved game now exists, so RIGHT is needed to get past Continue to New Game.
        Phone.press(Phone.key(javax.microedition.lcdui.Canvas.RIGHT), Phone.LEFT_SOFT, Phone.LEFT_SOFT); // New Game, Yes
        Board board = Phone.game().board;
        assertEquals(0, board.gameType);
        assertFalse(board.isGameOver());
        Phone.game().playedTime = 200000;
        Phone.frames(3);
        // Reaching endReason 1 needs a move on the board, which the Board constructor ensures by
        // laying out again until findMove succeeds.
        assertEquals(1, board.endReason);
        assertEquals(1, Phone.game().state);
    }
}
