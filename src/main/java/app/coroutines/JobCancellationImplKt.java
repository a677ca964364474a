/*
 * Cancels the element found under JobKey.Key in a coroutine context, if one is present. The masked
 * overload first decides the cause, then routes back through JobCancellationKt.cancel, which lands
 * in the two-argument cancelImpl.
 */
package app.coroutines;

import java.util.concurrent.CancellationException;

import kotlin.coroutines.CoroutineContext;

abstract class JobCancellationImplKt {
    public static final void cancelImpl(CoroutineContext job,
                                        CancellationException cause) {
        // The context's JobKey element, if any, is cancelled with the cause.
        JobKey element = job.get(JobKey.Key);
        if (element != null) {
            element.cancel(cause);
        }
    }

    /**
     * Bit 1 of defaultMask selects the default cause: mask 1 passes null on to the element's
     * cancel, mask 0 passes cause as given. stabMark is ignored.
     */
    public static void cancelImpl(CoroutineContext job, CancellationException cause,
                                   int defaultMask,
                                   Object stabMark) {
        JobCancellationKt.cancel(job,
                (defaultMask & 1) != 0 ? null : cause);
    }
}
