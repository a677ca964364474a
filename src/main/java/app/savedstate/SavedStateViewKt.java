/*
 * Stores a saved-state owner on a view as a tag under ViewTagIds.viewTagId, so code holding the
 * view can read it back. A null view is rejected.
 */
package app.savedstate;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

public abstract class SavedStateViewKt {
    public static final void setViewSavedStateOwner( View view,  SavedStateOwner savedStateRegistryOwner) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        view.setTag(ViewTagIds.viewTagId,savedStateRegistryOwner);

    }
}
