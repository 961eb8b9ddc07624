/*
 * Gson-mapped user profile with identity, counters, status flags, photo urls, location, interests
 * and question groups. Legacy flat location names reach the Location object only through
 * fixLocation, so they show in getLocation only after it runs. update merges a newer copy of the
 * same profile id into this instance, and logs without changing anything when given null or
 * another id. The greeting, about-me, looking-for and target lookups scan the question groups by
 * type and then by field key through QuestionGroup.getFieldByKey.
 */
package com.quabemex.android.sdk.dao.auth;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.dao.photo.GsonPhoto;
import com.quabemex.android.sdk.dao.photo.Photo;
import com.quabemex.android.sdk.integrate.QuabemexLogger;

import java.util.List;

public class Profile {

    private static final String TAG = "Profile";
    private static final QuabemexLogger sLog = QuabemexSDK.getInstance().getLogger();

    @SerializedName("id")
    private int mId;

    @SerializedName("age")
    private int mAge;

    @SerializedName("gender")
    private String mGender;

    @SerializedName("name")
    private String mName;

    @SerializedName("login")
    private String mLogin;

    @SerializedName("isPhoneNumberConfirmed")
    private boolean mIsPhoneConfirmed;

    @SerializedName("isReal")
    private boolean mIsRealConfirmed;

    @SerializedName("isVip")
    private boolean mIsVip;

    @SerializedName("userId")
    private int mUserId;

    @SerializedName("place")
    private int mPositionInSearch;

    @SerializedName("accountBalance")
    private int mBalance;

    @SerializedName("placeOn")
    private boolean mIsInSearchNow;

    @SerializedName("unreadNotifications")
    private int mUnreadNotifications;

    @SerializedName("unreadMessages")
    private int mUnreadMessages;

    @SerializedName("newVisits")
    private int mNewVisits;

    /**
     * Both default to false when the server omits them.
     */
    @SerializedName("isInIgnored")
    private boolean mIsIgnored = false;

    @SerializedName("isInFavorite")
    private boolean mIsFavorite = false;

    @SerializedName("onlineStatus")
    private OnlineStatus mOnlineStatus;

    /**
     * Kept separate from mOnlineStatus; isOnline reads only this flag.
     */
    @SerializedName("isOnline")
    private boolean mIsOnline;

    @SerializedName("isOnlineString")
    private String mOnlineString;

    @SerializedName("deleted")
    private boolean mIsDeleted;

    @SerializedName("lookForWithAge")
    private String mLookingTitle;

    /**
     * Separate from getTargets, which reads the looking-for question group instead.
     */
    @SerializedName("lookFor")
    private List<String> mLookingTargets;

    @SerializedName("smallPhotoUrl")
    private String mSmallPhotoUrl;

    @SerializedName("squarePhotoUrl")
    private String mSquarePhotoUrl;

    /**
     * Flat legacy location names; fixLocation copies them into mLocation, and getLocation never
     * reads them directly.
     */
    @SerializedName("region")
    private String mRegionName;

    @SerializedName("country")
    private String mCountryName;

    @SerializedName("city")
    private String mCityName;

    @SerializedName("metro")
    private String mStationName;

    /**
     * Filled either by the server or by fixLocation from the flat names.
     */
    @SerializedName("location")
    private Location mLocation;

    @SerializedName("aboutmeBlock")
    private QuestionGroup mAboutMeBlock;

    // this field could be null sometimes
    @SerializedName("questionGroups")
    private QuestionGroup[] mQuestionGroups;

    @SerializedName("incognitoIsOn")
    private boolean incognitoIsEnabled;

    @SerializedName("incognitoCanView")
    private boolean canViewIncognito;

    /**
     * getPhoto exposes this Gson type through the Photo type.
     */
    @SerializedName("photo")
    private GsonPhoto photo;

    @SerializedName("zodiacName")
    private String zodiacName;

    @SerializedName("lastVisit")
    private String lastVisitMessage;

    @SerializedName("albumsCount")
    private int albumsCount;

    @SerializedName("photosCount")
    private int photosCount;

    @SerializedName("distance")
    private int distance;

    /**
     * May be null when absent; InterestsCollection itself guards only its item list.
     */
    @SerializedName("interests")
    private InterestsCollection interestsCollection;

    /**
     * Acts only when at least one flat name is set. A missing Location is created, and the
     * Location setters fill only names it still lacks, so server names win and repeated calls
     * change nothing more.
     */
    public void fixLocation() {
        if (mRegionName == null && mCountryName == null && mCityName == null
                && mStationName == null) {
            // nothing to do because old fields are empty. Most likely it is fixed already
        } else {
            if (mLocation == null) {
                // old location fields were set, but new (object) location just wasn't set
                // let's fix it
                mLocation = new Location();
            }
            // set old formatted string fields, when new location object exists
            mLocation.setRegionName(mRegionName);
            mLocation.setCountryName(mCountryName);
            mLocation.setCityName(mCityName);
            mLocation.setStationName(mStationName);
        }
    }

    public void update(Profile profile) {
        if (profile != null) {
            // Only a copy with the same id is merged; mUserId, online state, favourite and ignored
            // flags, question groups, photo and the other fields not assigned below are left as
            // they were.
            if (mId == profile.getId()) {
                mAge = profile.getAge();
                mName = profile.getName();
                mLogin = profile.getLogin();
                mIsPhoneConfirmed = profile.isPhoneConfirmed();
                mIsVip = profile.isVip();
                // Gender is normalized to m or f from the other's value. Any non-empty value other
                // than m (case ignored) becomes f, and an empty one keeps the current gender.
                if (!TextUtils.isEmpty(profile.mGender)) {
                    mGender = profile.isMale() ? "m" : "f";
                }
                mUnreadNotifications = profile.getUnreadNotifications();
                mUnreadMessages = profile.getUnreadMessages();
                mNewVisits = profile.getNewVisits();
                mPositionInSearch = profile.getPositionInSearch();
                mBalance = profile.getBalance();
                mIsInSearchNow = profile.isInSearchNow();
                mIsRealConfirmed = profile.isRealConfirmed();
                mLookingTitle = profile.getLookingTitle();
                // A missing Location adopts the other's object itself, which the next step then
                // updates from itself, storing its computed label. An existing Location takes only
                // ids and label from the other and keeps its own names.
                if (mLocation == null && profile.getLocation() != null) {
                    mLocation = profile.getLocation();
                }
                if (mLocation != null) {
                    mLocation.update(profile.getLocation());
                }
                // Photo urls are overwritten even with null.
                mSmallPhotoUrl = profile.getSmallPhotoUrl();
                mSquarePhotoUrl = profile.getSquarePhotoUrl();
            } else {
                sLog.log(TAG, "Can not update profile from another user!", true);
            }
        } else {
            // Both rejection paths only log through sLog and leave the profile unchanged.
            sLog.log(TAG, "Can not update profile from null", true);
        }
    }

    public int getBalance() {
        return mBalance;
    }

    public int getId() {
        return mId;
    }

    public int getUserId() {
        return mUserId;
    }

    public int getAge() {
        return mAge;
    }

    public boolean isAgeHidden() {
        // An age of zero or less counts as hidden, and zero is also the value when the key is
        // absent.
        return mAge <= 0;
    }

    public String getName() {
        return mName;
    }

    public String getLogin() {
        return mLogin;
    }

    public boolean isPhoneConfirmed() {
        return mIsPhoneConfirmed;
    }

    public boolean isRealConfirmed() {
        return mIsRealConfirmed;
    }

    public boolean isVip() {
        return mIsVip;
    }

    public boolean isMale() {
        // Case-insensitive; a null or any other gender makes both isMale and isFemale false.
        return "m".equalsIgnoreCase(mGender);
    }

    public boolean isFemale() {
        return "f".equalsIgnoreCase(mGender);
    }

    public int getUnreadNotifications() {
        return mUnreadNotifications;
    }

    public int getUnreadMessages() {
        return mUnreadMessages;
    }

    public int getNewVisits() {
        return mNewVisits;
    }

    public int getPositionInSearch() {
        return mPositionInSearch;
    }

    public boolean isInSearchNow() {
        return mIsInSearchNow;
    }

    public String getSmallPhotoUrl() {
        return mSmallPhotoUrl;
    }

    public String getSquarePhotoUrl() {
        return mSquarePhotoUrl;
    }

    public boolean isPhotoAvailable() {
        // Only the square url decides availability; a null or empty url means no photo.
        return !TextUtils.isEmpty(mSquarePhotoUrl);
    }

    public Location getLocation() {
        return mLocation;
    }

    public boolean getIsIgnored() {
        return mIsIgnored;
    }

    public boolean getIsFavorite() {
        return mIsFavorite;
    }

    public OnlineStatus getOnlineStatus() {
        return mOnlineStatus;
    }

    public String getLookingTitle() {
        return mLookingTitle;
    }

    public List<String> getLookingTargets() {
        return mLookingTargets;
    }

    public Photo getPhoto() {
        return photo;
    }

    public String getZodiacName() {
        return zodiacName;
    }

    public String getLastVisitMessage() {
        return lastVisitMessage;
    }

    public int getDistance() {
        return distance;
    }

    public int getPhotosCount() {
        return photosCount;
    }

    public int getAlbumsCount() {
        return albumsCount;
    }

    public InterestsCollection getInterestsCollection() {
        return interestsCollection;
    }

    public boolean isDeleted() {
        return mIsDeleted;
    }

    public boolean isOnline() {
        return mIsOnline;
    }

    public String getOnlineString() {
        return mOnlineString;
    }

    /**
     * Returns greeting (from about me block)
     *
     * @return greeting string, or empty string
     */
    public String getGreeting() {
        // Returns an empty string, not null, when there is no about-me block or no greeting field;
        // the field's own value may still be null.
        if (mAboutMeBlock != null) {
            QuestionGroup.Field field = mAboutMeBlock.getFieldByKey(QuestionGroup.GREETING);
            if (field != null) {
                return field.getValue();
            }
        }
        return "";
    }

    /**
     * Returns 'true' if the about me block has a greeting field
     *
     * @return whether the greeting field exists
     */
    public boolean hasGreeting() {
        // Same lookup as getGreeting, reporting only whether the field exists.
        boolean isExist = false;

        if (mAboutMeBlock != null) {
            QuestionGroup.Field field = mAboutMeBlock.getFieldByKey(QuestionGroup.GREETING);
            if (field != null) {
                isExist = true;
            }
        }
        return isExist;
    }

    public boolean isGreetingRejected() {
        if (mAboutMeBlock == null) {
            return false;
        }
        // Any non-empty error on the about-me block counts as a rejection.
        return mAboutMeBlock.hasError();
    }

    @Nullable
    public QuestionGroup getAboutMeGroup() {
        if (mQuestionGroups == null) {
            return null;
        }
        // Returns the first group whose type equals GROUP_ABOUT_ME ignoring case, or null when
        // none match or the array is absent; the next two lookups work the same way.
        for (QuestionGroup group : mQuestionGroups) {
            if (group.getType().equalsIgnoreCase(QuestionGroup.GROUP_ABOUT_ME)) {
                return group;
            }
        }
        return null;
    }

    @Nullable
    public QuestionGroup getLookingForGroup() {
        if (mQuestionGroups == null) {
            return null;
        }
        for (QuestionGroup group : mQuestionGroups) {
            if (group.getType().equalsIgnoreCase(QuestionGroup.GROUP_LOOKING_FOR)) {
                return group;
            }
        }
        return null;
    }

    @Nullable
    public QuestionGroup getSexualPrefs() {
        if (mQuestionGroups == null) {
            return null;
        }
        for (QuestionGroup group : mQuestionGroups) {
            if (group.getType().equalsIgnoreCase(QuestionGroup.GROUP_SEXUAL_PREFS)) {
                return group;
            }
        }
        return null;
    }

    public String[] getTargets() {
        QuestionGroup group = getLookingForGroup();
        if (group == null) {
            return new String[0];
        }
        QuestionGroup.Field field = group.getFieldByKey(QuestionGroup.LOOK_FOR_TARGET);
        if (field == null) {
            return new String[0];
        } else {
            // Copies the target field's values into an array. A field with no values list gives an
            // empty array, as does a missing group or field.
            return field.getValues().toArray(new String[field.getValues().size()]);
        }
    }

    @Override
    public String toString() {

        // A null name, login or gender prints as null, and a missing location prints a fixed note
        // instead of Location.toString.
        return new StringBuilder()
                .append("#").append(mId).append("[").append(mGender).append("]").append(": ")
                .append(mName)
                .append("(").append(mLogin).append("), ")
                .append(mPositionInSearch).append("'th at search, ")
                .append("vip: ").append(mIsVip).append(". ")
                .append("Location: ")
                .append(mLocation == null ? "doesn't available" : mLocation.toString())
                .toString();
    }

}
