package isy.minoriko.saien.mld;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.andengine.opengl.view.RenderSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the game in its host, not a test: MainActivity launched as Android launches it, the
 * engine left to run for a few seconds of looper time, then the frame the render view would draw
 * printed. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class GameLauncher {
	@Test
	public void launch() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		RenderSurfaceView view = activity.findViewById(R.id.renderview);
		System.out.println("Frame:\n" + view.describeFrame());
	}
}
