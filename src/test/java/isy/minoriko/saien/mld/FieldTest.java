/*
 * Robolectric tests of the field scene through GameDriver. Saved progress is written to
 * preferences before launch. Taps, looper idle time and replaced random sources then drive the
 * game. The tests check the frame text, PlayerData fields and saved preferences. Cases cover the
 * first lecture, growth by taps and time, harvesting, the ending after the last new crop, item use
 * and soil-based plant choice, growth while away, and rate drift with events.
 */
package isy.minoriko.saien.mld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Jobs 4 to 7: growing, harvesting, preparing with items, time away, events and the rate. */
@RunWith(RobolectricTestRunner.class)
public class FieldTest {
	@Test
	public void firstVisitOpensTheFirstLecture() {
		// Setting talk_FIRSTLECTURE to false overrides the true that savedField writes, so the
		// lecture opens on launch.
		GameDriver.savedField("こんぶ", 0).putBoolean("talk_FIRSTLECTURE", false).commit();
		GameDriver g = new GameDriver().launch();
		assertTrue(g.frame().contains("種を植えたのね。"));
		int grows = g.activity.pd.grows;
		// Growth must stay frozen during a second of engine time while the lecture is open.
		g.idle(1);
		assertEquals("no growth while the lecture is open", grows, g.activity.pd.grows);
	}

	@Test
	public void closingTheFirstLectureWithNoPlantOpensThePreparation() {
		// With no plant saved, skipping the lecture (confirmed twice) leads to the preparation
		// screen. Keys contain a literal backslash-n because frame lines escape newlines in text.
		GameDriver.savedField("", 0).putBoolean("talk_FIRSTLECTURE", false).commit();
		GameDriver g = new GameDriver().launch();
		g.tapOn("会話\\nスキップ").tapOn("ほんとに\\nスキップ？").idle(0.3);
		assertTrue(g.frame().contains("アイテムを使う"));
		assertTrue(g.frame().contains("これでOK"));
	}

	@Test
	public void tapsAndTimeGrowThePlantUntilItIsHarvested() {
		// Starts with 2300 growth, 100 soil points and the first grow boost on. launch has already
		// idled one second, so growth is above 2300.
		GameDriver.savedField("こんぶ", 2300).putInt("soilPoint", 100).putBoolean("onGrowBoost_1", true).commit();
		GameDriver g = new GameDriver().launch();
		PlayerData pd = g.activity.pd;
		assertTrue("the update loop adds growth", pd.grows > 2300);
		assertTrue(g.frame().contains("main/plant.png#0"));
		int grows = pd.grows;
		// Action 0 is ACTION_DOWN: a single press on the plant, with no release, is enough to add
		// growth.
		g.touch(0, 240, 700);
		assertEquals("a tap adds 100 and 5 per boost point", grows + 125, pd.grows);
		// Raising grows to 9000 and stepping the engine shows the last plant frame, #3, and the
		// harvest button.
		pd.grows = 9000;
		g.idle(0.1);
		assertTrue(g.frame().contains("main/plant.png#3"));
		g.tapOn("main/bt_syukaku.png");
		// Fifty taps in place followed by 1.5 s of idling reach the result display with the crop's
		// image, name, text, rank and new-get mark.
		for (int i = 0; i < 50; i++) g.tap(240, 700);
		g.idle(1.5);
		String frame = g.frame();
		for (String shown : new String[] {"crop/crop_konbu.png", "\"こんぶ\"", "畑なのになぜか生えた",
				"\"ランク1　可食作物\"", "common/sp_newget.png"}) {
			assertTrue(shown, frame.contains(shown));
		}
		// Harvesting saves one of the crop and lowers soil from 100 to 96. It also clears the
		// boost and the saved plant.
		assertEquals(1, GameDriver.prefs().getInt("こんぶ", -1));
		assertEquals(96, GameDriver.prefs().getInt("soilPoint", 0));
		assertFalse(GameDriver.prefs().getBoolean("onGrowBoost_1", true));
		assertEquals("", GameDriver.prefs().getString("plant", "?"));
		g.tapOn("つぶやく");
		// The share button starts an ACTION_SEND intent whose text begins with the harvest
		// message.
		Intent share = shadowOf(g.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("こんぶを収穫しました。"));
		g.tapOn("\"OK\"").idle(1.5);
		assertTrue(g.frame().contains("アイテムを使う"));
	}

	@Test
	public void theLastNewCropLeadsToTheEnding() {
		// The putInt after withEveryCrop replaces this crop's 1 with -1, so harvesting it
		// completes the crop list. withEveryCrop launches its own game to read the crop table.
		GameDriver.withEveryCrop(GameDriver.savedField("こんぶ", 9000)).putInt("こんぶ", -1).commit();
		GameDriver g = new GameDriver().launch();
		g.tapOn("main/bt_syukaku.png");
		for (int i = 0; i < 50; i++) g.tap(240, 700);
		g.idle(1.5).tapOn("\"OK\"").idle(3);
		assertTrue(g.scene() instanceof TalkScene);
		assertTrue(g.frame().contains("畑の土が"));
	}

	@Test
	public void itemsAreUsedAndThePlantIsPickedBySoilLevel() {
		// Soil starts at 1400, with a stock of items, the HOUSAKU event and a base rate of 1.3.
		// Two forward and two back cursor taps bring the list back to page 1.
		GameDriver.savedField("", 0).putInt("soilPoint", 1400).putInt("プチ肥料", 2).putInt("衰弱肥料", 1)
				.putInt("成長促進剤", 1).putInt("シンシュトレール", 1).putInt("危険物質X", 1).putInt("神の見えざる手", 1)
				.putInt("スーパー肥料", 0).putInt("マスター肥料", 0).putInt("event", ENUM_EVENT.HOUSAKU.ordinal())
				.putFloat("baserate", 1.3f).commit();
		GameDriver g = new GameDriver().launch();
		PlayerData pd = g.activity.pd;
		g.tapOn("アイテムを使う");
		assertTrue(g.frame(), g.frame().contains("ページ 1/2"));
		g.tapOn("common/cur.png flipped");
		assertTrue(g.frame().contains("\"1　神の見えざる手\""));
		g.tapOn("common/cur.png flipped").tapOn("common/cur.png at").tapOn("common/cur.png at");
		assertTrue(g.frame().contains("ページ 1/2"));
		g.tapOn("プチ肥料").tapOn("つかう");
		// The soil level image reads #4 after the fertilizer. It reads #3 once the later items
		// have run.
		assertTrue("a fertilizer raises the soil level shown", g.frame().contains("common/soilnum.png#4"));
		for (String item : new String[] {"成長促進剤", "シンシュトレール", "衰弱肥料"}) g.tapOn(item).tapOn("つかう");
		g.tapOn("common/cur.png flipped").tapOn("危険物質X").tapOn("つかう").tapOn("神の見えざる手").tapOn("つかう");
		assertEquals(1, pd.getQuantityItem("プチ肥料"));
		assertEquals(0, pd.getQuantityItem("衰弱肥料"));
		// After all the items, the expected soil points are 1260, written as 1410 - 150.
		assertEquals(1410 - 150, pd.soilPoint);
		assertTrue(g.frame(), pd.onGrowBoost[0] && pd.onNewCropBoost[0]);
		// After the sequence, useInduc is 0, no event is active and the base rate is back to 1.0.
		assertEquals(0, pd.useInduc);
		assertNull(pd.event);
		assertEquals(1.0f, pd.baserate, 0.0001f);
		assertTrue(g.frame().contains("common/soilnum.png#3"));
		g.tapOn("もどる");
		// highest() fixes every draw before OK, so the plant chosen follows from soil level alone:
		// rank 4, of kind DANGER, and saved.
		g.scene().ra = GameDriver.highest();
		g.tapOn("これでOK");
		assertEquals(4, pd.prank);
		assertEquals(ENUM_KIND.DANGER, g.activity.gd.getCBD(pd.plant).kind);
		assertEquals(pd.plant, GameDriver.prefs().getString("plant", ""));
	}

	@Test
	public void timeAwayAddsGrowthUpToTheRanksTarget() {
		// The last session ended 100 s ago. Launch logs plus:30000, growth stops at 9000 and
		// gameEndTime is reset to 0.
		GameDriver.savedField("こんぶ", 0).putLong("gameEndTime", System.currentTimeMillis() - 100_000).commit();
		GameDriver g = new GameDriver().launch();
		assertTrue(ShadowLog.getLogsForTag("MainScene").stream().anyMatch(l -> l.msg.equals("plus:30000")));
		assertEquals(9000, g.activity.pd.grows);
		assertEquals(0, GameDriver.prefs().getLong("gameEndTime", -1));
	}

	@Test
	public void theRateDriftsAndEventsComeAndGoWithTheirBanner() {
		// start() skips launch's one-second idle, so ra can be replaced with always(0) before the
		// engine runs.
		GameDriver.savedHome().putInt("count_event", 3500).commit();
		GameDriver g = new GameDriver().start();
		g.scene().ra = GameDriver.always(0);
		PlayerData pd = g.idle(1).activity.pd;
		assertNull(pd.event);
		// By 2.1 s the rate has drifted to 0.96 and DAIHOSAKU has begun, with its banner shown.
		g.idle(1.1);
		assertTrue(pd.onChangeRate);
		assertEquals(0.96f, pd.baserate, 0.0001f);
		assertEquals(ENUM_EVENT.DAIHOSAKU, pd.event);
		assertTrue(g.frame().contains("\"イベント発生中：" + pd.event.getName() + "\""));
		// The detail button opens the event's info, with its newlines escaped as in the frame.
		// Tapping the close line hides it and leaves the detail button showing.
		g.tapOn("イベント\\n詳細");
		assertTrue(g.frame().contains(pd.event.getInfo().replace("\n", "\\n") + "\\nタッチで閉じます"));
		g.tapOn("タッチで閉じます");
		assertFalse(g.frame().contains("タッチで閉じます"));
		assertTrue(g.frame().contains("イベント\\n詳細"));
		// With count_event at 3599, one engine step ends the event and removes the banner.
		pd.count_event = 3599;
		g.idle(0.1);
		assertNull(pd.event);
		assertFalse(g.frame().contains("イベント発生中"));
	}
}
