package app.viewmodel;

import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

/**
 * Builds a ViewModel for a requested class by finding a registered entry whose class equals it and
 * running that entry's initializer with the extras.
 */
public final class ViewModelFactory implements ViewModelProvider.Factory{
    private final InitializerEntry[] initializers;
    public ViewModelFactory( InitializerEntry ... initializers) {
        Intrinsics.checkNotNullParameter(initializers, "initializers");
        this.initializers = initializers;
    }



    @Override
    public ViewModel create(Class modelClass) {
        return ViewModelProvider.Factory.super.create(modelClass);
    }

    @Override
    public ViewModel create(Class modelClass, CreationExtras extras) {
        Intrinsics.checkNotNullParameter(modelClass,"modelClass");
        Intrinsics.checkNotNullParameter(extras,"extras");
        ViewModel viewModel = null;
        // There is no early exit, so the last matching entry wins. A later match that returns
        // something other than ViewModel resets the result to null.
        for (InitializerEntry initializer : initializers) {
            if (Intrinsics.areEqual(initializer.getClazz(), modelClass)) {
                Object value = initializer.getInitializer().invoke(extras);
                if (value instanceof ViewModel) {
                    viewModel = (ViewModel) value;
                } else {
                    viewModel = null;
                }
            }
        }
        // This is reached when no entry matched, or when the last match produced a non-ViewModel value.
        if (viewModel == null) {
            throw new IllegalArgumentException("No initializer set for given class " + modelClass.getName());
        } else {
            return viewModel;
        }
    }
}
