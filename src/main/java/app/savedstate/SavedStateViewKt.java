package app.savedstate;

import B0.i_2;

import android.view.View;

public abstract class SavedStateViewKt {
    public static final void setViewSavedStateOwner( View view,  SavedStateOwner savedStateRegistryOwner) {
        i_2.e(view, "<this>");
        // Passing a null owner replaces any earlier owner stored under this key.
        view.setTag(ViewTagIds.viewTagId,savedStateRegistryOwner);

    }
}
