/*
 * Parcelable view state that stores a map from string keys to Bundles next to the parent's super
 * state. Writing flattens the map into a count, a key array and a typed Bundle array in matching
 * order. Reading rebuilds the map from those three in the same order, after the superclass has
 * read its own part.
 */
package savedstate;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.collection.SimpleArrayMap;
import androidx.customview.view.AbsSavedState;

/**
 * Saved state that carries a set of named bundles alongside the super state.
 */
public class ExtendableSavedState extends AbsSavedState {
    /**
     * Raw map that must hold String keys and Bundle values, because writeToParcel casts every
     * entry to those types.
     */
    public final SimpleArrayMap states;

    /**
     * The ClassLoaderCreator variant lets the framework pass a class loader for the super state;
     * the plain variant passes null.
     */
    public static final Creator<ExtendableSavedState> CREATOR =
            new ClassLoaderCreator<ExtendableSavedState>() {
                @Override
                public ExtendableSavedState createFromParcel(Parcel in) {
                    return new ExtendableSavedState(in, null);
                }

                @Override
                public ExtendableSavedState createFromParcel(Parcel in, ClassLoader loader) {
                    return new ExtendableSavedState(in, loader);
                }

                @Override
                public ExtendableSavedState[] newArray(int size) {
                    return new ExtendableSavedState[size];
                }
            };

    public ExtendableSavedState(Parcelable superState) {
        super(superState);
        states = new SimpleArrayMap();
    }

    private ExtendableSavedState(Parcel in, ClassLoader loader) {
        super(in, loader);
        // The count is read first because readStringArray and readTypedArray fill arrays that must
        // already be sized to N.
        final int N = in.readInt();
        final String[] keys = new String[N];
        in.readStringArray(keys);
        final Bundle[] savedStates = new Bundle[N];
        in.readTypedArray(savedStates, Bundle.CREATOR);

        states = new SimpleArrayMap(N);
        for (int i = 0; i < N; i++) {
            states.put(keys[i], savedStates[i]);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        final int N = states.size();
        dest.writeInt(N);
        final String[] keys = new String[N];
        final Bundle[] savedStates = new Bundle[N];
        for (int i = 0; i < N; i++) {
            keys[i] = (String) this.states.keyAt(i);
            savedStates[i] = (Bundle) this.states.valueAt(i);
        }
        dest.writeStringArray(keys);
        // Flag 0 writes each Bundle plainly. The count, keys and values must keep this order to
        // match the reading constructor.
        dest.writeTypedArray(savedStates, 0);
    }

    @Override
    public String toString() {
        return "ExtendableSavedState{"
                + Integer.toHexString(System.identityHashCode(this))
                + " states=" + states + "}";
    }
}
