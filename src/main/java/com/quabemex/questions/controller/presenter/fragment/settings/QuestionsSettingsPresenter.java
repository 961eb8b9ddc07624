/*
 * Edits the search options for questions: age range, gender and location. On start it fetches the
 * saved options once and fills the view. It then fetches the options' location together with
 * related locations, and shows the data. Apply copies the view's values into the same options
 * object, saves it, and finishes the activity on success. Each failure goes to fixError first;
 * only when that returns false does the screen show its error view, or, for a save, the data view
 * again. Callbacks skip view work once mViewDestroyed is set.
 */
package com.quabemex.questions.controller.presenter.fragment.settings;

import android.support.annotation.Nullable;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.actions.SDKActionErrorData;
import com.quabemex.android.sdk.dao.callbacks.BaseCallbacks;
import com.quabemex.android.sdk.dao.callbacks.QuestionsCallbacks;
import com.quabemex.android.sdk.dao.geo.GeoListManager;
import com.quabemex.android.sdk.dao.geo.Location;
import com.quabemex.android.sdk.dao.questions.Question;
import com.quabemex.android.sdk.integrate.QuabemexLogger;
import com.quabemex.questions.QuestionsApplication;
import com.quabemex.questions.R;
import com.quabemex.questions.controller.presenter.fragment.main.PagePresenter;
import com.quabemex.questions.view.fragment.settings.QuestionsSettingsFragment;
import com.quabemex.questions.view.wrapper.VariantsWrapper;
import com.quabemex.questions.view.wrapper.WrappedVariant;

import java.util.ArrayList;
import java.util.List;

public class QuestionsSettingsPresenter extends PagePresenter<QuestionsSettingsFragment> {

    private static final String TAG = QuestionsSettingsPresenter.class.getSimpleName();
    private static final QuabemexLogger sLogger = QuabemexSDK.getInstance().getLogger();

    /**
     * These bounds go to the view's age picker, giving a range of 18 to 80.
     */
    private static final int AGE_MIN = 18;
    private static final int AGE_MAX = 80;

    /**
     * This is null until options load, and again after onRetry. onPresenterStart treats null as
     * the signal to fetch, so restarting after a successful load does not fetch again.
     */
    private Question.SearchOptions mOptions;
    private List<WrappedVariant> mGenderVariants;

    public QuestionsSettingsPresenter() {
        // Builds three fixed gender choices, with codes M, F and N and localized labels. They are
        // built once per presenter and handed to every view it creates.
        mGenderVariants = new ArrayList<>(3);
        mGenderVariants.add(new WrappedVariant("M", QuestionsApplication.getInstance().getString(R.string.questions_from_male)));
        mGenderVariants.add(new WrappedVariant("F", QuestionsApplication.getInstance().getString(R.string.questions_from_female)));
        mGenderVariants.add(new WrappedVariant("N", QuestionsApplication.getInstance().getString(R.string.questions_from_any)));

    }

    @Override
    protected void onViewCreate(QuestionsSettingsFragment view) {
        super.onViewCreate(view);
        view.setAgeLimit(AGE_MIN, AGE_MAX);
        view.setGenderVariants(mGenderVariants);

    }

    @Override
    protected void onPresenterStart() {
        if (mOptions == null) {
            mView.showLoading();
            QuabemexSDK.getInstance().getCurrentUser().getQuestionsManager().getSearchOptions(mGetOptionsCallback);
        }
    }

    @Override
    protected void onPresenterStop() {
    }

    public void onRetry() {
        // Clearing mOptions first means that a later start also fetches again if this request has
        // not yet answered.
        mOptions = null;
        QuabemexSDK.getInstance().getCurrentUser().getQuestionsManager().getSearchOptions(mGetOptionsCallback);
    }

    public void onApply() {
        mView.showLoading();

        // The loaded options object is changed in place and then sent, so mOptions must already
        // hold loaded options when apply is pressed.
        mOptions.ageFrom = mView.getAgeFrom();
        mOptions.ageTo = mView.getAgeTo();
        mOptions.gender = mView.getGender();
        mOptions.locationId = mView.getLocationId();
        mOptions.country = mView.getCountry();
        mOptions.region = mView.getRegion();
        mOptions.city = mView.getCity();
        mOptions.metro = mView.getMetro();

        QuabemexSDK.getInstance().getCurrentUser().getQuestionsManager().saveSearchOptions(mOptions, mSaveOptionsCallback);
    }

    private void onOptionsLoaded(Question.SearchOptions options) {
        mOptions = options;
        mView.setAgeInterval(mOptions.ageFrom, mOptions.ageTo);
        mView.setGender(mOptions.gender);
        // Location loading is chained here because it needs mOptions.locationId from the loaded
        // options.
        loadLocation();
    }

    private void loadLocation() {
        QuabemexSDK.getInstance().getCurrentUser().getGeoManager().getExtendedLocations(mOptions.locationId, mLocationCallback);
    }

    private void onLocationLoaded(Location currentLocation, List<Location> relatedLocations) {
        mView.setLocation(currentLocation);

        List<WrappedVariant> variants = VariantsWrapper.getWrapper(Location.class).wrap(relatedLocations);
        // Appends an "other" choice after the related locations. For example, two related
        // locations give three variants, with "other" at index 2.
        variants.add(variants.size(), new WrappedVariant("other", QuestionsApplication.getInstance().getString(R.string.location_other)));
        mView.setLocationVariants(variants);

        mView.showData();
    }

    @Override
    protected void onUnknownError(@Nullable SDKActionErrorData errorData) {
        super.onUnknownError(errorData);

        // The snackbar needs a live view and an error object; a null error only reaches the base
        // handler.
        if (!mViewDestroyed && errorData != null) {
            mView.showSnackBar(errorData.getMessage());
        }
    }

    private final GeoListManager.LocationsExtendedCallback mLocationCallback = new GeoListManager.LocationsExtendedCallback() {
        @Override
        public void onSuccess(int requestCode, Location currentLocation, List<Location> relatedLocations) {
            sLogger.log(TAG, "onSuccess");
            if (!mViewDestroyed) {
                sLogger.log(TAG, "current location " + currentLocation.getLabel());
                onLocationLoaded(currentLocation, relatedLocations);
            }
        }

        @Override
        public void onFail(int requestCode, SDKActionErrorData errorData) {
            sLogger.log(TAG, "onFail " + errorData);
            // A location failure goes to fixError. When it returns false, the error view is shown.
            if (!fixError(errorData)) {
                if (!mViewDestroyed) {
                    mView.showError();
                }
            }
        }
    };

    private final QuestionsCallbacks.SearchOptionsCallback mGetOptionsCallback = new QuestionsCallbacks.SearchOptionsCallback() {
        @Override
        public void onSuccess(int requestCode, Question.SearchOptions options) {
            sLogger.log(TAG, "options loading success ");

            // A null options reply does nothing here, so the loading view set on start stays up.
            if (!mViewDestroyed && options != null) {
                onOptionsLoaded(options);
            }
        }

        @Override
        public void onFail(int requestCode, SDKActionErrorData errorData) {
            sLogger.log(TAG, "options loading error " + errorData);

            if (!fixError(errorData)) {
                if (!mViewDestroyed) {
                    mView.showError();
                }
            }
        }
    };

    private final BaseCallbacks.SuccessCallback mSaveOptionsCallback = new BaseCallbacks.SuccessCallback() {
        @Override
        public void onSuccess(int requestCode, String message) {
            sLogger.log(TAG, "option successfully saved");

            if (!mViewDestroyed) {
                // A successful save closes the whole activity, not just this fragment.
                mView.getActivity().finish();
            }
        }

        @Override
        public void onFail(int requestCode, SDKActionErrorData errorData) {
            sLogger.log(TAG, "options save error: " + errorData);

            if (!fixError(errorData)) {
                if (!mViewDestroyed) {
                    // After a failed save the data view comes back, so the user can try apply
                    // again.
                    mView.showData();
                }
            }
        }
    };
}
