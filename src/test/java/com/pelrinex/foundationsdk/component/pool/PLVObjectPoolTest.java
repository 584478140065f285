/*
 * Checks that the pool's size limit caps how many released objects it keeps. The cap is tested on
 * a plain pool, and again on a pool wrapped by synchronize() while four threads release and
 * acquire at once.
 */
package com.pelrinex.foundationsdk.component.pool;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PLVObjectPoolTest {

    @Test
    public void limitRefusesReleaseBeyondSize() {
        IPLVObjectPool<Object> pool = new PLVObjectPool<Object>().limit(2);
        assertTrue(pool.release(new Object()));
        assertTrue(pool.release(new Object()));
        // Two objects already fill the limit, so the third release is refused and returns false;
        // acquiring one afterwards frees a slot for the next release.
        assertFalse(pool.release(new Object()));
        assertEquals(2, pool.size());
        pool.acquire();
        assertTrue(pool.release(new Object()));

        // 0 or less sets no limit
        IPLVObjectPool<Object> unlimited = new PLVObjectPool<Object>().limit(0);
        // A limit of 0 keeps every released object, so all five are stored.
        for (int i = 0; i < 5; i++) {
            unlimited.release(new Object());
        }
        assertEquals(5, unlimited.size());
    }

    @Test
    public void synchronizedLimitHoldsAcrossThreads() throws Exception {
        // The limit is set before synchronize() wraps the pool, and the wrapped pool must still
        // enforce it under contention.
        final IPLVObjectPool<Object> pool = new PLVObjectPool<Object>().limit(500).synchronize();
        List<Thread> threads = new ArrayList<>();
        for (int t = 0; t < 4; t++) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < 2000; i++) {
                        pool.release(new Object());
                        // Each thread releases 2000 objects and acquires on every third pass (667
                        // times), so about 5300 objects are offered in all and the limit alone
                        // must stop growth at exactly 500.
                        if (i % 3 == 0) {
                            pool.acquire();
                        }
                    }
                }
            });
            threads.add(thread);
            thread.start();
        }
        for (Thread thread : threads) {
            thread.join();
        }
        int size = pool.size();
        int acquired = 0;
        // Draining until acquire returns null counts what is really stored, so size() and the
        // actual contents must both be 500.
        while (pool.acquire() != null) {
            acquired++;
        }
        assertEquals(500, size);
        assertEquals(500, acquired);
    }
}
