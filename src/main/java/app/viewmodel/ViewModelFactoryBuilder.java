/*
 * Collects class and initializer pairs, converting each KClass to its Java class, and build copies
 * them into the array of a new ViewModelFactory. Later adds do not change a factory already built.
 * When a class is added twice, that factory uses the later entry.
 */
package app.viewmodel;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KClass;

import androidx.lifecycle.ViewModelProvider;

import java.util.ArrayList;
import java.util.List;

public final class ViewModelFactoryBuilder {
    private final List entries = new ArrayList();

    public final void add(KClass clazz, Function1 initializer) {
        Intrinsics.checkNotNullParameter(clazz, "clazz");
        Intrinsics.checkNotNullParameter(initializer, "initializer");
        entries.add(new InitializerEntry(JvmClassMappingKt.getJavaClass(clazz), initializer));
    }

    public final ViewModelProvider.Factory build() {
        return new ViewModelFactory(  (InitializerEntry[])
                entries.toArray(new InitializerEntry[0])
       );
    }
}
