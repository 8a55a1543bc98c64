/*
 * Runs one round on a 3x3 board: the player hops between cells to catch a cheese that is always
 * placed away from them, while lanes of moving cells sweep across the board and report a hit on
 * contact. Input arrives as MoveEvents through isValidMove and applyMove, which only set a target.
 * Each tick then recomputes the stage from the score, steps the player toward that target,
 * advances the cheese animation and, once started, slides the lanes. A hit is not handled in
 * place: it is posted back through GameManager as a flagged MoveEvent, which isWon records in
 * caught. The lane list, the shared dangerRect and playerRect, and the stage and spawnStage pair
 * are read and written across these methods within one tick.
 */
package com.galnotor.catandmouse;

import android.content.Context;
import android.graphics.Rect;
import android.util.Log;

import com.galnotor.catandmouse.game.GameLoop;
import com.galnotor.catandmouse.game.GameManager;
import com.galnotor.catandmouse.game.Level;
import com.galnotor.catandmouse.move.Move;
import com.galnotor.catandmouse.util.GameUtils;

import java.util.Random;
import java.util.Vector;

public class GameController extends GameLoop {
    /**
     * Each inner Vector is one lane: copies of grid cells that move together each tick and are
     * removed together once every one of them has left the board.
     */
    private Vector<Vector<Cell>> lanes = new Vector<Vector<Cell>>();
    private CellGrid grid = null;
    /**
     * Holds the cheese's position, its next target cell with that cell's centre, and the eaten,
     * visible, vanishing and animating flags that animateCheese and updatePlayer check.
     */
    private GameState cheese = null;
    /**
     * Follows the score every tick. spawnStage lags behind it and catches up only when the last
     * lane is removed; moveLanes chains a new lane only while the two are equal, so a stage change
     * stops chaining until the board clears.
     */
    private int stage = 1;
    private int spawnStage = 1;
    private Player player = null;
    private int playerSpeed = 0;
    /**
     * Starts as a fraction of cellSize, and the constructor turns it into pixels, so a size of 300
     * gives 60.
     */
    private float cheeseRadius = 0.2f;
    private Context context = null;
    private int cellSize = 0;
    private int originX = 0;
    private int originY = 0;
    private int boardWidth = 0;
    private int boardHeight = 0;
    /**
     * Cell 5 is the centre of the 1..9 numbering.
     */
    private int startCell = 5;
    private int animFrame = 0;
    private Random random = new Random();
    /**
     * Direction codes: 11 left, 12 right, 13 up, 14 down, matching the cell changes of -1, +1, -3
     * and +3 in applyMove.
     */
    private int moveDirection = 0;
    /**
     * Pixel top-left where the current hop ends; only the coordinate on the axis of the move is
     * read.
     */
    private int targetX = 0;
    private int targetY = 0;
    /**
     * Set by applyMove and cleared by updatePlayer on arrival; while set, isValidMove refuses new
     * moves.
     */
    private boolean moving = false;
    /**
     * Player box as fractions of cellSize when facing up or down; horizontal moves swap the two.
     */
    private float widthRatio = 0.5f;
    private float heightRatio = 0.95f;
    private boolean caught = false;
    private boolean started = false;
    /**
     * Hit box of the cell moved last in moveLanes, trimmed by 5% at its leading side and 30% at
     * its trailing side.
     */
    private Rect dangerRect = new Rect();
    /**
     * Radius grown over the fade-in frames of animateCheese, reset to 0 when that path ends.
     */
    private int fadeOffset = 0;
    /**
     * Catches counted in updatePlayer; drives the stage and the vanish on every tenth catch.
     */
    private int score = 0;
    private Rect playerRect = new Rect();
    /**
     * Order matters: the player must hold a cell before hideCheese, because pickCheeseCell builds
     * its choices from that cell. layoutCells must also run before addFirstLane picks from the
     * grid.
     */
    public GameController(Context context, int xCoord, int yCoord, int size, int width, int height) {
        this.context = context;
        cellSize = size;
        originX = xCoord;
        originY = yCoord;
        boardWidth = width;
        boardHeight = height;
        player = new Player();
        // Pixels per tick; a width of 1080 gives 1080 * 0.019 * 4.3 = 88.236, truncated to 88.
        playerSpeed = (int) (width * 0.019f * 4.3f);
        cheeseRadius = size * cheeseRadius;
        // Must follow playerSpeed and the origin and cellSize fields, because it copies the speed
        // and centres the player with cellX and cellY.
        initPlayer();
        cheese = new GameState();
        hideCheese();
        grid = new CellGrid();
        grid.layoutCells(context, xCoord, yCoord, size, width, height);
        lanes.clear();
        addFirstLane();
    }

    @Override
    public Level getLevel() {
        return null;
    }

    public Vector<Vector<Cell>> getLanes() {
        return lanes;
    }
    /**
     * The cheese's target holds the centre of the cell picked last time, so the cheese jumps to
     * that target and setupCheese picks the next one.
     */
    private void moveCheeseToTarget() {
        cheese.setPosX(cheese.getTargetX());
        cheese.setPosY(cheese.getTargetY());
        // applyMove updates the player's cell at the start of a hop, so the next target is picked
        // against the cell the player is heading to.
        setupCheese();
    }
    /**
     * Parks the cheese at (-100, -100) but still picks its next target cell.
     */
    private void hideCheese() {
        cheese.setPosX(-100);
        cheese.setPosY(-100);
        setupCheese();
    }
    /**
     * The cheese's targetCell holds the picked cell index, and its targetX and targetY the centre.
     * Setting animating starts animateCheese; with vanishing false it takes the fade-out, move and
     * fade-in path.
     */
    private void setupCheese() {
        cheese.setEaten(false);
        cheese.setVisible(true);
        cheese.setAlpha(255);
        cheese.setVanishing(false);
        // The drawn position stays where the cheese was until animateCheese has faded it out, and
        // only then jumps to the target.
        cheese.setDrawX(cheese.getPosX());
        cheese.setDrawY(cheese.getPosY());
        cheese.setTargetCell(pickCheeseCell());
        cheese.setTargetX(cellX(cheese.getTargetCell()));
        cheese.setTargetY(cellY(cheese.getTargetCell()));
        cheese.setRadius((int) cheeseRadius);
        // animFrame is shared with the vanish path, so it is reset whenever a new animation
        // starts.
        animFrame = 0;
        cheese.setAnimating(true);
    }
    // Picks a random cell for the cheese that is not next to the player's cell.
    private int pickCheeseCell() {
        Vector<Integer> vec = new Vector<Integer>();
        // Excludes the player's own cell and every cell sharing a side with it, so cell 5 leaves
        // only the corners 1, 3, 7 and 9.
        if (player.getCell() == 1) {
            vec.add(3); vec.add(5); vec.add(6); vec.add(7);
            vec.add(8); vec.add(9);
        } else if (player.getCell() == 2) {
            vec.add(4); vec.add(6); vec.add(7);
            vec.add(8); vec.add(9);
        } else if (player.getCell() == 3) {
            vec.add(1); vec.add(4); vec.add(5);
            vec.add(7); vec.add(8);
            vec.add(9);
        } else if (player.getCell() == 4) {
            vec.add(2); vec.add(3);
            vec.add(6);
            vec.add(8); vec.add(9);
        } else if (player.getCell() == 5) {
            vec.add(1);
            vec.add(3);
            vec.add(7);
            vec.add(9);
        } else if (player.getCell() == 6) {
            vec.add(1); vec.add(2);
            vec.add(4);
            vec.add(7); vec.add(8);
        } else if (player.getCell() == 7) {
            vec.add(1); vec.add(2); vec.add(3);
            vec.add(5); vec.add(6);
            vec.add(9);
        } else if (player.getCell() == 8) {
            vec.add(1); vec.add(2); vec.add(3);
            vec.add(4); vec.add(6);
        } else if (player.getCell() == 9) {
            vec.add(1); vec.add(2); vec.add(3);
            vec.add(4); vec.add(5);
            vec.add(7);
        }
        // A cell outside 1..9 leaves the list empty, and Random.nextInt(0) then throws
        // IllegalArgumentException.
        return vec.get(random.nextInt(vec.size()));
    }
    /**
     * Centres an upright box on the start cell. With cellSize 300 and origin 0, cell 5 has centre
     * (450, 450) and a box of 150 by 285, so its top-left is (375, 307), because 450 - 142.5 is
     * truncated.
     */
    private void initPlayer() {
        player.setCell(startCell);
        player.setSpeed(playerSpeed);
        player.setDirection(13);
        int w = (int) (cellSize * widthRatio);
        int h = (int) (cellSize * heightRatio);
        player.setWidth(w);
        player.setHeight(h);
        player.setPosX((int) (cellX(player.getCell()) - w/2f));
        player.setPosY((int) (cellY(player.getCell()) - h/2f));
    }
    // Cells are numbered 1..9, row by row, on a 3x3 board.
    private int cellX(int cellIndex) {
        int result = 0;
        if (cellIndex == 1 || cellIndex == 4 || cellIndex == 7) {
            result = (int) (originX + cellSize / 2f);
        } else if (cellIndex == 2 || cellIndex == 5 || cellIndex == 8) {
            result = (int) (originX + cellSize + cellSize / 2f);
        } else if (cellIndex == 3 || cellIndex == 6 || cellIndex == 9) {
            result = (int) (originX + cellSize*2 + cellSize / 2f);
        } else { result = (int) (originX + cellSize / 2f);  }
        return result;
    }
    private int cellY(int cellIndex) {
        int result = 0;
        if (cellIndex == 1 || cellIndex == 2 || cellIndex == 3) {
            result = (int) (originY + cellSize / 2f);
        } else if (cellIndex == 4 || cellIndex == 5 || cellIndex == 6) {
            result = (int) (originY + cellSize + cellSize / 2f);
        } else if (cellIndex == 7 || cellIndex == 8 || cellIndex == 9) {
            result = (int) (originY + cellSize*2 + cellSize / 2f);
        } else { result = (int) (originY + cellSize/2f); }
        return result;
    }
    /**
     * Builds a one-cell lane from a random grid cell with its own Rect, so moving it leaves the
     * grid's bounds untouched. Unlike spawnLane, it applies no stage factor to the step.
     */
    private void addFirstLane() {
        Cell t = grid.pickRandomCell();
        Rect rect = new Rect(t.getBounds().left, t.getBounds().top, t.getBounds().right, t.getBounds().bottom);
        Vector<Cell> vec = new Vector<Cell>();
        vec.add(new Cell(rect, t.getSize(), t.getEdge(), t.getIndex(), t.getWeight()));
        lanes.add(vec);
        Log.d("Vector size at ADD .. .", "" + lanes.size());
    }

    @Override
    protected boolean isValidMove(Move move) {
        boolean result = false;
        // Moves are refused before setStarted(true) and while a hop is still running.
        if (started && !moving) {
            moveDirection = ((MoveEvent) move).getType();
            // Each direction is refused from the edge it would leave, so left (11) is refused from
            // cells 1, 4 and 7.
            if (moveDirection == 11) {
                if(player.getCell() != 1 && player.getCell() != 4 && player.getCell() != 7 ) {
                    result = true;
                }
            } else if (moveDirection == 12) {
                if(player.getCell() != 3 && player.getCell() != 6 && player.getCell() != 9 ) {
                    result = true;
                }
            } else if (moveDirection == 13) {
                if(player.getCell() != 1 && player.getCell() != 2 && player.getCell() != 3 ) {
                    result = true;
                }
            } else if (moveDirection == 14) {
                if(player.getCell() != 7 && player.getCell() != 8 && player.getCell() != 9 ) {
                    result = true;
                }
            } else {
                result = true;
            }
        }
        return result;
    }

    @Override
    protected void applyMove(Move move) {
        moveDirection = ((MoveEvent) move).getType();
        // Each branch first re-centres the box on the current cell with the proportions of the new
        // direction, so the target lies exactly one cellSize from that centred top-left.
        if (moveDirection == 11) {
            player.setDirection(11);
            int w = (int) (cellSize * heightRatio);
            int h = (int) (cellSize * widthRatio);
            player.setWidth(w);
            player.setHeight(h);
            player.setPosX((int) (cellX(player.getCell()) - w/2f));
            player.setPosY((int) (cellY(player.getCell()) - h/2f));
            targetX = player.getPosX() - cellSize;
            // The cell index changes at once, so during the hop player.getCell() already names the
            // destination; pickCheeseCell relies on this when a catch happens mid-hop.
            player.setCell(player.getCell() - 1);
        } else if (moveDirection == 12) {
            player.setDirection(12);
            int w = (int) (cellSize * heightRatio);
            int h = (int) (cellSize * widthRatio);
            player.setWidth(w);
            player.setHeight(h);
            player.setPosX((int) (cellX(player.getCell()) - w/2f));
            player.setPosY((int) (cellY(player.getCell()) - h/2f));
            targetX = player.getPosX() + cellSize;
            player.setCell(player.getCell() + 1);
        } else if (moveDirection == 13) {
            player.setDirection(13);
            int w = (int) (cellSize * widthRatio);
            int h = (int) (cellSize * heightRatio);
            player.setWidth(w);
            player.setHeight(h);
            player.setPosX((int) (cellX(player.getCell()) - w/2f));
            player.setPosY((int) (cellY(player.getCell()) - h/2f));
            targetY = player.getPosY() - cellSize;
            player.setCell(player.getCell() - 3);
        } else if (moveDirection == 14) {
            player.setDirection(14);
            int w = (int) (cellSize * widthRatio);
            int h = (int) (cellSize * heightRatio);
            player.setWidth(w);
            player.setHeight(h);
            player.setPosX((int) (cellX(player.getCell()) - w/2f));
            player.setPosY((int) (cellY(player.getCell()) - h/2f));
            targetY = player.getPosY() + cellSize;
            player.setCell(player.getCell() + 3);
        }
        moving = true;
    }

    @Override
    protected boolean isWon(Move move) {
        // Returns true only for events carrying the flag, which postHit sets. Every event
        // overwrites caught, so isCaught reflects the last one.
        caught = ((MoveEvent) move).isFlag();
        return caught;
    }

    @Override
    protected boolean isGameOver(Move move) {
        return false;
    }

    public int getStage() {
        return stage;
    }
    private void moveLanes() {
        // Walks every lane and every cell, moving each by its size and testing the player against
        // each cell's hit box after the move.
        for (int i = 0; i < lanes.size(); i++) {
            Vector<Cell> vec = lanes.get(i);
            for (int k = 0; k < vec.size(); k++) {
                Cell t = vec.get(k);
                Rect rect = t.getBounds();
                // Edge codes match the move codes: 11 moves left, 12 right, 13 up and 14 down,
                // each by getSize() pixels per tick.
                if (t.getEdge() == 11) {
                    // The left edge below -width means the right edge has already passed 0.
                    if (rect.left < (-rect.width())) {
                        // After a removal the next lane shifts into index i, so i-- makes the
                        // outer loop revisit it, and break stops reading the removed lane.
                        if (removeLane(vec)) { i--; break; }
                    } else {
                        // Once the cell crosses boardWidth * weight, the lane triggers the next
                        // one. disableLane then clears active on all of its cells, so this fires
                        // once per lane. With boardWidth 1000 and weight 0.3, it fires when left
                        // drops below 300.
                        if (rect.left < (int) (boardWidth * t.getWeight()) ) {
                            if (t.isActive()) {
                                if (spawnStage == stage) {
                                    spawnLane(stage);
                                }
                                disableLane(vec);
                            }
                        }
                        rect.set((rect.left - t.getSize()), rect.top, (rect.right - t.getSize()), rect.bottom);
                        // For a cell 300 wide this moves left in by 15 and right in by 90, leaving
                        // a hit box 195 wide.
                        dangerRect.set(rect.left + (int) (rect.width()*0.05f), rect.top, rect.right - (int) (rect.width()*0.3f), rect.bottom);
                    }
                } else if (t.getEdge() == 12) {
                    if (rect.left > boardWidth) {
                        if (removeLane(vec)) { i--; break; }
                    } else {
                        // Rightward lanes compare against the weighted width less cellSize; with
                        // boardWidth 1000, weight 0.7 and cellSize 300, the trigger is left above
                        // 400.
                        if (rect.left > (int) (boardWidth*t.getWeight() - cellSize)) {
                            if (t.isActive()) {
                                if (spawnStage == stage) {
                                    spawnLane(stage);
                                }
                                disableLane(vec);
                            }
                        }
                        rect.set((rect.left + t.getSize()), rect.top, (rect.right + t.getSize()), rect.bottom);
                        dangerRect.set(rect.left + (int) (rect.width()*0.3f), rect.top, rect.right - (int) (rect.width()*0.05f), rect.bottom);
                    }
                } else if (t.getEdge() == 13) {
                    if (rect.top < (-rect.height())) {
                        if (removeLane(vec)) { i--; break; }
                    } else {
                        if (rect.top < (int) (boardHeight * t.getWeight()) ) {
                            if (t.isActive()) {
                                if (spawnStage == stage) {
                                    spawnLane(stage);
                                }
                                disableLane(vec);
                            }
                        }
                        rect.set(rect.left, (rect.top - t.getSize()), rect.right, (rect.bottom - t.getSize()));
                        dangerRect.set(rect.left, rect.top + (int) (rect.height()*0.05f), rect.right, rect.bottom - (int) (rect.height()*0.3f));
                    }
                } else if (t.getEdge() == 14) {
                    if (rect.top > boardHeight) {
                        if (removeLane(vec)) { i--; break; }
                    } else {
                        if (rect.top > (int) (boardHeight*t.getWeight() - cellSize)) {
                            if (t.isActive()) {
                                if (spawnStage == stage) {
                                    spawnLane(stage);
                                }
                                disableLane(vec);
                            }
                        }
                        rect.set(rect.left, (rect.top + t.getSize()), rect.right, (rect.bottom + t.getSize()));
                        dangerRect.set(rect.left, rect.top + (int) (rect.height()*0.3f), rect.right, rect.bottom - (int) (rect.height()*0.05f));
                    }
                }
                // playerRect is rebuilt for each cell and tested against the dangerRect just set,
                // so every overlapping cell posts its own hit and one tick can post several.
                playerRect.set(player.getPosX(), player.getPosY(), player.getPosX() + player.getWidth(), player.getPosY() + player.getHeight());
                if (Rect.intersects(dangerRect, playerRect)) {
                    postHit();
                }
            }
        }
    }
    private void postHit() {
        // The hit goes back through GameManager's singleton as a flagged MoveEvent, so it reaches
        // isWon the same way as player input.
        MoveEvent event = new MoveEvent();
        event.setFlag(true);
        GameManager.getInstance().makeMove(event);
    }
    // Removes the lane once none of its cells is still on the board.
    private boolean removeLane(Vector<Cell> vec) {
        boolean result = true;
        // A lane stays while any cell is on the board: for edges 11 and 13 that means left >=
        // -width and top >= -height; for 12 and 14 it means left <= boardWidth and top <=
        // boardHeight.
        for (int n = 0; n < vec.size(); n++) {
            Cell t = vec.get(n);
            Rect rect = t.getBounds();
            if (t.getEdge() == 11 || t.getEdge() == 13) {
                if (rect.left >= (-rect.width()) && rect.top >= (-rect.height())) { result = false; break; }
            } else if (t.getEdge() == 12 || t.getEdge() == 14) {
                if (rect.left <= boardWidth && rect.top <= boardHeight) { result = false; break; }
            }
        }
        // Lanes are never left empty: clearing the last one brings spawnStage up to stage and
        // spawns a new lane. A cheese hidden after a tenth catch (visible false) is reset
        // here.
        if (result) {
            lanes.remove(vec);
            if (lanes.size() == 0) {
                spawnStage = stage;
                spawnLane(stage);
                if (!cheese.isVisible()) {
                    hideCheese();
                }
            }
            Log.d("Vector size at REMOVE .. .", "" + lanes.size());
        }
        return result;
    }
    private void disableLane(Vector<Cell> vec) {
        for (int i = 0; i < vec.size(); i++) {
            Cell t = vec.get(i);
            t.setActive(false);
        }
    }
    /**
     * Copies the grid's picked cells and scales each one's per-tick step by stage, truncating
     * after each factor. Example: step 20 at stage 6 gives (int)(20 * 1.15) = 23, and (int)(23 *
     * 1.12) = 25 for index 2 or 5. Stages below 1 keep the template step.
     */
    private void spawnLane(int currentStage) {
        Vector<Cell> list = grid.pickTargets(currentStage);
        Vector<Cell> lane = new Vector<Cell>();
        for (int i = 0; i < list.size(); i++) {
            Cell t = list.get(i);
            // Each bounds is copied so that moving the lane leaves the grid's template cells
            // untouched.
            Rect rect = new Rect(t.getBounds().left, t.getBounds().top, t.getBounds().right, t.getBounds().bottom);
            Cell tile = new Cell(rect, t.getSize(), t.getEdge(), t.getIndex(), t.getWeight());
            if (currentStage == 1) {
                tile.setSize((int) (tile.getSize() * 0.95f));
            } else if (currentStage == 2) {
                tile.setSize((int) (tile.getSize() * 1.0f));
            } else if (currentStage == 3) {
                tile.setSize((int) (tile.getSize() * 1.05f));
            } else if (currentStage == 4) {
                tile.setSize((int) (tile.getSize() * 1.1f));
            } else if (currentStage == 5) {
                tile.setSize((int) (tile.getSize() * 1.15f));
            } else if (currentStage == 6) {
                tile.setSize((int) (tile.getSize() * 1.15f));
                if (tile.getIndex() == 5 || tile.getIndex() == 2) {
                    tile.setSize((int) (tile.getSize() * 1.12f));
                }
            } else if (currentStage == 7) {
                tile.setSize((int) (tile.getSize() * 1.15f));
                if (tile.getIndex() == 5 || tile.getIndex() == 2) {
                    tile.setSize((int) (tile.getSize() * 1.12f));
                }
            } else if (currentStage == 8) {
                tile.setSize((int) (tile.getSize() * 1.15f));
                // From stage 8 the trigger weight is set per edge, which changes how far a lane
                // travels before the next one spawns.
                applyEdgeWeight(tile);
            } else if (currentStage == 9 || currentStage == 10) {
                tile.setSize((int) (tile.getSize() * 1.15f));
                applyEdgeWeight(tile);
                if (tile.getIndex() == 5 || tile.getIndex() == 2) {
                    tile.setSize((int) (tile.getSize() * 1.12f));
                }
            } else if (currentStage == 11 || currentStage == 12) {
                // A step of 20 at stage 11 becomes (int)(20 * 1.15) = 23, and for index 2 or 5 it
                // becomes (int)(23 * 1.15) = 26.
                tile.setSize((int) (tile.getSize() * 1.15f));
                applyEdgeWeight(tile);
                if (tile.getIndex() == 5 || tile.getIndex() == 2) {
                    tile.setSize((int) (tile.getSize() * 1.15f));
                }
            } else if (currentStage == 13 || currentStage == 14) {
                // A step of 20 at stage 13 becomes (int)(20 * 1.17) = 23, then 25 for index 2 or
                // 5.
                tile.setSize((int) (tile.getSize() * 1.17f));
                applyEdgeWeight(tile);
                if (tile.getIndex() == 5 || tile.getIndex() == 2) {
                    tile.setSize((int) (tile.getSize() * 1.12f));
                }
            } else if (currentStage >= 15) {
                tile.setSize((int) (tile.getSize() * 1.17f));
                applyEdgeWeight(tile);
                if (tile.getIndex() == 5 || tile.getIndex() == 2) {
                    tile.setSize((int) (tile.getSize() * 1.15f));
                }
            }
            lane.add(tile);
        }
        lanes.add(lane);
        Log.d("Vector size at ADD .. .", "" + lanes.size());
    }
    /**
     * Leftward and upward cells trigger at 30% of the board length; rightward and downward cells
     * trigger at 70% less cellSize, as the thresholds in moveLanes show.
     */
    private void applyEdgeWeight(Cell t) {
        if (t.getEdge() == 11 || t.getEdge() == 13) {
            t.setWeight(0.3f);
        } else if (t.getEdge() == 12 || t.getEdge() == 14) {
            t.setWeight(0.7f);
        }
    }
    /**
     * Gates both input in isValidMove and lane movement in tick.
     */
    public void setStarted(boolean start) {
        started = start;
    }
    /**
     * Runs only while animating is set, one frame per tick. Alpha falls 255, 192, 129, 66 over
     * three frames. The appear path then moves the drawn cheese to its target and adds 85 twice,
     * reaching 236, before resetting to 255. The vanish path after a tenth catch instead disables
     * the cheese (visible false) until removeLane resets it.
     */
    private void animateCheese() {
        if (cheese.isAnimating()) {
            if (cheese.isVanishing()) {
                if (animFrame < 3) {
                    // Each fade-out frame grows the radius by 10 dp while alpha drops by 63.
                    cheese.setRadius(cheese.getRadius() + GameUtils.dpToPixels(context, 10.0f));
                    cheese.setAlpha(cheese.getAlpha() - 63);
                    animFrame++;
                } else {
                    cheese.setVisible(false);
                    cheese.setVanishing(false);
                    cheese.setAlpha(255);
                    cheese.setRadius((int) cheeseRadius);
                    animFrame = 0;
                    cheese.setAnimating(false);
                }
            } else {
                if (animFrame < 3) {
                    cheese.setRadius(cheese.getRadius() + GameUtils.dpToPixels(context, 10.0f));
                    cheese.setAlpha(cheese.getAlpha() - 63);
                    animFrame++;
                } else if (animFrame < 5) {
                    cheese.setDrawX(cheese.getTargetX());
                    cheese.setDrawY(cheese.getTargetY());
                    cheese.setEaten(false);
                    // The float sum is narrowed back into the int field, so a radius of 60 gives
                    // 20 and then 40 before the reset to 60.
                    fadeOffset += cheeseRadius/3;
                    cheese.setRadius(fadeOffset);
                    cheese.setAlpha(cheese.getAlpha() + 85);
                    animFrame++;
                } else {
                    cheese.setEaten(false);
                    cheese.setAlpha(255);
                    cheese.setRadius((int) cheeseRadius);
                    animFrame = 0;
                    fadeOffset = 0;
                    cheese.setAnimating(false);
                }
            }
        }
    }

    @Override
    protected void tick() {
        // stage is recomputed from the catch count every tick. The player moves before the cheese
        // animates, and lanes move only after setStarted(true).
        stage = GameUtils.levelForScore(score);
        updatePlayer();
        animateCheese();
        if (started) {
            moveLanes();
        }
        redraw();
    }

    private void updatePlayer() {
        if (moving) {
            if (moveDirection == 11) {
                // Steps by speed and snaps to the target once no more than one step remains, so
                // the player never overshoots. Reaching the target clears moving.
                if (player.getPosX() > targetX) {
                    if ((player.getPosX() - targetX) > player.getSpeed()) {
                        player.setPosX(player.getPosX() - player.getSpeed());
                    } else {
                        player.setPosX(targetX);
                        moving = false;
                    }
                }
            } else if (moveDirection == 12) {
                if (player.getPosX() < targetX) {
                    if ((targetX - player.getPosX()) > player.getSpeed()) {
                        player.setPosX(player.getPosX() + player.getSpeed());
                    } else {
                        player.setPosX(targetX);
                        moving = false;
                    }
                }
            } else if (moveDirection == 13) {
                if (player.getPosY() > targetY) {
                    if ((player.getPosY() - targetY) > player.getSpeed()) {
                        player.setPosY(player.getPosY() - player.getSpeed());
                    } else {
                        player.setPosY(targetY);
                        moving = false;
                    }
                }
            } else if (moveDirection == 14) {
                if (player.getPosY() < targetY) {
                    if ((targetY - player.getPosY()) > player.getSpeed()) {
                        player.setPosY(player.getPosY() + player.getSpeed());
                    } else {
                        player.setPosY(targetY);
                        moving = false;
                    }
                }
            }
            // playerRect is set here as well, so the catch test uses the position just reached,
            // before moveLanes rebuilds it.
            playerRect.set(player.getPosX(), player.getPosY(), player.getPosX() + player.getWidth(), player.getPosY() + player.getHeight());
            // Catches are checked only while moving. eaten is set on a catch so one cheese
            // counts once; visible false marks a vanished cheese.
            if (GameUtils.isNearRect(playerRect, cheese, (int) cheeseRadius)) {
                if (cheese.isVisible() && !cheese.isEaten()) {
                    score++;
                    cheese.setEaten(true);
                    cheese.setJustEaten(true);
                    // Every tenth catch (10, 20, ...) plays the vanish animation instead of moving
                    // the cheese.
                    if (score % 10 != 0) {
                        moveCheeseToTarget();
                    } else {
                        animFrame = 0;
                        cheese.setVanishing(true);
                        cheese.setAnimating(true);
                    }
                }
            }
        }
    }

    public Player getPlayer() {
        return player;
    }

    public GameState getCheese() {
        return cheese;
    }

    public int getScore() {
        return score;
    }

    public int getSpawnStage() {
        return spawnStage;
    }

    public boolean isCaught() {
        return caught;
    }
}
