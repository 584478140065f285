/*
 * Keeps released objects in an unbounded FIFO deque; acquire polls the oldest and returns null
 * once the pool is empty.
 */
package com.pelrinex.foundationsdk.component.pool

import java.util.ArrayDeque

/**
 * 默认对象池
 *
 */
class PLVObjectPool<T : Any> : IPLVObjectPool<T> {

    private val pool = ArrayDeque<T>()

    override fun size(): Int {
        return pool.size
    }

    override fun acquire(): T? {
        return pool.poll()
    }

    override fun release(instance: T): Boolean {
        return pool.offer(instance)
    }

}
