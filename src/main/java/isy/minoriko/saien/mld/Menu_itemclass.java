/*
 * Builds and drives an item menu overlay on the scene's HUD, moving between a hidden state, a
 * paged list of six item buttons and a detail view for one item. The constructor creates every
 * widget hidden and captures the item names once; set() shows the list and det() hides it.
 * myTouchEvent arms buttons on press and acts on release, so a button fires only when a release
 * follows its press. Using an item applies its effect, removes one, redraws the soil UI passed in
 * and returns to the list.
 */
package isy.minoriko.saien.mld;

import isy.ae.parts.BTTextSprite;
import isy.ae.parts.BTsprite;

import java.util.ArrayList;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;

public class Menu_itemclass {
	/**
	 * One list page shows exactly this many entries, and its length drives the paging arithmetic
	 * in draw_update, getPageMax and myTouchEvent.
	 */
	private BTTextSprite[] bts = new BTTextSprite[6];
	private BTTextSprite bt_back, bt_use, bt_cancel;
	private Text text_detail;
	/**
	 * Zero-based page index that wraps at both ends when the arrow buttons are released.
	 */
	private int page;
	private AnimatedSprite sp_items;
	private Text text_page;
	private BTsprite curL, curR;
	/**
	 * Name of the item opened in the detail view; the use release reads it again to look up the
	 * item's effect.
	 */
	private String slname;
	/**
	 * Item names captured once in the constructor; entry p lands on page p/6 in button slot p%6.
	 */
	private ArrayList<String> ar;
	private KeyListenScene sc;
	private Rectangle black;
	private MYPHASE phase;
	private enum MYPHASE{
		OFF,MAIN,DETAIL,RESULT
	}
	/**
	 * When true, the detail view hides the use button and relabels cancel as a back button, so
	 * items can only be inspected.
	 */
	private boolean isHome;

	public Menu_itemclass(KeyListenScene psc,boolean pisHome){
		phase=MYPHASE.OFF;
		isHome=pisHome;

		sc=psc;
		// Dimmed full-screen backdrop sized to the 480x800 layout that the other positions assume;
		// it is attached before the other widgets so they sit above it.
		black=new Rectangle(0,0,480,800,sc.ma.getVertexBufferObjectManager());
		black.setColor(0,0,0);
		black.setAlpha(0.9f);
		black.setVisible(false);
		sc.myhud.attachChild(black);

		for(int i=0;i<bts.length;i++) {
			bts[i]=sc.getbttextsp("common","bt_long",0,sc.gd.font_22,6,false);
			// Centred horizontally, 80 px apart from y=150, so the sixth button sits at y=550.
			bts[i].setPosition(240-bts[i].getWidth()/2,150+i*80);
			bts[i].setVisible(false);
			sc.myhud.attachChild(bts[i]);
		}
		bt_back=sc.getbttextsp("common","bt_mini",1,sc.gd.font_24,0,false);
		bt_back.setText("もどる"); bt_back.setVisible(false);
		bt_back.setPosition(240-bt_back.getWidth()/2,30);
		sc.myhud.attachChild(bt_back);

		page=0;
		slname="";

		//所持数が0以上のアイテム名を一覧にする
		ar=new ArrayList<String>();
		// The list is filled only here, so items that gain a count later do not appear until a new
		// menu object is made.
		for(int i=0;i<sc.pd.items.length;i++){
			// Counts of zero pass this test, so an item stays listed after its last one is used,
			// with a greyed use button in the detail view.
			if(sc.pd.items[i].num>=0){
				ar.add(sc.pd.items[i].s);
			}
		}

		bt_use=sc.getbttextsp("common","bt_mini",1,sc.gd.font_24,0,false);
		bt_use.setPosition(140-bt_use.getWidth()/2,400); bt_use.setVisible(false);
		bt_use.setText("つかう");
		sc.myhud.attachChild(bt_use);
		bt_cancel=sc.getbttextsp("common","bt_mini",1,sc.gd.font_24,0,false);
		bt_cancel.setPosition(340-bt_cancel.getWidth()/2,400); bt_cancel.setVisible(false);
		bt_cancel.setText("やっぱやめ");
		sc.myhud.attachChild(bt_cancel);

		text_detail=sc.getTEXT_C(sc.gd.font_22,200);
		text_detail.setVisible(false); sc.myhud.attachChild(text_detail);

		sp_items=sc.getanisp("common","items",5,5);
		sp_items.setPosition(240-sp_items.getWidth()/2,200); sp_items.setVisible(false);
		sc.myhud.attachChild(sp_items);

		text_page=sc.getTEXT_C(sc.gd.font_24,20);
		text_page.setVisible(false); sc.myhud.attachChild(text_page);

		curL=sc.getbtsp("common","cur"); curL.setPosition(0,350); curL.setVisible(false);
		sc.myhud.attachChild(curL);
		curR=sc.getbtsp("common","cur"); curR.setPosition(480-curR.getWidth(),curL.getY());
		curR.setFlippedHorizontal(true); curR.setVisible(false);
		sc.myhud.attachChild(curR);
	}

	public void set(){ phase=MYPHASE.MAIN; black.setVisible(true);
	for(int i=0;i<bts.length;i++) bts[i].setVisible(true);
	bt_back.setVisible(true);
	text_page.setVisible(true);
	curL.setVisible(true); curR.setVisible(true);
	draw_update();
	}

	public void det(){ phase=MYPHASE.OFF; black.setVisible(false);
	for(int i=0;i<bts.length;i++) bts[i].setVisible(false);
	bt_back.setVisible(false);
	text_page.setVisible(false);
	curL.setVisible(false); curR.setVisible(false);
	}

	public void draw_update(){
		for(int i=0;i<bts.length;i++){
			// Maps button slot to list index, e.g. page 1, slot 2 gives 2+1*6=8; slots past the
			// end of the list are blanked and greyed.
			int p=i+page*bts.length;
			if(p<ar.size()){
				bts[i].setText(sc.pd.getQuantityItem(ar.get(p))+"　"+ar.get(p));
				bts[i].setBindColor(1,1,1);
			}else{
				bts[i].setText(""); bts[i].setBindColor(0.3f,0.3f,0.3f);
			}
		}
		text_page.setText("ページ "+(page+1)+"/"+getPageMax());
		text_page.setPosition(240-text_page.getWidth()/2,100);
	}

	//一覧の表示に必要なページ数
	public int getPageMax(){
		// Ceiling of size/6 with at least one page: 7 items give 6/6+1=2, 12 give 11/6+1=2, and an
		// empty list gives -1/6+1=1 because integer division truncates toward zero.
		return (ar.size()-1)/bts.length+1;
	}

	public boolean myTouchEvent(TouchEvent pte,UI_Soilclass pusc) {
		// A press only arms buttons through checkTouch; the release branch below acts on whichever
		// button reports checkRelease.
		if(pte.getAction()==TouchEvent.ACTION_DOWN){
			if(phase==MYPHASE.MAIN){
				bt_back.checkTouch();
				curL.checkTouch(); curR.checkTouch();
				for(int i=0;i<bts.length;i++){
					int j=i+page*bts.length;
					if(j<ar.size()){
						// Only slots holding a non-empty name are armed, so blank slots past the
						// end of the list are not armed.
						if(!ar.get(j).isEmpty()) {
							bts[i].checkTouch();
						}
					}
				}
			}else if(phase==MYPHASE.DETAIL){
				//所持数が0より多いときだけ使える
				if(sc.pd.getQuantityItem(slname)>0) bt_use.checkTouch();
				bt_cancel.checkTouch();
			}
		}else if(pte.getAction()==TouchEvent.ACTION_UP||pte.getAction()==TouchEvent.ACTION_CANCEL){
			if(phase==MYPHASE.MAIN){
				// The only path that returns true, after closing the menu; every other path
				// returns false.
				if(bt_back.checkRelease()){ sc.gd.pse("cancel"); det(); return true; }
				if(curL.checkRelease()){
					sc.gd.pse("cur");
					// Wraps backwards: from page 0 it moves to the last page, e.g. page 1 (index)
					// of 2.
					page--; if(page<0) page=getPageMax()-1;
					draw_update();
				}else if(curR.checkRelease()){
					sc.gd.pse("cur");
					page++; if(page>=getPageMax()) page=0; draw_update();
				}else{
					for(int i=0;i<bts.length;i++){
						int j=i+page*bts.length;
						if(bts[i].checkRelease()){
							sc.gd.pse("decide");
							slname=ar.get(j);
							// Switches to DETAIL: hides the list controls and shows the chosen
							// item's name, info text and icon tile.
							phase=MYPHASE.DETAIL;
							bt_back.setVisible(false);
							text_page.setVisible(false);
							curL.setVisible(false); curR.setVisible(false);
							//一覧のボタンを隠す
							for(int k=0;k<bts.length;k++) bts[k].setVisible(false);
							bt_use.setVisible(true);
							bt_cancel.setVisible(true);
							bt_cancel.setText("やっぱやめ");
							if(sc.pd.getQuantityItem(slname)>0){
								bt_use.setBindColor(1,1,1);
							}else{
								bt_use.setBindColor(0.3f,0.3f,0.3f);
							}
							// Comes after the colour and label setup so the home variant overrides
							// them.
							if(isHome){bt_use.setVisible(false);bt_cancel.setText("もどる");}
							String ts=slname;
							ts+="\n\n"+sc.gd.getIBD(slname).info;
							text_detail.setText(ts);
							text_detail.setPosition(240-text_detail.getWidth()/2,40);
							text_detail.setVisible(true);
							sp_items.setVisible(true);
							sp_items.setCurrentTileIndex(sc.gd.getItemNum(slname));

							break;
						}
					}
				}
			}else if(phase==MYPHASE.DETAIL){
				// The effect is chosen by the item's kouka string; a value matching none of the
				// branches applies nothing, but the sound still plays and one item is still
				// removed.
				if(bt_use.checkRelease()){
					ItemBaseData tid=sc.gd.getIBD(slname);
					String kouka=tid.kouka;
					if("土壌プラス".equals(kouka)){
						sc.pd.plusSoilPoint(tid.point);
					}else if("土壌マイナス".equals(kouka)){
						sc.pd.minusSoilPoint(tid.point);
					}else if("成長促進".equals(kouka)){
						// tid.knum indexes the boost arrays directly, so it must be below their
						// length.
						sc.pd.onGrowBoost[tid.knum]=true;
					}else if("シンシュ".equals(kouka)){
						sc.pd.onNewCropBoost[tid.knum]=true;
					}else if("誘発".equals(kouka)){
						sc.pd.useInduc=tid.knum;
					}else if("その他".equals(kouka)){
						sc.pd.endEvent(); sc.pd.baserate=1.0f;
					}
					sc.gd.pse("itemsuse");
					sc.pd.minusItem(slname);
					// Redraws the soil UI passed in so it reflects the applied effect.
					pusc.draw_update();
					closeDetail();
				}else if(bt_cancel.checkRelease()){ sc.gd.pse("cancel"); closeDetail(); }
			}
		}
		return false;
	}

	/**
	 * Returns from DETAIL to the list, restoring what the item release hid and redrawing so the
	 * used item's count is current.
	 */
	private void closeDetail(){
		phase=MYPHASE.MAIN;
		bt_use.setVisible(false); bt_cancel.setVisible(false);
		text_detail.setVisible(false);
		sp_items.setVisible(false);
		bt_back.setVisible(true);
		for(int k=0;k<bts.length;k++) bts[k].setVisible(true);
		//もどる,ボタンが表示
		text_page.setVisible(true);
		curL.setVisible(true); curR.setVisible(true);
		draw_update();
	}
}
