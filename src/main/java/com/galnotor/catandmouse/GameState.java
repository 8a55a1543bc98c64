package com.galnotor.catandmouse;

/**
 * Plain holder of game state. Setters accept any value without checks.
 */
public class GameState {
	private int cursorX = 0;
	private int cursorY = 0;
	private int catX = 0;
	private int catY = 0;
	private int speed = 0;
	private int score = 0;
	private int level = 0;
	private int lives = 0;
	/**
	 * Sound starts on, while music and vibration start off.
	 */
	private boolean soundEnabled = true;
	private boolean musicEnabled = false;
	private boolean paused = false;
	/**
	 * Starts at 255, while the other numeric fields start at 0.
	 */
	private int alpha = 255;
	private boolean vibrationEnabled = false;
	private boolean gameOver = false;
	
	public int getCursorX() {
		return cursorX;
	}

	public int getCursorY() {
		return cursorY;
	}
	
	public void setCursorX(int cursorX) {
		this.cursorX = cursorX;
		return;
	}
	
	public void setCursorY(int cursorY) {
		this.cursorY = cursorY;
		return;
	}

	public int getCatX() {
		return catX;
	}

	public int getCatY() {
		return catY;
	}
	
	public void setCatX(int catX) {
		this.catX = catX;
		return;
	}
	
	public void setCatY(int catY) {
		this.catY = catY;
		return;
	}

	public int getSpeed() {
		return speed;
	}
	
	public int getScore() {
		return score;
	}
	
	public int getLevel() {
		return level;
	}
	
	public void setSpeed(int speed) {
		this.speed = speed;
	}
	
	public void setScore(int score) {
		this.score = score;
	}
	
	public void setLevel(int level) {
		this.level = level;
	}
	
	public int getLives() {
		return lives;
	}
	
	public void setLives(int lives) {
		this.lives = lives;
	}
	
	public boolean isSoundEnabled() {
		return soundEnabled;
	}
	
	public void setSoundEnabled(boolean soundEnabled) {
		this.soundEnabled = soundEnabled;
		return;
	}
	
	public boolean isGameOver() {
		return gameOver;
	}
	
	public void setGameOver(boolean gameOver) {
		this.gameOver = gameOver;
		return;
	}

	public int getAlpha() {
		return alpha;
	}
	
	public void setAlpha(int alpha) {
		this.alpha = alpha;
		return;
	}
	
	public boolean isVibrationEnabled() {
		return vibrationEnabled;
	}
	
	public void setVibrationEnabled(boolean vibrationEnabled) {
		this.vibrationEnabled = vibrationEnabled;
		return;
	}

	public boolean isMusicEnabled() {
		return musicEnabled;
	}
	
	public void setMusicEnabled(boolean musicEnabled) {
		this.musicEnabled = musicEnabled;
		return;
	}
	
	public boolean isPaused() {
		return paused;
	}
	
	public void setPaused(boolean paused) {
		this.paused = paused;
		return;
	}
}
