/*
 * Exposes the generated view id used to tag a view with its saved-state owner.
 */
package app.savedstate;

import my.flashlight.app.R;

public abstract class ViewTagIds {
    public static final int viewTagId=R.id.view_tree_saved_state_registry_owner;
}
