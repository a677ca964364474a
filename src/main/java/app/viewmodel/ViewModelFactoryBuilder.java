package app.viewmodel;

import A0.l_2;

import B0.i_2;

import androidx.lifecycle.A_2;

import java.util.ArrayList;
import java.util.List;

public final class ViewModelFactoryBuilder {
    private final List entries = new ArrayList();

    public final void add(F0.b_2 clazz, l_2 initializer) {
        i_2.e(clazz, "clazz");
        i_2.e(initializer, "initializer");
        // Entries keep insertion order. This matters because the factory lets the last matching
        // entry for a class win.
        entries.add(new InitializerEntry(z0.a_2.a(clazz), initializer));
    }

    public final A_2.b_2 build() {
        // The list is copied into a new array, so add calls after build do not affect that
        // factory.
        return new ViewModelFactory(  (InitializerEntry[])
                entries.toArray(new InitializerEntry[0])
       );
    }
}
