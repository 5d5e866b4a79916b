import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/**
 * Opens the high score tables and checks that RIGHT and LEFT each switch between the two game
 * types' tables, wrapping both ways. It then checks both tables against their default scores and
 * names.
 */
public class HiScoresTest {
    @Test
    public void leftAndRightSwitchTheTableOfEachGameType() throws Exception {
        Phone.start();
        int left = Phone.key(Canvas.LEFT), right = Phone.key(Canvas.RIGHT);
        Phone.press(right, right, Phone.LEFT_SOFT); // Hi-scores
        Object menu = Phone.menu();
        assertEquals((byte) 13, Phone.field(menu, "screenState"));
        assertEquals(0, Phone.field(menu, "selectedOption"));
        Phone.press(right);
        assertEquals(1, Phone.field(menu, "selectedOption"));
        Phone.press(right);
        assertEquals(0, Phone.field(menu, "selectedOption"));
        Phone.press(left);
        assertEquals(1, Phone.field(menu, "selectedOption"));
        assertArrayEquals(new int[] {600, 500, 400, 300, 200}, MainCanvas.highScores[0]);
        assertArrayEquals(new int[] {3000, 2500, 2000, 1500, 1000}, MainCanvas.highScores[1]);
        assertEquals("AAAAAA", MainCanvas.highScoreNames[1][4]);
    }
}
