/*
 * Contract for a question as the SDK exposes it: ids, text, author and counters, a locally held
 * like toggle, and request methods that each take a callback and return an int. Those requests
 * cover editing, liking, answering, deleting and complaints. Nested interfaces describe the
 * author, the author's picture set and a complaint cause, and SearchOptions carries filters for
 * searching questions.
 */
package com.quabemex.android.sdk.dao.questions;

import com.quabemex.android.sdk.controller.actions.ActionsProvider;
import com.quabemex.android.sdk.dao.callbacks.BaseCallbacks;
import com.quabemex.android.sdk.dao.callbacks.QuestionsCallbacks;

public interface Question extends ActionsProvider {

	int getId();

	int getAuthorId();
	
	String getTitle();

	String getText();
	
	boolean isBlocked();

	long getUpdateTimeStamp();

	long getCreateTimeStamp();

	boolean authorIsMale();

	boolean authorIsFemale();

	int getLikesCount();

	int getCommentsCount();

	int getNewCommentsCount();

	int getRootCommentsCount();

	int getVkShareCount();

	int getFbShareCount();

	int getTotalShareCount();

	boolean isLikedByUser();
	
	Author getAuthor();

	boolean isCreateByCurrentUser();
	
	int edit(String text, BaseCallbacks.GenericDataCallback<Question> callback);

	int like(BaseCallbacks.SuccessCallback callback);

	int unlike(BaseCallbacks.SuccessCallback callback);

	int getAnswers(int offset, int size, BaseCallbacks.FeedCallback<Answer> callback);

	int postAnswer(String text, BaseCallbacks.SuccessCallback callback);

	int delete(BaseCallbacks.SuccessCallback callback);

	int deleteAnswer(Answer answer, BaseCallbacks.SuccessCallback callback);

	int likeAnswer(Answer answer, BaseCallbacks.SuccessCallback callback);

	int unlikeAnswer(Answer answer, BaseCallbacks.SuccessCallback callback);
	
	int getComplaintCauses(QuestionsCallbacks.ComplaintCausesCallback callback);
	
	int postComplaint(Complaint cause, BaseCallbacks.SuccessCallback callback);

	/**
	 * In GsonQuestion this drops the pending like choice set by changeLikeStatus, so the like
	 * count and flag fall back to the server values.
	 */
	void resetLocalState();
	
	void changeLikeStatus(boolean isLiked);
	
	String getViewUrl();

	/**
	 * Types nested in an interface are implicitly public and static, so these and SearchOptions
	 * need no outer instance.
	 */
	interface Pictures {

		interface Picture {

			int getId();

			int getOwnerId();

			String getSmall();

			String getMedium();

			String getLarge();

		}

		Picture getSquarePicture();

		Picture getPicture();
	}
	
	interface Author {
		
		int getAge();

		int getId();

		String getName();

		boolean isMale();

		boolean isFemale();

		String getLogin();

		String getLocationLabel();

		Pictures getPicture();

		boolean isAccessAllowed();

	}
	
	/**
	 * Plain mutable holder; toString prints the age range, gender and the four place numbers
	 * joined by underscores, leaving out locationId and unreadOnly.
	 */
	public class SearchOptions {
		// -------- search questions options
		public int ageFrom;
		public int ageTo;
		public String gender;
		public String locationId;

		/* String representation part */
		public int country;
		public int region;
		public int city;
		public int metro;

		public boolean unreadOnly;

		@Override
		public String toString() {
			final StringBuilder b = new StringBuilder();
			final String agePart = "\nAge: " + ageFrom + "<->" + ageTo + "; Sex: "
					+ gender;
			final String placePart = "\nFrom: " + country + "_" + region + "_" + city
					+ "_" + metro;
			b.append("Search options:" + agePart + placePart);
			return b.toString();
		}
	}
	
	interface Complaint {
		
		int getId();
		
		String getTitle();
		
		int getQuestionId();
		
		int getQuestionAuthorId();
		
	}
	
}
