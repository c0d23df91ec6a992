/*
 * Maps time, start value, total change and duration to an eased value.
 */
package app.easing;

public interface Easing {
    double easeInOut(double time, double begin, double change, double duration);

    double easeOut(double time, double begin, double change, double duration);
}
