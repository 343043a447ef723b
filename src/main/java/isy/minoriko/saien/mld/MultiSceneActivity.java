/*
 * Abstract base activity that holds a resource helper, a scene list and the player and game data
 * for its subclasses, which supply the ad display and scene-navigation hooks. onCreateResources
 * must run before the getters return non-null values. GameFinish records the end time, saves both
 * data objects, marks the game data saved and then closes the activity on the UI thread.
 */
package isy.minoriko.saien.mld;

import java.util.ArrayList;

import jp.maru.scorecenter.ScoreCenter;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.ui.activity.SimpleLayoutGameActivity;

public abstract class MultiSceneActivity extends SimpleLayoutGameActivity {
    // ===========================================================
    // Fields
    // ===========================================================

    public int CAMERA_WIDTH;
    public int CAMERA_HEIGHT;

    private ResourceUtil mResourceUtil;

    private ArrayList<KeyListenScene> mSceneArray;

    public PlayerData pd;
    public GameData gd;

    public ScoreCenter scc;
    @Override
    protected void onCreateResources() {

        // Both are created here rather than at construction, so they stay null until the engine
        // calls onCreateResources.
        mResourceUtil = ResourceUtil.getInstance(this);
        mSceneArray = new ArrayList<KeyListenScene>();

    }

    public BoundCamera camera;

    // ===========================================================
    // Getter & Setter
    // ===========================================================

    public ResourceUtil getResourceUtil() { return mResourceUtil; }

    public ArrayList<KeyListenScene> getSceneArray() { return mSceneArray; }

    // ===========================================================
    // Methods
    // ===========================================================


    public void GameFinish(){
        //最初のレクチャーが済んでいれば終了時刻を記録する
        if(pd.isTalks(ENUM_TALK.FIRSTLECTURE)) pd.gameEndTime=System.currentTimeMillis();
        else pd.gameEndTime=-1;
        // The save comes before finish() is queued, so the written state already includes the end
        // time and onGame=false.
        pd.onGame=false;
        SPUtil.getInstance(this).save_all(pd, gd);
        gd.saved=true;
        // finish() is posted to the UI thread through runOnUiThread, which lets this method be
        // called from a non-UI thread such as the engine's update thread.
        runOnUiThread(new Runnable(){

            @Override
            public void run() {
                finish();

            }
        });
        System.gc();
    }

    // ===========================================================
    // Methods
    //ADmob
    // ===========================================================

    public abstract void ADmob_call();
    public abstract void ADmob_stop();

    public abstract void intAd_call();
    public abstract void Ad_call();
    public abstract void Ad_stop();
    public abstract void Wall_call();

    /**
     * Scene navigation is left to subclasses; the scene list from getSceneArray is available to
     * them.
     */
    public abstract void appendScene(KeyListenScene pks);
    public abstract void backToInitial();
    public abstract void refreshRunningScene(KeyListenScene pks);
}
