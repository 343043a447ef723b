/*
 * Runs a slot-machine scene for buying items: the player picks one of four price tiers, money is
 * deducted, a reel of random items cycles on screen, and tapping stop awards the item shown. A
 * timer reveals the menu 0.6 s after setup, and the PHASE field then drives everything. Touch
 * events go from MAIN to SLOT, then STOPED, then RESULT, and back to MAIN or round again.
 * onManagedUpdate advances the reel while in SLOT, and prepareSlot fills reelItems for the chosen
 * tier.
 */
package isy.minoriko.saien.mld;

import android.view.KeyEvent;

import isy.ae.parts.BTTextSprite;
import isy.ae.parts.BTsprite;
import isy.ae.parts.POS;

import java.util.ArrayList;

import org.andengine.audio.music.MusicFactory;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.modifier.IModifier;

public class SlotScene extends KeyListenScene implements
		IOnSceneTouchListener {
	/**
	 * Stays null until waitTimer fires, so neither the MAIN, SLOT nor RESULT branches of the touch
	 * handler act before the menu is revealed.
	 */
	private PHASE phase;
	private final String sceneName="home";

	private Sprite back_home;
	private BTTextSprite bt_back;
	private BTsprite bt_hatena;
	private BTTextSprite[] bt_select = new BTTextSprite[4];
	private Sprite sp_panel;
	private AnimatedSprite sp_slot,minoriko_slot;
	private BTTextSprite bt_stop,bt_ok,bt_again;
	private Text text_iteminfo;

	private UI_Moneyclass uiMoney;
	private UI_Eventclass uiEvent;
	private TalkClass talkController;
	
	private Rectangle rect_white;

	/**
	 * count_slot counts frames between reel steps; nowreel is the index into reelItems of the tile
	 * now shown.
	 */
	private int count_slot,nowreel;  // slotrun
	/**
	 * Tier index 0..3 of the last paid spin, reused to price the "again" button.
	 */
	private int lvslot;
	private ArrayList<Integer> reelItems;
	
	/**
	 * Fires 0.6 s after init registers it and reveals the menu: music, background, MAIN phase, and
	 * the back, help and tier buttons.
	 */
	public TimerHandler waitTimer=new TimerHandler(0.6f,new ITimerCallback(){public void onTimePassed(TimerHandler pTimerHandler) {
		playBGM(true);
		
		setBackground(new SpriteBackground(back_home));
		
		phase=PHASE.MAIN;
		bt_back.setVisible(true);
		bt_hatena.setVisible(true);
		for(int i=0;i<bt_select.length;i++){
			bt_select[i].setVisible(true);
		}
		uiMoney.set();
		uiEvent.set_update();
	}});

	public SlotScene(MultiSceneActivity baseActivity) {
		super(baseActivity);
		init();
	}

	@Override
	public void init() {
		ma.Ad_stop();
		ma.ADmob_call();
		ma.intAd_call();

		// Fixes the camera to a 480x800 area and replaces any previous HUD with a fresh one for
		// this scene.
		mycam = ma.camera;
		mycam.setBounds(0, 0, 480, 800);
		mycam.setBoundsEnabled(true);
		mycam.setHUD(null);
		myhud = new HUD();
		mycam.setHUD(myhud);
		
		back_home=getsp(sceneName,"back_home");

		//common
		bt_back = getbttextsp("common", "bt_mini", 1,gd.font_24,0,false);
		bt_back.setPosition(10,100);
		bt_back.setText("もどる");
		bt_back.setVisible(false);
		attachChild(bt_back);
		bt_hatena=getbtsp("common","bt_hatena");
		bt_hatena.setPosition(480-10-bt_hatena.getWidth(), 100);
		bt_hatena.setVisible(false);
		attachChild(bt_hatena);

		for (int i = 0; i < bt_select.length; i++) {
			bt_select[i] = getbttextsp("common", "bt_long", 1,gd.font_22,0,false);
			bt_select[i].setText(getSlotPrice(i)+"円スロット");
			// Stacks the tier buttons centred at x=240, at y = 300, 380, 460 and 540 for i = 0..3,
			// labelled with getSlotPrice(i).
			bt_select[i].setPosition(240-bt_select[i].getWidth()/2, i * 80 + 300);
			bt_select[i].setVisible(false);
			attachChild(bt_select[i]);
		}
		
		uiMoney=new UI_Moneyclass(this);

		
		sp_panel=getsp("home","sp_slotpanel");
		sp_panel.setPosition(240-sp_panel.getWidth()/2, 300);
		sp_panel.setVisible(false);
		attachChild(sp_panel);
		
		// The items sheet is a 5x5 tile grid; reel values from gd.getItemNum are used directly as
		// tile indices here and as indexes into gd.ibd on stop.
		sp_slot=getanisp("common","items",5,5);
		sp_slot.setPosition(240-sp_slot.getWidth()/2, 300);
		sp_slot.setVisible(false);
		attachChild(sp_slot);
		minoriko_slot=getanisp("home","minoriko_slot",2,1);
		minoriko_slot.setPosition(sp_panel.getX()+sp_panel.getWidth(), 300);
		minoriko_slot.setVisible(false);
		attachChild(minoriko_slot);
		
		uiEvent=new UI_Eventclass(this);
		
		reelItems=new ArrayList<Integer>();
		count_slot=0;
		nowreel=0;

		bt_stop=getbttextsp("common","bt_mini",1,gd.font_22,0,false);
		bt_stop.setPosition(240-bt_stop.getWidth()/2,440);
		bt_stop.setText("ストップ");
		bt_stop.setVisible(false);
		attachChild(bt_stop);
		
		bt_ok=getbttextsp("common","bt_mini",1,gd.font_22,0,false);
		bt_ok.setPosition(140-bt_ok.getWidth()/2,440);
		bt_ok.setText("OK");
		bt_ok.setVisible(false);
		attachChild(bt_ok);
		bt_again=getbttextsp("common","bt_mini",1,gd.font_22,0,false);
		bt_again.setPosition(340-bt_again.getWidth()/2,440);
		bt_again.setText("もっかい");
		bt_again.setVisible(false);
		attachChild(bt_again);
		
		text_iteminfo=getTEXT_C(gd.font_22,200);
		text_iteminfo.setVisible(false);
		attachChild(text_iteminfo);

		// A full-screen white rectangle attached after the other sprites, so it draws over them
		// during the flash on stop.
		rect_white = new Rectangle(0, 0, 480,800,ma.getVertexBufferObjectManager());
		rect_white.setColor(1,1,1);
		rect_white.setVisible(false);
		attachChild(rect_white);
		
		lvslot=0;


		
		talkController=new TalkClass(this);
		
		setOnSceneTouchListener(this);
		registerUpdateHandler(waitTimer);
	}

	@Override
	public void end() {

	}

	@Override
	public void prepareSoundAndMusic() {
		try {
			if (bgm == null) {
				bgm = MusicFactory.createMusicFromAsset(
						getBaseActivity().getMusicManager(), getBaseActivity(),
						"bgm_minoriko.ogg");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Back on key-down stops music and ends the game through the activity; every path returns
	 * false.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent e) {
		if (e.getAction() == KeyEvent.ACTION_DOWN) {
			if (e.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				stopMusic();
				getBaseActivity().GameFinish();
				return false;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		
		// Talk mode only advances the conversation; otherwise player data is updated with the
		// event UI each frame.
		if(phase==PHASE.TALKS){
			talkController.updateCount();
		}else{
			pd.update(ra,uiEvent);
		}
		
		// Frame-based reel: every 7th update moves to the next entry and wraps, e.g. with 5
		// entries the shown index runs 0,1,2,3,4,0, one step per 7 frames.
		if(phase==PHASE.SLOT){
			count_slot++;
			if(count_slot>=7){
				count_slot=0;
				nowreel++;
				if(nowreel>=reelItems.size()){
					nowreel=0;
				}
				sp_slot.setCurrentTileIndex(reelItems.get(nowreel));
				gd.pse("reel");
			}
		}
		batchDelsp();
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pte) {
		pos=new POS(pte.getX(), pte.getY());
		
		// Talk and event overlays get the touch first; when they consume it, no button is handled.
		// A finished talk is marked seen in pd.talk and saved.
		if(phase==PHASE.TALKS){
			if(talkController.myTouchEvent(pte)){
				pd.talk[talkController.talk.ordinal()]=true;
				phase=PHASE.MAIN;
				SPUtil.getInstance(ma).save_talk(pd);
				return false;
			}
		}else{
			if(uiEvent.myTouchEvent(pte)){
				return false;
			}
		}
		
		// On touch-down the buttons are armed with checkTouch; actions happen on the matching
		// release further down.
		if(pte.getAction()==TouchEvent.ACTION_DOWN){
			if(phase==PHASE.MAIN){
				if(!uiEvent.openedInfo){
					bt_back.checkTouch();
					bt_hatena.checkTouch();
				}
				
				for(int i=0;i<bt_select.length;i++){
					bt_select[i].checkTouch();
				}				
			}else if(phase==PHASE.SLOT){
				// Stopping awards whatever tile is showing at that moment, so the prize is the
				// reel entry the frame counter reached.
				if(bt_stop.checkOneTouch()){
					phase=PHASE.STOPED;
					minoriko_slot.setCurrentTileIndex(1);

					//white rect start
					rect_white.setAlpha(1.0f);
					rect_white.setVisible(true);
					// Fades the white flash from alpha 1 to 0 over 0.4 s; only when it ends does
					// the phase become RESULT, so OK and again ignore touches during the flash.
					rect_white.registerEntityModifier(new AlphaModifier(0.4f,1.0f,0,new IEntityModifier.IEntityModifierListener(){
						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
							phase=PHASE.RESULT;
						}
					}));
					
					ItemBaseData tid=gd.ibd[sp_slot.getCurrentTileIndex()];
					// The item is added before the text is built, so the quantity shown already
					// includes this prize.
					pd.plusItem(tid.name);
					
					String s=tid.name;
					s+="\n"+tid.info;
					s+="\n現在の所持数:"+pd.getQuantityItem(tid.name);

					text_iteminfo.setText(s);
					text_iteminfo.setPosition(240-text_iteminfo.getWidth()/2, 160);
					text_iteminfo.setVisible(true);
					
					gd.pse("itemsget");
					
					bt_stop.setVisible(false);
					bt_ok.setVisible(true);
					// The again button is offered only if the player can still afford the same
					// tier.
					if(pd.money>=getSlotPrice(lvslot)){
						bt_again.setVisible(true);
						
					}else{
						bt_again.setVisible(false);
					}
				}
			}else if(phase==PHASE.RESULT){
				bt_ok.checkTouch();
				// Again is armed only while affordable, matching its visibility.
				if(pd.money>=getSlotPrice(lvslot)){
					bt_again.checkTouch();
				}
			}
		}else if(pte.getAction()==TouchEvent.ACTION_UP || pte.getAction()==TouchEvent.ACTION_CANCEL){
			if(phase==PHASE.MAIN){
				if(bt_back.checkRelease()){
					phase=PHASE.MOVE;
					// Fades to black over 0.4 s, then getIml_goHome switches to the home scene;
					// MOVE keeps further MAIN input from being handled meanwhile.
					setBlack(0.4f,getIml_goHome());
					gd.pse("decide");
				}else if(bt_hatena.checkRelease()){
					callTalks(ENUM_TALK.SLOT);					
				}else{
					for(int i=0;i<bt_select.length;i++){
						if(bt_select[i].checkRelease()){	
							// Too little money plays the cancel sound and leaves the menu
							// unchanged.
							if(pd.money>=getSlotPrice(i)){
								gd.pse("decide");
								pd.minusMoney(getSlotPrice(i));
								uiMoney.draw_update();
								phase=PHASE.SLOT;
								lvslot=i;
								prepareSlot(i);

								for(i=0;i<bt_select.length;i++){
									bt_select[i].setVisible(false);
								}	
								sp_panel.setVisible(true);
								sp_slot.setVisible(true);
								minoriko_slot.setVisible(true);
								minoriko_slot.setCurrentTileIndex(0);
								bt_stop.setVisible(true);
								bt_back.setVisible(false);
								bt_hatena.setVisible(false);
								// Stops scanning the other tier buttons once a spin has started.
								break;
							}else{
								gd.pse("cancel");
							}
						}
					}
				}
			}else if(phase==PHASE.RESULT){
				if(bt_ok.checkRelease()){
					phase=PHASE.MAIN;
					sp_panel.setVisible(false);
					sp_slot.setVisible(false);
					minoriko_slot.setVisible(false);
					minoriko_slot.setCurrentTileIndex(0);
					bt_ok.setVisible(false);
					bt_back.setVisible(true);
					bt_hatena.setVisible(true);
					for(int i=0;i<bt_select.length;i++){
						bt_select[i].setVisible(true);
					}	
					
					text_iteminfo.setVisible(false);
					bt_ok.setVisible(false);
					bt_again.setVisible(false);
					
					gd.pse("decide");
				}else if(bt_again.checkRelease()){
					gd.pse("decide");
					// Charges the stored tier again without a new price choice.
					pd.minusMoney(getSlotPrice(lvslot));
					uiMoney.draw_update();
					phase=PHASE.SLOT;
					// Rewinding the counters makes the new reel's first entry, shown at once, stay
					// for a full 7-frame wait.
					count_slot=0;
					nowreel=0;
					prepareSlot(lvslot);
					
					text_iteminfo.setVisible(false);
					bt_ok.setVisible(false);
					bt_again.setVisible(false);
					
					minoriko_slot.setCurrentTileIndex(0);
					bt_stop.setVisible(true);
				}
			}

			// Clears the pressed-button record after every release or cancel.
			lastbt=null;
		}

		return false;
	}

	private enum PHASE{
		WAIT,MAIN,MOVE,SLOT,STOPED,RESULT,TALKS
	}
	/**
	 * On fade end it resets textures and clears the scene list before appending a new HomeScene,
	 * so home becomes the only scene held.
	 */
	private IEntityModifier.IEntityModifierListener getIml_goHome(){
		return new IEntityModifier.IEntityModifierListener(){
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,IEntity pItem) {
				
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,IEntity pItem) {
				ma.getResourceUtil().resetAllTexture();
				KeyListenScene scene = new HomeScene(ma);
				ma.getSceneArray().clear(); // シーン全削除
				ma.appendScene(scene);
				ma.getEngine().setScene(scene);
			}};
	}
	
	/**
	 * Maps tier 0..3 to 100, 400, 1300 and 4000; any other index falls back to 100.
	 */
	private int getSlotPrice(int i){
		int price=100;
		switch(i){
		case 0:
			price=100;
			break;
		case 1:
			price=400;
			break;
		case 2:
			price=1300;
			break;
		case 3:
			price=4000;
			break;
		}
		return price;
	}
	
	/**
	 * Builds a reel of 5 to 7 entries (nextInt(3)+5) by drawing each one independently, so entries
	 * can repeat.
	 */
	private void prepareSlot(int level){
		int len=ra.nextInt(3)+5;
		reelItems.clear();
		
		int r_rand;
		for(int i=0;i<len;i++){
			if(level==0){ // 100
				// Weights out of 100: 40, 40, 10 and 10 percent for the four items, in the order
				// listed.
				r_rand=ra.nextInt(100);
				if(r_rand<40){
					reelItems.add(gd.getItemNum("プチ肥料"));
				}else if(r_rand<80){
					reelItems.add(gd.getItemNum("成長促進剤"));
				}else if(r_rand<90){
					reelItems.add(gd.getItemNum("ノーマル肥料"));
				}else{
					reelItems.add(gd.getItemNum("成長促進剤α"));
				}
			}else if(level==1){// 400
				// Weights out of 140: 30, 20, 5, 25, 20, 20, 10 and 10, e.g. the third item is
				// 5/140, about 3.6 percent per entry.
				r_rand=ra.nextInt(140);
				if(r_rand<30){
					reelItems.add(gd.getItemNum("ノーマル肥料"));
				}else if(r_rand<50){
					reelItems.add(gd.getItemNum("スーパー肥料"));
				}else if(r_rand<55){
					reelItems.add(gd.getItemNum("ハイパー肥料"));
				}else if(r_rand<80){
					reelItems.add(gd.getItemNum("成長促進剤α"));
				}else if(r_rand<100){
					reelItems.add(gd.getItemNum("成長促進剤β"));
				}else if(r_rand<120){
					reelItems.add(gd.getItemNum("衰弱肥料"));
				}else if(r_rand<130){
					reelItems.add(gd.getItemNum("シンシュトレール"));
				}else{
					reelItems.add(gd.getItemNum("神の見えざる手"));
				}
			}else if(level==2){//1300
				// Weights out of 160: 20, 30, 10, 30, 20, 20, 20 and 10.
				r_rand=ra.nextInt(160);
				if(r_rand<20){
					reelItems.add(gd.getItemNum("スーパー肥料"));
				}else if(r_rand<50){
					reelItems.add(gd.getItemNum("ハイパー肥料"));
				}else if(r_rand<60){
					reelItems.add(gd.getItemNum("ウルトラ肥料"));
				}else if(r_rand<90){
					reelItems.add(gd.getItemNum("成長促進剤β"));
				}else if(r_rand<110){
					reelItems.add(gd.getItemNum("成長促進剤γ"));
				}else if(r_rand<130){
					reelItems.add(gd.getItemNum("雛ちゃん厄袋"));
				}else if(r_rand<150){
					reelItems.add(gd.getItemNum("シンシュトレール改"));
				}else{
					reelItems.add(gd.getItemNum("神の見えざる手"));
				}
			}else if(level==3){//4000
				// Weights out of 130: 20, 30, 10, 20, 20, 20 and 10.
				r_rand=ra.nextInt(130);
				if(r_rand<20){
					reelItems.add(gd.getItemNum("ハイパー肥料"));
				}else if(r_rand<50){
					reelItems.add(gd.getItemNum("ウルトラ肥料"));
				}else if(r_rand<60){
					reelItems.add(gd.getItemNum("マスター肥料"));
				}else if(r_rand<80){
					reelItems.add(gd.getItemNum("成長促進剤γ"));
				}else if(r_rand<100){
					reelItems.add(gd.getItemNum("巨大な厄塊"));
				}else if(r_rand<120){
					reelItems.add(gd.getItemNum("シンシュトレール改二"));
				}else{
					reelItems.add(gd.getItemNum("超シンシュトレール"));
				}
			}
		}
		// The new reel shows its first entry at once, so a stop before its first turn gives an
		// item of this reel.
		nowreel=0;
		sp_slot.setCurrentTileIndex(reelItems.get(nowreel));
	}

	/**
	 * Enters talk mode and loads and draws the conversation for the given topic; touches then go
	 * to talkController until it reports completion.
	 */
	public void callTalks(ENUM_TALK et){
		phase=PHASE.TALKS;
		talkController.set();
		talkController.readCSV(et);
		talkController.updateDraw();
	}	
}
