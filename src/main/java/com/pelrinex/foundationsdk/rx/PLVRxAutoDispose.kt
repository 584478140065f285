/*
 * Ties RxJava disposables to Android lifecycles: each binding registers an observer that disposes
 * and unregisters itself on ON_DESTROY. Keyed bindings are also kept in a shared map, so binding
 * under an equal key first disposes and unhooks the previous disposable, and the observer drops
 * its key on destroy.
 */
package com.pelrinex.foundationsdk.rx

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.OnLifecycleEvent

import io.reactivex.disposables.Disposable

import java.lang.ref.WeakReference

/**
 * 防内存泄漏, 可方便地绑定 Observable, Flowable 的生命周期
 *
 */
object PLVRxAutoDispose {

    data class AutoDisposeKey(
        val identifier: String, val routine: String, val weakRef: WeakReference<Any>
    ) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as AutoDisposeKey

            // While this key's referent is alive, the two referents are compared with their own
            // equals.
            if (identifier != other.identifier) return false
            if (routine != other.routine) return false
            // 弱引用已被回收时视为相同的 key
            return weakRef.get() == null || weakRef.get() == other.weakRef.get()
        }

        override fun hashCode(): Int {
            // weakRef is left out, so the hash stays stable after collection and matches keys that
            // equals treats as the same.
            return identifier.hashCode() * 31 + routine.hashCode()
        }

        companion object {

            /**
             * 以调用方对象（如 Activity、Fragment 的 this）和方法名生成 key，
             * 同一个 key 只保留最后一次绑定的 disposable，并释放之前绑定的 disposable。
             * 同时保存调用方对象的弱引用，用于判断两个 key 是否相同。
             *
             * @param obj 调用方对象，用来区分不同类
             * @param routine 方法名，来区分同一对象中，不同的方法
             *
             * @return 一个属于调用方的 autoDisposeKey
             */
            @JvmStatic
            fun autoDisposeKey(obj: Any, routine: String): AutoDisposeKey {
                // For example, class Foo with hashCode 42 gives identifier "Foo42". Two objects of
                // one class with equal hashCode share an identifier and differ only through the
                // weak reference.
                return AutoDisposeKey(
                    "${obj::class.java.name}${obj.hashCode()}", routine,
                    WeakReference(obj)
                )
            }
        }

    }

    /**
     * 将 disposable 与 lifecycle 绑定，在生命周期 ON_DESTROY 时调用 dispose
     *
     * @param disposable 需要绑定的 disposable
     * @param lifecycle  绑定的生命周期
     */
    @JvmStatic
    fun autoDispose(disposable: Disposable, lifecycle: Lifecycle) {
        // No map entry is made here, so repeated calls stack independent observers.
        lifecycle.addObserver(AutoDisposeLifecycleObserver(disposable, lifecycle))
    }

    @JvmStatic
    fun autoDispose(disposable: Disposable, lifecycleOwner: LifecycleOwner) {
        autoDispose(disposable, lifecycleOwner.lifecycle)
    }

    private val disposableMap: MutableMap<AutoDisposeKey, AutoDisposeLifecycleObserver> =
        mutableMapOf()

    /**
     * 同一个 key 只绑定一份 disposable：若该 key 已绑定了其他未释放的 disposable，
     * 先将其 dispose 并移除对应的生命周期监听，再绑定新的 disposable。
     */
    @JvmStatic
    fun autoDispose(
        disposable: Disposable, lifecycle: Lifecycle, key: AutoDisposeKey
    ) {
        // Binding the same disposable again adds no second observer.
        disposableMap[key]?.let {
            if (it.disposable == disposable) {
                return
            }
        }
        disposableMap[key]?.let {
            // An entry whose disposable is already disposed stays registered on its lifecycle and
            // is only replaced in the map.
            if (!it.disposable.isDisposed) {
                it.disposable.dispose()
                it.lifecycle.removeObserver(it)
            }
        }
        val lifecycleObserver = AutoDisposeLifecycleObserver(disposable, lifecycle, key)
        lifecycle.addObserver(lifecycleObserver)
        // The map holds the observer, and through it the lifecycle, until ON_DESTROY removes the
        // entry.
        disposableMap[key] = lifecycleObserver
    }

    @JvmStatic
    fun autoDispose(
        disposable: Disposable, lifecycleOwner: LifecycleOwner, key: AutoDisposeKey
    ) {
        autoDispose(disposable, lifecycleOwner.lifecycle, key)
    }

    private class AutoDisposeLifecycleObserver(
        val disposable: Disposable, val lifecycle: Lifecycle, val key: AutoDisposeKey? = null
    ) : LifecycleObserver {

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy() {
            disposable.dispose()
            lifecycle.removeObserver(this)
            key?.let { disposableMap.remove(it) }
        }

    }

}
