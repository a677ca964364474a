package app.savedstate;

import androidx.lifecycle.LifecycleOwner;
import androidx.savedstate.SavedStateRegistry;
import androidx.savedstate.SavedStateRegistryOwner;

/**
 * SavedStateController reads the owner's lifecycle through getLifecycle(), inherited from LifecycleOwner.
 */
public interface SavedStateOwner extends LifecycleOwner, SavedStateRegistryOwner {
    public SavedStateRegistry getSavedStateRegistry();
}
