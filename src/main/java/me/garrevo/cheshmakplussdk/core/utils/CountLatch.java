/*
 * Blocks waiting threads until countDown has been called as many times as the starting count, like
 * a count-down latch that reset can rearm. The state of an AbstractQueuedSynchronizer holds the
 * remaining count, and await acquires in shared mode, passing only at zero.
 */
package me.garrevo.cheshmakplussdk.core.utils;

import java.util.concurrent.locks.AbstractQueuedSynchronizer;

public class CountLatch {

    private final Sync sync;

    public CountLatch(int count) {
        if (count < 0) {
            throw new IllegalArgumentException("count < 0");
        }
        this.sync = new Sync(count);
    }

    public void await() throws InterruptedException {
        sync.acquireSharedInterruptibly(1);
    }

    public void countDown() {
        sync.releaseShared(1);
    }

    public void reset(){
        sync.resetState();
    }

    @Override
    public String toString() {
        return super.toString() + "[Count = " + sync.getCount() + "]";
    }

    private final static class Sync extends AbstractQueuedSynchronizer {

        public final int initialCount;

        Sync(int count) {
            this.initialCount = count;
            setState(count);
        }

        int getCount() {
            return getState();
        }

        public void resetState() {
            setState(initialCount);
        }

        @Override
        public int tryAcquireShared(int acquires) {
            // Returning 1 at zero lets every queued waiter pass, and -1 keeps them parked; after
            // reset, waiters block again.
            return (getState() == 0) ? 1 : -1;
        }

        @Override
        public boolean tryReleaseShared(int releases) {
            // The compare-and-set loop makes concurrent countDown calls each subtract once. With a
            // count of 2, the second call returns true and wakes all waiters. Any later call at
            // zero returns false and changes nothing.
            while (true) {
                int state = getState();
                if (state == 0) {
                    return false;
                }
                int nextState = state - 1;
                if (compareAndSetState(state, nextState)) {
                    return nextState == 0;
                }
            }
        }
    }
}
