package core;

import internal.Intrinsics;

import java.io.Serializable;

/**
 * Represents a generic pair of two values.
 *
 * There is no meaning attached to values in this class, it can be used for any purpose.
 * Pair exhibits value semantics, i.e. two pairs are equal if both components are equal.
 *
 * @param A type of the first value.
 * @param first First value.
 * @param B type of the second value.
 * @param second Second value.
 */
public final class Pair<A, B> implements Serializable {
    /**
     * The fields are final, but the values they hold may be mutable; equals and hashCode follow
     * those values' current state.
     */
    public final A first;
    public final B second;

    public Pair(A first, B second) {
        this.first = first;
        this.second = second;
    }

    /**
     * Returns first value.
     */
    public final A getFirst() {
        return first;
    }

    /**
     * Returns second value.
     */
    public final B getSecond() {
        return second;
    }

    /**
     * Returns string representation of the [Pair] including its [first] and [second] values.
     */
    @Override
    public String toString() {
        return "(" + first + ", " + second + ")";
    }

    /**
     * component1 and component2 return the same values as first and second.
     */
    public final A component1() {
        return this.first;
    }

    public final B component2() {
        return this.second;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof Pair)) {
            return false;
        } else {
            if (!Intrinsics.areEqual(this.first, ((Pair) other).first)) {
                return false;
            } else if (!Intrinsics.areEqual(this.second, ((Pair) other).second)) {
                return false;
            } else {
                return true;
            }
        }
    }

    @Override
    public int hashCode() {
        A firstValue = this.first;
        int secondHash = 0;
        // The hash is hash(first) * 31 + hash(second), with null counting as 0; e.g. hashes 2 and
        // 5 give 67.
        int result = (firstValue == null ? 0 : firstValue.hashCode()) * 31;
        B secondValue = this.second;
        if (secondValue != null) {
            secondHash = secondValue.hashCode();
        }

        return result + secondHash;
    }
}
