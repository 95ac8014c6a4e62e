/*
 * Builds the scenery behind the game: a gradient backdrop scaled to cover the screen, twelve
 * drifting clouds and two parallax layers. Each piece is added to the given holder, and the clouds
 * and layers are also registered for updates. The backdrop's size sets Settings.artScale, which
 * the clouds and layers read, so it is built first. A two-colour tint cycle repeats through
 * chained transitions that share the static start time and Settings fields. getCurrentTint saves
 * the cycle's progress so the next Background resumes it.
 */
package com.sytera.yetislide.backgrounds;

import com.sytera.core.AVGame;
import com.sytera.core.AVScreen;
import com.sytera.core.Updateable;
import com.sytera.scene.AVSprite;
import com.sytera.scene.Entity;
import com.sytera.scene.Parallax;
import com.sytera.scene.Tintable;
import com.sytera.scene.transitions.DelayedCode;
import com.sytera.scene.transitions.TintTransition;
import com.sytera.utils.AVDebug;
import com.sytera.yetislide.Assets;
import com.sytera.yetislide.Settings;

public class Background implements Updateable{

    private AVSprite m_Background;
    private Parallax m_Parallax1;
    private Parallax m_Parallax2;
    private Parallax m_CloudParallax;

    private float m_Para1SpeedX;
    private float m_Para1SpeedY;
    private final float m_Para1PositionY = -300;

    private float m_Para2SpeedX;
    private float m_Para2SpeedY;
    private final float m_Para2PositionY = -300;

    private Clouds[] m_CloudArray;

    /**
     * Shared by all instances and by the static tint chains: the wall-clock millisecond at which
     * the current tint leg began.
     */
    private static long startTime = 0;

    public Background(Entity holder){

        //Graident Background
        m_Background = new AVSprite(Assets.yetiMain.getTextureRegion("graident background1"));
        // The larger ratio is used so the backdrop covers both axes. For example, a 1280x720
        // screen and 512x512 art give ratios 2.5 and 1.40625, so the scale is 2.5 and artScale is
        // 1.5625.
        float tmpScaleX = AVGame.getScreenWidth()/m_Background.getWidth();
        float tmpScaleY = AVGame.getScreenHeight()/m_Background.getHeight();
        if(tmpScaleX > tmpScaleY){
            m_Background.setScale(tmpScaleX);
            Settings.artScale = tmpScaleX * 0.625f;
        }else{
            m_Background.setScale(tmpScaleY);
            Settings.artScale = tmpScaleY * 0.625f;
        }
        m_Background.setPosition(-m_Background.getWidth()/2, -m_Background.getHeight()/2);
        holder.addChild(m_Background);


        //Clouds Bitches
        m_CloudArray = new Clouds[12];
        // Clouds read artScale in their constructor, so they are created only after it is set.
        for( int x = 0; x < m_CloudArray.length; x++ ){
            m_CloudArray[x] = new Clouds();
            holder.addChild(m_CloudArray[x].getCloud());
            AVScreen.addUpdateable(m_CloudArray[x]);
        }



        //Parallax 1?
        m_Para1SpeedX = -25;
        // The vertical speed is derived from the layer offset, the scaled frame width and the
        // horizontal speed. The base speeds are kept so update can rescale them.
        m_Para1SpeedY = Parallax.WorkOutYScroll(Settings.artScale * -36, Assets.yetiMain.getTextureRegion("tree paralax").getFrameWidth() * Settings.artScale, m_Para1SpeedX);
        m_Parallax1 = new Parallax(Assets.yetiMain.getTextureRegion("mountain paralax"), m_Para1SpeedX, m_Para1SpeedY, 0, Settings.artScale * -36, Settings.artScale);
        holder.addChild(m_Parallax1);
        AVScreen.addUpdateable(m_Parallax1);


        //Parallax 2?
        m_Para2SpeedX = -50;
        m_Para2SpeedY = Parallax.WorkOutYScroll(Settings.artScale * -36, Assets.yetiMain.getTextureRegion("tree paralax").getFrameWidth() * Settings.artScale, m_Para2SpeedX);
        m_Parallax2 = new Parallax(Assets.yetiMain.getTextureRegion("tree paralax"), m_Para2SpeedX, m_Para2SpeedY, 0, Settings.artScale * -36, Settings.artScale);
        holder.addChild(m_Parallax2);
        AVScreen.addUpdateable(m_Parallax2);


        m_Parallax1.setPosition(0, -AVGame.getScreenHeight()/2 + m_Para1PositionY);
        m_Parallax2.setPosition(0, -AVGame.getScreenHeight()/2 + m_Para2PositionY);




        //Colour Tint
        tint(Settings.gettingDark, m_Background);
        tint(Settings.gettingDark, m_Parallax1);
        tint(Settings.gettingDark, m_Parallax2);



        // Backdates the clock by the saved seconds; for example, 20 saved seconds put startTime
        // 20000 ms in the past.
        startTime = System.currentTimeMillis() - (Settings.currentTintTime * 1000);

    }

    /**
     * Stores the backdrop's tint and the whole seconds spent in this leg, which the next
     * constructor reads to resume.
     */
    public void getCurrentTint(){
        Settings.currentTint = m_Background.getTint();
        Settings.currentTintTime = (int) ((System.currentTimeMillis() - startTime)/1000);
        AVDebug.Log("TINT TIME", "CURRENT TIME " + Settings.currentTintTime);
    }

    /**
     * Runs one leg toward endColour when start is true, or toward startColour otherwise. On
     * completion it resets the shared progress, flips gettingDark, restarts the clock and calls
     * itself with the opposite flag, so the cycle repeats for as long as its transitions complete.
     * Each tinted object runs its own chain.
     */
    public static void tint(final boolean start, final Tintable toTint){


        if(start){
            TintTransition tt = new TintTransition(toTint);
            // For example, with tintDuration 60 and 20 seconds already spent, the leg lasts 40
            // seconds. Later legs start from 0 and run the full duration.
            tt.setDuration(Settings.tintDuration - Settings.currentTintTime);
            tt.setStartTint(Settings.currentTint);
            tt.setEndTint(Settings.endColour);
            AVScreen.addTransition(tt);

            tt.setOnComplete(new DelayedCode() {
                @Override
                public void codeToRun() {
                    Settings.currentTintTime = 0;
                    Settings.gettingDark = false;
                    Settings.currentTint = Settings.endColour;
                    startTime = System.currentTimeMillis();
                    tint(!start, toTint);
                }
            });


        }else{
            TintTransition tt = new TintTransition(toTint);
            tt.setDuration(Settings.tintDuration - Settings.currentTintTime);
            tt.setStartTint(Settings.currentTint);
            tt.setEndTint(Settings.startColour);
            AVScreen.addTransition(tt);

            tt.setOnComplete(new DelayedCode() {
                @Override
                public void codeToRun() {
                    Settings.currentTintTime = 0;
                    Settings.gettingDark = true;
                    Settings.currentTint = Settings.startColour;
                    startTime = System.currentTimeMillis();
                    tint(!start, toTint);
                }
            });
        }

    }


    @Override
    public void update(float deltaTime) {
        // Base speeds are scaled by the current game speed every frame, so a speed of 2 doubles
        // both axes.
        m_Parallax1.SetSpeed(m_Para1SpeedX * Settings.currentSpeed, m_Para1SpeedY * Settings.currentSpeed);
        m_Parallax2.SetSpeed(m_Para2SpeedX * Settings.currentSpeed, m_Para2SpeedY * Settings.currentSpeed);
    }
}
