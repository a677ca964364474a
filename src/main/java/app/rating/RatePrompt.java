/*
 * Asks for a Play in-app review when EngagementTracker shows one is due. showIfDue checks the
 * gates; showRateDialog requests the review flow, launches it when the request succeeds, and
 * records the rate time when the launched flow completes. Each asynchronous step logs its own
 * failures.
 */
package app.rating;

import android.app.Activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import my.flashlight.app.MyFlashApp;

public class RatePrompt {
    /**
     * Completion of the launch flow is recorded whatever its outcome, so after a prompt showIfDue
     * waits two days before allowing another. A failed request records nothing, so the next check
     * may try again.
     */
    private void showRateDialog(Activity current) {
        try {
            ReviewManager manager = ReviewManagerFactory.create(current);
            Task request = manager.requestReviewFlow();
            request.addOnCompleteListener(new OnCompleteListener() {
                @Override
                public void onComplete(Task task) {
                    try {
                        if (task.isSuccessful()) {
                            // We can get the ReviewInfo object
                            ReviewInfo reviewInfo = (ReviewInfo) task.getResult();
                            Task flow = manager.launchReviewFlow(current, reviewInfo);
                            flow.addOnCompleteListener(new OnCompleteListener() {
                                @Override
                                public void onComplete(Task task) {
                                    try {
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

    /**
     * A prompt is due when the last rate is over 2 days old (never rating counts), there are at
     * least 2 launches, the first run is over 2 days old and the error count is 0. For example, 3
     * launches, a first run 5 days ago, no errors and no rating give true. True means the request
     * was started, not that a dialog appeared.
     */
    public boolean showIfDue(Activity activity) {

        try {
            EngagementTracker tracker = EngagementTracker.getInstance(activity.getApplicationContext());
            if (tracker.isLastRateOlderThan(activity, 2)) {
                if (tracker.getLaunchCount(activity) < 2 ||
                        !tracker.isFirstRunOlderThan(2) || tracker.getErrorCount(activity) !=
                        0) {
                    return false;
                }
                showRateDialog(activity);
                return true;
            }
        } catch (Exception exception) {
            // Any exception gives false after logging.
            MyFlashApp.getErrorReporter().logException(activity, "showRateInv?", true, exception);
        }

        return false;
    }
}
