import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.microemu.app.Common;

/**
 * Starts GameMidlet in MicroEmulator's headless launcher inside the test JVM and presses its
 * keys through MainCanvas.instance, counting the frames of the game loop.
 */
final class Phone {
    static final int LEFT_SOFT = -6, RIGHT_SOFT = -7;

    static void start() throws Exception {
        // Run on its own thread so that this one can go on polling for the canvas.
        new Thread(() -> org.microemu.app.Headless.main(new String[] {"--appclassloader", "system", "GameMidlet"})).start();
        // Waits up to 200 * 50 ms = 10 s for the canvas to be made.
        for (int i = 0; i < 200 && MainCanvas.instance == null; i++)
            Thread.sleep(50);
        frames(45); // the intro
    }

    /** Starts GameMidlet again in the same phone after it has ended, with MainCanvas.state as a new VM has it. */
    static void restart() throws Exception {
        // The static state outlives the MIDlet in this JVM, so it is set as a fresh VM would have
        // it.
        MainCanvas.state = MainCanvas.GAME_STATE_MENU;
        Method instance = Common.class.getDeclaredMethod("getInstance");
        instance.setAccessible(true);
        ((Common) instance.invoke(null)).initMIDlet(true);
        frames(2);
    }

    /** Waits for n frames of MainCanvas.run to be painted. */
    static void frames(int n) throws Exception {
        Field f = MainCanvas.class.getDeclaredField("frameCount");
        f.setAccessible(true);
        int end = f.getInt(MainCanvas.instance) + n;
        // Gives up without failing after n * 100 + 200 polls of 5 ms, 1.5 s for one frame.
        for (int i = 0; i < n * 100 + 200 && f.getInt(MainCanvas.instance) < end; i++)
            Thread.sleep(5);
    }

    /** Presses and releases each key code just after a frame, and waits for them to act. */
    static void press(int... keys) throws Exception {
        for (int key : keys) {
            // Pressing right after a frame gives the key a whole frame to act before the next
            // wait.
            frames(1);
            MainCanvas.instance.keyPressed(key);
            MainCanvas.instance.keyReleased(key);
            frames(2);
        }
    }

    /** Waits until the board is at rest. */
    static void settle(Board board) throws Exception {
        // At least 2 frames, as the busy flags may not yet be set just after a key press.
        for (int i = 0; i < 200 && (board.isBusy() || i < 2); i++)
            frames(1);
    }

    /**
     * Pauses the game, lays out the board as (x + y) % 6, which has no set and no move, with the
     * given x, y, type changes, sets the score to 0 and resumes the game.
     */
    static Board layout(int... changes) throws Exception {
        // Paused, so the game loop does not update the board while it is rewritten.
        press(LEFT_SOFT);
        Board board = game().board;
        for (int x = 0; x < 8; x++)
            for (int y = 0; y < 8; y++) {
                board.cells[x][y] = new Cell();
                board.cells[x][y].type = (x + y) % 6;
            }
        for (int i = 0; i < changes.length; i += 3)
            board.cells[changes[i]][changes[i + 1]].type = changes[i + 2];
        board.score = 0;
        press(LEFT_SOFT);
        return board;
    }

    static int key(int gameAction) {
        return MainCanvas.instance.getKeyCode(gameAction);
    }

    static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    static Object menu() throws Exception {
        return field(MainCanvas.instance, "menuScreen");
    }

    static Game game() throws Exception {
        return (Game) field(MainCanvas.instance, "gameScreen");
    }
}
