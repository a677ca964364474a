/*
 * CreationExtras that can be written to. The constructor copies the given extras' entries into
 * this instance's map, and the no-argument form starts from the empty extras. put adds or replaces
 * the value for a key, and get returns null for a missing key.
 */
package app.viewmodel;

import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.viewmodel.CreationExtras;

public final class MutableExtras extends CreationExtras {
    public MutableExtras( CreationExtras initialExtras) {
        super();
        Intrinsics.checkNotNullParameter(initialExtras, "initialExtras");
        getMap$lifecycle_viewmodel_release().putAll(initialExtras.getMap$lifecycle_viewmodel_release());
    }

    public  MutableExtras() {
        this(CreationExtras.Empty.INSTANCE);
    }

    public <T> void put(CreationExtras.Key<T> key, T value) {
        Intrinsics.checkNotNullParameter(key, "key");
        getMap$lifecycle_viewmodel_release().put(key, value);
    }

    @Override
    public <T> T get(CreationExtras.Key<T> key) {
        Intrinsics.checkNotNullParameter(key, "key");
        // The cast is unchecked; the value's type relies on put having used the same typed key.
        return (T) getMap$lifecycle_viewmodel_release().get(key);
    }
}
