/*
 * Holds shared MIDP Font constants, each the system face at small size in bold or plain style,
 * created once when the class initializes, plus a line height derived from the bold small font.
 */
import javax.microedition.lcdui.Font;

public final class Fonts {
    
    public final static Font boldSmallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL );
    /**
     * Static fields initialize in textual order, so boldSmallFont must stay above this line; two
     * pixels of spacing are added, so a 12-pixel font gives 14.
     */
    public final static int fontLineHeight = boldSmallFont.getHeight() + 2;
    public final static Font boldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL );
    
    public final static Font plainSmallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,Font.SIZE_SMALL );
    public final static Font plainSmallFontB = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,Font.SIZE_SMALL );
    public final static Font plainSmallFontC  = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,Font.SIZE_SMALL );
    
    public final static Font  boldSmallFontB = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL );
    public final static Font boldSmallFontC = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,   Font.SIZE_SMALL );
    
    
    
    public final static Font boldSmallFontD = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,  Font.SIZE_SMALL );
    public final static Font boldSmallFontE = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,   Font.SIZE_SMALL );
    
    
}
