package com.pelrinex.foundationsdk.component.pool

import android.support.v4.util.Pools

/**
 * 对象池
 *
 */
interface IPLVObjectPool<T : Any> : Pools.Pool<T> {

    /**
     * 对象池中对象个数
     */
    fun size(): Int

    /**
     * 构建成V4库的[Pools.Pool]
     */
    fun build(): Pools.Pool<T> = this

    /**
     * 限制对象池大小
     * @param size 对象池大小上限, 设置成0以下的数字不生效
     */
    fun limit(size: Int): IPLVObjectPool<T> = SizeLimitedPool(this, size)

    /**
     * 同步锁，线程安全
     */
    fun synchronize(): IPLVObjectPool<T> = SynchronizedPool<T>(this)

}
