package com.pelrinex.foundationsdk.component.pool

// build/limit/synchronize use the interface defaults so this wrapper stays part of the built pool
internal class SizeLimitedPool<T : Any>(
        private val target: IPLVObjectPool<T>,
        private val size: Int
) : IPLVObjectPool<T> {

    override fun release(instance: T): Boolean {
        // A size of zero or below means no limit. At the limit, release returns false and the
        // instance is not pooled.
        if (size > 0) {
            if (size() < size) {
                return target.release(instance)
            }
            return false
        } else {
            return target.release(instance)
        }
    }

    override fun size(): Int {
        return target.size()
    }

    override fun acquire(): T? {
        return target.acquire()
    }

}
