package app.coroutines;

import java.util.concurrent.CancellationException;

abstract class JobCancellationImplKt {
    public static final void cancelImpl(v0.a_2 job,
                                        CancellationException cause) {
        // cause is not forwarded. Only JobKey.Key reaches job.a.
        job.a(JobKey.Key);
    }

    public static void cancelImpl(v0.a_2 job, CancellationException cause,
                                   int defaultMask,
                                   Object stabMark) {
        // If bit 0 is set, cause is replaced by null. This re-enters the two-argument cancelImpl.
        JobCancellationKt.cancel(job,
                (defaultMask & 1) != 0 ? null : cause);
    }
}
