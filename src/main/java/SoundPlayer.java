/*
 * Wraps one audio resource behind either the Nokia Sound API or an MMAPI Player. The back end is
 * chosen once in the constructor from the file extension and the platform property. The
 * constructor loads the resource at once, then playSound, stopSound and isSoundPlaying act on
 * whichever back end was loaded, and releaseSound frees it. Each method catches its exceptions and
 * prints a short console message instead of throwing.
 */
import com.nokia.mid.sound.Sound;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class SoundPlayer {
    /**
     * Platform name read once per instance. It is compared in the constructor to force the Nokia
     * back end on one device.
     */
    private String platform = System.getProperty("microedition.platform");
    
    private String mimeType;
    private String resourceName;
    private Sound nokiaSound = null;
    private Player player;
    private boolean isMidi = false;
    /**
     * When true, every method takes the Nokia branch, and that branch does nothing for MIDI files.
     */
    private boolean useNokiaSound = false;
    
    public SoundPlayer(String resourceName) {
        
        this.resourceName = resourceName;
        
        // The extension picks the MIME type for MMAPI. An .ott file switches to the Nokia back end
        // and gets no MIME type, and other extensions leave mimeType null.
        if (resourceName.endsWith(".amr")) { mimeType = "audio/amr"; }
        else if (resourceName.endsWith(".wav")) {  mimeType = "audio/wav" ;  }
        else if (resourceName.endsWith(".mid")) { isMidi = true; mimeType = "audio/midi"; }
        else if (resourceName.endsWith(".ott")) {   useNokiaSound = true; }
        
        // On this one platform, every file goes through the Nokia Sound API whatever its
        // extension.
        if ("Nokia7650".equals(platform)) { useNokiaSound = true; }
        
        loadSound();
    }
    
    public final void loadSound() { // Sound loading
        
        // The name goes unchanged to Class.getResourceAsStream. A missing resource gives a null
        // stream, and the first use of it is caught below.
        InputStream is = ( new Object() ).getClass().getResourceAsStream(resourceName);
        
        try {
            
            if (useNokiaSound) {
                
                if (!isMidi) {
                    // Read the whole tone resource into an exactly sized buffer
                    try {
                        // A single read of at most 15000 bytes, trimmed to the count it returned.
                        // For example, a 900-byte tone gives n = 900 and a 900-byte realBuf. An
                        // empty stream returns -1, and the array creation then throws, which is
                        // caught here.
                        byte buf[] = new byte[15000]; int n;
                        
                        n = is.read(buf, 0, buf.length);
                        byte realBuf[] = new byte[n];
                        System.arraycopy(buf, 0, realBuf, 0, n);
                        
                        nokiaSound = new Sound(realBuf, Sound.FORMAT_TONE);
                        nokiaSound.init(realBuf, Sound.FORMAT_TONE);
                    } catch (Exception e) {
                        System.out.println("There!!!!!!!!!!!!!!!!!");
                        e.printStackTrace();
                    }
                }
            } else {
                
                // realize and then prefetch get the player's resources ready now, so the first
                // start does not pay that cost.
                player = Manager.createPlayer(is, mimeType);
                player.realize();
                player.prefetch();
                
            }
        } catch (Exception e) { System.out.println("initSound exc");
        }
        
    } //end - loadSound
    
    /**
     * After release the back-end object is gone, so loadSound has to run again before the sound
     * can play.
     */
    public final void releaseSound() { // Sound closing
        try {
            if (useNokiaSound) {
                if (! isMidi) {
                    nokiaSound.stop();
                    nokiaSound.release();
                    nokiaSound = null;
                }
            } else {
                if (player != null) {
                    player.stop();
                    player.deallocate();
                    
                    player.close();
                    player = null;
                }
            }
        } catch (Exception e) {
            System.out.println("closeSound exc");
        }
    } //end - releaseSound
    
    /**
     * looping is passed to Sound.play or to Player.setLoopCount. For MMAPI, -1 loops without end
     * and 0 throws, which is caught. A sound that is already playing is left running instead of
     * being restarted.
     */
    public final void playSound(int looping) { // Sound playing
        try {
            if (useNokiaSound) {
                if (! isMidi) {
                    if (nokiaSound.getState() != Sound.SOUND_PLAYING) {
                        nokiaSound.play(looping);
                    }
                }
            } else {
                if (player != null) {
                    if (player.getState() != Player.STARTED) {
                        player.setLoopCount(looping);
                        player.start();
                    }
                }
            }
        } catch (Exception e) {
            System.out.println("playSound exc");
        }
    } //end - playSound
    
    /**
     * Stops the sound only if it is playing, so calling it on an idle sound changes nothing.
     */
    public final void stopSound() { // Stop the sound after a playing
        try {
            if (useNokiaSound) {
                if (! isMidi) {
                    if (nokiaSound.getState() == Sound.SOUND_PLAYING) {
                        nokiaSound.stop(); }
                }
            } else {
                if (player.getState() == Player.STARTED) {
                    player.stop();
                }
            }
        } catch (Exception e) {
            System.out.println("stopSound exc");
        }
    } //end - stopSound
    
    /**
     * Always false for a MIDI file on the Nokia back end or an MMAPI player that was never
     * created, because nothing is loaded in those cases.
     */
    public final boolean isSoundPlaying() { // Return true if the sound is playing
        try {
            if (useNokiaSound)  {
                if (! isMidi) {
                    if (nokiaSound.getState() == Sound.SOUND_PLAYING) {
                        return true; }
                } return false;
            } else {
                if(player == null) {
                    return false;
                }
                if (player.getState() == Player.STARTED) {
                    return true;
                } return false;
            }
        } catch (Exception e) { System.out.println("isSoundPlaying exc");
        }
        return false;
    } //end - isSoundPlaying
    
}
