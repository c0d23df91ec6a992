/*
 * Contract for releasing a value and handling one with a Continuation.
 */
package handlers;

import core.Unit;

import coroutines.Continuation;

public interface ValueHandler {
    void release(Object value);

    Object handle(Object value, Continuation<? super Unit> continuation);
}
