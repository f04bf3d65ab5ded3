/*
 * Robolectric tests of the main menu: the sliding settings panel, sound and music toggles saved
 * under user_info, the help and about pages, the more button, exit, and pausing the activity. Tap
 * positions are screen coordinates on the 800x480 landscape display set by Config. touchable
 * checks whether a sprite is registered as a touch area of the scene, which tells an active button
 * from one that is merely visible.
 */
package com.selvelio.animal_jewels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Process;

import java.util.List;

import org.andengine.audio.music.Music;
import org.andengine.audio.sound.Sound;
import org.andengine.engine.Engine;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class MenuTest {
	static final float[] SETTINGS = { 735, 452 };
	static final float[] MORE = { 700, 230 };
	static final float[] SOUND = { 700, 280 };
	static final float[] MUSIC = { 775, 280 };
	static final float[] HELP = { 700, 335 };
	static final float[] ABOUT = { 700, 380 };

	static void tap(final Player player, final float[] place) {
		player.tap(place[0], place[1]);
	}

	static void openSettings(final Player player) {
		tap(player, SETTINGS);
		player.idle(1);
	}

	static boolean touchable(final Player player, final Object sprite) {
		final Scene scene = player.field("mScene");
		return Player.<List<?>>field(scene, "mTouchAreas").contains(sprite);
	}

	static String saved(final Player player, final String key) {
		return player.main.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString(key, null);
	}

	@Test
	public void settingsButtonSlidesThePanelInAndOut() {
		final Player player = new Player();
		final Sprite help = player.field("gameHelp");
		final TiledSprite settings = player.field("gameMenuSet");
		tap(player, SETTINGS);
		// Two taps in a row still leave the panel open after 1 s, showing tile 1.
		tap(player, SETTINGS);
		assertFalse("not touchable while sliding", touchable(player, help));
		player.idle(1);
		assertTrue(help.isVisible());
		assertTrue(touchable(player, help));
		assertEquals(1, settings.getCurrentTileIndex());
		assertEquals(305, help.getY(), 0.5);

		tap(player, SETTINGS);
		assertFalse(touchable(player, help));
		player.idle(1);
		assertFalse(help.isVisible());
		assertEquals(0, settings.getCurrentTileIndex());

		tap(player, SETTINGS);
		player.idle(0.3);
		// Start is honoured 0.3 s into the slide, and the map opens.
		tap(player, MapTest.START);
		player.idle(0.5);
		assertEquals("Start while the panel slides in", 1, Main.STATE);
		player.back();
		openSettings(player);
		// Reopened after the map, the panel's buttons are back in place: more at 200, help at 305,
		// about at 350.
		assertEquals(200, ((Sprite) player.field("gameMore")).getY(), 0.5);
		assertEquals(305, help.getY(), 0.5);
		assertEquals(350, ((Sprite) player.field("gameAbout")).getY(), 0.5);
		tap(player, HELP);
		player.idle(0.6);
		assertEquals(-1, Main.STATE);
	}

	@Test
	public void soundToggleIsSavedAndSilencesTheGame() {
		Player player = new Player();
		openSettings(player);
		tap(player, SOUND);
		player.idle(0.5);
		final TiledSprite soundButton = player.field("gameSoundButton");
		// Tile 7 is the sound-off look. The choice is saved as voices = "0" and clears Main's
		// static soundPlay.
		assertEquals(7, soundButton.getCurrentTileIndex());
		assertEquals("0", saved(player, "voices"));
		assertFalse(Player.<Boolean>field(Main.class, "soundPlay"));

		player = player.restart();
		// After a restart the saved choice is read back, so the button starts off.
		assertEquals(7, ((TiledSprite) player.field("gameSoundButton")).getCurrentTileIndex());
		final Sound click = Player.field(Main.class, "mButtonSound");
		openSettings(player);
		// With sound off, opening the panel plays no click. Once sound is turned on, the next
		// opening plays one.
		assertEquals(0, (int) Player.<Integer>field(click, "mPlayCount"));
		tap(player, SOUND);
		player.idle(0.5);
		assertEquals("1", saved(player, "voices"));
		openSettings(player);
		assertEquals(1, (int) Player.<Integer>field(click, "mPlayCount"));
	}

	@Test
	public void musicTogglePausesAndPlaysTheMenuTrack() {
		final Player player = new Player();
		final Music menuTrack = player.field("bgMusic1");
		final TiledSprite musicButton = player.field("gameMusicButton");
		openSettings(player);
		tap(player, MUSIC);
		player.idle(0.5);
		// Tile 9 shows music off and 8 shows it on. The choice is saved under music as the menu
		// track pauses or plays.
		assertEquals(9, musicButton.getCurrentTileIndex());
		assertFalse(menuTrack.isPlaying());
		assertEquals("0", saved(player, "music"));
		tap(player, MUSIC);
		player.idle(0.5);
		assertEquals(8, musicButton.getCurrentTileIndex());
		assertTrue(menuTrack.isPlaying());
		assertEquals("1", saved(player, "music"));
	}

	@Test
	public void helpAndAboutPagesReturnToTheMenu() {
		final Player player = new Player();
		final Sprite helpPage = player.field("gameHelpInfo");
		final Sprite aboutPage = player.field("gameAboutInfo");
		openSettings(player);
		tap(player, HELP);
		player.idle(0.6);
		assertEquals(-1, Main.STATE);
		assertTrue(helpPage.isVisible());
		assertFalse(touchable(player, player.field("gameStart")));
		// The help page closes on a tap near its top right corner, at 750,50.
		player.tap(750, 50);
		player.idle(0.6);
		assertEquals(0, Main.STATE);
		assertFalse(helpPage.isVisible());
		assertTrue(touchable(player, player.field("gameStart")));

		openSettings(player);
		tap(player, ABOUT);
		player.idle(0.6);
		assertEquals(-2, Main.STATE);
		assertTrue(aboutPage.isVisible());
		// The about page closes with the Back key, after which the menu's buttons take touches
		// again.
		player.back();
		player.idle(0.6);
		assertEquals(0, Main.STATE);
		assertFalse(aboutPage.isVisible());
		assertTrue(touchable(player, player.field("gameMenuSet")));
	}

	@Test
	public void morePlaysItsPressFramesOnly() {
		final Player player = new Player();
		final TiledSprite more = player.field("gameMore");
		openSettings(player);
		tap(player, MORE);
		player.idle(0.6);
		assertEquals(5, more.getCurrentTileIndex());
		assertEquals(0, Main.STATE);
		assertTrue(more.isVisible());
		assertTrue(touchable(player, player.field("gameStart")));
	}

	@Test
	public void exitEndsTheProcess() {
		final Player player = new Player();
		// 40,440 is the exit button. The process is killed only after a delay, not on the tap
		// itself.
		player.tap(40, 440);
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		player.idle(0.6);
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void pausingStopsMusicAndFramesAndResumingStartsThem() {
		final Player player = new Player();
		final Music menuTrack = player.field("bgMusic1");
		final Engine engine = player.main.getEngine();
		player.controller.pause();
		assertFalse(menuTrack.isPlaying());
		assertFalse(engine.isRunning());
		player.controller.resume();
		assertTrue(menuTrack.isPlaying());
		assertTrue(engine.isRunning());
	}
}
