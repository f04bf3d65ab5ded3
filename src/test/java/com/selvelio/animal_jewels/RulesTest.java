/*
 * Checks the board rules by calling Main's private methods directly, through reflection, on a
 * level GameTest has set up. call finds and invokes a method by name, lay puts fresh animals into
 * Main.useAnimal, and specialList reports which of Main's four special-building lists holds an
 * animal. Tests that fake a cleared cell do two things that must agree: the animal moves from
 * useAnimal to animalToReuse and its board entry becomes -1. Board.settle follows a fill so the
 * drops finish before positions are checked.
 */
package com.selvelio.animal_jewels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Set;

import org.andengine.entity.scene.Scene;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The rules that play rests on, checked on a level as the game set it up. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class RulesTest {

	/**
	 * Matches on name and argument count only, among the class's own declared methods: inherited
	 * ones are not found, and of two same-count overloads whichever reflection lists first wins.
	 * An exception thrown inside the method arrives wrapped in an AssertionError, as does a
	 * missing method.
	 */
	@SuppressWarnings("unchecked")
	static <T> T call(final Object object, final String name, final Object... args) {
		for (final Method method : object.getClass().getDeclaredMethods()) {
			if (method.getName().equals(name) && method.getParameterCount() == args.length) {
				try {
					method.setAccessible(true);
					return (T) method.invoke(object, args);
				} catch (final ReflectiveOperationException e) {
					throw new AssertionError(e);
				}
			}
		}
		throw new AssertionError("No method " + name);
	}

	/** Puts animals of the given kinds on the given cells of an emptied board. */
	static Animal[] lay(final Player player, final int kind, final int... cells) {
		final Scene scene = player.field("mScene");
		// cells holds pairs of board positions, so an odd count drops its last number; each pair
		// becomes one 60 by 60 animal of the given kind.
		final Animal[] animals = new Animal[cells.length / 2];
		for (int i = 0; i < animals.length; i++) {
			animals[i] = new Animal(cells[2 * i], cells[2 * i + 1], 60, 60, new TiledTextureRegion(60, 60, 20),
					new VertexBufferObjectManager(), kind, -1, scene);
			// Only useAnimal is updated; the board array is left as it was.
			Main.useAnimal.add(animals[i]);
		}
		return animals;
	}

	static String specialList(final Player player, final Animal animal) {
		// The lists are searched in this order and the first that holds the animal is returned, or
		// "none" if no list does.
		for (final String list : new String[] { "lrBoom", "udBoom", "allBoom", "jewelsBoom" }) {
			if (Player.<List<?>>field(player.main, list).contains(animal)) {
				return list;
			}
		}
		return "none";
	}

	@Test
	public void checkClearFindsLinesOfThreeAndMarksWhichSpecialALineMakes() {
		final Player player = GameTest.playLevel(1);
		// Each case is the expected number cleared, then the cells of a kind-1 line; checkClear
		// starts from the first cell. In the cross, (1,1) comes first and with its four neighbours
		// makes 5.
		final int[][] cases = {
				{ 3, 0, 0, 1, 0, 2, 0 }, // a row of three
				{ 0, 0, 0, 1, 0 }, // two alike
				{ 4, 0, 0, 1, 0, 2, 0, 3, 0 }, // a row of four
				{ 4, 0, 0, 0, 1, 0, 2, 0, 3 }, // a column of four
				{ 5, 1, 1, 0, 1, 2, 1, 1, 0, 1, 2 }, // a cross
				{ 5, 0, 0, 1, 0, 2, 0, 3, 0, 4, 0 } }; // a row of five
		// Expected list per case: a row of four marks udBoom, a column of four lrBoom, the cross
		// allBoom and five in a row jewelsBoom.
		final String[] specials = { "none", "none", "udBoom", "lrBoom", "allBoom", "jewelsBoom" };
		for (int c = 0; c < cases.length; c++) {
			// The animals and the four lists are emptied so no case sees what the one before left.
			Main.useAnimal.clear();
			for (final String list : new String[] { "lrBoom", "udBoom", "allBoom", "jewelsBoom" }) {
				Player.<List<?>>field(player.main, list).clear();
			}
			// Two kind-2 animals away from the line, which must not be counted.
			lay(player, 2, 5, 5, 6, 6);
			final int[] cells = new int[cases[c].length - 1];
			System.arraycopy(cases[c], 1, cells, 0, cells.length);
			final Animal[] line = lay(player, 1, cells);
			final Set<Animal> cleared = call(player.main, "checkClear", line[0]);
			assertEquals("case " + c, cases[c][0], cleared.size());
			assertEquals("case " + c, specials[c], specialList(player, line[0]));
		}
	}

	@Test
	public void anAnimalInTwoBuildListsBecomesTheLaterSpecialAndLeavesBoth() {
		final Player player = GameTest.playLevel(1);
		final Animal animal = GameTest.animalAt(3, 3);
		Main.useAnimal.remove(animal);
		Main.animalToReuse.add(animal);
		GameTest.board(player)[3][3] = -1;
		final List<Animal> rows = player.field("lrBoom");
		final List<Animal> columns = player.field("udBoom");
		rows.add(animal);
		columns.add(animal);
		// Listed in both, the animal ends with second attribute 2 and is removed from both lists.
		assertTrue(RulesTest.<Boolean>call(player.main, "buildSpecialBoom", animal));
		assertEquals(2, animal.getmSecondAttrbi());
		assertFalse(rows.contains(animal) || columns.contains(animal));
	}

	@Test
	public void specialsHitTheirRowColumnOrBlock() {
		final Player player = GameTest.playLevel(1);
		// Kinds 1 and 2 hit the eight animals sharing the special's row or column, itself
		// included; kind 3 hits the 3 by 3 block around (3,3), 9 animals.
		for (int kind = 1; kind <= 3; kind++) {
			for (final Animal animal : Main.useAnimal) {
				animal.Mark = true;
			}
			final Animal special = GameTest.animalAt(3, 3);
			special.setmSecondAttrbi(kind);
			final Set<Animal> hit = call(player.main, "specialNum", special);
			assertEquals(kind == 3 ? 9 : 8, hit.size());
			for (final Animal animal : hit) {
				assertTrue(kind == 1 ? animal.getmRow() == 3 : kind == 2 ? animal.getmCol() == 3
						: Math.abs(animal.getmCol() - 3) <= 1 && Math.abs(animal.getmRow() - 3) <= 1);
			}
		}
	}

	@Test
	public void swappingARowAndAColumnSpecialClearsBoth() {
		final Player player = GameTest.playLevel(1);
		final Animal row = GameTest.animalAt(3, 3);
		final Animal column = GameTest.animalAt(4, 3);
		row.setmSecondAttrbi(1);
		row.setChildS(player.main.useSpecialB(0, 0, 1));
		column.setmSecondAttrbi(2);
		column.setChildS(player.main.useSpecialB(0, 0, 2));
		Board.play(player, new int[] { 3, 3, 4, 3 });
		player.idle(0.25);
		assertEquals(2, Main.useVh.size());
		for (final VhBoomLight flash : Main.useVh) {
			final float[] centre = flash.convertLocalToSceneCoordinates(flash.getWidth() / 2, flash.getHeight() / 2);
			// Cell centres are 60 apart: row 3's centre is y 210 = 3×60+30, and columns 3 and 4
			// centre at x 370 and 430, so the attribute-1 flash sitting at 430 shows the specials
			// swapped.
			assertEquals("the flash stays on its cell", 210, centre[1], 0.01);
			assertEquals("swapped", flash.getmAttrbi() == 1 ? 430 : 370, centre[0], 0.01);
		}
		player.idle(0.05);
		// The two lines cross at one cell, so 8+8−1 = 15 cells clear: the two specials at 2500
		// each and 13 plain ones at 25, 5325 in all.
		assertEquals(2 * 2500 + 13 * 25, GameTest.score(player));
		final int[][] board = GameTest.board(player);
		for (int i = 0; i < 8; i++) {
			assertEquals(-1, board[i][3]);
			assertEquals(-1, board[4][i]);
		}
	}

	@Test
	public void theFillDropsAnimalsPastHolesAndSpawnsNewOnesAbove() {
		final Player player = GameTest.playLevel(2);
		final int[][] board = GameTest.board(player);
		final Animal cleared = GameTest.animalAt(2, 5);
		final Animal above = GameTest.animalAt(2, 3);
		final Animal top = GameTest.animalAt(2, 0);
		Main.useAnimal.remove(cleared);
		Main.animalToReuse.add(cleared);
		board[2][5] = -1;
		call(player.main, "fill1");
		// board[2][4] is still -2 after fill1, and column 2 drops past it: the animal at row 3
		// lands on row 5, the one at row 0 on row 1.
		assertEquals(-2, board[2][4]);
		assertEquals(5, above.getmRow());
		assertEquals(1, top.getmRow());
		assertEquals("the freed animal comes back from above", 0, cleared.getmRow());
		// Reused at row 0 but placed at y -60, one cell height above row 0.
		assertEquals(-60, cleared.getY(), 0);
		Board.settle(player);
		// Settled, the dropped animal sits at y 300, row 5 times 60.
		assertEquals(5 * 60, above.getY(), 0);
		for (final Animal animal : Main.useAnimal) {
			// col*8+row makes one number per cell; 2*8+4 = 20 is the -2 cell, which no animal may
			// take.
			assertNotEquals(animal.getmCol() * 8 + animal.getmRow(), 2 * 8 + 4);
		}
	}

	@Test
	public void theFillPullsAnimalsDiagonallyPastBlocks() {
		final Player player = GameTest.playLevel(1);
		final int[][] board = GameTest.board(player);
		final Animal upperRight = GameTest.animalAt(1, 0);
		// Each triple is a cell and the value written there once its animal is taken off.
		for (final int[] cell : new int[][] { { 0, 0, -3 }, { 1, 1, -3 }, { 0, 1, -4 }, { 1, 2, -4 } }) {
			final Animal cleared = GameTest.animalAt(cell[0], cell[1]);
			Main.useAnimal.remove(cleared);
			Main.animalToReuse.add(cleared);
			board[cell[0]][cell[1]] = cell[2];
		}
		call(player.main, "fill4");
		// fill4 moves the animal from (1,0) to (1,2), while board[0][1] keeps -4 until settling
		// fills it with a kind of 0 or more.
		assertEquals(1, upperRight.getmCol());
		assertEquals(2, upperRight.getmRow());
		assertEquals("waits for the refill above", -4, board[0][1]);
		Board.settle(player);
		assertTrue(board[0][1] >= 0);
	}

	@Test
	public void starsFollowTheScoreBandsAndSavedRecordsOnlyRise() {
		final Player player = GameTest.playLevel(1);
		// Score and expected stars: 449 gives 1, 450 gives 2, 600 gives 3, and a later 300 still
		// reads 3 because the saved stars only rise.
		final int[][] bands = { { 449, 1 }, { 450, 2 }, { 600, 3 }, { 300, 3 } };
		for (final int[] band : bands) {
			Player.setField(player.main, "gameScore", band[0]);
			Player.setField(player.main, "SuccessOpen", true);
			call(player.main, "checkPass", true);
			assertEquals(band[1], player.main.getValue("star", 1));
		}
		// The saved best score stays 600 after the lower 300, level 2's saved value is 1, and
		// getValue with 0 gives -1.
		assertEquals(600, player.main.getValue("score", 1));
		assertEquals(1, player.main.getValue("level", 2));
		assertEquals("levels count from 1", -1, player.main.getValue("star", 0));
	}

	@Test
	public void aBoardWithNoMoveGetsASpecialThatFires() {
		final Player player = GameTest.playLevel(1);
		final int[][] board = GameTest.board(player);
		for (final Animal animal : Main.useAnimal) {
			// (col+row)%5 makes each diagonal one kind, so neighbours along a row or column always
			// differ, e.g. (0,0)=0, (1,0)=1, (0,1)=1, and findMove finds no swap.
			final int kind = (animal.getmCol() + animal.getmRow()) % 5;
			animal.setmFristAttrbi(kind);
			board[animal.getmCol()][animal.getmRow()] = kind;
		}
		assertFalse(Board.hasLine(board));
		assertEquals(null, Board.findMove(board, 3, 64));
		// Given 0.6 s the game puts a special on the board and it fires; settled, it scores at
		// least 2500 for the special plus 7 × 25 for the rest of its row or column, 2675.
		player.idle(0.6);
		Board.settle(player);
		assertTrue(GameTest.score(player) >= 2500 + 7 * 25);
	}
}
