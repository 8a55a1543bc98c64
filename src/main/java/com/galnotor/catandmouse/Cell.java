package com.galnotor.catandmouse;

import android.graphics.Rect;

/**
 * @brief One cell placed at an edge of the board.
 * <br>
 * Holds its bounds, size, edge, index, weight and whether it is active.
 */
public class Cell {
	private Rect bounds = null;
	private int size = 0;
	private int edge = 0;
	private int index = 0;
	/**
	 * Kept only by the no-argument constructor. CellGrid passes 0.4 or 0.6.
	 */
	private float weight = 50.0f;
	private boolean active = true;
	
	public Cell() { }
	
	/**
	 * A new cell always starts active.
	 */
	public Cell(Rect bound, int size, int edge, int index, float weight) {
		this.bounds = bound;
		this.edge = edge;
		this.index = index;
		this.size = size;
		this.weight = weight;
	}
	
	public Rect getBounds() {
		return bounds;
	}

	public int getSize() {
		return size;
	}
	
	public int getEdge() {
		return edge;
	}

	public int getIndex() {
		return index;
	}

	public float getWeight() {
		return weight;
	}
	
	public boolean isActive() {
		return active;
	}
	
	public void setSize(int size) {
		this.size = size;
	}
	
	public void setWeight(float weight) {
		this.weight = weight;
	}
	
	public void setActive(boolean active) {
		this.active = active;
	}
}
