/*
 * Shows the active event as a HUD banner. The constructor builds a hidden strip at y=60, 30 px
 * high, with a label, an info button below it and an info panel holding a text child. set paints
 * the strip by event group and shows the label and button, while the panel text is filled in but
 * kept hidden. myTouchEvent opens and closes the panel and returns true when it uses a touch. det
 * hides everything.
 */
package isy.minoriko.saien.mld;

import isy.ae.parts.BTTextSprite;
import isy.ae.parts.Col;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;

public class UI_Eventclass {
	private KeyListenScene sc;
	/**
	 * True while the info panel is open; set by myTouchEvent and reset by det.
	 */
	public boolean openedInfo;
	
	private Rectangle rect_base;
	private Text text_event;
	private BTTextSprite bt_info;
	private Sprite sl_info;
	private Text text_info;
	
	private ENUM_EVENT myee;
	

	public UI_Eventclass(KeyListenScene psc){
		sc = psc;
		
		myee = null;
		
		rect_base = new Rectangle(0,60,480,30,sc.ma.getVertexBufferObjectManager());
		rect_base.setAlpha(0.7f);
		rect_base.setVisible(false);
		psc.myhud.attachChild(rect_base);
		
		text_event = sc.getTEXT_C(sc.gd.font_24, 50);
		text_event.setVisible(false);
		psc.myhud.attachChild(text_event);
		
		bt_info = sc.getbttextsp("common", "bt_mini", 1, sc.gd.font_22, 0, false);
		bt_info.setText("イベント\n詳細");
		// y = 60 + 30 = 90, just under the strip.
		bt_info.setPosition(240-bt_info.getWidth()/2, rect_base.getY()+rect_base.getHeight());
		bt_info.setVisible(false);
		psc.myhud.attachChild(bt_info);
		
		sl_info = sc.getsp("uie", "sl_info");
		sl_info.setPosition(240-sl_info.getWidth()/2, rect_base.getY()+rect_base.getHeight());
		sl_info.setVisible(false);
		psc.myhud.attachChild(sl_info);
		
		text_info = sc.getTEXT_C(sc.gd.font_22, 200);
		// As a child of the panel, the text moves and hides with it, and its position is in
		// panel-local coordinates.
		sl_info.attachChild(text_info);
		
		openedInfo = false;
		
	}
	public void set(ENUM_EVENT ee){
		myee = ee;
		
		rect_base.setVisible(true);
		// Events not named in these tests leave the strip with whatever colour it had before.
		if(ee == ENUM_EVENT.DAIHOSAKU || ee == ENUM_EVENT.HOUSAKU){
			rect_base.setColor(1f, 0.5f, 0f);
		}else if(ee == ENUM_EVENT.DAIKYOUSAKU || ee == ENUM_EVENT.KYOUSAKU){
			rect_base.setColor(0f, 0f, 0f);
		}else if(ee == ENUM_EVENT.KENKOUBOOM || ee == ENUM_EVENT.RYOUTENKO){
			rect_base.setColor(0f, 0f, 1f);
		}else if(ee == ENUM_EVENT.KENKOUBOOM || ee == ENUM_EVENT.RYOUTENKO){
			rect_base.setColor(0f, 0f, 1f);
		}else if(ee == ENUM_EVENT.HAYARIYAMAI || ee == ENUM_EVENT.JUJUTSUBOOM){
			rect_base.setColor(1f, 0f, 1f);
		}
		
		text_event.setText("イベント発生中："+ee.getName());
		// Centres the label in the strip: y = 60 + 15 - height/2.
		text_event.setPosition(240-text_event.getWidth()/2, rect_base.getY()+rect_base.getHeight()/2-text_event.getHeight()/2);
		text_event.setVisible(true);
		
		bt_info.setVisible(true);
		
		sl_info.setVisible(false);
		text_info.setText(""+ee.getInfo()+"\nタッチで閉じます");
		text_info.setPosition(sl_info.getWidth()/2-text_info.getWidth()/2,sl_info.getHeight()/2-text_info.getHeight()/2);
	}
	public void set_update(){
		// Only refreshes the banner when an event is set; a null event does not hide it, that is
		// done by det.
		if(sc.pd.event != null)set(sc.pd.event);
	}
	public void det(){
		myee = null;
		
		rect_base.setVisible(false);
		text_event.setVisible(false);
		bt_info.setVisible(false);
		sl_info.setVisible(false);
		
		openedInfo = false;
	}
	public void update() {
		
	}
	public boolean myTouchEvent(TouchEvent pte) {
		if(pte.getAction() == TouchEvent.ACTION_DOWN){
			if(bt_info.checkTouch()){
				bt_info.setVisible(false);
				
				sl_info.setVisible(true);
				openedInfo = true;
				sc.gd.pse("decide");
				return true;
			}else if(openedInfo && Col.hitcheck(sc , sl_info)){
				if(sl_info.isVisible()){
					sl_info.setVisible(false);
					bt_info.setVisible(true);
					openedInfo = false;
					sc.LOGd("sl");
					sc.gd.pse("cancel");
					return true;
				}
			}
		}
		// Touches that were not used, and every action other than a press, return false so the
		// caller can handle them.
		return false;
	}
}
