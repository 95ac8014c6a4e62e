/*
 * Reaches the character screen as a player does, from the title through its Characters button,
 * then scrolls left until the wanted yeti is centred before selecting it. The tests check that an
 * owned yeti starts a game with that yeti, that one priced by best score unlocks at exactly its
 * price and stays unlocked after save and load, that one priced in birds is refused one bird short
 * whatever the best score, and that the leaderboards screen lays out one panel per score, highest
 * first, from a fake Facebook source. Game state is changed through host.run and read through
 * host.call; private fields are read by name.
 */
package com.sytera.yetislide.screens;

import com.sytera.HeadlessHost;
import com.sytera.facebook.FacebookScore;
import com.sytera.scene.Entity;
import com.sytera.scene.text.AVTextObject;
import com.sytera.scene.transitions.DelayedCode;
import com.sytera.ui.LeaderboardPanel;
import com.sytera.yetislide.Settings;
import com.sytera.yetislide.characters.Yeti;
import com.sytera.yetislide.characters.Yeti.YetiType;
import com.sytera.yetislide.utility.ScrollSprite;

import java.util.Arrays;

import launcher.DesktopFacebook;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static com.sytera.HeadlessHost.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The character screen and the leaderboards, reached as the player does from the title. */
public class GameCharacterScreenTest {

    private static final HeadlessHost host = new HeadlessHost();

    @BeforeClass
    public static void start() {
        host.start();
    }

    @AfterClass
    public static void stop() {
        host.stop();
    }

    /** Title screen, then its Characters button, with the snow yeti centred. */
    private CharacterScreen openCharacters(int index) {
        host.run(() -> {
            Settings.currentYetiType = YetiType.SNOW_YETI;
            // openCharacters always resets the current yeti to the snow yeti, which later tests
            // rely on when checking that an unlock leaves it unchanged.
            host.game.setScreen(new TitleScreen(host.game));
        });
        host.click(host.screen(), "m_CharactersButton");
        CharacterScreen cs = (CharacterScreen) host.screen();
        // At most five left scrolls, each followed by a wait for ScrollSprite.canScroll to be set
        // again before the index is read; if five do not reach the index, the assertion below
        // fails.
        for (int i = 0; i < 5 && host.call(() -> cs.m_CurrentIndex) != index; i++) {
            host.run(cs::scrollLeft);
            host.waitFor(() -> ScrollSprite.canScroll, 2);
        }
        assertEquals(index, (int) host.call(() -> cs.m_CurrentIndex));
        return cs;
    }

    private static boolean ownedBadge(CharacterScreen cs, YetiType type) {
        // Finds the yeti's entry in m_Yetis at the type's value and reports whether its m_Owned
        // badge is visible.
        return ((Entity) field(((Object[]) field(cs, "m_Yetis"))[type.getValue()], "m_Owned")).visible;
    }

    @Test
    public void selectingAnOwnedYetiPlaysIt() {
        // Owned beforehand, so selecting it starts a game instead of trying to buy it.
        host.run(() -> Settings.yetisOwned[YetiType.BIGFOOT.getValue()] = true);
        CharacterScreen cs = openCharacters(YetiType.BIGFOOT.getValue());
        host.run(cs::selectYeti);

        assertEquals(YetiType.BIGFOOT, Settings.currentYetiType);
        Object game = host.screen();
        assertTrue(game instanceof GameScreen);
        assertEquals(YetiType.BIGFOOT, ((Yeti) field(game, "m_Yeti")).currentYetiType);
    }

    @Test
    public void aYetiPricedByBestScoreUnlocksWhenTheBestReachesItAndStaysUnlocked() {
        int yambo = YetiType.YAMBO.getValue();
        host.run(() -> {
            Settings.yetisOwned[yambo] = false;
            Settings.score = 0;
            Settings.totalBirds = 0;
            // Best equal to the price is the boundary at which the yeti must unlock; score and
            // birds are zeroed so only best can pay, and the state is saved so the later load
            // reads it back.
            Settings.best = Settings.yetiPrices.get(YetiType.YAMBO);
            Settings.save();
        });
        CharacterScreen cs = openCharacters(yambo);
        host.run(cs::selectYeti);

        assertTrue(Settings.yetisOwned[yambo]);
        assertTrue(host.call(() -> ownedBadge(cs, YetiType.YAMBO)));
        // Unlocking keeps the character screen and leaves the snow yeti as the current one.
        assertSame(cs, host.screen());
        assertEquals(YetiType.SNOW_YETI, Settings.currentYetiType);
        // Reloads from storage, so the unlock must have been saved, not just set in memory.
        host.run(Settings::load);
        assertTrue(Settings.yetisOwned[yambo]);
    }

    @Test
    public void aYetiPricedInBirdsIsRefusedBelowThePriceWhateverTheBest() {
        int beowulf = YetiType.BEOWULF.getValue();
        int price = Settings.yetiPrices.get(YetiType.BEOWULF);
        host.run(() -> {
            Settings.yetisOwned[beowulf] = false;
            // A very high best and one bird short of the price: only totalBirds may decide.
            Settings.best = 100000;
            Settings.totalBirds = price - 1;
        });
        CharacterScreen cs = openCharacters(beowulf);
        host.run(cs::selectYeti);
        assertFalse(Settings.yetisOwned[beowulf]);
        assertFalse(host.call(() -> ownedBadge(cs, YetiType.BEOWULF)));
        assertSame(cs, host.screen());

        // Exactly the price must now be enough.
        host.run(() -> Settings.totalBirds = price);
        host.run(cs::selectYeti);
        assertTrue(Settings.yetisOwned[beowulf]);
    }

    @Test
    public void leaderboardsLayOutAPanelPerScoreHighestFirst() {
        // The fake is always logged in; fetchScores fills three scores out of order and runs the
        // callback at once, and getScores sorts them by FacebookScore's own ordering, which the
        // expected names below (scores 900, 310, 40) read as highest first.
        host.facebook = new DesktopFacebook() {
            private FacebookScore[] scores;

            @Override
            public boolean isLoggedIn() {
                return true;
            }

            @Override
            public void fetchScores(DelayedCode cd) {
                scores = new FacebookScore[]{new FacebookScore("Ann", 40, "1"),
                        new FacebookScore("Bob", 900, "2"), new FacebookScore("Cy", 310, "3")};
                cd.codeToRun();
            }

            @Override
            public FacebookScore[] getScores() {
                if (scores != null) {
                    Arrays.sort(scores);
                }
                return scores;
            }
        };
        try {
            CharacterScreen cs = openCharacters(0);
            host.click(cs, "m_Leaderboards");
            Object lb = host.screen();
            assertTrue(lb instanceof LeaderboardsScreen);
            // The panels exist only after the fetch callback has run, so the test waits for the
            // field to be set.
            host.waitFor(() -> field(lb, "panels") != null, 5);

            LeaderboardPanel[] panels = host.call(() -> (LeaderboardPanel[]) field(lb, "panels"));
            // Three scores give four panels; ranks 1 to 3 sit at indexes 1 to 3 and index 0 is not
            // checked here.
            assertEquals(4, panels.length);
            String[] names = {"Bob", "Cy", "Ann"};
            for (int rank = 1; rank <= 3; rank++) {
                assertEquals("#" + rank, ((AVTextObject) field(panels[rank], "m_Position")).getText());
                assertEquals(names[rank - 1], ((AVTextObject) field(panels[rank], "m_Name")).getText());
            }
            // The first place is centred, the second one panel to its right.
            assertEquals(0, panels[1].getHolder().x, 0);
            assertEquals(LeaderboardPanel.SPACING, panels[2].getHolder().x, 0);
        } finally {
            // Puts back a plain DesktopFacebook, since the host is shared by the whole class.
            host.facebook = new DesktopFacebook();
        }
    }
}
