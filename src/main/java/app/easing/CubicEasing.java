/*
 * Cubic curves from begin at time zero to begin plus change at duration.
 */
package app.easing;

public class CubicEasing implements Easing {
    @Override
    public double easeInOut(double time, double begin, double change, double duration) {
        // Example: time 1 and duration 4 give time2 0.5 and begin plus change/16, and at time 2
        // both branches give begin plus change/2.
        double time2 = time / (duration / 2.0);
        if (time2 < 1.0d) {
            return ((change / 2.0d) * time2 * time2 * time2) + begin;
        }
        double d = time2 - 2.0d;
        return ((change / 2.0d) * ((d * d * d) + 2.0d)) + begin;
    }

    @Override
    public double easeOut(double time, double begin, double change, double duration) {
        double time2 = (time / duration) - 1.0d;
        return (change * ((time2 * time2 * time2) + 1.0d)) + begin;
    }
}
