/*
 * Public entry points that forward to JobCancellationImplKt. The four-argument form applies the
 * mask there and then comes back through the two-argument cancel here, which ends in the element's
 * cancel.
 */
package app.coroutines;

import java.util.concurrent.CancellationException;

import kotlin.coroutines.CoroutineContext;

public abstract class JobCancellationKt {
    public static final void cancel(CoroutineContext job,
                                    CancellationException cause) {
        JobCancellationImplKt.cancelImpl(job, cause);
    }

    public static void cancel(CoroutineContext job, CancellationException cause,
                               int defaultMask,
                               Object stabMark) {
        JobCancellationImplKt.cancelImpl(job,cause,defaultMask,stabMark);
    }
}
