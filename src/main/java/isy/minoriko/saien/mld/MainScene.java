/*
 * Runs the field screen as a phase machine: the phase field decides which touch handlers and
 * per-frame work apply, and each handler moves it on. The constructor builds the sprites, nearly
 * all hidden, through init; a 0.6 s timer then reveals the field and picks the first phase, which
 * is a talk, PREPARE when no plant is set, or MAIN. Taps in MAIN add growth points, and once
 * growth reads 100 the harvest button leads to HIKKONUKI, where 50 taps end in a white flash and
 * setResult, which books the crop and saves. Each scene-switch listener calls end(), resets
 * textures and sets a fresh scene on the engine.
 */
package isy.minoriko.saien.mld;

import android.view.KeyEvent;

import isy.ae.parts.BTTextSprite;
import isy.ae.parts.BTsprite;
import isy.ae.parts.POS;
import isy.ae.parts.TemporarySpriteClass;

import javax.microedition.khronos.opengles.GL10;

import org.andengine.audio.music.MusicFactory;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.MoveByModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.util.modifier.IModifier;

public class MainScene extends KeyListenScene implements
		IOnSceneTouchListener {
	




	/**
	 * Fires 0.6 s after init registers it. Until then phase is still null, so only the default
	 * per-frame update runs and no phase-specific touch branch matches.
	 */
	public TimerHandler waitTimer;

	private enum PHASE {
		WAIT, MAIN, MOVE, TALKS, HIKKONUKI, EVENTINFO, GETWAIT, RESULT, PREPARE, MENU
	}
	
	/**
	 * Asset group name passed to getsp, getanisp and getbtsp for this screen's own images; shared
	 * images use "common".
	 */
	private final String fn = "main";

	/**
	 * Y coordinate of the soil line. The plant and the pulling sprite are placed so their bottom
	 * edges sit on it, and tap sparkles spawn up to 60 px above it.
	 */
	private final int ground = 600;
	/**
	 * Tap count that finishes HIKKONUKI. It is also the count_hikkonuki cutoff after which tap
	 * sounds stop in MAIN and HIKKONUKI.
	 */
	private final int rendaMax = 50;
	private PHASE phase;
	/**
	 * Number of live sparkle sprites. It goes up when one spawns and down in that sprite's finish
	 * listener, which limits spawning in MAIN.
	 */
	private int effcount;

	private Sprite back,background,minorikoback;
	private AnimatedSprite plant, minoriko_hikkonuki;
	



	

	/**
	 * Rest position of minoriko_hikkonuki. Every shake step starts from it, and the final delay
	 * puts the sprite back there.
	 */
	private POS defpos;

	private Rectangle rect_black,rect_white;

	
	private Menu_itemclass mic;

	private UI_Eventclass uie;
	private UI_Soilclass usc;
	private TemporarySpriteClass tsc;

	private BTsprite bt_syukaku;

	public BTsprite bt_home, bt_hatena;

	
	public BTTextSprite bt_start, bt_hiryo;

	private Sprite sp_namepanel, sp_panel, window_cinfo,sp_newget;
	private Text text_cname, text_cinfo, text_ranks,test;

	private BTTextSprite bt_ok, bt_tweet;

	
	
	/**
	 * Only the texture region is kept from the sprite getsp returns, so each tap can build a new
	 * sparkle sprite on the same region.
	 */
	private TextureRegion tr_kira;
	

	private TalkClass tc;

	public MainScene(MultiSceneActivity baseActivity) {
		super(baseActivity);

		waitTimer = new TimerHandler(0.6f, new ITimerCallback() {

			@Override
			public void onTimePassed(
					TimerHandler pTimerHandler) {

				playBGM(true);

				// back becomes the background only here; nothing sets a background before the
				// timer fires.
				setBackground(new SpriteBackground(back));
				minorikoback.setVisible(true);

				usc.set();
				uie.set_update();

				bt_home.setVisible(true);
				bt_hatena.setVisible(true);

				// A talk not yet marked done takes priority over the field. Its completion branch
				// in onSceneTouchEvent then sets the next phase.
				if (!pd.isTalks(ENUM_TALK.FIRSTLECTURE)) {
					callTalks(ENUM_TALK.FIRSTLECTURE);
				} else {
					if (pd.plant.isEmpty()) {
						// 初期構築
						phase = PHASE.PREPARE;
						bt_hiryo.setVisible(true);
						bt_start.setVisible(true);

					} else {
						phase = PHASE.MAIN;
					}
				}
			}

		});

		init();
	}

	@Override
	public void init() {
		LOGd("MainScene Start");

		ma.Ad_call();
		ma.ADmob_stop();

		// Camera bounds match the 480x800 layout used by every position below. The previous HUD is
		// removed before a new one is set, so controls from the last scene do not stay on screen.
		mycam = ma.camera;
		mycam.setBounds(0, 0, 480, 800);
		mycam.setBoundsEnabled(true);

		mycam.setHUD(null);
		myhud = new HUD();
		mycam.setHUD(myhud);

		back = getsp(fn, "back_main");
		// nextInt(4) picks one of the variants minorikoback_0 to minorikoback_3 for each scene
		// instance.
		int mb = ra.nextInt(4);
		minorikoback = getsp(fn, "minorikoback_" + mb);
		// Centred on x=300 rather than 240; for example, a 200 px wide image starts at x=200.
		minorikoback.setPosition(300 - minorikoback.getWidth() / 2, 180);
		minorikoback.setVisible(false);
		attachChild(minorikoback);
		
		// A 2x2 tiled sprite with four frames, 0 to 3, which onManagedUpdate picks from the growth
		// percentage.
		plant = getanisp(fn, "plant", 2, 2);
		plant.setPosition(240 - plant.getWidth() / 2, ground
				- plant.getHeight());
		plant.setVisible(false);
		attachChild(plant);
		
		bt_syukaku = getbtsp(fn, "bt_syukaku");
		bt_syukaku.setPosition(240 - bt_syukaku.getWidth() / 2, 300);
		bt_syukaku.setVisible(false);
		myhud.attachChild(bt_syukaku);
		
		bt_hiryo = getbttextsp("common", "bt_long", 1, gd.font_24, 0, false);
		bt_hiryo.setPosition(240 - bt_hiryo.getWidth() / 2, 250);
		bt_hiryo.setText("アイテムを使う");
		bt_hiryo.setVisible(false);
		myhud.attachChild(bt_hiryo);

		bt_start = getbttextsp("common", "bt_long", 1, gd.font_24, 0, false);
		bt_start.setPosition(240 - bt_start.getWidth() / 2, 400);
		bt_start.setText("これでOK");
		bt_start.setVisible(false);
		myhud.attachChild(bt_start);
		
		
		bt_home = getbtsp("common", "bt_home");
		bt_home.setPosition(4, 94);
		bt_home.setVisible(false);
		myhud.attachChild(bt_home);

		bt_hatena = getbtsp("common", "bt_hatena");
		bt_hatena.setPosition(476 - bt_hatena.getWidth(), 94);
		bt_hatena.setVisible(false);
		attachChild(bt_hatena);
		
		minoriko_hikkonuki = getanisp(fn, "minoriko_hikkonuki", 2, 2);
		minoriko_hikkonuki.setPosition(
				240 - minoriko_hikkonuki.getWidth() / 2,
				ground - minoriko_hikkonuki.getHeight());
		minoriko_hikkonuki.setVisible(false);
		attachChild(minoriko_hikkonuki);
		
		

		// Taken after setPosition, so defpos holds the centred position resting on the soil line.
		defpos = new POS(minoriko_hikkonuki.getX(), minoriko_hikkonuki.getY());

		uie = new UI_Eventclass(this);

		
		// Full-screen white overlay that starts transparent and is faded in when the plant comes
		// out.
		rect_white = new Rectangle(0, 0, 480, 800,
				ma.getVertexBufferObjectManager());
		rect_white.setAlpha(0.0f);
		rect_white.setColor(1.0f, 1.0f, 1.0f);
		rect_white.setVisible(false);
		myhud.attachChild(rect_white);
	
		// Dimming layer shown behind the result panel.
		rect_black = new Rectangle(0, 0, 480, 800,
				ma.getVertexBufferObjectManager());
		rect_black.setVisible(false);
		rect_black.setAlpha(0.8f);
		rect_black.setColor(0, 0, 0);
		myhud.attachChild(rect_black);
		
		
		tsc = new TemporarySpriteClass(ma);
		sp_namepanel = getsp("common", "sp_namepanel");
		sp_namepanel.setVisible(false);
		myhud.attachChild(sp_namepanel);
		text_cname = getTEXT_C(gd.font_24, 30);
		sp_namepanel.attachChild(text_cname);
		
		window_cinfo = getsp("talk", "window_talk");
		window_cinfo.setPosition(240 - window_cinfo.getWidth() / 2, 390);
		window_cinfo.setVisible(false);
		myhud.attachChild(window_cinfo);
		text_cinfo = getTEXT_L(gd.font_22, 200);
		window_cinfo.attachChild(text_cinfo);
		bt_ok = getbttextsp("common", "bt_mini", 1, gd.font_24, 0, false);
		bt_ok.setText("OK");
		bt_ok.setPosition(120 - bt_ok.getWidth() / 2, 520);
		bt_ok.setVisible(false);
		myhud.attachChild(bt_ok);
		bt_tweet = getbttextsp("common", "bt_mini", 1, gd.font_24, 0, false);
		bt_tweet.setText("つぶやく");
		bt_tweet.setPosition(360 - bt_tweet.getWidth() / 2, 520);
		bt_tweet.setVisible(false);
		myhud.attachChild(bt_tweet);
		sp_panel = getsp("common", "sp_panel");
		sp_panel.setPosition(240 - sp_panel.getWidth() / 2, 180);
		sp_panel.setVisible(false);
		myhud.attachChild(sp_panel);

		sp_newget = getsp("common", "sp_newget");
		sp_newget.setPosition(10, 180);
		sp_newget.setRotation(-20);
		sp_newget.setVisible(false);
		myhud.attachChild(sp_newget);
		
		
		text_ranks = getTEXT_C(gd.font_22, 40);
		text_ranks.setVisible(false);
		myhud.attachChild(text_ranks);
		
		// エフェクト類

		tr_kira = (TextureRegion) (getsp("effect", "effect_kira").getTextureRegion());
	
		effcount = 0;

		usc = new UI_Soilclass(this);
		mic = new Menu_itemclass(this,false);
		tc = new TalkClass(this);
		setOnSceneTouchListener(this);
		registerUpdateHandler(waitTimer);

		// 随分放置してた場合
		if (pd.gameEndTime > 0 && !pd.plant.isEmpty()) {
			// Counts whole seconds since the saved end time, and each second adds 300 growth
			// points: 10 minutes away adds 180000, which is then cut to the rank cap. A negative
			// gap, as from a clock change, counts as zero. Clearing gameEndTime keeps the same gap
			// from being added again on the next load.
			int in = (int) ((System.currentTimeMillis() - pd.gameEndTime) / 1000L);
		
			int ml = 300 * in;
			LOGd("plus:" + ml);
			if (ml < 0) {
				ml = 0;
			}
			pd.grows += ml;
			if (pd.grows >= pd.getGrowPointofRank()) {
				pd.grows = pd.getGrowPointofRank();
			}
			pd.gameEndTime = 0;
			SPUtil.getInstance(ma).save_game(pd);
		}
		
		// Records this screen as the one to resume.
		pd.lastscene = ENUM_LASTSCENE.MAIN;
		SPUtil.getInstance(ma).save_lastscene(pd);
		
		
		// Hidden text that onManagedUpdate fills with the grows value on each MAIN frame.
		test = getTEXT_C(gd.font_22, 50);
		test.setPosition(400-test.getWidth()/2, 300);
		attachChild(test);
		test.setVisible(false);
		
		
	}

	@Override
	public void end() {
		// Saves both stores. Each scene-switch listener calls this before textures are reset.
		SPUtil.getInstance(ma).save_all(pd, gd);

	}

	@Override
	public void prepareSoundAndMusic() {
		try {
			// Music is loaded once per scene. A failed load is printed and leaves bgm null.
			if (bgm == null) {
				bgm = MusicFactory.createMusicFromAsset(getBaseActivity()
						.getMusicManager(), getBaseActivity(), "bgm_minoriko.ogg");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean dispatchKeyEvent(final KeyEvent e) {
		// Only a back-key press ends the game, and it stops the music first. Every key event
		// returns false.
		if (e.getAction() == KeyEvent.ACTION_DOWN) {
			if (e.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				stopMusic();
				getBaseActivity().GameFinish();
			}
		}
		return false;
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);

		// While a talk runs, only the talk counter advances. Every other phase, including the null
		// phase before the timer fires, runs the regular pd.update.
		if (phase == PHASE.TALKS) {
			tc.updateCount();
		} else {
			pd.update(ra, uie);// 通常の更新

		}

		// メインフェイズ
		if (phase == PHASE.MAIN) {
			
			// The frame is p/25 - 1, capped at 3: 25..49 gives frame 0, 50..74 frame 1, 75..99
			// frame 2 and 100 frame 3. Below 25 the plant stays hidden.
			int p = pd.getPercentGrowth();
			if (p < 25) {
				plant.setVisible(false);
			} else {

				int g = p / 25 - 1;
				if (g > 3)
					g = 3;
				plant.setVisible(true);
				plant.setCurrentTileIndex(g);
			}
			
			// Checking visibility first makes the ripe sound play once, on the first frame growth
			// reads 100; releasing the button hides it again.
			if(!bt_syukaku.isVisible() && p==100){
				bt_syukaku.setVisible(true);
				gd.pse("seijuku");
			}
	
			test.setText(""+pd.grows);
			
			
		}

		// Sprites queued for removal, such as finished sparkles, are detached once per frame here.
		batchDelsp();
		batchHudDelsp();
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pte) {
		// pos is set for every touch before it is routed.
		pos = new POS(pte.getX(), pte.getY());

		// タッチリスナーイベント
		if (phase == PHASE.TALKS) {
			// A true result means the talk finished. The talk is flagged done by its ordinal and
			// saved, and the touch goes no further.
			if (tc.myTouchEvent(pte)) {
				pd.talk[tc.talk.ordinal()] = true;
				if (tc.talk == ENUM_TALK.TUTORIAL) {
					// The help is opened from the main phase or while pulling; it returns to that one.
					phase = minoriko_hikkonuki.isVisible() ? PHASE.HIKKONUKI : PHASE.MAIN;
				}else if(tc.talk == ENUM_TALK.TUTORIAL_USEITEM){
					phase = PHASE.PREPARE;
				}else{
					if (tc.talk == ENUM_TALK.FIRSTLECTURE) {
						phase = PHASE.MAIN;
						// As when the field opens: with no plant chosen yet, items come first.
						if (pd.plant.isEmpty()) {
							phase = PHASE.PREPARE;
							bt_hiryo.setVisible(true);
							bt_start.setVisible(true);
						}
					}
				}
				SPUtil.getInstance(ma).save_talk(pd);
				return false;
			}
		} else if(phase == PHASE.MENU){
			// In MENU every touch goes only to the item menu, and the phase returns to PREPARE
			// when mic.myTouchEvent reports true.
			if(mic.myTouchEvent(pte, usc)){
				phase = PHASE.PREPARE;
			}
			return false;
		} else if (uie.myTouchEvent(pte)) {
			return false;
		}
		if (pte.getAction() == TouchEvent.ACTION_DOWN) {

			// On DOWN, buttons are only pressed through checkTouch; the matching action runs on UP
			// or CANCEL through checkRelease.
			if (phase == PHASE.MAIN) {
				// ボタン判定
				boolean nott = true;
				// 収穫
				if (bt_syukaku.checkTouch()) {
					nott = false;
				}
				// Home and hatena react only while the event info is closed.
				if (uie.openedInfo == false) {
					// 帰宅アイコンとはてなアイコン
					if (bt_home.checkTouch()) {
						nott = false;
					}

					if (bt_hatena.checkTouch()) {
						nott = false;
					}
				}

				// それ以外は皆下地をタッチしたとみなす。
				if (nott && pd.getPercentGrowth() < 100) {

					// Points per tap are 100, plus 25 for each play beyond the first, plus 5 times
					// gbpoint for each active soil boost. Example: playtimes 3 and one active
					// boost with gbpoint 4 give 100 + 50 + 20 = 170. The total is then capped at
					// getGrowPointofRank.
					int tgr = 100;
					tgr += (pd.playtimes - 1) * 25;

					//土のブースト
					for(int i = 0;i < pd.onGrowBoost.length;i++){
						if(pd.onGrowBoost[i]){
							tgr += pd.gbpoint[i] * 5;
						}
					}
					
					
					pd.grows += tgr;
					if (pd.grows > pd.getGrowPointofRank()) {
						pd.grows = pd.getGrowPointofRank();
					}

					// One of three tap sounds is picked with nextInt(3), and all are silent once
					// count_hikkonuki has reached rendaMax.
					if(pd.count_hikkonuki < rendaMax){
						int hr = ra.nextInt(3);
						if(hr == 0){
							gd.pse("growA");
						}else{
							if(hr == 1){
								gd.pse("growB");
							}else{
								gd.pse("growC");
							}
						}
					}
					
					// The check admits effcount up to 20 before the increment, so at most 21
					// sparkles live at once. Each is tinted green, drawn additively, placed within
					// about ±60 px of x=240 and 0 to 59 px above the soil, then rises 160 px in
					// 0.8 s while fading over 1 s.
					if (effcount <= 20) {
						effcount++;
						Sprite sp = getsp(tr_kira);
						sp.setColor(0, 1, 0);
						sp.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);

						sp.setPosition(
								240 - (ra.nextInt(120) - 60) - sp.getWidth()
										/ 2, ground - ra.nextInt(60));
						sp.setAlpha(0.8f);
						sp.registerEntityModifier(new ParallelEntityModifier(
								new AlphaModifier(1f, 0.8f, 0f),
								new MoveByModifier(0.8f, 0,-160, new IEntityModifierListener() {

									@Override
									public void onModifierStarted(
											IModifier<IEntity> pModifier,
											IEntity pItem) {

									}

									@Override
									public void onModifierFinished(
											IModifier<IEntity> pModifier,
											IEntity pItem) {
										// The move ends before the 1 s fade does, so the sprite is
										// queued for removal at 0.8 s, with alpha then about 0.16,
										// and effcount frees a slot.
										delsp.add(pItem);
										effcount--;
										
									}

								})));

						attachChild(sp);

					}

				}

			} else if (phase == PHASE.PREPARE) {
				// In PREPARE these presses only mark buttons; the release branch performs the
				// actions.
				if (uie.openedInfo == false) {
					// 帰宅アイコンとはてなアイコン
					bt_home.checkTouch();
					bt_hatena.checkTouch();
				}

				bt_hiryo.checkTouch();
				bt_start.checkTouch();
				
			}else if(phase == PHASE.HIKKONUKI){
				// notbt becomes true when the tap hit home or hatena, and such a tap is not
				// counted as a pull.
				boolean notbt = false;
				if (uie.openedInfo == false) {
					// 帰宅アイコンとはてなアイコン
					if(bt_home.checkTouch()){
						notbt = true;
					}
					
					if(bt_hatena.checkTouch()){
						notbt = true;
					}
				}
				if(!notbt){
					// Tap counter for pulling the plant up. At rendaMax (50) the plant comes out. Pull
					// sounds play only before that point.
					pd.count_hikkonuki++;
					if (pd.count_hikkonuki < rendaMax) {

						int hr = ra.nextInt(3);
						if (hr == 0) {
							gd.pse("hippariA");
						} else {
							if (hr == 1) {
								gd.pse("hippariB");
							} else {
								gd.pse("hippariC");
							}
						}

					}
					// The shake is eight 0.02 s moves, each starting at defpos and ending at a
					// random offset that narrows from about ±20/±10 px to ±5/±3 px. A 0.01 s delay
					// then snaps the sprite back to defpos.
					minoriko_hikkonuki.registerEntityModifier(new SequenceEntityModifier(
							new MoveModifier(
									0.02f,
									defpos.x,defpos.x+ ra.nextInt(40) -20,
									defpos.y, defpos.y+ra.nextInt(20)-10),
							
							new MoveModifier(
									0.02f,
									defpos.x,defpos.x+ ra.nextInt(40) -20,
									defpos.y, defpos.y+ra.nextInt(20)-10),
							
							new MoveModifier(
									0.02f,
									defpos.x,defpos.x+ ra.nextInt(30) -15,
									defpos.y, defpos.y+ra.nextInt(14)-7),
							
							new MoveModifier(
									0.02f,
									defpos.x,defpos.x+ ra.nextInt(30) -15,
									defpos.y, defpos.y+ra.nextInt(14)-7),
							
							new MoveModifier(
									0.02f,
									defpos.x,defpos.x+ ra.nextInt(20) -10,
									defpos.y, defpos.y+ra.nextInt(10)-5),
							
							new MoveModifier(
									0.02f,
									defpos.x,defpos.x+ ra.nextInt(20) -10,
									defpos.y, defpos.y+ra.nextInt(10)-5),
							
							new MoveModifier(
									0.02f,
									defpos.x,defpos.x+ ra.nextInt(10) -5,
									defpos.y, defpos.y+ra.nextInt(6)-3),
							
							new MoveModifier(
									0.02f,
									defpos.x,defpos.x+ ra.nextInt(10) -5,
									defpos.y, defpos.y+ra.nextInt(6)-3),
							

							new DelayModifier(0.01f, new IEntityModifierListener() {

								@Override
								public void onModifierStarted(
										IModifier<IEntity> pModifier,
										IEntity pItem) {

								}

								@Override
								public void onModifierFinished(
										IModifier<IEntity> pModifier,
										IEntity pItem) {
									pItem.setPosition(defpos.x, defpos.y);
									
								}

							})



					));

					// Integer thresholds: rendaMax/3 is 16 and rendaMax*2/3 is 33. Because of the else
					// chain, the frame moves at most one step per tap, so frame 3 is only reached
					// through frames 1 and 2.
					if (pd.count_hikkonuki >= rendaMax / 3
							&& minoriko_hikkonuki.getCurrentTileIndex() == 0) {

						minoriko_hikkonuki.setCurrentTileIndex(1);
					}else{

						if (pd.count_hikkonuki >= rendaMax * 2 / 3
								&& minoriko_hikkonuki.getCurrentTileIndex() == 1) {

							minoriko_hikkonuki.setCurrentTileIndex(2);
						}else{
						
							if (pd.count_hikkonuki >= rendaMax) {

								// At rendaMax, the modifiers are cleared so no shake moves the
								// sprite after frame 3 is set. GETWAIT matches no DOWN branch, so
								// later taps are not counted, and the counter is reset for the
								// next plant.
								gd.pse("supon");

								minoriko_hikkonuki.clearEntityModifiers();
								minoriko_hikkonuki.setCurrentTileIndex(3);

								// ドスン

								phase = PHASE.GETWAIT;
								pd.count_hikkonuki = 0;

								rect_white.setAlpha(0);
								rect_white.setVisible(true);
								// The white overlay fades in over 1 s and holds for 0.4 s. It is
								// then hidden and reset to alpha 0 before setResult shows the
								// result panel.
								rect_white
										.registerEntityModifier(new SequenceEntityModifier(
												new AlphaModifier(1f, 0.0f,
														1f), new DelayModifier(
														0.4f,
														new IEntityModifierListener() {

															@Override
															public void onModifierStarted(
																	IModifier<IEntity> pModifier,
																	IEntity pItem) {

															}

															@Override
															public void onModifierFinished(
																	IModifier<IEntity> pModifier,
																	IEntity pItem) {
																pItem.setVisible(false);
																pItem.setAlpha(0);
																setResult();
															}

														})));

							}
						
						}
					
					}

					
				}
			} else if (phase==PHASE.RESULT){
				bt_ok.checkTouch();
				bt_tweet.checkTouch();
			}

		} else if (pte.getAction() == TouchEvent.ACTION_UP||pte.getAction() == TouchEvent.ACTION_CANCEL) {
			if (phase == PHASE.MAIN) {
				// Releasing the harvest button switches to HIKKONUKI, hides the background, plant
				// and button, and starts the pulling sprite at frame 0.
				if (bt_syukaku.checkRelease()) {
					//ボタン判定
					phase = PHASE.HIKKONUKI;

					gd.pse("decide");

					minorikoback.setVisible(false);
					bt_syukaku.setVisible(false);
					plant.setVisible(false);
					minoriko_hikkonuki.setCurrentTileIndex(0);
					minoriko_hikkonuki.setVisible(true);
				} else if (bt_home.checkRelease()) {
					// Home
					 gd.pse("decide");
					phase = PHASE.MOVE;
					// getIml_goHome's listener swaps in HomeScene once the modifier finishes. MOVE
					// matches no touch branch, so taps during the fade do nothing here.
					setBlack(0.4f, getIml_goHome());
				} else if (bt_hatena.checkRelease()) {
					// Tutorial
					callTalks(ENUM_TALK.TUTORIAL);
				}
			} else if (phase == PHASE.HIKKONUKI) {
				//引っこ抜き中
				if (bt_home.checkRelease()) {
					gd.pse("decide");
					phase = PHASE.MOVE;
					setBlack(0.4f, getIml_goHome());
				} else if (bt_hatena.checkRelease()) {
					callTalks(ENUM_TALK.TUTORIAL);
				}
			} else if (phase == PHASE.PREPARE) {
				if (bt_home.checkRelease()) {
					gd.pse("decide");
					phase = PHASE.MOVE;
					setBlack(0.4f, getIml_goHome());
				} else if (bt_hatena.checkRelease()) {
					// In PREPARE, the hatena opens the item tutorial, and finishing that talk
					// returns to PREPARE.
					callTalks(ENUM_TALK.TUTORIAL_USEITEM);
				}else if(bt_hiryo.checkRelease()){
					phase = PHASE.MENU;
					mic.set();
					gd.pse("decide");
				}else if(bt_start.checkRelease()){
					// Confirming hides the prepare buttons, sets the plant through pd.setPlant and
					// saves it before growth starts in MAIN.
					phase = PHASE.MAIN;
					bt_hiryo.setVisible(false);
					bt_start.setVisible(false);
					pd.setPlant(gd, ra);
					SPUtil.getInstance(ma).save_game(pd);
					
					gd.pse("decide");
				}
			} else if (phase == PHASE.RESULT){
				if (bt_ok.checkRelease()) {
					
					// The next screen depends on isComplete: a 1.5 s white fade leads to
					// TalkScene, and otherwise a 0.4 s black fade leads to a fresh MainScene.
					pd.plant = "";
					phase = PHASE.MOVE;
					
					if(pd.isComplete()){
						
						setWhite(1.5f, getIml_goEnding());
					}else{
						setBlack(0.4f, getIml_goMain());
					}
					gd.pse("decide");
				}else if(bt_tweet.checkRelease()){
					gd.pse("decide");	
					// The message uses the crop name that setResult put into text_cname.
					String s ="";
					s += text_cname.getText()+"を収穫しました。\n";
					s+="-穣子ちゃんの家庭災園 https://app.example/ #穣子ちゃんの家庭災園";
					sendTweet(s);
				}
			}
			// lastbt is cleared on every UP or CANCEL, in whatever phase.
			lastbt = null;
		}
		return false;
	}

	/**
	 * Fade-end listener that saves through end(), resets all textures, then replaces the scene
	 * list with a new MainScene and sets it on the engine. The new scene is built after the reset,
	 * so its init loads textures again.
	 */
	private IEntityModifierListener getIml_goMain() {

		return new IEntityModifierListener() {

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,
					IEntity pItem) {

			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,
					IEntity pItem) {
				end();

				ma.getResourceUtil().resetAllTexture();

				final KeyListenScene scene = new MainScene(ma);

				ma.getSceneArray().clear();
				ma.appendScene(scene);
				ma.getEngine().setScene(scene);

			}

		};
	}

	/**
	 * Same teardown as getIml_goMain, but it lands on HomeScene.
	 */
	private IEntityModifierListener getIml_goHome() {

		return new IEntityModifierListener() {

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,
					IEntity pItem) {

			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,
					IEntity pItem) {
				end();

				ma.getResourceUtil().resetAllTexture();
				final KeyListenScene scene = new HomeScene(ma);

				ma.getSceneArray().clear();
				ma.appendScene(scene);
				ma.getEngine().setScene(scene);

			}

		};
	}

	/**
	 * Same teardown, landing on TalkScene once isComplete holds.
	 */
	private IEntityModifierListener getIml_goEnding() {

		return new IEntityModifierListener() {

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,
					IEntity pItem) {

			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,
					IEntity pItem) {
				end();

				ma.getResourceUtil().resetAllTexture();

				final KeyListenScene scene = new TalkScene(ma);

				ma.getSceneArray().clear();
				ma.appendScene(scene);
				ma.getEngine().setScene(scene);

			}

		};
	}

	/**
	 * Fills the result panel from the crop data for pd.plant, books the harvest and clears the
	 * field. The image path is built from the crop's code; for example, code 12 loads
	 * crop/crop_12.png.
	 */
	public void setResult(){
		phase = PHASE.RESULT;
		rect_black.setVisible(true);
		sp_panel.setVisible(true);
		
		tsc.setSprite(256, "crop/crop_"+gd.getCBD(pd.plant).code +".png");
	
		myhud.attachChild(tsc.mysp);
		tsc.mysp.setPosition(240-tsc.mysp.getWidth()/2, 180);

		text_cname.setText(pd.plant);
		sp_namepanel.setPosition(240- sp_namepanel.getWidth()/2, 90);
		text_cname.setPosition(sp_namepanel.getWidth()/2 -text_cname.getWidth()/2
		, sp_namepanel.getHeight()/2-  text_cname.getHeight()/2);
		sp_namepanel.setVisible(true);
		
		text_cinfo.setText(gd.getCBD(pd.plant).info);
		text_cinfo.setPosition(240 - text_cinfo.getWidth() / 2, window_cinfo.getHeight()/2
				- text_cinfo.getHeight()/2);
		window_cinfo.setVisible(true);

		text_ranks.setText("ランク" + pd.prank+"　"+gd.getCBD(pd.plant).kind.getName());
		text_ranks.setPosition(240 - text_ranks.getWidth() / 2, 144);
		text_ranks.setVisible(true);
		
		bt_ok.setVisible(true);
		bt_tweet.setVisible(true);
		
		
		
		
		// Soil points spent by rank are 1→4, 2→8, 3→13, 4→24 and 5→38; any other rank spends 0.
		int md = 0;
		switch (pd.prank) {
		case 1:
			md = 4;
			break;
		case 2:
			md = 8;
			break;
		case 3:
			md = 13;
			break;
		case 4:
			md = 24;
			break;
		case 5:
			md = 38;
			break;
		}
		pd.minusSoilPoint(md);
		// A result of -1 shows the new badge and plays newget. plusCrop comes after this check, so
		// the check sees the count from before this harvest.
		if(pd.getQuantityCrop(pd.plant)==-1){
			sp_newget.setVisible(true);
			gd.pse("newget");
		}else{
			gd.pse("cropget");
		}
		pd.plusCrop(pd.plant);
		

		// Clearing the plant, every boost flag and useInduc lets the next timer start land in
		// PREPARE. Everything is then saved in one call.
		pd.plant = "";
		for(int i = 0;i < pd.onGrowBoost.length;i++){
			pd.onGrowBoost[i] = false;
		}
		for(int i = 0;i < pd.onNewCropBoost.length;i++){
			pd.onNewCropBoost[i] = false;
			
		}
		pd.useInduc = -1;
		LOGd("result");

		
		SPUtil.getInstance(ma).save_all(pd, gd);
				
	}
	
	/**
	 * The phase switches first so that onManagedUpdate advances the talk; then tc is reset, the
	 * CSV for et is read and the talk is drawn.
	 */
	public void callTalks(ENUM_TALK et){
		phase = PHASE.TALKS;
		tc.set();
		tc.readCSV(et);
		tc.updateDraw();
	}
}
