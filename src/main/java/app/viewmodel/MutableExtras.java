package app.viewmodel;

import B0.i_2;

import H.a_2;

public final class MutableExtras extends a_2 {
    public MutableExtras( a_2 initialExtras) {
        super();
        i_2.e(initialExtras, "initialExtras");
        // Starts with all entries of initialExtras. A put with an existing key overwrites it.
        a().putAll(initialExtras.a());
    }

    public  MutableExtras() {
        this(a_2.a_3.b);
    }

    public <T> void put(a_2.b_2 key, T value) {
        i_2.e(key, "key");
        a().put(key, value);
    }
}
