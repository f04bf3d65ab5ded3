/*
 * A test-side model of the 8x8 grid read from Main's Jewels field, indexed [col][row]. Negative
 * values are holes or cells in motion and never form lines. moves lists candidate swaps, cleared
 * tries one on a copy, and findMove and hasLine search with it. play and settle drive the running
 * game through a Player, using 60 px cells.
 */
package com.selvelio.animal_jewels;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Reads a board as the player sees it: which swaps of neighbours make a line, and what clears. */
public class Board {

	/** The cells (col * 8 + row) that swapping a with b clears, empty when no line forms. */
	static Set<Integer> cleared(final int[][] board, final int[] move) {
		// Each column is copied, so the trial swap never touches the array the caller passed.
		final int[][] b = new int[8][];
		for (int i = 0; i < 8; i++) {
			b[i] = board[i].clone();
		}
		final int t = b[move[0]][move[1]];
		b[move[0]][move[1]] = b[move[2]][move[3]];
		b[move[2]][move[3]] = t;
		final Set<Integer> out = new HashSet<Integer>();
		// Both swapped cells are checked. The start cell is added by both walks in each direction,
		// and the sets absorb the duplicate. Example: value 1 at cols 2, 3 and 4 of row 5 after
		// the swap gives row = {21, 29, 37}, size 3, so all three clear.
		for (int k = 0; k < 4; k += 2) {
			final int x = move[k], y = move[k + 1], v = b[x][y];
			final Set<Integer> row = new HashSet<Integer>(), col = new HashSet<Integer>();
			for (int i = x; i >= 0 && b[i][y] == v; i--) row.add(i * 8 + y);
			for (int i = x; i < 8 && b[i][y] == v; i++) row.add(i * 8 + y);
			for (int j = y; j >= 0 && b[x][j] == v; j--) col.add(x * 8 + j);
			for (int j = y; j < 8 && b[x][j] == v; j++) col.add(x * 8 + j);
			if (v >= 0 && row.size() >= 3) out.addAll(row);
			if (v >= 0 && col.size() >= 3) out.addAll(col);
		}
		return out;
	}

	/** Every swap of two neighbouring animals. */
	static List<int[]> moves(final int[][] board) {
		final List<int[]> moves = new ArrayList<int[]>();
		for (int x = 0; x < 8; x++) {
			for (int y = 0; y < 8; y++) {
				// Only the right and lower neighbours are tried, so each adjacent pair appears
				// once. A pair with a negative cell is skipped.
				for (final int[] to : new int[][] { { x + 1, y }, { x, y + 1 } }) {
					if (to[0] < 8 && to[1] < 8 && board[x][y] >= 0 && board[to[0]][to[1]] >= 0) {
						moves.add(new int[] { x, y, to[0], to[1] });
					}
				}
			}
		}
		return moves;
	}

	/** The first swap of neighbours that clears at least min and at most max cells, or null. */
	static int[] findMove(final int[][] board, final int min, final int max) {
		for (final int[] move : moves(board)) {
			final int n = cleared(board, move).size();
			if (n >= min && n <= max) {
				return move;
			}
		}
		return null;
	}

	static boolean hasLine(final int[][] board) {
		for (int x = 0; x < 8; x++) {
			for (int y = 0; y < 8; y++) {
				// Swapping a cell with itself leaves the board unchanged, so this asks whether a
				// line already stands.
				if (cleared(board, new int[] { x, y, x, y }).size() > 0) {
					return true;
				}
			}
		}
		return false;
	}

	static float x(final int col) {
		// Returns the centre of a column in screen pixels. Cells start at x = 160 and are 60 wide,
		// so col 0 maps to 190.
		return col * 60 + 190;
	}

	static float y(final int row) {
		return row * 60 + 30;
	}

	static void play(final Player player, final int[] move) {
		player.tap(x(move[0]), y(move[1]));
		player.tap(x(move[2]), y(move[3]));
	}

	/** Idles until nothing moves, nothing is left to fill and touch is back, or the level ends. */
	static void settle(final Player player) {
		// Allows at most 300 steps of 0.1 s, thirty seconds of looper time, before the test fails.
		for (int i = 0; i < 300; i++) {
			player.idle(0.1);
			if (Main.STATE != 3 || still(player)) {
				return;
			}
		}
		throw new AssertionError("The board did not settle");
	}

	static boolean still(final Player player) {
		final int[][] board = player.field("Jewels");
		for (final int[] column : board) {
			for (final int cell : column) {
				if (cell == -1 || cell == -4) {
					return false;
				}
			}
		}
		return Player.<Boolean>field(player.main, "TouchOpen") && Main.checkUseAnimal() && Main.useBoom.isEmpty();
	}
}
