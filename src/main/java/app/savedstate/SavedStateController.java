package app.savedstate;

import B0.i_2;

import android.os.Bundle;

import androidx.lifecycle.g_2;
import androidx.savedstate.Recreator;
import androidx.savedstate.a_2;

/**
 * Owns one registry per owner and attaches it to the owner's lifecycle.
 */
public final class SavedStateController {
    public static final Companion Companion = new Companion();
    private final SavedStateOwner owner;
    private final a_2 savedStateRegistry;
    private boolean restored;

    public static final class Companion {
        private Companion() {
        }

        public final SavedStateController create( SavedStateOwner owner) {
            i_2.e(owner, "owner");
            return new SavedStateController(owner);
        }
    }

    public static final SavedStateController create( SavedStateOwner owner) {
        return Companion.create(owner);
    }

    public final a_2 getSavedStateRegistry() {
        return this.savedStateRegistry;
    }

    private SavedStateController( SavedStateOwner owner) {
        this.owner = owner;
        this.savedStateRegistry = new a_2();
    }

    public final void performAttach() {
        g_2 lifecycle = this.owner.r();
        // Attaching is allowed only while the lifecycle is still INITIALIZED. After that it
        // throws.
        if (lifecycle.b() != g_2.b_2.INITIALIZED) {
            throw new IllegalStateException("Restarter must be created only during owner's initialization stage".toString());
        }
        lifecycle.a(new Recreator(this.owner));
        this.savedStateRegistry.e(lifecycle);
        // Marks the attach as done so performRestore does not attach a second time.
        this.restored = true;
    }

    public final void performRestore( Bundle savedState) {
        // If the caller never attached, restoring attaches first. That carries the same
        // INITIALIZED requirement.
        if (!this.restored) {
            performAttach();
        }
        g_2 lifecycle = this.owner.r();
        if (lifecycle.b().b(g_2.b_2.STARTED)) {
            throw new IllegalStateException(("performRestore cannot be called when owner is " + lifecycle.b()).toString());
        }
        // savedState is handed to the registry as given. performSave, by contrast, passes its
        // bundle through i_2.e first.
        this.savedStateRegistry.f(savedState);
    }

    public final void performSave( Bundle outBundle) {
        i_2.e(outBundle, "outBundle");
        this.savedStateRegistry.g(outBundle);
    }
}
