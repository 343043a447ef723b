/*
 * Runs the title screen. init stops the ads, bounds the camera to a 480x800 area with a fresh HUD,
 * and builds the background, a shaking character, a logo, a play button, a pulsing logo button and
 * a version label, all hidden at first. A one-shot 0.6 s timer then starts the music, sets phase
 * to MAIN and shows everything. Touches act only in MAIN: a press arms a button and a release
 * fires it. The play button switches to MOVE, fades to black, then saves player data, reloads
 * resources and makes a talk or main scene the only scene.
 */
package isy.minoriko.saien.mld;

import android.view.KeyEvent;

import isy.ae.parts.BTTextSprite;
import isy.ae.parts.BTsprite;
import isy.ae.parts.GetVersionClass;
import isy.ae.parts.POS;

import org.andengine.audio.music.MusicFactory;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.modifier.IModifier;

public class TitleScene extends KeyListenScene implements IOnSceneTouchListener {
	/**
	 * phase stays null until waitTimer fires, so no touch reaches the buttons before the title is
	 * shown.
	 */
	private enum PHASE{WAIT,MAIN,MOVE,TUTORIAL};
	
	private final String fn = "title";

	/**
	 * Resting position that every shake move starts from and that the shake snaps back to.
	 */
	private POS defpos;
	
	private Sprite back;
	private AnimatedSprite minoriko;
	private BTTextSprite bt_play;
	private BTsprite bt_isy;
	
	private Text text_version;
	private Text text_playtimes;
	private Sprite rogo;
	private PHASE phase;
	private int count;
	
	
	public TitleScene(MultiSceneActivity baseActivity) {
		super(baseActivity);
		init();
	}
	@Override
	public void init() {
		ma.Ad_stop();
		ma.ADmob_stop();
		
		mycam = ma.camera;
		mycam.setBounds(0, 0, 480, 800);
		mycam.setBoundsEnabled(true);
		mycam.setHUD(null);
		
		myhud = new HUD();
		mycam.setHUD(myhud);
		//sprite
		back = getsp("main", "back_main");
		
		minoriko = getanisp("main", "minoriko_hikkonuki", 2, 2);
		// Centred on x=240 with the bottom edge at y=600, which is the top edge of the play button
		// placed below.
		minoriko.setPosition(240-minoriko.getWidth()/2, 600-minoriko.getHeight());
		minoriko.setVisible(false);
		attachChild(minoriko);
		
		// Tile 1 is the resting frame; the loop below switches to tile 2 while shaking and back to
		// 1 afterwards.
		minoriko.setCurrentTileIndex(1);
		defpos = new POS(minoriko.getX(),minoriko.getY());
		// Each loop waits 1 s, shows tile 2, runs eight 0.02 s jolts with shrinking random
		// offsets, snaps back, waits 0.8 s and restores tile 1. The offsets are drawn once, when
		// the modifiers are built, so every loop repeats the same shake. For example,
		// ra.nextInt(40)-20 gives -20..19 px.
		minoriko.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new DelayModifier(1, new IEntityModifierListener(){
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				minoriko.setCurrentTileIndex(2);
			}
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
			}
		}) ,new SequenceEntityModifier(
				new MoveModifier(0.02f, defpos.x,  defpos.x+ra.nextInt(40)-20, defpos.y,defpos.y+ra.nextInt(20)-10	),
				new MoveModifier(0.02f, defpos.x,  defpos.x+ra.nextInt(40)-20, defpos.y,defpos.y+ra.nextInt(20)-10	),
				new MoveModifier(0.02f, defpos.x,  defpos.x+ra.nextInt(30)-15, defpos.y,defpos.y+ra.nextInt(14)-7	),
				new MoveModifier(0.02f, defpos.x,  defpos.x+ra.nextInt(30)-15, defpos.y,defpos.y+ra.nextInt(14)-7	),
				new MoveModifier(0.02f, defpos.x,  defpos.x+ra.nextInt(20)-10, defpos.y,defpos.y+ra.nextInt(10)-5	),
				new MoveModifier(0.02f, defpos.x,  defpos.x+ra.nextInt(20)-10, defpos.y,defpos.y+ra.nextInt(10)-5	),
				new MoveModifier(0.02f, defpos.x,  defpos.x+ra.nextInt(10)-5, defpos.y,defpos.y+ra.nextInt(6)-3	),
				new MoveModifier(0.02f, defpos.x,  defpos.x+ra.nextInt(10)-5, defpos.y,defpos.y+ra.nextInt(6)-3	),
				new DelayModifier(0.01f, new IEntityModifierListener(){
					// Each jolt ends away from defpos, so this puts the sprite back before the
					// pause.
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) { pItem.setPosition(defpos.x, defpos.y);	}
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) { }	})
				
		), new DelayModifier(0.8f, new IEntityModifierListener(){
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				minoriko.setCurrentTileIndex(1);
			}
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
			}
		}))));
		
		bt_isy = getbtsp("title","isyrogo");
		bt_isy.setPosition(360,700);
		// Pulses from scale 1 to 1.1 and back, one full cycle every 3 s.
		bt_isy.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
				new ScaleModifier(1.5f, 1, 1.1f),	new ScaleModifier(1.5f, 1.1f, 1)	) ));
		bt_isy.setVisible(false);
		attachChild(bt_isy);
		
		bt_play = getbttextsp("common", "bt_long", 1, gd.font_24,0, false);
		bt_play.setPosition(240-bt_play.getWidth()/2, 600);
		bt_play.setText("プレイ！");
		bt_play.setVisible(false);
		attachChild(bt_play);
		
		text_version = getTEXT_C(gd.font_22S, 20);
		text_version.setColor(1,1,1);
		text_version.setText("Ver "+GetVersionClass.getVersionName(ma));
		// Keeps the label's bottom edge at y=790 whatever the font height.
		text_version.setPosition(4, 790-text_version.getHeight());
		
		// text_playtimes is only created from the second play on; the attach in waitTimer uses the
		// same test, so both checks must change together.
		if(pd.playtimes >= 2){
			text_playtimes = getTEXT_C(gd.font_24, 20);
			text_playtimes.setColor(1,1,1);
			text_playtimes.setText(""+pd.playtimes+"年目");
			text_playtimes.setPosition(30, 240);
		}
		
		rogo = getsp("title", "minoriko_titlerogo");
		rogo.setPosition(240-rogo.getWidth()/2, 10);
		rogo.setVisible(false);
		attachChild(rogo);
		
		count++;
		
		setOnSceneTouchListener(this);
		// Created without auto-reset, this TimerHandler fires once, 0.6 s after the scene starts
		// updating.
		registerUpdateHandler(waitTimer);
	}
	public void end(){
	}
	 public TimerHandler waitTimer = new TimerHandler(0.6f, new ITimerCallback() {
         public void onTimePassed(final TimerHandler pTimerHandler) {
                     playBGM(true);
                     phase = PHASE.MAIN;
                     rogo.setVisible(true);
                     setBackground(new SpriteBackground(back));
                     minoriko.setVisible(true);
                     bt_play.setVisible(true);
                     bt_isy.setVisible(true);
                     // The version label is attached here, not in init, so it shows up together
                     // with the rest of the title.
                     attachChild(text_version);
					if(pd.playtimes >= 2)attachChild(text_playtimes);
         }
 });
	//音・音楽を準備する
	public void prepareSoundAndMusic(){
		// bgm is created only once; if loading fails, the stack trace is printed and bgm stays
		// null.
		try{
			if(bgm == null)
				bgm = MusicFactory.createMusicFromAsset(getBaseActivity().getMusicManager(), getBaseActivity(), "bgm_minoriko.ogg");
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	public boolean dispatchKeyEvent(KeyEvent e){
		// Only the key-down of Back is handled; false is returned in every case.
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
		// Stores the touch coordinates in the inherited pos field before the button checks run.
		pos = new POS(pte.getX(), pte.getY());
		if (pte.getAction() == TouchEvent.ACTION_DOWN) {
			if(phase == PHASE.MAIN){
				bt_play.checkTouch();
				bt_isy.checkTouch();
			}	
		} else if ((pte.getAction() == TouchEvent.ACTION_UP) || (pte.getAction() == TouchEvent.ACTION_CANCEL)) {
			if(phase == PHASE.MAIN){
				// Play is checked before the logo button, so only one of them acts on a single
				// release.
				if(bt_play.checkRelease()){
					// MOVE stops all further button handling, so the fade and the scene switch
					// can't start twice.
					phase = PHASE.MOVE;
					gd.pse("supon");
					// Stops the shake loop so the character stays in frame 3 during the fade.
					minoriko.clearEntityModifiers();
					minoriko.setCurrentTileIndex(3);
					// When the fade finishes, the listener from getIml_go switches scenes.
					setBlack(1, getIml_go());
				}else if(bt_isy.checkRelease()){
					gd.pse("decide");
					callURL("http://developer-blog.example/");
					// Clears any running modifier and restarts the pulse from scale 1.
					bt_isy.clearEntityModifiers();
					bt_isy.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
							new ScaleModifier(1.5f, 1, 1.1f),	new ScaleModifier(1.5f, 1.1f, 1)	) ));
				}
			}			
			// lastbt is cleared on every release or cancel, whatever the phase.
			lastbt = null;
		}
		return false;
	}
	/**
	 * Builds the fade-finished listener. onGame is saved before anything else, then fonts and
	 * sounds are loaded and textures reset, and only then is the next scene built.
	 */
	private IEntityModifierListener getIml_go(){
		return new IEntityModifierListener() {
			public void onModifierStarted(IModifier<IEntity> pModifier,IEntity pItem) {		}
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				pd.onGame = true;
				SPUtil.getInstance(ma).save_base(pd);
				end();
				gd.Load_ses_fonts(ma);
				ma.getResourceUtil().resetAllTexture();
				KeyListenScene scene;
				// Players who haven't seen the opening talk get TalkScene first, and everyone else
				// goes straight to MainScene.
				if(!pd.isTalks(ENUM_TALK.OPENING)){
					//まだみていなければ導入から
					scene = new TalkScene(ma);
				}else{
					scene = new MainScene(ma);
				}

				// The scene list is cleared before the append, so the new scene is the only one
				// kept.
				ma.getSceneArray().clear();
				ma.appendScene(scene);
				ma.getEngine().setScene(scene);
			}
		};
	}
}
