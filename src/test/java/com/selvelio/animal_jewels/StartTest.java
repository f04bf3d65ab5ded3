/*
 * Starts the game once and checks the main menu's first state: STATE 0, the start button shown and
 * registered for touches, the saved defaults written, and the music playing.
 */
package com.selvelio.animal_jewels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class StartTest {

	@Test
	public void loadingGivesWayToTheMainMenu() {
		final Player player = new Player();
		assertEquals(0, Main.STATE);
		final Sprite start = player.field("gameStart");
		assertTrue(start.isVisible());
		final Scene scene = player.field("mScene");
		// mTouchAreas, read by reflection, is the scene's list of entities that take touches.
		final List<?> areas = Player.field(scene, "mTouchAreas");
		assertTrue(areas.contains(start));
		final SharedPreferences prefs = player.main.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		assertEquals("1", prefs.getString("music", null));
		// One _1 or _0 per level: 2 + 79×2 = 160 characters for 80 levels.
		assertEquals("a place for each of 80 levels, the first open", "_1" + "_0".repeat(79),
				prefs.getString("level", null));
		assertTrue(((org.andengine.audio.music.Music) player.field("bgMusic1")).isPlaying());
	}
}
