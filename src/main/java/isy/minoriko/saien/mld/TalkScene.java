/*
 * Scene that waits 0.6 s, then shows the background, starts the music and either plays a story
 * talk or fades straight into the main scene. The opening talk plays if it is unread; otherwise
 * the ending plays if the game is complete and the ending is unread. During a talk, frame updates
 * and touches go to TalkClass. When TalkClass reports the end, the talk is marked read and saved,
 * and the scene fades out: after the opening a random plant is chosen and saved before going to
 * MainScene, after the ending a white fade leads to EndScene, and any other talk returns to
 * MainScene. phase decides whether updates and touches reach the talk at all.
 */
package isy.minoriko.saien.mld;

import android.view.KeyEvent;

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
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.modifier.IModifier;

/**
 * 会話シーン用クラス
 */
public class TalkScene extends KeyListenScene implements IOnSceneTouchListener{
    final private String sceneName="menu";

    private Sprite background;
    private TalkClass tk;

    //フェーズ管理用
    private static enum PHASE {
        /**待ち */
        WAIT,
        /**メイン*/
        MAIN,
        /**移動*/
        MOVE,
        /**会話*/
        TALK
    }
    /**
     * Unset until waitTimer fires; only TALK is tested, and MOVE is set once a talk ends so later
     * touches no longer reach TalkClass.
     */
    private PHASE phase;

    public TalkScene(MultiSceneActivity baseActivity) {
        super(baseActivity);
        init();
    }

    @Override
    public void init() {
        ma.Ad_stop();
        ma.ADmob_stop();

        background=getsp("main","back_main");

        //カメラ
        mycam=ma.camera;
        // The camera is fixed to the 480x800 layout.
        mycam.setBounds(0, 0, 480.0f, 800.0f);
        mycam.setBoundsEnabled(true);
        // A fresh HUD must be in place before TalkClass is built, because its constructor attaches
        // the dialogue window to myhud.
        mycam.setHUD(null);
        this.myhud=new HUD();
        mycam.setHUD(this.myhud);

        //会話クラス
        tk=new TalkClass(this);

        setOnSceneTouchListener(this);

        // Nothing appears until this timer fires 0.6 s later.
        registerUpdateHandler(waitTimer);

        //先に最後にシーンを覚えさせておく
        pd.lastscene=ENUM_LASTSCENE.TALK;
        // Saved as soon as the scene is built, before any talk has played.
        SPUtil.getInstance(ma).save_lastscene(pd);
    }

    @Override
    public void end() {

    }

    @Override
    public void prepareSoundAndMusic() {
        try{
            if(bgm==null){
                bgm=MusicFactory.createMusicFromAsset(getBaseActivity().getMusicManager(), getBaseActivity(), "bgm_tent.ogg");
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent e) {
        // The back key stops the music and closes the game at any phase; the event is still
        // reported as unhandled.
        if (e.getAction() == KeyEvent.ACTION_DOWN && e.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            stopMusic();
            this.getBaseActivity().GameFinish();
        }
        return false;
    }

    @Override
    protected void onManagedUpdate(final float pSecondsElapsed) {
        super.onManagedUpdate(pSecondsElapsed);

        // The page-turn delay only advances while a talk is showing.
        if(phase==PHASE.TALK){//会話中はカウント更新
            tk.updateCount();
        }
        batchHudDelsp();
    }

    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pte) {
        pos=new POS(pte.getX(), pte.getY());
        if(phase==PHASE.TALK){
            if(tk.myTouchEvent(pte)){
                // Read flags are indexed by the talk's ordinal and saved right away, so a finished
                // talk is not replayed by the waitTimer checks.
                pd.talk[tk.talk.ordinal()]=true;
                phase=PHASE.MOVE;
                SPUtil.getInstance(ma).save_talk(pd);
                if(tk.talk== ENUM_TALK.OPENING){
                    // r is 0, 1 or 2, picking one of the three plant names with equal chance.
                    int r=ra.nextInt(3);
                    if(r==0) pd.plant="こんぶ";
                    else if(r==1) pd.plant="鍵山ばな";
                    else pd.plant="柿山雛";
                    SPUtil.getInstance(ma).save_game(pd);
                    //メインに行く
                    setBlack(1.0f, getIml_goMain());
                }
                else if(tk.talk== ENUM_TALK.ENDING){
                    setWhite(1.0f, getIml_goEnd());
                }
                else{
                    setBlack(1.0f, getIml_goMain());
                }
                // Returns early, so lastbt is not cleared on the touch that ends a talk.
                return false;
            }
        }
        if(pte.getAction()==TouchEvent.ACTION_UP||pte.getAction()==TouchEvent.ACTION_CANCEL){//ボタン終了処理
            lastbt=null;
        }
        return false;
    }

    /** 待機タイマー 0.6秒 画面表示*/
    public TimerHandler waitTimer=new TimerHandler(0.6f, new ITimerCallback() {
        @Override
        public void onTimePassed(TimerHandler pTimerHandler) {
            //とりあえず背景は出しておこう
            setBackground(new SpriteBackground(background));
            phase=PHASE.MAIN;
            playBGM(true);//BGMスタート

            // The opening always takes priority; the ending is checked only once the opening is
            // read, and with neither pending the scene fades to main over 0.4 s.
            if(pd.isTalks(ENUM_TALK.OPENING)==false) callEvent(ENUM_TALK.OPENING);//未読なら読む
            else if(pd.isComplete()&&pd.isTalks(ENUM_TALK.ENDING)==false) callEvent(ENUM_TALK.ENDING);//未読なら読む
            else setBlack(0.4f, getIml_goMain());
        }
    });
    private IEntityModifier.IEntityModifierListener getIml_goHome(){
        return  new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {	}
            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                //変数リセット
                ma.getResourceUtil().resetAllTexture();
                //シーン作成
                KeyListenScene scene=new HomeScene(ma);
                ma.getSceneArray().clear();//シーン一覧のリストを空にして
                ma.appendScene(scene);
                ma.getEngine().setScene(scene);//シーンを設定
            }
        };
    }
    private IEntityModifier.IEntityModifierListener getIml_goMain(){
        return  new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {	}
            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                // Only the route to MainScene calls end(); the other two routes go straight to
                // clearing textures.
                end();

                //変数リセット
                ma.getResourceUtil().resetAllTexture();
                //シーン作成
                KeyListenScene scene=new MainScene(ma);
                // The scene list is emptied so the new scene is its only entry.
                ma.getSceneArray().clear();//シーン一覧のリストを空にして
                ma.appendScene(scene);
                ma.getEngine().setScene(scene);//シーンを設定
            }
        };
    }
    private IEntityModifier.IEntityModifierListener getIml_goEnd(){
        return  new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {	}
            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                //変数リセット
                ma.getResourceUtil().resetAllTexture();
                //シーン作成
                KeyListenScene scene=new EndScene(ma);
                ma.getSceneArray().clear();//シーン一覧のリストを空にして
                ma.appendScene(scene);
                ma.getEngine().setScene(scene);//シーンを設定
            }
        };
    }


    /** 会話イベント呼び出し
     * @param ta 会話列挙子
     */
    public void callEvent(ENUM_TALK ta){
        // phase is set first so frame updates start counting, and readCSV must run before
        // updateDraw, which reads the loaded page.
        phase=PHASE.TALK;
        tk.set();
        tk.readCSV(ta);
        tk.updateDraw();
    }
}
