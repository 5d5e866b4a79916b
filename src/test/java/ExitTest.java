/*
 * Checks both answers to the exit question. No goes back to the menu. Yes ends the MIDlet and
 * writes the settings with the saved game flag and a game record.
 */
import static org.junit.Assert.*;

import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class ExitTest {
    @Test
    public void yesSavesSettingsAndGameAndEndsTheMidletNoGoesBack() throws Exception {
        Phone.start();
        Phone.press(Phone.LEFT_SOFT, Phone.LEFT_SOFT, Phone.RIGHT_SOFT); // New Game, pause, Menu
        // Deleting the game store first means the record checked at the end can only have been
        // written by the exit with Yes.
        RecordStore.deleteRecordStore("TLM_Tutenstein_Amulets_Game");
        Phone.press(Phone.RIGHT_SOFT, Phone.RIGHT_SOFT); // exit?, No
        assertEquals((byte) 18, Phone.field(Phone.menu(), "screenState"));
        assertEquals(MainCanvas.GAME_STATE_MENU, MainCanvas.state);

        Object midlet = Phone.field(MainCanvas.instance, "midlet");
        Phone.press(Phone.RIGHT_SOFT, Phone.LEFT_SOFT); // exit?, Yes
        Phone.frames(3);
        assertEquals(MainCanvas.GAME_STATE_EXIT, MainCanvas.state);
        // MIDlet keeps whether it was destroyed in a private field, so it is read through
        // reflection.
        java.lang.reflect.Field destroyed = MIDlet.class.getDeclaredField("destroyed");
        destroyed.setAccessible(true);
        assertTrue(destroyed.getBoolean(midlet));
        byte[] settings = RecordStore.openRecordStore("TLM_Tutenstein_Amulets_Settings", false).getRecord(1);
        assertEquals(1, settings[3]); // a saved game
        // The record size must match this sum exactly, so any change to what a game saves changes
        // the sum.
        assertEquals(2 + 4 + 8 + 4 + 64 * 4, RecordStore.openRecordStore("TLM_Tutenstein_Amulets_Game", false).getRecordSize(1));
    }
}
