package com.sytera.core;

import com.sytera.scene.transitions.CodeOnEndOfTransition;
import com.sytera.sound.SoundPlayer;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The Game class
 * <p>
 * Sets up the display within the GDX framework and contains management for the game
 */
public abstract class AVGame implements ApplicationListener, InputProcessor {

    /**
     * ACTUAL_* hold device pixels. SCREEN_* hold game units, with the short side fixed at 720 and
     * the long side scaled to keep the aspect ratio.
     */
    protected static int ACTUAL_SCREEN_WIDTH = 1280;
    protected static int ACTUAL_SCREEN_HEIGHT = 720;
    public static boolean m_Landscape = false;
    protected AVScreen m_Screen;
    protected SoundPlayer m_SoundPlayer;
    protected AndroidActivityBase m_Base;
    private boolean m_BackPressed = false;

    private final List<CodeOnEndOfTransition> m_Delayed = Collections.synchronizedList(new ArrayList<CodeOnEndOfTransition>());

    private static final String TAG = "Game";

    private static int SCREEN_WIDTH = 1280;
    private static int SCREEN_HEIGHT = 720;

    /**
     * Gets the Screen Width
     *
     * @return Screen Width
     */
    public static int getScreenWidth() {
        return SCREEN_WIDTH;
    }

    /**
     * Gets the Screen Height
     *
     * @return Screen Height
     */
    public static int getScreenHeight() {
        return SCREEN_HEIGHT;
    }

    /**
     * Gets the Actual Screen Width
     *
     * @return Actual Screen Width
     */
    public static int getActualScreenWidth() {
        return ACTUAL_SCREEN_WIDTH;
    }

    /**
     * Gets the Actual Screen Height
     *
     * @return Actual Screen Height
     */
    public static int getActualScreenHeight() {
        return ACTUAL_SCREEN_HEIGHT;
    }

    /**
     * Converts a X position of a game entity to a X position on screen
     *
     * @param xPos X position of game entity
     * @return X position on screen
     */
    public static float convertGameXToScreenX(float xPos) {
        // Game x has its origin at the screen centre. With SCREEN_WIDTH 1280 and
        // ACTUAL_SCREEN_WIDTH 1920, x=0 gives (0+640)/1280*1920 = 960.
        return (xPos + SCREEN_WIDTH / 2f) / SCREEN_WIDTH * ACTUAL_SCREEN_WIDTH;
    }

    /**
     * Converts a Y position of a game entity to a Y position on screen
     *
     * @param yPos Y position of game entity
     * @return Y position on screen
     */
    public static float convertGameYToScreenY(float yPos) {
        // Game y points up and screen y points down, hence the negation. With SCREEN_HEIGHT 720
        // and ACTUAL_SCREEN_HEIGHT 1080, y=360 gives (-360+360)/720*1080 = 0, the top edge.
        return (yPos * -1f + SCREEN_HEIGHT / 2f) / SCREEN_HEIGHT * ACTUAL_SCREEN_HEIGHT;
    }

    /**
     * Sets the screen size
     *
     * @param width  Screen Width
     * @param height Screen Height
     */
    public static void setScreenSize(int width, int height) {
        // m_Landscape must be set before this call. ACTUAL_SCREEN_WIDTH ends up as the longer side
        // in landscape and ACTUAL_SCREEN_HEIGHT in portrait, whatever order width and height
        // arrive in.
        if (m_Landscape) {
            ACTUAL_SCREEN_WIDTH = width;
            ACTUAL_SCREEN_HEIGHT = height;

            if (ACTUAL_SCREEN_WIDTH < ACTUAL_SCREEN_HEIGHT) {
                int temp = ACTUAL_SCREEN_HEIGHT;
                ACTUAL_SCREEN_HEIGHT = ACTUAL_SCREEN_WIDTH;
                ACTUAL_SCREEN_WIDTH = temp;
            }


            SCREEN_HEIGHT = 720;
            // getSizeRatio reads the ACTUAL_* values, so they must be assigned first. For
            // 1920x1080 the ratio is 1280/1920 ≈ 0.667, and SCREEN_WIDTH = (int)(1920*0.667) =
            // 1280.
            float sizeRatio = AVGame.getSizeRatio();

            System.out.println("SIZE " + width + " " + height + " " + sizeRatio);

            SCREEN_WIDTH = (int) (width * sizeRatio);
        } else {
            ACTUAL_SCREEN_WIDTH = width;
            ACTUAL_SCREEN_HEIGHT = height;

            if (ACTUAL_SCREEN_HEIGHT < ACTUAL_SCREEN_WIDTH) {
                int temp = ACTUAL_SCREEN_HEIGHT;
                ACTUAL_SCREEN_HEIGHT = ACTUAL_SCREEN_WIDTH;
                ACTUAL_SCREEN_WIDTH = temp;
            }


            SCREEN_WIDTH = 720;
            float sizeRatio = AVGame.getSizeRatio();
            // For 1080x1920 the ratio is 720/1080 ≈ 0.667, and SCREEN_HEIGHT = (int)(1920*0.667) =
            // 1280. The cast truncates.
            SCREEN_HEIGHT = (int) (height * sizeRatio);
        }
    }

    /**
     * Gets the difference between actual screen size and the game screen size.
     *
     * @return Screen Ratio
     */
    public static float getSizeRatio() {
        // The ratio maps the long side to 1280 in landscape and the short side to 720 in portrait.
        // A zero dimension gives an infinite float rather than an exception.
        float sizeRatio;
        if (m_Landscape) {
            sizeRatio = 1280f / ACTUAL_SCREEN_WIDTH;
        } else {
            sizeRatio = 720f / ACTUAL_SCREEN_WIDTH;
        }
        return sizeRatio;
    }

    /**
     * Creates an AVGame
     *
     * @param base        Native Base to be used
     * @param soundPlayer SoundPlayer for handling music and sound effects
     */
    public AVGame(AndroidActivityBase base, SoundPlayer soundPlayer) {
        m_SoundPlayer = soundPlayer;
        m_Base = base;
    }

    /**
     * Gets the Native Base
     *
     * @return Native Base
     */
    public AndroidActivityBase getBase() {
        return m_Base;
    }

    /**
     * Sets the current AVScreen
     *
     * @param newScreen An AVScreen to be set
     */
    public void setScreen(AVScreen newScreen) {
        // m_Screen must already exist, so this is only valid after create(). The old screen is
        // paused and disposed before the swap.
        getBase().getNativeControlManager().establishScreenSize();
        m_Screen.pause();
        m_Screen.dispose();
        m_Screen = newScreen;
    }

    /**
     * Sets the SoundPlayer
     *
     * @param s SoundPlayer
     */
    public void setSoundPlayer(SoundPlayer s) {
        m_SoundPlayer = s;
    }

    /**
     * Gets the SoundPlayer
     *
     * @return SoundPlayer
     * @deprecated
     */
    @Deprecated
    public SoundPlayer getSoundPlayer() {
        return m_SoundPlayer;
    }

    /**
     * Gets the StartScreen
     *
     * @return StartScreen
     */
    public abstract AVScreen getStartScreen();

    /**
     * Save Game Data
     */
    public abstract void save();

    /**
     * Called when the Application is first created.
     */
    public void create() {
        Gdx.input.setInputProcessor(this);
        // The back key is kept from the system so render can route it to the screen.
        Gdx.input.setCatchBackKey(true);
        m_Screen = getStartScreen();

    }

    /**
     * Resize the Application according to specified width and height.
     *
     * @param width  Width to set as
     * @param height Height to set as
     */
    public void resize(int width, int height) {

    }

    /**
     * Called when the Application is resumed from a paused state.
     */
    public void resume() {
        if (m_Screen != null)
            m_Screen.resume();
        if (m_SoundPlayer != null) {
            m_SoundPlayer.resumeMusic();
        }

    }

    /**
     * Called when the Application should Render itself.
     */
    public void render() {
        // Order per frame: input, transitions, updateables, screen update, then drawing, all with
        // the same delta time.
        m_Screen.checkTouches();
        m_Screen.updateTransitions(Gdx.graphics.getDeltaTime());
        m_Screen.updateUpdateables(Gdx.graphics.getDeltaTime());
        m_Screen.update(Gdx.graphics.getDeltaTime());
        m_Screen.present(Gdx.graphics.getDeltaTime());
        if (Gdx.input.isKeyPressed(Keys.DEL)) {
            // Edge-triggered: backPressed fires once per press and rearms only after the key is
            // released.
            if (!m_BackPressed) {
                m_BackPressed = true;
                m_Screen.backPressed();
            }

        } else {
            m_BackPressed = false;
        }


        // Delayed items are updated every frame until they finish, then removed from m_Delayed.
        doMyDelayedStuff(Gdx.graphics.getDeltaTime());
    }

    /**
     * Adds a CodeOnEndOfTransition to the delay queue
     *
     * @param cd CodeOnEndOfTransition to add
     */
    public void addDelayed(CodeOnEndOfTransition cd) {
        m_Delayed.add(cd);
    }

    private void doMyDelayedStuff(float deltaTime) {
        for (int i = 0; i < m_Delayed.size(); i++) {
            if (m_Delayed.get(i).update(deltaTime)) {
                m_Delayed.remove(i--);
            }
        }
    }

    /**
     * Called when the Application is paused.
     */
    public void pause() {
        if (m_Screen != null)
            m_Screen.pause();
    }

    /**
     * Called when the Application is destroyed.
     */
    public void dispose() {
        m_Screen.dispose();
    }

    /**
     * Sets the current screen to the new specified screen
     *
     * @param newScreen New AVScreen to set
     */
    public void pushScreen(AVScreen newScreen) {
        // Unlike setScreen, the previous screen is only paused, not disposed, and this class keeps
        // no reference to it.
        m_Screen.pause();
        m_Screen = newScreen;
    }

}
