/*
 * Runs an AndEngine game in a fixed 480x800 portrait view with music and sound, hosts icon-ad
 * cells plus banner and interstitial ads, restores saved player and game data, and picks the
 * opening scene from that saved state. Scenes are kept in the inherited scene array, whose last
 * element is treated as the running scene for music control and whose first element receives
 * back-key presses. Lifecycle callbacks save data whenever gd.saved is false. Every ad show/hide
 * method posts its view changes to the UI thread. Those views exist only after the setup runnable
 * in onCreateScene has run.
 */
package isy.minoriko.saien.mld;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import jp.maru.mrd.IconCell;
import jp.maru.mrd.IconLoader;

import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.camera.BoundCamera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.scene.Scene;

public class MainActivity extends MultiSceneActivity {

	IconLoader<Integer> myIconLoader;
	LinearLayout lad;
	AdView adv;
	Intent intent;
	AdRequest adRequest;
	private InterstitialAd interstitial;
	
	private boolean BackOK=false;
	
	@Override
	public EngineOptions onCreateEngineOptions() {
		// RatioResolutionPolicy keeps the 480:800 aspect ratio on any screen, so scene code can
		// use these fixed coordinates.
		CAMERA_WIDTH = 480;
		CAMERA_HEIGHT = 800;
		camera = new BoundCamera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		EngineOptions eo=new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED,
				new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), camera);
		eo.getRenderOptions().setDithering(true);
		eo.getAudioOptions().setNeedsMusic(true);
		eo.getAudioOptions().setNeedsSound(true);
		return eo;
	}

	@Override
	protected Scene onCreateScene() {

		// Ad and icon setup happens only once, guarded by myIconLoader still being null.
		if(myIconLoader==null){
			final Activity activity=this;
			// Views may only be changed on the UI thread, so the lookups and ad creation are
			// posted there.
			runOnUiThread(new Runnable(){
				public void run() {
					myIconLoader = new IconLoader<Integer>("YOUR_ICON_MEDIA_CODE",activity);
					IconCell iconCell1 = findViewById(R.id.myCell1);
					iconCell1.setTitleColor(Color.WHITE);
					iconCell1.addToIconLoader(myIconLoader);
					IconCell iconCell2 = findViewById(R.id.myCell2);
					iconCell2.setTitleColor(Color.WHITE);
					iconCell2.addToIconLoader(myIconLoader);
					IconCell iconCell3 = findViewById(R.id.myCell3);
					iconCell3.setTitleColor(Color.WHITE);
					iconCell3.addToIconLoader(myIconLoader);
					IconCell iconCell4 = findViewById(R.id.myCell4);
					iconCell4.setTitleColor(Color.WHITE);
					iconCell4.addToIconLoader(myIconLoader);
					IconCell iconCell5 = findViewById(R.id.myCell5);
					iconCell5.setTitleColor(Color.WHITE);
					iconCell5.addToIconLoader(myIconLoader);
					myIconLoader.setRefreshInterval(20);

					//広告準備
					adv = new AdView(MainActivity.this);
					adv.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
					adv.setAdSize(AdSize.BANNER);
					lad = findViewById(R.id.layout_ad);
					lad.addView(adv);

					// ロード処理
					adRequest = new AdRequest.Builder()
										.build();
					adv.loadAd(adRequest);


					// The banner loads while hidden; Ad_call or ADmob_call make it visible later.
					adv.setVisibility(View.GONE);
					lad.setVisibility(View.GONE);

					//広告準備2
					interstitial = new InterstitialAd(MainActivity.this);
					interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
					// The same AdRequest is kept in a field and reused by intAd_call for later
					// interstitial loads.
					interstitial.loadAd(adRequest);
				}
			});
			// runOnUiThread either runs at once on the UI thread or queues behind the setup
			// runnable, so both stops run after setup and the cells and banner start hidden.
			Ad_stop();
			ADmob_stop();
		}

		SoundFactory.setAssetBasePath("sfx/");
		MusicFactory.setAssetBasePath("mfx/");

		// PlayerData is built from gd, so gd must exist first; load_all then receives both
		// objects.
		gd=new GameData(this);
		pd=new PlayerData(gd);
		SPUtil.getInstance(this).load_all(pd,gd);
		
		gd.setVol(pd);
		
		// The flag is cleared only in memory here; it is persisted by save_all on pause or
		// destroy.
		if(pd.firstPlay){
			pd.firstPlay=false;
		}

		KeyListenScene scene;

		// For example, onGame true with lastscene HOME opens HomeScene; with onGame false only
		// TALK is resumed, and every other value opens TitleScene.
		if(pd.onGame){
			if(pd.lastscene== ENUM_LASTSCENE.MAIN){
				scene=new MainScene(this);
			}else if(pd.lastscene== ENUM_LASTSCENE.TALK){
				scene=new TalkScene(this);
			}else if(pd.lastscene== ENUM_LASTSCENE.HOME){
				scene=new HomeScene(this);
			}else{
				scene=new TitleScene(this);
			}
		}else{
			if(pd.lastscene== ENUM_LASTSCENE.TALK){
				scene=new TalkScene(this);
			}else{
				scene=new TitleScene(this);
			}
		}
		appendScene(scene);
		// Back presses are forwarded only after this point, once the scene array holds the element
		// that dispatchKeyEvent reads at index 0.
		BackOK=true;
		return scene;
	}

	@Override
	public void onPause() {
		super.onPause();


		if(!gd.saved){
			SPUtil.getInstance(this).save_all(pd,gd);
			Log.d("onpause","save!");
		}
		else Log.d("onpause","not save");
		getResourceUtil().resetAllTexturePause();

		try{
			// The last element is the running scene; an empty array makes size()-1 equal -1, and
			// the resulting exception is caught below.
			if(getSceneArray()!=null){
				if(getSceneArray().get(getSceneArray().size()-1)!=null){
					
					Log.d("ae","bgmstop");
					 getSceneArray().get(getSceneArray().size()-1).pauseMusic();
				}
			}

		}catch(Exception error){
			error.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d("checkLog", "onDestroy");

		if(!gd.saved)SPUtil.getInstance(this).save_all(pd,gd);

		try{
			getResourceUtil().resetAllTexturePause();
			if(getSceneArray()!=null){
				if(getSceneArray().get(getSceneArray().size()-1)!=null){
					Log.d("ae","bgmshut");
					getSceneArray().get(getSceneArray().size()-1).stopMusic();
				}
			}
		}catch(Exception error){
			error.printStackTrace();
		}

		// The process is ended once the game has loaded, after data has been saved and music
		// stopped.
		if(isGameLoaded()){
			System.exit(0);
		}
	}

	@Override
	public void onGameCreated(){
		super.onGameCreated();
	}

	@Override
	protected void onResume() {
		super.onResume();

		System.gc();
		try{
			if(getSceneArray()!=null){
				if(getSceneArray().get(getSceneArray().size()-1)!=null){
					getSceneArray().get(getSceneArray().size()-1).restartMusic();
				}
			}

		}catch(Exception error){
			error.printStackTrace();
		}
	}

	@Override
	public synchronized void onResumeGame(){
		// Resuming the game is skipped while the engine does not exist yet.
		if(mEngine!=null){
			super.onResumeGame();
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only a back-key press is consumed, and it goes to the first scene in the array, not the
		// last; every other event returns false without reaching super.dispatchKeyEvent.
		if(event.getAction() == KeyEvent.ACTION_DOWN){
			if(event.getKeyCode()==KeyEvent.KEYCODE_BACK){
				if(BackOK){
					getSceneArray().get(0).dispatchKeyEvent(event);
					return true;
				}
			}
		}
		return false;
	}


	@Override
	protected int getLayoutID() {
		return R.layout.activity_main;
	}
	@Override
	protected int getRenderSurfaceViewID() {
		return R.id.renderview;
	}

	@Override
	public void appendScene(KeyListenScene scene)
	{
		getSceneArray().add(scene);
	}


	@Override
	public void backToInitial() {
		// Removes every scene, so the music calls in the lifecycle methods hit the empty-array
		// case until a scene is appended again.
		getSceneArray().clear();
	}

	@Override
	public void refreshRunningScene(KeyListenScene scene) {

	}

	@Override
	public void Ad_call() {
		runOnUiThread(new Runnable() {
			public void run() {
				// Nothing happens before the setup runnable has created the loader and ad views.
				if(myIconLoader!=null){
					myIconLoader.startLoading();
					findViewById(R.id.myCell1).setVisibility(View.VISIBLE);
					findViewById(R.id.myCell2).setVisibility(View.VISIBLE);
					findViewById(R.id.myCell3).setVisibility(View.VISIBLE);
					findViewById(R.id.myCell4).setVisibility(View.VISIBLE);
					findViewById(R.id.myCell5).setVisibility(View.VISIBLE);
					adv.setVisibility(View.VISIBLE);
					lad.setVisibility(View.VISIBLE);
				}
			}
		});
	}
	@Override
	public void Ad_stop() {
		runOnUiThread(new Runnable() {
			public void run() {
				if(myIconLoader!=null){
					myIconLoader.stopLoading();
					findViewById(R.id.myCell1).setVisibility(View.GONE);
					findViewById(R.id.myCell2).setVisibility(View.GONE);
					findViewById(R.id.myCell3).setVisibility(View.GONE);
					findViewById(R.id.myCell4).setVisibility(View.GONE);
					findViewById(R.id.myCell5).setVisibility(View.GONE);
					adv.setVisibility(View.GONE);
					lad.setVisibility(View.GONE);
				}
			}
		});
	}
	
	@Override
	public void intAd_call() {
		runOnUiThread(new Runnable() {
			public void run() {
				// The counter rises on every call and is saved each time. The ad shows on the 7th
				// call if loaded; if not, counting continues and the first later call that finds
				// it loaded shows it and resets the count to 0.
				pd.intadc++;
				// A loaded ad is kept until it is shown; a new one is asked for only when none is loaded.
				if(!interstitial.isLoaded()) interstitial.loadAd(adRequest);
				// 7回以上呼ばれていて読み込み済みなら表示
				if(interstitial.isLoaded()&&pd.intadc>=7){
					interstitial.show();
					pd.intadc=0;
				}else Log.d("ar",pd.intadc+" isl:"+interstitial.isLoaded());
				SPUtil.getInstance(MainActivity.this).save_intadc(pd);
			}
		});
	}
	
	@Override
	public void Wall_call() {
		// Starts whatever activity the intent field holds.
		startActivity(intent);
	}
	
	@Override
	public void ADmob_call() {
		runOnUiThread(new Runnable() {
			public void run() {
				// The catch covers calls made before adv and lad have been created.
				try{
					adv.setVisibility(View.VISIBLE);
					lad.setVisibility(View.VISIBLE);
				}catch(Exception error){
					Log.d("admstop", "E\nR\nR\nO\nR");
					error.printStackTrace();
				}
			}
		});
	}
	@Override
	public void ADmob_stop() {
		runOnUiThread(new Runnable() {
			public void run() {
				try{
					adv.setVisibility(View.GONE);
					lad.setVisibility(View.GONE);
				}catch(Exception error){
					Log.d("admstop", "E\nR\nR\nO\nR");
					error.printStackTrace();
				}
			}
		});
	}
	
}
