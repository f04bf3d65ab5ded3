/*
 * Runs the game from the script through Player's tap, drag, back, idle and restart, printing where
 * the game stands. opened prints the menu's state, sound setting and music; each recognised line
 * then prints the resulting Main.STATE. The whole file is read first, then its lines run in order.
 */
package com.selvelio.animal_jewels;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.andengine.audio.music.Music;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Starts the game on an 800x480 screen, waits for the loading icon to give way to the main menu,
 * then plays the script named by -Dscript, one input a line: "tap X Y", "drag X Y DY", "back",
 * "wait SECONDS", and "restart" (the game ended and started again, its saved settings kept);
 * Main.STATE is printed after each. The default test run skips this class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class StartGame {

	/**
	 * A voices value of 1 is read as sound on; bgMusic1's playing flag gives the music.
	 */
	private static void opened(final Player player) {
		System.out.println("main menu open: STATE " + Main.STATE + ", sound "
				+ (player.main.getValue("voices", 1) == 1 ? "on" : "off") + ", music "
				+ (((Music) player.field("bgMusic1")).isPlaying() ? "playing" : "off"));
	}

	@Test
	public void play() throws IOException {
		Player player = new Player();
		opened(player);
		final String script = System.getProperty("script");
		if (script == null) {
			return;
		}
		for (final String line : Files.readAllLines(Paths.get(script))) {
			// A blank line splits to one empty word, falls to default and is skipped with nothing
			// printed; a malformed number throws and ends the run.
			final String[] words = line.trim().split("\\s+");
			switch (words[0]) {
			case "tap":
				player.tap(Float.parseFloat(words[1]), Float.parseFloat(words[2]));
				break;
			case "drag":
				player.drag(Float.parseFloat(words[1]), Float.parseFloat(words[2]), Float.parseFloat(words[3]));
				break;
			case "back":
				player.back();
				break;
			case "restart":
				// restart gives a new Player, so the variable is replaced and later lines drive
				// the new game.
				player = player.restart();
				opened(player);
				break;
			case "wait":
				player.idle(Double.parseDouble(words[1]));
				break;
			default:
				continue;
			}
			System.out.println(line.trim() + " -> STATE " + Main.STATE);
		}
	}
}
