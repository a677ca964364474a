package app.viewmodel;

import A0.l_2;

import B0.i_2;

/**
 * Pairs a class with its initializer, both fixed at construction. The factory compares clazz by
 * equality.
 */
public final class InitializerEntry {
    private final  Class clazz;
    private final  l_2 initializer;
    public InitializerEntry( Class clazz,
                             l_2 initializer) {
        i_2.e(clazz, "clazz");
        i_2.e(initializer, "initializer");
        this.clazz = clazz;
        this.initializer = initializer;
    }

    public final Class getClazz() {
        return this.clazz;
    }

    public final l_2 getInitializer() {
        return this.initializer;
    }
}
