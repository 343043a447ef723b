/*
 * Info screen that reads data/infodata.csv into name/info rows and shows one long button per row,
 * plus a back button. Every control starts hidden; after waitTimer's 0.6 seconds, the BGM starts,
 * the background is set, the buttons appear and phase becomes MAIN. Releasing a row button shows
 * that row's info over a dark overlay (DETAIL), and any press in DETAIL closes it. The back button
 * fades to black and replaces the scene stack with a HomeScene, while the hardware back key stops
 * music and finishes the game.
 */
package isy.minoriko.saien.mld;

import android.content.res.AssetManager;
import android.util.Log;
import android.view.KeyEvent;

import isy.ae.parts.BTTextSprite;
import isy.ae.parts.POS;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.StringTokenizer;

import org.andengine.audio.music.MusicFactory;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.modifier.IModifier;

public class InfoScene extends KeyListenScene implements IOnSceneTouchListener {

	public InfoScene(MultiSceneActivity baseActivity) {
		super(baseActivity);

		init();
	}

	/**
	 * Starts null, so touch handling and pd.update do nothing until waitTimer sets MAIN.
	 */
	private PHASE phase;
	private BTTextSprite bts[];
	private BTTextSprite bt_back;
	private Sprite back;
	/**
	 * Resource group name passed to getsp and getbttextsp.
	 */
	private final String fn="common";
	private Rectangle rect_black;
	private Text text_detail;

	/**
	 * Everything hidden in init is revealed here, and only here does the phase become MAIN.
	 */
	public TimerHandler waitTimer=new TimerHandler(0.6f,new ITimerCallback(){
		@Override
		public void onTimePassed(final TimerHandler pTimerHandler) {
			playBGM(true);
			phase=PHASE.MAIN;
			setBackground(new SpriteBackground(back));

			for(int i=0;i<bts.length;i++){
				bts[i].setVisible(true);
			}
			bt_back.setVisible(true);
		}
	});
	@Override
	public
	void init(){
		ma.Ad_stop();
		ma.ADmob_call();

    	mycam=ma.camera;
        // The 480x800 bounds match the layout below, which centres on x 240.
        mycam.setBounds(0,0,480,800);
        mycam.setBoundsEnabled(true);

		mycam.setHUD(null);
    	myhud=new HUD();
    	mycam.setHUD(myhud);

			back=getsp(fn,"back_info");

			// Must run before bts is sized, since there is one button per row of infoRows.
			readCSVinfo(ma);

			bts=new BTTextSprite[infoRows.length];
			for(int i=0;i<bts.length;i++){
				bts[i]=getbttextsp(fn,"bt_long",1,gd.font_24,0,false);
				// Buttons are centred horizontally and stacked 80 apart from y 100; for example,
				// row i=2 sits at y 260.
				bts[i].setPosition(240-bts[i].getWidth()/2f,100+i*80);
				bts[i].setVisible(false);
				bts[i].setText(infoRows[i].name);
				attachChild(bts[i]);
			}
			bt_back=getbttextsp(fn,"bt_mini",1,gd.font_24,0,false);
			bt_back.setPosition(10,10);
			bt_back.setText("もどる");
			bt_back.setVisible(false);
			attachChild(bt_back);

			// Full-screen black overlay at 0.9 alpha, shown behind text_detail while a row's info
			// is open.
			rect_black=new Rectangle(0, 0, 480, 800,ma.getVertexBufferObjectManager());
	        rect_black.setAlpha(0.9f);
	        rect_black.setColor(0, 0, 0);
	        rect_black.setVisible(false);
			attachChild(rect_black);

			text_detail=getTEXT_C(gd.font_22,400);
			text_detail.setVisible(false);
			attachChild(text_detail);

			// The scene listens to its own touches; buttons are polled through checkTouch and
			// checkRelease, not through separate touch areas.
			this.setOnSceneTouchListener(this);

			// Registering the timer starts the 0.6-second delay.
			registerUpdateHandler(waitTimer);
	}

	@Override
	public
	void end() {
	}
	@Override
	public
	void prepareSoundAndMusic() {
		try {
			if(bgm==null)bgm = MusicFactory.createMusicFromAsset(getBaseActivity().getMusicManager(), getBaseActivity(), "bgm_minoriko.ogg");
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean dispatchKeyEvent(final KeyEvent e){
		// Reacts only on the key's ACTION_DOWN; returns false in every case.
		if((e.getAction()==KeyEvent.ACTION_DOWN)&&(e.getKeyCode()==KeyEvent.KEYCODE_BACK)){
			stopMusic();
			getBaseActivity().GameFinish();
		}
		return false;
	}

	@Override
	protected
	void onManagedUpdate(final float pSecondsElapsed){
		super.onManagedUpdate(pSecondsElapsed);
		// Player-data updates run only in MAIN, so they pause while a detail is open, during the
		// fade-out and before the timer fires.
		if(phase==PHASE.MAIN){
			pd.update(ra,null);
		}
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pte) {
		pos = new POS(pte.getX(), pte.getY());

		// In DETAIL, any press closes the detail, wherever it lands.
		if(pte.getAction() == TouchEvent.ACTION_DOWN){
			if(phase==PHASE.MAIN){
				for(int i=0;i<bts.length;i++){
					bts[i].checkTouch();
				}
				bt_back.checkTouch();
			}else if(phase==PHASE.DETAIL){
				gd.pse("cancel");
				phase=PHASE.MAIN;
				rect_black.setVisible(false);
				text_detail.setVisible(false);
			}
		}else if(pte.getAction() == TouchEvent.ACTION_UP || pte.getAction() == TouchEvent.ACTION_CANCEL){
			if(phase==PHASE.MAIN){
				for(int i=0;i<bts.length;i++){
					// A released row button switches to DETAIL and shows that row's info with a
					// closing hint, centred horizontally at y 100.
					if(bts[i].checkRelease()){
						phase=PHASE.DETAIL;
						gd.pse("decide");
						rect_black.setVisible(true);
						String s=infoRows[i].info;
						s+="\n\nタッチで閉じます";
						text_detail.setText(s);
						text_detail.setPosition(240-text_detail.getWidth()/2, 100);
						text_detail.setVisible(true);
					}
				}
				if(bt_back.checkRelease()){
					gd.pse("decide");
					// MOVE matches neither touch branch, so further touches are ignored during the
					// fade.
					phase=PHASE.MOVE;
					setBlack(0.4f,getIml_goHome());
				}
			}
			// Cleared on every release or cancel, whatever the phase.
			lastbt=null;
		}
		return false;
	}

	private
	IEntityModifier.IEntityModifierListener getIml_goHome(){
		return new IEntityModifier.IEntityModifierListener(){

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,
					IEntity pItem) {
				end();
				ma.getResourceUtil().resetAllTexture();
				KeyListenScene scene = new HomeScene(ma);
				ma.getSceneArray().clear();
				ma.appendScene(scene);
				ma.getEngine().setScene(scene);
					}

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
			}

		};
	}

	private
	void readCSVinfo(MultiSceneActivity ma){
		// The header line is skipped, and rows are name,info with @n turned into a newline. On a
		// read error infoRows holds only the rows parsed so far, possibly none.
		ArrayList<InfoRow> ar=new ArrayList<InfoRow>();

	    AssetManager as=ma.getResources().getAssets();
	    InputStream stream_in;
		try {
			stream_in = as.open("data/infodata.csv");

	        BufferedReader br = new BufferedReader(
		    		new InputStreamReader(stream_in,"UTF-8")
		    );
	        String line;
	        boolean gdfirst=false;
	        while((line = br.readLine()) != null) {
	           	StringTokenizer st=new StringTokenizer(line,",");
	        	if(gdfirst==false){
	        		gdfirst=true;
	        		continue;
	        	}
	        	InfoRow tmp=new InfoRow();
	        	tmp.name=st.nextToken();
	        	tmp.info=st.nextToken();
	        	tmp.info=tmp.info.replaceAll("@n", "\n");


	        	ar.add(tmp);
	        }
	        //読み込むのに使用したバッファを解放
	        br.close();
		} catch (IOException e) {
			Log.d("info", "read error");
			e.printStackTrace();
		}
    	// Copies the parsed rows into an exact-size array, whose length then fixes how many
    	// buttons init creates.
    	infoRows=new InfoRow[ar.size()];
    	for(int i=0;i<infoRows.length;i++){
    		infoRows[i]=new InfoRow();
    		infoRows[i].name=ar.get(i).name;
    		infoRows[i].info=ar.get(i).info;
    	}
    	ar.clear();
	}
	private InfoRow infoRows[];
	class InfoRow{
		String name="";
		String info="";
		public InfoRow() {
			super();
		}
	}

	/**
	 * The phase moves to MAIN when the timer fires, to DETAIL when a row opens, back to MAIN when
	 * it closes, and to MOVE on leaving.
	 */
	private enum PHASE{
		WAIT,MAIN,MOVE,DETAIL
	}
}
