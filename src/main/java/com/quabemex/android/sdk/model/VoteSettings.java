/*
 * Holds the limits for the rating prompt: the number of points, the lowest positive score, the
 * interval before the next vote, and the minimum number of calls. getBuilder() wraps a fresh
 * default instance, so any value not set keeps its default (5, 4, 5 and 3). Builder setters write
 * directly into that instance, and build() returns it unchanged.
 */
package com.quabemex.android.sdk.model;

public class VoteSettings {

    private static final int DEFAULT_POINTS_COUNT = 5;
    private static final int DEFAULT_POSITIVE_POINTS_COUNT = 4;
    private static final int DEFAULT_NEXT_VOTE_TIME_INTERVAL_IN_DAYS = 5;
    private static final int DEFAULT_MIN_CALLS_BEFORE_START_VOTE = 3;

    private int mMaxPointsCount = DEFAULT_POINTS_COUNT;
    private int mPositiveAcceptablePointsCount = DEFAULT_POSITIVE_POINTS_COUNT;
    private int mNextVoteTimeInterval = DEFAULT_NEXT_VOTE_TIME_INTERVAL_IN_DAYS;
    private int mMinCallsBeforeStartVote = DEFAULT_MIN_CALLS_BEFORE_START_VOTE;

    private VoteSettings() {
    }

    public int getMaxPointsCount() {
        return mMaxPointsCount;
    }

    public int getPositiveAcceptablePointsCount() {
        return mPositiveAcceptablePointsCount;
    }

    public int getMinCallsBeforeStartVote() {
        return mMinCallsBeforeStartVote;
    }

    public int getNextVoteTimeInterval() {
        return mNextVoteTimeInterval;
    }


    public class Builder {

        private Builder() {

        }

        /**
         * Zero or negative values are rejected; for example, 0 throws and 1 is accepted.
         */
        public Builder setMaxPointsCount(int pointsCount) {
            if (pointsCount <= 0) {
                throw new IllegalArgumentException("Max points count should be greater than 0");
            }
            VoteSettings.this.mMaxPointsCount = pointsCount;
            return this;
        }

        /**
         * Compares against the max as it is at this moment, so call order matters. With the
         * default max of 5, passing 6 throws, but setMaxPointsCount(10) followed by 6 passes.
         * Lowering the max later is not checked against this value.
         */
        public Builder setPositiveAcceptablePointsCount(int pointsCount){
            if (pointsCount > mMaxPointsCount) {
                throw new IllegalArgumentException("Positive acceptable points count should be greater than max points count");
            }
            VoteSettings.this.mPositiveAcceptablePointsCount = pointsCount;
            return this;
        }

        /**
         * No range check here or in setNextVoteTimeInterval(); zero and negative values are stored
         * as given.
         */
        public Builder setMinCallsBeforeStartVote(int minCallsBeforeStartVote) {
            VoteSettings.this.mMinCallsBeforeStartVote = minCallsBeforeStartVote;
            return this;
        }

        public Builder setNextVoteTimeInterval(int timeIntervalInDays) {
            VoteSettings.this.mNextVoteTimeInterval = timeIntervalInDays;
            return this;
        }

        public VoteSettings build() {
            return VoteSettings.this;
        }
    }

    public static Builder getBuilder() {
        return createDefault().new Builder();
    }

    public static VoteSettings createDefault() {
        return new VoteSettings();
    }
}
