/*
 * Exposes a generated view id resource as the constant key.
 */
package app.viewmodel;

import my.flashlight.app.R;

public abstract class ViewModelTagIds {
    public static final int key=R.id.view_model_key_id;
}
