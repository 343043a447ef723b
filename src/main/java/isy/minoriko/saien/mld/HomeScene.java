/*
 * Runs the home screen as one phase machine. init builds every sprite and button hidden, and
 * waitTimer shows the main menu once the fade-in has finished. From then on onSceneTouchEvent
 * moves between phases and shows or hides whole button groups on presses and releases. Each frame
 * onManagedUpdate advances either the talk controller or the shared player data pd, and rewrites
 * the sell-rate and price texts when pd raises onChangeRate. Selling and crafting change crop and
 * item counts in pd, price crops through getPriceCrop and roll crafted items through getCraftItem.
 * callTalks can interrupt any phase, and the phase is restored when the talk finishes.
 */
package isy.minoriko.saien.mld;

import android.view.KeyEvent;

import isy.ae.parts.BTTextSprite;
import isy.ae.parts.BTanisp;
import isy.ae.parts.BTsprite;
import isy.ae.parts.POS;

import java.math.BigDecimal;

import org.andengine.audio.music.MusicFactory;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.util.modifier.IModifier;

public class HomeScene extends KeyListenScene implements
		IOnSceneTouchListener {

	
	/**自身の名前*/
	private final String sceneName = "home";
	
	/**
	 * The current phase decides which touch and update branches run. WAIT is never assigned in
	 * this class. MOVE has no button branch, so while a scene change is fading, touches only reach
	 * uiEvent.
	 */
	private enum PHASE{
		WAIT,MAIN,MOVE,HAVESELECT,CHECKITEMS,CHECKCROPS,SELLMAIN,SELLCONF,SELLSELECT,SELL_END,CRAFT_SELECT,CRAFT_CROP,CRAFT_RESULT,TALKS
	}
	
	/**
	 * The order of these constants matters. Ordinal i picks tile i of the 4x2 bts_home sheet and
	 * grid slot i in init, and the release checks find each button by its ordinal.
	 */
	private enum BTSs{
		HATAKE,ITEMS,SELL,SLOT,HIRYO,ZUKAN,INFO,SERIES,
	}
	
	private Sprite back_home;
	private TiledTextureRegion ttr_bts;
	/**
	 * Sized from BTSs, so each constant gets exactly one button.
	 */
	private BTsprite[] bts = new BTsprite[BTSs.values().length];
	private BTanisp bt_bgmvol,bt_sevol;
	private BTsprite bt_hatena;
	private BTsprite curL,curR;
	
	private BTTextSprite bt_sc_ok,bt_sc_cancel;
	private BTTextSprite bt_have_item,bt_have_crop,bt_have_back;
	private BTTextSprite bt_sell_all,bt_sell_select,bt_sell_back;
	private BTTextSprite bt_craftstart,bt_craftback,bt_craftedOK;
	private Sprite window_sell;
	private Text text_rate;
	private Text text_sellCrop;
	private Text text_crafted;

	/**
	 * Chooses the confirm text (settext_allsell or settext_onesell), the sale path on OK, and
	 * where cancel returns to: SELLMAIN for an all-sale, the crop list for a single sale.
	 */
	private boolean isAllSell;
	/**
	 * Quantity for a single-crop sale. It resets to 1 on entry and after a sale, and the cursors
	 * wrap it within 1 and the held count.
	 */
	private int wnumsell;
	
	private BTTextSprite[] bt_hc_select = new BTTextSprite[2];
	/**
	 * Names of the two crops put in the craft slots. "" marks an empty slot, and
	 * update_hiryoCreateMain and the craft back button test for it.
	 */
	private String[] selected = new String[2];
	/**
	 * Index of the slot being filled while the crop list is open in CRAFT_CROP, or -1 when none is
	 * being filled.
	 */
	private int selsl;
	private AnimatedSprite minoriko_hiryo;
	private AnimatedSprite sp_crafted;
	private UI_Moneyclass uiMoney;
	private UI_Eventclass uiEvent;
	
	private Menu_itemclass mic;
	private Menu_cropclass mcc;
	private TalkClass talkController;
	/**
	 * lastp keeps the phase that callTalks interrupted, so the touch handler can restore it when
	 * the talk ends.
	 */
	private PHASE phase,lastp;

	public HomeScene(MultiSceneActivity baseActivity) {
		super(baseActivity);
		init();
	}

	@Override
	public void init(){
		// Ad calls come before any scene setup.
		ma.Ad_stop();
		ma.ADmob_call();
		mycam = ma.camera;
		// The world is clamped to 480x800. Every layout coordinate below assumes this width, for
		// example 240 as the horizontal centre.
		mycam.setBounds(0, 0, 480, 800);
		mycam.setBoundsEnabled(true);
		// Any HUD left by the previous scene is detached before the fresh one is set, so
		// UI_Moneyclass and UI_Eventclass draw onto a clean HUD.
		mycam.setHUD(null);
		myhud = new HUD();
		mycam.setHUD(myhud);
		back_home = getsp(sceneName,"back_home");
		// The animated sprite is only used to obtain the tiled region. Each menu button below is
		// then cut from one tile of it.
		ttr_bts = (TiledTextureRegion) getanisp(sceneName,"bts_home",4,2).getTiledTextureRegion();
		for(int i = 0; i < bts.length; i++){
			bts[i] = getbtsp((TextureRegion) ttr_bts.getTextureRegion(i));
			bts[i].setVisible(false);
			this.attachChild(bts[i]);
			// Two columns 140 px apart and rows 110 px apart. For example, i=0 lands at (20,180),
			// i=3 at (160,290) and i=7 at (160,510).
			bts[i].setPosition(i%2 * 140 + 20 , i / 2 * 110 + 180);
		}
		
		bt_bgmvol  = getbtanisp("common","bt_bgmvol",2,2);
		bt_bgmvol.setPosition(10, 94);
		bt_bgmvol.setVisible(false);
		// The tile index equals the stored volume level. The release handler cycles that level
		// through 3..0, so four tiles are expected.
		bt_bgmvol.setCurrentTileIndex(pd.vol_bgm);
		this.attachChild(bt_bgmvol);
		bt_sevol  = getbtanisp("common","bt_sevol",2,2);
		bt_sevol.setPosition(70, 94);
		bt_sevol.setVisible(false);
		bt_sevol.setCurrentTileIndex(pd.vol_se);
		this.attachChild(bt_sevol);
		bt_hatena = getbtsp("common","bt_hatena");
		// Right-aligned with a 10 px margin, on the same row as the volume buttons.
		bt_hatena.setPosition(470 - bt_hatena.getWidth() , 94);
		bt_hatena.setVisible(false);
		this.attachChild(bt_hatena);

		window_sell = getsp(sceneName,"window_sell");
		// The 240 - width/2 pattern used throughout centres a sprite horizontally on the 480-wide
		// screen.
		window_sell.setPosition(240 - (window_sell.getWidth() / 2) , 160);
		window_sell.setVisible(false);
		this.attachChild(window_sell);
		
		text_rate = getTEXT_C(gd.font_24, 40);
		text_rate.setVisible(false);
		this.attachChild(text_rate);
		
		uiMoney = new UI_Moneyclass(this);
		uiEvent = new UI_Eventclass(this);
		
		//一番上の持ち物確認--------------------------
		bt_have_item = getbttextsp("common","bt_long",1,gd.font_24,0,false);
		// The three inventory buttons stack 80 px apart, starting at y=250.
		bt_have_item.setPosition( 240 -  (bt_have_item.getWidth() / 2) , 250);
		bt_have_item.setVisible(false);
		bt_have_item.setText("手持ちアイテム確認");
		this.attachChild(bt_have_item);
		
		bt_have_crop = getbttextsp("common","bt_long",1,gd.font_24,0,false);
		bt_have_crop.setPosition( 240 -  (bt_have_crop.getWidth() / 2) , 80 + 250);
		bt_have_crop.setVisible(false);
		bt_have_crop.setText("収穫作物確認");
		this.attachChild(bt_have_crop);
		
		bt_have_back = getbttextsp("common","bt_long",1,gd.font_24,0,false);
		bt_have_back.setPosition( 240 -  (bt_have_back.getWidth() / 2) , 160 + 250);
		bt_have_back.setVisible(false);
		bt_have_back.setText("もどる");
		this.attachChild(bt_have_back);
		
		//SELLMAIN-----------------------------
		bt_sell_all = getbttextsp("common","bt_long",1,gd.font_24,0,false);
		// The sell menu buttons sit 80 px lower than the inventory buttons, leaving room for
		// text_rate at y=200 above them.
		bt_sell_all.setPosition( 240 -  (bt_sell_all.getWidth() / 2) , 250 + 80);
		bt_sell_all.setVisible(false);
		bt_sell_all.setText("作物を全部売る");
		this.attachChild(bt_sell_all);
		
		bt_sell_select = getbttextsp("common","bt_long",1,gd.font_24,0,false);
		bt_sell_select.setPosition( 240 -  (bt_sell_select.getWidth() / 2) , 330 + 80);
		bt_sell_select.setVisible(false);
		bt_sell_select.setText("売る作物を選ぶ");
		this.attachChild(bt_sell_select);
		
		bt_sell_back = getbttextsp("common","bt_long",1,gd.font_24,0,false);
		bt_sell_back.setPosition( 240 -  (bt_sell_back.getWidth() / 2) , 410 + 80);
		bt_sell_back.setVisible(false);
		bt_sell_back.setText("もどる");
		this.attachChild(bt_sell_back);

		bt_sc_ok = getbttextsp("common","bt_mini",1,gd.font_24,0,false);
		bt_sc_ok.setText("OK!");
		// The OK and cancel buttons are centred on x=140 and x=340, left and right of the screen
		// centre. They are shared by SELLCONF and SELL_END.
		bt_sc_ok.setPosition( 140 - (bt_sc_ok.getWidth() / 2) , 410 + 80);
		bt_sc_ok.setVisible(false);
		this.attachChild(bt_sc_ok);
		bt_sc_cancel = getbttextsp("common","bt_mini",1,gd.font_24,0,false);
		bt_sc_cancel.setText("やっぱやめ");
		bt_sc_cancel.setPosition( 340 - (bt_sc_cancel.getWidth() / 2) , 410 + 80);
		bt_sc_cancel.setVisible(false);
		this.attachChild(bt_sc_cancel);
		isAllSell = false;
		wnumsell = 1;
		
		text_sellCrop = getTEXT_C(gd.font_22, 200);
		text_sellCrop.setVisible(false);
		this.attachChild(text_sellCrop);
		
		curL = getbtsp("common","cur");
		curL.setPosition(10, 300);
		curL.setVisible(false);
		this.attachChild(curL);
		curR = getbtsp("common","cur");
		// Mirrors curL: the same 10 px margin is taken from the right edge, at the same height,
		// with the image flipped to point right.
		curR.setPosition(480 - curL.getX() - curR.getWidth(), curL.getY());
		curR.setFlippedHorizontal(true);
		curR.setVisible(false);
		this.attachChild(curR);
		
		
		//Craft-----------------------------------------

		for(int i = 0; i < bt_hc_select.length; i++){
			bt_hc_select[i] = getbttextsp("common","bt_long",1,gd.font_22,0,false);
			// The two slot buttons are 90 px apart, and their labels name the slot number until a
			// crop fills it.
			bt_hc_select[i].setPosition( 240 -  (bt_hc_select[i].getWidth() / 2) , 300 + i * 90);
			bt_hc_select[i].setVisible(false);
			bt_hc_select[i].setText("作物選択 " + (i+1) + "つ目");
			this.attachChild(bt_hc_select[i]);
			selected[i] = "";
		}
		bt_craftstart = getbttextsp("common","bt_mini",1,gd.font_24,0,false);
		bt_craftstart.setText("製作開始");
		bt_craftstart.setPosition( 140 - (bt_craftstart.getWidth() / 2) , 480);
		bt_craftstart.setVisible(false);
		this.attachChild(bt_craftstart);
		bt_craftback = getbttextsp("common","bt_mini",1,gd.font_24,0,false);
		bt_craftback.setText("やめる");
		bt_craftback.setPosition( 340 - (bt_craftback.getWidth() / 2) , 480);
		bt_craftback.setVisible(false);
		this.attachChild(bt_craftback);
		selsl = -1;
		minoriko_hiryo = getanisp(sceneName,"minoriko_hiryo",2,1);
		minoriko_hiryo.setPosition(240 - (minoriko_hiryo.getWidth() / 2) , 170);
		// Starts the frame loop now, at 500 ms per frame. Visibility alone then decides when it is
		// seen.
		minoriko_hiryo.animate(500);
		minoriko_hiryo.setVisible(false);
		this.attachChild(minoriko_hiryo);
		
		// Uses a 5x5 item sheet. The craft result sets the tile from gd.getItemNum for the crafted
		// name.
		sp_crafted = getanisp("common","items",5,5);
		sp_crafted.setPosition( 240 - (sp_crafted.getWidth() / 2) , 300);
		sp_crafted.setVisible(false);
		this.attachChild(sp_crafted);
		
		text_crafted = getTEXT_C(gd.font_22, 200);
		text_crafted.setVisible(false);
		this.attachChild(text_crafted);
		
		bt_craftedOK = getbttextsp("common","bt_mini",1,gd.font_24,0,false);
		bt_craftedOK.setText("OK");
		bt_craftedOK.setPosition( 240 - (bt_craftedOK.getWidth() / 2) , 480);
		bt_craftedOK.setVisible(false);
		this.attachChild(bt_craftedOK);
		//----------------------------------------------
		
		mic = new Menu_itemclass(this,true);
		mcc = new Menu_cropclass(this);
		
		talkController = new TalkClass(this);
		lastp = null;
		
		// This scene handles its own touches through onSceneTouchEvent.
		this.setOnSceneTouchListener(this);
		//timerの挿入　フェードインが完了してから有効にする
		this.registerUpdateHandler(waitTimer);
		
		// The home scene is stored as the last scene and saved right away.
		pd.lastscene = ENUM_LASTSCENE.HOME;
		SPUtil.getInstance(ma).save_lastscene(pd);
	}

	/**
	 * TimerHandler built without auto-reset fires once, 0.6 s after registration. Setting phase to
	 * MAIN here is what opens the main menu to touches and starts pd.update in the per-frame
	 * branch.
	 */
	public TimerHandler waitTimer = new TimerHandler(0.6f , new ITimerCallback(){
		@Override
		public void onTimePassed(TimerHandler pTimerHandler) {
			//フェードインの表現が終わったのでBGMを再生
			playBGM(true);
			//背景の設定
			setBackground(new SpriteBackground(back_home));
			phase = PHASE.MAIN;
			uiMoney.set();
			uiEvent.set_update();
			for(int i = 0; i < bts.length; i++) bts[i].setVisible(true);
			bt_sevol.setVisible(true);
			bt_bgmvol.setVisible(true);
			bt_hatena.setVisible(true);
		}
	});
	
	@Override
	public void end() {

	}

	@Override
	public void prepareSoundAndMusic() {
		try {
			// Music is only created when bgm is still null, so a second call reuses the loaded
			// track. If loading fails, the stack trace is printed and bgm stays null, which the
			// volume handler checks for.
			if(bgm == null){
			bgm = MusicFactory.createMusicFromAsset(getBaseActivity().getMusicManager(), getBaseActivity(), "bgm_minoriko.ogg");
			}
			} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent e) {
		// Only the key-down of BACK is acted on, so the matching key-up does not finish the game a
		// second time.
		if(e.getAction() == KeyEvent.ACTION_DOWN){
			if(e.getKeyCode() == KeyEvent.KEYCODE_BACK){
				//バックボタンが押された場合
				//この画面並びにゲーム自体も完全に終了する
				stopMusic();
				getBaseActivity().GameFinish();
			}
		}
		// Returns false for every key, including BACK after finishing.
		return false;
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		
		// A talk pauses the game update: while in TALKS only the talk text advances and pd.update
		// is not called.
		if(phase == PHASE.TALKS){
			talkController.updateCount();
		}else if(phase != PHASE.WAIT){
			pd.update(ra,uiEvent);
		}
		
		// The rate text is only rebuilt on the frame pd flags a change, and the flag is cleared at
		// once so the next frame does not rebuild it again.
		if(phase == PHASE.SELLMAIN){
			if(pd.onChangeRate){
				pd.onChangeRate = false;
				// The rate goes through its String form and is cut, not rounded, to two decimals.
				// For example, 1.236 shows as 1.23.
				float frate = new BigDecimal(String.valueOf(pd.getNowRate())).setScale(2,BigDecimal.ROUND_DOWN).floatValue();
				text_rate.setText("現在の作物買取レート\n" + frate);
				text_rate.setPosition( 240 - (text_rate.getWidth() / 2) , 200);	
			}
		}else if(phase == PHASE.SELLCONF){
			if(pd.onChangeRate){
				pd.onChangeRate = false;
				float frate = new BigDecimal(String.valueOf(pd.getNowRate())).setScale(2,BigDecimal.ROUND_DOWN).floatValue();
				text_rate.setText("現在の作物買取レート\n" + frate);
				text_rate.setPosition( 240 - (text_rate.getWidth() / 2) , 200);	
				// In SELLCONF a rate change also reprices the pending sale, so the confirmed
				// amount matches the rate shown.
				if(isAllSell){
					settext_allsell();
				}else{
					settext_onesell();
				}
			}
		}
		
	}
	
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pte) {
		// The touch position is stored in the inherited pos field before any branch runs.
		pos = new POS(pte.getX(), pte.getY());
		// While a talk is open every touch goes to talkController. When it reports the end, that
		// talk is marked as seen, the saved phase comes back, and the flags are saved.
		if(phase == PHASE.TALKS){
			if(talkController.myTouchEvent(pte)){
				pd.talk[talkController.talk.ordinal()] = true;
				phase = lastp;
				SPUtil.getInstance(ma).save_talk(pd);
				return false;
			}
		}else if(phase == PHASE.CHECKCROPS){
			if(mcc.myTouchEvent(pte)){
				phase = PHASE.HAVESELECT;
				bt_have_item.setVisible(true);
				bt_have_crop.setVisible(true);
				bt_have_back.setVisible(true);
			}
			return false;
		}else if(phase == PHASE.CHECKITEMS){
			if(mic.myTouchEvent(pte,null)){
				phase = PHASE.HAVESELECT;
				bt_have_item.setVisible(true);
				bt_have_crop.setVisible(true);
				bt_have_back.setVisible(true);
			}
			return false;
		}else if(phase == PHASE.SELLSELECT){
			if(mcc.myTouchEvent(pte)){
				if(mcc.getSlname().isEmpty()){
					phase = PHASE.SELLMAIN;
					bt_sell_all.setVisible(true);
					bt_sell_select.setVisible(true);
					bt_sell_back.setVisible(true);
				}else{
					phase = PHASE.SELLCONF;
					isAllSell = false;
					wnumsell = 1;
					curL.setVisible(true);
					curR.setVisible(true);
					text_sellCrop.setVisible(true);
					bt_sc_ok.setVisible(true);
					bt_sc_cancel.setVisible(true);
					
					bt_sell_all.setVisible(false);
					bt_sell_select.setVisible(false);
					bt_sell_back.setVisible(false);
					settext_onesell();
				}
			}
			return false;
		}else if(phase == PHASE.CRAFT_CROP){
			if(mcc.myTouchEvent(pte)){
				if(mcc.getSlname().isEmpty()){
					//キャンセル
					phase = PHASE.CRAFT_SELECT;
					update_hiryoCreateMain();
				}else{
					phase = PHASE.CRAFT_SELECT;
					if(!selected[selsl].isEmpty()){
						pd.plusCrop(selected[selsl]);
					}
					selected[selsl] = mcc.getSlname();
					pd.minusCrop(selected[selsl]);
					update_hiryoCreateMain();
				}
			}
			return false;
		}else{
			if(uiEvent.myTouchEvent(pte)){
				return false;
			}
		}
		
		// Buttons are armed on press with checkTouch and acted on at release with checkRelease.
		// The release branch below handles both UP and CANCEL the same way.
		if(pte.getAction() == TouchEvent.ACTION_DOWN){
			if(phase == PHASE.MAIN){
				for(int i = 0; i < bts.length; i++) bts[i].checkTouch();
				bt_bgmvol.checkTouch();
				bt_sevol.checkTouch();
				bt_hatena.checkTouch();
				return false;
			}else if(phase == PHASE.HAVESELECT){
				bt_have_item.checkTouch();
				bt_have_crop.checkTouch();
				bt_have_back.checkTouch();
				bt_hatena.checkTouch();
			}else if(phase == PHASE.SELLMAIN){
				bt_sell_all.checkTouch();
				bt_sell_select.checkTouch();
				bt_sell_back.checkTouch();
				bt_hatena.checkTouch();
			}else if(phase == PHASE.SELLCONF){
				bt_sc_ok.checkTouch();
				bt_sc_cancel.checkTouch();
				curL.checkTouch();
				curR.checkTouch();
				bt_hatena.checkTouch();
			}else if(phase == PHASE.SELL_END){
				bt_sc_ok.checkTouch();
			}else if(phase == PHASE.CRAFT_SELECT){
				for(int i = 0; i < bt_hc_select.length; i++){
					bt_hc_select[i].checkTouch();
				}
				bt_craftstart.checkTouch();
				bt_craftback.checkTouch();
				bt_hatena.checkTouch();
				return false;
			}else if(phase == PHASE.CRAFT_RESULT){
				bt_craftedOK.checkTouch();
			}
		}else if(pte.getAction() == TouchEvent.ACTION_UP || pte.getAction() == TouchEvent.ACTION_CANCEL){
			if(phase == PHASE.MAIN){
				// This if/else chain acts on at most one released button per event. The order of
				// the checks decides which one wins.
				if(bts[BTSs.HATAKE.ordinal()].checkRelease()){
				    gd.pse("decide");
					phase = PHASE.MOVE;
					// Scene changes set MOVE first, so no other main button can fire while the 0.4
					// s transition runs.
					setBlack(0.4f,getIml_goMain());
				}else if(bts[BTSs.ITEMS.ordinal()].checkRelease()){
					gd.pse("decide");
					phase = PHASE.HAVESELECT;
					for(int i = 0; i < bts.length; i++) bts[i].setVisible(false);
					bt_have_item.setVisible(true);
					bt_have_crop.setVisible(true);
					bt_have_back.setVisible(true);
					bt_sevol.setVisible(false);
					bt_bgmvol.setVisible(false);
				}else if(bts[BTSs.SELL.ordinal()].checkRelease()){
					phase = PHASE.SELLMAIN;
					gd.pse("decide");
					for(int i = 0; i < bts.length; i++) bts[i].setVisible(false);
					window_sell.setVisible(true);
					text_rate.setVisible(true);
					bt_sell_all.setVisible(true);
					bt_sell_select.setVisible(true);
					bt_sell_back.setVisible(true);
					bt_sevol.setVisible(false);
					bt_bgmvol.setVisible(false);
				}else if(bts[BTSs.SLOT.ordinal()].checkRelease()){
					gd.pse("decide");
					phase = PHASE.MOVE;
					setBlack(0.4f,getIml_goSlot());
				}else if(bts[BTSs.HIRYO.ordinal()].checkRelease()){
					phase = PHASE.CRAFT_SELECT;
					gd.pse("decide");
					for(int i = 0; i < bts.length; i++) bts[i].setVisible(false);
					window_sell.setVisible(true);
					for(int i = 0; i < bt_hc_select.length; i++){
						bt_hc_select[i].setVisible(true);
					}
					bt_craftback.setVisible(true);
					bt_craftstart.setVisible(true);
					minoriko_hiryo.setVisible(true);
					bt_sevol.setVisible(false);
					bt_bgmvol.setVisible(false);
					update_hiryoCreateMain();
				}else if(bts[BTSs.ZUKAN.ordinal()].checkRelease()){
					gd.pse("decide");
					phase = PHASE.MOVE;
					setBlack(0.4f,getIml_goZukan());
				}else if(bts[BTSs.INFO.ordinal()].checkRelease()){
					gd.pse("decide");
					phase = PHASE.MOVE;
					setBlack(0.4f,getIml_goInfo());
				}else if(bts[BTSs.SERIES.ordinal()].checkRelease()){
					gd.pse("decide");
					callURL("https://games.example/series/SeriesPage.html");
				}else if(bt_bgmvol.checkRelease()){
					// Each tap lowers the level and wraps below 0 back to 3. For example, 0
					// becomes 3 and 3 becomes 2. The tile and saved settings follow.
					pd.vol_bgm--;
					if(pd.vol_bgm < 0) pd.vol_bgm = 3;
					if(bgm != null) bgm.setVolume(pd.getVolume(pd.vol_bgm));
					gd.pse("decide");
					bt_bgmvol.setCurrentTileIndex(pd.vol_bgm);
					SPUtil.getInstance(ma).save_base(pd); 
				}else if(bt_sevol.checkRelease()){
					pd.vol_se--;
					if(pd.vol_se < 0) pd.vol_se = 3;
					// The SE level is applied through gd.setVol rather than on a music object. The
					// decide sound plays after it, at the new level.
					gd.setVol(pd);
					gd.pse("decide");
					bt_sevol.setCurrentTileIndex(pd.vol_se);
					SPUtil.getInstance(ma).save_base(pd);
				}else if(bt_hatena.checkRelease()){
					callTalks(ENUM_TALK.HOME);
				}
			}else if(phase == PHASE.HAVESELECT){
				if(bt_have_back.checkRelease()){
					// Backing out restores the main grid and the volume buttons that HAVESELECT
					// hid. bt_hatena stays visible in both phases.
					phase = PHASE.MAIN;
					gd.pse("cancel");
        			for(int i = 0; i < bts.length;i++) bts[i].setVisible(true);
        			bt_have_item.setVisible(false);
        			bt_have_crop.setVisible(false);
        			bt_have_back.setVisible(false);
        			bt_sevol.setVisible(true);
					bt_bgmvol.setVisible(true);
				}else if(bt_have_item.checkRelease()){
					phase = PHASE.CHECKITEMS;
					gd.pse("decide");
        			bt_have_item.setVisible(false);
        			bt_have_crop.setVisible(false);
        			bt_have_back.setVisible(false);
        			mic.set();
				}else if(bt_have_crop.checkRelease()){
					phase = PHASE.CHECKCROPS;
					gd.pse("decide");
        			bt_have_item.setVisible(false);
        			bt_have_crop.setVisible(false);
        			bt_have_back.setVisible(false);
        			mcc.set(0);
				}else if(bt_hatena.checkRelease()){
					
					callTalks(ENUM_TALK.HAVEITEM);
				}
			}else if(phase == PHASE.SELLMAIN){
				if(bt_sell_back.checkRelease()){
					phase = PHASE.MAIN;
					gd.pse("cancel");
        			for(int i = 0; i < bts.length; i++) bts[i].setVisible(true);
        			window_sell.setVisible(false);
        			text_rate.setVisible(false);
        			bt_sell_all.setVisible(false);
        			bt_sell_select.setVisible(false);
        			bt_sell_back.setVisible(false);
        			bt_sevol.setVisible(true);
					bt_bgmvol.setVisible(true);
				}else if(bt_sell_all.checkRelease()){
					// isAllSell must be set before setSellConf, because that method reads it to
					// decide whether OK is shown.
					isAllSell = true;
					setSellConf();
					gd.pse("decide");
					settext_allsell();
				}else if(bt_sell_select.checkRelease()){
					gd.pse("decide");
					phase = PHASE.SELLSELECT;
					mcc.set(1);
				}else if(bt_hatena.checkRelease()){
					callTalks(ENUM_TALK.SELL);
				}
			}else if(phase == PHASE.SELLCONF){
				// Cancel goes back to where the confirm was opened from: SELLMAIN for an all-sale,
				// the crop list for a single sale.
				if(bt_sc_cancel.checkRelease()){
					gd.pse("cancel");
					if(isAllSell){
						setAllsellToSellmain();
					}else{
						//個別売却
						setOnesellToCropSelect();
					}
				}else if(bt_sc_ok.checkRelease()){
					gd.pse("sold");
					int allprice;
        			if(isAllSell){
        				// The total is computed before the counts are zeroed, because
        				// getCalcAllCropsPrice reads the current counts.
        				allprice = getCalcAllCropsPrice();
        			    pd.plusMoney(allprice);
        			    uiMoney.draw_update();
        			    //売却処理(全部)
        				for(int i = 0; i < pd.crops.length; i++){
        					if(pd.crops[i].num > 0){
        						pd.crops[i].num = 0;
        					}
        				}
        				
                		text_sellCrop.setText("売却しました。");
                		text_sellCrop.setPosition( 240 - (text_sellCrop.getWidth() / 2) , 300);
                		bt_sc_cancel.setVisible(false);
                		phase = PHASE.SELL_END;
        			}else{

        				// The unit price is computed once and multiplied by the quantity.
        				// pd.minusCrop is then called once per unit, with the name still held by
        				// mcc.
        				allprice = getPriceCrop(pd.getNowRate(),gd.getCBD(mcc.getSlname())) * wnumsell;
        			    pd.plusMoney(allprice);
        			    uiMoney.draw_update();
        				//売却処理(個別)
        			    for(int k = 0; k < wnumsell; k++){
            			    pd.minusCrop(mcc.getSlname());       	
        			    }
        			    wnumsell = 1;
        			    
                		text_sellCrop.setText("売却しました。");
                		text_sellCrop.setPosition( 240 - (text_sellCrop.getWidth() / 2) , 300);
                		bt_sc_cancel.setVisible(false);
                		curL.setVisible(false);
            			curR.setVisible(false);
                		phase = PHASE.SELL_END;
                		// bt_hatena is hidden only on the single-sale path. setOnesellToCropSelect
                		// shows it again when SELL_END is confirmed.
                		bt_hatena.setVisible(false);
        			}
					
				}else if(curL.checkRelease()){
					gd.pse("cur");
					// The cursors wrap the quantity. With 5 held, left at 1 goes to 5 and right at
					// 5 goes to 1.
					wnumsell--;
        			if(wnumsell < 1) wnumsell = pd.getQuantityCrop(mcc.getSlname());
        			settext_onesell();
				}else if(curR.checkRelease()){
					gd.pse("cur");
					wnumsell++;
        			if(wnumsell > pd.getQuantityCrop(mcc.getSlname())) wnumsell = 1;
        			settext_onesell();
				}else if(bt_hatena.checkRelease()){
					callTalks(ENUM_TALK.SELL);
				}
			}else if(phase == PHASE.SELL_END){
				if(bt_sc_ok.checkRelease()){
					gd.pse("decide");
        			// Confirming the sold message leaves by the same route as cancel, and
        			// isAllSell picks the route.
        			if(isAllSell){
        				setAllsellToSellmain();
        			}else{
        				//個別売却
        				setOnesellToCropSelect();
        			}
				}
			}else if(phase == PHASE.CRAFT_SELECT){
				// The start button is only visible when both slots are filled, as
				// update_hiryoCreateMain decides.
				if(bt_craftstart.checkRelease()){
					phase = PHASE.CRAFT_RESULT;
					for(int i = 0; i < bt_hc_select.length; i++){
						bt_hc_select[i].setVisible(false);
					}
					bt_craftback.setVisible(false);
					bt_craftstart.setVisible(false);
					minoriko_hiryo.setVisible(false);
					// The result is rolled before the slots are cleared, because getCraftItem
					// reads both names. Clearing without plusCrop means the two crops are used up,
					// since they already left pd when they were picked.
					String comp = getCraftItem();
					selected[0] = "";
					selected[1] = "";
					selsl = -1;
					pd.plusItem(comp);
					
					// The result sprite and text come from gd's data for the crafted name.
					sp_crafted.setCurrentTileIndex(gd.getItemNum(comp));
					sp_crafted.setVisible(true);
	                ItemBaseData tid = gd.getIBD(comp);
					String s = tid.name;
	                s += "\n" + tid.info;

	                text_crafted.setText(s);
	                text_crafted.setPosition(
							240 - (text_crafted.getWidth() / 2) , 180
							);
	                text_crafted.setVisible(true);
	                bt_craftedOK.setVisible(true);
	                bt_hatena.setVisible(false);
	                gd.pse("itemsget");
				}else if(bt_craftback.checkRelease()){
					// Leaving the craft screen returns any crops still sitting in the slots to pd,
					// so nothing is lost by backing out.
					phase = PHASE.MAIN;
					gd.pse("cancel");
					for(int i = 0; i < bts.length; i++) bts[i].setVisible(true);
					window_sell.setVisible(false);
					for(int i = 0; i < bt_hc_select.length; i++){
						bt_hc_select[i].setVisible(false);
					}
					bt_craftback.setVisible(false);
					bt_craftstart.setVisible(false);
					minoriko_hiryo.setVisible(false);
					bt_sevol.setVisible(true);
					bt_bgmvol.setVisible(true);
					for(int i = 0; i < selected.length; i++){
						if(!selected[i].isEmpty()){
							pd.plusCrop(selected[i]);
							selected[i] = "";
						}
					}
					selsl = -1;
				}else if(bt_hatena.checkRelease()){
					callTalks(ENUM_TALK.HIRYOCREATE);
				}else{
					//肥料の素材にする作物の選択
					for(int i = 0; i < bt_hc_select.length; i++){
						if(bt_hc_select[i].checkRelease()){
							gd.pse("decide");
							phase = PHASE.CRAFT_CROP;
							mcc.set(2);
							selsl = i;
							break;
						}
					}
				}
			}else if(phase == PHASE.CRAFT_RESULT){
				// OK returns to an empty craft screen. The slots were cleared at craft time, so
				// update_hiryoCreateMain restores the default labels and hides the start button.
				if(bt_craftedOK.checkRelease()){
					phase = PHASE.CRAFT_SELECT;
					bt_craftedOK.setVisible(false);
					sp_crafted.setVisible(false);
					text_crafted.setVisible(false);
					
					for(int i = 0; i < bt_hc_select.length; i++){
						bt_hc_select[i].setVisible(true);
					}
					bt_craftback.setVisible(true);
					bt_craftstart.setVisible(true);
					minoriko_hiryo.setVisible(true);
					bt_hatena.setVisible(true);
					update_hiryoCreateMain();
					gd.pse("decide");
				}
			}
			// lastbt is reset after each up or cancel event that gets this far.
			lastbt = null;
		}
		return false;
	}

	/**
	 * The listener runs when the modifier started by setBlack finishes. It releases all textures,
	 * builds the main scene, empties the scene list so only the new scene is held, and hands it to
	 * the engine.
	 */
	private IEntityModifier.IEntityModifierListener getIml_goMain() {
        return new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(
					IModifier<IEntity> pModifier, IEntity pItem) {
			}
			@Override
			public void onModifierFinished(
					IModifier<IEntity> pModifier, IEntity pItem) {
		          //後始末とリソースの切り替え
				ma.getResourceUtil().resetAllTexture();
				KeyListenScene scene = new MainScene(ma);
				ma.getSceneArray().clear();
				ma.appendScene(scene);
				ma.getEngine().setScene(scene);
			}
      };
	}
	
	/**
	 * Same hand-off as getIml_goMain, but to ZukanScene.
	 */
	private IEntityModifier.IEntityModifierListener getIml_goZukan() {
        return new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(
					IModifier<IEntity> pModifier, IEntity pItem) {
			}
			@Override
			public void onModifierFinished(
					IModifier<IEntity> pModifier, IEntity pItem) {
		          //後始末とリソースの切り替え
				ma.getResourceUtil().resetAllTexture();
				KeyListenScene scene = new ZukanScene(ma);
				ma.getSceneArray().clear();
				ma.appendScene(scene);
				ma.getEngine().setScene(scene);
			}
      };
	}

	/**
	 * Same hand-off as getIml_goMain, but to SlotScene.
	 */
	private IEntityModifier.IEntityModifierListener getIml_goSlot() {
        return new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(
					IModifier<IEntity> pModifier, IEntity pItem) {
			}
			@Override
			public void onModifierFinished(
					IModifier<IEntity> pModifier, IEntity pItem) {
		          //後始末とリソースの切り替え
				ma.getResourceUtil().resetAllTexture();
				KeyListenScene scene = new SlotScene(ma);
				ma.getSceneArray().clear();
				ma.appendScene(scene);
				ma.getEngine().setScene(scene);
			}
      };
	}

	/**
	 * Same hand-off as getIml_goMain, but to InfoScene.
	 */
	private IEntityModifier.IEntityModifierListener getIml_goInfo() {
        return new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(
					IModifier<IEntity> pModifier, IEntity pItem) {
			}
			@Override
			public void onModifierFinished(
					IModifier<IEntity> pModifier, IEntity pItem) {
		          //後始末とリソースの切り替え
				ma.getResourceUtil().resetAllTexture();
				KeyListenScene scene = new InfoScene(ma);
				ma.getSceneArray().clear();
				ma.appendScene(scene);
				ma.getEngine().setScene(scene);
			}
      };
	}
	
	/**
	 * Rebuilds the craft screen from the selected array alone, so it can be called after any
	 * change to the slots.
	 */
	private void update_hiryoCreateMain(){
		//作物選択ボタンの表示と製作開始ボタンの表示を決定する
		for(int i = 0; i < bt_hc_select.length; i++){
			if(selected[i].isEmpty()){
				bt_hc_select[i].setText("作物選択 " + (i+1) + "つ目");
			}else{
				bt_hc_select[i].setText(selected[i]);
			}
		}
		// Crafting needs both slots filled. If either is "", the start button is hidden.
		if(selected[0].isEmpty() || selected[1].isEmpty()){
			bt_craftstart.setVisible(false);	
		}else{
			bt_craftstart.setVisible(true);
		}
	}
	
	/**
	 * With nothing to sell, an all-sale confirm shows only cancel, so an empty sale cannot be
	 * confirmed.
	 */
	private void setSellConf(){
		phase = PHASE.SELLCONF;
    	if(isAllSell && pd.isEmptyCrop()){
    		bt_sc_ok.setVisible(false);
    	}else{
    		bt_sc_ok.setVisible(true);
    	}
    	bt_sc_cancel.setVisible(true);
    	text_sellCrop.setVisible(true);
		bt_sell_all.setVisible(false);
		bt_sell_select.setVisible(false);
		bt_sell_back.setVisible(false);
	}
	/**
	 * Clears isAllSell so the next confirm starts from a single-sale state, and brings back
	 * bt_hatena hidden by the craft result or the single-sale end.
	 */
	private void setAllsellToSellmain(){
		isAllSell = false;
		phase = PHASE.SELLMAIN;
		text_sellCrop.setVisible(false);
		bt_sc_ok.setVisible(false);
		bt_sc_cancel.setVisible(false);
		bt_sell_all.setVisible(true);
		bt_sell_select.setVisible(true);
		bt_sell_back.setVisible(true);
		bt_hatena.setVisible(true);
	}
	/**
	 * Reopens the crop list in its selling mode (set(1)), so the next pick arrives in the
	 * SELLSELECT touch branch.
	 */
	private void setOnesellToCropSelect(){
		phase = PHASE.SELLSELECT;
		mcc.set(1);
		text_sellCrop.setVisible(false);
		curL.setVisible(false);
		curR.setVisible(false);
		bt_sc_ok.setVisible(false);
		bt_sc_cancel.setVisible(false);
		bt_hatena.setVisible(true);
	}
	
	/**
	 * The total is formatted with nfNum and the text is re-centred, since its width changes with
	 * the amount.
	 */
	private void settext_allsell(){
		int allprice = getCalcAllCropsPrice();
		String s = "所持中の全作物を売ります。\n売却合計金額は\n" + nfNum.format(allprice) + "円です。";			
		text_sellCrop.setText(s);
		text_sellCrop.setPosition( 240 - (text_sellCrop.getWidth() / 2) , 300);
	}
	/**
	 * Reads the rate once, then adds each held crop's unit price times its count. Crops with a
	 * count of 0 or less add nothing, and an empty stock gives 0.
	 */
	private int getCalcAllCropsPrice(){
		int allprice = 0;
		float nrate = pd.getNowRate(); 
		for(int i = 0; i < pd.crops.length; i++){
			if(pd.crops[i].num > 0){
				allprice += getPriceCrop(nrate,gd.getCBD(pd.crops[i].s)) * pd.crops[i].num;
			}
		}
		return allprice;
	}
	/**
	 * The quantity and price come from wnumsell and the crop name held by mcc, so this must run
	 * after either one changes.
	 */
	private void settext_onesell(){
		int allprice = 0;
    	float nrate = pd.getNowRate(); 
    	allprice += getPriceCrop(nrate,gd.getCBD(mcc.getSlname())) * wnumsell;
    	String s = mcc.getSlname() + "を\n" + wnumsell + "個売ります。\n売却合計金額は\n" + nfNum.format(allprice) + "円です。";
		text_sellCrop.setText(s);
		text_sellCrop.setPosition( 240 - (text_sellCrop.getWidth() / 2) , 300);
	}
	
	/**
	 * Truncates to int at each step. With price 100 and rate 1.5 this gives 150. A DANGER crop
	 * during JUJUTSUBOOM gives 150*1.75 = 262.5, cut to 262, and with playtimes 2 the result is
	 * 524. MEDICINE during KENKOUBOOM gets the same 1.75 factor.
	 */
	private int getPriceCrop(float nrate,CropBaseData tcrop){
		int n = (int) (tcrop.price * nrate);
		if(tcrop.kind == ENUM_KIND.DANGER && pd.event != null && pd.event == ENUM_EVENT.JUJUTSUBOOM){
			n = (int) (n * 1.75f);
		}
		if(tcrop.kind == ENUM_KIND.MEDICINE && pd.event !=  null && pd.event == ENUM_EVENT.KENKOUBOOM){
			n = (int) (n * 1.75f);
		}
		return n * pd.playtimes;
		
	}

	private String getCraftItem(){
		String s = "";
		CropBaseData tcb1 = gd.getCBD(selected[0]);
		CropBaseData tcb2 = gd.getCBD(selected[1]);
		// Integer division truncates the average rank. For example, ranks 2 and 3 give 2, and
		// ranks 4 and 5 give 4.
		int rank = (tcb1.rank + tcb2.rank) / 2;
		// dm is in 0..99. Each table below splits that range by cumulative thresholds, so dm 85 at
		// rank 2 falls in the 80..89 branch.
		int dm = ra.nextInt(100);
		
		if(rank == 1){
			if(dm < 80){
				s = "プチ肥料";
			}else{
				s = "成長促進剤";
			}			
		}else if(rank == 2){
			if(dm < 70){
				s = "ノーマル肥料";
			}else if(dm < 80){
				s = "成長促進剤";
			}else if(dm < 90){
				s = "成長促進剤α";	
			}else{
				s = "衰弱肥料";
			}
		}else if(rank == 3){
			// At ranks 3 to 5, two crops of the same kind get a special item below a threshold.
			// Otherwise got stays false and the same dm is used against the general table. For
			// example, rank 4 with two DANGER crops gets the special item at dm 65, and at dm 75
			// gets the 70..89 general entry.
			boolean got = false;
			if(tcb1.kind == ENUM_KIND.MEDICINE && tcb2.kind == ENUM_KIND.MEDICINE){
				if(dm < 60){
					got = true;
					s = "特効ワクチン";
				}
			}else if(tcb1.kind == ENUM_KIND.DANGER && tcb2.kind == ENUM_KIND.DANGER){
				if(dm < 60){
					got = true;
					s = "危険物質X";
				}
			}else if(tcb1.kind == ENUM_KIND.ADMIRATION && tcb2.kind == ENUM_KIND.ADMIRATION){
				if(dm < 60){
					got = true;
					s = "形状変形剤";
				}
			}
			if(!got){
				if(dm < 15){
					s = "ノーマル肥料";
				}else if(dm < 60){
					s = "スーパー肥料";
				}else if(dm < 70){
					s = "成長促進剤α";
				}else if(dm < 80){
					s = "成長促進剤β";
				}else if(dm < 85){
					s = "ハイパー肥料";
				}else{
					s = "衰弱肥料";
				}
			}
		}else if(rank == 4){
			boolean got = false;
			if(tcb1.kind == ENUM_KIND.MEDICINE && tcb2.kind == ENUM_KIND.MEDICINE){
				if(dm < 70){
					got = true;
					s = "特効ワクチン";
				}
			}else if(tcb1.kind == ENUM_KIND.DANGER && tcb2.kind == ENUM_KIND.DANGER){
				if(dm < 70){
					got = true;
					s = "危険物質X";
				}
			}else if(tcb1.kind == ENUM_KIND.ADMIRATION && tcb2.kind == ENUM_KIND.ADMIRATION){
				if(dm < 70){
					got = true;
					s = "形状変形剤";
				}
			}
			if(!got){
				if(dm < 30){
					s = "スーパー肥料";	
				}else if(dm < 70){
					s = "ハイパー肥料";
				}else if(dm < 90){
					s = "成長促進剤β";
				}else if(dm < 95){
					s = "成長促進剤γ";
				}else{
					s = "衰弱肥料";
				}
			}
		}else if(rank == 5){
			boolean got = false;
			if(tcb1.kind == ENUM_KIND.MEDICINE && tcb2.kind == ENUM_KIND.MEDICINE){
				if(dm < 80){
					got = true;
					s = "特効ワクチン";
				}
			}else if(tcb1.kind == ENUM_KIND.DANGER && tcb2.kind == ENUM_KIND.DANGER){
				if(dm < 80){
					got = true;
					s = "危険物質X";
				}
			}else if(tcb1.kind == ENUM_KIND.ADMIRATION && tcb2.kind == ENUM_KIND.ADMIRATION){
				if(dm < 80){
					got = true;
					s = "形状変形剤";
				}
			}
			if(!got){
				if(dm < 30){
					s = "ハイパー肥料";
				}else if(dm < 70){
					s = "ウルトラ肥料";
				}else if(dm < 90){
					s = "マスター肥料";
				}else if(dm < 100){
					s = "成長促進剤γ";
				}
			}
		}
		// An average rank outside 1 to 5 leaves s empty, and this fallback then supplies a name.
		if( s.isEmpty() ){
			s = "成長促進剤";
		}
		return s;
	}

	/**
	 * The current phase is saved before switching to TALKS, so the touch handler can return to it.
	 * The controller is reset, loaded with the talk for et, and drawn in that order.
	 */
	public void callTalks(ENUM_TALK et){
		lastp = phase;
		phase = PHASE.TALKS;
		talkController.set();
		talkController.readCSV(et);
		talkController.updateDraw();
	}
	
}
