/*
 * An abstract AndEngine scene that concrete scenes extend to get the activity's game and player
 * data, one background track shared by every scene, cleanup lists for detaching entities in bulk,
 * layout helpers, and shortcuts that build sprites from asset paths. The constructor calls
 * prepareSoundAndMusic before lastbt, canTouch, mycam and the two cleanup lists are assigned, so a
 * subclass's hook sees those fields still unset. Subclasses add entities to delsp or HudDelsp as
 * they attach them and later call batchDelsp or batchHudDelsp to detach them in one pass. Music
 * goes through playBGM (create lazily, then start), pauseMusic and restartMusic, fadeoutMusic, and
 * stopMusic, which also releases the sound pool msp.
 */
package isy.minoriko.saien.mld;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.KeyEvent;

import isy.ae.parts.BTTextSprite;
import isy.ae.parts.BTTextanisp;
import isy.ae.parts.BTanisp;
import isy.ae.parts.BTsprite;
import isy.ae.parts.MySoundPool;
import isy.ae.parts.MyTextureRegion;
import isy.ae.parts.POS;

import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Random;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.engine.camera.BoundCamera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.AutoWrap;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.util.HorizontalAlign;

public abstract class KeyListenScene extends Scene{

	public POS pos;
	public GameData gd;
	public PlayerData pd;
	public HUD myhud;
	public Sprite lastbt;
	public boolean canTouch;
	public MyTextureRegion[] mtr;
	public BoundCamera mycam;
	public ArrayList<IEntity> delsp;
	public ArrayList<IEntity> HudDelsp;
	public Random ra;
	public NumberFormat nfNum;
	/**
	 * Static, so a single track is shared by every scene instance; stopMusic sets it to null so
	 * the next playBGM call loads it again.
	 */
	public static Music bgm;
	public MultiSceneActivity ma;
	public MySoundPool msp;

	/**
	 * Same reference that ma holds; ma is filled from getBaseActivity in the constructor.
	 */
	private MultiSceneActivity baseActivity;

	public KeyListenScene(MultiSceneActivity baseActivity){
		// AndEngine keeps later move and up events on the touch area that received the down event,
		// even when the finger leaves its bounds.
		setTouchAreaBindingOnActionDownEnabled(true);

		this.baseActivity = baseActivity;
		this.gd=baseActivity.gd;
		this.pd=baseActivity.pd;
		this.ma=getBaseActivity();

		// Runs after gd, pd and ma are set, but before the camera, touch flags and cleanup lists
		// are assigned.
		prepareSoundAndMusic();
		this.lastbt = null;
		this.canTouch = true;
		this.mycam=ma.camera;
		delsp = new ArrayList<IEntity>();// 後片付け
		HudDelsp = new ArrayList<IEntity>();
		nfNum = NumberFormat.getNumberInstance();
		ra=new Random();
	}


	/* Override */
	public abstract boolean dispatchKeyEvent(KeyEvent event);
	public abstract void end();
	public abstract void init();
	public abstract void prepareSoundAndMusic();

	public MultiSceneActivity getBaseActivity() {
		return this.baseActivity;
	}


	public void pauseMusic(){
		if(bgm != null) bgm.pause();
	}
	public void restartMusic(){
		if(bgm != null) bgm.resume();
	}

	public void stopMusic(){
		if(bgm != null){
			bgm.stop();
			// releaseAll releases every music object held by the activity's music manager, not
			// only bgm.
			ma.getMusicManager().releaseAll();
			bgm=null;
		}
		if(msp!=null){
			msp.release();
		}
	}

	/**
	 * Each entity loses its children and modifiers before being detached from this scene; anything
	 * attached to the HUD instead belongs in HudDelsp.
	 */
	public void batchDelsp() {
		for (IEntity sp : delsp) {
			sp.detachChildren();
			sp.clearEntityModifiers();
			this.detachChild(sp);
		}
		delsp.clear();
	}

	/**
	 * When the list is empty the loop never touches myhud; otherwise myhud must already be
	 * assigned by the subclass.
	 */
	public void batchHudDelsp() {
		for (IEntity sp : HudDelsp) {
			myhud.detachChild(sp);
		}
		HudDelsp.clear();
	}

	/**
	 * With the 480 wide camera and a 100 wide sprite, x becomes 240 - 50 = 190.
	 */
	public Sprite placeToCenter(Sprite sp) {
		sp.setPosition(baseActivity.getEngine().getCamera().getWidth() / 2
						- sp.getWidth() / 2,
				baseActivity.getEngine().getCamera().getHeight() / 2
						- sp.getHeight() / 2);
		return sp;
	}

	public Sprite placeToCenterX(Sprite sp, float y) {
		sp.setPosition(baseActivity.getEngine().getCamera().getWidth() / 2
						- sp.getWidth() / 2, y);
		return sp;
	}

	public Sprite placeToCenterY(Sprite sp, float x) {
		sp.setPosition(x, baseActivity.getEngine().getCamera().getHeight() / 2
						- sp.getHeight() / 2);
		return sp;
	}

	/**
	 * The given x and y become the sprite's center; a 100 by 40 sprite at (200, 300) gets its
	 * top-left corner at (150, 280).
	 */
	public Sprite placeSet_Center(Sprite sp, float x, float y) {
		sp.setPosition(x - sp.getWidth() / 2, y - sp.getHeight() / 2);
		return sp;
	}

	/**
	 * The text starts empty, and size is the character capacity reserved for later setText calls.
	 */
	public Text getTEXT_L(Font font, int size) {
		return new Text(0, 0, font, "", size, new TextOptions(AutoWrap.NONE,
				0, HorizontalAlign.LEFT), getBaseActivity()
				.getVertexBufferObjectManager());
	}

	public Text getTEXT_C(Font font, int size) {
		return new Text(0, 0, font, "", size, new TextOptions(AutoWrap.NONE,
				0, HorizontalAlign.CENTER), getBaseActivity()
				.getVertexBufferObjectManager());
	}

	/**
	 * Works in absolute coordinates; a 100-wide base at x 20 and a 40-wide target put the target
	 * at 20 + 50 - 20 = 50.
	 */
	public void adjustCenter_X(RectangularShape base, RectangularShape target){
		target.setX(base.getX() + base.getWidth() / 2 - target.getWidth()
				/ 2);
	}

	public void adjustCenter_Y(RectangularShape base, RectangularShape target){
		target.setY(base.getY() + base.getHeight() / 2 - target.getHeight()
				/ 2);
	}


	public void adjustCenter(RectangularShape base, RectangularShape target){
		target.setX(base.getX() + base.getWidth() / 2 - target.getWidth()
				/ 2);
		target.setY(base.getY() + base.getHeight() / 2 - target.getHeight()
				/ 2);
	}


	/**
	 * Right edge of the shape, position plus width; getHeightMax gives the bottom edge the same
	 * way.
	 */
	public float getWidthMax(RectangularShape rs){
		return rs.getX() + rs.getWidth();
	}

	public float getHeightMax(RectangularShape rs){
		return rs.getY() + rs.getHeight();
	}

	public float getXcenter(RectangularShape rs){
		return rs.getX() + rs.getWidth()/2;
	}

	public float getYcenter(RectangularShape rs){
		return rs.getY() + rs.getHeight()/2;
	}


	/**
	 * The track is loaded from the asset only when missing or released; after an IOException bgm
	 * stays null and nothing plays. A track that is already playing keeps its earlier looping and
	 * volume settings.
	 */
	public void playBGM(boolean isLooping){
		if(bgm==null || bgm.isReleased()){
			LOGd("bgm released");
			try {
				bgm= MusicFactory.createMusicFromAsset(getBaseActivity().getMusicManager(),getBaseActivity(),"bgm_minoriko.ogg");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if(bgm!=null && !bgm.isPlaying()){
			bgm.setLooping(isLooping);
			bgm.setVolume(pd.getVolume(pd.vol_bgm));
			bgm.play();
		}
	}

	public void fadeoutMusic(float time){
		// The handler repeats every 1/60 second and subtracts step each tick; with time 2 and
		// starting volume 1, step is about 0.033 and the volume goes below zero after 30 ticks,
		// about half a second.
		final float step=time/60;
		registerUpdateHandler(new TimerHandler(1/60f, true, new ITimerCallback(){
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				bgm.setVolume(bgm.getVolume()-step);
				if(bgm.getVolume()<0) bgm.stop();
			}
		}));
	}


	public void LOGd(String s){
		// The log tag is the runtime subclass's simple name, so each scene logs under its own tag.
		Log.d(""+this.getClass().getSimpleName(), s);
	}

	public void LOGd(int s){
		Log.d(""+this.getClass().getSimpleName(), s+"");
	}

	public void LOGd(float s){
		Log.d(""+this.getClass().getSimpleName(), s+"");
	}

	/**
	 * ACTION_VIEW hands the URI to whichever app handles it; Android throws
	 * ActivityNotFoundException when no app can.
	 */
	public void callURL(String url){
		Uri uri = Uri.parse(url);
		Intent in = new Intent(Intent.ACTION_VIEW, uri);
		getBaseActivity().startActivity(in);
	}


	/**
	 * A plain-text ACTION_SEND with no chooser, so the system decides which app receives the text.
	 */
	public void sendTweet(String s){
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, s);
		getBaseActivity().startActivity(sendIntent);
	}

	public void AlignmentSprites(int n,int margin,Sprite[] sp,int ystart,int ymargin) {
		// n is the number of sprites per row, and cm is the gap between columns: camera width
		// minus both margins and n sprite widths, spread over n-1 gaps, using sp[0]'s width for
		// all. With width 480, margin 20, sprites 100 wide and n 4, cm is 13 and the x positions
		// are 20, 133, 246 and 359; each later row moves down by ymargin from ystart.
		int cm = (int) ((ma.CAMERA_WIDTH-(margin*2+sp[0].getWidth()*n))/ (n-1));
		for(int i=0; i<sp.length; i++){
			sp[i].setPosition(margin+i%n*(cm+sp[i].getWidth()), i/n*ymargin+ystart);
		}
	}


	/**
	 * A full-screen black rectangle on the HUD fades from alpha 0 to 1 over atime, then a 0.1
	 * second delay carries the listener. The rectangle is not added to HudDelsp, so batchHudDelsp
	 * does not remove it.
	 */
	public void setBlack(float atime, IEntityModifier.IEntityModifierListener listener){
		Rectangle rect=new Rectangle(0,0,ma.CAMERA_WIDTH,ma.CAMERA_HEIGHT,ma.getVertexBufferObjectManager());
		rect.setAlpha(0);
		rect.setColor(0,0,0);
		rect.registerEntityModifier(new SequenceEntityModifier(new AlphaModifier(atime, 0, 1),new DelayModifier(0.1f, listener)));
		myhud.attachChild(rect);
	}

	/**
	 * Same sequence as setBlack, but the rectangle is white.
	 */
	public void setWhite(float atime, IEntityModifier.IEntityModifierListener listener){
		Rectangle rect=new Rectangle(0,0,ma.CAMERA_WIDTH,ma.CAMERA_HEIGHT,ma.getVertexBufferObjectManager());
		rect.setAlpha(0);
		rect.setColor(1,1,1);
		rect.registerEntityModifier(new SequenceEntityModifier(new AlphaModifier(atime, 0, 1),new DelayModifier(0.1f, listener)));
		myhud.attachChild(rect);
	}


	/**
	 * Asset paths follow folder/name plus extension; the j variants load .jpg, and the BT variants
	 * pass this scene to the button sprite.
	 */
	public Sprite getsp(String fn,String name) { return ma.getResourceUtil().getSprite(fn+"/"+name+".png");}
	public Sprite getspj(String fn,String name) {return ma.getResourceUtil().getSprite(fn+"/"+name+".jpg");}
	public Sprite getsp(TextureRegion tr) {return new Sprite(0f,0f,tr,ma.getVertexBufferObjectManager());}
	public AnimatedSprite getanisp(String fn,String name,int m,int n){ return ma.getResourceUtil().getAnimatedSprite(fn+"/"+name+".png", m, n);}
	public AnimatedSprite getanispj(String fn,String name,int m,int n){ return ma.getResourceUtil().getAnimatedSprite(fn+"/"+name+".jpg", m, n);}
	public AnimatedSprite getanisp(TiledTextureRegion ttr){ return new AnimatedSprite(0f,0f,ttr,ma.getVertexBufferObjectManager());}
	public BTsprite getbtsp(String fn,String name) {return ma.getResourceUtil().getBTsp(fn+"/"+name+".png", this);}
	public BTsprite getbtsp(TextureRegion tr){return new BTsprite(0f, 0f, tr, this);}
	public BTanisp getbtanisp(String fn,String name,int m,int n){return ma.getResourceUtil().getBTanisp(fn+"/"+name+".png", m, n, this);}
	public BTanisp getbtanisp(TiledTextureRegion ttr){return new BTanisp(0f, 0f, ttr, this);}
	public BTTextSprite getbttextsp(String fn,String name,int ppattern,Font font,int poffset,boolean pscaling) {return ma.getResourceUtil().getBTTextsp(fn+"/"+name+".png", this, ppattern, font, poffset, pscaling);}
	public BTTextSprite getbttextsp(String fn,String name,int ppattern,Font font,int poffset,boolean pscaling,int textLength) {return ma.getResourceUtil().getBTTextsp(fn+"/"+name+".png", this, ppattern, font, poffset, pscaling, textLength);}
	public BTTextSprite getbttextsp(TextureRegion tr,int ppattern,Font font,int poffset,boolean pscaling){return new BTTextSprite(0f, 0f, tr, this,ppattern,font,poffset,pscaling);}
	public BTTextanisp getbttextanisp(String fn,String name,int m,int n,int ppattern,Font font,int poffset){return ma.getResourceUtil().getBTtextanisp(fn+"/"+name+".png", m, n, this,ppattern,font,poffset);}

	/**
	 * Same builders for assets in the common folder.
	 */
	public Sprite getCommonsp(String name){	return ma.getResourceUtil().getSprite("common/"+name+".png");}
	public AnimatedSprite getCommonanisp(String name,int m,int n){return ma.getResourceUtil().getAnimatedSprite("common/"+name+".png", m, n);}
	public BTsprite getCommonbtsp(String name){return ma.getResourceUtil().getBTsp("common/"+name+".png",this);}
	public BTanisp getCommonbtanisp(String name,int n,int m){return ma.getResourceUtil().getBTanisp("common/"+name+".png", n, m, this);}

}
