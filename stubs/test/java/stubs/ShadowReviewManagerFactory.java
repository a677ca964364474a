package stubs;

import android.content.Context;

import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.review.testing.FakeReviewManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the Play Store's review service, which the host does not have: hands out the review
 * library's own FakeReviewManager, so a review flow completes.
 */
@Implements(ReviewManagerFactory.class)
public class ShadowReviewManagerFactory {

    @Implementation
    public static ReviewManager create(Context context) {
        // A new FakeReviewManager per call, whose flows complete without any review UI.
        return new FakeReviewManager(context);
    }
}
