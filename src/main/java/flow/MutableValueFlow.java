/*
 * A value flow that also accepts emitted values and can be set directly.
 */
package flow;

public interface MutableValueFlow<T> extends ValueFlow<T>, Flow, FlowCollector {
    void setValue(T value);
}
