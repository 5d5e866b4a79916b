/*
 * Checks pausing a trial time game in three ways: LEFT_SOFT, hideNotify and the MIDlet's pauseApp.
 * Frames while paused must not use up timeLeft. Leaving for the menu must leave exactly one game
 * record in the store.
 */
import static org.junit.Assert.*;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class PauseTest {
    @Test
    public void pauseStopsTheTimeResumesAndGoesBackToTheMenuWithTheGameSaved() throws Exception {
        Phone.start();
        Phone.press(Phone.LEFT_SOFT); // New Game
        Game game = Phone.game();
        Phone.press(Phone.LEFT_SOFT);
        assertEquals(3, game.state);
        long left = game.board.timeLeft;
        Phone.frames(20);
        // Twenty frames without any change show that the clock stops while paused.
        assertEquals(left, game.board.timeLeft);
        Phone.press(Phone.LEFT_SOFT);
        assertEquals(0, game.state);
        // Resuming may cost a little time but less than a second, so the paused frames were not
        // counted.
        assertTrue(game.board.timeLeft <= left && game.board.timeLeft > left - 1000);

        MainCanvas.instance.hideNotify(); // the phone hides the game
        assertEquals(3, game.state);
        MainCanvas.instance.showNotify();
        Phone.press(Phone.LEFT_SOFT);
        assertEquals(0, game.state);
        ((GameMidlet) Phone.field(MainCanvas.instance, "midlet")).pauseApp();
        assertEquals(3, game.state);

        Phone.press(Phone.RIGHT_SOFT); // Menu
        assertEquals(MainCanvas.GAME_STATE_MENU, MainCanvas.state);
        assertTrue((Boolean) Phone.field(Phone.menu(), "hasSave"));
        assertEquals(1, RecordStore.openRecordStore("TLM_Tutenstein_Amulets_Game", false).getNumRecords());
    }
}
