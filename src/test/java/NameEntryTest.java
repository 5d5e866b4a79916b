import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class NameEntryTest {
    @Test
    public void nameIsEnteredWithTheKeysAndGoesIntoTheTableShown() throws Exception {
        Phone.start();
        Phone.press(Phone.LEFT_SOFT); // New Game, trial time
        Phone.layout().score = 450; // no more moves
        // Time for the end messages to give way to the score panel.
        Phone.frames(90);
        Game game = Phone.game();
        assertEquals(2, game.state);
        assertTrue((Boolean) Phone.field(game, "inputNewHiName"));
        int up = Phone.key(Canvas.UP), down = Phone.key(Canvas.DOWN);
        int left = Phone.key(Canvas.LEFT), right = Phone.key(Canvas.RIGHT);
        Phone.press(up); // P to Q
        Phone.press(left, down); // the last place: R to Q
        Phone.press(right, right, Phone.RIGHT_SOFT); // the second place cleared
        Phone.press(up, down, down); // space, A, space, Z
        Phone.press(Phone.LEFT_SOFT); // Ok
        // 450 lies between 500 and 400, so it takes place 2 and the lower scores move down.
        assertEquals(450, MainCanvas.highScores[0][2]);
        assertEquals("QZAYEQ", MainCanvas.highScoreNames[0][2]);
        assertEquals((byte) 13, Phone.field(Phone.menu(), "screenState"));
        assertEquals(0, Phone.field(Phone.menu(), "selectedOption"));
    }
}
