/*
 * Shows a dialogue window on the scene's HUD that pages through lines read from a CSV asset, with
 * a speaker portrait, centred text, a bobbing step cursor and a skip button that needs two
 * presses. The caller opens the window with set(), loads the pages with readCSV() and draws the
 * first page with updateDraw(); readCSV() must come before updateDraw() or any touch, because hm
 * is null until then. After that the owning scene calls updateCount() every frame and forwards
 * touches to myTouchEvent(), which moves the page index ep forward or closes the window through
 * det(). The count field works as a delay: it only grows once the opening animation has set ct,
 * and pages turn only after it reaches interval.
 */
package isy.minoriko.saien.mld;

import android.annotation.SuppressLint;
import android.content.res.AssetManager;

import isy.ae.parts.BTTextSprite;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.StringTokenizer;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.modifier.IModifier;

/**
 * 会話用クラス
 */
@SuppressLint("UseSparseArrays")
public class TalkClass {
    /**
     * Asset folder passed to every getsp/getanisp call for the window, portraits and cursor.
     */
    final private String folderName="talk";
    private KeyListenScene sc;

    public ENUM_TALK talk;
    private Sprite window;
    private AnimatedSprite face_minoriko,face_hina,face_sizuha;
    private Text text;
    private Sprite cur;

    private BTTextSprite bt_skip;
    private boolean trueskip;

    //CSVファイル読み込み用
    private int ep;//現在の会話ページ
    /**
     * One CSV row: speaker key, tile index into that speaker's sprite sheet, and display text.
     * Rows are stored in hm under their zero-based row number, which ep indexes, so hm.size() is
     * the page count.
     */
    static class TalkPage{
        public String face;
        public int fnum;
        public String ptext;
        public TalkPage(){face="";ptext="";}
        public TalkPage(String f,int pfnum,String s){face=f;fnum=pfnum;ptext=s;}
    }
    /** ハッシュマップ本体 */
    private HashMap<Integer,TalkPage> hm;

    //文字出力演出用
    private int count;
    /**
     * Set true when the opening scale animation finishes and false by det(); while false,
     * updateCount() does nothing.
     */
    private boolean ct;
    /**
     * Number of updateCount() calls after the window opens or a page turns before the cursor shows
     * and the next page can be taken.
     */
    final private int interval=10;

    public TalkClass(KeyListenScene psc) {
        sc=psc;
        //ウィンドウ
        window=sc.getsp(folderName,"window_talk");
        // Portraits, text, cursor and skip button are children of the window, so their positions
        // below are relative to its top-left corner.
        window.setPosition(0,400);

        //穣子 (3×2)
        face_minoriko=sc.getanisp(folderName,"face_minoriko",3,2);
        // Right-aligned against the 480-wide layout and lifted above the window by its own height,
        // so it sits on the window's top edge.
        face_minoriko.setPosition(480-face_minoriko.getWidth(),-face_minoriko.getHeight());
        face_minoriko.setVisible(false);
        window.attachChild(face_minoriko);
        //雛 (3×2)
        face_hina=sc.getanisp(folderName,"face_hina",3,2);
        // Hina and Sizuha share the same left slot, so updateDraw hides one whenever it shows the
        // other.
        face_hina.setPosition(0,-face_hina.getHeight());
        face_hina.setVisible(false);
        window.attachChild(face_hina);
        //静葉 (3×1)
        face_sizuha=sc.getanisp(folderName,"face_sizuha",3,1);
        face_sizuha.setPosition(0,-face_sizuha.getHeight());
        face_sizuha.setVisible(false);
        window.attachChild(face_sizuha);

        //編集可能テキスト
        text=sc.getTEXT_L(sc.gd.font_22,200);
        window.attachChild(text);

        //カーソル
        cur=sc.getsp(folderName,"stepcur");
        cur.setPosition(window.getWidth()-cur.getWidth()-2.0f, window.getHeight()-cur.getHeight()+10);
        // Loops the cursor between two y values 10 px apart, each pass taking 0.5 s.
        cur.registerEntityModifier(new LoopEntityModifier(new MoveYModifier(0.5f,
                window.getHeight()-cur.getHeight()-2.0f,
                window.getHeight()-cur.getHeight()-2.0f+10)));
        cur.setVisible(false);//最初は非表示
        window.attachChild(cur);

        //会話ハッシュマップ
        talk=null;
        ep=0;

        count=0;
        ct=false;

        //スキップボタン
        bt_skip=sc.getbttextsp("common", "bt_mini",1, sc.gd.font_22, 0, false);
        bt_skip.setText("会話\nスキップ");
        // y equal to the window height puts the button just below the window's bottom edge.
        bt_skip.setPosition(0, window.getHeight());
        window.attachChild(bt_skip);

        window.setVisible(false);//非表示
        // Attached to the HUD, so it stays fixed on screen whatever the camera does.
        sc.myhud.attachChild(window);

        // First skip release only arms this; a second release while it is still true closes the
        // talk.
        trueskip=false;
    }


    /** セット
     */
    public void set(){
        sc.gd.pse("decide");
        // A talk that ended on a page turn left the count at the interval and the cursor shown.
        count=0;
        cur.setVisible(false);
        trueskip=false;
        bt_skip.setText("会話\nスキップ");
        window.setVisible(true);
        // Window starts twice as wide and flat, then the modifier grows it to normal size over 0.1
        // s.
        window.setScale(2,0);
        window.registerEntityModifier(new ScaleModifier(0.1f, 2,1,0,1,
                new IEntityModifier.IEntityModifierListener() {
                    @Override
                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                    }
                    @Override
                    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                        // Counting starts only now, so pages cannot be turned during the opening
                        // animation.
                        ct=true;
                    }
                }));
    }

    /** カウント更新
     */
    public void updateCount(){
        // With ct true, count climbs by one per call up to interval (10); on the next call and
        // later ones the cursor is shown.
        if(ct){
            if(count<interval) count++;
            else cur.setVisible(true);
        }
    }

    /** タッチ
     */
    public boolean myTouchEvent(TouchEvent pte){
        // Returns true only on the touch that ends the talk, either by paging past the last row or
        // by confirming the skip; the owning scene uses that to leave the talk.
        if(pte.getAction()==TouchEvent.ACTION_DOWN) {
            if (!bt_skip.checkTouch(window)){
                // Example with 3 rows: pages are ep 0 to 2, and a turn from page 2 makes ep 3,
                // which is at least hm.size(), so the window closes.
                if(count>=interval){//ボタンが押されていないならページめくり
                    ep++;
                    sc.gd.pse("pon");
                    if(ep>=hm.size()){//done
                        // ep is left at hm.size() and updateDraw is not called, because hm has no
                        // page at that index.
                        det();
                        return true;
                    }
                    else{
                        count=0;
                        updateDraw();//実際の描画
                        cur.setVisible(false);
                        // A page turn cancels an armed skip, so the confirming release must come
                        // before the next page.
                        trueskip=false;
                        bt_skip.setText("会話\nスキップ");
                    }
                }
            }
        }
        else if(pte.getAction()==TouchEvent.ACTION_UP||pte.getAction()==TouchEvent.ACTION_CANCEL){//イベント処理、ボタン終了処理
            if(bt_skip.checkRelease(window)){//スキップ処理
                if(trueskip) {//本当にスキップ
                    sc.gd.pse("decide");
                    det();
                    return true;
                }
                else{//一回目のスキップ
                    sc.gd.pse("decide");
                    trueskip=true;
                    bt_skip.setText("ほんとに\nスキップ？");
                }
            }
        }
        return false;
    }

    /** 画像・テキスト更新
     */
    public void updateDraw(){
        // Every portrait is dimmed to 0.7 first, so only the speaker chosen below ends up at full
        // brightness; visible portraits stay visible unless a branch hides them.
        if(face_hina!=null)face_hina.setColor(0.7f, 0.7f, 0.7f);
        if(face_sizuha!=null)face_sizuha.setColor(0.7f, 0.7f, 0.7f);
        face_minoriko.setColor(0.7f, 0.7f, 0.7f);
        // "穣子" shows her next to whichever other portrait is up, "穣子d" shows her alone, and a key
        // matching no branch changes only the text.
        if("穣子".equals(hm.get(ep).face)){//顔画像更新 穣子
            face_minoriko.setVisible(true);
            face_minoriko.setCurrentTileIndex(hm.get(ep).fnum);
            face_minoriko.setColor(1.0f, 1.0f, 1.0f);
        }
        else if("穣子d".equals(hm.get(ep).face)){//顔画像更新 穣子単体
            face_minoriko.setVisible(true);
            face_minoriko.setCurrentTileIndex(hm.get(ep).fnum);
            face_minoriko.setColor(1.0f, 1.0f, 1.0f);
            face_hina.setVisible(false);
            face_sizuha.setVisible(false);
        }
        else if("静葉".equals(hm.get(ep).face)){//顔画像更新 静葉
            face_sizuha.setVisible(true);
            face_sizuha.setCurrentTileIndex(hm.get(ep).fnum);
            face_sizuha.setColor(1.0f, 1.0f, 1.0f);
            face_hina.setVisible(false);
        }
        else if("雛".equals(hm.get(ep).face)){//顔画像更新 雛
            face_hina.setVisible(true);
            face_hina.setCurrentTileIndex(hm.get(ep).fnum);
            face_hina.setColor(1.0f, 1.0f, 1.0f);
            face_sizuha.setVisible(false);
        }
        else if("なし".equals(hm.get(ep).face)){
            face_minoriko.setVisible(false);
            face_sizuha.setVisible(false);
            face_hina.setVisible(false);
        }
        text.setText(hm.get(ep).ptext);
        // Centred after setText, because the text's width and height depend on the new string.
        text.setPosition(window.getWidth()/2-text.getWidth()/2, window.getHeight()/2-text.getHeight()/2);
    }

    /** クローズ
     */
    public void det(){
        // Reverses the opening animation (x 1→2, y 1→0) and hides the window when it ends; the
        // cursor's visibility is left as it is until set() runs again.
        window.registerEntityModifier(new ScaleModifier(0.1f, 1,2,1,0,
                new IEntityModifier.IEntityModifierListener() {
                    @Override
                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                    }
                    @Override
                    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                        pItem.setVisible(false);
                    }
                }));
        ct=false;
    }

    /** 会話CSVファイル読み込み
     */
    public void readCSV(ENUM_TALK pet){
        // Each line is split on commas into speaker key, tile number and text. Only the first
        // three tokens are used, so text after a further comma is dropped, and "@n" becomes a line
        // break.
        talk=pet;

        hm=null;
        // A new map for each call, so rows from an earlier talk never carry over.
        hm=new HashMap<Integer, TalkPage>();
        int gc=0;
        String line;
        String name;
        int pfnum;
        String ttex;
        AssetManager as = sc.ma.getResources().getAssets();
        try {
            // Loads data/talks/<name>.csv. On an IOException the trace is printed and hm keeps
            // whatever rows were read before it.
            InputStream stream_in = as.open("data/talks/" + talk.getName() + ".csv");
            BufferedReader br = new BufferedReader(new InputStreamReader(stream_in, "UTF-8"));
            for (;;) {
                line=br.readLine();
                if (line == null) {
                    break;
                }
                StringTokenizer st=new StringTokenizer(line, ",");
                name=st.nextToken();
                pfnum=Integer.parseInt(st.nextToken());
                ttex=st.nextToken();
                ttex=ttex.replaceAll("@n", "\n");
                hm.put(gc, new TalkPage(name, pfnum, ttex));
                gc++;
            }
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Every newly loaded talk starts at its first page.
        ep=0;
    }

}
