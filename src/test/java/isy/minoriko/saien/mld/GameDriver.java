package isy.minoriko.saien.mld;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.andengine.opengl.view.RenderSurfaceView;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Drives the game as a player does: MainActivity launched through Robolectric, the main looper
 * idled so that the engine runs, taps sent to the render view, Back sent to the activity.
 */
class GameDriver {
	private static final Pattern LINE = Pattern.compile("(.*) at (-?\\d+),(-?\\d+) size (\\d+)x(\\d+).*");

	ActivityController<MainActivity> controller;
	MainActivity activity;

	/** Forgets what outlives a test: the SPUtil instance and the shared BGM. */
	GameDriver() {
		try {
			Field instance = SPUtil.class.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		KeyListenScene.bgm = null;
	}

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("shared_preference_1.0", Context.MODE_PRIVATE);
	}

	/** Saved progress of a running game in the field, opening and first lecture read. */
	static SharedPreferences.Editor savedField(String plant, int grows) {
		return prefs().edit().putBoolean("onGame", true).putInt("lastscene", ENUM_LASTSCENE.MAIN.ordinal())
				.putBoolean("talk_OPENING", true).putBoolean("talk_FIRSTLECTURE", true)
				.putString("plant", plant).putInt("grows", grows);
	}

	/** Saved progress of a running game at home, opening and first lecture read. */
	static SharedPreferences.Editor savedHome() {
		return prefs().edit().putBoolean("onGame", true).putInt("lastscene", ENUM_LASTSCENE.HOME.ordinal())
				.putBoolean("talk_OPENING", true).putBoolean("talk_FIRSTLECTURE", true);
	}

	/** Adds every crop of the table, held once, to the saved progress. */
	static SharedPreferences.Editor withEveryCrop(SharedPreferences.Editor saved) {
		for (CropBaseData crop : new GameDriver().start().activity.gd.cbd) saved.putInt(crop.name, 1);
		return saved;
	}

	/**
	 * Created, started and resumed as Android launches it, then the game created as the render
	 * surface arrives; the engine has not run yet.
	 */
	GameDriver start() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		shadowOf(Looper.getMainLooper()).idle();
		return this;
	}

	GameDriver launch() {
		return start().idle(1);
	}

	/** A Random that always draws the same value, capped below each bound. */
	static Random always(final int value) {
		return new Random() {
			@Override
			public int nextInt(int bound) {
				return Math.min(value, bound - 1);
			}
		};
	}

	/** A Random whose every draw is the highest it can give: no rate drift, no bump in rank. */
	static Random highest() {
		return new Random() {
			@Override
			public int nextInt(int bound) {
				return bound == 9 ? 4 : bound - 1;
			}
		};
	}

	GameDriver idle(double seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
		return this;
	}

	String frame() {
		return view().describeFrame();
	}

	RenderSurfaceView view() {
		return activity.findViewById(R.id.renderview);
	}

	KeyListenScene scene() {
		return (KeyListenScene) activity.getEngine().getScene();
	}

	GameDriver touch(int action, float x, float y) {
		RenderSurfaceView v = view();
		float sx = v.getWidth() > 0 ? v.getWidth() / 480f : 1, sy = v.getHeight() > 0 ? v.getHeight() / 800f : 1;
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, x * sx, y * sy, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
		return this;
	}

	GameDriver tap(float x, float y) {
		return touch(MotionEvent.ACTION_DOWN, x, y).touch(MotionEvent.ACTION_UP, x, y).idle(0.1);
	}

	/** Taps the middle of the topmost drawn thing whose frame line holds the key. */
	GameDriver tapOn(String key) {
		return pressOn(key).idle(0.1);
	}

	/** As tapOn, with no engine step after the release. */
	GameDriver pressOn(String key) {
		Matcher found = null;
		for (String line : frame().split("\n")) {
			Matcher m = LINE.matcher(line);
			if (line.contains(key) && m.matches()) found = m;
		}
		assertTrue("nothing drawn with " + key + " in\n" + frame(), found != null);
		float x = Integer.parseInt(found.group(2)) + Integer.parseInt(found.group(4)) / 2f;
		float y = Integer.parseInt(found.group(3)) + Integer.parseInt(found.group(5)) / 2f;
		return touch(MotionEvent.ACTION_DOWN, x, y).touch(MotionEvent.ACTION_UP, x, y);
	}

	GameDriver back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		return idle(0.1);
	}
}
