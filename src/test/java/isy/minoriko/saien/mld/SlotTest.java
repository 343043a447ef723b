/*
 * Drives the slot scene from a saved home state. slot() stores the money and the visit counter
 * intadc, taps the home button that opens the slot, and seeds the scene's Random with 7 so each
 * run spins the same reel. Tests then tap labels and read the frame's text, and reelTile maps the
 * first items.png tile in it to an entry of gd.ibd to learn which item is shown.
 */
package isy.minoriko.saien.mld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Job 12: the slot's prices, its spin and stop, replays, the way home and the interstitial. */
@RunWith(RobolectricTestRunner.class)
public class SlotTest {
	private static GameDriver slot(long money, int visits) {
		GameDriver.savedHome().putLong("money", money).putInt("intadc", visits).commit();
		GameDriver g = new GameDriver().launch().tapOn("home/bts_home.png#3").idle(1.2);
		g.scene().ra = new java.util.Random(7);
		return g;
	}

	private static int reelTile(GameDriver g) {
		Matcher m = Pattern.compile("common/items.png#(\\d+)").matcher(g.frame());
		assertTrue(m.find());
		return Integer.parseInt(m.group(1));
	}

	@Test
	public void tooLittleMoneyIsRefused() {
		GameDriver g = slot(1000, 0);
		g.tapOn("4000円スロット");
		// 1000 is short of 4000, so money is kept and the stop button never appears.
		assertEquals(1000, g.activity.pd.money);
		assertFalse(g.frame().contains("ストップ"));
		assertTrue(g.frame().contains("4000円スロット"));
	}

	@Test
	public void aPaidSpinRunsTheReelAndStopGivesTheItemShown() {
		GameDriver g = slot(1000, 0);
		assertEquals("the layout is shown from the screen's top", 0, g.activity.camera.getYMin(), 0);
		PlayerData pd = g.activity.pd;
		g.tapOn("400円スロット");
		// Each spin is paid at once: 1000 - 400 = 600, then the replay leaves 600 - 400 = 200.
		assertEquals(600, pd.money);
		java.util.Set<Integer> tiles = new java.util.HashSet<Integer>();
		// Twenty looks 0.12 s apart must see more than one tile.
		for (int i = 0; i < 20; i++) tiles.add(reelTile(g.idle(0.12)));
		assertTrue("the reel turns", tiles.size() > 1);
		g.tapOn("ストップ");
		String item = g.activity.gd.ibd[reelTile(g)].name;
		assertEquals(1, pd.getQuantityItem(item));
		assertTrue(g.frame().contains(item + "\\n"));
		g.idle(0.5).tapOn("もっかい");
		assertEquals(200, pd.money);
		g.tapOn("ストップ").idle(0.5);
		// 200 can no longer pay 400, so no replay is offered.
		assertFalse("no replay that cannot be paid", g.frame().contains("もっかい"));
		g.tapOn("\"OK\"").tapOn("\"もどる\"").idle(1.2);
		assertTrue(g.scene() instanceof HomeScene);
	}

	@Test
	public void aStopBeforeTheReelsFirstTurnGivesAnItemOfThatReel() {
		GameDriver g = slot(100, 0);
		// With draw 0 and no idle between spin and stop, the reel's first item, プチ肥料, is given.
		g.scene().ra = GameDriver.always(0);
		g.pressOn("100円スロット").pressOn("ストップ");
		assertEquals(1, g.activity.pd.getQuantityItem("プチ肥料"));
	}

	@Test
	public void noMoreThanFiveOfAnItemAreHeld() {
		android.content.SharedPreferences.Editor saved = GameDriver.prefs().edit();
		// Every item is set at 5 before the slot opens; the extra GameDriver supplies only the
		// item names.
		for (ItemBaseData item : new GameDriver().start().activity.gd.ibd) saved.putInt(item.name, 5);
		saved.commit();
		GameDriver g = slot(100, 0);
		g.tapOn("100円スロット").tapOn("ストップ");
		// The win still reports 5 held, not 6.
		assertTrue(g.frame().contains("現在の所持数:5"));
	}

	@Test
	public void everySeventhVisitShowsTheInterstitial() {
		// Entering with 5 stored saves 6 and shows no ad; the next entry shows one and resets the
		// counter to 0.
		GameDriver g = slot(0, 5);
		assertTrue(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());
		assertEquals(6, GameDriver.prefs().getInt("intadc", -1));
		g.tapOn("\"もどる\"").idle(1.2).tapOn("home/bts_home.png#3").idle(1.2);
		assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
		assertEquals(0, GameDriver.prefs().getInt("intadc", -1));
	}
}
