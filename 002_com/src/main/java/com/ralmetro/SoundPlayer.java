package com.ralmetro;

import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * This holds the player and volume that RaceCanvas creates and drives. isSound == 1 lets
 * controlSound(2) start playback.
 */
final class SoundPlayer {
    Player player;
    VolumeControl volume;
    public int isSound = 1;

    public SoundPlayer(BusRace midlet) {
    }
}
