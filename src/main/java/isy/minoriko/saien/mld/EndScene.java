/*
 * Shows the ending screen after the game is completed. It resets the save data except for the
 * playthrough count and writes it out at once. After a 0.4 second timer it shows the background,
 * text and two buttons. Touches are handled only in the MAIN phase: one button fades out and
 * rebuilds the title scene, and the other posts a tweet. The back key quits the game.
 */
package isy.minoriko.saien.mld;

import android.view.KeyEvent;

import isy.ae.parts.BTTextSprite;
import isy.ae.parts.POS;

import org.andengine.audio.music.MusicFactory;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.modifier.IModifier;

/***
 * エンディング
 */
public class EndScene extends KeyListenScene implements IOnSceneTouchListener {
    final private String sceneName = "end";
    /**
     * Null until the timer fires, so touches are ignored before then because phase is not MAIN.
     */
    private PHASE phase;
    private Sprite background;	
    private Text text_info;
    public BTTextSprite bt_end;
    public BTTextSprite bt_tweet;
    public TimerHandler waitTimer;//一定時間待つためにある
    
	private enum PHASE {
		WAIT,//待機中
		MAIN,//人間が触れる状態
		MOVE,//タイトル画面へ戻る
	}
	
	public EndScene(MultiSceneActivity baseActivity) {
		super(baseActivity);
		//ゲーム終了時のみここに入って来る
		waitTimer = new TimerHandler(0.4f,new ITimerCallback(){
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				//背景を設定
				setBackground(new SpriteBackground(background));
				//BGMを一度明示的に再生
				playBGM(true);
				phase = PHASE.MAIN;
				text_info.setVisible(true);
				bt_end.setVisible(true);
				bt_tweet.setVisible(true);
			}			
		});		
		init();
	}
	
	@Override
	public void init() {
		ma.Ad_stop();
		ma.ADmob_stop();//広告停止
		//背景画像
		background = getsp("common","back_end");
		mycam = ma.camera;
		// Limits the camera to the 480 by 800 layout used for all positions below.
		mycam.setBounds(0f, 0f, 480f, 800f);
		mycam.setBoundsEnabled(true); 		
		// Clears the previous scene's HUD before installing an empty one.
		mycam.setHUD(null);
		myhud = new HUD();
		mycam.setHUD(myhud);		
		//説明文
		text_info = getTEXT_C(gd.font_22,300);
		text_info.setText("コンプリートおめでとうございます。\n無事畑も浄化され、穣子ちゃんは\n菜園に精を出すことでしょう。\n\nゲームはこれで終了ですが\n周回プレイを楽しんでいただけます。\n周回プレイでは\n「タッチでの成長速度」\n「作物の買取価格」\nが周回数に応じて増加します。");		
		// Centres the text on x = 240; a 300 px wide text starts at x = 90.
		text_info.setPosition(240f - text_info.getWidth() / 2f,300f);
		text_info.setVisible(false);		
		attachChild(text_info);
		//終わるボタン
		bt_end = getbttextsp("common","bt_mini",1,gd.font_24,0,false);
		bt_end.setText("おわる");
		bt_end.setPosition(150f - bt_end.getWidth() / 2f,700f);
		bt_end.setVisible(false);
		attachChild(bt_end);
		//つぶやくボタン
		bt_tweet = getbttextsp("common","bt_mini",1,gd.font_24,0,false);
		bt_tweet.setText("つぶやく");
		bt_tweet.setPosition(330f - bt_end.getWidth() / 2f,700f);
		bt_tweet.setVisible(false);
		attachChild(bt_tweet);
		setOnSceneTouchListener(this);
		
		//一定時間待つためにガードとかもろもろ
		registerUpdateHandler(waitTimer);		
		//セーブデータは使いまわす為に周回数だけ持ってく
		int tmppt = pd.playtimes + 1;		
		pd.reset(gd);
		pd.playtimes = tmppt;
		// NONE keeps a later launch from resuming into a scene of the finished game.
		pd.lastscene = ENUM_LASTSCENE.NONE;
		//真っ新なデータを上書きする
		SPUtil.getInstance(ma).save_lastscene(pd);
		SPUtil.getInstance(ma).save_all(pd,gd);
		SPUtil.getInstance(ma).save_talk(pd);
	}
	@Override
	public void end() {	}
	@Override
	public void prepareSoundAndMusic() {
		try {
			// The music is created only once and reused on later calls; a load failure is printed
			// and bgm stays null.
			if (bgm == null) {
				bgm = MusicFactory.createMusicFromAsset(getBaseActivity().getMusicManager(), getBaseActivity(), "bgm_minoriko.ogg");
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent e) {
		// Only the press of the back key counts, not its release. The method returns false in
		// every case.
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
	}
	
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pte) {
		// Stores the touch point in the inherited pos field before the button checks.
		pos = new POS(pte.getX(), pte.getY());
		if(pte.getAction() == TouchEvent.ACTION_DOWN) {
			if(phase == PHASE.MAIN) {
				bt_end.checkTouch();
				bt_tweet.checkTouch();
			}
		}else if(pte.getAction() == TouchEvent.ACTION_UP || pte.getAction() == TouchEvent.ACTION_CANCEL ) {
			if(phase == PHASE.MAIN) {
				if(bt_end.checkRelease()) {
					gd.pse("decide");
					// Setting MOVE stops further button handling while the fade runs.
					phase = PHASE.MOVE;					
					setBlack(1f,getIml_goTitle());
				}else if(bt_tweet.checkRelease()) {
					gd.pse("decide");
					String str = "穣子ちゃんは全ての作物を収穫し、畑の浄化に成功しました。おめでとうございます。\n";
					// playtimes was already raised in init, so a value of 3 prints a 2 as the
					// playthrough number.
					if(pd.playtimes > 2) {
						str += (pd.playtimes - 1) + "週目のクリアです。\n";
					}
					str += "-穣子ちゃんの家庭災園 https://app.example/ #穣子ちゃんの家庭災園";					
					sendTweet(str);
				}
			}
			// Clears the pressed button after every release, whether or not a button was hit.
			lastbt = null;
		}
		return false;
	}
	private IEntityModifier.IEntityModifierListener getIml_goTitle() {
		return new IEntityModifier.IEntityModifierListener(){
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				end();
				ma.getResourceUtil().resetAllTexture();
				KeyListenScene sc = new TitleScene(ma);
				ma.getSceneArray().clear();
				ma.appendScene(sc);
				ma.getEngine().setScene(sc);				
			}
		};
	}
	
}
