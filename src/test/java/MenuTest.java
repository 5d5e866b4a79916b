import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class MenuTest {
    @Test
    public void itemsAreWalkedAndOpenedAndContinueIsOfferedOnlyWithASavedGame() throws Exception {
        Phone.start();
        int left = Phone.key(Canvas.LEFT), right = Phone.key(Canvas.RIGHT);
        Phone.press(left); // from New Game round to Exit: six items
        assertEquals(5, Phone.field(Phone.menu(), "selectedItem"));
        Phone.press(right, right, Phone.key(Canvas.FIRE)); // Options
        assertEquals((byte) 12, Phone.field(Phone.menu(), "screenState"));
        Phone.press(Phone.RIGHT_SOFT, right, Phone.LEFT_SOFT); // back, Hi-scores
        assertEquals((byte) 13, Phone.field(Phone.menu(), "screenState"));
        Phone.press(Phone.RIGHT_SOFT, Phone.RIGHT_SOFT); // back, exit
        assertEquals((byte) 17, Phone.field(Phone.menu(), "screenState"));
        assertEquals(GameMidlet.exitQuestion, Phone.field(Phone.menu(), "text"));

        Phone.press(Phone.RIGHT_SOFT, left, left, Phone.LEFT_SOFT); // No, New Game
        Phone.press(Phone.LEFT_SOFT, Phone.RIGHT_SOFT); // pause, Menu
        // Pausing a game and going to the menu saves it and adds Continue.
        assertTrue((Boolean) Phone.field(Phone.menu(), "hasSave"));
        Phone.press(left); // from Continue round to Exit: seven items
        assertEquals(6, Phone.field(Phone.menu(), "selectedItem"));

        Phone.frames(1); // a key pressed just before a paint still acts
        MainCanvas.instance.keyPressed(right);
        // paint is called directly on an offscreen image of a 128 x 160 screen.
        MainCanvas.instance.paint(Image.createImage(128, 160).getGraphics());
        Phone.frames(2);
        assertEquals(0, Phone.field(Phone.menu(), "selectedItem"));
    }
}
