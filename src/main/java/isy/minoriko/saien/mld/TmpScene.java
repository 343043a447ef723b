/*
 * Bare scene that sets the same 480x800 camera bounds and fresh HUD as the other scenes, registers
 * a timer with an empty callback and listens for touches. A touch does nothing except clear lastbt
 * on release or cancel, and the Back key stops the music and finishes the game.
 */
package isy.minoriko.saien.mld;

import android.view.KeyEvent;

import isy.ae.parts.POS;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;

public class TmpScene extends KeyListenScene implements IOnSceneTouchListener {
	private enum PHASE{WAIT,MAIN,MOVE};
	
	private final String fn = "menu";

	private PHASE phase;
	
	
	public TmpScene(MultiSceneActivity baseActivity) {
		super(baseActivity);
		init();
	}
	@Override
	public void init() {
		mycam = ma.camera;
		mycam.setBounds(0, 0, 480, 800);
		mycam.setBoundsEnabled(true);
		mycam.setHUD(null);
		
		myhud = new HUD();
		mycam.setHUD(myhud);
		
		setOnSceneTouchListener(this);
		
		registerUpdateHandler(waitTimer);
	}
	public void end(){
		stopMusic();
	}
	 public TimerHandler waitTimer = new TimerHandler(0.6f, new ITimerCallback() {
        // The callback is empty, so the timer passes with no effect.
        public void onTimePassed(final TimerHandler pTimerHandler) {}
     });
	//音・音楽を準備する
	public void prepareSoundAndMusic(){
	}
	public boolean dispatchKeyEvent(KeyEvent e){
		if (e.getAction() == KeyEvent.ACTION_DOWN) {
			switch (e.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				stopMusic();
				getBaseActivity().GameFinish();
				break;
			}
		}
		return false;
	}
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
	}
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pte) {
		pos = new POS(pte.getX(), pte.getY());
		if (pte.getAction() == TouchEvent.ACTION_DOWN) {
		} else if ((pte.getAction() == TouchEvent.ACTION_UP) || (pte.getAction() == TouchEvent.ACTION_CANCEL)) {	
			
			// Clears the last-pressed button on every release or cancel, as the other scenes do.
			lastbt = null;
		}
		return false;
	}
}
