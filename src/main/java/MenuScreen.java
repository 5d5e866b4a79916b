/*
 * Drives the game's front-end menus on a canvas: a timed logo-and-slide intro, a main menu bar
 * navigated left and right, options, high-score tables, scrollable help and about pages, and
 * yes/no question panels. paint is called once per frame and dispatches on screenState. keyPressed
 * changes that state and returns a nonzero code when the caller must leave the menu. Texts for the
 * pages and questions are first laid out by wrapText into lineOffsets, and the painters then slice
 * them line by line. Panel animation, marquee state, images and the music player are static, so
 * every instance shares them and they survive re-creation of the menu.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class MenuScreen {
    /**
     * Current screen: 12 options, 13 high scores, 14 help, 15 about, 16 level names, 17 exit
     * question, 18 main menu bar, 19 overwrite question, 20 reset-scores question; paint and
     * keyPressed both switch on it.
     */
    private byte screenState;
    /**
     * True when the score table was opened through enterHiScores; it then shows lastGameType
     * without arrows and goes back to the first main-menu item.
     */
    private boolean fromGame;
    /**
     * When false the Continue entry is hidden: visible indices are shifted by one before being
     * mapped to labels and actions, and the bar has six items instead of seven.
     */
    private boolean hasSave;
    private boolean inputLocked = false;
    private static final Font titleFont     = Fonts.boldSmallFont;
    private static final Font labelFont     = Fonts.boldFont;
    private static final Font valueFont     = Fonts.plainSmallFont;
    private static final Font itemFont      = Fonts.plainSmallFontB;
    /**
     * Font for question panels; it is reassigned before each question is wrapped, so wrapText and
     * paintQuestion measure with the same font.
     */
    private static Font currentFont = Fonts.boldSmallFontB;
    private static final Font textFont      = Fonts.plainSmallFontC;
    private int  lineHeight;
    /**
     * Text being laid out or shown; wrapText replaces it with a copy whose newlines are spaces, so
     * it must be set before wrapping and not changed afterwards without wrapping again.
     */
    private String text;
    /**
     * Page height in lines plus two, set by wrapText; paintText draws linesPerPage - 2 lines and
     * clips to linesPerPage - 3 full lines plus 3 pixels.
     */
    private int  linesPerPage;
    private int  lineTotal;
    /**
     * Direction (-1, 0 or 1) of the scroll key being held; paintText repeats it each frame until a
     * key release clears it.
     */
    private int  pendingScroll = 0;
    private int  scrollTimer = 0;
    /**
     * Start offsets of the wrapped lines in text, followed by the end offset and a -100 sentinel,
     * so 200 slots hold at most 198 lines.
     */
    private int[] lineOffsets;
    /**
     * Pixels moved per scroll step; scrollPos and maxScroll count in these steps.
     */
    private int  scrollStep = 5;
    private int  maxScroll = 0;
    private int  scrollPos = 0;
    /**
     * Highlighted row or item of the current screen; on the main bar this is the visible index,
     * before the hasSave shift.
     */
    private int  selectedItem;
    /**
     * Game type whose scores are shown, 0 or 1.
     */
    private int  selectedOption;
    private int  optionCount;
    /**
     * Intro frame counter: it starts at -20 and rises on every paint, so logos appear in the
     * negative frames and the bar slides in over frames 0 to 21.
     */
    private static int  introTick = -20;
    private static boolean introDone = false;
    private boolean leftArrowLit = false;
    private boolean rightArrowLit = false;
    private boolean needsLayout = true;
    /**
     * Panel animation shared by drawSmallMenuBorder and drawMenuBorder: keyPressed raises
     * firstFrame before a panel opens, animStep runs 1 to 4 over the opening frames, and
     * animCounter counts four more calls before animFinished is set.
     */
    private static boolean animFinished = true;
    public static boolean firstFrame = true;
    private static int  animStep = 1;
    private static int  animCounter = 0;
    public static Image backgroundImage;
    private Image logoImage;
    private static Image bottomBarImage;
    private static Image leftArrowImage;
    private static Image rightArrowImage;
    private static Image selectorImage;
    /**
     * Cached panel bitmaps; each is rebuilt on demand whenever it is null.
     */
    public static Image menuPanelImage = null;
    public static Image dialogPanelImage = null;
    private static int  animOffset;
    private static SoundPlayer music = new SoundPlayer("/music.mid");
    /**
     * Marquee state for drawScrollingText, shared by every caller: only one string scrolls at a
     * time, and a different string restarts at offset 0 going forward.
     */
    private static int  marqueeOffset = 0;
    private static int  marqueeDir = 1;
    private static String marqueeText = "";

    /**
     * Starts on the main bar with the first item highlighted. Images are loaded only while the
     * static fields are still null, so later instances reuse them; any exception during loading or
     * the music update is swallowed and construction still completes.
     */
    public MenuScreen(boolean hasSave) {
        this.hasSave      = hasSave;
        screenState       = 18;
        selectedItem      = 0;
        selectedOption    = 0;
        fromGame          = false;
        // Number of selectable levels for the current game type; refreshed whenever the game type
        // changes on the options screen.
        optionCount       = MainCanvas.levelsUnlocked[MainCanvas.gameType];
        lineOffsets       = new int[200];
        MainCanvas.instance.setProgress(30);
        try {
            if (backgroundImage == null) {
                backgroundImage = Image.createImage("/splash");
                bottomBarImage  = Image.createImage("/mi");
                MainCanvas.instance.setProgress(40);
                leftArrowImage  = Image.createImage("/arrl");
                rightArrowImage = Image.createImage("/arr");
                MainCanvas.instance.setProgress(50);
            }
            if (selectorImage == null) {
                selectorImage = Image.createImage("/r_t");
            }
            // Does nothing until the intro has finished, since updateMusic returns early before
            // then.
            updateMusic();
        } catch (Exception ex) {}
    }

    /**
     * Opens the score table in after-game mode: paint then replaces selectedOption with
     * lastGameType, the arrows are hidden, and the right soft key is labelled as menu and returns
     * to the first main-menu item.
     */
    public final void enterHiScores() {
        selectedOption = MainCanvas.gameType;
        fromGame = true;
        screenState = 13;
    }

    /**
     * Brings playback in line with MainCanvas.musicEnabled, doing nothing while input is locked or
     * before the intro ends. If play fails, the player is released, reloaded and tried once more;
     * if that also fails the player is dropped for good and music is switched off, after which the
     * star key and options can only keep it off.
     */
    public final void updateMusic() {
        if (music == null || inputLocked || !introDone) return;
        if (music.isSoundPlaying() && !MainCanvas.musicEnabled)
            music.stopSound();
        if (!music.isSoundPlaying() && MainCanvas.musicEnabled) {
            music.playSound(-1);
            if (!music.isSoundPlaying()) {
                music.releaseSound();
                music.loadSound();
                music.playSound(-1);
                if (!music.isSoundPlaying()) {
                    music.releaseSound();
                    music = null;
                    MainCanvas.musicEnabled = false;
                }
            }
        }
    }

    /**
     * Called once per frame; introTick advances on every call, also after the intro, and the
     * background is drawn first so each screen paints over it.
     */
    public final void paint(Graphics g) {
        introTick++;
        if (!introDone) { paintIntro(g); return; }
        g.drawImage(backgroundImage, 0, 0, 20);
        switch (screenState) {
            case 12: paintOptions(g);  break;
            case 13: paintScores(g);   break;
            case 14:
            case 15: paintText(g);     break;
            case 16:
            case 18: paintMenu(g);     break;
            case 17:
            case 19: paintQuestion(g);  break;
            case 20: paintQuestion(g);  break;
        }
    }

    /**
     * On frames -19 and -9 it fills the screen with one colour and centres the first or second
     * logo, loaded at that moment; the other negative frames draw nothing. From frame 0 to 21 the
     * bar rises 5 pixels a frame: at frame 0 its top is 105 pixels below its resting place
     * screenHeight - 30, and at frame 21 it arrives. At frame 21 the intro ends, the logo is
     * released and music may start.
     */
    private void paintIntro(Graphics g) {
        if (introTick < 0) {
            if (introTick == -19 || introTick == -9) {
                g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
                try { logoImage = Image.createImage(introTick < -10 ? "/l1" : "/l2"); }
                catch (IOException ex) {}
                g.setColor(0x006c);
                g.fillRect(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
                g.drawImage(logoImage, MainCanvas.screenWidth / 2,
                        (MainCanvas.screenHeight - logoImage.getHeight()) / 2, 17);
            }
        } else if (introTick <= 21) {
            g.drawImage(backgroundImage, 0, 0, 20);
            g.drawImage(bottomBarImage, MainCanvas.screenWidth / 2,
                    MainCanvas.screenHeight - 30 - 5 * (introTick - 21), 17);
        }
        if (introTick >= 21) { introDone = true; logoImage = null; updateMusic(); }
    }

    /**
     * Draws the bar with the label of selectedItem centred on it; a label wider than 70 pixels
     * becomes a marquee in a 68-pixel window. The arrow highlights come from the last key press
     * and are cleared on release.
     */
    private void paintMenu(Graphics g) {
        String label = getItemLabel(selectedItem);
        // Anchor 17 is HCENTER|TOP, 20 TOP|LEFT and 24 TOP|RIGHT, so the two arrow images sit 11
        // pixels inside the bar's left and right edges.
        g.drawImage(bottomBarImage, MainCanvas.screenWidth / 2, MainCanvas.screenHeight - 30, 17);
        if (leftArrowLit)
            g.drawImage(leftArrowImage,
                    (MainCanvas.screenWidth - bottomBarImage.getWidth()) / 2 + 11,
                    MainCanvas.screenHeight - 30 + 11, 20);
        if (rightArrowLit)
            g.drawImage(leftArrowImage,
                    (MainCanvas.screenWidth + bottomBarImage.getWidth()) / 2 - 11 + 1,
                    MainCanvas.screenHeight - 30 + 11, 24);
        g.setFont(labelFont);
        g.setColor(0);
        if (labelFont.stringWidth(label) > 70)
            drawScrollingText(g, label, MainCanvas.screenWidth / 2 - 34,
                    MainCanvas.screenHeight - 30 + 7, 68, 20, true);
        else
            g.drawString(label, MainCanvas.screenWidth / 2,
                    MainCanvas.screenHeight - 30 + 7, 17);
        // Small red markers in both bottom corners.
        drawArrow(g, 2,                  MainCanvas.screenHeight - 4);
        drawArrow(g, MainCanvas.screenWidth - 7, MainCanvas.screenHeight - 4);
    }

    /**
     * Nothing is drawn until the panel is fully open. Each row is a label plus its current value;
     * rows too wide for the space between the arrow images become marquees, and only the selected
     * row actually scrolls.
     */
    private void paintOptions(Graphics g) {
        if (!drawMenuBorder(g, 9, 40, 100)) return;
        String[] lines = new String[4];
        g.setFont(titleFont);
        g.setColor(0);
        g.drawString(GameMidlet.optionsTitle, MainCanvas.screenWidth / 2, 36, 17);
        g.setFont(valueFont);
        lines[0] = GameMidlet.optionGroup[0] + GameMidlet.onOffLabels[MainCanvas.musicEnabled  ? 0 : 1];
        lines[1] = GameMidlet.optionGroup[1] + GameMidlet.onOffLabels[MainCanvas.soundEnabled  ? 0 : 1];
        lines[2] = GameMidlet.optionGroup[2] + GameMidlet.gameTypeNames[MainCanvas.gameType];
        lines[3] = GameMidlet.optionGroup[3] + GameMidlet.languageCodes[MainCanvas.language];
        int rowHeight = valueFont.getHeight() + 2;
        // Centres the four rows in the 100-pixel panel below the title: title height 12 and
        // rowHeight 12 give 40 + 6 + 50 - 24 = 72.
        int startY    = 40 + titleFont.getHeight() / 2 + (100 / 2) - rowHeight * 4 / 2;
        // The arrows hug the selected row at half its width, capped at the available width, plus 4
        // pixels from the centre. With screenWidth 176, arrow width 5 and a 100-pixel row, the cap
        // is 136, arrowGap is 54, and the arrows sit at x 34 (right-anchored) and 142
        // (left-anchored).
        int arrowGap  = (MainCanvas.screenWidth - 18 - 12 - rightArrowImage.getWidth() - rightArrowImage.getWidth()
                         < valueFont.stringWidth(lines[selectedItem]))
                ? MainCanvas.screenWidth - 18 - 12 - rightArrowImage.getWidth() - rightArrowImage.getWidth()
                : valueFont.stringWidth(lines[selectedItem]);
        arrowGap = 4 + arrowGap / 2;
        g.drawImage(rightArrowImage, MainCanvas.screenWidth / 2 - arrowGap, startY + selectedItem * rowHeight + 2, 24);
        g.drawImage(rightArrowImage, MainCanvas.screenWidth / 2 + arrowGap, startY + selectedItem * rowHeight + 2, 20);
        for (int i = 0; i < lines.length; i++) {
            // The clip is reset for every row because drawScrollingText returns with its clip
            // still set when it does not scroll.
            g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
            int textWidth = valueFont.stringWidth(lines[i]);
            if (textWidth <= MainCanvas.screenWidth - 18 - 12 - 2 * rightArrowImage.getWidth())
                g.drawString(lines[i], MainCanvas.screenWidth / 2, startY + i * rowHeight, 17);
            else
                drawScrollingText(g, lines[i], 15 + rightArrowImage.getWidth(),
                        startY + i * rowHeight,
                        MainCanvas.screenWidth - 18 - 12 - rightArrowImage.getWidth() - rightArrowImage.getWidth(),
                        20, i == selectedItem);
        }
        MainCanvas.instance.drawSoftKeys(g, GameMidlet.changeLabel, GameMidlet.backLabel);
    }

    /**
     * Shows five names and scores for one game type. After a game the type is forced to
     * lastGameType on every frame and no arrows are drawn, since left or right changes would be
     * overwritten on the next paint.
     */
    private void paintScores(Graphics g) {
        if (fromGame) selectedOption = MainCanvas.lastGameType;
        if (!drawMenuBorder(g, 9, 40, 100)) return;
        int cx = MainCanvas.screenWidth / 2, y = 36;
        String title = GameMidlet.hiScoreLabel;
        g.setFont(titleFont);
        g.setColor(0);
        g.drawString(title, cx, y, 17);
        y += Fonts.fontLineHeight;
        String typeName = GameMidlet.gameTypeNames[selectedOption];
        g.drawString(typeName, cx, y, 17);
        if (!fromGame) {
            g.drawImage(rightArrowImage, cx - titleFont.stringWidth(typeName) / 2 - 1, y + 2, 24);
            g.drawImage(rightArrowImage, cx + titleFont.stringWidth(typeName) / 2 + 1, y + 2, 20);
        }
        y += Fonts.fontLineHeight + 2;
        g.setFont(itemFont);
        int rowH = itemFont.getHeight();
        for (int i = 0; i < 5; i++) {
            g.drawString(Integer.toString(i + 1) + ". " + MainCanvas.highScoreNames[selectedOption][i], 15, y, 20);
            // Scores are right-aligned 15 pixels from the right edge, matching the 15-pixel left
            // margin of the names.
            g.drawString("" + MainCanvas.highScores[selectedOption][i], MainCanvas.screenWidth - 9 - 6, y, 24);
            y += rowH;
        }
        MainCanvas.instance.drawSoftKeys(g, "",
                fromGame ? GameMidlet.menuLabel : GameMidlet.backLabel);
    }

    /**
     * Draws the help or about page. While a scroll key is held, keyPressed sets scrollTimer to 0,
     * the next frame makes it 1, and every later frame reaches 2, scrolls and drops back to 1, so
     * the step repeats on each frame after a one-frame pause.
     */
    private void paintText(Graphics g) {
        g.setFont(textFont);
        if (!drawMenuBorder(g, 9, 40, 100)) return;
        scrollTimer++;
        if (pendingScroll != 0 && scrollTimer == 2) { scrollTimer = 1; scroll(pendingScroll); }
        int y = 36;
        g.setFont(titleFont);
        g.setColor(0);
        g.drawString(screenState == 14 ? GameMidlet.helpLabel : GameMidlet.aboutLabel,
                MainCanvas.screenWidth / 2, y, 17);
        g.setFont(textFont);
        y += Fonts.fontLineHeight;
        // The clip keeps partly scrolled lines within the text area's vertical span below the
        // title.
        g.setClip(9, y, MainCanvas.screenWidth - 9 - 2, lineHeight * (linesPerPage - 3) + 3);
        for (int i = 0; i < linesPerPage - 2; i++) {
            try {
                g.drawString(text.substring(
                                lineOffsets[(scrollPos * scrollStep / lineHeight) + i],
                                lineOffsets[(scrollPos * scrollStep / lineHeight) + i + 1]),
                        15, y + i * lineHeight
                                - (scrollPos * scrollStep % lineHeight), 20);
            } catch (Exception ex) {}
        }
        g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
        // Scroll bar with maxScroll + 1 positions, passed 1-based because drawArrowBox counts from
        // 1.
        drawArrowBox(g, MainCanvas.screenWidth - 16, y, 4, 78, maxScroll + 1, scrollPos + 1);
        MainCanvas.instance.drawSoftKeys(g, "", GameMidlet.backLabel);
    }

    /**
     * Centres the wrapped question around y 75, the middle of the 70-pixel panel at y 40: 3 lines
     * of 12 pixels start at 75 - 18 - 5 = 52.
     */
    private void paintQuestion(Graphics g) {
        g.setFont(currentFont);
        if (!drawSmallMenuBorder(g, 9, 40, 70)) return;
        g.setColor(0);
        int y = 75 - lineTotal * lineHeight / 2 - 5;
        for (int i = 0; i < lineTotal; i++)
            g.drawString(text.substring(lineOffsets[i], lineOffsets[i + 1]),
                    MainCanvas.screenWidth / 2, y + i * lineHeight + 2, 17);
        MainCanvas.instance.drawSoftKeys(g, GameMidlet.yesLabel, GameMidlet.noLabel);
    }

    // Draws the panel of height h, opening it step by step; true once fully open.
    public static final boolean drawSmallMenuBorder(Graphics g, int x, int y, int h) {
        try {
            if (menuPanelImage == null) {
                menuPanelImage = Image.createImage(MainCanvas.screenWidth - 2 * x, h);
                Graphics dg = menuPanelImage.getGraphics();
                dg.setColor(0);
                dg.drawRect(0, 0, MainCanvas.screenWidth - 2 * x - 1, h - 1);
                dg.setColor(0xb6d8e3);
                dg.fillRect(1, 0, MainCanvas.screenWidth - 2 * x - 2, h - 1);
            }
            // A panel opens over three calls: firstFrame restarts at step 1, and every step below
            // 4 ends by incrementing animStep, so calls show steps 1, 2, 3 and then stay at 4. A
            // call that still sees step 1 without firstFrame jumps straight to 4.
            if (firstFrame) { firstFrame = false; animStep = 1; animFinished = false; }
            else if (animStep == 1) animStep = 4;
            if (animStep == 4 && !animFinished) {
                animCounter++;
                if (animCounter == 4) { animCounter = 0; animFinished = true; }
            }
            // The visible band is the panel minus slice * (4 - animStep) pixels at the top and
            // bottom: for h 70 the slice is 10, so step 1 shows 10 pixels around the middle, step
            // 3 shows 50 and step 4 all 70.
            int slice = h / 7;
            g.setClip(x, y + slice * (4 - animStep), MainCanvas.screenWidth - 2 * x,
                    h - 2 * slice * (4 - animStep));
            g.drawImage(menuPanelImage, x, y, 20);
            g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
            // Anchor 33 is HCENTER|BOTTOM, so the selector sits on the band's top edge, offset by
            // half of animOffset, and rides up as the panel opens.
            g.drawImage(selectorImage, MainCanvas.screenWidth / 2,
                    y + slice * (4 - animStep) + animOffset / 2, 33);
            // While the panel is still opening, the cached bitmap is cleared so the next call
            // rebuilds it, and false tells the caller to skip its contents this frame.
            if (animStep >= 4) return true;
            if (animStep++ < 4) menuPanelImage = null;
            return false;
        } catch (Exception ex) { MainCanvas.logError("Menu.drawMenuBorder()", ex); return true; }
    }

    // Same as drawSmallMenuBorder, but with a fixed panel height of 100.
    public static final boolean drawMenuBorder(Graphics g, int x, int y, int h) {
        try {
            if (dialogPanelImage == null) {
                dialogPanelImage = Image.createImage(MainCanvas.screenWidth - 2 * x, 100);
                Graphics dg = dialogPanelImage.getGraphics();
                dg.setColor(0);
                dg.drawRect(0, 0, MainCanvas.screenWidth - 2 * x - 1, 99);
                dg.setColor(0xb6d8e3);
                dg.fillRect(1, 0, MainCanvas.screenWidth - 2 * x - 2, 99);
            }
            // Shares firstFrame and animStep with drawSmallMenuBorder, so one opening sequence
            // serves whichever of the two is drawn.
            if (firstFrame) { firstFrame = false; animStep = 1; animFinished = false; }
            else if (animStep == 1) animStep = 4;
            if (animStep == 4 && !animFinished) {
                animCounter++;
                if (animCounter == 4) { animCounter = 0; animFinished = true; }
            }
            // With the fixed height the slice is 14: at y 40 the band is 16 pixels from y 82, then
            // 44 from 68, 72 from 54, and finally the full 40 to 140.
            int slice = 100 / 7;
            g.setClip(x, y + slice * (4 - animStep), MainCanvas.screenWidth - 2 * x,
                    100 - 2 * slice * (4 - animStep));
            g.drawImage(dialogPanelImage, x, y, 20);
            g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
            g.drawImage(selectorImage, MainCanvas.screenWidth / 2,
                    y + slice * (4 - animStep) + animOffset / 2, 33);
            if (animStep >= 4) return true;
            if (animStep++ < 4) dialogPanelImage = null;
            return false;
        } catch (Exception ex) { MainCanvas.logError("Menu.drawMenuBorder()", ex); return true; }
    }

    /**
     * Draws a vertical scroll bar: an up triangle at y, a down triangle height pixels lower, and a
     * thumb placed by current out of total, both counting from 1. The thumb is never shorter than
     * a third of height; for height 78 and total 10 it is 78 - 52*9/10 = 32 long, at offset 0 for
     * current 1 and 46 for current 10, so it ends exactly at 78.
     */
    private void drawArrowBox(Graphics g, int x, int y, int arrowSize, int height, int total, int current) {
        g.setColor(0);
        g.drawLine(x, y + arrowSize / 2, x + arrowSize, y + arrowSize / 2);
        g.drawLine(x, y + arrowSize / 2, x + arrowSize / 2, y);
        g.drawLine(x + arrowSize / 2, y, x + arrowSize, y + arrowSize / 2);
        g.drawLine(x, y + height + arrowSize / 2, x + arrowSize, y + height + arrowSize / 2);
        g.drawLine(x, y + height + arrowSize / 2, x + arrowSize / 2, y + height + arrowSize);
        g.drawLine(x + arrowSize / 2, y + height + arrowSize, x + arrowSize, y + height + arrowSize / 2);
        int segH = height / 3;
        g.drawRect(x, y + arrowSize / 2 + (height - segH) * (current - 1) / total,
                arrowSize, height - (height - segH) * (total - 1) / total);
    }

    /**
     * Red downward triangle, 6 pixels wide and 3 rows tall, with its top row at y.
     */
    private void drawArrow(Graphics g, int x, int y) {
        g.setColor(0xff0000);
        g.drawLine(x, y, x + 5, y);
        g.drawLine(x + 1, y + 1, x + 4, y + 1);
        g.drawLine(x + 2, y + 2, x + 3, y + 2);
    }

    /**
     * Moves by delta and clamps to 0..maxScroll. The tests look one step further ahead, so with
     * unit steps landing exactly on a bound also snaps to it: with maxScroll 20, 19 + 1 gives 20,
     * and 20 + 1 gives 21, which is pulled back to 20.
     */
    private void scroll(int delta) {
        scrollPos += delta;
        if (scrollPos + delta > maxScroll) scrollPos = maxScroll;
        if (scrollPos + delta < 0)         scrollPos = 0;
    }

    // Splits text into lines no wider than maxWidth; line starts go to lineOffsets.
    private void wrapText(Font font, int maxWidth, int maxHeight) {
        // linesPerPage is set here as a side effect; callers read it afterwards together with
        // lineTotal.
        linesPerPage = maxHeight / lineHeight + 2;
        char[] chars  = text.toCharArray();
        int line      = 1;
        int lastSpace = 0;
        int i         = 0;
        int charWidth = 0;
        lineOffsets[0] = 0;
        int totalLen = chars.length;
        while (true) {
            if (i >= totalLen) break;
            // A hyphen, period, at sign or comma right after the current character is counted too,
            // so it stays on the line with the word before it.
            int nextCharW = 0;
            if (i + 1 < totalLen && (chars[i + 1] == '-' || chars[i + 1] == '.'
                    || chars[i + 1] == '@' || chars[i + 1] == ',')) {
                nextCharW = font.charWidth(chars[i + 1]);
            }
            if (chars[i] == '\n' || chars[i] == ' ' || chars[i] == '-' || chars[i] == '.' || chars[i] == '@' || chars[i] == ',') {
                charWidth = font.charsWidth(chars, lineOffsets[line - 1],
                        i + 1 - lineOffsets[line - 1]);
                // If the text fits, only a newline forces a break, placed just after it; the
                // newline becomes a space so drawString shows no control character.
                if (charWidth + nextCharW < maxWidth) {
                    if (chars[i] == '\n') {
                        chars[i] = ' ';
                        lineOffsets[line] = i + 1;
                        line++;
                    }
                } else {
                    // Too wide: unless the previous break character sits one past the current line
                    // start, the line ends just after it; otherwise the scan runs ahead to the
                    // next break character and cuts there.
                    if (lineOffsets[line - 1] != lastSpace - 1) {
                        lineOffsets[line] = lastSpace + 1;
                    } else {
                        while (true) {
                            if (i >= totalLen) break;
                            if (chars[i] == ' ' || chars[i] == '-' || chars[i] == '.' || chars[i] == '@' || chars[i] == ',' || chars[i] == '\n') break;
                            i++;
                        }
                        lineOffsets[line] = i;
                    }
                    line++;
                    // A new line that would begin with a space skips that space.
                    if (chars[lineOffsets[line - 1]] == ' ')
                        lineOffsets[line - 1]++;
                }
                lastSpace = i;
            }
            // Newlines are turned into spaces on every path before moving on.
            if (chars[i] == '\n') chars[i] = ' ';
            i++;
        }
        // lineTotal counts the lines; the end offset closes the last line, and the -100 sentinel
        // after it makes any slice past the text throw.
        lineTotal = line;
        System.out.println(lineTotal + "");
        lineOffsets[lineTotal]     = totalLen;
        lineOffsets[lineTotal + 1] = -100;
        // text now holds the converted copy, so later slicing by lineOffsets matches it.
        text = new String(chars);
    }

    /**
     * Draws str clipped to a maxWidth-wide window at x. Without scrolling it draws once and
     * returns with that clip still set. With scrolling, the shared offset moves one pixel per
     * call, reverses once the text's right end is within maxWidth - 1 of the window, and reverses
     * again below 0: a 100-pixel text in a 68-pixel window runs forward to 34, back to -1, then
     * forward again.
     */
    public static final void drawScrollingText(Graphics g, String str, int x, int y,
                                               int maxWidth, int alignment, boolean shouldScroll) {
        int textWidth = g.getFont().stringWidth(str);
        g.setClip(x, 0, maxWidth, MainCanvas.screenHeight);
        if (!shouldScroll) {
            g.drawString(str, x, y, alignment);
            return;
        }
        if (!marqueeText.equals(str)) {
            marqueeText   = new String(str);
            marqueeOffset = 0;
            marqueeDir    = 1;
        }
        marqueeOffset += marqueeDir;
        if (marqueeDir == 1) {
            if (textWidth - marqueeOffset < maxWidth - 1) marqueeDir = -1;
        } else {
            if (marqueeOffset < 0) marqueeDir = 1;
        }
        g.drawString(str, x - marqueeOffset, y, alignment);
        g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
    }

    /**
     * On the main bar the visible index is shifted by one when there is no save, so index 0 then
     * gives the new-game label; any screenState other than 18 or 16 gives null.
     */
    private String getItemLabel(int index) {
        String label = null;
        if (screenState == 18) {
            switch (index + (hasSave ? 0 : 1)) {
                case 0: label = GameMidlet.continueLabel; break;
                case 1: label = GameMidlet.newGameLabel;  break;
                case 2: label = GameMidlet.optionsTitle;  break;
                case 3: label = GameMidlet.hiScoreLabel;  break;
                case 4: label = GameMidlet.helpLabel;      break;
                case 5: label = GameMidlet.aboutLabel;    break;
                case 6: label = GameMidlet.exitLabel;     break;
            }
        } else if (screenState == 16) {
            label = GameMidlet.levelNames[index];
        }
        return label;
    }

    /**
     * Handles one key event and returns 0 to stay in the menu; the results 3, 4 and 5 are returned
     * only after music has been stopped, when a player exists. Key releases arrive with pressed
     * false and only clear the arrow highlights and any held scroll.
     */
    public final int keyPressed(int keyCode, int gameAction, boolean pressed) {
        // The star key toggles music on any screen, even during the intro; once the player has
        // been dropped it can only switch music off.
        if (keyCode == Canvas.KEY_STAR && pressed) {
            if (music != null) { MainCanvas.musicEnabled = !MainCanvas.musicEnabled; updateMusic(); }
            else MainCanvas.musicEnabled = false;
            return 0;
        }
        if (!pressed || !introDone) {
            rightArrowLit = false;
            leftArrowLit  = false;
            pendingScroll = 0;
            return 0;
        }
        // While input is locked, only the right soft key is accepted, and it unlocks input and
        // resumes music.
        if (inputLocked) {
            if (keyCode == MainCanvas.softKeyRight) resumeMusic();
            return 0;
        }
        switch (screenState) {
            case 12:
                if (keyCode == Canvas.KEY_NUM2 || gameAction == Canvas.UP) {
                    selectedItem--;
                    if (selectedItem < 0) selectedItem = 3;
                }
                if (keyCode == Canvas.KEY_NUM8 || gameAction == Canvas.DOWN) {
                    selectedItem++;
                    if (selectedItem >= 4) selectedItem = 0;
                }
                // Fire, 5, 6, right or the left soft key step the selected value forward, and 4 or
                // left step it back; music and sound toggle either way, the game type wraps over
                // 0..1 and the language over all language codes.
                if (keyCode == Canvas.KEY_NUM6 || keyCode == MainCanvas.softKeyLeft || keyCode == Canvas.KEY_NUM5 || gameAction == Canvas.FIRE || gameAction == Canvas.RIGHT) {
                    rightArrowLit = true;
                    switch (selectedItem) {
                        case 0: if (music != null) { MainCanvas.musicEnabled = !MainCanvas.musicEnabled; updateMusic(); } break;
                        case 1: MainCanvas.soundEnabled = !MainCanvas.soundEnabled; break;
                        case 2:
                            MainCanvas.gameType++;
                            if (MainCanvas.gameType >= 2) MainCanvas.gameType = 0;
                            // The level count follows the game type, so the level list stays in
                            // range.
                            optionCount = MainCanvas.levelsUnlocked[MainCanvas.gameType];
                            break;
                        case 3:
                            MainCanvas.language++;
                            if (MainCanvas.language >= GameMidlet.languageCodes.length) MainCanvas.language = 0;
                            GameMidlet.applyLanguage();
                            break;
                    }
                }
                if (keyCode == Canvas.KEY_NUM4 || gameAction == Canvas.LEFT) {
                    leftArrowLit = true;
                    switch (selectedItem) {
                        case 0: if (music != null) { MainCanvas.musicEnabled = !MainCanvas.musicEnabled; updateMusic(); } break;
                        case 1: MainCanvas.soundEnabled = !MainCanvas.soundEnabled; break;
                        case 2:
                            MainCanvas.gameType--;
                            if (MainCanvas.gameType < 0) MainCanvas.gameType = 1;
                            optionCount = MainCanvas.levelsUnlocked[MainCanvas.gameType];
                            break;
                        case 3:
                            MainCanvas.language--;
                            if (MainCanvas.language < 0) MainCanvas.language = GameMidlet.languageCodes.length - 1;
                            GameMidlet.applyLanguage();
                            break;
                    }
                }
                if (keyCode == MainCanvas.softKeyRight) {
                    // Going back highlights Options on the main bar (visible index 2 with a save,
                    // 1 without), and settings are saved on leaving.
                    selectedItem = hasSave ? 2 : 1;
                    screenState  = 18;
                    MainCanvas.saveSettings();
                }
                break;
            case 13:
                if (keyCode == Canvas.KEY_NUM6 || gameAction == Canvas.RIGHT) {
                    rightArrowLit = true;
                    selectedOption++;
                    if (selectedOption >= 2) selectedOption = 0;
                }
                if (keyCode == Canvas.KEY_NUM4 || gameAction == Canvas.LEFT) {
                    leftArrowLit = true;
                    selectedOption--;
                    if (selectedOption < 0) selectedOption = 1;
                }
                if (keyCode == MainCanvas.softKeyRight) {
                    // Going back highlights the first item after a game, otherwise High Scores
                    // (visible index 3 or 2).
                    selectedItem = fromGame ? 0 : (hasSave ? 3 : 2);
                    screenState  = 18;
                }
                break;
            case 14:
            case 15:
                // Scrolls once now and leaves pendingScroll set, so paintText keeps repeating the
                // step until release.
                if (keyCode == Canvas.KEY_NUM8 || gameAction == Canvas.DOWN) { pendingScroll = 1;  scrollTimer = 0; scroll(pendingScroll); }
                if (keyCode == Canvas.KEY_NUM2 || gameAction == Canvas.UP) { pendingScroll = -1; scrollTimer = 0; scroll(pendingScroll); }
                if (keyCode == MainCanvas.softKeyRight) {
                    // Going back highlights Help (4 or 3), or About one place further right.
                    selectedItem = (hasSave ? 4 : 3) + (screenState == 15 ? 1 : 0);
                    screenState  = 18;
                }
                break;
            case 16:
                // Starting a level returns 3, with the chosen level index left in selectedItem.
                if (keyCode == MainCanvas.softKeyLeft || keyCode == Canvas.KEY_NUM5 || gameAction == Canvas.FIRE) {
                    if (music != null) music.stopSound();
                    return 3;
                }
                if (keyCode == Canvas.KEY_NUM2 || gameAction == Canvas.UP) {
                    selectedItem--;
                    // Up and down wrap over the optionCount unlocked levels.
                    if (selectedItem < 0) selectedItem = optionCount - 1;
                }
                if (keyCode == Canvas.KEY_NUM8 || gameAction == Canvas.DOWN) {
                    selectedItem++;
                    if (selectedItem >= optionCount) selectedItem = 0;
                }
                if (keyCode == MainCanvas.softKeyRight) {
                    // Going back highlights New Game: visible index 1 with a save, 0 without.
                    selectedItem = hasSave ? 1 : 0;
                    screenState  = 18;
                }
                break;
            case 17:
                // Yes stops and releases music and returns 5; no goes back to the main bar with
                // the same item highlighted.
                if (keyCode == MainCanvas.softKeyLeft) {
                    if (music != null) { music.stopSound(); music.releaseSound(); }
                    return 5;
                }
                if (keyCode == MainCanvas.softKeyRight) screenState = 18;
                break;
            case 18:
                // Opening any entry resets the text scroll, forces a fresh layout and restarts the
                // panel animation; the switch works on the logical index, with Continue at 0 even
                // when it is hidden.
                if (keyCode == MainCanvas.softKeyLeft || keyCode == Canvas.KEY_NUM5 || gameAction == Canvas.FIRE) {
                    scrollPos    = 0;
                    needsLayout  = true;
                    firstFrame   = true;
                    selectedOption = MainCanvas.lastGameType;
                    switch (selectedItem + (hasSave ? 0 : 1)) {
                        case 0:
                            if (music != null) music.stopSound();
                            return 4;
                        case 1:
                            // Preselects the last unlocked level.
                            selectedItem = optionCount - 1;
                            if (hasSave) {
                                text = GameMidlet.overwriteWarning;
                                if (needsLayout) {
                                    // Texts longer than 35 characters use the system bold small
                                    // font, shorter ones Fonts.boldSmallFontB, and lineHeight
                                    // follows that font.
                                    currentFont = text.length() > 35
                                            ? Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL)
                                            : Fonts.boldSmallFontB;
                                    lineHeight = currentFont.getHeight();
                                    wrapText(currentFont, MainCanvas.screenWidth - 18 - 20, 70);
                                    needsLayout = false;
                                }
                                // With a save, New Game first asks whether to overwrite it on
                                // screen 19; without one it returns 3 straight away.
                                screenState = 19;
                            } else {
                                if (music != null) music.stopSound();
                                return 3;
                            }
                            break;
                        case 2:
                            selectedItem = 0;
                            screenState  = 12;
                            break;
                        case 3:
                            fromGame       = false;
                            selectedOption = MainCanvas.gameType;
                            screenState    = 13;
                            break;
                        case 4:
                            text = GameMidlet.helpText;
                            if (needsLayout) {
                                MainCanvas.instance.setProgress(20);
                                lineHeight = textFont.getHeight() + 1;
                                // The page is wrapped to screenWidth - 34 pixels, and maxScroll
                                // turns the lines beyond one page into scroll steps: lineHeight 12
                                // gives linesPerPage 10, so 30 lines yield (30 - 10 + 3) * 12 / 5
                                // + 1 = 56.
                                wrapText(textFont, MainCanvas.screenWidth - 12 - 18 - 4, 100);
                                MainCanvas.instance.setProgress(90);
                                maxScroll   = (lineTotal - linesPerPage + 3) * lineHeight / scrollStep + 1;
                                scrollPos   = 0;
                                needsLayout = false;
                                MainCanvas.instance.setProgress(100);
                            }
                            screenState = 14;
                            break;
                        case 5:
                            text = GameMidlet.copyrightText;
                            if (needsLayout) {
                                MainCanvas.instance.setProgress(20);
                                lineHeight = textFont.getHeight() + 1;
                                wrapText(textFont, MainCanvas.screenWidth - 12 - 18 - 4, 100);
                                MainCanvas.instance.setProgress(90);
                                maxScroll   = (lineTotal - linesPerPage + 3) * lineHeight / scrollStep + 1;
                                scrollPos   = 0;
                                needsLayout = false;
                                MainCanvas.instance.setProgress(100);
                            }
                            screenState = 15;
                            break;
                        case 6:
                            text = GameMidlet.exitQuestion;
                            if (needsLayout) {
                                currentFont = text.length() > 35
                                        ? Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL)
                                        : Fonts.boldSmallFontB;
                                lineHeight = currentFont.getHeight();
                                // The Exit item wraps the question to screenWidth - 28 pixels
                                // within a height of 66.
                                wrapText(currentFont, MainCanvas.screenWidth - 18 - 10, 66);
                                needsLayout = false;
                            }
                            screenState = 17;
                            break;
                    }
                }
                // Left and right wrap over seven items with a save and six without.
                if (keyCode == Canvas.KEY_NUM4 || gameAction == Canvas.LEFT) {
                    leftArrowLit = true;
                    selectedItem--;
                    if (selectedItem < 0) selectedItem = 5 + (hasSave ? 1 : 0);
                }
                if (keyCode == Canvas.KEY_NUM6 || gameAction == Canvas.RIGHT) {
                    rightArrowLit = true;
                    selectedItem++;
                    if (selectedItem >= 6 + (hasSave ? 1 : 0)) selectedItem = 0;
                }
                // The right soft key asks the exit question from any main-menu item; this path
                // wraps 4 pixels wider than the Exit item does.
                if (keyCode == MainCanvas.softKeyRight) {
                    needsLayout  = true;
                    firstFrame   = true;
                    text = GameMidlet.exitQuestion;
                    if (needsLayout) {
                        currentFont = text.length() > 35
                                ? Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL)
                                : Fonts.boldSmallFontB;
                        lineHeight = currentFont.getHeight();
                        wrapText(currentFont, MainCanvas.screenWidth - 18 - 6, 66);
                        needsLayout = false;
                    }
                    screenState = 17;
                }
                break;
            case 19:
                // Yes returns 3, as New Game does without a save; no highlights New Game again.
                if (keyCode == MainCanvas.softKeyLeft) {
                    if (music != null) music.stopSound();
                    return 3;
                }
                if (keyCode == MainCanvas.softKeyRight) {
                    selectedItem = 1;
                    screenState  = 18;
                }
                break;
            case 20:
                // Yes resets the high scores; either answer goes back to the score table.
                if (keyCode == MainCanvas.softKeyLeft) {
                    MainCanvas.resetHighScores();
                    screenState = 13;
                }
                if (keyCode == MainCanvas.softKeyRight) screenState = 13;
                break;
        }
        return 0;
    }

    /**
     * Stops music and any held scroll, unless input is locked.
     */
    public final void pauseMusic() {
        if (!inputLocked) { pendingScroll = 0; if (music != null) music.stopSound(); }
    }

    /**
     * Unlocks input and restarts music only when it is enabled, a player exists and the intro is
     * over.
     */
    public final void resumeMusic() {
        inputLocked = false;
        if (music != null && MainCanvas.musicEnabled && introDone) music.playSound(-1);
    }

    /**
     * Stops and releases the player but keeps the reference, so a later updateMusic tries play
     * again and reloads the player if that fails.
     */
    public final void silenceMusic() {
        if (music != null) { music.stopSound(); music.releaseSound(); }
    }
}
