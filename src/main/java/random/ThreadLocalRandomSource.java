/*
 * Returns the calling thread's ThreadLocalRandom as this source's Random, so each thread gets its
 * own generator and the result should not be handed to other threads.
 */
package random;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import runtime.Intrinsics;
import randomsupport.RandomSource;

public final class ThreadLocalRandomSource extends RandomSource {

    @Override
    public Random getRandom() {
        ThreadLocalRandom current = ThreadLocalRandom.current();
        Intrinsics.checkNotNullExpressionValue(current, "current()");
        return current;
    }
}
