/*
 * Adds the factor on each call and returns true once progress reaches 1, keeping the remainder; a
 * factor of 0.25 fires every fourth call.
 */
package net.mcreator.cybercraft.slowmo.engine;

public class ContinuousAccumulator {

    private double progress = 0;

    public boolean advance(double slowFactor){
        progress += slowFactor;

        if(progress >= 1.0){
            progress -= 1.0;
            return true;
        }

        return false;
    }

    public void reset() {
        progress = 0;
    }
}
