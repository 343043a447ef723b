/*
 * Persists PlayerData fields in one private SharedPreferences file through a single instance per
 * process. The first getInstance call opens the file and one Editor that every save method reuses;
 * saves use apply, which writes in the background, while loads read straight from the preferences
 * with defaults that match a new game. load_all restores everything, but save_all leaves talk
 * flags and the last scene to save_talk and save_lastscene. Item and crop counts are keyed by
 * their names, so PlayerData.reset must build those tables before they are loaded or saved.
 */
package isy.minoriko.saien.mld;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtil {

    private static SharedPreferences settings;
    private static SharedPreferences.Editor editor;

    private static SPUtil instance;
    /**
     * Synchronized so two threads cannot both create the instance; the Context passed on later
     * calls is ignored.
     */
    public static synchronized SPUtil getInstance(Context context) {
        if (instance == null) {
            instance = new SPUtil(context);
        }
        return instance;
    }

    private SPUtil(Context context) {
        // The fields are static but set only here, which runs once per process through
        // getInstance.
        settings = context.getSharedPreferences("shared_preference_1.0", Context.MODE_PRIVATE);
        editor = settings.edit();
    }

    int dummy=0;

    public void save(){
        editor.putInt( "hs" , dummy);
        editor.apply();
    }
    public void load(){

    }


    public void reset(){
        editor.clear().apply();
    }

    /**
     * Unlike reset, commit writes synchronously before returning.
     */
    public void reset_commit(){
        editor.clear().commit();
    }

    //ALL
    public void save_all( PlayerData pd , GameData gd ){
        save_base(pd);
        save_game(pd);

        save_items(pd);
        save_crops(pd);

        save_intadc(pd);

    }
    public void load_all( PlayerData pd , GameData gd ){
        load_base(pd);
        load_game(pd);

        load_items(pd);
        load_crops(pd);

        load_talk(pd);
        load_intadc(pd);

        load_lastscene(pd);

    }

    //BASIC
    public void save_base( PlayerData pd ){
        editor.putInt("vol_bgm" , pd.vol_bgm );
        editor.putInt("vol_se" , pd.vol_se );
        editor.putBoolean("onGame" , pd.onGame );

        editor.putBoolean("firstPlay" , pd.firstPlay );
        editor.apply();
    }
    public void load_base( PlayerData pd ){

        pd.vol_bgm = settings.getInt("vol_bgm" , 3 );
        pd.vol_se = settings.getInt("vol_se" , 3 );
        pd.onGame = settings.getBoolean("onGame" , false );
        // firstPlay defaults to true, so a missing file reads as a first launch.
        pd.firstPlay = settings.getBoolean("firstPlay" , true );

    }

    //LASTSCENE
    public void save_lastscene( PlayerData pd ){
        // Stored as the enum ordinal, so reordering ENUM_LASTSCENE changes what saved values mean;
        // the load default 0 is the first constant.
        editor.putInt("lastscene" , pd.lastscene.ordinal() );
        editor.apply();
    }
    public void load_lastscene( PlayerData pd ){
        int ln = settings.getInt("lastscene",0);
        pd.lastscene = ENUM_LASTSCENE.values()[ln];
    }

    //GAME
    public void save_game( PlayerData pd ){
        editor.putLong("money" , pd.money );

        editor.putInt("soilPoint" , pd.soilPoint );
        editor.putFloat("baserate" , pd.baserate );

        // No event is stored as -1 and read back as null; any other value is an ENUM_EVENT
        // ordinal.
        if( pd.event==null ) {
            editor.putInt("event" , -1 );
        } else {
            editor.putInt("event", pd.event.ordinal() );
        }

        editor.putInt("count_event" , pd.count_event);
        editor.putString("plant" , pd.plant );
        editor.putInt("prank" , pd.prank );
        editor.putInt("grows" , pd.grows );

        //成長促進剤
        for( int i=0;i<pd.onGrowBoost.length;i++){
            // Keys carry the slot index, onGrowBoost_0 to onGrowBoost_3 for the four-slot arrays.
            editor.putBoolean( "onGrowBoost_"+i , pd.onGrowBoost[i] );
        }
        //新作物そろえる
        for( int i=0;i<pd.onNewCropBoost.length;i++){
            editor.putBoolean( "onNewCropBoost_"+i , pd.onNewCropBoost[i] );
        }

        editor.putInt("useInduc" , pd.useInduc);

        editor.putLong( "gameEndTime" , pd.gameEndTime );

        editor.putInt( "playtimes" , pd.playtimes);

        editor.apply();
    }
    public void load_game( PlayerData pd ){

        pd.money = settings.getLong("money",0);

        pd.soilPoint = settings.getInt("soilPoint" , 0 );
        pd.baserate = settings.getFloat("baserate" , 1.0f );

        int tev = settings.getInt("event" , -1 );

        if(tev==-1){ pd.event = null; }
        else{ pd.event = ENUM_EVENT.values()[tev]; }

        pd.count_event = settings.getInt("count_event",0);
        pd.plant = settings.getString("plant","");
        pd.prank = settings.getInt("prank",1);
        pd.grows = settings.getInt("grows",0);

        //成長促進剤
        for( int i=0;i<pd.onGrowBoost.length;i++){
            pd.onGrowBoost[i] = settings.getBoolean( "onGrowBoost_"+i , false);
        }
        //新作物そろえる
        for( int i=0;i<pd.onNewCropBoost.length;i++){
            pd.onNewCropBoost[i] = settings.getBoolean( "onNewCropBoost_"+i , false);
        }

        pd.useInduc = settings.getInt("useInduc" , -1);

        //ゲーム終了時刻
        pd.gameEndTime = settings.getLong("gameEndTime" , -1);

        pd.playtimes = settings.getInt("playtimes",1);

    }

    //ITEMS
    public void save_items( PlayerData pd ){

        for(int i=0;i<pd.items.length;i++){
            String s = pd.items[i].s;
            // Keys are the item names themselves, in the same file as the fixed keys above.
            editor.putInt(s, pd.items[i].num );
        }
        editor.apply();
    }
    public void load_items( PlayerData pd ){

        for(int i=0;i<pd.items.length;i++){
            String s = pd.items[i].s;
            // A missing key loads as -1, the never-obtained value.
            pd.items[i].num = settings.getInt(s,-1);
        }

    }
    //CROPS
    public void save_crops( PlayerData pd ){

        for(int i=0;i<pd.crops.length;i++){
            String s = pd.crops[i].s;
            editor.putInt(s, pd.crops[i].num );
        }
        editor.apply();

    }
    public void load_crops( PlayerData pd ){

        for(int i=0;i<pd.crops.length;i++){
            String s = pd.crops[i].s;
            pd.crops[i].num = settings.getInt(s,-1);
        }

    }
    //TALK
    public void save_talk( PlayerData pd ){
        for(int i=0;i<ENUM_TALK.values().length;i++){
            // Talk keys use the constant's name, so renaming a constant loses its flag while
            // reordering does not.
            String s = "talk_"+ENUM_TALK.values()[i];
            editor.putBoolean(s, pd.talk[i] );
        }
        editor.apply();
    }
    public void load_talk( PlayerData pd ){
        for(int i=0;i<ENUM_TALK.values().length;i++){
            String s = "talk_"+ENUM_TALK.values()[i];
            // Stores by ordinal, the same index isTalks reads.
            pd.talk[ENUM_TALK.values()[i].ordinal()] = settings.getBoolean( s, false );
        }
    }

    //INT
    public void save_intadc( PlayerData pd ){
        editor.putInt( "intadc" , pd.intadc );
        editor.apply();
    }
    public void load_intadc( PlayerData pd ){
        pd.intadc = settings.getInt( "intadc" , 0 );
    }

}
