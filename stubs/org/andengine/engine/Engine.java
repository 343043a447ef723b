/*
 * Stand-in for the AndEngine engine: no renderer. Its update loop runs on the main looper, a
 * step of 1/60 s posted every 16 ms while started; a step runs what runOnUpdateThread queued,
 * then updates the scene and the camera's HUD. Touches reach the running scene.
 */
package org.andengine.engine;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

import org.andengine.audio.music.MusicManager;
import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Engine {
	private static final long STEP_MILLISECONDS = 16;
	private static final float STEP_SECONDS = 1 / 60f;

	private final EngineOptions mEngineOptions;
	/**
	 * Steps run on the main looper, unlike AndEngine, whose updates run on its own update thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final ArrayList<Runnable> mUpdateThreadRunnables = new ArrayList<Runnable>();
	private final TextureManager mTextureManager = new TextureManager();
	private final FontManager mFontManager = new FontManager();
	private final SoundManager mSoundManager = new SoundManager();
	private final MusicManager mMusicManager = new MusicManager();
	private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
	private Scene mScene;
	private boolean mRunning;

	private final Runnable mStep = new Runnable() {
		@Override
		public void run() {
			if (!mRunning) return;
			// Always passes 1/60 s, unlike AndEngine's Engine, which passes the time measured
			// since the last update.
			onUpdate(STEP_SECONDS);
			mHandler.postDelayed(this, STEP_MILLISECONDS);
		}
	};

	public Engine(EngineOptions pEngineOptions) {
		mEngineOptions = pEngineOptions;
	}

	public void start() {
		if (mRunning) return;
		mRunning = true;
		mHandler.postDelayed(mStep, STEP_MILLISECONDS);
	}

	public void stop() {
		mRunning = false;
		mHandler.removeCallbacks(mStep);
	}

	public boolean isRunning() {
		return mRunning;
	}

	private void onUpdate(float pSecondsElapsed) {
		ArrayList<Runnable> queued = new ArrayList<Runnable>(mUpdateThreadRunnables);
		mUpdateThreadRunnables.clear();
		for (Runnable r : queued) r.run();
		if (mScene != null) mScene.onUpdate(pSecondsElapsed);
		getCamera().onUpdate(pSecondsElapsed);
	}

	public void runOnUpdateThread(Runnable pRunnable) {
		mUpdateThreadRunnables.add(pRunnable);
	}

	public void onTouch(float pX, float pY, int pAction) {
		if (mScene != null) mScene.onSceneTouchEvent(new TouchEvent(pX, pY, pAction));
	}

	public void setScene(Scene pScene) {
		mScene = pScene;
	}

	public Scene getScene() {
		return mScene;
	}

	public Camera getCamera() {
		return mEngineOptions.getCamera();
	}

	public EngineOptions getEngineOptions() {
		return mEngineOptions;
	}

	public TextureManager getTextureManager() {
		return mTextureManager;
	}

	public FontManager getFontManager() {
		return mFontManager;
	}

	public SoundManager getSoundManager() {
		return mSoundManager;
	}

	public MusicManager getMusicManager() {
		return mMusicManager;
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return mVertexBufferObjectManager;
	}
}
