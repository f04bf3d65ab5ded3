// Stand-in for AndEngine: a scene fixed to the camera; its touches come in camera coordinates.
package org.andengine.engine.camera.hud;

import org.andengine.entity.scene.Scene;

/**
 * Extends Scene directly, where AndEngine's HUD extends CameraScene.
 */
public class HUD extends Scene {
}
