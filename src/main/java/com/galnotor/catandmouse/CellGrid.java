/*
 * Builds twelve cells in bands just outside the board, three per side, and hands out random groups
 * of them as targets for each game stage. layoutCells must run first: it creates the cells from
 * the board geometry, then fills the flat list, the crossed and edged pair lists and finally the
 * combined list, which copies references from the other two. Until then the lists are empty, so
 * the pickers throw from Random.nextInt(0) and pickRandomCell returns null. Picks share one Random
 * and return the grid's own Cell objects, so state set on a returned cell stays visible in later
 * picks.
 */
package com.galnotor.catandmouse;

import android.content.Context;
import android.graphics.Rect;

import java.util.Random;
import java.util.Vector;

/**
 * @brief Class represents grid of cells.
 * <br>
 */
public class CellGrid {
	private Random random = new Random();
	
	/**
	 * Null until layoutCells; right cells get edge 11, left 12, top 13 and bottom 14, with index 4
	 * to 6 on the sides and 1 to 3 on top and bottom.
	 */
	private Cell rightTop = null;
	private Cell rightMiddle = null;
	private Cell rightBottom = null;
	private Cell leftTop = null;
	private Cell leftMiddle = null;
	private Cell leftBottom = null;
	private Cell topLeft = null;
	private Cell topMiddle = null;
	private Cell topRight = null;
	private Cell bottomLeft = null;
	private Cell bottomMiddle = null;
	private Cell bottomRight = null;
	
	private Vector<Cell> cells = new Vector<Cell>();
	/**
	 * Pairs of cells on opposite sides, with the two middle pairs held twice, giving eight
	 * entries.
	 */
	private Vector<Vector<Cell>> crossed = new Vector<Vector<Cell>>();
	private Vector<Vector<Cell>> edged = new Vector<Vector<Cell>>();
	/**
	 * The eight crossed entries followed by the eight edged ones, sixteen in all.
	 */
	private Vector<Vector<Cell>> all = new Vector<Vector<Cell>>();

	public CellGrid() { }
	
	public void layoutCells(Context context, int lx, int ly, int dx,
			int width, int height) {
		// size of cells
		int t0 = (int) (width * 0.019f);
		// Example: width 1080 and height 1920 give cell sizes 20 and 26 after truncation.
		int t1 = (int) (height * 0.014f);
		
		// trigger length
		int tt = (int) (dx * 0.5f);
		// Each trigger is half a slot dx long and reaches 1.5 dx outward from the board edge, and
		// tot centres it in its slot. Example: dx 200 gives tt 100, tm 300 and tot 50, so rightTop
		// spans y from ly + 50 to ly + 150 and rightMiddle from ly + 250 to ly + 350.
		int tm = (int) (dx * 1.5f);
		
		// trigger offset
		int tot = (int) ((dx - tt) / 2f);
		
		// cell left-right
		rightTop = new Cell(new Rect(width,
				ly + tot, width + tm, ly + tot + tt), t0, 
				11, 4, 0.4f);
		rightMiddle = new Cell(new Rect(width, ly + tot + dx, width + tm, ly + tot + tt + dx),
				t0, 11, 5, 0.4f);
		rightBottom = new Cell(new Rect(width, ly + tot + 2 * dx, width + tm, ly + tot + tt + 2 * dx),
				t0, 11, 6, 0.4f);
		leftTop = new Cell(new Rect(-tm, ly + tot, 0, ly + tot + tt),
				t0, 12, 4, 0.6f);
		leftMiddle = new Cell(new Rect(-tm, ly + tot + dx, 0, ly + tot + tt + dx),
				t0, 12, 5, 0.6f);
		leftBottom = new Cell(new Rect(-tm, ly + tot + 2 * dx, 0, ly + tot + tt + 2 * dx),
				t0, 12, 6, 0.6f);
		
		// cell top-bottom
		topLeft = new Cell(new Rect(lx + tot, height, lx + tot + tt, height + tm),
				t1, 13, 1, 0.4f);
		// Cells named top occupy y from height to height + tm, and those named bottom y from -tm
		// to 0, both outside the 0 to height range.
		topMiddle = new Cell(new Rect(lx + tot + dx, height, lx + tt + tot + dx, height + tm),
				t1, 13, 2, 0.4f);
		topRight = new Cell(new Rect(lx + 2 * dx + tot, height, lx + 2 * dx + tot + tt, height + tm),
				t1, 13, 3, 0.4f);
		bottomLeft = new Cell(new Rect(lx + tot, -tm, lx + tot + tt, 0),
				t1, 14, 1, 0.6f);
		bottomMiddle = new Cell(new Rect(lx + dx + tot, -tm, lx + dx + tot + tt, 0),
				t1, 14, 2, 0.6f);
		bottomRight = new Cell(new Rect(lx + 2 * dx + tot, -tm, lx + 2 * dx + tot + tt, 0),
				t1, 14, 3, 0.6f);

		fillCells();
		buildCrossPairs();
		buildEdgePairs();
		buildAllPairs();
	}
	
	private void fillCells() {
		cells.clear();

		cells.add(rightTop);
		cells.add(rightMiddle);
		cells.add(rightBottom);
		cells.add(leftTop);
		cells.add(leftMiddle);
		cells.add(leftBottom);
		
		cells.add(topLeft);
		cells.add(topMiddle);
		cells.add(topRight);
		cells.add(bottomLeft);
		cells.add(bottomMiddle);
		cells.add(bottomRight);			
	}
	
	private void buildAllPairs() {
		all.clear();
		
		// crossed pairs
		for (int i = 0; i < crossed.size(); i++) {
			all.add(crossed.get(i));
		}
		
		// edged pairs
		for (int i = 0; i < edged.size(); i++) {
			all.add(edged.get(i));
		}
	}
	
	private void buildEdgePairs() {
		edged.clear();
		Vector<Cell> pair;
		
		pair = new Vector<Cell>();
		pair.add(bottomLeft);
		pair.add(bottomMiddle);
		edged.add(pair);
		
		pair = new Vector<Cell>();
		pair.add(bottomMiddle);
		pair.add(bottomRight);
		edged.add(pair);

		pair = new Vector<Cell>();
		pair.add(topLeft);
		pair.add(topMiddle);
		edged.add(pair);
	
		pair = new Vector<Cell>();
		pair.add(topMiddle);
		pair.add(topRight);
		edged.add(pair);
		
		pair = new Vector<Cell>();
		pair.add(rightTop);
		pair.add(rightMiddle);
		edged.add(pair);
		
		pair = new Vector<Cell>();
		pair.add(rightMiddle);
		pair.add(rightBottom);
		edged.add(pair);

		pair = new Vector<Cell>();
		pair.add(leftTop);
		pair.add(leftMiddle);
		edged.add(pair);
		
		pair = new Vector<Cell>();
		pair.add(leftMiddle);
		pair.add(leftBottom);
		edged.add(pair);
	}
	
	private void buildCrossPairs() {
		crossed.clear();
		Vector<Cell> pair;
		
		pair = new Vector<Cell>();
		pair.add(rightBottom);
		pair.add(leftTop);
		crossed.add(pair);
		
		pair = new Vector<Cell>();
		pair.add(rightTop);
		pair.add(leftBottom);
		crossed.add(pair);

		Vector<Cell> verticalPair = new Vector<Cell>();
		verticalPair.add(topMiddle);
		verticalPair.add(bottomMiddle);
		crossed.add(verticalPair);
	
		Vector<Cell> horizontalPair = new Vector<Cell>();
		horizontalPair.add(rightMiddle);
		horizontalPair.add(leftMiddle);
		crossed.add(horizontalPair);
		
		pair = new Vector<Cell>();
		pair.add(topRight);
		pair.add(bottomLeft);
		crossed.add(pair);
		
		pair = new Vector<Cell>();
		pair.add(topLeft);
		pair.add(bottomRight);
		crossed.add(pair);

		// the two middle pairs are added a second time, so they come up more often
		crossed.add(verticalPair);
		crossed.add(horizontalPair);
	}
	
	/**
	 * Stage 1 gives one cell and 5 gives a cell plus another. Stages 2, 3/6 and 4/7 return a stored
	 * pair directly, so changing the result changes the grid. Stages 8, 9 and any other value give
	 * a crossed pair plus a third cell.
	 */
	public Vector<Cell> pickTargets(int stage) {
		switch (stage) {
		case 1:	return pickOneCell();
		// Drawing from crossed directly, each middle pair comes up 2 times in 8 and each diagonal
		// pair 1 in 8.
		case 2:	return crossed.get(random.nextInt(crossed.size()));
		case 3:	return pickEdgePair();
		case 4:	return pickAllPair();
		case 5:	return pickSingleCell();
		case 6:	return pickEdgePair();
		case 7:	return pickAllPair();
		case 8:	return pickCrossPair();
		case 9:	return pickCrossPair();
		}
		return pickCrossPair();
	}
	
	private Vector<Cell> pickCrossPair() {
		Vector<Cell> targets = new Vector<Cell>();
		Vector<Cell> crossPair;
		Cell c1, c2, loser;
		crossPair = crossed.get(random.nextInt(crossed.size()));
		
		c1 = crossPair.get(0);
		c2 = crossPair.get(1);
		// The third cell comes from the ten cells outside the pair, so the result always holds
		// three different cells.
		loser = pickCellExcluding(c1, c2);
		
		targets.add(c1);
		targets.add(c2);
		targets.add(loser);
		
		return targets;		
	}
	
	private Vector<Cell> pickEdgePair() {
		return edged.get(random.nextInt(edged.size()));
	}

	private Vector<Cell> pickAllPair() {
		return all.get(random.nextInt(all.size()));
	}

	private Vector<Cell> pickSingleCell() {
		Vector<Cell> targets = new Vector<Cell>();
		Cell c1, loser;
		c1 = cells.get(random.nextInt(cells.size()));
		// Picked from the other eleven cells, so the two returned cells always differ.
		loser = pickCellExcludingOne(c1);
		
		targets.add(c1);
		targets.add(loser);
		
		return targets;		
	}
	
	private Cell pickCellExcluding(Cell pic1, Cell pic2) {
		Cell picked;
		Vector<Cell> loosers = new Vector<Cell>();
		for (int i = 0; i < cells.size(); i++) {
			// Cell does not override equals, so this compares references; the pair's cells are the
			// same objects held in cells, so exactly two are dropped.
			if (!cells.get(i).equals(pic1) && !cells.get(i).equals(pic2)) {
				loosers.add(cells.get(i));
			}
		}
		picked = loosers.get(random.nextInt(loosers.size()));
		return picked;		
	}
	
	private Cell pickCellExcludingOne(Cell pic1) {
		Cell picked;
		Vector<Cell> loosers = new Vector<Cell>();
		for (int i = 0; i < cells.size(); i++) {
			if (!cells.get(i).equals(pic1)) {
				loosers.add(cells.get(i));
			}
		}
		picked = loosers.get(random.nextInt(loosers.size()));
		return picked;		
	}

	private Vector<Cell> pickOneCell() {
		Vector<Cell> targets = new Vector<Cell>();
		targets.add(cells.get(random.nextInt(cells.size())));
		return targets;
	}
	
	public Cell pickRandomCell() {
		Cell pickedCell = null;
		// nextInt(6) yields 0 to 5, so each of the six top and bottom cells is equally likely and
		// the default branch is never taken; side cells are never returned.
		int select = random.nextInt(6);
		switch (select)
		{
		case 0: pickedCell = topLeft; break;
		case 1: pickedCell = topMiddle; break;
		case 2: pickedCell = topRight; break;
		case 3: pickedCell = bottomLeft; break;
		case 4: pickedCell = bottomMiddle; break;
		case 5: pickedCell = bottomRight; break;
		default: pickedCell = topLeft; break;
		}
		return pickedCell;
	}
	
}
