package com.google.example.games.basegameutils;

/**
 * Stand-in for the Play Games sign-in helper. b(int) sets how many automatic sign-in attempts are
 * made; the stand-in makes none, so only the player's own sign-in (BaseGameActivity.i()) signs in.
 */
public class GameHelper {
	public void b(int attempts) {
	}
}
