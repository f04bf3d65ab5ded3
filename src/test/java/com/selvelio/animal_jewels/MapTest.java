/*
 * Robolectric tests of the level map: opening it from the menu, scrolling and keeping its place,
 * leaving with Back, and choosing locked, open and purchased levels. GameTest reaches every level
 * through openMap, chooseLevel and unlockLevels. shown reads the entries a sprite batch recorded,
 * so drawn fruits and digits can be checked by tile and position.
 */
package com.selvelio.animal_jewels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.List;

import org.andengine.audio.music.Music;
import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.sprite.batch.SpriteBatch;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class MapTest {
	static final float[] START = { 400, 430 };
	/** Within reach of each point of level/LevelXY.lvl: a third into its 90 px fruit, level 4 its middle. */
	static final float[][] LEVEL = { { 210, 360 }, { 360, 250 }, { 510, 350 }, { 665, 225 } };

	static void openMap(final Player player) {
		MenuTest.tap(player, START);
		player.idle(0.5);
	}

	static void chooseLevel(final Player player, final int level) {
		openMap(player);
		player.tap(LEVEL[level - 1][0], LEVEL[level - 1][1]);
		// 2.5 s covers the steps before play, STATE 10000, then 2, then 3, as
		// choosingAnUnlockedLevelBuildsItsBoard times them.
		player.idle(2.5);
	}

	static void unlockLevels(final String levels) {
		final StringBuilder saved = new StringBuilder(levels);
		// Pads to 80 two-character entries, so "_1_1" is followed by 78 "_0" entries.
		for (int i = levels.length() / 2; i < 80; i++) {
			saved.append("_0");
		}
		// commit writes the preferences at once, so a Player built next sees them.
		org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE)
				.edit().putString("level", saved.toString()).commit();
	}

	static List<float[]> shown(final SpriteBatch batch) {
		return Player.field(batch, "mShown");
	}

	@Test
	public void startOpensTheMapWithItsPointsAndTheFlyingStar() {
		final Player player = new Player();
		final Music mapTrack = player.field("bgMusic1");
		openMap(player);
		assertEquals(1, Main.STATE);
		assertTrue(((SpriteBatch) player.field("bkbatch")).isVisible());
		assertTrue(((SpriteBatch) player.field("treeBatch")).isVisible());
		final SpriteBatch levels = player.field("levelBatch");
		assertTrue(levels.isVisible());
		final List<float[]> items = shown(levels);
		assertEquals("a fruit and a digit for each of the four points", 8, items.size());
		assertEquals(0, items.get(0)[0], 0);
		// Entry 0 is the first fruit, tile 0 at 180,330. LEVEL[0] taps 30 px into it, at 210,360.
		assertEquals(180, items.get(0)[1], 0);
		assertEquals(330, items.get(0)[2], 0);
		assertEquals("the number 2", 2, items.get(3)[0], 0);
		assertEquals(10, items.get(2)[4], 0);
		assertTrue(mapTrack.isPlaying());

		final Sprite star = player.field("flyStar");
		player.idle(0.3);
		assertTrue(star.isVisible());
		final float x = star.getX();
		player.idle(0.3);
		assertTrue(star.getX() < x);
	}

	@Test
	public void dragScrollsTheMapAndItsPlaceIsKept() {
		Player player = new Player();
		openMap(player);
		final Camera camera = player.field("camera");
		player.drag(400, 100, 200);
		// A 200 px drag down moves the camera centre 90 px, from 240 to 150.
		assertEquals(240 - 90, camera.getCenterY(), 0.01);
		player.drag(400, 100, -400);
		assertEquals("the top bound", 240, camera.getCenterY(), 0.01);
		for (int i = 0; i < 40; i++) {
			// Forty drags of 440 px go well past the bottom, which stops the centre at -3398.
			player.drag(400, 20, 440);
		}
		assertEquals("the bottom bound", -3398, camera.getCenterY(), 0.01);
		player.drag(400, 100, -200);
		player.back();
		assertEquals(0, Main.STATE);
		assertEquals(240, camera.getCenterY(), 0.01);
		// Back resets the camera to 240 for the menu. The map's place, 90 px up from the bottom
		// bound, is saved as cameraCY and restored after a restart.
		assertEquals(-3398 + 90, Integer.parseInt(MenuTest.saved(player, "cameraCY")));

		player = player.restart();
		openMap(player);
		assertEquals(-3398 + 90, ((Camera) player.field("camera")).getCenterY(), 0.01);
	}

	@Test
	public void backKeyOnTheMapReturnsToTheMenu() {
		final Player player = new Player();
		openMap(player);
		player.back();
		assertEquals(0, Main.STATE);
		assertTrue(((Sprite) player.field("gameStart")).isVisible());
		assertFalse(((SpriteBatch) player.field("levelBatch")).isVisible());
		assertTrue(MenuTest.touchable(player, player.field("gameStart")));
	}

	@Test
	public void choosingAnUnlockedLevelBuildsItsBoard() {
		final Player player = new Player();
		openMap(player);
		player.tap(LEVEL[1][0], LEVEL[1][1]);
		player.idle(0.5);
		assertEquals("level 2 is locked", 1, Main.STATE);

		player.tap(LEVEL[0][0], LEVEL[0][1]);
		player.idle(0.2);
		// Opening level 1 passes through STATE 10000 and then 2, where the level music replaces
		// the map track, before play begins in STATE 3.
		assertEquals(10000, Main.STATE);
		player.idle(0.3);
		assertEquals(2, Main.STATE);
		assertTrue(((Music) player.field("bgMusic2")).isPlaying());
		assertFalse(((Music) player.field("bgMusic1")).isPlaying());
		player.idle(2);
		assertEquals(3, Main.STATE);
		final int[][] board = player.field("Jewels");
		assertEquals(1, board[0][0]);
		assertEquals(0, board[1][0]);
		assertEquals(4, board[7][1]);
		assertEquals(64, Main.useAnimal.size());
		for (final Animal animal : Main.useAnimal) {
			// Board kinds 0 to 4 show animal tiles 0, 2, 4, 7 and 12.
			assertEquals(new int[] { 0, 2, 4, 7, 12 }[board[animal.getmCol()][animal.getmRow()]],
					animal.getCurrentTileIndex());
			assertEquals(animal.getmCol() * 60 + 160, animal.getX(), 0);
		}
		assertEquals(64, shown(player.field("animalBackBatch")).size());
		assertEquals("time level: the time panel", 0,
				((TiledSprite) player.field("timeAndStepBack")).getCurrentTileIndex());
		final List<float[]> time = shown(Player.field(Main.class, "gameTimeBatch"));
		// The clock shows 60 as the digits 6 and 0.
		assertEquals(6, time.get(0)[0], 0);
		assertEquals(0, time.get(1)[0], 0);
		assertEquals("level number 1", 1, shown(Player.field(Main.class, "gameLevelBatch")).get(0)[0], 0);
		assertTrue(((Sprite) player.field("openStoreButton")).isVisible());
		assertTrue(MenuTest.touchable(player, player.field("props1")));
	}

	@Test
	public void levelFourAsksForThePurchaseAndCloseReturnsToTheMap() {
		unlockLevels("_1_1_1_1");
		final Player player = new Player();
		openMap(player);
		player.tap(LEVEL[3][0], LEVEL[3][1]);
		player.idle(0.5);
		// Even when unlocked, level 4 opens the purchase prompt in STATE 8 instead of the level.
		assertEquals(8, Main.STATE);
		assertTrue(((Entity) player.field("checkRec")).isVisible());
		assertEquals(5, ((TiledSprite) player.field("tipsz")).getCurrentTileIndex());
		player.tap(480, 325);
		assertEquals(1, Main.STATE);
		assertFalse(((Entity) player.field("checkRec")).isVisible());
		player.idle(0.5);
		assertEquals("no level was opened", 1, Main.STATE);
		assertEquals("0", MenuTest.saved(player, "payinfo"));

		// Once a purchase is credited, the same tap opens level 4.
		PropsTest.credit(player, 1001, "30000834112501");
		player.tap(LEVEL[3][0], LEVEL[3][1]);
		player.idle(2.5);
		assertEquals(3, Main.STATE);
		assertEquals(4, (int) player.<Integer>field("levelNum"));
	}
}
