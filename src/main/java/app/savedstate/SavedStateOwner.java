package app.savedstate;

import androidx.lifecycle.l_2;
import androidx.savedstate.a_2;

/**
 * SavedStateController reads the owner's lifecycle through r(), inherited from l_2.
 */
public interface SavedStateOwner extends l_2 {
    public a_2 getSavedStateRegistry();
}
