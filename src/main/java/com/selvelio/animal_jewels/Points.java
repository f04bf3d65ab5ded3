/*
 * This is a plain holder with no behaviour beyond getters and setters. col and Attrbi are public
 * and can be written directly, while row is fixed by the three-argument constructor and has no
 * setter. The no-argument constructor leaves every number zero and open false.
 */
package com.selvelio.animal_jewels;

/**
 * A board cell (col, row) with an attribute, or a pixel point (x, y) on a path or the level map.
 * Kept in sets by identity.
 */
public class Points {
	public int col;
	private int row;
	public int Attrbi;
	private int x;
	private int y;
	private boolean open;

	public Points() {
	}

	public Points(int col, int row, int attrbi) {
		this.col = col;
		this.row = row;
		this.Attrbi = attrbi;
	}

	public int getCol() {
		return col;
	}

	public int getRow() {
		return row;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getAttrbi() {
		return Attrbi;
	}

	public void setAttrbi(int attrbi) {
		this.Attrbi = attrbi;
	}

	public boolean getOpen() {
		return open;
	}

	public void setOpen(boolean open) {
		this.open = open;
	}
}
