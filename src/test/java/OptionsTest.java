/*
 * Walks the Options screen: FIRE switches the item under the cursor, and LEFT switches it back.
 * Then it checks the settings record written on leaving Options. It overwrites the statics and
 * calls loadSettings through reflection, expecting the saved values back.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Method;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class OptionsTest {
    @Test
    public void optionsSwitchAndAreSavedAndLoaded() throws Exception {
        Phone.start();
        int down = Phone.key(Canvas.DOWN), fire = Phone.key(Canvas.FIRE);
        Phone.press(Phone.key(Canvas.RIGHT), Phone.LEFT_SOFT); // Options
        boolean music = MainCanvas.musicEnabled;
        Phone.press(fire);
        assertEquals(!music, MainCanvas.musicEnabled);
        Phone.press(Phone.key(Canvas.LEFT));
        assertEquals(music, MainCanvas.musicEnabled);
        Phone.press(down, fire); // Sound FX
        assertFalse(MainCanvas.soundEnabled);
        Phone.press(down, fire); // Type
        assertEquals(1, MainCanvas.gameType);
        Phone.press(down, fire); // Language
        assertEquals("Nyt spil", GameMidlet.newGameLabel);
        // Three more presses from the second language reach the fifth, whose label is checked
        // next.
        Phone.press(fire, fire, fire);
        assertEquals("Nuevo juego", GameMidlet.newGameLabel);
        Phone.press(fire);
        assertEquals("New Game", GameMidlet.newGameLabel);
        // The saved byte and loadSettings below both expect language 4 after this step.
        Phone.press(Phone.key(Canvas.LEFT)); // back to Sp
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals((byte) 18, Phone.field(Phone.menu(), "screenState"));
        byte[] settings = RecordStore.openRecordStore("TLM_Tutenstein_Amulets_Settings", false).getRecord(1);
        // The bytes expected are the type 1, the music flag as it started, sound FX off, no saved
        // game and language 4.
        assertArrayEquals(new byte[] {1, (byte) (music ? 1 : 0), 0, 0, 4}, java.util.Arrays.copyOf(settings, 5));

        MainCanvas.gameType = 0;
        MainCanvas.soundEnabled = true;
        MainCanvas.language = 0;
        Method load = MainCanvas.class.getDeclaredMethod("loadSettings");
        load.setAccessible(true);
        load.invoke(MainCanvas.instance);
        assertEquals(1, MainCanvas.gameType);
        assertFalse(MainCanvas.soundEnabled);
        assertEquals(4, MainCanvas.language);
    }
}
