/*
 * Shows a full-screen overlay on the scene's HUD that lists the crops the player holds, eight per
 * page, with page arrows, three information modes and crop selection. The constructor builds every
 * sprite hidden; set(place) opens the list in the MAIN phase, and det() hides it again. A
 * touch-down arms buttons with checkTouch, and the following up or cancel acts through
 * checkRelease. A chosen crop's name is kept in slname, which callers read through getSlname after
 * the menu closes.
 */
package isy.minoriko.saien.mld;

import isy.ae.parts.BTTextSprite;
import isy.ae.parts.BTsprite;

import java.util.ArrayList;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;

public class Menu_cropclass {
	
	private BTsprite curL,curR;
	private BTTextSprite bt_back,bt_changeinfo;
	/**
	 * Row i on the current page shows list entry i+page*8 and sits at y=150+i*64, so row 7 is at
	 * y=598.
	 */
	private BTTextSprite[] bts=new BTTextSprite[8];
	
	private Rectangle black;
	
	private MYPHASE phase=MYPHASE.OFF;

	private Text text_page;
	private KeyListenScene sc;
	private int page;

	private BTTextSprite bt_use,bt_cancel;
	private Text text_detail;
	private AnimatedSprite sp_items;

	private int detailnum;
	private int onPlace;

	private String slname;

	private ArrayList<String> ar;
	
	public Menu_cropclass(KeyListenScene scene) {
		sc=scene;
		
		black= new Rectangle(0, 0, 480, 800, sc.ma.getVertexBufferObjectManager());
		black.setColor(0, 0, 0);
		black.setAlpha(0.9f);
		black.setVisible(false);
		sc.myhud.attachChild(black);
		
		for(int i=0;i<bts.length;i++){
			bts[i]=sc.getbttextsp("common", "bt_long", 0, sc.gd.font_22, 6, false);
			bts[i].setPosition(240-bts[i].getWidth()/2, 150+i*64);
			bts[i].setVisible(false);
			sc.myhud.attachChild(bts[i]);
		}
		
		bt_back=sc.getbttextsp("common", "bt_mini", 1, sc.gd.font_24, 0, false);
		bt_back.setText("もどる");
		bt_back.setVisible(false);
		bt_back.setPosition(10, 10);
		sc.myhud.attachChild(bt_back);
		
		bt_changeinfo=sc.getbttextsp("common", "bt_mini", 1, sc.gd.font_22, 0, false);
		bt_changeinfo.setText("情報切り替え");
		bt_changeinfo.setVisible(false);
		bt_changeinfo.setPosition(470-bt_changeinfo.getWidth(), 10);
		sc.myhud.attachChild(bt_changeinfo);
		
		detailnum=0;
		
		page=0;
		
		slname="";
		
		// The list is built once, in crops-array order, from every crop whose num is at least 0;
		// quantities are looked up fresh on each redraw.
		ar=new ArrayList<String>();
		for(int i=0;i<sc.pd.crops.length;i++){
			if(sc.pd.crops[i].num>=0){
				ar.add(sc.pd.crops[i].s);
			}
		}
		
		bt_use=sc.getbttextsp("common", "bt_mini", 1, sc.gd.font_24, 0, false);
		bt_use.setPosition(120-bt_use.getWidth()/2, 400);
		bt_use.setVisible(false);
		bt_use.setText("つかう");
		sc.myhud.attachChild(bt_use);
		
		bt_cancel=sc.getbttextsp("common", "bt_mini", 1, sc.gd.font_24, 0, false);
		bt_cancel.setPosition(360-bt_cancel.getWidth()/2, 400);
		bt_cancel.setVisible(false);
		bt_cancel.setText("やっぱやめ");
		sc.myhud.attachChild(bt_cancel);
		
		text_detail=sc.getTEXT_C(sc.gd.font_22, 200);
		text_detail.setVisible(false);
		sc.myhud.attachChild(text_detail);
		
		sp_items=sc.getanisp("common", "items", 5, 4);
		sp_items.setPosition(240-sp_items.getWidth()/2, 200);
		sp_items.setVisible(false);
		sc.myhud.attachChild(sp_items);

		text_page=sc.getTEXT_C(sc.gd.font_24, 20);
		text_page.setVisible(false);
		sc.myhud.attachChild(text_page);
		
		curL=sc.getbtsp("common", "cur");
		curL.setPosition(0, 350);
		curL.setVisible(false);
		sc.myhud.attachChild(curL);
		
		curR=sc.getbtsp("common", "cur");
		curR.setPosition(480-curR.getWidth(), curL.getY());
		curR.setFlippedHorizontal(true);
		curR.setVisible(false);
		sc.myhud.attachChild(curR);
	}

	/**
	 * The place value decides whether choosing a crop is accepted; only 1 and 2 accept a choice.
	 */
	public void set(int place){
		onPlace=place;
		phase=MYPHASE.MAIN;
		black.setVisible(true);
		for(int i=0;i<bts.length;i++){
			bts[i].setVisible(true);
		}
		bt_back.setVisible(true);
		text_page.setVisible(true);
		curL.setVisible(true);
		curR.setVisible(true);
		bt_changeinfo.setVisible(true);
		draw_update();
	}
	
	public  void det(){
		onPlace=0;
		phase=MYPHASE.OFF;
		black.setVisible(false);
		for(int i=0;i<bts.length;i++){
			bts[i].setVisible(false);
		}
		bt_back.setVisible(false);
		text_page.setVisible(false);
		curL.setVisible(false);
		curR.setVisible(false);
		bt_changeinfo.setVisible(false);
		// The info mode resets to names, but the current page is kept for the next opening.
		detailnum=0;
	}

	public void draw_update(){
		for(int i=0;i<bts.length;i++){
			// For example, page 1, row 2 gives p=2+1*8=10.
			int p=i+page*bts.length;
			String s="";
			if(p<ar.size()){
				// Mode 0 shows quantity and name, mode 1 adds rank and kind, and mode 2 shows the
				// normal price in yen.
				if(detailnum==0){
					s=sc.pd.getQuantityCrop(ar.get(p))+"　"+ar.get(p);
				}else if(detailnum==1){
					s=sc.pd.getQuantityCrop(ar.get(p))+"　ランク"+sc.gd.getCBD(ar.get(p)).rank+"　"+sc.gd.getCBD(ar.get(p)).kind.getName();
				}else if(detailnum==2){
					s=sc.pd.getQuantityCrop(ar.get(p))+"　通常価格："+sc.gd.getCBD(ar.get(p)).price+"円";
				}
				bts[i].setText(s);
				
				bts[i].setBindColor(1, 1, 1);
			}
			else{
				bts[i].setText("");
				
				bts[i].setBindColor(0.3f, 0.3f, 0.3f);
			}
		}
		
		text_page.setText("ページ "+(page+1)+"/"+getPageMax());
		text_page.setPosition(240-text_page.getWidth()/2, 100);
	}
	
	public int getPageMax(){
		// Java integer division truncates toward zero: 0 entries give (-1)/8+1=1 page, 8 entries
		// give 1, and 9 give 2.
		return (ar.size()-1)/bts.length+1;
	}

	public boolean myTouchEvent(TouchEvent touchEvent) {
		if(touchEvent.getAction() == TouchEvent.ACTION_DOWN){
			if(phase==MYPHASE.MAIN){
				bt_back.checkTouch();
				bt_changeinfo.checkTouch();
				curL.checkTouch();
				curR.checkTouch();
				for(int i=0;i<bts.length;i++){
					int p=i+page*bts.length;
					if(p<ar.size()){
						// Only rows holding a non-empty name are armed, so blank rows cannot be
						// pressed.
						if(!ar.get(p).isEmpty()){
							bts[i].checkTouch();
						}
					}
				}
			}else if(phase==MYPHASE.DETAIL){
				// The use button is armed only while the selected crop's quantity is above zero.
				if(sc.pd.getQuantityCrop(slname)>0){
					bt_use.checkTouch();
				}
				bt_cancel.checkTouch();
			}
		}
		else if(touchEvent.getAction() == TouchEvent.ACTION_UP||touchEvent.getAction() == TouchEvent.ACTION_CANCEL){
			if(phase==MYPHASE.MAIN){
				// The else-if chain lets only one control act per release, checked in this order.
				if(bt_back.checkRelease()){
					sc.gd.pse("cancel");
					slname="";
					det();
					return true;
				}
				else if(bt_changeinfo.checkRelease()){
					// Cycles the info mode 0, 1, 2, then back to 0.
					detailnum++;
					if(detailnum>2)detailnum=0;
					draw_update();
					sc.gd.pse("decide");
				}
				else if(curL.checkRelease()){
					sc.gd.pse("cur");
					page--;
					// Paging wraps: left from page 0 jumps to the last page, and right from the
					// last page returns to page 0.
					if(page<0)page=getPageMax()-1;
					draw_update();
				}
				else if(curR.checkRelease()){
					sc.gd.pse("cur");
					page++;
					if(page>=getPageMax())page=0;
					draw_update();
				}
				else {
					for(int i=0;i<bts.length;i++){
						int p=i+page*bts.length;
						if(bts[i].checkRelease()){
							// A crop with quantity 0 cannot be chosen; the menu stays open, and
							// with any place other than 1 or 2 nothing is chosen.
							if(onPlace==1){
								if(sc.pd.getQuantityCrop(ar.get(p))>0){
									slname=ar.get(p);
									sc.gd.pse("decide");
									det();
									return true;
								}
							}else if(onPlace==2){
								if(sc.pd.getQuantityCrop(ar.get(p))>0){
									slname=ar.get(p);
									sc.gd.pse("decide");
									det();
									return true;
								}
							}

						}
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Leaves the detail view for the MAIN phase, hides its widgets and redraws the list.
	 */
	private void closeDetail(){
		phase=MYPHASE.MAIN;
		
		bt_use.setVisible(false);
		bt_cancel.setVisible(false);
		
		text_detail.setVisible(false);
		sp_items.setVisible(false);
		
		
		bt_back.setVisible(true);
		for(int k=0;k<bts.length;k++){
			bts[k].setVisible(true);
		}
		
		draw_update();
		
	}

	/**
	 * Empty after the back button; det() does not clear it, so it keeps the last chosen name until
	 * back is pressed.
	 */
	public String getSlname() {
		return slname;
	}
	
	private enum MYPHASE{OFF,MAIN,DETAIL,RESULT}
	
}
