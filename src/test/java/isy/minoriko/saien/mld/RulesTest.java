/*
 * Checks the game's rules on a PlayerData built over the GameData of an activity that GameDriver
 * starts. The rules covered are soil levels, the crop setPlant draws, growth, rate and event
 * counters per update, limits on money, items and crops, a save and load through SPUtil, and
 * lookups in the GameData tables. Each test sets PlayerData's public fields directly, calls update
 * or setPlant with a Random whose draws are fixed, and compares fields or getters with worked
 * numbers. setUp builds a fresh PlayerData for every test, so no test sees another's fields; the
 * activity serves only for gd and SPUtil's storage.
 */
package isy.minoriko.saien.mld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the jobs rest on: PlayerData, SPUtil's save and load, GameData's tables. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	private MainActivity activity;
	private GameData gd;
	private PlayerData pd;

	@Before
	public void setUp() {
		activity = new GameDriver().start().activity;
		gd = activity.gd;
		pd = new PlayerData(gd);
	}

	@Test
	public void soilLevelsFollowTheThresholdsAndPointsStayInRange() {
		// Each pair straddles a threshold (99 and 100, 279 and 280, 659 and 660, 1409 and 1410),
		// so getSoilLevel being off by one at any level fails here.
		int[] points = {0, 99, 100, 279, 280, 659, 660, 1409, 1410};
		int[] levels = {1, 1, 2, 2, 3, 3, 4, 4, 5};
		for (int i = 0; i < points.length; i++) {
			pd.soilPoint = points[i];
			assertEquals("at " + points[i], levels[i], pd.getSoilLevel());
		}
		// soilPoint is 1410 after the loop, so adding 800 overshoots and must stop at
		// getMaxSoilPoint; taking 5000 must stop at 0.
		pd.plusSoilPoint(800);
		assertEquals(pd.getMaxSoilPoint(), pd.soilPoint);
		pd.minusSoilPoint(5000);
		assertEquals(0, pd.soilPoint);
	}

	@Test
	public void anInducerAlwaysFindsItsKindAtTheSoilsRank() {
		// The lowest point of each level from the thresholds above, so the soil sits exactly at
		// the start of levels 1 to 5.
		int[] levelPoints = {0, 100, 280, 660, 1410};
		ENUM_KIND[] kinds = {ENUM_KIND.DANGER, ENUM_KIND.MEDICINE, ENUM_KIND.ADMIRATION};
		for (int level = 1; level <= 5; level++) {
			for (int induc = 0; induc < kinds.length; induc++) {
				pd.soilPoint = levelPoints[level - 1];
				// useInduc is an index into kinds: the crop drawn must match that kind and take
				// the soil's level as its rank, and setPlant must restart grows at 0.
				pd.useInduc = induc;
				pd.setPlant(gd, GameDriver.highest());
				assertEquals(level, pd.prank);
				assertEquals(level, gd.getCBD(pd.plant).rank);
				assertEquals(kinds[induc], gd.getCBD(pd.plant).kind);
				assertEquals(0, pd.grows);
			}
		}
	}

	@Test
	public void newCropDrawsKeepTheFirstCropNeverOwned() {
		pd.plusCrop("こんぶ");
		pd.plusCrop("鍵山ばな");
		String[] expected = {"こんぶ", "鍵山ばな", "柿山雛"};
		for (int boost = -1; boost < 2; boost++) {
			// Boost -1 leaves every new-crop boost off, while 0 and 1 turn on one each; expected
			// is indexed by boost + 1, and the crops held stay the same throughout.
			java.util.Arrays.fill(pd.onNewCropBoost, false);
			if (boost >= 0) pd.onNewCropBoost[boost] = true;
			// A new Random per call: nextInt(100) always gives 99, and any other bound gives 0, 1,
			// 2 and on in turn modulo the bound, so every draw setPlant makes is fixed.
			pd.setPlant(gd, new Random() {
				int draws;

				@Override
				public int nextInt(int bound) {
					return bound == 100 ? 99 : draws++ % bound;
				}
			});
			assertEquals(expected[boost + 1], pd.plant);
		}
	}

	@Test
	public void growthAddsBoostsAndEventsAndStopsAtTheTarget() {
		// With no boost and no event, one update with draw 50 adds 10 to grows.
		pd.update(GameDriver.always(50), null);
		assertEquals(10, pd.grows);
		pd.onGrowBoost[0] = pd.onGrowBoost[1] = true;
		pd.event = ENUM_EVENT.DAIHOSAKU;
		pd.grows = 0;
		pd.update(GameDriver.always(50), null);
		// Both grow boosts add their items' points to the base 10, and DAIHOSAKU doubles the whole
		// sum, item points included.
		assertEquals((10 + gd.getIBD("成長促進剤").point + gd.getIBD("成長促進剤α").point) * 2, pd.grows);
		// At the rank's target a further update adds nothing and the percentage reads 100.
		pd.grows = pd.getGrowPointofRank();
		pd.update(GameDriver.always(50), null);
		assertEquals(pd.getGrowPointofRank(), pd.grows);
		assertEquals(100, pd.getPercentGrowth());
	}

	@Test
	public void theRateStepsEvery120UpdatesDriftingBackToTheMiddle() {
		float[] from = {0.8f, 1.0f, 1.3f};
		float[] to = {0.77f, 0.96f, 1.25f};
		for (int i = 0; i < from.length; i++) {
			pd.baserate = from[i];
			// 118 puts the rate counter two updates before its step: the first update must leave
			// onChangeRate false, the second must set it and move baserate.
			pd.count_rate = 118;
			pd.onChangeRate = false;
			pd.update(GameDriver.always(0), null);
			assertFalse(pd.onChangeRate);
			pd.update(GameDriver.always(0), null);
			assertTrue(pd.onChangeRate);
			// With draw 0 the step takes 0.8 to 0.77, 1.0 to 0.96 and 1.3 to 1.25.
			assertEquals(to[i], pd.baserate, 0.0001f);
		}
		// baserate is 1.25 from the last loop, and KYOUSAKU adds 0.35 to it in getNowRate, giving
		// 1.6.
		pd.event = ENUM_EVENT.KYOUSAKU;
		assertEquals(1.25f + 0.35f, pd.getNowRate(), 0.0001f);
	}

	@Test
	public void eventsSwitchEvery3600UpdatesOrWhenEnded() {
		pd.count_event = 3599;
		pd.update(GameDriver.always(0), null);
		assertEquals(ENUM_EVENT.DAIHOSAKU, pd.event);
		// From 3598 the switch comes on the second update: the first keeps DAIHOSAKU, the second
		// ends it, so a running event gives way to no event.
		pd.count_event = 3598;
		pd.update(GameDriver.always(0), null);
		assertEquals(ENUM_EVENT.DAIHOSAKU, pd.event);
		pd.update(GameDriver.always(0), null);
		assertNull(pd.event);
		pd.count_event = 3599;
		// From no event, draw 99 starts RYOUTENKO where draw 0 gave DAIHOSAKU.
		pd.update(GameDriver.always(99), null);
		assertEquals(ENUM_EVENT.RYOUTENKO, pd.event);
		// After endEvent, the next update clears the event and restarts count_event at 0 without
		// waiting for the count.
		pd.endEvent();
		pd.update(GameDriver.always(0), null);
		assertNull(pd.event);
		assertEquals(0, pd.count_event);
	}

	@Test
	public void moneyItemsAndCropsKeepTheirLimits() {
		pd.plusMoney(pd.getMoneyMax());
		pd.plusMoney(5);
		assertEquals(pd.getMoneyMax(), pd.money);
		pd.minusMoney(pd.getMoneyMax() + 9);
		assertEquals(0, pd.money);
		// Six additions leave 5, the most of an item held.
		for (int i = 0; i < 6; i++) pd.plusItem("プチ肥料");
		assertEquals(5, pd.getQuantityItem("プチ肥料"));
		// -1 marks an item never held, and minusItem on it gives 0.
		assertEquals(-1, pd.getQuantityItem("ノーマル肥料"));
		pd.minusItem("ノーマル肥料");
		assertEquals(0, pd.getQuantityItem("ノーマル肥料"));
		assertTrue(pd.isEmptyCrop());
		pd.plusCrop("こんぶ");
		assertFalse(pd.isEmptyCrop());
		// Taking more crops than held stops at 0, yet the crop still counts in getHaveCropsNum.
		pd.minusCrop("こんぶ");
		pd.minusCrop("こんぶ");
		assertEquals(0, pd.getQuantityCrop("こんぶ"));
		assertEquals(1, pd.getHaveCropsNum());
		assertFalse(pd.isComplete());
		for (CropBaseData crop : gd.cbd) pd.plusCrop(crop.name);
		assertTrue(pd.isComplete());
	}

	@Test
	public void everythingSavedLoadsBack() {
		// A money value past the int range, so it must be stored as a long to load back.
		pd.money = 123456789012L;
		pd.soilPoint = 321;
		pd.baserate = 1.17f;
		pd.event = ENUM_EVENT.JUJUTSUBOOM;
		pd.plant = "万病ネギ";
		pd.prank = 3;
		pd.grows = 4242;
		pd.onGrowBoost[2] = true;
		pd.onNewCropBoost[3] = true;
		pd.useInduc = 2;
		pd.gameEndTime = 99L;
		pd.playtimes = 4;
		pd.intadc = 6;
		pd.vol_bgm = 1;
		pd.plusItem("形状変形剤");
		pd.plusCrop("こんぶ");
		pd.talk[ENUM_TALK.SLOT.ordinal()] = true;
		pd.lastscene = ENUM_LASTSCENE.HOME;
		SPUtil sp = SPUtil.getInstance(activity);
		sp.save_all(pd, gd);
		sp.save_talk(pd);
		sp.save_lastscene(pd);
		// A fresh PlayerData, so every value checked comes from storage; load_all alone must bring
		// back the talk flags and last scene stored by save_talk and save_lastscene.
		PlayerData loaded = new PlayerData(gd);
		sp.load_all(loaded, gd);
		assertEquals(pd.money, loaded.money);
		assertEquals(321, loaded.soilPoint);
		assertEquals(1.17f, loaded.baserate, 0);
		assertEquals(ENUM_EVENT.JUJUTSUBOOM, loaded.event);
		assertEquals("万病ネギ", loaded.plant);
		assertEquals(3, loaded.prank);
		assertEquals(4242, loaded.grows);
		assertTrue(loaded.onGrowBoost[2] && loaded.onNewCropBoost[3]);
		assertEquals(2, loaded.useInduc);
		assertEquals(99L, loaded.gameEndTime);
		assertEquals(4, loaded.playtimes);
		assertEquals(6, loaded.intadc);
		assertEquals(1, loaded.vol_bgm);
		assertEquals(1, loaded.getQuantityItem("形状変形剤"));
		assertEquals(-1, loaded.getQuantityItem("プチ肥料"));
		assertEquals(1, loaded.getQuantityCrop("こんぶ"));
		assertTrue(loaded.isTalks(ENUM_TALK.SLOT));
		assertFalse(loaded.isTalks(ENUM_TALK.HOME));
		assertEquals(ENUM_LASTSCENE.HOME, loaded.lastscene);
		// A null event must store and load as null rather than leave loaded's JUJUTSUBOOM in
		// place.
		pd.event = null;
		sp.save_game(pd);
		sp.load_game(loaded);
		assertNull(loaded.event);
	}

	@Test
	public void tablesAreReadInFileOrderWithTheirLineBreaks() {
		// cbd keeps the table's row order, and info has its @n markers turned into line breaks.
		CropBaseData konbu = gd.cbd[0];
		assertEquals("こんぶ", konbu.name);
		assertEquals("konbu", konbu.code);
		assertEquals(ENUM_KIND.EATABLE, konbu.kind);
		assertEquals(100, konbu.price);
		assertTrue(konbu.info.contains("\n") && !konbu.info.contains("@n"));
		assertEquals(8, gd.getItemNum("プチ肥料"));
		ItemBaseData petit = gd.getIBD("プチ肥料");
		assertEquals("土壌プラス", petit.kouka);
		assertEquals(20, petit.point);
		assertEquals(3, gd.getIBD("成長促進剤γ").knum);
		// An unknown name gives -1 from getItemNum and null from getIBD and getCBD rather than an
		// exception.
		assertEquals(-1, gd.getItemNum("ない"));
		assertNull(gd.getIBD("ない"));
		assertNull(gd.getCBD("ない"));
		assertEquals(ENUM_KIND.UNKNOWN, ENUM_KIND.get("不明"));
	}
}
