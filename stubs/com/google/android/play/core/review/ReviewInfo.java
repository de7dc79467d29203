package com.google.android.play.core.review;

/**
 * Stand-in for Play's in-app review ticket, which requestReviewFlow hands out.
 */
public class ReviewInfo {
}
