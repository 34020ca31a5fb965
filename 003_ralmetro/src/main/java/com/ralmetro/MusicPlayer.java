/*
 * Wraps one MIDI Player built from a resource stream. start creates, realizes and prefetches it
 * with a loop count but does not begin playback. GameCanvas uses player, volumeControl and isSound
 * directly to stop it, set its volume and restart it.
 */
package com.ralmetro;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

final class MusicPlayer {
	
	
	Player player;
   
    VolumeControl volumeControl;

	public int isSound = 1;

    public MusicPlayer(final RollandRun owner) {
        super();
    }

    public final void start(final String fileName, final int loopCount) {
        try {
            // Failures are printed and leave player as it was before the call.
            player = Manager.createPlayer(getClass().getResourceAsStream( fileName), "audio/midi");
            player.setLoopCount(loopCount);
            player.realize();
            player.prefetch();
        } catch(Exception e) {
        	e.printStackTrace();
        }
    }

}
