/*
 * Part of the in-app review stand-in (see ReviewManager.java): the token that lets a review flow
 * be launched. It carries nothing.
 */
package com.google.android.play.core.review;

public class ReviewInfo {

    ReviewInfo() {
    }
}
