package com.ralmetro;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

class SoundHandler {

	HungryChicken md;

	Player animalSound;
	VolumeControl vc;

	InputStream startingTune;

	byte[] startingBytes;

	int crossedbullet = 0;

	public int isSound;

	public SoundHandler(HungryChicken md) {
		this.md = md;
		isSound = 1;
	}

	public void playSound(int loop) {
		// The volume is set even when sound is off; without a player or its volume control the
		// sound is skipped.
		try {
			vc = (VolumeControl) (animalSound.getControl("VolumeControl"));
			vc.setLevel(100);
		} catch (Exception e) {
		}
		if (isSound == 1 ) {

			try {
				// Stopping first makes a replay restart the clip.
				animalSound.stop();
				animalSound.setLoopCount(loop);
				animalSound.start();
			} catch (Exception e) {
			}

		}
	}

	public void stopSound() {
		try {
			animalSound.stop();
		} catch (Exception e) {
		}

	}

	/**
	 * Loads a sound resource into the player.
	 * 
	 * @param resourceName
	 *            path of the sound resource
	 * @param type
	 *            1 for wav, 2 for mp3
	 */
	void loadSound(String resourceName, int type) {
		try {
			String contentType = "";
			if (type == 1) {
				contentType = "audio/wav";
			} else if (type == 2) {
				contentType = "audio/mp3";

			}

			// type values other than 1 or 2 pass an empty content type to the player.
			animalSound = Manager.createPlayer(getClass()
					.getResourceAsStream(resourceName), contentType);
			animalSound.setLoopCount(1);
			// Realizing and prefetching here shortens the delay before the first play.
			animalSound.realize();
			
			animalSound.prefetch();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
