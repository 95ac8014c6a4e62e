/*
 * Builds one card's child sprites under a ScrollSprite holder, and that holder is what gets
 * scrolled. The constructor fixes the card's content once, through first. Afterwards setPosition,
 * setName and setScore fill in the rank, name and score, and setHolderPosition moves the card
 * while keeping the scroller's start x in step. Children are placed in the holder's space, where x
 * 0 is the card's centre line.
 */
package com.sytera.ui;

import com.sytera.core.AVGame;
import com.sytera.core.AVScreen;
import com.sytera.scene.AVSprite;
import com.sytera.scene.Entity;
import com.sytera.scene.buttons.ScaleButton;
import com.sytera.scene.text.AVTextObject;
import com.sytera.yetislide.Assets;
import com.sytera.yetislide.Settings;
import com.sytera.yetislide.overlays.CheckNetworkOverlay;
import com.sytera.yetislide.utility.Score;
import com.sytera.yetislide.utility.ScrollSprite;

/**
 * One card of the leaderboard ring, centred on its holder's x. The first card asks the player to
 * invite friends; the others show a rank, a friend's name and their score.
 */
public class LeaderboardPanel {

    /**
     * The distance between neighbouring cards, copied into each holder's spacing.
     */
    public static final int SPACING = 400;

    private ScrollSprite m_Holder;
    private AVSprite m_Back;
    private AVTextObject m_Position;
    private AVTextObject m_Name;
    private Score m_Score;

    public LeaderboardPanel(boolean first, final AVGame game, final CheckNetworkOverlay net) {
        m_Holder = new ScrollSprite();
        m_Holder.spacing = SPACING;

        m_Back = new AVSprite(Assets.yetiMain.getTextureRegion("window1"));
        m_Back.setScale(Settings.artScale);
        // Shifting left by half the width centres the card on the holder's x 0, with its y 0 at
        // the holder's origin.
        m_Back.setPosition(-m_Back.getWidth() / 2, 0);
        m_Holder.addChild(m_Back);

        if (first) {
            AVTextObject invite = new AVTextObject(Assets.pixelText, "Invite your friends!");
            // The text is centred, with its top 20 units inside the card's top edge.
            invite.setPosition(-invite.getWidth() / 2, m_Back.getHeight() - invite.getHeight() - 20);
            m_Holder.addChild(invite);

            ScaleButton inviteButton = new ScaleButton(Assets.yetiMain.getTextureRegion("interface-to-cut_95"), 2) {
                @Override
                public void onClick(float tX, float tY) {
                    // Online state is checked on each tap rather than at build time, so a card
                    // built while offline can still invite once the player is back online.
                    if (game.getBase().isOnline()) {
                        game.getBase().getFacebookManager().inviteFriends();
                    } else {
                        net.show();
                    }
                }
            };
            inviteButton.setScale(Settings.artScale / 1.5f, Settings.artScale / 1.5f);
            inviteButton.setPosition(-inviteButton.getWidth() / 2, 20);
            m_Holder.addChild(inviteButton);
            // Registered as a touchable when the card is built, so it takes clicks from then on,
            // whether or not the card is on screen.
            AVScreen.addTouchable(inviteButton);
        } else {
            m_Position = new AVTextObject(Assets.pixelText, "");
            m_Holder.addChild(m_Position);
            m_Name = new AVTextObject(Assets.pixelText, "");
            m_Holder.addChild(m_Name);
            m_Score = new Score(6, 8.0f, "numbers white0", Assets.yetiMain);
            m_Score.setScale(Settings.artScale / 1.6f, Settings.artScale / 1.6f);
            // Centred like the other children, 20 units up from the card's base.
            m_Score.setPosition(-m_Score.getWidth() / 2, 20);
            m_Holder.addChild(m_Score);
        }

        // Recorded so the ScrollSprite has a start x even if setHolderPosition is never called.
        m_Holder.m_StartX = m_Holder.getX();
    }

    /** Shows the 1-based rank in the card's top-left corner. */
    public void setPosition(int rank) {
        // Rank 3 shows as "#3". The rank, name and score exist only on cards built with first set
        // to false.
        m_Position.setText("#" + rank);
        // The text is placed again after setText so the position uses the new height, with x 20
        // units in from the card's left edge.
        m_Position.setPosition(m_Back.getX() + 20, m_Back.getHeight() - m_Position.getHeight() - 20);
    }

    public void setName(String name) {
        m_Name.setText(name);
        // Re-centred on each call because the width changes with the name. The name sits at half
        // the card's height.
        m_Name.setPosition(-m_Name.getWidth() / 2, m_Back.getHeight() / 2);
    }

    public void setScore(int score) {
        m_Score.setScore(score);
    }

    public ScrollSprite getScroller() {
        return m_Holder;
    }

    public void setHolderPosition(float x, float y) {
        m_Holder.setPosition(x, y);
        // m_StartX follows every move, so after this call it always equals the holder's x.
        m_Holder.m_StartX = m_Holder.getX();
    }

    public Entity getHolder() {
        return m_Holder;
    }
}
