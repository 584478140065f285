/*
 * Checks that PLVRxAutoDispose ties a Disposable to a LifecycleOwner so that it is disposed on
 * ON_DESTROY. It also checks that binding again under the same key disposes the earlier
 * Disposable. A minimal Owner holds its own LifecycleRegistry, and the tests move it through
 * events by hand.
 */
package com.pelrinex.foundationsdk.rx;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;

import org.junit.Test;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PLVRxAutoDisposeTest {

    /**
     * Starts in the created state, so the later ON_DESTROY is a real transition that the registry
     * reports to its observers.
     */
    private static class Owner implements LifecycleOwner {
        final LifecycleRegistry registry = new LifecycleRegistry(this);

        Owner() {
            registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        }

        @Override
        public Lifecycle getLifecycle() {
            return registry;
        }
    }

    @Test
    public void disposedOnDestroy() {
        Owner owner = new Owner();
        // An empty Disposable only records whether dispose was called, which is all these checks
        // need.
        Disposable disposable = Disposables.empty();
        PLVRxAutoDispose.autoDispose(disposable, owner);
        assertFalse(disposable.isDisposed());
        owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        assertTrue(disposable.isDisposed());
    }

    @Test
    public void keyedRebindDisposesPrevious() {
        Owner owner = new Owner();
        Disposable first = Disposables.empty();
        Disposable second = Disposables.empty();
        Disposable other = Disposables.empty();
        PLVRxAutoDispose.autoDispose(first, owner, PLVRxAutoDispose.AutoDisposeKey.autoDisposeKey(owner, "load"));
        PLVRxAutoDispose.autoDispose(other, owner, PLVRxAutoDispose.AutoDisposeKey.autoDisposeKey(owner, "save"));
        // Keys combine owner and name: the second load binding disposes first, while save, under a
        // different name, is left alone.
        PLVRxAutoDispose.autoDispose(second, owner, PLVRxAutoDispose.AutoDisposeKey.autoDisposeKey(owner, "load"));
        assertTrue(first.isDisposed());
        assertFalse(second.isDisposed());
        assertFalse(other.isDisposed());

        // Keyed bindings are still tied to the lifecycle, so destroy disposes both remaining ones.
        owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        assertTrue(second.isDisposed());
        assertTrue(other.isDisposed());
    }
}
