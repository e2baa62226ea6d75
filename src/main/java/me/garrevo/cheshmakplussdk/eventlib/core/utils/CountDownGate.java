package me.garrevo.cheshmakplussdk.eventlib.core.utils;

import java.util.concurrent.locks.AbstractQueuedSynchronizer;

/**
 * A CountDownGate is initialized with a given <em>count</em>. The {@link #acquire}
 * method blocks until the current count reaches zero due to invocations of
 * the {@link #release} method, after which any subsequent
 * invocations of {@link #release} do nothing.
 *
 */
public class CountDownGate {

    /**
     * The AQS state holds the remaining count. Shared mode lets every waiter through once it
     * reaches zero.
     */
    private static final class Sync extends AbstractQueuedSynchronizer {

        public final int initialCount;

        Sync(int count) {
            setState(initialCount = count);
        }

        int getCount() {
            return getState();
        }

        @Override
        public int tryAcquireShared(int acquires) {
            // A positive result lets the caller pass. -1 makes it queue until a release brings the
            // count to zero.
            return (getState() == 0) ? 1 : -1;
        }

        @Override
        public boolean tryReleaseShared(int releases) {
            // Decrement count; signal when transition to zero
            for (; ; ) {
                int c = getState();
                if (c == 0)
                    return false;
                int _nextc = c - 1;
                if (compareAndSetState(c, _nextc))
                    return _nextc == 0;
            }
        }
    }

    private final Sync sync;

    /**
     * Constructs a {@code CountDownGate} initialized with the given count.
     *
     * @param count the number of times {@link #release} must be invoked
     *              before threads can pass through {@link #acquire}
     * @throws IllegalArgumentException if {@code count} is negative
     */
    public CountDownGate(int count) {
        // A count of 0 gives an open gate, and acquire returns at once.
        if (count < 0) throw new IllegalArgumentException("count < 0");
        this.sync = new Sync(count);
    }

    /**
     * Causes the current thread to wait until the latch has counted down to
     * zero, unless the thread is {@linkplain Thread#interrupt interrupted}.
     * <p>
     * <p>If the current count is zero then this method returns immediately.
     * <p>
     * <p>If the current count is greater than zero then the current
     * thread becomes disabled for thread scheduling purposes and lies
     * dormant until one of two things happen:
     * <ul>
     * <li>The count reaches zero due to invocations of the
     * {@link #release} method; or
     * <li>Some other thread {@linkplain Thread#interrupt interrupts}
     * the current thread.
     * </ul>
     * <p>
     * <p>If the current thread:
     * <ul>
     * <li>has its interrupted status set on entry to this method; or
     * <li>is {@linkplain Thread#interrupt interrupted} while waiting,
     * </ul>
     * then {@link InterruptedException} is thrown and the current thread's
     * interrupted status is cleared.
     *
     * @throws InterruptedException if the current thread is interrupted
     *                              while waiting
     */
    public void acquire() throws InterruptedException {
        // The argument is ignored by tryAcquireShared. Only the count matters.
        sync.acquireSharedInterruptibly(1);
    }

    /**
     * Decrements the count of the latch, releasing all waiting threads if
     * the count reaches zero.
     * <p>
     * <p>If the current count is greater than zero then it is decremented.
     * If the new count is zero then all waiting threads are re-enabled for
     * thread scheduling purposes.
     * <p>
     * <p>If the current count equals zero then nothing happens.
     */
    public void release() {
        // Each call removes one, whatever the argument.
        sync.releaseShared(1);
    }

    /**
     * Returns a string identifying this latch, as well as its state.
     * The state, in brackets, includes the String {@code "Count ="}
     * followed by the current count.
     *
     * @return a string identifying this latch, as well as its state
     */
    public String toString() {
        return super.toString() + "[Count = " + sync.getCount() + "]";
    }
}
