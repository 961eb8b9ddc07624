/*
 * Gson-backed Answer filled from a server JSON object through the keys named in @SerializedName.
 * The getters return those fields and turn the created and updated labels into epoch milliseconds
 * on first use. changeLikeStatus adjusts the stored like count and flag directly. The like, unlike
 * and delete requests go to the current user's QuestionsManager, fetched at call time, and are
 * keyed by the parent question's author id, this answer's question id and its own id.
 */
package com.quabemex.android.sdk.dao.questions;

import com.google.gson.annotations.SerializedName;
import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.actions.ActionsManager;
import com.quabemex.android.sdk.controller.actions.implementation.ActionManagerFactory;
import com.quabemex.android.sdk.dao.callbacks.BaseCallbacks;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class GsonAnswer implements Answer {
	
	/**
	 * answer mId
	 */
	@SerializedName("id")
	private int mId;
	
	/**
	 * authors mId
	 */
	@SerializedName("anketa_id")
	private int mAnketaId;
	
	/**
	 * question mId
	 */
	@SerializedName("post_id")
	private int mQuestionId;
	
	@SerializedName("likes")
	private int mLikesCount;
	
	@SerializedName("comments_count")
	private int mCommentsCount;
	
	/**
	 * Shared type with GsonQuestion; when the JSON has no shareCounter this stays null, which the
	 * share getters below report as -1.
	 */
	@SerializedName("shareCounter")
	private GsonQuestion.ShareCounter mShareCounter;
	
	@SerializedName("isLiked")
	private boolean mIsLiked;
	
	/**
	 * date label, string
	 */
	@SerializedName("created")
	private String mCreateDateLabel;
	
	/**
	 * date label, string
	 */
	@SerializedName("updated")
	private String mUpdateDateLabel;
	
	/**
	 * text body
	 */
	@SerializedName("text")
	private String mText;

	/**
	 * answers author info
	 */
	@SerializedName("user")
	private GsonQuestion.Author mAuthor;
	
	@SerializedName("status")
	private State mState;
	
	/**
	 * -1 means not yet parsed; any value of 0 or more is returned as is by the timestamp getters
	 * without parsing again.
	 */
	private long mCreateTimeStamp = -1;
	private long mUpdateTimeStamp = -1;
	
	/**
	 * transient keeps Gson from reading or writing it; the initializer runs when the instance is
	 * constructed, so each answer starts with the factory's manager.
	 */
	private transient ActionsManager mActionsManager = ActionManagerFactory.getManager();

	@Override
	public int getId() {
		return mId;
	}
	
	@Override
	public int getAuthorId() {
		return mAnketaId;
	}
	@Override
	public int getQuestionId() {
		return mQuestionId;
	}
	@Override
	public int getLikesCount() {
		return mLikesCount;
	}
	@Override
	public int getCommentsCount() {
		return mCommentsCount;
	}
	@Override
	public int getVkShareCount() {
		// -1 signals a missing shareCounter, whereas GsonQuestion reports 0 in the same case.
		return mShareCounter == null ? -1 : mShareCounter.vkCount;
	}
	@Override
	public int getFbShareCount() {
		return mShareCounter == null ? -1 : mShareCounter.fbCount;
	}
	@Override
	public int getTotalShareCount() {
		 return mShareCounter == null ? -1 : mShareCounter.totalCount;
	}
	@Override
	public boolean isLiked() {
		return mIsLiked;
	}
	@Override
	public String getText() {
		return mText;
	}
	@Override
	public Question.Author getAuthor() {
		return mAuthor;
	}
	@Override
	public long getUpdateTimeStamp() {
		try {
			if (mUpdateTimeStamp < 0) {
				// Parsed with the pattern yyyy-MM-dd HH:mm:ss in the device's default time zone; a
				// label not in that shape throws ParseException, caught below.
				mUpdateTimeStamp = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss")
						.parse(mUpdateDateLabel).getTime();
			}
		} catch (ParseException e) {
			e.printStackTrace();
			// 0 marks a failed parse and, being non-negative, stops further attempts.
			mUpdateTimeStamp = 0;
		}
		return mUpdateTimeStamp;
	}
	@Override
	public long getCreateTimeStamp() {
		try {
			if (mCreateTimeStamp < 0) {
				mCreateTimeStamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
						.parse(mCreateDateLabel).getTime();
			}
		} catch (ParseException e) {
			e.printStackTrace();
			mCreateTimeStamp = 0;
		}
		return mCreateTimeStamp;
	}
	@Override
	public State getState() {
		return mState;
	}
	@Override
	public void changeLikeStatus(boolean isLiked) {
		// Count and flag change together only on a real change: with 5 likes and not liked,
		// changeLikeStatus(true) gives 6 and liked, and a second true call leaves 6.
		if (mIsLiked != isLiked) {//client modifed state
			if (!mIsLiked) {//was not liked, now liked
				++mLikesCount;
			} else {//was liked, now unliked
				--mLikesCount;
			}
			mIsLiked = isLiked;
		}
	}
	@Override
	public int like(Question parent, BaseCallbacks.SuccessCallback callback) {
		QuestionsManager questionsManager = QuabemexSDK.getInstance()
				.getCurrentUser().getQuestionsManager();
		// The first id is the parent question's author, not this answer's author; the int result
		// is whatever the manager returns.
		return questionsManager.likeAnswer(parent.getAuthorId(),
				getQuestionId(), getId(), callback);
	}
	@Override
	public int unlike(Question parent, BaseCallbacks.SuccessCallback callback) {
		QuestionsManager questionsManager = QuabemexSDK.getInstance().getCurrentUser().getQuestionsManager();
		return questionsManager.unlikeAnswer(parent.getAuthorId(), getQuestionId(), getId(), callback);
	}
	
	@Override
	public int delete(Question parent, BaseCallbacks.SuccessCallback callback) {
		QuestionsManager questionsManager = QuabemexSDK.getInstance().getCurrentUser().getQuestionsManager();
		return questionsManager.deleteAnswer(parent.getAuthorId(), getQuestionId(), getId(), callback);
	}

	@Override
	public ActionsManager getActionsManager() {
		return mActionsManager;
	}
	@Override
	public void setActionsManager(ActionsManager actionsManager) {
		// A null argument is ignored so the previous manager stays in place.
		if(actionsManager != null) {
			mActionsManager = actionsManager;
		}
	}
	
	@Override
	public String toString() {
		final StringBuilder b = new StringBuilder();
		if (getAuthor() != null) {
			// An author whose isMale is false is printed as Female, whatever the gender text
			// holds.
			b.append(getAuthor().getName() + ", " + getAuthor().getAge()
					+ (getAuthor().isMale() ? " Male" : " Female"));
		} else {
			b.append("Author unavailable");
		}
		b.append("\n'" + getText() + "'");
		b.append("\nComments: " + getCommentsCount() + ", Likes: "
				+ getLikesCount());
		return b.toString();
	}
}
