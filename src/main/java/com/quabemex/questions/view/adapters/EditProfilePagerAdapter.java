/*
 * Supplies the six pages of the profile editor: albums, personal settings, greeting, and three
 * form pages chosen by tag. Every page except the albums page is kept as a weak reference in a
 * set, so saveSettings can ask each live page to save without holding fragments in memory. New
 * fragments are registered in getItem, and fragments restored by the FragmentManager are
 * registered in instantiateItem. addSaveListener skips pages already present. getScreenName gives
 * a per-position name.
 */
package com.quabemex.questions.view.adapters;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.integrate.QuabemexLogger;
import com.quabemex.questions.QuestionsApplication;
import com.quabemex.questions.R;
import com.quabemex.questions.view.fragment.BaseFragment;
import com.quabemex.questions.view.fragment.edit.AlbumsFragment;
import com.quabemex.questions.view.fragment.edit.EditFormFragment;
import com.quabemex.questions.view.fragment.edit.GreetingEditFragment;
import com.quabemex.questions.view.fragment.edit.PersonalSettingsFragment;
import com.quabemex.questions.view.fragment.edit.SaveSettingsListener;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class EditProfilePagerAdapter extends FragmentStatePagerAdapter {

	public static final String TAG = EditProfilePagerAdapter.class.getSimpleName();

	public static final QuabemexLogger sLogger = QuabemexSDK.getInstance().getLogger();

	private final String[] mTitles;

	private final SparseArray<String> mTags;

	private final Set<WeakReference<SaveSettingsListener>> mSaveListeners;

	public EditProfilePagerAdapter(FragmentManager fm) {
		super(fm);
		// The title order must match the positions used in getItem and getScreenName. getCount is
		// this array's length.
		mTitles = new String[6];
		mTitles[0] = QuestionsApplication.getInstance().getString(R.string.title_page_photos);
		mTitles[1] = QuestionsApplication.getInstance().getString(R.string.title_page_personal);
		mTitles[2] = QuestionsApplication.getInstance().getString(R.string.title_page_greeting);
		mTitles[3] = QuestionsApplication.getInstance().getString(R.string.title_page_look_for);
		mTitles[4] = QuestionsApplication.getInstance().getString(R.string.title_page_about_me);
		mTitles[5] = QuestionsApplication.getInstance().getString(R.string.title_page_sex_prefs);

		// SparseArray keeps its keys sorted, so index position - 3 maps positions 3, 4 and 5 to
		// keys 3, 4 and 5. For example, position 4 gives keyAt(1) = 4 and valueAt(1) = "type".
		mTags = new SparseArray<>(3);
		mTags.put(3, "familiarity");
		mTags.put(4, "type");
		mTags.put(5, "favour");
		mSaveListeners = new HashSet<>();
	}

	@Override
	public Fragment getItem(int position) {
		BaseFragment fragment;
		switch (position) {
			case 0: {
				fragment = AlbumsFragment.createInstance(new Bundle());
				break;
			}
			case 1: {
				PersonalSettingsFragment personalFragment = PersonalSettingsFragment.createInstance(new Bundle());
				fragment = personalFragment;
				// Each call adds a fresh WeakReference, and the set compares these by identity. A
				// duplicate check on the referent therefore happens only in addSaveListener.
				mSaveListeners.add(new WeakReference<SaveSettingsListener>(personalFragment));
				break;
			}
			case 2: {
				GreetingEditFragment greetingFragment = GreetingEditFragment.createInstance(new Bundle());
				fragment = greetingFragment;
				mSaveListeners.add(new WeakReference<SaveSettingsListener>(greetingFragment));
				break;
			}
			default: {
				EditFormFragment formFragment = EditFormFragment.createInstance(
						mTags.keyAt(position - 3),
						mTags.valueAt(position - 3));
				fragment = formFragment;
				mSaveListeners.add(new WeakReference<SaveSettingsListener>(formFragment));
				break;
			}
		}
		return fragment;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Object item = super.instantiateItem(container, position);
		// Pages restored from saved state skip getItem, so register them here as well.
		if (position != 0 && item instanceof SaveSettingsListener) {
			addSaveListener((SaveSettingsListener) item);
		}
		return item;
	}

	private void addSaveListener(SaveSettingsListener listener) {
		// WeakReference does not override equals, so this loop compares the referents by identity
		// to avoid registering one fragment twice. Cleared references are never removed from the
		// set.
		for (WeakReference<SaveSettingsListener> ref : mSaveListeners) {
			if (ref.get() == listener) {
				return;
			}
		}
		mSaveListeners.add(new WeakReference<SaveSettingsListener>(listener));
	}

	@Override
	public int getCount() {
		return mTitles.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return mTitles[position];
	}

	public void saveSettings() {
		Iterator<WeakReference<SaveSettingsListener>> iterator = mSaveListeners.iterator();
		while (iterator.hasNext()) {
			WeakReference<SaveSettingsListener> weakListener = iterator.next();
			// An entry whose fragment has been garbage-collected yields null and is skipped.
			SaveSettingsListener listener = weakListener.get();
			if (listener != null) {
				listener.onSaveSettings();
			}
		}
	}

	/**
	 * Positions 0–5 get a class-based name, and the three form pages add a suffix. Any other
	 * position gives an empty string.
	 */
	public String getScreenName(int position) {
		String name;
		switch (position) {
			case 0:
				name = AlbumsFragment.class.getCanonicalName();
				break;
			case 1:
				name = PersonalSettingsFragment.class.getCanonicalName();
				break;
			case 2:
				name = GreetingEditFragment.class.getCanonicalName();
				break;
			case 3:
				name = EditFormFragment.class.getCanonicalName() + "_" + "looking_for";
				break;
			case 4:
				name = EditFormFragment.class.getCanonicalName() + "_" + "about_me";
				break;
			case 5:
				name = EditFormFragment.class.getCanonicalName() + "_" + "sexual_prefs";
				break;
			default:
				name = "";
				break;
		}
		return name;
	}
}
