/*
 * Checks the encyclopedia, the info screen and the ending, each launched from saved preferences
 * and driven by tapping labels and reading the frame's text.
 */
package isy.minoriko.saien.mld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 13 to 15: the encyclopedia, the info screen, and the ending with the next round. */
@RunWith(RobolectricTestRunner.class)
public class ZukanInfoEndTest {
	@Test
	public void theEncyclopediaMasksUnfoundCropsAndShowsFoundOnes() {
		// A stored count of 0 is enough for 鍵山ばな to count as found, while No1 stays masked.
		GameDriver.savedHome().putInt("鍵山ばな", 0).commit();
		GameDriver g = new GameDriver().launch().tapOn("home/bts_home.png#5").idle(1.2);
		assertEquals("the layout is shown from the screen's top", 0, g.activity.camera.getYMin(), 0);
		String frame = g.frame();
		assertTrue(frame.contains("\"No1  ？？？\""));
		assertTrue(frame.contains("\"No2 鍵山ばな\""));
		// One of 20 crops is found over 3 pages, and No9 lies past page 1.
		assertTrue(frame.contains("ページ 1/3\\n発見作物 1/20"));
		assertFalse(frame.contains("No9"));
		g.tapOn("情報切り替え");
		assertTrue(g.frame().contains("\"No1 ランク1　可食作物\""));
		g.tapOn("common/cur.png flipped");
		assertTrue(g.frame().contains("\"No9 ランク3　可食作物\""));
		// Going back a page and switching twice restores the name labels; a masked crop then opens
		// no card.
		g.tapOn("common/cur.png at").tapOn("情報切り替え").tapOn("情報切り替え").tapOn("No1 ");
		assertFalse("an unfound crop opens nothing", g.frame().contains("とじる"));
		g.tapOn("No2 鍵山ばな");
		assertTrue(g.frame().contains("crop/crop_kagiyamabana.png"));
		assertTrue(g.frame().contains("基本価格:150円"));
		g.tapOn("とじる").idle(0.1);
		assertFalse(g.frame().contains("crop/crop_kagiyamabana.png"));
		g.tapOn("\"もどる\"").idle(1.2);
		assertTrue(g.scene() instanceof HomeScene);
	}

	@Test
	public void infoShowsEachRowsTextUntilATouch() {
		GameDriver.savedHome().commit();
		GameDriver g = new GameDriver().launch().tapOn("home/bts_home.png#6").idle(1.2);
		String[] rows = {"作物を育てる", "収穫する", "アイテム", "作物を売る", "肥料を作る", "スロット", "イベント"};
		for (String row : rows) {
			g.tapOn("\"" + row + "\"");
			// Each row covers the whole 480x800 screen at 0.9 black alpha with its text, and a tap
			// near the bottom right corner closes it.
			assertTrue(row, g.frame().contains("Rectangle at 0,0 size 480x800 colour 0.00,0.00,0.00 alpha 0.90"));
			assertTrue(row, g.frame().contains("\\n\\nタッチで閉じます"));
			g.tap(470, 790);
			assertFalse(g.frame().contains("タッチで閉じます"));
		}
		g.tapOn("\"もどる\"").idle(1.2);
		assertTrue(g.scene() instanceof HomeScene);
	}

	@Test
	public void theEndingTalkLeadsToTheEndWhichStartsTheNextRound() {
		// With every crop held, the opening read and TALK as the last scene, launching resumes the
		// ending talk.
		GameDriver.withEveryCrop(GameDriver.prefs().edit().putBoolean("talk_OPENING", true)
				.putInt("lastscene", ENUM_LASTSCENE.TALK.ordinal()).putLong("money", 5000)).commit();
		GameDriver g = new GameDriver().launch();
		assertTrue(g.frame().contains("畑の土が"));
		g.tapOn("会話\\nスキップ").tapOn("ほんとに\\nスキップ？").idle(2);
		assertTrue(g.scene() instanceof EndScene);
		// The ending clears money, counts the second round and resets the opening flag, so the
		// next round plays its opening again.
		assertEquals(0, GameDriver.prefs().getLong("money", -1));
		assertEquals(2, GameDriver.prefs().getInt("playtimes", -1));
		assertFalse(GameDriver.prefs().getBoolean("talk_OPENING", true));
		g.tapOn("つぶやく");
		// つぶやく starts a share intent.
		Intent share = shadowOf(g.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		g.tapOn("おわる").idle(2);
		assertTrue(g.scene() instanceof TitleScene);
		assertTrue(g.frame().contains("\"2年目\""));
	}
}
