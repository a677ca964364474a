/*
 * Binds a SavedStateOwner's lifecycle to a SavedStateRegistry that this controller creates.
 * performAttach must run while the lifecycle is still INITIALIZED; performRestore attaches first
 * if needed and must come before STARTED; performSave writes the registry's state into a caller's
 * bundle. Instances come only from create, since the constructor is private.
 */
package app.savedstate;

import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.savedstate.Recreator;
import androidx.savedstate.SavedStateRegistry;

public final class SavedStateController {
    public static final Companion Companion = new Companion();
    private final SavedStateOwner owner;
    private final SavedStateRegistry savedStateRegistry;
    /**
     * True once performAttach has run, so performRestore attaches only once.
     */
    private boolean restored;

    public static final class Companion {
        private Companion() {
        }

        public final SavedStateController create( SavedStateOwner owner) {
            Intrinsics.checkNotNullParameter(owner, "owner");
            return new SavedStateController(owner);
        }
    }

    public static final SavedStateController create( SavedStateOwner owner) {
        return Companion.create(owner);
    }

    public final SavedStateRegistry getSavedStateRegistry() {
        return this.savedStateRegistry;
    }

    private SavedStateController( SavedStateOwner owner) {
        this.owner = owner;
        this.savedStateRegistry = new SavedStateRegistry();
    }

    /**
     * Adds a Recreator observer and attaches the registry to the lifecycle. Calling it after the
     * owner has left INITIALIZED throws IllegalStateException.
     */
    public final void performAttach() {
        Lifecycle lifecycle = this.owner.getLifecycle();
        if (lifecycle.getCurrentState() != Lifecycle.State.INITIALIZED) {
            throw new IllegalStateException("Restarter must be created only during owner's initialization stage");
        }
        lifecycle.addObserver(new Recreator(this.owner));
        this.savedStateRegistry.performAttach$savedstate_release(lifecycle);
        this.restored = true;
    }

    /**
     * Calling this first while INITIALIZED attaches implicitly. At CREATED it needs an earlier
     * attach, or performAttach throws; at STARTED or later it throws.
     */
    public final void performRestore( Bundle savedState) {
        if (!this.restored) {
            performAttach();
        }
        Lifecycle lifecycle = this.owner.getLifecycle();
        if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            throw new IllegalStateException("performRestore cannot be called when owner is " + lifecycle.getCurrentState());
        }
        // savedState is handed to the registry as given. performSave, by contrast, passes its
        // bundle through Intrinsics.checkNotNullParameter first.
        this.savedStateRegistry.performRestore$savedstate_release(savedState);
    }

    /**
     * A null outBundle is rejected by Kotlin's null check before the registry writes into the
     * bundle.
     */
    public final void performSave( Bundle outBundle) {
        Intrinsics.checkNotNullParameter(outBundle, "outBundle");
        this.savedStateRegistry.performSave(outBundle);
    }
}
