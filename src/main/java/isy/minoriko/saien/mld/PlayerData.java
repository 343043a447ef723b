/*
 * Holds one player's changing farm state and the rules that change it: volumes, money, soil
 * points, owned crops and items, the growing plant, the market rate and timed events. The
 * constructor links it to a GameData, runs reset to build the crop and item tables from that data,
 * then reads boost strengths from named items. A caller runs update once per tick to advance
 * growth, rate drift and events, and calls setPlant to choose the next crop from soil level,
 * active boosts and the charm in use. SPUtil copies these public fields to and from storage.
 */
package isy.minoriko.saien.mld;

import android.util.Log;

import isy.ae.parts.StringInt;

import java.util.ArrayList;
import java.util.Random;

public class PlayerData{
		private GameData mygd;

		//GAME
		public boolean onGame;

		//BASIC
		public int vol_bgm;
		public int vol_se;
		/**
		 * Maps a volume step to a gain: 0 gives 0, 1 gives 0.4, 2 gives 0.8, and any other value
		 * gives 1.0.
		 */
		public float getVolume(int vol){
			return vol==0?0f:vol==1?0.4f:vol==2?0.8f:1.0f;
		}

		public int intadc;
		public long money;
		public int playtimes;
		public boolean firstPlay;

		//ECHO
		public boolean talk[] = new boolean[ENUM_TALK.values().length];
		/**
		 * talk is indexed by ordinal, so its length always follows the number of ENUM_TALK
		 * constants.
		 */
		public boolean isTalks( ENUM_TALK ta ) { return talk[ta.ordinal()]; }

		public ENUM_LASTSCENE lastscene;

		//CHANGE RATE
		public float baserate; //今の基本栽培レート
		public int count_rate; //同レートの経過カウント
		public boolean onChangeRate; //レート変化のフラグ

		/**
		 * The shown rate is the drifting base rate plus the active event's bonus; with no event it
		 * is baserate alone.
		 */
		public float getNowRate(){
			float r = baserate;
			if( event!=null ) r+=event.getPlusRate();
			return r;
		}

		//EVENT
		public ENUM_EVENT event; //nullの時イベントはなし
		public int count_event;
		public int count_hikkonuki;
		/**
		 * Set by endEvent and acted on only at the end of the next update call.
		 */
		private boolean forceEventEnd;

		public void endEvent(){
			forceEventEnd =true;
		}

		//plant - 今成長している植物名
		//prank - 今成長している植物のランク
		//grows - 今成長している植物の現時点の成長点
		public String plant;
		public int prank; //1,2,3,4,5
		public int grows;

		/**
		 * With no new-crop boost one draw is made; otherwise loopn is the ncbPoint of the
		 * highest-index active boost, not a sum, and draws repeat until one lands on a crop never
		 * owned or loopn draws are used, keeping the last draw.
		 */
		public void setPlant( GameData gd , Random ra ){
			String nextplant = "";
			int loopn = 1;

			//新作物ブースト処理
			//loopnの数だけその中からえらぶ
			for (int i = 0; i < onNewCropBoost.length; i++) {
				if( onNewCropBoost[i] ){
					loopn = ncbPoint[i];
				}
			}


			for(int lm=0;lm<loopn;lm++) {

				//土のレベルからランクを決める
				int grank = getSoilLevel();
				//確率にゆらぎをつける
				if (ra.nextInt(100) < 10 - grank) grank++;
				if (grank >= 5) //ランクの上限は5
					grank = 5;
				if (grank <= 0) //ランクの下限は1
					grank = 1;

				//ランクで抽出
				ArrayList<String> ar = new ArrayList<String>();
				// Candidates are crops of exactly that rank; useInduc -1 takes all of them, while
				// 0, 1 and 2 always take the DANGER, MEDICINE or ADMIRATION kind and let each
				// other crop in on a 30% roll.
				for (int i = 0; i < gd.cbd.length; i++) {
					if (gd.cbd[i].rank == grank) {

						//おまもり
						if (useInduc == -1) {
							ar.add(gd.cbd[i].name);
						}
						//危険作物は必ず 他の作物は30%
						else if (useInduc == 0) {

							//危険作物
							if (gd.cbd[i].kind == ENUM_KIND.DANGER) {
								ar.add(gd.cbd[i].name);

							}
							//安全な作物
							else {

								if (ra.nextInt(100) < 30) ar.add(gd.cbd[i].name);

							}
						}
						//医学作物は必ず 他の作物は30%
						else if (useInduc == 1) {

							//医学作物
							if (gd.cbd[i].kind == ENUM_KIND.MEDICINE) {
								ar.add(gd.cbd[i].name);
							} else {
								if (ra.nextInt(100) < 30) ar.add(gd.cbd[i].name);
							}
						}
						//観賞用作物は必ず 他の作物は30%
						else if (useInduc == 2) {

							if (gd.cbd[i].kind == ENUM_KIND.ADMIRATION) {
								ar.add(gd.cbd[i].name);
							} else {
								if (ra.nextInt(100) < 30) ar.add(gd.cbd[i].name);

							}
						}
					}//ランクが同じ時
				}
				// ar must not be empty here, since Random.nextInt needs a positive bound; at least
				// one crop of the rank must pass the filter.
				nextplant = ar.get(ra.nextInt(ar.size()));

				if(loopn>1){
					//まだこの作物を持っていないなら決定
					if( getQuantityCrop(nextplant)<0 )break;
				}
			}//確率ループ

			plant = nextplant;

			prank = gd.getCBD( plant ).rank;
			grows = 0;
		}

		/**
		 * Growth needed doubles per rank, 9000 times 2 to the power of rank minus 1, so rank 3
		 * needs 36000; an out-of-range prank falls back to 9000.
		 */
		public int getGrowPointofRank(){
			if(prank==1) return 9000;
			else if(prank==2) return 9000*2;
			else if(prank==3) return 9000*4;
			else if(prank==4) return 9000*8;
			else if(prank==5) return 9000*16;
			else return 9000;
		}
		public int getPercentGrowth(){
			// Divides in float before truncating: 18000 grown at rank 3 is 18000/36000*100, giving
			// 50.
			return (int)((float)grows/getGrowPointofRank()*100.0f);
		}

		//UPDATE

        public void update( Random ra , UI_Eventclass uie ){
            // Growth stops once the target is reached, but the last step can overshoot it, so the
            // percent can pass 100.
            if( grows < getGrowPointofRank() ){
                // Per-tick growth is 10 plus the point of every active growth boost, summed.
                int g = 10;
				for (int i = 0; i < onGrowBoost.length; i++) {
					if( onGrowBoost[i] ){
                        g+=gbpoint[i];
                    }
                }
                if(event!=null){
                    // g stays an int, so each multiply truncates: g of 15 under KYOUSAKU becomes
                    // 11.25, stored as 11. Events not listed leave g unchanged.
                    if(event==ENUM_EVENT.DAIHOSAKU) g*=2f;
                    else if(event==ENUM_EVENT.HOUSAKU) g*=1.5f;
                    else if(event==ENUM_EVENT.KYOUSAKU) g*=0.75f;
                    else if(event==ENUM_EVENT.DAIKYOUSAKU) g*=0.5f;
                    else if(event==ENUM_EVENT.RYOUTENKO) g*=1.5f;
                }
                grows+=g;
            }

            count_rate++;
            // Every 120 calls the base rate takes a random step of -4..+4 hundredths, shifted to
            // -3..+5 at or below 0.8 and to -5..+3 at or above 1.3, so it drifts back toward the
            // middle band.
            if( count_rate >= 120 ){
                count_rate = 0;
                float plusrate = 0;

				if( baserate<=0.8f ) {
					plusrate = ra.nextInt(9) * 0.01f - 0.03f;
				} else if( baserate>=1.3f ){
					plusrate = ra.nextInt(9) * 0.01f - 0.05f;
				} else {
					plusrate = ra.nextInt(9)*0.01f-0.04f;
				}

				baserate += plusrate;

                // onChangeRate is only set here; it stays true until other code clears it.
                onChangeRate = true;

            }

            count_event++;
            // Every 3600 calls an active event ends, otherwise a new one starts, so events and
            // quiet spans alternate in 3600-call blocks.
            if( count_event >= 3600 ){
                count_event = 0;

                if( event!=null ){
                    event=null;
                    if(uie!=null) uie.det();

                } else {

                    //イベントなし
                    if( ra.nextInt(100) < 100 ){

						mygd.pse("event");
                        //どのイベント？
                        int a = ra.nextInt(100);

                        if(a<10) event = ENUM_EVENT.DAIHOSAKU;
                        else if(a<30) event = ENUM_EVENT.HOUSAKU;
                        else if(a<50) event = ENUM_EVENT.KYOUSAKU;
                        else if(a<65) event = ENUM_EVENT.DAIKYOUSAKU;
                        else if(a<75) event = ENUM_EVENT.KENKOUBOOM;
                        else if(a<85) event = ENUM_EVENT.JUJUTSUBOOM;
                        else event = ENUM_EVENT.RYOUTENKO;


                        if(uie!=null) uie.set(event);

                    }
                }
            }

			//イベント強制終了処理
			if( forceEventEnd ){
				forceEventEnd = false;
				event=null;
				if(uie!=null) uie.det();
				// Restarting the counter gives a full 3600-call quiet span before the next event.
				count_event = 0;
			}

        }//update

		//THANKSMONEY
		public long gameEndTime;

		//RESET
		public void reset( GameData gd ){
			// Restores a new-game state but keeps volumes, firstPlay and boost strengths; the crop
			// and item tables are rebuilt from gd, so their length and order follow its data.
			intadc = 0;
			onGame = false;
			money = 0;
			baserate = 1.0f;
			count_rate = 0;
			count_event = 0;
			soilPoint = 0;
			gameEndTime = -1;

			playtimes=1;

			lastscene=ENUM_LASTSCENE.NONE;

			event = null;

			for(int i=0;i<talk.length;i++) talk[i]=false;

			plant = "";
			prank = 1;
			grows = 0;

			count_event = 0;

			for(int i=0;i<onGrowBoost.length;i++) onGrowBoost[i]=false;
			for(int i=0;i<onNewCropBoost.length;i++) onNewCropBoost[i]=false;

			//ID初期化はこの時
			items = null;
			items = new StringInt[gd.ibd.length];
			for(int i=0;i<items.length;i++){
				items[i] = new StringInt();
				items[i].s = gd.ibd[i].name;
				// -1 marks an item or crop never obtained; the getQuantity methods also return -1
				// for an unknown name.
				items[i].num = -1;
			}

			crops = null;
			crops = new StringInt[gd.cbd.length];
			for(int i=0;i<crops.length;i++){
				crops[i] = new StringInt();
				crops[i].s = gd.cbd[i].name;
				crops[i].num = -1;
			}

			useInduc=-1;

		}

		//BOOST
		public boolean onGrowBoost[] = new boolean[4];
		/**
		 * Index i of onGrowBoost uses gbpoint[i], and index i of onNewCropBoost uses ncbPoint[i];
		 * the strengths are filled in by the constructor.
		 */
		public  int gbpoint[] = new int[4];

		public boolean onNewCropBoost[] = new boolean[4];
		public  int ncbPoint[] = new int[4];

		public void plusMoney( long arg ){
			money+=arg;

			// Both money methods clamp the result into 0..getMoneyMax(), so minusMoney never
			// leaves a negative balance.
			if(money>=getMoneyMax()) money = getMoneyMax();
			if(money<=0) money=0;
		}


		public void minusMoney( long arg ){
			money-=arg;

			if(money>=getMoneyMax()) money = getMoneyMax();
			if(money<=0) money=0;
		}

		public long getMoneyMax(){
			return 9999999999999999L;
		}


		//おまもり
		public int useInduc; //使用中のお守りタイプ


		//作物一覧
		public StringInt crops[]; //すべて load/save必要 -1なら未所持 0以上なら所持

		public int getHaveCropsNum(){
			int z = 0;
			for(int i=0;i<crops.length;i++){
				// A count of 0 still counts as owned: the crop was obtained before, even if none
				// are held now.
				if(crops[i].num>-1) z++;
			}
			return z;
		}

		public void plusCrop( String arg ){
			for(int i=0;i<crops.length;i++){
				if( arg.equals(crops[i].s) ){
					// From -1 (never owned) or 0 the count jumps to 1; a name not in the table
					// changes nothing.
					if(crops[i].num<=0) crops[i].num=1;
					else crops[i].num++;
					Log.d("pd" , arg+" "+crops[i].num );
					break;
				}
			}
		}
		public void minusCrop( String arg ){
			for(int i=0;i<crops.length;i++){
				if( arg.equals(crops[i].s) ){
					crops[i].num--;
					// Floors at 0, so a crop once owned keeps its owned status.
					if(crops[i].num<0) crops[i].num=0;
					break;
				}
			}
		}
		//見つからないなら-1が返る
		public int getQuantityCrop( String arg ){
			for(int i=0;i<crops.length;i++){
				if( arg.equals(crops[i].s) ) return crops[i].num;
			}
			return -1;
		}


		//アイテム一覧
		public StringInt items[]; //all load/save必要

		public void plusItem( String arg ){

			for(int i=0;i<items.length;i++){
				if( arg.equals(items[i].s) ){
					if(items[i].num<=0) items[i].num=1;
					else items[i].num++;

					// Item stacks cap at 5.
					if(items[i].num>5) items[i].num=5;

					break;
				}
			}

		}

		public void minusItem( String arg ){

			for(int i=0;i<items.length;i++){
				if(arg.equals( items[i].s ) ){
					items[i].num--;
					if(items[i].num<0) items[i].num=0;
					break;
				}
			}
		}

		public int getQuantityItem( String arg ){
			for(int i=0;i<items.length;i++){
				if( arg.equals(items[i].s) ) return items[i].num;
			}
			return -1;
		}

		public boolean isComplete(){
			// True when every crop entry is above -1, meaning each crop has been obtained at least
			// once.
			if(crops.length<=getHaveCropsNum()) return true;
			return false;
		}

		public boolean isEmptyCrop(){
			for(int i=0;i<crops.length;i++){
				// Checks for a count above 0, so crops held earlier but now at 0 count as empty.
				if(crops[i].num>0) return false;
			}
			return true;
		}

		//ライフ
		public int soilPoint;
		public int getNeedPointForSoilLevel( int lv ) {
			int point = 0;
			// Per-level widths; the cumulative thresholds are 100, 280, 660 and 1410.
			if (lv == 1) point = 100;
			else if (lv == 2) point = 180;
			else if (lv == 3) point = 380;
			else if (lv == 4) point = 750;
			return point;
		}
		public int getSoilLevel(){
			int pl = 0;
			for(int i=0;i<4;i++){
				pl+=getNeedPointForSoilLevel( i+1 );
				// Returns the first level whose cumulative threshold exceeds soilPoint: 300 is not
				// below 280 but is below 660, giving level 3.
				if( soilPoint < pl ){
					return i+1;
				}
			}
			// Level 5 needs 1410 or more, which equals getMaxSoilPoint, so only full soil reaches
			// it.
			return 5;
		}

		public int getMaxSoilPoint(){
			int n = 0;
			for(int i=0;i<4;i++){
				n+=getNeedPointForSoilLevel( i+1 );
			}
			return n;
		}

		//土壌ポイントの増減 0からgetMaxSoilPoint()まで
		public void plusSoilPoint( int arg ){
			soilPoint+=arg;
			if(soilPoint>getMaxSoilPoint()) soilPoint=getMaxSoilPoint();
		}

		public void minusSoilPoint( int arg ){
			soilPoint-=arg;
			if(soilPoint<0) soilPoint=0;
		}

		//コンストラクタ
		public PlayerData( GameData gd ){

			// mygd is kept for the pse call in update; reset uses gd directly.
			mygd = gd;

			vol_bgm = 3;
			vol_se = 3;

			reset(gd);

			// Boost strengths are looked up by item name after reset, in the index order the boost
			// flags use.
			gbpoint[0] = gd.getIBD("成長促進剤").point;
			gbpoint[1] = gd.getIBD("成長促進剤α").point;
			gbpoint[2] = gd.getIBD("成長促進剤β").point;
			gbpoint[3] = gd.getIBD("成長促進剤γ").point;

			ncbPoint[0] = gd.getIBD("シンシュトレール").point;
			ncbPoint[1] = gd.getIBD("シンシュトレール改").point;
			ncbPoint[2] = gd.getIBD("シンシュトレール改二").point;
			ncbPoint[3] = gd.getIBD("超シンシュトレール").point;

			onChangeRate=false;
			forceEventEnd = false;


		}

	}
