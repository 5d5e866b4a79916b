/*
 * Opens Help, the fourth menu item, and checks that DOWN and UP move its scroll position by one.
 * It then checks that going back leaves the menu on Help, and that About, opened with FIRE,
 * returns to item 4.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class HelpAboutTest {
    @Test
    public void helpAndAboutOpenScrollAndGoBackOnTheirItem() throws Exception {
        Phone.start();
        int right = Phone.key(Canvas.RIGHT);
        Phone.press(right, right, right, Phone.LEFT_SOFT); // Help
        Object menu = Phone.menu();
        assertEquals((byte) 14, Phone.field(menu, "screenState"));
        Phone.press(Phone.key(Canvas.DOWN));
        assertEquals(1, Phone.field(menu, "scrollPos"));
        Phone.press(Phone.key(Canvas.UP));
        assertEquals(0, Phone.field(menu, "scrollPos"));
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals((byte) 18, Phone.field(menu, "screenState"));
        assertEquals(3, Phone.field(menu, "selectedItem"));
        Phone.press(right, Phone.key(Canvas.FIRE)); // About
        assertEquals((byte) 15, Phone.field(menu, "screenState"));
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(4, Phone.field(menu, "selectedItem"));
    }
}
