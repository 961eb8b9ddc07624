/*
 * Gson-backed Question built from a server JSON object, with nested Author, Pictures and
 * ShareCounter types that Gson fills from the user object and its parts. Unlike GsonAnswer, the
 * like state is not written into the server fields. changeLikeStatus only records whether the
 * user's choice differs from the server's isLiked, and getLikesCount and isLikedByUser derive the
 * shown values from that flag until resetLocalState clears it. Each request method looks up the
 * current user's QuestionsManager at call time, forwards this question's ids with the callback and
 * returns the manager's int. Pictures regroups its six flat URL fields into two Picture objects on
 * first access.
 */
package com.quabemex.android.sdk.dao.questions;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.actions.ActionsManager;
import com.quabemex.android.sdk.controller.actions.implementation.ActionManagerFactory;
import com.quabemex.android.sdk.dao.auth.Profile;
import com.quabemex.android.sdk.dao.callbacks.BaseCallbacks;
import com.quabemex.android.sdk.dao.callbacks.QuestionsCallbacks;
import com.quabemex.android.sdk.integrate.QuabemexLogger;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class GsonQuestion implements Question {
	
	private static final String TAG = GsonQuestion.class.getSimpleName();
	
	/**
	 * Resolved when the class is loaded, so QuabemexSDK.getInstance() must be usable before
	 * GsonQuestion is first touched.
	 */
	private static final QuabemexLogger sLogger = QuabemexSDK.getInstance().getLogger();

	/**
	 * question mId
	 */
	@SerializedName("id")
	private int mId;

	/**
	 * authors mId
	 */
	@SerializedName("anketa_id")
	private int mAuthorId;

	@SerializedName("title")
	private String mTitle;

	@SerializedName("body")
	private String mMessage;
	
	@SerializedName("isBlocked")
	private boolean mIsBlocked;

	/**
	 * author info
	 */
	@SerializedName("user")
	private Author mAuthorProfile;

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

	@SerializedName("isLiked")
	private boolean mIsLiked;

	/**
	 * Compared case-insensitively with m and f by authorIsMale and authorIsFemale; any other
	 * non-null value makes both return false.
	 */
	@SerializedName("gender")
	private String mGender;

	@SerializedName("likes")
	private int mLikesCount;

	/**
	 * comments main property
	 */
	@SerializedName("comments_main")
	private int mMainCommentsCount;

	/**
	 * comments new property
	 */
	@SerializedName("comments_new")
	private int mNewCommentsCount;
	
	/**
	 * comments all property
	 */
	@SerializedName("comments_all")
	private int mAllCommentsCount;
	
	@SerializedName("shareCounter")
	private ShareCounter mShareCounter;

	/**
	 * True while the user's like choice differs from the server's isLiked; mIsLiked and
	 * mLikesCount are never changed in this class.
	 */
	private boolean mLocalModifed = false;

	/**
	 * -1 means not yet parsed; see the two timestamp getters.
	 */
	private long mCreateTimeStamp = -1;
	private long mUpdateTimeStamp = -1;
	
	private transient ActionsManager mActionsManager = ActionManagerFactory.getManager();

	@Override
	public int getId() {
		return mId;
	}

	@Override
	public int getAuthorId() {
		return mAuthorId;
	}

	@Override
	public Question.Author getAuthor() {
		return mAuthorProfile;
	}

	@Override
	public String getTitle() {
		return mTitle;
	}

	@Override
	public String getText() {
		return mMessage;
	}
	
	@Override
	public boolean isBlocked() {
		return mIsBlocked;
	}

	@Override
	public long getUpdateTimeStamp() {
		try {
			if (mUpdateTimeStamp < 0) {
				// Same pattern and default-time-zone parsing as GsonAnswer; a failure stores 0,
				// which stops later retries.
				mUpdateTimeStamp = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss").parse(mUpdateDateLabel)
						.getTime();
			}
		} catch (ParseException e) {
			e.printStackTrace();
			mUpdateTimeStamp = 0;
		}
		return mUpdateTimeStamp;
	}

	@Override
	public long getCreateTimeStamp() {
		try {
			if (mCreateTimeStamp < 0) {
				mCreateTimeStamp = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss").parse(mCreateDateLabel)
						.getTime();
			}
		} catch (ParseException e) {
			e.printStackTrace();
			mCreateTimeStamp = 0;
		}
		return mCreateTimeStamp;
	}

	@Override
	public boolean authorIsMale() {
		return mGender.equalsIgnoreCase("m");
	}

	@Override
	public boolean authorIsFemale() {
		return mGender.equalsIgnoreCase("f");
	}

	@Override
	public int getLikesCount() {
		// With the server at 10 likes and not liked, a local like sets the flag and this returns
		// 11; with the server liked, a local unlike returns 9.
		return mLocalModifed ? mIsLiked ? mLikesCount - 1 : mLikesCount + 1
				: mLikesCount;
	}

	@Override
	public int getCommentsCount() {
		return mMainCommentsCount;
	}

	@Override
	public int getNewCommentsCount() {
		return mNewCommentsCount;
	}

	@Override
	public int getRootCommentsCount() {
		return mMainCommentsCount;
	}

	@Override
	public int getVkShareCount() {
		return mShareCounter == null ? 0 : mShareCounter.vkCount;
	}

	@Override
	public int getFbShareCount() {
		return mShareCounter == null ? 0 : mShareCounter.fbCount;
	}

	@Override
	public int getTotalShareCount() {
		return mShareCounter == null ? 0 : mShareCounter.totalCount;
	}

	@Override
	public boolean isLikedByUser() {
		// Flips the server value while a local change is pending, matching the count adjustment in
		// getLikesCount.
		return mLocalModifed ? !mIsLiked : mIsLiked;
	}

	@Override
	public boolean isCreateByCurrentUser() {
		// A null profile gives false rather than comparing ids.
		Profile currprofile = QuabemexSDK.getInstance().getCurrentUser()
				.getProfile();
		return currprofile != null && currprofile.getId() == mAuthorId;
	}

	@Override
	public int edit(String text, BaseCallbacks.GenericDataCallback<Question> callback) {
		QuestionsManager questionsManager = QuabemexSDK.getInstance()
				.getCurrentUser().getQuestionsManager();
		return questionsManager.editQuestion(getId(), text, callback);
	}

	@Override
	public int like(BaseCallbacks.SuccessCallback callback) {
		QuestionsManager questionsManager = QuabemexSDK.getInstance()
				.getCurrentUser().getQuestionsManager();
		// Author id comes first, then question id, as in the answer requests; editQuestion and
		// deleteQuestion take only the question id.
		return questionsManager.likeQuestion(getAuthorId(), getId(), callback);
	}

	@Override
	public int unlike(BaseCallbacks.SuccessCallback callback) {
		QuestionsManager questionsManager = QuabemexSDK.getInstance()
				.getCurrentUser().getQuestionsManager();
		return questionsManager
				.unlikeQuestion(getAuthorId(), getId(), callback);
	}
	
	@Override
	public int getAnswers(final int offset, final int size, BaseCallbacks.FeedCallback<Answer> callback) {
		QuestionsManager questionsManager = QuabemexSDK.getInstance().getCurrentUser().getQuestionsManager();
		// offset and size are passed through unchanged to the manager.
		return questionsManager.getQuestionAnswersFeed(getAuthorId(), getId(), offset, size, callback);
	}

	@Override
	public int postAnswer(String text, BaseCallbacks.SuccessCallback callback) {
		QuestionsManager questionsManager = QuabemexSDK.getInstance().getCurrentUser().getQuestionsManager();
		return questionsManager.postQuestionAnswer(getAuthorId(), getId(), text, callback);
	}

	@Override
	public int delete(BaseCallbacks.SuccessCallback callback) {
		QuestionsManager questionsManager = QuabemexSDK.getInstance().getCurrentUser().getQuestionsManager();
		return questionsManager.deleteQuestion(getId(), callback);
	}

	@Override
	public int deleteAnswer(Answer answer, BaseCallbacks.SuccessCallback callback) {
		QuestionsManager questionsManager = QuabemexSDK.getInstance().getCurrentUser().getQuestionsManager();
		// Only the answer's id is read from it; the author and question ids come from this
		// question.
		return questionsManager.deleteAnswer(getAuthorId(), getId(), answer.getId(), callback);
	}

	@Override
	public int likeAnswer(Answer answer, BaseCallbacks.SuccessCallback callback) {
		QuestionsManager questionsManager = QuabemexSDK.getInstance().getCurrentUser().getQuestionsManager();
		return questionsManager.likeAnswer(getAuthorId(), getId(), answer.getId(), callback);
	}

	@Override
	public int unlikeAnswer(Answer answer, BaseCallbacks.SuccessCallback callback) {
		QuestionsManager questionsManager = QuabemexSDK.getInstance().getCurrentUser().getQuestionsManager();
		return questionsManager.unlikeAnswer(getAuthorId(), getId(), answer.getId(), callback);
	}
	
	@Override
	public void resetLocalState() {
		mLocalModifed = false;
	}

	@Override
	public void changeLikeStatus(boolean isLiked) {
		// Compares with the server flag, not the previous local choice. With the server not liked,
		// calling true then false leaves the flag false, and the counts return to the server
		// values.
		mLocalModifed = (mIsLiked != isLiked);
	}

	@Override
	public int getComplaintCauses(QuestionsCallbacks.ComplaintCausesCallback callback) {
		QuestionsManager manager = QuabemexSDK.getInstance().getCurrentUser().getQuestionsManager();
		// Argument order here is question id first, then author id, the reverse of the like and
		// answer requests.
		return manager.getComplaintCauses(getId(), getAuthorId(), callback);
	}

	@Override
	public int postComplaint(Complaint cause, BaseCallbacks.SuccessCallback callback) {
		QuestionsManager manager = QuabemexSDK.getInstance().getCurrentUser().getQuestionsManager();
		// Only the complaint is sent; its own getQuestionId and getQuestionAuthorId identify the
		// question, not this object's fields.
		return manager.postComplaint(cause, callback);
	}

	@Override
	public String getViewUrl() {
		// Puts the question id and then the author id into a fixed page address.
		return String.format(
				"http://www.questions.example/questions/list.phtml?post_id=%d&anketa_id=%d",
				getId(), getAuthorId()).toString();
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
		// Without author details only the author id is printed, as (#id).
		if (getAuthor() != null) {
			b.append(getAuthor().getName() + " (#" + getAuthorId() + "), "
					+ getAuthor().getAge()
					+ (getAuthor().isMale() ? " Male" : " Female"));
		} else {
			b.append("(#" + getAuthorId() + ")");
		}
		b.append("\n'" + getText() + "'");
		b.append("\nComments: " + getCommentsCount() + " ("
				+ getNewCommentsCount() + "), Like: " + getLikesCount());
		return b.toString();
	}
	
	public static class Author implements Question.Author {
		/**
		 * user name
		 */
		private String name;

		/**
		 * user age
		 */
		private String age;

		/**
		 * user gender
		 */
		private String gender;

		/**
		 * user login
		 */
		private String login;

		/**
		 * user mId
		 */
		private int anketaId;

		private boolean isDirectAccessAllowed;
		
		/**
		 * user location label
		 */
		private String locationName;

		/**
		 * picture object
		 */
		private Pictures photoUrls;

		@Override
		public int getAge() {
			// An empty or absent age gives -1; other text goes through Integer.valueOf, which
			// throws NumberFormatException unless it is a whole number.
			return TextUtils.isEmpty(age) ? -1 : Integer.valueOf(age);
		}

		@Override
		public int getId() {
			return anketaId;
		}

		@Override
		public String getName() {
			return name;
		}

		@Override
		public boolean isMale() {
			// Uses the author's own gender field, not the question's mGender.
			return this.gender.equalsIgnoreCase("m");
		}

		@Override
		public boolean isFemale() {
			return this.gender.equalsIgnoreCase("f");
		}

		@Override
		public String getLogin() {
			return login;
		}

		@Override
		public String getLocationLabel() {
			return locationName;
		}

		@Override
		public Question.Pictures getPicture() {
			return photoUrls;
		}
		
		@Override
		public boolean isAccessAllowed() {
			return isDirectAccessAllowed;
		}
		
		@Override
		public String toString() {
			final StringBuilder b = new StringBuilder("#" + getId() + ": "
					+ getName());
			// Any author for whom isFemale is false is printed as Male.
			b.append((", " + (isFemale() ? "Female" : "Male")));
			b.append((", " + getAge()));
			b.append((", access allowed: " + isAccessAllowed()));
			return b.toString();
		}

	}

	/**
	 * Keeps the six flat URL strings as Gson delivers them and regroups them on demand into an
	 * original-size Picture and a square Picture, both carrying the same photo and author ids.
	 */
	public static class Pictures implements Question.Pictures {

		/**
		 * URL string to small original photo
		 */
		@SerializedName("small")
		private String mOriginalSmall;

		/**
		 * URL string to medium original photo
		 */
		@SerializedName("medium")
		private String mOriginalMedium;

		/**
		 * URL string to large original photo
		 */
		@SerializedName("huge")
		private String mOriginalLarge;

		/**
		 * URL string to small square photo
		 */
		@SerializedName("squareSmall")
		private String mSquareSmall;

		/**
		 * URL string to medium square photo
		 */
		@SerializedName("square")
		private String mSquareMedium;

		/**
		 * URL string to large square photo
		 */
		@SerializedName("squareLarge")
		private String mSquareLarge;

		/**
		 * photos authors id
		 */
		@SerializedName("aid")
		private int mAuthorId;

		/**
		 * photo mId
		 */
		@SerializedName("id")
		private int mId;

		private Picture mSquarePicture;
		private Picture mOriginalPicture;

		@Override
		public Picture getSquarePicture() {
			// Either getter builds both pictures at once, so after the first call both fields are
			// set and later calls return the same objects.
			if (mSquarePicture == null)
				createPictures();
			return mSquarePicture;
		}

		@Override
		public Picture getPicture() {
			if (mOriginalPicture == null)
				createPictures();
			return mOriginalPicture;
		}

		/**
		 * Copies the current field values into new objects; pictures already built keep what they
		 * copied.
		 */
		private void createPictures() {
			mOriginalPicture = new Picture();
			mOriginalPicture.mId = mId;
			mOriginalPicture.mOwnerId = mAuthorId;
			mOriginalPicture.mSmall = mOriginalSmall;
			mOriginalPicture.mMedium = mOriginalMedium;
			mOriginalPicture.mLarge = mOriginalLarge;

			mSquarePicture = new Picture();
			mSquarePicture.mId = mId;
			mSquarePicture.mOwnerId = mAuthorId;
			mSquarePicture.mSmall = mSquareSmall;
			mSquarePicture.mMedium = mSquareMedium;
			mSquarePicture.mLarge = mSquareLarge;
		}

		/**
		 * Non-static inner class, so each Picture holds a reference to its Pictures;
		 * createPictures assigns its private fields directly.
		 */
		private class Picture implements Question.Pictures.Picture {

			/**
			 * photo mId
			 */
			private int mId;

			/**
			 * URL string to small photo
			 */
			private String mSmall;

			/**
			 * URL string to medium photo
			 */
			private String mMedium;

			/**
			 * URL string to large photo
			 */
			private String mLarge;

			/**
			 * photos authors id
			 */
			private int mOwnerId;

			@Override
			public int getId() {
				return mId;
			}

			@Override
			public int getOwnerId() {
				return mOwnerId;
			}

			@Override
			public String getSmall() {
				return mSmall;
			}

			@Override
			public String getMedium() {
				return mMedium;
			}

			@Override
			public String getLarge() {
				return mLarge;
			}

		}
	}
	
	/**
	 * Plain holder that Gson fills from the shareCounter object through the field names vkCount,
	 * fbCount and totalCount.
	 */
	public static class ShareCounter {

		public int vkCount;

		public int fbCount;

		public int totalCount;

	}
}
