/*
 * Builds the profile pager pages: an optional greeting page, then the main photo page, then one
 * page per photo. The greeting page appears when the profile has a greeting or is the user's own.
 * There are no pages until setProfile has been called. getCount, getPageTypeByPosition and getItem
 * all use the same offset. With a greeting, position 0 is the greeting, 1 is main, and positions 2
 * and up are photos[position - 2]. Without one, 0 is main and the rest are photos[position - 1].
 */
package com.quabemex.questions.view.adapters;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.dao.auth.Profile;
import com.quabemex.android.sdk.dao.photo.Photo;
import com.quabemex.android.sdk.integrate.QuabemexLogger;
import com.quabemex.questions.view.fragment.profile.GreetingPageFragment;
import com.quabemex.questions.view.fragment.profile.MainPhotoFragment;
import com.quabemex.questions.view.fragment.profile.PhotoPageFragment;
import com.quabemex.questions.view.fragment.profile.ProfilePhotoFragment;

import java.util.ArrayList;
import java.util.List;

public class ProfilePhotosPagerAdapter extends FragmentPagerAdapter {

	public static final String TAG = ProfilePhotosPagerAdapter.class.getSimpleName();

	public static final QuabemexLogger sLogger = QuabemexSDK.getInstance().getLogger();

	public static final int PAGE_TYPE_MAIN = 0;

	public static final int PAGE_TYPE_PHOTO = 1;

	public static final int PAGE_TYPE_GREETING = 2;

	private boolean mHasGreeting;

	private boolean mIsSelfProfile;

	private Profile mProfile;

	private List<Photo> mPhotos;

	public ProfilePhotosPagerAdapter(FragmentManager fm) {
		super(fm);
		mPhotos = new ArrayList<>();
	}

	@Override
	public Fragment getItem(int position) {
		int pageType = getPageTypeByPosition(position);
		ProfilePhotoFragment fragment = null;
		switch (pageType) {
			case ProfilePhotosPagerAdapter.PAGE_TYPE_MAIN:
				fragment = MainPhotoFragment.createInstance();
				break;
			case ProfilePhotosPagerAdapter.PAGE_TYPE_PHOTO:
				// Removes the leading non-photo pages. With a greeting and 3 photos the count is
				// 5, and position 4 maps to photos index 2.
				int photoArrayPosition = position - (isShowGreeting() ? 2 : 1);
				fragment = PhotoPageFragment.createInstance(mPhotos.get(photoArrayPosition).getHugeSizeUrl());
				break;
			case ProfilePhotosPagerAdapter.PAGE_TYPE_GREETING:
				fragment = GreetingPageFragment.createInstance();
				break;
		}
		return fragment;
	}

	@Override
	public int getCount() {
		return mProfile == null ? 0 : mPhotos.size() + (isShowGreeting() ? 2 : 1);
	}

	public int getPageTypeByPosition(int position) {
		int result = PAGE_TYPE_PHOTO;
		if (isShowGreeting() && position == 0) {
			result = PAGE_TYPE_GREETING;
		} else if (position == (isShowGreeting() ? 1 : 0)) {
			result = PAGE_TYPE_MAIN;
		}
		return result;
	}

	public void setProfile(Profile profile, boolean isSelfProfile) {
		mProfile = profile;
		mIsSelfProfile = isSelfProfile;
		// profile must not be null, since hasGreeting is called on it right away.
		mHasGreeting = mProfile.hasGreeting();
		notifyDataSetChanged();
	}

	public void setPhotos(List<Photo> photos) {
		mPhotos.clear();
		// The list is copied into the adapter's own list, so later changes to the caller's list
		// are not seen.
		mPhotos.addAll(photos);
		notifyDataSetChanged();
	}

	private boolean isShowGreeting() {
		return mHasGreeting || mIsSelfProfile;
	}
}
