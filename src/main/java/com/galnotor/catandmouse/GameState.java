/*
 * Plain holder for one game object's position, target and animation flags, with a getter and
 * setter per field and no other logic. Nothing keeps the fields consistent: setting eaten leaves
 * justEaten, visible and vanishing as they were, so callers own the order of those changes.
 */
package com.galnotor.catandmouse;

/**
 * The cheese: where it sits and is drawn, the cell it goes to next, and how far its fade or
 * vanish animation has come. Setters accept any value without checks.
 */
public class GameState {
	/**
	 * Draw coordinates are kept apart from posX and posY; setting one pair never moves the other.
	 */
	private int drawX = 0;
	private int drawY = 0;
	private int posX = 0;
	private int posY = 0;
	private int radius = 0;
	private int targetX = 0;
	private int targetY = 0;
	/**
	 * Holds a cell number that defaults to 0; nothing here ties it to targetX or targetY.
	 */
	private int targetCell = 0;
	/**
	 * It starts visible, neither eaten nor vanishing.
	 */
	private boolean visible = true;
	private boolean eaten = false;
	private boolean justEaten = false;
	/**
	 * Starts at 255, fully opaque on the usual 0 to 255 alpha scale.
	 */
	private int alpha = 255;
	private boolean vanishing = false;
	private boolean animating = false;
	
	public int getDrawX() {
		return drawX;
	}

	public int getDrawY() {
		return drawY;
	}
	
	public void setDrawX(int drawX) {
		this.drawX = drawX;
	}
	
	public void setDrawY(int drawY) {
		this.drawY = drawY;
	}

	public int getPosX() {
		return posX;
	}

	public int getPosY() {
		return posY;
	}
	
	public void setPosX(int posX) {
		this.posX = posX;
	}
	
	public void setPosY(int posY) {
		this.posY = posY;
	}

	public int getRadius() {
		return radius;
	}
	
	public int getTargetX() {
		return targetX;
	}
	
	public int getTargetY() {
		return targetY;
	}
	
	public void setRadius(int radius) {
		this.radius = radius;
	}
	
	public void setTargetX(int targetX) {
		this.targetX = targetX;
	}
	
	public void setTargetY(int targetY) {
		this.targetY = targetY;
	}
	
	public int getTargetCell() {
		return targetCell;
	}
	
	public void setTargetCell(int targetCell) {
		this.targetCell = targetCell;
	}
	
	public boolean isVisible() {
		return visible;
	}
	
	public void setVisible(boolean visible) {
		this.visible = visible;
	}
	
	public boolean isAnimating() {
		return animating;
	}
	
	public void setAnimating(boolean animating) {
		this.animating = animating;
	}

	public int getAlpha() {
		return alpha;
	}
	
	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}
	
	public boolean isVanishing() {
		return vanishing;
	}
	
	public void setVanishing(boolean vanishing) {
		this.vanishing = vanishing;
	}

	public boolean isEaten() {
		return eaten;
	}
	
	public void setEaten(boolean eaten) {
		this.eaten = eaten;
	}
	
	public boolean isJustEaten() {
		return justEaten;
	}
	
	public void setJustEaten(boolean justEaten) {
		this.justEaten = justEaten;
	}
}
