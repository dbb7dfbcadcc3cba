/*
 * Stand-in for the Play in-app review API. No store is reached: a review request completes with a
 * ReviewInfo, and launching the flow completes without showing any screen. The tasks are the real
 * play-services-tasks ones, so their listeners run on the main thread.
 */
package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class ReviewManager {

    ReviewManager() {
    }

    public Task<ReviewInfo> requestReviewFlow() {
        return Tasks.forResult(new ReviewInfo());
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        return Tasks.forResult(null);
    }
}
