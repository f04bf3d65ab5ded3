package com.selvelio.animal_jewels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
		MapTest.unlockLevels("_1_1_1_1".substring(0, level * 2));
		final Player player = new Player();
		MapTest.chooseLevel(player, level);
		assertEquals(3, Main.STATE);
		return player;
	}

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
		final int far = (move[0] + 4) % 8;
		player.tap(Board.x(far), Board.y(move[1]));
		assertTrue(choose.isVisible());
		assertEquals(far * 60 + 160, choose.getX(), 0);
		assertEquals(1.0f, animalAt(far, move[1]).getScaleX(), 0);
		player.tap(Board.x(far), Board.y(move[1]));
		assertEquals("the same cell stays selected", far * 60 + 160, choose.getX(), 0);

		final Animal first = animalAt(move[0], move[1]);
		final Animal second = animalAt(move[2], move[3]);
		player.tap(Board.x(move[0]), Board.y(move[1]));
		assertEquals(0.9f, animalAt(far, move[1]).getScaleX(), 0);
		assertEquals(move[0] * 60 + 160, choose.getX(), 0);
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
		assertFalse("a hole takes no tap", choose.isVisible());

		final int[][] before = board(player).clone();
		for (int i = 0; i < 8; i++) {
			before[i] = before[i].clone();
		}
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
		Board.play(player, move);
		Board.settle(player);
		Animal special = null;
		for (final Animal animal : Main.useAnimal) {
			if (animal.getmSecondAttrbi() > 0) {
				special = animal;
			}
		}
		assertNotNull(special);
		assertEquals("a column of four makes a row special", 1, special.getmSecondAttrbi());
		assertTrue(special.getChildS().isVisible());

		final IAPListener listener = player.field("mListener");
		final HashMap<String, String> order = new HashMap<String, String>();
		order.put("Paycode", "30000834112503");
		listener.onBillingFinish(1001, order);
		player.tap(748, 145);
		player.idle(0.1);
		final int before = score(player);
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
		assertTrue(score(player) - before >= 2500 + 25 * (7 - holes));
	}

	@Test
	public void stepsAndGlassCountDown() {
		final Player player = playLevel(2);
		final int[][] glasses = player.field("glasses");
		int[] move = null;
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
				final int from = cell == a ? b : cell == b ? a : cell;
				kinds[board(player)[from / 8][from % 8]]++;
			}
			if (kinds[0] + kinds[1] + kinds[2] == 3 && kinds[3] + kinds[4] == 0) {
				move = candidate;
				cleared = kinds;
			}
		}
		Board.play(player, move);
		Board.settle(player);
		for (int kind = 0; kind < 3; kind++) {
			final int left = player.<Integer>field("targetAnimal" + kind);
			assertTrue(left >= 0);
			assertTrue(left <= 5 - Math.min(5, cleared[kind]));
		}
		assertEquals(19, (int) player.<Integer>field("targetStep"));
	}

	@Test
	public void timeCountsDownAndTheRedWarningFlashes() {
		final Player player = playLevel(1);
		final Sprite red = player.field("red");
		player.idle(3.05);
		assertEquals(57, (int) player.<Integer>field("targetTime"));
		assertFalse(red.isVisible());
		player.idle(53.5);
		assertEquals(4, (int) player.<Integer>field("targetTime"));
		assertTrue(red.isVisible());
	}
}
