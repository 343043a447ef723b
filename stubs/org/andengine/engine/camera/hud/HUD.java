/* Stand-in for the AndEngine HUD: a scene drawn over the running scene. */
package org.andengine.engine.camera.hud;

import org.andengine.entity.scene.Scene;

public class HUD extends Scene {
}
