/*
 * Robolectric tests of launch, the title, Back, pause and resume, and ad visibility. Each test
 * seeds preferences, drives MainActivity through GameDriver and checks the engine options, the
 * loaded tables, the scene shown, the background music, saved preferences and the ad views.
 */
package isy.minoriko.saien.mld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 1, 2, 16 and 17: launch, title, Back/pause/resume and the ads each scene asks for. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTitleTest {
	/**
	 * Launch sets up a fixed-portrait 480×800 camera and loads 20 crops, 21 items and 19 sound
	 * effects. The first scene is TitleScene.
	 */
	@Test
	public void launchLoadsEverythingAndOpensTheTitle() {
		GameDriver g = new GameDriver().launch();
		EngineOptions options = g.activity.getEngine().getEngineOptions();
		assertEquals(ScreenOrientation.PORTRAIT_FIXED, options.getScreenOrientation());
		assertEquals(480, options.getCamera().getWidth(), 0);
		assertEquals(800, options.getCamera().getHeight(), 0);
		assertEquals(20, g.activity.gd.cbd.length);
		assertEquals(21, g.activity.gd.ibd.length);
		assertEquals(19, g.activity.gd.se.size());
		assertTrue(g.scene() instanceof TitleScene);
	}

	@Test
	public void savedSceneIsResumed() {
		// A saved field game resumes in MainScene with its money. The BGM loops at the volume for
		// saved level 1.
		GameDriver.savedField("こんぶ", 0).putLong("money", 1234).putInt("vol_bgm", 1).commit();
		GameDriver g = new GameDriver().launch();
		assertTrue(g.scene() instanceof MainScene);
		assertEquals(1234, g.activity.pd.money);
		assertTrue(KeyListenScene.bgm.isPlaying() && KeyListenScene.bgm.isLooping());
		assertEquals(g.activity.pd.getVolume(1), KeyListenScene.bgm.getVolume(), 0);
	}

	@Test
	public void unfinishedTalkResumesWithoutARunningGame() {
		// A saved TALK scene reopens even without onGame set.
		GameDriver.prefs().edit().putInt("lastscene", ENUM_LASTSCENE.TALK.ordinal()).commit();
		assertTrue(new GameDriver().launch().scene() instanceof TalkScene);
	}

	@Test
	public void titleShowsAfterItsWaitAndPlayOpensTheOpening() {
		// The title is still hidden at 0.5 s and shown by 0.7 s. Its music loops at the volume for
		// level 0.
		GameDriver.prefs().edit().putInt("vol_bgm", 0).commit();
		GameDriver g = new GameDriver().start().idle(0.5);
		assertFalse(g.frame().contains("プレイ！"));
		String frame = g.idle(0.2).frame();
		assertTrue("the title's music loops", KeyListenScene.bgm.isPlaying() && KeyListenScene.bgm.isLooping());
		assertEquals("at the saved volume", g.activity.pd.getVolume(0), KeyListenScene.bgm.getVolume(), 0);
		for (String shown : new String[] {"title/minoriko_titlerogo.png", "main/minoriko_hikkonuki.png",
				"title/isyrogo.png", "\"プレイ！\"", "\"Ver 1.0\""}) {
			assertTrue(shown, frame.contains(shown));
		}
		// On a first round the title shows no year. Play starts the opening talk and sets onGame.
		assertFalse(frame.contains("年目"));
		g.tapOn("プレイ！").idle(1.5);
		assertTrue(g.scene() instanceof TalkScene);
		assertTrue(GameDriver.prefs().getBoolean("onGame", false));
	}

	@Test
	public void laterRoundsShowTheYearAndPlayGoesToTheField() {
		// With playtimes 2 the title shows the year. The logo starts an ACTION_VIEW intent, and
		// Play goes straight to MainScene because the opening has been read.
		GameDriver.prefs().edit().putInt("playtimes", 2).putBoolean("talk_OPENING", true).commit();
		GameDriver g = new GameDriver().launch();
		assertTrue(g.frame().contains("\"2年目\""));
		g.tapOn("title/isyrogo.png");
		Intent browse = shadowOf(g.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		g.tapOn("プレイ！").idle(1.5);
		assertTrue(g.scene() instanceof MainScene);
	}

	@Test
	public void backSavesEverythingAndFinishes() {
		// Back finishes the activity, saves money, clears onGame and records a positive end time.
		GameDriver.savedField("こんぶ", 500).commit();
		GameDriver g = new GameDriver().launch();
		g.activity.pd.money = 777;
		g.back();
		assertTrue(g.activity.isFinishing());
		assertEquals(777, GameDriver.prefs().getLong("money", 0));
		assertFalse(GameDriver.prefs().getBoolean("onGame", true));
		assertTrue(GameDriver.prefs().getLong("gameEndTime", -1) > 0);
	}

	@Test
	public void backBeforeTheFirstLectureRecordsNoEndTime() {
		// The default passed is 0, so the -1 read back was written by Back itself.
		GameDriver g = new GameDriver().launch().back();
		assertTrue(g.activity.isFinishing());
		assertEquals(-1, GameDriver.prefs().getLong("gameEndTime", 0));
	}

	@Test
	public void pauseSavesAndPausesTheMusicAndResumeRestartsIt() {
		// Pausing the activity saves money and pauses the BGM; resuming plays it again.
		GameDriver.savedField("こんぶ", 500).commit();
		GameDriver g = new GameDriver().launch();
		assertTrue(KeyListenScene.bgm.isPlaying());
		g.activity.pd.money = 55;
		g.controller.pause();
		assertEquals(55, GameDriver.prefs().getLong("money", 0));
		assertFalse(KeyListenScene.bgm.isPlaying());
		g.controller.resume();
		assertTrue(KeyListenScene.bgm.isPlaying());
	}

	@Test
	public void eachSceneShowsTheAdsItAsksFor() {
		// The title hides both ad areas. The field shows the cells but not layout_ad, and home
		// hides myCell3 and shows layout_ad.
		GameDriver.prefs().edit().putBoolean("talk_OPENING", true).putBoolean("talk_FIRSTLECTURE", true).commit();
		GameDriver g = new GameDriver().launch();
		assertEquals(View.GONE, g.activity.findViewById(R.id.myCell1).getVisibility());
		assertEquals(View.GONE, g.activity.findViewById(R.id.layout_ad).getVisibility());
		g.tapOn("プレイ！").idle(2);
		assertEquals(View.VISIBLE, g.activity.findViewById(R.id.myCell1).getVisibility());
		assertEquals(View.VISIBLE, g.activity.findViewById(R.id.myCell5).getVisibility());
		assertEquals(View.GONE, g.activity.findViewById(R.id.layout_ad).getVisibility());
		g.tapOn("common/bt_home.png").idle(1);
		assertTrue(g.scene() instanceof HomeScene);
		assertEquals(View.GONE, g.activity.findViewById(R.id.myCell3).getVisibility());
		assertEquals(View.VISIBLE, g.activity.findViewById(R.id.layout_ad).getVisibility());
	}
}
