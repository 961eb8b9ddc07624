/*
 * Contract for one answer to a question. It exposes ids, counters, author and timestamps, plus a
 * local like toggle. Its like, unlike and delete requests each need the parent question and report
 * through a callback.
 */
package com.quabemex.android.sdk.dao.questions;

import com.quabemex.android.sdk.controller.actions.ActionsProvider;
import com.quabemex.android.sdk.dao.callbacks.BaseCallbacks;

public interface Answer extends ActionsProvider {

	int getId();

	int getAuthorId();

	int getQuestionId();
	
	int getLikesCount();

	int getCommentsCount();

	int getVkShareCount();

	int getFbShareCount();

	int getTotalShareCount();

	boolean isLiked();

	String getText();

	Question.Author getAuthor();

	long getUpdateTimeStamp();

	long getCreateTimeStamp();

	State getState();

	void changeLikeStatus(boolean isLiked);

	int like(Question parent, BaseCallbacks.SuccessCallback callback);

	int unlike(Question parent, BaseCallbacks.SuccessCallback callback);

	int delete(Question parent, BaseCallbacks.SuccessCallback callback);

	/**
	 * Gson matches enum constants by name, so the JSON status must read Active or Deleted.
	 */
	static enum State {
		Active, Deleted
	}

}
