/*
 * Shows the player's money on the HUD. The constructor builds a hidden panel and text, set shows
 * both and draws, and draw_update formats pd.money with nfNum, adds a yen sign and aligns the text
 * right at x=450, centred on the panel; call it again after money changes.
 */
package isy.minoriko.saien.mld;

import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;

public class UI_Moneyclass {
	private KeyListenScene sc;
	private Sprite sl_money;
	private Text text_money;

	public UI_Moneyclass(KeyListenScene psc) {
		sc = psc;
		
		sl_money = sc.getsp("common", "sl_money");
		sl_money.setVisible(false);
		psc.myhud.attachChild(sl_money);
		
		text_money = sc.getTEXT_C(sc.gd.font_24, 200);
		text_money.setVisible(false);
		psc.myhud.attachChild(text_money);
	}
	public void set(){
		sl_money.setVisible(true);
		text_money.setVisible(true);
		draw_update();
	}
	public void draw_update(){
		text_money.setText(""+sc.nfNum.format(sc.pd.money)+"￥");
		text_money.setPosition(450-text_money.getWidth(), sl_money.getY()+sl_money.getHeight()/2-text_money.getHeight()/2);
	}

}
