package app.viewmodel;

import B0.i_2;

import H.a_2;

import androidx.lifecycle.A_2;
import androidx.lifecycle.B_2;
import androidx.lifecycle.z_2;

/**
 * Builds a z_2 for a requested class by finding a registered entry whose class equals it and
 * running that entry's initializer with the extras.
 */
public final class ViewModelFactory implements A_2.b_2{
    private final InitializerEntry[] initializers;
    public ViewModelFactory( InitializerEntry ... initializers) {
        i_2.e(initializers, "initializers");
        this.initializers = initializers;
    }



    @Override
    public z_2 a(Class modelClass) {
        return B_2.a(this, modelClass);
    }

    @Override
    public z_2 b(Class modelClass, a_2 extras) {
        i_2.e(modelClass,"modelClass");
        i_2.e(extras,"extras");
        z_2 viewModel = null;
        // There is no early exit, so the last matching entry wins. A later match that returns
        // something other than z_2 resets the result to null.
        for (InitializerEntry initializer : initializers) {
            if (i_2.a(initializer.getClazz(), modelClass)) {
                Object value = initializer.getInitializer().b(extras);
                if (value instanceof z_2) {
                    viewModel = (z_2) value;
                } else {
                    viewModel = null;
                }
            }
        }
        // This is reached when no entry matched, or when the last match produced a non-z_2 value.
        if (viewModel == null) {
            throw new IllegalArgumentException("No initializer set for given class " + modelClass.getName());
        } else {
            return viewModel;
        }
    }
}
