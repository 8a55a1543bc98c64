package com.galnotor.catandmouse.util;

import android.content.Context;
import android.graphics.Rect;

import com.galnotor.catandmouse.GameState;

import java.util.Random;

public class GameUtils {

    private static Random random = new Random();

    public static int dpToPixels(Context context, float dp) {
        // Uses the horizontal physical dpi, not the density bucket. An xdpi of 320 gives a factor
        // of 2, so 10 dp becomes 20 px.
        final float scale = context.getResources().getDisplayMetrics().xdpi;
        return Math.round((scale / 160) * dp);  // 160 dpi is the baseline density
    }

    // convert sp to pixels (respects the user's font scale)
    public static float spToPixels(Context context, Float sp) {
        // A null sp throws NullPointerException when unboxed.
        return context.getResources().getDisplayMetrics().scaledDensity * sp;
    }

    // Checks whether the state's position lies closer than radius to the rectangle
    public static boolean isNearRect(Rect rect, GameState state, int radius) {
        double xPos = state.getTargetX();
        double yPos = state.getTargetY();
        double closestX = 0;
        double closestY = 0;

        // Find the closest x coordinate
        // Left side
        if (xPos < rect.left) {
            closestX = rect.left;
        // Right side
        } else if (xPos > rect.left + rect.width()) {
            // left + width equals rect.right.
            closestX = rect.left + rect.width();
        // inside range
        } else {
            closestX = xPos;
        }

        // Find the closest y coordinate
        // top side
        if (yPos < rect.top) {
            closestY = rect.top;
        // bottom side
        } else if (yPos > rect.top + rect.height()) {
            closestY = rect.top + rect.height();
        // inside range
        } else {
            closestY = yPos;
        }

        // Distance from the position to the closest point of the rectangle
        double d = distance(xPos, yPos, closestX, closestY);

        // For d >= 0, truncating gives the same result as d < radius. A point inside the rectangle
        // is near for any positive radius; with a radius of 0 or less, nothing is near.
        if ((int) d < radius) {
            return true;
        } else {
            return false;
        }
    }

    // Euclidean distance between two points
    public static double distance(double p1x, double p1y, double p2x, double p2y) {
        double dX = Math.abs(p1x - p2x);
        double dY = Math.abs(p1y - p2y);
        return Math.sqrt((dX * dX) + (dY * dY));
    }

    public static int levelForScore(int score) {
        // Integer division truncates toward zero. Scores 0 to 9 give level 1, 10 to 19 give 2, and
        // 25 gives 3. A score of -5 also gives 1, and -15 gives 0.
        return score/10 + 1;
    }

}
