/*
 * Marker type; distinctFlow returns flows of this type without wrapping them.
 */
package flow;

public interface ValueFlow<T> extends Flow {
}
