package com.google.example.games.basegameutils;

/**
 * Stand-in for the Play Games sign-in helper: b(int) sets how many automatic sign-in attempts are
 * made. The stand-in makes none of its own, so only the player's sign-in signs in.
 */
public class GameHelper {
	private int maxAutoSignInAttempts = 3;

	public void b(int attempts) {
		maxAutoSignInAttempts = attempts;
	}
}
