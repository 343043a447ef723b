/*
 * Shows a crop catalog: eight crop buttons per page, arrows to change page, a button that changes
 * what each entry shows, and a detail overlay for one crop. The constructor builds every sprite
 * hidden and registers a 0.6-second timer. When the timer fires, the phase becomes MAIN, the list
 * controls appear, and draw_update fills them from pd.crops and gd.cbd. Touches are handled by
 * phase: MAIN drives the list, DETAIL only the close button, and any other phase does nothing.
 * Going back fades to black, then replaces the whole scene list with HomeScene.
 */
package isy.minoriko.saien.mld;

import android.view.KeyEvent;

import isy.ae.parts.BTTextSprite;
import isy.ae.parts.BTsprite;
import isy.ae.parts.POS;
import isy.ae.parts.TemporarySpriteClass;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.modifier.IModifier;

public class ZukanScene extends KeyListenScene implements
		IOnSceneTouchListener {
	private final String fn = "menu";

	private BTTextSprite bt_back;
	private BTTextSprite bt_changeinfo;

	/**
	 * The same eight buttons serve every page; slot i on page n shows crop index i+n*8.
	 */
	private BTTextSprite []bt_crops=new BTTextSprite[8];
	private BTsprite curL,curR;
	private Text text_page;
	/**
	 * Chooses the button text: 0 shows the name, 1 shows rank and kind, 2 shows the price. It
	 * starts at 0 and bt_changeinfo cycles it.
	 */
	private int detailnum;

	private Sprite window_text;
	private Sprite sp_panel;
	private Rectangle rect_black;
	private Text text_info;
	private Text text_name;
	private BTTextSprite bt_close;
	
	private TemporarySpriteClass tsc;

	/**
	 * Stays null until waitTimer fires, so touches match no branch during the opening wait.
	 */
	private PHASE phase;
	private enum PHASE {
		WAIT, MAIN, MOVE,DETAIL
	}

	private int page;

	public ZukanScene(MultiSceneActivity baseActivity) {
		super(baseActivity);
		init();
	}

	@Override
	public void init() {
		mycam = ma.camera;
		// Layout is a 480x800 portrait screen, so x=240 is used as the horizontal centre
		// throughout.
		mycam.setBounds(0, 0, 480, 800);
		mycam.setBoundsEnabled(true);

		mycam.setHUD(null);
		myhud = new HUD();
		mycam.setHUD(myhud);

		bt_back = getbttextsp("common", "bt_mini", 1, gd.font_24, 0, false);
		bt_back.setPosition(10, 10);
		bt_back.setVisible(false);
		bt_back.setText("もどる");
		this.attachChild(bt_back);
		
		bt_changeinfo = getbttextsp("common", "bt_mini", 1, gd.font_22, 0, false);
		bt_changeinfo.setText("情報切り替え");
		bt_changeinfo.setVisible(false);
		bt_changeinfo.setPosition(470 - bt_changeinfo.getWidth(),10);
		this.attachChild(bt_changeinfo);

		for(int i=0;i<bt_crops.length;i++){
			bt_crops[i]=  getbttextsp("common", "bt_long", 0, gd.font_22, 4, false);
			bt_crops[i].setPosition(240-bt_crops[i].getWidth()/2, i*64+180);
			bt_crops[i].setVisible(false);
			this.attachChild(bt_crops[i]);
		}
		
		curL =getbtsp("common", "cur");
		curL.setPosition(10, 400);
		curL.setVisible(false);
		this.attachChild(curL);

		curR =getbtsp("common", "cur");
		// Mirrors curL: the right margin equals curL's left margin of 10, at the same height.
		curR.setPosition(480 - curL.getX() - curR.getWidth(), curL.getY());
		curR.setFlippedHorizontal(true);
		curR.setVisible(false);
		this.attachChild(curR);

		page = 0;
		text_page = getTEXT_C(gd.font_24, 20);
		text_page.setVisible(false);
		this.attachChild(text_page);
		
		// Attached after the list controls so it draws over them and dims the list while DETAIL is
		// shown. The detail sprites attached after it draw on top of it.
		rect_black = new Rectangle(0, 0, 480, 800, ma.getVertexBufferObjectManager());
		rect_black.setAlpha(0.9f);
		rect_black.setColor(0, 0, 0);
		rect_black.setVisible(false);
		this.attachChild(rect_black);
		
		text_name = getTEXT_C(gd.font_24, 100);
		text_name.setVisible(false);
		this.attachChild(text_name);
		
		window_text = getsp("talk", "window_talk");
		window_text.setPosition(240 - window_text.getWidth()/2, 480-50);
		window_text.setVisible(false);
		this.attachChild(window_text);
		
		sp_panel = getsp("common", "sp_panel");
		sp_panel.setPosition(240 - sp_panel.getWidth()/2, 200);
		sp_panel.setVisible(false);
		this.attachChild(sp_panel);

		
		text_info = getTEXT_C(gd.font_22, 200);
		// A child of window_text, so its position is relative to the window and is centred using
		// the window's size.
		window_text.attachChild(text_info);
		
		bt_close = getbttextsp("common", "bt_mini", 1, gd.font_24, 0, false);
		bt_close.setPosition(10, 10);
		bt_close.setVisible(false);
		bt_close.setText("とじる");
		this.attachChild(bt_close);

		tsc=new TemporarySpriteClass(ma);
		
		this.setOnSceneTouchListener(this);
		// Starts the one-shot delay that moves the scene from its hidden start into MAIN.
		this.registerUpdateHandler(waitTimer);

	}
	@Override
	public void end() {
	}

	@Override
	public void prepareSoundAndMusic() {

	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent e) {
		if (e.getAction() == KeyEvent.ACTION_DOWN) {
			switch (e.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				stopMusic();
				// The back key finishes the game instead of returning to the home scene.
				this.getBaseActivity().GameFinish();
				return false;
			}
		}
		return false;
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		// Player data is updated only while the list is active, not during the wait, detail or
		// fade.
		if (phase == PHASE.MAIN) {
			pd.update(ra, null);
		}
		batchDelsp();
	}

	@Override
	public boolean onSceneTouchEvent(final Scene pScene,
			final TouchEvent pte) {
		pos = new POS(pte.getX(), pte.getY());
		if (pte.getAction() == TouchEvent.ACTION_DOWN) {

			if (phase == PHASE.MAIN) {
				bt_back.checkTouch();
				bt_changeinfo.checkTouch();
				// locked crops (num < 0) cannot be selected
				for(int i=0;i<bt_crops.length;i++){
					int p=i+page*bt_crops.length;
					if(p<pd.crops.length&&pd.crops[p].num>=0){
						bt_crops[i].checkTouch();
					}
				}
				curL.checkTouch();
				curR.checkTouch();
			}
			else if(phase==PHASE.DETAIL){
				bt_close.checkTouch();
			}

		} else if (pte.getAction() == TouchEvent.ACTION_UP
				|| pte.getAction() == TouchEvent.ACTION_CANCEL) {
			if (phase == PHASE.MAIN) {
				if (bt_back.checkTouch()) {
					gd.pse("decide");
					// MOVE makes later touches fall through while the fade runs.
					phase = PHASE.MOVE;
					setBlack(0.4f, getIml_goHome());
				}
				else if (curL.checkRelease()) {
					gd.pse("cur");
					this.page--;
					if (this.page < 0) {
						// Wraps around. For example, with 20 crops there are 3 pages, so going
						// left from page 0 lands on page 2.
						this.page = getPageMax() - 1;
					}
					draw_update();
				}
				else if (curR.checkRelease()) {
					gd.pse("cur");
					this.page++;
					if (this.page >= getPageMax()) {
						this.page = 0;
					}
					draw_update();
				}
				else if (bt_changeinfo.checkRelease()){
					gd.pse("decide");
					detailnum++;
					// Cycles detailnum through 0, 1, 2 and back to 0.
					if(detailnum>2){
						detailnum=0;
					}
					draw_update();
				}
				else{
					// Maps each slot back to its crop index for gd.cbd. The break stops after the
					// first released button, so only one detail opens.
					for(int i=0;i<bt_crops.length;i++){
						int p=i+page*bt_crops.length;
						if(bt_crops[i].checkRelease()){
							gd.pse("decide");
							phase=PHASE.DETAIL;
							rect_black.setVisible(true);
							bt_close.setVisible(true);
							text_name.setVisible(true);
							text_info.setVisible(true);
							CropBaseData tcbd=gd.cbd[p];
							// Builds a three-line header: number and name, rank and kind, then
							// base price.
							String s="No"+(p+1)+"　"+tcbd.name;
							s+="\nランク"+tcbd.rank+"　分類:"+tcbd.kind.getName();
							s+="\n基本価格:"+tcbd.price+"円";
							text_name.setText(s);
							text_name.setPosition(240 - text_name.getWidth()/2, 90);
							text_info.setText(tcbd.info);
							text_info.setPosition(window_text.getWidth()/2 - text_info.getWidth()/2,
									window_text.getHeight()/2 - text_info.getHeight()/2);
							window_text.setVisible(true);
							sp_panel.setVisible(true);
							// The crop image is loaded each time the detail opens, and tsc.release
							// frees it on close.
							tsc.setSprite(256, "crop/crop_"+tcbd.code+".png");
							tsc.mysp.setPosition(240 - tsc.mysp.getWidth()/2, 200);
							this.attachChild(tsc.mysp);
							break;
						}
					}
					
				}
			}
			else if(phase==PHASE.DETAIL){
				if(bt_close.checkRelease()){
					gd.pse("cancel");
					// Hides every detail element that was shown on open, returning to the list.
					phase=PHASE.MAIN;
					rect_black.setVisible(false);
					bt_close.setVisible(false);
					text_name.setVisible(false);
					text_info.setVisible(false);
					window_text.setVisible(false);
					sp_panel.setVisible(false);
					tsc.release(this);
				}
			}
			
			// Clears the remembered button after every release or cancel, whatever the phase.
			lastbt = null;
		}
		return false;
	}

	private IEntityModifier.IEntityModifierListener getIml_goHome() {
		return new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(
					IModifier<IEntity> pModifier, IEntity pItem) {
			}

			@Override
			public void onModifierFinished(
					IModifier<IEntity> pModifier, IEntity pItem) {
				// Textures are reset and the scene list cleared before HomeScene is shown, so only
				// the home scene remains.
				ma.getResourceUtil().resetAllTexture();
				KeyListenScene scene = new HomeScene(ma);
				ma.getSceneArray().clear();
				ma.appendScene(scene);
				ma.getEngine().setScene(scene);
			}
		};
	}

	public TimerHandler waitTimer = new TimerHandler(0.6f,
			new ITimerCallback() {
				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {
					// Reveals the list controls and fills them. This is the only place the phase
					// leaves null.
					phase = PHASE.MAIN;
					bt_back.setVisible(true);
					bt_changeinfo.setVisible(true);
					for(int i=0;i<bt_crops.length;i++){
						bt_crops[i].setVisible(true);
					}
					text_page.setVisible(true);
					curL.setVisible(true);
					curR.setVisible(true);
					draw_update();
				}
			});
	public void draw_update(){
		for(int i=0;i<bt_crops.length;i++){
			int p=i+page*bt_crops.length;
			if(p<pd.crops.length){
				bt_crops[i].setVisible(true);
				// A negative num marks a locked crop. It is greyed out and its name and price
				// become ？？？, but its rank and kind are still shown.
				if(pd.crops[p].num>=0){
					String s="";
					if(this.detailnum==0)s=gd.cbd[p].name;
					else if(this.detailnum==1)s="ランク"+gd.cbd[p].rank+"　"+gd.cbd[p].kind.getName();
					else if(this.detailnum==2)s="通常価格："+gd.cbd[p].price+"円";
					bt_crops[i].setText("No"+(p+1)+" "+s);
					bt_crops[i].setBindColor(1,1,1);
				}
				else{
					String s="";
					if(this.detailnum==0)s=" ？？？";
					else if(this.detailnum==1)s="ランク"+gd.cbd[p].rank+"　"+gd.cbd[p].kind.getName();
					else if(this.detailnum==2)s=" ？？？円";
					bt_crops[i].setText("No"+(p+1)+" "+s);
					bt_crops[i].setBindColor(0.3f,0.3f,0.3f);
				}
			}
			else{
				// Slots past the last crop are emptied and hidden. With 20 crops, page 2 shows
				// slots 0-3 (crops 16-19) and hides 4-7.
				bt_crops[i].setText("");
				bt_crops[i].setVisible(false);
			}
		}
		String s="ページ "+(page+1)+"/"+getPageMax();
		// Counts the player's discovered crops against the total number of crop definitions.
		s+="\n発見作物 "+pd.getHaveCropsNum()+"/"+gd.cbd.length;
		text_page.setText(s);
		text_page.setPosition(240 - text_page.getWidth()/2, 90);
	}
	
	public int getPageMax(){
		// Integer ceiling of crops/8: 20 crops gives 19/8+1=3 and 16 gives 15/8+1=2. Zero crops
		// still gives one page, because -1/8 truncates to 0.
		return (pd.crops.length-1)/bt_crops.length+1;
	}

}
