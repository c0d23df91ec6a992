/*
 * Contract for a value stream delivered to a collector through a suspending call.
 */
package flow;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

public interface Flow<T> {
    Object collect(FlowCollector<? super T> flowCollector, Continuation<? super Unit> continuation);

}
