/*
 * Saves an unlimited game with a score of 120 by exiting with Yes, then restarts the MIDlet. It
 * expects Continue to load a new Game with the saved score, type, played time and cell types. It
 * then expects New Game to ask before replacing the save, and Yes to give a fresh game of the
 * current type.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class ContinueTest {
    @Test
    public void continueBringsBackTheSavedGameAndNewGameAsksFirst() throws Exception {
        Phone.start();
        MainCanvas.gameType = 1; // Options' Type: unlimited
        Phone.press(Phone.LEFT_SOFT, Phone.LEFT_SOFT); // New Game, pause
        Game saved = Phone.game();
        saved.board.score = 120;
        Phone.press(Phone.RIGHT_SOFT, Phone.RIGHT_SOFT, Phone.LEFT_SOFT); // Menu, exit, Yes

        Phone.restart();
        MainCanvas.gameType = 0; // Type changed to trial time since
        Phone.press(Phone.key(Canvas.FIRE)); // Continue
        Game game = Phone.game();
        // A different object proves the game was read back from the store rather than kept in
        // memory.
        assertNotSame(saved, game);
        assertEquals(0, game.state);
        assertEquals(120, game.board.score);
        // The type comes from the save, not from the trial time option set before Continue.
        assertEquals(1, game.board.gameType);
        assertEquals(saved.playedTime, game.playedTime);
        for (int x = 0; x < 8; x++)
            for (int y = 0; y < 8; y++)
                assertEquals(saved.board.cells[x][y].type, game.board.cells[x][y].type);

        Phone.press(Phone.LEFT_SOFT, Phone.RIGHT_SOFT, Phone.key(Canvas.RIGHT), Phone.LEFT_SOFT); // pause, Menu, New Game
        assertEquals((byte) 19, Phone.field(Phone.menu(), "screenState"));
        Phone.press(Phone.LEFT_SOFT); // Yes
        assertNotSame(game, Phone.game());
        assertEquals(0, Phone.game().board.score);
        assertEquals(0, Phone.game().board.gameType);
    }
}
