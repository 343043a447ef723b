/*
 * Builds the game's shared resources once, when it is constructed: five fonts from one font asset,
 * the crop and item tables read from CSV assets, pre-rendered glyphs for the text those tables and
 * other sources will show, and a name-to-Sound map of effects. The constructor's order matters,
 * because the letter packs walk cbd and ibd, so both CSV readers must run first. Load_ses_fonts
 * later applies the player's effect volume to every loaded sound. Scenes then play effects through
 * pse and look up table rows by name with getIBD, getItemNum and getCBD.
 */
package isy.minoriko.saien.mld;

import android.content.res.AssetManager;
import android.graphics.Color;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

//ゲームデータの格納クラス
public class GameData {
	/**
	 * font_22S, font_bigS and font_s are white with a 2-pixel black stroke; font_22 and font_24
	 * are plain white.
	 */
	public Font font_22,font_bigS,font_24,font_22S,font_s;

	/**
	 * Becomes true only in Load_ses_fonts, after volumes have been applied.
	 */
	public boolean sefontsloaded = false;
	/**
	 * Filled by readCSVCrop and readCSVItem; both arrays are zero-length if their asset cannot be
	 * read.
	 */
	public CropBaseData[] cbd;
	public ItemBaseData[] ibd;
	public boolean loadedString_battle,saved;

	public GameData(MultiSceneActivity ma) {
		//フォント
		ITexture FontTexture22 = new BitmapTextureAtlas(ma.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR);
		font_22= FontFactory.createFromAsset(ma.getFontManager(),FontTexture22, ma.getAssets(), "font/keifont.ttf", 22, true, Color.WHITE);
		font_22.load();
		ITexture FontTexture22S = new BitmapTextureAtlas(ma.getTextureManager(), 128, 128, TextureOptions.BILINEAR);
		font_22S= FontFactory.createStrokeFromAsset(ma.getFontManager(),FontTexture22S, ma.getAssets(), "font/keifont.ttf", 22, true, Color.WHITE,2, Color.BLACK);
		font_22S.load();
		ITexture FontTexture24 = new BitmapTextureAtlas(ma.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR);
		font_24= FontFactory.createFromAsset(ma.getFontManager(),FontTexture24, ma.getAssets(), "font/keifont.ttf", 24, true, Color.WHITE);
		font_24.load();
		ITexture FontTexturebigS = new BitmapTextureAtlas(ma.getTextureManager(), 512, 512, TextureOptions.BILINEAR);
		font_bigS= FontFactory.createStrokeFromAsset(ma.getFontManager(),FontTexturebigS, ma.getAssets(), "font/keifont.ttf", 45, true, Color.WHITE,2, Color.BLACK);
		font_bigS.load();
		ITexture FontTextureS = new BitmapTextureAtlas(ma.getTextureManager(), 512, 512, TextureOptions.BILINEAR);
		font_s= FontFactory.createStrokeFromAsset(ma.getFontManager(),FontTextureS, ma.getAssets(), "font/keifont.ttf", 38, true, Color.WHITE,2, Color.BLACK);
		font_s.load();

		//csv読み込み
		readCSVCrop(ma);
		// Both tables must exist before standardLetterpacks, which dereferences cbd and ibd;
		// calling it earlier would throw NullPointerException.
		readCSVItem(ma);


		// prepareLetters bakes these glyphs into each font's texture ahead of drawing, so the
		// stroked fonts carry only the small character sets listed here.
		font_22S.prepareLetters("0123456789".toCharArray());
		font_s.prepareLetters("0123456789!MISCRTALDOGE".toCharArray());
		font_bigS.prepareLetters("0123456789,".toCharArray());
		//文字パック読み込み
		standardLetterpacks(font_22);
		standardLetterpacks(font_24);

		// These extra kanji are prepared on font_22 only, not on font_24.
		font_22.prepareLetters("円必要額購入完了嬢様稼済総資産足体張私時間今食何美鈴助買戻様叩先使小悪魔大切友人蔵書借金形没収件大層立腹紅魔館員家族急我値売手咲夜覚悟出来召上金早基本価格".toCharArray());
		font_24.prepareLetters("イベント".toCharArray());

		saved=false;

		// Talk text is prepared only on font_22.
		talkLetterpacks(font_22,ma);

		// The map and name list must exist before any setSe or setSe_wav call, which write into
		// both.
		se=new HashMap<String, Sound>();
		sname=new ArrayList<String>();

		// "pon" is the one effect loaded from a .wav file; all the others are loaded from
		// se_<name>.ogg.
		setSe_wav("pon",ma);
		setSe("hippariA",ma);
		setSe("hippariB",ma);
		setSe("hippariC",ma);
		setSe("growA",ma);
		setSe("growB",ma);
		setSe("growC",ma);
		setSe("supon",ma);
		setSe("newget",ma);
		setSe("cropget",ma);
		setSe("itemsget",ma);
		setSe("reel",ma);
		setSe("itemsuse",ma);
		setSe("seijuku",ma);
		setSe("decide",ma);
		setSe("cancel",ma);
		setSe("cur",ma);
		setSe("event",ma);
		setSe("sold",ma);
	}
	/**
	 * Relies on ma.pd already holding the player data, since setVol reads its volume.
	 */
	public void Load_ses_fonts(MultiSceneActivity ma){
		setVol(ma.pd);
		Log.d("ui", "loaded");
		sefontsloaded =true;
	}
	/**
	 * Prepares fixed kana, Latin and punctuation packs, then the name and info of every ENUM_EVENT
	 * value, item row and crop row, and every ENUM_KIND name, so any text taken from those sources
	 * is already in the atlas.
	 */
	private void standardLetterpacks(Font f) {
		f.prepareLetters("あいうえおかきくけこさしすせそたちつてとなにぬねのはひふへほまみむめもやゆよらりるれろわをんがぎぐげござじずぜぞだぢづでどばびぶべぼぱぴぷぺぽ".toCharArray());
		f.prepareLetters("アイウエオカキクケコサシスセソタチツテトナニヌネノハヒフヘホマミムメモヤユヨラリルレロワヲンガギグゲゴザジズゼゾダヂヅデドバビブベボパピプペポー"
				.toCharArray());
		f.prepareLetters("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789.+-*/×「」[]()（）☆!?！？…～,、。\\￥:;：；詳細発生中"
				.toCharArray());
		f.prepareLetters("発生中".toCharArray());

		for(int i=0;i<ENUM_EVENT.values().length;i++){
			f.prepareLetters(ENUM_EVENT.values()[i].getName().toCharArray());
			f.prepareLetters(ENUM_EVENT.values()[i].getInfo().toCharArray());
		}

		for(int i=0;i<ibd.length;i++){
			f.prepareLetters(ibd[i].name.toCharArray());
			f.prepareLetters(ibd[i].info.toCharArray());
		}

		for(int i=0;i<cbd.length;i++){
			f.prepareLetters(cbd[i].name.toCharArray());
			f.prepareLetters(cbd[i].info.toCharArray());
		}

		for(int i=0;i<ENUM_KIND.values().length;i++){
			f.prepareLetters(ENUM_KIND.values()[i].getName().toCharArray());
		}
	}
	/**
	 * For each ENUM_TALK value, opens data/talks/<name>.csv, drops the first field of every line
	 * with no header skip, and joins each second field into one string whose characters are
	 * prepared at once. A missing file is printed, and the loop goes on to the next talk.
	 */
	public void talkLetterpacks(Font f,MultiSceneActivity ma){
		//会話文読み込み
		for(int i=0;i<ENUM_TALK.values().length;i++){
			String s="";
		    AssetManager as=ma.getResources().getAssets();
		    InputStream stream_in;
			try {
				stream_in = as.open("data/talks/"+ENUM_TALK.values()[i].getName()+".csv");
				BufferedReader br = new BufferedReader(
			    		new InputStreamReader(stream_in,"UTF-8")
			    );
		        String line;
		        while((line = br.readLine()) != null) {
		        	StringTokenizer st=new StringTokenizer(line,",");
		        	st.nextToken();
		        	String ttex=st.nextToken();
		        	// "@n" marks a line break inside a field, because a literal newline would end
		        	// the CSV line.
		        	ttex=ttex.replaceAll("@n", "\n");
		        	s+=ttex;
		        }
		        //読み込むのに使用したバッファを解放
		        f.prepareLetters(s.toCharArray());
		        br.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}


	//効果音とその名前一覧
	public HashMap<String, Sound> se;
	public ArrayList<String> sname;

	/**
	 * Loads se_<s>.ogg; on failure the name is added to neither se nor sname, so pse falls back to
	 * "decide" and setVol never touches it.
	 */
	private void setSe(String s,MultiSceneActivity ma){
		Sound so;
		try {
			so = SoundFactory.createSoundFromAsset(ma.getSoundManager(), ma, "se_"+s+".ogg");
			se.put(s, so);
			sname.add(s);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void setSe_wav(String s,MultiSceneActivity ma){
		Sound so;
		try {
			so = SoundFactory.createSoundFromAsset(ma.getSoundManager(), ma,"se_"+s+".wav");
			se.put(s, so);
			sname.add(s);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Plays the named effect; an unknown name plays "decide" instead.
     */
    public void pse(String st){//効果音再生（無ければ決定音）
    	Sound ts=se.get(st);
    	if(ts==null)se.get("decide").play();
    	else{
    		ts.play();
    	}
    }

    /**
     * Iterating sname rather than se visits only sounds that loaded, all set to
     * pd.getVolume(pd.vol_se).
     */
    public void setVol(PlayerData pd){
    	for(int i=0;i<sname.size();i++){
    		se.get(sname.get(i)).setVolume(pd.getVolume(pd.vol_se));
    	}
    }


	//アイテム データ読み込み
	private void readCSVItem(MultiSceneActivity ma){
		ArrayList<ItemBaseData> ar=new ArrayList<ItemBaseData>();

	    AssetManager as=ma.getResources().getAssets();
	    InputStream stream_in;
		try {
			stream_in = as.open("data/itemdata.csv");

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
	        	ItemBaseData tmp=new ItemBaseData();
	        	tmp.name=st.nextToken();
	        	tmp.kouka=st.nextToken();
	        	// A non-numeric knum or point throws NumberFormatException, which the IOException
	        	// handler does not catch.
	        	tmp.knum=Integer.parseInt(st.nextToken());
	        	tmp.point=Integer.parseInt(st.nextToken());
	        	tmp.info=st.nextToken();
	        	tmp.info=tmp.info.replaceAll("@n", "\n");

	        	ar.add(tmp);
	        }
	        //読み込むのに使用したバッファを解放
	        br.close();
		} catch (IOException e) {
			Log.d("gd", "read error");
			e.printStackTrace();
		}
    	Log.d("gd",ar.size()+"");
    	// The array is sized exactly to the rows parsed; after a read error it keeps only the rows
    	// read before the failure.
    	ibd=new ItemBaseData[ar.size()];
    	for(int i=0;i<ibd.length;i++){
    		ibd[i]=new ItemBaseData(ar.get(i).name,ar.get(i).kouka,ar.get(i).knum,ar.get(i).point,ar.get(i).info);
    	}
    	ar.clear();
	}
	//クロップ データ読み込み
	private void readCSVCrop(MultiSceneActivity ma){
		ArrayList<CropBaseData> ar=new ArrayList<CropBaseData>();

	    AssetManager as=ma.getResources().getAssets();
	    InputStream stream_in;
		try {
			stream_in = as.open("data/cropdata.csv");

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
	        	CropBaseData tmp=new CropBaseData();
	        	tmp.name=st.nextToken();
	        	tmp.code=st.nextToken();
	        	tmp.rank=Integer.parseInt(st.nextToken());
	        	tmp.kind=ENUM_KIND.get(st.nextToken());
	        	tmp.price=Integer.parseInt(st.nextToken());
	        	tmp.info=st.nextToken();
	        	tmp.info=tmp.info.replaceAll("@n", "\n");


	        	ar.add(tmp);
	        }
	        //読み込むのに使用したバッファを解放
	        br.close();
		} catch (IOException e) {
			Log.d("gd", "read error");
			e.printStackTrace();
		}
    	Log.d("gd",ar.size()+"");
    	cbd=new CropBaseData[ar.size()];
    	for(int i=0;i<cbd.length;i++){
    		// The kind is passed on as its enum ordinal, because this CropBaseData constructor
    		// takes an int in that position.
    		cbd[i]=new CropBaseData(ar.get(i).name, ar.get(i).code, ar.get(i).rank, ar.get(i).kind.ordinal(), ar.get(i).price,ar.get(i).info);
    	}
    	ar.clear();
	}

	/**
	 * Linear scan by exact name that returns the first match; when nothing matches it logs and
	 * returns null.
	 */
	public ItemBaseData getIBD(String name){
		for(int i=0;i<ibd.length;i++){
			if(name.equals(ibd[i].name)){
				return ibd[i];
			}
		}
		Log.d("gd","no exist "+name);
		return null;
	}
	/**
	 * Returns the index into ibd of the first row with this name, or -1.
	 */
	public int getItemNum(String name){
		for(int i=0;i<ibd.length;i++){
			if(name.equals(ibd[i].name)){
				return i;
			}
		}
		Log.d("gd","no exist "+name);
		return -1;
	}
	/**
	 * Same lookup as getIBD, over the crop table.
	 */
	public CropBaseData getCBD(String name){
		for(int i=0;i<cbd.length;i++){
			if(name.equals(cbd[i].name)){
				return cbd[i];
			}
		}
		Log.d("gd","no exist "+name);
		return null;
	}

}
