/*
 * Robolectric tests that play real levels of Main through Player, checking the board, score,
 * targets, clock and result panel through private fields read by reflection. playLevel saves the
 * unlocked levels before a new Player starts, then walks the map to the level and expects STATE 3,
 * the state a level plays in. Board finds moves on the live Jewels array, and settle waits for
 * cascades to end so assertions see a quiet board.
 */
package com.selvelio.animal_jewels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class GameTest {

	static Player playLevel(final int level) {
		// Level n unlocks the first n saved entries: level 2 takes "_1_1". This runs before the
		// Player is built.
		MapTest.unlockLevels("_1_1_1_1".substring(0, level * 2));
		return chooseLevel(new Player(), level);
	}

	static Player chooseLevel(final Player player, final int level) {
		MapTest.chooseLevel(player, level);
		assertEquals(3, Main.STATE);
		return player;
	}

	/**
	 * Matches by the animal's own col and row, so after a swap it finds whichever animal now holds
	 * the cell. Returns null when none does, as on a hole.
	 */
	static Animal animalAt(final int col, final int row) {
		for (final Animal animal : Main.useAnimal) {
			if (animal.getmCol() == col && animal.getmRow() == row) {
				return animal;
			}
		}
		return null;
	}

	static int[][] board(final Player player) {
		return player.field("Jewels");
	}

	static int score(final Player player) {
		return player.<Integer>field("gameScore");
	}

	static boolean touchableOnHud(final Player player, final Object sprite) {
		final HUD hud = player.field("hud");
		return Player.<List<?>>field(hud, "mTouchAreas").contains(sprite);
	}

	@Test
	public void tapsSelectAndANeighbourSwaps() {
		final Player player = playLevel(1);
		final Sprite choose = player.field("choose");
		final int[] move = Board.findMove(board(player), 3, 3);
		// This column is four away from the move, so it is never its neighbour: move[0] = 2 gives
		// column 6.
		final int far = (move[0] + 4) % 8;
		// x = 640 is where column 7 ends (7 * 60 + 160 + 60).
		player.tap(640, Board.y(move[1]));
		assertFalse("the board's right edge is no cell", choose.isVisible());
		player.tap(Board.x(far), Board.y(move[1]));
		assertTrue(choose.isVisible());
		assertEquals(far * 60 + 160, choose.getX(), 0);
		assertEquals(1.0f, animalAt(far, move[1]).getScaleX(), 0);
		player.tap(Board.x(far), Board.y(move[1]));
		assertEquals("the same cell stays selected", far * 60 + 160, choose.getX(), 0);

		final Animal first = animalAt(move[0], move[1]);
		final Animal second = animalAt(move[2], move[3]);
		// A tap on a cell that is not a neighbour moves the selection there and shrinks the old
		// animal back to 0.9.
		player.tap(Board.x(move[0]), Board.y(move[1]));
		assertEquals(0.9f, animalAt(far, move[1]).getScaleX(), 0);
		assertEquals(move[0] * 60 + 160, choose.getX(), 0);
		// Tapping the neighbour swaps cols and rows in the model at once, and the sprites reach
		// their new cells within 0.2 s.
		player.tap(Board.x(move[2]), Board.y(move[3]));
		assertFalse(choose.isVisible());
		assertEquals(move[2], first.getmCol());
		assertEquals(move[3], first.getmRow());
		assertEquals(move[0], second.getmCol());
		player.idle(0.2);
		assertEquals(move[2] * 60 + 160, first.getX(), 0);
		assertEquals(move[3] * 60, first.getY(), 0);
	}

	@Test
	public void aSwapThatMakesNoLineBouncesBack() {
		final Player player = playLevel(2);
		final Sprite choose = player.field("choose");
		player.tap(Board.x(2), Board.y(4));
		// Level 2 has a hole at column 2, row 4.
		assertFalse("a hole takes no tap", choose.isVisible());

		// clone on an int[][] copies only the outer array, so each column is cloned too. Without
		// that, before would follow the live board.
		final int[][] before = board(player).clone();
		for (int i = 0; i < 8; i++) {
			before[i] = before[i].clone();
		}
		// min = max = 0 picks the first swap that clears nothing.
		final int[] move = Board.findMove(before, 0, 0);
		final Animal first = animalAt(move[0], move[1]);
		Board.play(player, move);
		assertFalse(player.<Boolean>field("TouchOpen"));
		player.idle(0.5);
		assertTrue(player.<Boolean>field("TouchOpen"));
		assertEquals(move[0] * 60 + 160, first.getX(), 0);
		assertEquals(move[1] * 60, first.getY(), 0);
		assertEquals(move[0], first.getmCol());
		for (int i = 0; i < 8; i++) {
			for (int j = 0; j < 8; j++) {
				assertEquals(before[i][j], board(player)[i][j]);
			}
		}
		// Level 2 starts with 15 steps, and a swap that bounces back spends none.
		assertEquals("no step spent", 15, (int) player.<Integer>field("targetStep"));
	}

	@Test
	public void linesClearScoreAndTheBoardRefillsPastHoles() {
		final Player player = playLevel(2);
		Board.play(player, Board.findMove(board(player), 3, 3));
		Board.settle(player);
		final int[][] board = board(player);
		assertTrue(score(player) >= 75);
		assertEquals(0, score(player) % 25);
		assertFalse(Board.hasLine(board));
		assertEquals(-2, board[2][4]);
		assertEquals(-2, board[5][3]);
		assertEquals(-2, board[5][4]);
		// The count is 64 cells less the three holes. Every other cell holds exactly one visible
		// animal whose kind matches the board and whose sprite sits on its cell: left edge col *
		// 60 + 160, top row * 60.
		assertEquals(61, Main.useAnimal.size());
		for (final Animal animal : Main.useAnimal) {
			assertTrue(animal.isVisible());
			assertEquals(board[animal.getmCol()][animal.getmRow()], animal.getmFristAttrbi());
			assertEquals(animal.getmCol() * 60 + 160, animal.getX(), 0);
			assertEquals(animal.getmRow() * 60, animal.getY(), 0);
		}
		assertEquals(14, (int) player.<Integer>field("targetStep"));
	}

	@Test
	public void fourInALineMakesASpecialThatFiresItsRow() {
		final Player player = playLevel(2);
		final int[] move = Board.findMove(board(player), 4, 4);
		// Taken before the swap, special is the animal that moves from the first cell of the
		// four-cell move.
		final Animal special = animalAt(move[0], move[1]);
		Board.play(player, move);
		player.idle(0.3);
		assertEquals("a column of four makes a row special", 1, special.getmSecondAttrbi());
		assertTrue(special.getChildS().isVisible());
		// The random refill may line up the special's kind and fire it before the board settles:
		// its row is counted from here on, whoever fires it.
		final int before = score(player);
		Board.settle(player);

		final IAPListener listener = player.field("mListener");
		final HashMap<String, String> order = new HashMap<String, String>();
		order.put("Paycode", "30000834112503");
		// Reports billing result 1001 straight to the game's listener, then taps 748,145 and then
		// the special's cell.
		listener.onBillingFinish(1001, order);
		player.tap(748, 145);
		player.idle(0.1);
		final int row = special.getmRow();
		player.tap(Board.x(special.getmCol()), Board.y(row));
		player.idle(0.1);
		assertFalse("the row special is used up", special.getmSecondAttrbi() > 0);
		assertTrue("its light flashes", Main.useVh.size() + Main.VhToReuse.size() > 0);
		Board.settle(player);
		int holes = 0;
		for (int col = 0; col < 8; col++) {
			holes += board(player)[col][row] == -2 ? 1 : 0;
		}
		// With no holes in the row, the gain must reach 2500 + 25 * 7 = 2675, and each hole lowers
		// the bound by 25.
		assertTrue(score(player) - before >= 2500 + 25 * (7 - holes));
	}

	@Test
	public void stepsAndGlassCountDown() {
		final Player player = playLevel(2);
		final int[][] glasses = player.field("glasses");
		int[] move = null;
		// Keeps the last candidate, in moves order, that clears at least one cell with glass left
		// on it.
		for (final int[] candidate : Board.moves(board(player))) {
			for (final int cell : Board.cleared(board(player), candidate)) {
				if (glasses[cell / 8][cell % 8] > 0) {
					move = candidate;
				}
			}
		}
		assertEquals(4, (int) player.<Integer>field("targetGlass"));
		Board.play(player, move);
		Board.settle(player);
		assertTrue(player.<Integer>field("targetGlass") < 4);
		assertEquals(14, (int) player.<Integer>field("targetStep"));
		int glass = 0;
		for (final int[] column : glasses) {
			for (final int cell : column) {
				glass += cell > 0 ? 1 : 0;
			}
		}
		assertEquals((int) player.<Integer>field("targetGlass"), glass);
		assertEquals(glass, MapTest.shown(player.field("glassBatch")).size());
	}

	@Test
	public void animalTargetsCountDownByKind() {
		final Player player = playLevel(3);
		int[] move = null;
		int[] cleared = null;
		for (final int[] candidate : Board.moves(board(player))) {
			final int[] kinds = new int[7];
			final int a = candidate[0] * 8 + candidate[1], b = candidate[2] * 8 + candidate[3];
			for (final int cell : Board.cleared(board(player), candidate)) {
				// cleared reports positions after the swap, so a swapped cell holds the animal
				// from the other cell. For the swap of 19 and 27, cell 27 is counted by the kind
				// at 19 on the unswapped board.
				final int from = cell == a ? b : cell == b ? a : cell;
				kinds[board(player)[from / 8][from % 8]]++;
			}
			// Keeps the last move that clears exactly three animals of kinds 0 to 2 and none of
			// kinds 3 or 4.
			if (kinds[0] + kinds[1] + kinds[2] == 3 && kinds[3] + kinds[4] == 0) {
				move = candidate;
				cleared = kinds;
			}
		}
		Board.play(player, move);
		player.idle(0.45);
		for (int kind = 0; kind < 3; kind++) {
			assertEquals(Math.max(0, 3 - cleared[kind]), (int) player.<Integer>field("targetAnimal" + kind));
		}
		assertEquals(19, (int) player.<Integer>field("targetStep"));
	}

	@Test
	public void timeCountsDownAndTheRedWarningFlashes() {
		final Player player = playLevel(1);
		final Sprite red = player.field("red");
		player.idle(3.05);
		// Level 1 runs a 60 s clock: 3.05 s in, it reads 57.
		assertEquals(57, (int) player.<Integer>field("targetTime"));
		assertFalse(red.isVisible());
		player.idle(53.5);
		assertEquals(4, (int) player.<Integer>field("targetTime"));
		assertTrue(red.isVisible());
	}

	/** Taps the middle of a result panel button wherever the panel now rests. */
	static void tapButton(final Player player, final String name) {
		final Sprite button = player.field(name);
		// The result panel slides into place, so the button's middle is converted from local to
		// scene coordinates at the time of the tap.
		final float[] middle = button.convertLocalToSceneCoordinates(button.getWidth() / 2, button.getHeight() / 2);
		player.tap(middle[0], middle[1]);
	}

	/** Plays the first move that clears a kind still wanted (any kind when none is), until the end. */
	static void playToTheEnd(final Player player, final int wantedScore) {
		// Plays at most 40 rounds, each waiting for the board to settle first. The loop stops as
		// soon as the level leaves STATE 3 or the score reaches wantedScore, and the level's own
		// end is then awaited.
		for (int i = 0; i < 40 && Main.STATE == 3; i++) {
			Board.settle(player);
			if (Main.STATE != 3 || score(player) >= wantedScore) {
				break;
			}
			// The fallback is the first move clearing 3 to 64 cells. The loop below replaces it
			// with the last candidate that clears a cell whose kind, read on the unswapped board,
			// is below 3 and still has targetAnimal left.
			int[] move = Board.findMove(board(player), 3, 64);
			for (final int[] candidate : Board.moves(board(player))) {
				for (final int cell : Board.cleared(board(player), candidate)) {
					final int kind = board(player)[cell / 8][cell % 8];
					if (kind < 3 && player.<Integer>field("targetAnimal" + kind) > 0) {
						move = candidate;
					}
				}
			}
			if (move == null) {
				player.idle(0.6);
			} else {
				Board.play(player, move);
			}
		}
		final Sprite panel = player.field("succBackround");
		// Waits up to 800 * 0.1 = 80 s for the result panel, then 1 s more before expecting STATE
		// 5.
		for (int i = 0; i < 800 && !panel.isVisible(); i++) {
			player.idle(0.1);
		}
		player.idle(1);
		assertEquals(5, Main.STATE);
	}

	@Test
	public void idleTimeShowsHintsAndPlaysIdleAnimals() {
		final Player player = playLevel(1);
		player.idle(2.6);
		int playing = 0;
		for (final Animal animal : Main.useAnimal) {
			// An idle animal is one scaled to 1.1 with its animation running.
			playing += animal.getScaleX() == 1.1f && animal.isAnimationRunning() ? 1 : 0;
		}
		assertEquals(1, playing);
		assertTrue(Main.useTips.isEmpty());
		player.idle(2.6);
		assertTrue(Main.useTips.size() >= 3);
		for (final Tips tip : Main.useTips) {
			assertTrue(tip.isVisible());
			// Every hint sits on the cell grid: x less 160 is a multiple of 60, and y divided by
			// 60 gives the row read below.
			assertEquals(0, (tip.getX() - 160) % 60, 0);
		}
		final int[] tip = { (int) (Main.useTips.get(0).getX() - 160) / 60, (int) Main.useTips.get(0).getY() / 60 };
		player.tap(Board.x(tip[0]), Board.y(tip[1]));
		assertTrue("a tap takes the hints away", Main.useTips.isEmpty());
	}

	@Test
	public void aLostLevelShowsTheResultWithoutNext() {
		final Player player = playLevel(1);
		// 61 s outlasts level 1's 60 s clock, so the level is lost.
		player.idle(61);
		assertEquals(5, Main.STATE);
		player.idle(0.7);
		final Sprite panel = player.field("succBackround");
		assertTrue(panel.isVisible());
		assertEquals(120, panel.getY(), 0.01);
		assertTrue(touchableOnHud(player, player.field("succ_restart")));
		assertTrue(touchableOnHud(player, player.field("succ_backlevel")));
		assertFalse(((Sprite) player.field("succ_nextPoint")).isVisible());
		assertFalse(touchableOnHud(player, player.field("succ_nextPoint")));
		assertEquals(0, MapTest.shown(Player.field(Main.class, "gameThisScoreBatch")).get(0)[0], 0);
		// A value of 0 means level 2 stays locked and level 1 earns no star.
		assertEquals(0, player.main.getValue("level", 2));
		assertEquals(0, player.main.getValue("star", 1));
	}

	@Test
	public void aWonLevelSavesScoreAndStarsUnlocksTheNextAndNextPlaysIt() {
		final Player player = playLevel(1);
		playToTheEnd(player, 450);
		final int score = score(player);
		assertTrue(score >= 300);
		assertTrue(((Sprite) player.field("succ_nextPoint")).isVisible());
		assertEquals(1, player.main.getValue("level", 2));
		assertEquals(score, player.main.getValue("score", 1));
		// 600 or more earns 3 stars, 450 or more earns 2, and anything else earns 1, so 475 gives
		// 2.
		assertEquals(score >= 600 ? 3 : score >= 450 ? 2 : 1, player.main.getValue("star", 1));

		tapButton(player, "succ_nextPoint");
		player.idle(3.5);
		assertEquals(3, Main.STATE);
		assertEquals(0, score(player));
		assertEquals(15, (int) player.<Integer>field("targetStep"));
		assertEquals(61, Main.useAnimal.size());
	}

	@Test
	public void resultButtonsRestartGoBackToTheMapOrAskForThePurchase() {
		Player player = playLevel(1);
		// Allows 61 s to lose, plus 0.7 s for the panel to come to rest so its buttons can be hit.
		player.idle(61.7);
		tapButton(player, "succ_restart");
		player.idle(3.5);
		assertEquals(3, Main.STATE);
		assertEquals(60, (int) player.<Integer>field("targetTime"));
		assertEquals(64, Main.useAnimal.size());
		assertEquals(1, board(player)[0][0]);
		player.idle(61.7);
		tapButton(player, "succ_backlevel");
		player.idle(1);
		assertEquals(1, Main.STATE);
		assertTrue(Main.useAnimal.isEmpty());

		MapTest.unlockLevels("_1_1_1");
		player = chooseLevel(player.restart(), 3);
		// With Integer.MAX_VALUE the score never stops the loop, so level 3 is played until it
		// ends by itself.
		playToTheEnd(player, Integer.MAX_VALUE);
		assertEquals(1, player.main.getValue("level", 4));
		tapButton(player, "succ_nextPoint");
		player.idle(0.5);
		assertEquals("level 4 is behind the purchase", 8, Main.STATE);
		// 480,325 closes the purchase prompt and returns to the result state.
		player.tap(480, 325);
		assertEquals(5, Main.STATE);
	}

	@Test
	public void backKeyPausesTheLevelAndItsMenuWorks() {
		final Player player = playLevel(1);
		player.back();
		assertEquals(4, Main.STATE);
		assertTrue(touchableOnHud(player, player.field("gameResume")));
		final int time = player.field("targetTime");
		player.idle(3);
		assertEquals("the clock stops", time, (int) player.<Integer>field("targetTime"));
		// 277,139 turns sound off from the pause menu, and 377,119 resumes.
		player.tap(277, 139);
		player.idle(0.4);
		assertEquals("0", MenuTest.saved(player, "voices"));
		player.tap(377, 119);
		player.idle(0.5);
		assertEquals(3, Main.STATE);
		assertFalse(((Sprite) player.field("gameResume")).isVisible());
		player.idle(2);
		assertTrue(player.<Integer>field("targetTime") < time);

		player.back();
		// 377,213 restarts the level with a fresh clock and the same opening board. Below, 377,312
		// leaves for the map.
		player.tap(377, 213);
		player.idle(3);
		assertEquals(3, Main.STATE);
		assertTrue(player.<Integer>field("targetTime") >= 59);
		assertEquals(1, board(player)[0][0]);

		player.back();
		player.tap(377, 312);
		player.idle(0.5);
		assertEquals(1, Main.STATE);
		assertTrue(Main.useAnimal.isEmpty());
	}
}
