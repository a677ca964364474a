/*
 * Coroutine context element that can be cancelled with a cause. Key is its singleton companion,
 * which JobCancellationImplKt uses to find the element in a context.
 */
package app.coroutines;

import java.util.concurrent.CancellationException;

import kotlin.coroutines.CoroutineContext;

public interface JobKey extends CoroutineContext.Element {
    Companion Key = Companion.INSTANCE;
    static final class  Companion implements CoroutineContext.Key<JobKey> {

        static final Companion INSTANCE = new Companion();

        private Companion() {}
    }

    void cancel(CancellationException cause);
}
