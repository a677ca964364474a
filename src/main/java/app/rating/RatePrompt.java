package app.rating;

import android.app.Activity;

import my.flashlight.app.MyFlashApp;

public class RatePrompt {
    /**
     * Review info is requested asynchronously. Every stage catches and logs its own exceptions, so
     * none reach the caller.
     */
    private void showRateDialog(Activity current) {
        try {
            q0.c_2 manager = q0.d_2.a(current);
            T.d_2 request = manager.b();
            request.a(new T.b_2() {
                @Override
                public void a(T.d_2 task) {
                    try {
                        // If the request task did not succeed, nothing is shown and no rate time
                        // is recorded.
                        if (task.f()) {
                            // We can get the ReviewInfo object
                            q0.b_2 reviewInfo = (q0.b_2) task.c();
                            T.d_2 flow = manager.a(current, reviewInfo);
                            flow.a(new T.b_2() {
                                @Override
                                public void a(T.d_2 task) {
                                    try {
                                        // The rate time is recorded when the flow finishes,
                                        // whatever its result. This restarts the two-day wait
                                        // checked in showIfDue.
                                        EngagementTracker.getInstance(current.getApplicationContext()).recordRate(current);
                                    } catch (Exception exception) {
                                        MyFlashApp.getErrorReporter().logException(current, "rateinvlog", true, exception);
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                        MyFlashApp.getErrorReporter().logException(current, "show rateinv", true, e);
                    }
                }
            });

        } catch (Exception e) {
            MyFlashApp.getErrorReporter().logException(current, "rateinv", true, e);
        }
    }

    public boolean showIfDue(Activity activity) {

        try {
            EngagementTracker tracker = EngagementTracker.getInstance(activity.getApplicationContext());
            // A user who has never rated has a stored time of 0, so this check passes.
            if (tracker.isLastRateOlderThan(activity, 2)) {
                // The prompt needs at least two launches, a first run two or more days old, and
                // zero counted errors.
                if (tracker.getLunchCount(activity) < 2 ||
                        !tracker.isFirstRunOlderThan(2) || tracker.getErrorCount(activity) !=
                        0) {
                    return false;
                }
                showRateDialog(activity);
                return true;
            }
        } catch (Exception exception) {
            MyFlashApp.getErrorReporter().logException(activity, "showRateInv?", true, exception);
        }

        return false;
    }
}
