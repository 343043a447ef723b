/*
 * Draws the soil progress on the HUD: a 480x60 black bar, a green fill bar up to 220 px wide
 * starting at x=180, and a level digit sprite at the right edge. set shows them all, and
 * draw_update sizes the fill from pd.soilPoint.
 */
package isy.minoriko.saien.mld;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;

public class UI_Soilclass {
	private KeyListenScene sc;
	
	private Rectangle bar_base;
	private Rectangle bar_soil;
	private Sprite sl_soil;
	private AnimatedSprite sp_soilnum;
	

	public UI_Soilclass(KeyListenScene psc){
		sc = psc;
		
		bar_base = new Rectangle(0,0,480,60,sc.ma.getVertexBufferObjectManager());
		bar_base.setColor(0,0,0);
		bar_base.setVisible(false);
		psc.myhud.attachChild(bar_base);
		
		bar_soil = new Rectangle(0,0,220,40,sc.ma.getVertexBufferObjectManager());
		// y = 30 - 20 = 10 centres the 40 px bar in the 60 px base.
		bar_soil.setPosition(180, 30-bar_soil.getHeight()/2);
		bar_soil.setColor(0,1,0.4f);
		bar_soil.setVisible(false);
		psc.myhud.attachChild(bar_soil);
		
		sl_soil = sc.getsp("main", "sp_soil");
		sl_soil.setVisible(false);
		psc.myhud.attachChild(sl_soil);
		
		sp_soilnum = sc.getanisp("common", "soilnum", 3, 2);
		sp_soilnum.setPosition(480-sp_soilnum.getWidth(), 0);
		sp_soilnum.setVisible(false);
		psc.myhud.attachChild(sp_soilnum);
	}
	public void set(){
		bar_base.setVisible(true);
		bar_soil.setVisible(true);
		sl_soil.setVisible(true);
		sp_soilnum.setVisible(true);
		draw_update();
	}
	public void draw_update(){
		int w;
		int slv = sc.pd.getSoilLevel();
		// Level 5 shows a full bar. Otherwise the points needed for levels 1..slv-1 are summed
		// into ow, and the fill is the share of the current level's need already earned. For
		// example, with slv=2, need(1)=100, need(2)=200 and soilPoint=200: ow=100, w =
		// 220*(100/200) = 110.
		if(slv != 5){
			int ow = 0;
			for(int i = 0; i < slv-1; i++){
				ow+= sc.pd.getNeedPointForSoilLevel(i+1);
			}
			w = (int) (220*((float)(sc.pd.soilPoint-ow)/sc.pd.getNeedPointForSoilLevel(slv)));
		}else w = 220;
		bar_soil.setWidth(w);
		// Tile index is level minus one, so level 1 shows tile 0.
		sp_soilnum.setCurrentTileIndex(slv-1);
	}

}
