/*
 * A static holder for the sound effect keys and for one SoundPlayer shared by every screen.
 * setSoundPlayer must run before any call to getSoundPlayer, which returns null until then.
 */
package com.sytera.yetislide;

import com.sytera.sound.SoundPlayer;

/**
 * Sound effect keys and the game's SoundPlayer. The keys are separate from the music keys.
 */
public class AVSound {

    /**
     * The keys run from 0 to 6 with no gaps or repeats.
     */
    public static final int JUMP_UP = 0;
    public static final int DROP_DOWN = 1;
    public static final int HIT_BIRD = 2;
    public static final int BIRD_FLUSTERED = 3;
    public static final int DEATH = 4;
    public static final int ACHIEVEMENT = 5;
    public static final int MENU_CHANGE = 6;

    private static SoundPlayer m_SoundPlayer;

    public static void setSoundPlayer(SoundPlayer player) {
        m_SoundPlayer = player;
    }

    public static SoundPlayer getSoundPlayer() {
        return m_SoundPlayer;
    }
}
