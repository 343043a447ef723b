/*
 * Stand-in for the AndEngine render view: draws nothing. Touches reach the engine in scene
 * coordinates, through the camera; asked, it writes the frame it would draw in screen coordinates,
 * one line a visible entity in draw order (the scene's background, the scene as the camera sees
 * it, then the HUD).
 */
package org.andengine.opengl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Locale;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.shape.RectangularShape;

public class RenderSurfaceView extends View {
	private Engine mEngine;

	public RenderSurfaceView(Context pContext, AttributeSet pAttrs) {
		super(pContext, pAttrs);
	}

	public void setRenderer(Engine pEngine) {
		mEngine = pEngine;
	}

	@Override
	public boolean onTouchEvent(MotionEvent pEvent) {
		Camera camera = mEngine.getCamera();
		float scaleX = getWidth() > 0 ? camera.getWidth() / getWidth() : 1;
		float scaleY = getHeight() > 0 ? camera.getHeight() / getHeight() : 1;
		mEngine.onTouch(camera.getXMin() + pEvent.getX() * scaleX, camera.getYMin() + pEvent.getY() * scaleY,
				pEvent.getActionMasked());
		return true;
	}

	public String describeFrame() {
		StringBuilder frame = new StringBuilder();
		Scene scene = mEngine.getScene();
		Camera camera = mEngine.getCamera();
		if (scene != null) {
			if (scene.getBackground() != null) describe(frame, scene.getBackground().getSprite(), 0, 0);
			describe(frame, scene, 0 - camera.getXMin(), 0 - camera.getYMin());
		}
		if (camera.getHUD() != null) describe(frame, camera.getHUD(), 0, 0);
		return frame.toString();
	}

	private static void describe(StringBuilder pFrame, Entity pEntity, float pParentX, float pParentY) {
		if (!pEntity.isVisible()) return;
		float x = pParentX + pEntity.getX();
		float y = pParentY + pEntity.getY();
		String what = pEntity.describe();
		if (what != null) {
			RectangularShape shape = (RectangularShape) pEntity;
			pFrame.append(String.format(Locale.US, "%s at %.0f,%.0f size %.0fx%.0f", what, x, y, shape.getWidth(),
					shape.getHeight()));
			if (pEntity.getRed() != 1 || pEntity.getGreen() != 1 || pEntity.getBlue() != 1) {
				pFrame.append(String.format(Locale.US, " colour %.2f,%.2f,%.2f", pEntity.getRed(), pEntity.getGreen(),
						pEntity.getBlue()));
			}
			if (pEntity.getAlpha() != 1) pFrame.append(String.format(Locale.US, " alpha %.2f", pEntity.getAlpha()));
			pFrame.append('\n');
		}
		for (Entity child : pEntity.getChildren()) describe(pFrame, child, x, y);
	}
}
