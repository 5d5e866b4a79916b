import static org.junit.Assert.*;

import org.junit.Test;

public class UnlimitedHighScoreTest {
    /** Plays an unlimited game from the menu to its end with the given score. */
    static Game endWith(int score) throws Exception {
        MainCanvas.gameType = 1; // Options' Type: unlimited
        Phone.press(Phone.LEFT_SOFT); // New Game
        Phone.layout().score = score;
        Phone.frames(90); // No more moves! then the score panel
        assertEquals(2, Phone.game().state);
        return Phone.game();
    }

    @Test
    public void scoreIsCheckedAgainstAndEnteredIntoTheUnlimitedTable() throws Exception {
        Phone.start();
        // 700 beats trial time's lowest (200), not unlimited's (1000)
        assertFalse((Boolean) Phone.field(endWith(700), "inputNewHiName"));
        Phone.press(Phone.RIGHT_SOFT); // Menu

        assertTrue((Boolean) Phone.field(endWith(2200), "inputNewHiName"));
        Phone.press(Phone.LEFT_SOFT); // Ok
        assertEquals(2200, MainCanvas.highScores[1][2]);
        // Ok without editing enters the name PLAYER.
        assertEquals("PLAYER", MainCanvas.highScoreNames[1][2]);
        // The trial time table is unchanged.
        assertEquals(600, MainCanvas.highScores[0][0]);
        Object menu = Phone.field(MainCanvas.instance, "menuScreen");
        assertEquals((byte) 13, Phone.field(menu, "screenState"));
        // The table shown is the unlimited one.
        assertEquals(1, Phone.field(menu, "selectedOption"));
    }
}
