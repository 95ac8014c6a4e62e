/*
 * Shows the intro before the title screen. A wire and a backdrop are drawn, AceBoy slides from
 * off-screen left across the screen over three seconds, and when the slide ends the logo shine
 * plays. Each frame, update adds time only while the logo animation is not playing. After one
 * second of that, it saves settings and switches to TitleScreen.
 */
package com.sytera.yetislide.screens;

import com.sytera.core.AVGame;
import com.sytera.core.AVScreen;
import com.sytera.core.NativeControl;
import com.sytera.scene.AVColor;
import com.sytera.scene.AVSprite;
import com.sytera.scene.renderer.BaseRenderer;
import com.sytera.scene.transitions.DelayedCode;
import com.sytera.scene.transitions.MoveTransition;
import com.sytera.yetislide.AVSound;
import com.sytera.yetislide.Assets;
import com.sytera.yetislide.Settings;
import com.sytera.yetislide.backgrounds.Background;
import com.sytera.yetislide.characters.AceBoy;
import com.sytera.yetislide.characters.SyteRaLogo;
import com.sytera.yetislide.characters.Wire;

public class PreloaderScreen extends AVScreen {
    private float finalCount = 0;
    private Background m_Background;

    AVSprite m_Wire1;
    private AceBoy m_AceBoy;
    private SyteRaLogo m_Logo;

    Wire[] m_TopWire;

    public PreloaderScreen(AVGame game) {
        super(game);
        AVSound.getSoundPlayer().startMusic(2);
        m_Game.getBase().getNativeControlManager().setOrientation(NativeControl.Orientation.LANDSCAPE);
        m_Renderer = new BaseRenderer();
        m_Renderer.setClearColor(new AVColor(1f, 1f, 1f));

        m_Background = new Background(m_Scene);


        m_Wire1 = new AVSprite(Assets.yetiMain.getTextureRegion("interface-to-cut_100"));
        m_Wire1.setScale(Settings.artScale * 2, Settings.artScale);
        m_Wire1.setPosition(-m_Wire1.getWidth() / 2, 60);
        m_Scene.addChild(m_Wire1);

        m_AceBoy = new AceBoy();

        m_AceBoy.setPosition(-AVGame.getScreenWidth(), 0);
        m_Scene.addChild(m_AceBoy);

        // The completion callback reads m_Logo, which is assigned just below, well before the
        // three-second move can finish.
        MoveTransition mt = new MoveTransition(m_AceBoy);
        mt.setEnd(AVGame.getScreenWidth() - 300, m_AceBoy.getY());
        mt.setDuration(3);
        mt.setOnComplete(new DelayedCode() {
            @Override
            public void codeToRun() {
                m_Logo.playShine();
            }
        });
        AVScreen.addTransition(mt);

        m_Logo = new SyteRaLogo();
        m_Scene.addChild(m_Logo.getCharacter());
        // Centres the logo horizontally, 20 units below the top edge.
        m_Logo.SetPosition(-m_Logo.GetWidth()/2, AVGame.getScreenHeight()/2 - 20 - m_Logo.GetHeight());

        m_Game.getBase().getAnalyticsManager().sendScreenView("PreloaderScreen");
    }


    @Override
    public void update(float deltaTime) {
        if (!m_Logo.getCharacter().getPlaying()) {
            finalCount += deltaTime;
            // Once the switch fires, finalCount jumps to 10000 and fails the upper bound from then
            // on, so TitleScreen is created only once.
            if (finalCount >= 1 && finalCount < 1000) {
                finalCount = 10000;
                Settings.save();
                m_Game.setScreen(new TitleScreen(m_Game));
            }
        }
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void backPressed() {
        // Back on this screen saves settings and ends the game instead of moving to another
        // screen.
        Settings.save();
        m_Game.getBase().getNativeControlManager().endGame();
    }


}
