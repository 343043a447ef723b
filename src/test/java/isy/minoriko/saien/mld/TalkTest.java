/*
 * Pages through talks by tapping a point inside the talk window and counts the taps, which must
 * match the rows of that talk's CSV asset, one page per row. pageThrough stops after 20 taps, so a
 * talk that never closes fails on the count instead of looping without end.
 */
package isy.minoriko.saien.mld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 3: talks page by page, the skip, the read flags, and where the opening leads (the ending: ZukanInfoEndTest). */
@RunWith(RobolectricTestRunner.class)
public class TalkTest {
	/** Taps the talk window until the talk closes; returns the taps it took. */
	private static int pageThrough(GameDriver g) {
		int taps = 0;
		while (g.frame().contains("talk/window_talk.png") && taps < 20) {
			// The 0.3 s pause lets the page take taps, since a page ignores taps just after it
			// shows.
			g.tap(440, 460).idle(0.3);
			taps++;
		}
		return taps;
	}

	private static int rows(ENUM_TALK talk) throws IOException {
		try (BufferedReader in = new BufferedReader(new InputStreamReader(RuntimeEnvironment.getApplication()
				.getAssets().open("data/talks/" + talk.getName() + ".csv"), "UTF-8"))) {
			return (int) in.lines().count();
		}
	}

	@Test
	public void openingPagesToItsEndGivesAPlantAndLeadsToTheField() throws IOException {
		GameDriver g = new GameDriver().launch();
		g.tapOn("プレイ！").idle(2);
		assertTrue(g.frame().contains("\"ある秋の日。\\n穣子は自分の家庭菜園に\\nやってきた。\""));
		g.tap(440, 460);
		assertFalse(g.frame().contains("ある秋の日。"));
		assertTrue(g.frame().contains("talk/face_minoriko.png#2"));
		g.tap(440, 460);
		assertTrue("a page stays locked just after it shows", g.frame().contains("畑の様子がおかしいわ"));
		// The first tap already turned one page and the second fell in the lock, so the rest of
		// the opening takes rows - 1 taps.
		assertEquals(rows(ENUM_TALK.OPENING) - 1, pageThrough(g.idle(0.2)));
		assertTrue(GameDriver.prefs().getBoolean("talk_OPENING", false));
		// The opening ends having saved its read flag and one of these three crops as the plant.
		assertTrue(Arrays.asList("こんぶ", "鍵山ばな", "柿山雛").contains(GameDriver.prefs().getString("plant", "")));
		g.idle(1.5);
		assertTrue(g.scene() instanceof MainScene);
	}

	@Test
	public void skipNeedsTwoTapsAndAPageTurnCancelsTheFirst() {
		GameDriver g = new GameDriver().launch();
		g.tapOn("プレイ！").idle(2);
		g.tapOn("会話\\nスキップ");
		assertTrue(g.frame().contains("ほんとに\\nスキップ？"));
		// A page turn while the skip waits for its second tap puts the button back to its first
		// label.
		g.idle(0.3).tap(440, 460);
		assertTrue(g.frame().contains("会話\\nスキップ"));
		g.tapOn("会話\\nスキップ").tapOn("ほんとに\\nスキップ？").idle(0.3);
		assertFalse(g.frame().contains("talk/window_talk.png"));
		assertTrue(GameDriver.prefs().getBoolean("talk_OPENING", false));
	}

	@Test
	public void everyTalkOpensAndPagesToItsEnd() throws IOException {
		GameDriver.savedHome().commit();
		GameDriver g = new GameDriver().launch();
		HomeScene home = (HomeScene) g.scene();
		for (ENUM_TALK talk : ENUM_TALK.values()) {
			home.callTalks(talk);
			g.idle(0.3);
			// Opened from HomeScene, every talk takes exactly its row count in taps and sets its
			// read flag.
			assertEquals(talk.getName(), rows(talk), pageThrough(g));
			assertTrue(g.activity.pd.isTalks(talk));
		}
	}
}
