/*
 * Shows a modal panel over a dimmed backdrop and lets only its close button take touches while it
 * is up. The constructor builds everything inside a hidden holder entity. show() makes the holder
 * visible, moves every touchable on the shared AVScreen list into this object's own set and leaves
 * the close button as the only entry. hide(), which the close button calls, removes the button and
 * puts the saved touchables back. Call show() before hide(), because hide() restores only what
 * show() saved.
 */
package com.sytera.yetislide.overlays;

import com.sytera.core.AVGame;
import com.sytera.core.AVScreen;
import com.sytera.scene.AVSprite;
import com.sytera.scene.Entity;
import com.sytera.scene.Touchable;
import com.sytera.scene.buttons.ScaleButton;
import com.sytera.yetislide.Assets;
import com.sytera.yetislide.Settings;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class CheckNetworkOverlay extends Entity
{

    /**
     * Holds the screen's touchables taken away in show() so that hide() can give them back.
     */
    private Set<Touchable> m_Touchables = new HashSet<Touchable>();

    private AVGame m_Game;
    private AVScreen m_Screen;
    private Entity m_Holder;
    private AVSprite m_Black;
    private AVSprite m_Cloud;
    private ScaleButton m_ExitButton;

    public CheckNetworkOverlay(final AVScreen _screen, final AVGame _game)
    {
        m_Game = _game;
        m_Screen = _screen;

        m_Holder = new Entity();

        m_Black = new AVSprite(Assets.yetiMain.getTextureRegion("black"));
        // A scale of 2000, with the position offset by half the scaled size, centers a very large
        // layer at 75% alpha on the holder's origin so it dims everything behind the panel.
        m_Black.setScale(2000);
        m_Black.setTint(1, 1, 1, .75f);
        m_Black.setPosition(-m_Black.getWidth() / 2, -m_Black.getHeight() / 2);
        m_Holder.addChild(m_Black);

        m_Cloud = new AVSprite(Assets.yetiMain.getTextureRegion("No-Network-Connection"));
        m_Cloud.setScale(Settings.artScale);
        m_Cloud.setPosition(-m_Cloud.getWidth() / 2, -m_Cloud.getHeight() / 2);
        m_Holder.addChild(m_Cloud);

        m_ExitButton = new ScaleButton(Assets.yetiMain.getTextureRegion("close-x-button"), 2) {

            @Override
            public void onClick(float x, float y)
            {
                CheckNetworkOverlay.this.hide();
            }

        };
        m_Holder.addChild(m_ExitButton);
        m_ExitButton.setScale(Settings.artScale / 1.5f, Settings.artScale / 1.5f);
        // Puts the close button in the cloud's top-right corner, inset 20 units on each axis. It
        // runs after setScale, so it uses whatever size the button reports at its new scale.
        m_ExitButton.setPosition(m_Cloud.getX() + m_Cloud.getWidth() - m_ExitButton.getWidth() - 20f, m_Cloud.getY()
                + m_Cloud.getHeight() - m_ExitButton.getHeight() - 20f);

        m_Holder.visible = false;
        this.addChild(m_Holder);
    }

    public void show()
    {
        m_Holder.visible = true;

        Iterator<Touchable> iter = AVScreen.m_Touchables.iterator();
        while (iter.hasNext())
        {
            m_Touchables.add(iter.next());
        }
        // Emptying the shared list after copying it is what stops taps reaching the screen beneath
        // while the overlay is visible.
        AVScreen.m_Touchables.clear();

        AVScreen.addTouchable(m_ExitButton);
    }

    public void hide()
    {

        m_Holder.visible = false;
        AVScreen.removeTouchable(m_ExitButton);

        Iterator<Touchable> iter = m_Touchables.iterator();
        while (iter.hasNext())
        {
            AVScreen.m_Touchables.add(iter.next());
        }
    }

}
