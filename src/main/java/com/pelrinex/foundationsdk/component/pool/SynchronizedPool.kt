package com.pelrinex.foundationsdk.component.pool

// build/limit/synchronize use the interface defaults so this wrapper stays part of the built pool
internal class SynchronizedPool<T : Any>(
        private val target: IPLVObjectPool<T>
) : IPLVObjectPool<T> {

    /**
     * Acquire and release lock on this wrapper, so they never run concurrently with each other.
     */
    @Synchronized
    override fun release(instance: T): Boolean {
        return target.release(instance)
    }

    override fun size(): Int {
        return target.size()
    }

    @Synchronized
    override fun acquire(): T? {
        return target.acquire()
    }

}
