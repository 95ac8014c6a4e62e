/*
 * Runs a two-stage rating prompt over a dimmed backdrop. Stage one shows the question art with a
 * five-star button and a one-to-four-star button. Five stars marks the player as rated, opens the
 * store page and closes. The lower rating calls show2(), which swaps in a second panel offering
 * email feedback or "not now". show() takes over input by moving every touchable on the shared
 * AVScreen list into a private set and registering only the popup's own buttons. hide()
 * unregisters all of them, restores the saved set and persists Settings. canShow() gates display
 * on the hasRated and ratingPop flags, and show() clears ratingPop.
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

public class RateMePopup extends Entity
{

    /**
     * Holds the screen's touchables removed in show() until hide() returns them to the shared
     * list.
     */
    private Set<Touchable> m_Touchables = new HashSet<Touchable>();

    private AVGame m_Game;
    private AVScreen m_Screen;
    private Entity m_Holder;
    private AVSprite m_Black;
    private AVSprite m_Cloud;
    private AVSprite m_Cloud2;
    private ScaleButton m_ExitButton;
    private ScaleButton m_FiveStar;
    private ScaleButton m_OneStar;
    private ScaleButton m_NotNow;
    private ScaleButton m_Email;

    public RateMePopup(final AVScreen _screen, final AVGame _game)
    {
        m_Game = _game;
        m_Screen = _screen;

        m_Holder = new Entity();

        m_Black = new AVSprite(Assets.yetiMain.getTextureRegion("black"));
        m_Black.setScale(2000);
        m_Black.setTint(1, 1, 1, .75f);
        m_Black.setPosition(-m_Black.getWidth() / 2, -m_Black.getHeight() / 2);
        m_Holder.addChild(m_Black);

        m_Cloud = new AVSprite(Assets.yetiMain.getTextureRegion("Enjoying-Yeti-Slide"));
        m_Cloud.setScale(Settings.artScale);
        m_Cloud.setPosition(-m_Cloud.getWidth() / 2, -m_Cloud.getHeight() / 2);
        m_Holder.addChild(m_Cloud);

        m_Cloud2 = new AVSprite(Assets.yetiMain.getTextureRegion("How-Can-We-Improve"));
        m_Cloud2.setScale(Settings.artScale);
        m_Cloud2.setPosition(-m_Cloud2.getWidth() / 2, -m_Cloud2.getHeight() / 2);
        m_Holder.addChild(m_Cloud2);
        // The second-stage art starts hidden. show2() reveals it in place of m_Cloud, and both are
        // centered on the same origin, so it takes exactly the same spot.
        m_Cloud2.visible = false;

        m_ExitButton = new ScaleButton(Assets.yetiMain.getTextureRegion("close-x-button"), 2) {

            @Override
            public void onClick(float x, float y)
            {
                // Closing with the X leaves hasRated unchanged, so the prompt can appear again
                // once ratingPop is set true again.
                RateMePopup.this.hide();
            }

        };
        m_Holder.addChild(m_ExitButton);
        m_ExitButton.setScale(Settings.artScale / 1.5f, Settings.artScale / 1.5f);
        m_ExitButton.setPosition(m_Cloud.getX() + m_Cloud.getWidth() - m_ExitButton.getWidth() - 20f, m_Cloud.getY()
                + m_Cloud.getHeight() - m_ExitButton.getHeight() - 20f);

        m_FiveStar = new ScaleButton(Assets.yetiMain.getTextureRegion("5-Star-Button"), 2) {

            @Override
            public void onClick(float x, float y)
            {
                Settings.hasRated = true;
                m_Game.getBase().openAppStore("com.sytera.yetislide");
                RateMePopup.this.hide();
            }

        };
        m_Holder.addChild(m_FiveStar);
        m_FiveStar.setScale(Settings.artScale, Settings.artScale);
        // Sits 20 units right of the cloud's center and 80 below its vertical middle. m_OneStar
        // mirrors it 20 units to the left, so the pair straddles the center line.
        m_FiveStar.setPosition(m_Cloud.getX() + m_Cloud.getWidth() / 2 + 20, m_Cloud.getY() + m_Cloud.getHeight() / 2
                - m_FiveStar.getHeight() / 2 - 80);

        m_OneStar = new ScaleButton(Assets.yetiMain.getTextureRegion("1-4-Star-Button"), 2) {

            @Override
            public void onClick(float x, float y)
            {
                show2();
            }

        };
        m_Holder.addChild(m_OneStar);
        m_OneStar.setScale(Settings.artScale, Settings.artScale);
        m_OneStar.setPosition(m_Cloud.getX() + m_Cloud.getWidth() / 2 - m_OneStar.getWidth() - 20, m_Cloud.getY()
                + m_Cloud.getHeight() / 2 - m_OneStar.getHeight() / 2 - 80);

        m_Holder.visible = false;
        this.addChild(m_Holder);

        m_NotNow = new ScaleButton(Assets.yetiMain.getTextureRegion("Not-Now-Button"), 2) {

            @Override
            public void onClick(float x, float y)
            {
                Settings.hasRated = true;
                RateMePopup.this.hide();
            }

        };
        m_Holder.addChild(m_NotNow);
        m_NotNow.setScale(Settings.artScale, Settings.artScale);
        // Reuses the one-star slot, and m_Email reuses the five-star slot, so the second stage's
        // buttons appear where the first stage's were.
        m_NotNow.setPosition(m_Cloud.getX() + m_Cloud.getWidth() / 2 - m_NotNow.getWidth() - 20, m_Cloud.getY()
                + m_Cloud.getHeight() / 2 - m_NotNow.getHeight() / 2 - 80);

        m_Email = new ScaleButton(Assets.yetiMain.getTextureRegion("Email-Us-Button"), 2) {

            @Override
            public void onClick(float x, float y)
            {
                Settings.hasRated = true;
                m_Game.getBase().sendEmail();
                RateMePopup.this.hide();
            }

        };
        m_Holder.addChild(m_Email);
        m_Email.setScale(Settings.artScale, Settings.artScale);
        m_Email.setPosition(m_Cloud.getX() + m_Cloud.getWidth() / 2 + 20, m_Cloud.getY() + m_Cloud.getHeight() / 2
                - m_Email.getHeight() / 2 - 80);

        m_Holder.visible = false;
        // Second-stage buttons start hidden and become visible and touchable only through show2().
        m_Email.visible = false;
        m_NotNow.visible = false;

        this.addChild(m_Holder);
    }

    public void show()
    {
        m_Holder.visible = true;
        // Always opens on the first stage, even after an earlier showing ended on the second.
        m_Cloud.visible = m_FiveStar.visible = m_OneStar.visible = true;
        m_Cloud2.visible = m_Email.visible = m_NotNow.visible = false;

        Iterator<Touchable> iter = AVScreen.m_Touchables.iterator();
        while (iter.hasNext())
        {
            m_Touchables.add(iter.next());
        }
        // With the shared list emptied, only the three first-stage buttons added next respond to
        // touches.
        AVScreen.m_Touchables.clear();

        AVScreen.addTouchable(m_ExitButton);
        AVScreen.addTouchable(m_FiveStar);
        AVScreen.addTouchable(m_OneStar);

        // Clearing ratingPop makes canShow() false straight away, so each time the flag is raised
        // the popup appears once, whichever button closes it.
        Settings.ratingPop = false;
    }

    /**
     * True only when the player has neither rated nor declined and a showing has been requested
     * through ratingPop.
     */
    public boolean canShow()
    {
        return !Settings.hasRated && Settings.ratingPop;
    }

    public void show2()
    {

        // The first-stage buttons leave the touch list before the swap, so only the close, email
        // and not-now buttons stay registered.
        AVScreen.removeTouchable(m_FiveStar);
        AVScreen.removeTouchable(m_OneStar);

        m_Cloud.visible = false;
        m_OneStar.visible = false;
        m_FiveStar.visible = false;

        m_Cloud2.visible = true;
        m_Email.visible = true;
        m_NotNow.visible = true;

        AVScreen.addTouchable(m_Email);
        AVScreen.addTouchable(m_NotNow);
    }

    public void hide()
    {

        m_Holder.visible = false;
        // Removes all five buttons, covering both stages, since the popup can be closed from
        // either one.
        AVScreen.removeTouchable(m_ExitButton);
        AVScreen.removeTouchable(m_FiveStar);
        AVScreen.removeTouchable(m_OneStar);
        AVScreen.removeTouchable(m_Email);
        AVScreen.removeTouchable(m_NotNow);

        Iterator<Touchable> iter = m_Touchables.iterator();
        while (iter.hasNext())
        {
            AVScreen.m_Touchables.add(iter.next());
        }

        // Saving here persists hasRated and ratingPop as left by show() and by the button that
        // closed the popup.
        Settings.save();
    }

}
