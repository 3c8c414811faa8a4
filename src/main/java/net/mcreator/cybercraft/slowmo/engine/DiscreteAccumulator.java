/*
 * Same carry-over counter: a factor of 0.4 fires on the third call, keeps 0.2, then fires again
 * two calls later.
 */
package net.mcreator.cybercraft.slowmo.engine;

public class DiscreteAccumulator {

    private double counter = 0;

    public boolean tick(double slowFactor) {
        counter += slowFactor;

        if (counter >= 1.0) {
            counter -= 1.0;
            return true;
        }

        return false;
    }

    public void reset() {
        counter = 0;
    }
}
