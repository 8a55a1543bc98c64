/*
 * Checks the game's rules on a GameController driven directly, with no screen: each test gets a
 * fresh GameManager and controller, started with its lanes cleared and then ticked by hand. The
 * move test walks the 3x3 board through all nine cells. The lane tests put hand-built Cells into
 * the lanes and count the lanes after each tick. One test calls the private spawnLane by
 * reflection to check cell sizes per stage, and the last two check GameUtils' level and distance
 * helpers.
 */
package com.galnotor.catandmouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;

import com.galnotor.catandmouse.game.GameManager;
import com.galnotor.catandmouse.util.GameUtils;

import java.lang.reflect.Method;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {
	/**
	 * Rebuilt by start, so each test, and each round of the cell-size loop, works on its own
	 * controller.
	 */
	private GameController game;

	/** A started game on a 1000 px view whose board has 300 px cells from (50, 50), with no lanes. */
	@Before
	public void setUp() throws Exception {
		start(300);
	}

	/**
	 * The GameManager singleton is reset first, so that start registers this controller and not
	 * one left by an earlier test. The lanes are cleared after setStarted, so a test sees only the
	 * cells it adds itself.
	 */
	private void start(int cellSize) throws Exception {
		PlayScreenTest.resetGameManager();
		game = new GameController(RuntimeEnvironment.getApplication(), 50, 50, cellSize, 1000, 1000);
		GameManager.getInstance().start(game, new IntOption("Harry", 1));
		game.setStarted(true);
		game.getLanes().clear();
	}

	/**
	 * Only the type is set; types 11 to 14 are the four directions used below.
	 */
	private static MoveEvent move(int type) {
		MoveEvent move = new MoveEvent();
		move.setType(type);
		return move;
	}

	@Test
	public void movesAreRefusedAtEachBoardEdgeAndWhileThePlayerSlides() throws Exception {
		// left, up, right, right, down, down, left, left: through all nine cells
		int[] path = {11, 13, 12, 12, 14, 14, 11, 11};
		// also with cells of 324 px, four whole steps of the player's 81 px
		for (int size : new int[] {300, 324}) {
			start(size);
			for (int step = 0; ; step++) {
				// Cells are numbered 1 to 9, so the 0-based index gives the column as index % 3
				// and the row as index / 3. For example, cell 4 is index 3, which is column 0 and
				// row 1: left (11) is refused, while up and down are allowed.
				int cell = game.getPlayer().getCell() - 1;
				assertEquals(cell % 3 != 0, game.isValidMove(move(11)));
				assertEquals(cell % 3 != 2, game.isValidMove(move(12)));
				assertEquals(cell / 3 != 0, game.isValidMove(move(13)));
				assertEquals(cell / 3 != 2, game.isValidMove(move(14)));
				// The edge checks run once more after the last move, on the cell where the path
				// ends.
				if (step == path.length) {
					break;
				}
				assertTrue(game.isValidMove(move(path[step])));
				game.applyMove(move(path[step]));
				// Right after applyMove the player is still sliding, so every direction must be
				// refused until the ticks have finished the slide.
				for (int direction = 11; direction <= 14; direction++) {
					assertFalse(game.isValidMove(move(direction)));
				}
				// Ten ticks finish the slide for both sizes; 324 px is exactly four steps of 81
				// px.
				for (int tick = 0; tick < 10; tick++) {
					game.tick();
				}
			}
			// Starting from cell 5, the path goes left to 4, up to 1, right to 2 and 3, down to 6
			// and 9, then left to 8 and 7.
			assertEquals(7, game.getPlayer().getCell());
		}
	}

	@Test
	public void aLaneSpawnsOneSuccessorAndLeavesOnlyWhenAllItsCellsHaveLeft() {
		Vector<Vector<Cell>> lanes = game.getLanes();
		Vector<Cell> lane = new Vector<Cell>();
		lane.add(new Cell(new Rect(405, 100, 855, 250), 10, 11, 4, 0.4f)); // spawns left of 400
		lanes.add(lane);
		// After the first tick there is still one lane and after the second there are two, but a
		// third tick adds none: a lane spawns its successor only once.
		game.tick();
		assertEquals(1, lanes.size());
		game.tick();
		assertEquals(2, lanes.size());
		game.tick();
		assertEquals(2, lanes.size());

		lanes.clear();
		Vector<Cell> crossing = new Vector<Cell>();
		crossing.add(new Cell(new Rect(100, -500, 250, -50), 10, 13, 1, 0.4f)); // off the top
		crossing.add(new Cell(new Rect(-400, 100, 50, 250), 10, 11, 4, 0.4f)); // still showing
		// One cell is already off the top and the other is marked inactive but still showing, so
		// the lane must stay until that cell has also left; eight ticks in all are enough here.
		crossing.get(1).setActive(false);
		lanes.add(crossing);
		game.tick();
		assertTrue(lanes.contains(crossing));
		for (int tick = 0; tick < 7; tick++) {
			game.tick();
		}
		assertFalse(lanes.contains(crossing));
		assertEquals(1, lanes.size()); // the board never stays empty: a new lane comes
	}

	@Test
	public void lanesGetFasterWithTheStage() throws Exception {
		// spawnLane is private, so it is called by reflection, with the stage as its int argument.
		Method spawnLane = GameController.class.getDeclaredMethod("spawnLane", int.class);
		spawnLane.setAccessible(true);
		// per stage: the step across, up or down, and across, up or down for the middle cells
		int[][] steps = {{1, 18, 13, 18, 13}, {2, 19, 14, 19, 14}, {5, 21, 16, 21, 16},
				{6, 21, 16, 23, 17}, {8, 21, 16, 21, 16}, {15, 22, 16, 25, 18}};
		// Each row starts with the stage passed to spawnLane, followed by four expected sizes.
		// Each stage is spawned 20 times, and every cell of the spawned lane is checked.
		for (int[] stage : steps) {
			for (int n = 0; n < 20; n++) {
				game.getLanes().clear();
				spawnLane.invoke(game, stage[0]);
				for (Cell cell : game.getLanes().get(0)) {
					boolean across = cell.getEdge() == 11 || cell.getEdge() == 12;
					boolean middle = cell.getIndex() == 2 || cell.getIndex() == 5;
					// The row index is 1 for a cell moving across (edge 11 or 12) and 2 for one
					// moving up or down; 3 and 4 are the same cases for the middle cells at index
					// 2 or 5. For example, in the stage 6 row a middle cell on edge 13 expects
					// stage[4] = 17.
					assertEquals(stage[(middle ? 3 : 1) + (across ? 0 : 1)], cell.getSize());
					if (stage[0] >= 8) {
						// From stage 8 on, the weight is fixed by the edge: 0.3 for odd edges (11,
						// 13) and 0.7 for even ones. The zero delta requires an exact match.
						assertEquals(cell.getEdge() % 2 == 1 ? 0.3f : 0.7f, cell.getWeight(), 0f);
					}
				}
			}
		}
	}

	@Test
	public void levelGoesUpEveryTenCatches() {
		// level = score / 10 + 1 fits all four checks; for example, 25 gives 2 + 1 = 3.
		assertEquals(1, GameUtils.levelForScore(0));
		assertEquals(1, GameUtils.levelForScore(9));
		assertEquals(2, GameUtils.levelForScore(10));
		assertEquals(3, GameUtils.levelForScore(25));
	}

	@Test
	public void isNearRectMeasuresFromTheRectanglesClosestPoint() {
		Rect rect = new Rect(100, 100, 200, 150);
		GameState point = new GameState();
		point.setTargetX(150);
		point.setTargetY(120);
		// A point inside the rectangle is at distance 0, which passes with 1 and fails with 0, so
		// the distance must be strictly below the bound.
		assertTrue(GameUtils.isNearRect(rect, point, 1));
		assertFalse(GameUtils.isNearRect(rect, point, 0));
		point.setTargetX(230); // 30 right and 40 below the corner: 50 away
		point.setTargetY(190);
		// At exactly 50 away the point is refused and at 51 it is accepted, the same strict bound
		// measured from the corner.
		assertFalse(GameUtils.isNearRect(rect, point, 50));
		assertTrue(GameUtils.isNearRect(rect, point, 51));
		point.setTargetX(60); // 40 left of the left side
		point.setTargetY(120);
		// Measured straight out from the left side, 40 px away is near for 41 but not for 40.
		assertTrue(GameUtils.isNearRect(rect, point, 41) && !GameUtils.isNearRect(rect, point, 40));
	}
}
