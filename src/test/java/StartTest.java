/*
 * Checks the state right after the intro: the menu is shown, there is no saved game, and the
 * settings record holds the defaults.
 */
import static org.junit.Assert.*;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class StartTest {
    @Test
    public void introRunsIntoTheMenuAndDefaultSettingsAreSaved() throws Exception {
        Phone.start();
        assertEquals(MainCanvas.GAME_STATE_MENU, MainCanvas.state);
        assertTrue((Boolean) Phone.field(Phone.menu(), "introDone"));
        assertFalse((Boolean) Phone.field(Phone.menu(), "hasSave")); // New Game is the first item
        byte[] settings = RecordStore.openRecordStore("TLM_Tutenstein_Amulets_Settings", false).getRecord(1);
        assertEquals(161, settings.length);
        // type, music, sound FX, saved game, language; trial time's best score
        assertArrayEquals(new byte[] {0, 1, 1, 0, 0, 600 >> 8, 600 & 0xff}, java.util.Arrays.copyOf(settings, 7));
    }

    @Test
    public void soundPlayerIsMadeWhereThePlatformPropertyIsNotSet() {
        // clearProperty returns the old value, which the finally block puts back so that later
        // tests in the same JVM still see it.
        String platform = System.clearProperty("microedition.platform");
        try {
            // A SoundPlayer is built without the platform property and is not playing.
            assertFalse(new SoundPlayer("/music.mid").isSoundPlaying());
        } finally {
            if (platform != null) System.setProperty("microedition.platform", platform);
        }
    }
}
