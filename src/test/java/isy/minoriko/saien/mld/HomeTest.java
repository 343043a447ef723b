/*
 * Robolectric tests of the home scene through GameDriver. The home helper saves a game at home
 * with chosen crop and item counts, launches it and fixes the scene's random draws. Taps then walk
 * the menu, inventory, selling and crafting screens. The tests check frame text, the PlayerData
 * money and quantities, saved volumes and started intents.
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

/** Jobs 8 to 11: the home menu, the inventory, selling and crafting. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	/**
	 * Arguments are name/count pairs; a count that is not a number makes Integer.parseInt throw.
	 * highest() replaces ra so that every draw is fixed.
	 */
	private static GameDriver home(String... cropsAndCounts) {
		android.content.SharedPreferences.Editor saved = GameDriver.savedHome();
		for (int i = 0; i < cropsAndCounts.length; i += 2) saved.putInt(cropsAndCounts[i], Integer.parseInt(cropsAndCounts[i + 1]));
		saved.commit();
		GameDriver g = new GameDriver().launch();
		g.scene().ra = GameDriver.highest();
		return g;
	}

	@Test
	public void theMenuButtonsLeadToEachPartAndTheVolumesStep() {
		GameDriver g = home();
		// Menu tiles are addressed by frame index: #1 inventory, #2 selling, #4 crafting and #7 an
		// ACTION_VIEW link.
		g.tapOn("home/bts_home.png#1");
		assertTrue(g.frame().contains("手持ちアイテム確認"));
		g.tapOn("\"もどる\"").tapOn("home/bts_home.png#2");
		assertTrue(g.frame().contains("作物を全部売る"));
		g.tapOn("\"もどる\"").tapOn("home/bts_home.png#4");
		assertTrue(g.frame().contains("作物選択 1つ目"));
		g.tapOn("やめる").tapOn("home/bts_home.png#7");
		assertEquals(Intent.ACTION_VIEW, shadowOf(g.activity).getNextStartedActivity().getAction());
		// Each BGM button tap saves and shows the next level, which counts down 2, 1, 0 and wraps
		// to 3.
		int[] levels = {2, 1, 0, 3};
		for (int level : levels) {
			g.tapOn("common/bt_bgmvol.png");
			assertTrue(g.frame().contains("common/bt_bgmvol.png#" + level));
			assertEquals(level, GameDriver.prefs().getInt("vol_bgm", -1));
		}
		g.tapOn("common/bt_sevol.png");
		assertEquals(2, GameDriver.prefs().getInt("vol_se", -1));
		// Tiles #5, #6 and #3 open ZukanScene, InfoScene and SlotScene. Back returns to HomeScene
		// within 1.2 s, and #0 ends in MainScene.
		Class<?>[] scenes = {ZukanScene.class, InfoScene.class, SlotScene.class};
		String[] buttons = {"home/bts_home.png#5", "home/bts_home.png#6", "home/bts_home.png#3"};
		for (int i = 0; i < scenes.length; i++) {
			g.tapOn(buttons[i]).idle(1);
			assertEquals(scenes[i], g.scene().getClass());
			g.tapOn("\"もどる\"").idle(1.2);
			assertTrue(g.scene() instanceof HomeScene);
		}
		g.tapOn("home/bts_home.png#0").idle(1);
		assertTrue(g.scene() instanceof MainScene);
	}

	@Test
	public void theInventoryShowsItemsToViewAndCropsWithInfoAndPages() {
		// An item opened from the list shows its text but no use button. The crop list holds
		// enough entries for two pages, and empty rows are drawn grey.
		GameDriver g = home("プチ肥料", "2", "こんぶ", "1", "鍵山ばな", "1", "柿山雛", "1", "ゲンキノコ", "1", "だいこんにゃく", "1",
				"薬指にんじん", "1", "ばくだんナス", "1", "にじいろピーマン", "1", "ちくわぶどう", "0");
		g.tapOn("home/bts_home.png#1").tapOn("手持ちアイテム確認").tapOn("2　プチ肥料");
		assertTrue(g.frame().contains("土壌ポイントが20上がる。"));
		assertFalse(g.frame().contains("つかう"));
		g.tapOn("\"もどる\"").tapOn("\"もどる\"").tapOn("収穫作物確認");
		assertTrue(g.frame().contains("\"1　こんぶ\""));
		assertTrue(g.frame().contains("ページ 1/2"));
		g.tapOn("common/cur.png at");
		assertTrue("empty rows are greyed", g.frame().contains("size 360x60 colour 0.30,0.30,0.30"));
		// Each tap on the info switch changes the row text, from count and name to rank and then
		// to normal price.
		g.tapOn("common/cur.png flipped").tapOn("情報切り替え");
		assertTrue(g.frame().contains("\"1　ランク1　可食作物\""));
		g.tapOn("情報切り替え");
		assertTrue(g.frame().contains("\"1　通常価格：100円\""));
		g.tapOn("common/cur.png flipped");
		assertTrue(g.frame().contains("ページ 2/2"));
		assertTrue(g.frame().contains("\"0　通常価格：1000円\""));
	}

	@Test
	public void sellingAllPaysPriceTimesRateTimesRoundWithTheEventBonus() {
		// playtimes 2 and the JUJUTSUBOOM event apply to this sale.
		GameDriver.prefs().edit().putInt("playtimes", 2).putInt("event", ENUM_EVENT.JUJUTSUBOOM.ordinal()).commit();
		GameDriver g = home("こんぶ", "2", "柿山雛", "1");
		g.activity.pd.money = 1000;
		g.tapOn("home/bts_home.png#2").idle(2.1);
		assertTrue(g.frame().contains("\"現在の作物買取レート\\n1.0\""));
		g.tapOn("作物を全部売る");
		assertTrue(g.frame().contains("売却合計金額は\\n820円です。"));
		g.tapOn("OK!");
		// Worked total: 1000 held, plus こんぶ 2 × 100 × 2 = 400, plus 柿山雛 (int)(120 × 1.75) × 2 =
		// 420. That is 820 from the sale and 1820 in all, shown as 1,820.
		assertEquals(1000 + 2 * 100 * 2 + (int) (120 * 1.75f) * 2, g.activity.pd.money);
		assertTrue(g.frame().contains("\"1,820￥\""));
		assertTrue(g.activity.pd.isEmptyCrop());
		g.tapOn("OK!").tapOn("作物を全部売る");
		// With nothing left to sell, the sale dialog shows no OK button.
		assertFalse("nothing to sell hides OK", g.frame().contains("OK!"));
	}

	@Test
	public void sellingOneCropTakesTheQuantityFromTheCursorsAndAHealthBoomRaisesMedicine() {
		GameDriver.prefs().edit().putInt("event", ENUM_EVENT.KENKOUBOOM.ordinal()).commit();
		GameDriver g = home("ゲンキノコ", "3");
		// The unit price applies the KENKOUBOOM plus rate to 90, truncates, then multiplies by
		// 1.75 and truncates again.
		int unit = (int) ((int) (90 * (1.0f + ENUM_EVENT.KENKOUBOOM.getPlusRate())) * 1.75f);
		g.tapOn("home/bts_home.png#2").tapOn("売る作物を選ぶ").tapOn("3　ゲンキノコ");
		assertTrue(g.frame().contains("ゲンキノコを\\n1個売ります。"));
		String flipped = "common/cur.png flipped";
		// Two forward taps raise the count from 1 to 3, and a third wraps it to 1. A back tap
		// wraps it to 3, and another leaves 2 to sell.
		g.tapOn(flipped).tapOn(flipped);
		assertTrue(g.frame().contains("3個売ります。\\n売却合計金額は\\n" + 3 * unit + "円です。"));
		g.tapOn(flipped);
		assertTrue(g.frame().contains("1個売ります。"));
		g.tapOn("common/cur.png at");
		assertTrue(g.frame().contains("3個売ります。"));
		g.tapOn("common/cur.png at").tapOn("OK!");
		// Selling 2 earns 2 × unit and leaves 1 in stock.
		assertEquals(2 * unit, g.activity.pd.money);
		assertEquals(1, g.activity.pd.getQuantityCrop("ゲンキノコ"));
	}

	@Test
	public void craftingTakesTwoCropsAndGivesAnItemByTheirRanks() {
		GameDriver g = home("こんぶ", "2", "ゲンキノコ", "2");
		PlayerData pd = g.activity.pd;
		// Choosing crops takes each out of stock at once; やめる puts them back.
		g.tapOn("home/bts_home.png#4").tapOn("作物選択 1つ目").tapOn("2　こんぶ").tapOn("作物選択 2つ目").tapOn("2　ゲンキノコ");
		assertEquals(1, pd.getQuantityCrop("こんぶ"));
		assertEquals(1, pd.getQuantityCrop("ゲンキノコ"));
		g.tapOn("やめる");
		assertEquals(2, pd.getQuantityCrop("こんぶ"));
		g.tapOn("home/bts_home.png#4").tapOn("作物選択 1つ目").tapOn("2　こんぶ").tapOn("作物選択 2つ目").tapOn("2　ゲンキノコ")
				.tapOn("製作開始");
		// Crafting こんぶ with ゲンキノコ yields 成長促進剤, shown as items.png#0, and uses up the chosen
		// crops.
		assertTrue(g.frame().contains("common/items.png#0"));
		assertEquals(1, pd.getQuantityItem("成長促進剤"));
		assertEquals(1, pd.getQuantityCrop("こんぶ"));
	}

	@Test
	public void craftingTwoCropsOfOneKindCanGiveTheirInducer() {
		// always(0) fixes every draw at 0. Here two 万病ネギ produce 特効ワクチン, and a pair of ranks 5 and
		// 4 produces the rank-4 スーパー肥料.
		GameDriver g = home("万病ネギ", "2", "まんぷくメロン", "1", "せんねんゴボウ", "1");
		g.scene().ra = GameDriver.always(0);
		g.tapOn("home/bts_home.png#4").tapOn("作物選択 1つ目").tapOn("2　万病ネギ").tapOn("作物選択 2つ目").tapOn("1　万病ネギ")
				.tapOn("製作開始");
		assertEquals(1, g.activity.pd.getQuantityItem("特効ワクチン"));
		g.tapOn("\"OK\"").tapOn("作物選択 1つ目").tapOn("まんぷくメロン").tapOn("作物選択 2つ目").tapOn("せんねんゴボウ")
				.tapOn("製作開始");
		assertEquals("ranks 5 and 4 make rank 4", 1, g.activity.pd.getQuantityItem("スーパー肥料"));
	}
}
