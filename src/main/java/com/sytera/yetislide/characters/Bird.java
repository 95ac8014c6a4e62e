/*
 * Drives one bird: a 21-frame animation that pecks at random intervals while it moves, plus a "+1"
 * sprite that rises and fades when the bird is scared. setActive starts a run, and update moves
 * the bird by its speeds times frame time and Settings.currentSpeed while picking pecks. scare
 * sends it flying up and right. Leaving the screen deactivates it and counts a miss in Settings if
 * it was active and unscared.
 */
package com.sytera.yetislide.characters;

import com.sytera.core.AVGame;
import com.sytera.core.AVScreen;
import com.sytera.core.Updateable;
import com.sytera.scene.AVSprite;
import com.sytera.scene.animation.AVSpriteAnimation;
import com.sytera.scene.animation.SpriteAnimationInfo;
import com.sytera.scene.transitions.MoveTransition;
import com.sytera.scene.transitions.TintTransition;
import com.sytera.scene.transitions.eases.SineEase;
import com.sytera.texture.AVTextureRegion;
import com.sytera.yetislide.Assets;
import com.sytera.yetislide.Settings;

public class Bird extends BaseCharacter implements Updateable {


    public enum BirdType{
        BLUE, YELLOW
    }


    private boolean m_Active = false;
    private boolean m_Scared = false;
    private float m_YSpeed = 0;
    private float m_XSpeed = 0;

    /**
     * Milliseconds to wait after TimeAnimPlayed before the next peck.
     */
    private float TimeTillNextAnim = 0.5f;
    private long TimeAnimPlayed = 0;

    /**
     * Frame ranges for the two pecks, which meet at frame 18.
     */
    private final int PECK_START = 15;
    private final int PECK_END = 18;
    private final int PECK_START2 = 18;
    private final int PECK_END2 = 21;

    public BirdType currentBirdType = BirdType.YELLOW;

    private boolean m_OnTop = false;

    private AVSpriteAnimation m_birdAnim;
    private AVSprite m_PlusOne;

    public void setOnTop(boolean onTop){
        m_OnTop = onTop;
    }

    public void SetSpeed(float x, float y){
        m_YSpeed = y;
        m_XSpeed = x;
    }

    public boolean isOnTop(){
        return m_OnTop;
    }

    /**
     * Only the first call acts; later calls do nothing until setActive clears the flag, so the +1
     * shows once per run.
     */
    public void scare(){
        if(!m_Scared){
            m_Scared = true;
            m_birdAnim.playWithQueue(new SpriteAnimationInfo(6, 15,AVSpriteAnimation.AnimStyle.PING_PONG_LOOP, false));
            m_PlusOne.setAlpha(1.0f);
            transitionNumber();
        }
    }

    private void transitionNumber(){
        MoveTransition mt = new MoveTransition(m_PlusOne);
        mt.setDuration(1);
        // The +1 rises 300 units over one second while its alpha falls to zero in 0.6 seconds, so
        // it vanishes before it stops moving.
        mt.setEnd(m_PlusOne.getX(),m_PlusOne.getY() + 300);
        mt.setEase(new SineEase());
        AVScreen.addTransition(mt);

        TintTransition tt = new TintTransition(m_PlusOne);
        tt.setDuration(0.6f);
        tt.setStartTint(1,1,1,1);
        tt.setEndTint(1, 1, 1, 0);
        AVScreen.addTransition(tt);
    }

    public boolean isScared(){
        return m_Scared;
    }

    @Override
    public AVSpriteAnimation getCharacter() {
        return m_birdAnim;
    }

    public AVSprite getNumber(){
        return m_PlusOne;
    }

    @Override
    public void SetPosition(float x, float y) {
        m_birdAnim.setPosition(x, y);
        m_PlusOne.setPosition(x, y);
    }

    @Override
    public float GetWidth() {
        return m_birdAnim.getWidth();
    }

    @Override
    public float GetHeight() {
        return m_birdAnim.getHeight();
    }

    public boolean isActive(){
        return m_Active;
    }

    public void setActive(){
        m_Active = true;
        m_Scared = false;


        //Need a time till next anim
        //when time up, set anim
        //get time since last anim
        //if > time till next, set anim



        m_birdAnim.playWithQueue(new SpriteAnimationInfo(PECK_START, PECK_END,AVSpriteAnimation.AnimStyle.SINGLE, true));

        // Picks a delay between 0 and 1500 ms before the next peck.
        TimeTillNextAnim = 1000 * (float) (Math.random() * 1.5f);
        TimeAnimPlayed = System.currentTimeMillis();
    }

    public void jump(){

        if(!m_Scared){
            // Restarting the clock puts off the next random peck by the current delay.
            m_birdAnim.playWithQueue(new SpriteAnimationInfo(6, 15,AVSpriteAnimation.AnimStyle.SINGLE, true));
            TimeAnimPlayed = System.currentTimeMillis();
        }

    }

    public Bird(BirdType type){
        currentBirdType = type;
        if(currentBirdType == BirdType.YELLOW){
            m_CharacterName = "bird";
        }else{
            m_CharacterName = "bird blue";
        }
        // Loads frames 0 to 20, for example "bird00" to "bird20" for the yellow bird.
        AVTextureRegion[] birdFrames = new AVTextureRegion[21];
        for( int x = 0; x < birdFrames.length; x++ ){
            birdFrames[x] = getSpriteForNumber(x);
        }

        m_birdAnim = new AVSpriteAnimation(birdFrames, true);
        m_birdAnim.setScale(Settings.artScale, Settings.artScale);
        m_birdAnim.setFrameRate(20);
        m_birdAnim.playWithQueue(new SpriteAnimationInfo(0, 1, AVSpriteAnimation.AnimStyle.PING_PONG_ONCE, true));


        m_PlusOne = new AVSprite(Assets.yetiMain.getTextureRegion("numbers yellow1"));
        m_PlusOne.setScale(Settings.artScale, Settings.artScale);
        m_PlusOne.setAlpha(0);
    }

    @Override
    public void update(float deltaTime) {

        if(m_Active){
            if(System.currentTimeMillis() - TimeAnimPlayed > TimeTillNextAnim && !m_Scared){
                // Even odds between the two peck ranges.
                if((float) Math.random() >= 0.5){
                    m_birdAnim.playWithQueue(new SpriteAnimationInfo(PECK_START, PECK_END,AVSpriteAnimation.AnimStyle.SINGLE, true));
                }else{
                    m_birdAnim.playWithQueue(new SpriteAnimationInfo(PECK_START2, PECK_END2,AVSpriteAnimation.AnimStyle.SINGLE, true));
                }

                TimeTillNextAnim = 1000 * (float) (Math.random() * 1.5f);
                TimeAnimPlayed = System.currentTimeMillis();
            }
        }

        //Don't want bird if its offscreen

        if(m_birdAnim.x < -AVGame.getScreenWidth()/2 - 100 || m_birdAnim.y > AVGame.getScreenHeight()/2 + 100){
            // Passing 100 units beyond the left edge, or beyond H/2 + 100 in y, ends the run. A
            // miss is counted only when the bird was active and unscared.
            if(m_Active && !m_Scared){
                Settings.timesMissedBirds++;
            }
            m_Active = false;
        }

        if(m_Active && !m_Scared){
            m_birdAnim.setPosition(m_birdAnim.x + (m_XSpeed * deltaTime * Settings.currentSpeed), m_birdAnim.y + (m_YSpeed * deltaTime * Settings.currentSpeed));
            // Only this branch keeps the +1 on the bird. Once the bird is scared the +1 is left
            // alone, so its move transition is not overwritten.
            m_PlusOne.setPosition(m_birdAnim.x, m_birdAnim.y);
        }else if(m_Scared){
            // A scared bird moves right at 400–450 and up at 300–350 units per second, ignoring
            // game speed. It keeps moving after m_Active turns false, because only setActive
            // clears m_Scared.
            m_birdAnim.setPosition(m_birdAnim.x + ((400 + (float)(Math.random() * 50))  * deltaTime), m_birdAnim.y + ((300 + (float)(Math.random() * 50))  * deltaTime));
        }

    }

}
