/*
 * Drifts one randomly sized cloud leftward and wraps it back to the right once it is far past the
 * left edge. The constructor picks the art, a random start and speed, and starts the cloud's own
 * tint chain. update then moves it by its speed times frame time and Settings.currentSpeed.
 */
package com.sytera.yetislide.backgrounds;

import com.sytera.core.AVGame;
import com.sytera.core.Updateable;
import com.sytera.scene.AVSprite;
import com.sytera.yetislide.Assets;
import com.sytera.yetislide.Settings;

public class Clouds implements Updateable {

    private cloudType m_CloudType;
    private AVSprite m_Cloud;

    private float scrollXSpeed = -10;
    private float scrollYSpeed = 0;

    private float xPos;
    private float yPos;



    public Clouds(){

        // Splits [0,3) into equal thirds, so each size is equally likely.
        float sillyRandomNumber = (float) (Math.random() * 3);

        if(sillyRandomNumber < 1){
            m_CloudType = cloudType.SMALL_CLOUD;
        }else if(sillyRandomNumber < 2){
            m_CloudType = cloudType.MEDIUM_CLOUD;
        }else{
            m_CloudType = cloudType.LARGE_CLOUD;
        }




        switch(m_CloudType){
            case SMALL_CLOUD:
                m_Cloud = new AVSprite(Assets.yetiMain.getTextureRegion("cloud2"));
                break;
            case MEDIUM_CLOUD:
                m_Cloud = new AVSprite(Assets.yetiMain.getTextureRegion("cloud3"));
                break;
            case LARGE_CLOUD:
                m_Cloud = new AVSprite(Assets.yetiMain.getTextureRegion("cloud"));
                break;
        }



        // For a screen width W, x lands in [-0.5W, W), for example -400 to 800 when W is 800. y
        // lands in [-200, 300) and the speed in (-17, -7].
        xPos = AVGame.getScreenWidth() + (float) (Math.random() * -(AVGame.getScreenWidth() * 1.5f));
        yPos = -200 + (float) (Math.random() * 500);
        scrollXSpeed = -7 + (float) (Math.random() * -10);

        m_Cloud.setPosition(xPos, yPos);
        m_Cloud.setScale(Settings.artScale);
        Background.tint(Settings.gettingDark, m_Cloud);
    }

    public AVSprite getCloud(){
        return m_Cloud;
    }


    public enum cloudType{
       SMALL_CLOUD, MEDIUM_CLOUD, LARGE_CLOUD
    }


    @Override
    public void update(float deltaTime) {

        m_Cloud.setPosition(m_Cloud.getX() + (scrollXSpeed * deltaTime * Settings.currentSpeed),  m_Cloud.getY() + scrollYSpeed);

        // Once 800 units past the left edge, the cloud reappears in the right half-screen at a new
        // height and keeps its speed.
        if(m_Cloud.getX() < -AVGame.getScreenWidth()/2 - 800){
            m_Cloud.setPosition(AVGame.getScreenWidth()/2 + (float) (Math.random() * AVGame.getScreenWidth()/2),  -200 + (float) (Math.random() * 500));
        }


    }
}
