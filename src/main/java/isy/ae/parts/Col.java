/*
 * Tests sprites against the scene's last touch position pos. press and release share the scene's
 * lastbt field, which ties each release to the button that was pressed.
 */
package isy.ae.parts;

import isy.minoriko.saien.mld.KeyListenScene;

import org.andengine.entity.sprite.Sprite;

/**
 * 当たり判定
 */
public class Col {
	/**
	 * シーンの最後のタッチ位置(pos)がスプライトの上にあるか
	 */
	public static boolean hitcheck(KeyListenScene sc, Sprite sp) {
		return hitcheck(sc, sp, null);
	}
	/**
	 * parentに付いているスプライトは親の位置を足して判定する
	 */
	public static boolean hitcheck(KeyListenScene sc, Sprite sp, Sprite parent) {
		// Until a touch has been recorded, nothing is hit.
		if (sc.pos == null) return false;
		float x = sp.getX();
		float y = sp.getY();
		if (parent != null) {
			x += parent.getX();
			y += parent.getY();
		}
		// Edges count as hits: a sprite 100 wide at x 50 accepts touch x from 50 through 150.
		return sc.pos.x >= x && sc.pos.x <= x + sp.getWidth() && sc.pos.y >= y && sc.pos.y <= y + sp.getHeight();
	}
	/**
	 * 押した時：見えているボタンの上ならシーンのlastbtにする
	 */
	static boolean press(KeyListenScene sc, Sprite bt, Sprite parent) {
		if (bt.isVisible() && hitcheck(sc, bt, parent)) {
			sc.lastbt = bt;
			return true;
		}
		return false;
	}
	/**
	 * 離した時：押したボタン(lastbt)の上で離されたか
	 */
	static boolean release(KeyListenScene sc, Sprite bt, Sprite parent) {
		// A release over any button other than lastbt returns false. A press on one button and a
		// release on another therefore fires neither.
		return sc.lastbt == bt && hitcheck(sc, bt, parent);
	}
}
