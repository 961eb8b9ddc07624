/*
 * Settings page for question filters: an age range, a gender choice and a location, with loading,
 * data and error states. The show methods switch the state, the set methods fill the widgets, and
 * the get methods read the current choices back. The Apply and retry buttons only forward to the
 * QuestionsSettingsPresenter created here. initView looks up every view these methods touch, so it
 * must run before any of them.
 */
package com.quabemex.questions.view.fragment.settings;

import android.view.View;
import android.widget.Button;

import com.quabemex.android.sdk.dao.geo.Location;
import com.quabemex.questions.R;
import com.quabemex.questions.controller.presenter.fragment.settings.QuestionsSettingsPresenter;
import com.quabemex.questions.view.fragment.main.PageFragment;
import com.quabemex.questions.view.widgets.dialog.GeoSelectWidget;
import com.quabemex.questions.view.widgets.dialog.RangeSelectWidget;
import com.quabemex.questions.view.widgets.dialog.SingleSelectWidget;
import com.quabemex.questions.view.wrapper.WrappedVariant;

import java.util.List;

public class QuestionsSettingsFragment extends PageFragment<QuestionsSettingsPresenter> {

    /**
     * After any show method exactly one of these three views is visible, because each call sets
     * its own view VISIBLE and the other two GONE.
     */
    private View mLoadingView;
    private View mDataView;
    private View mErrorView;

    private RangeSelectWidget mAgeWidget;
    private SingleSelectWidget mGenderWidget;
    private GeoSelectWidget mGeoSelectWidget;

    @Override
    protected void initView() {
        mLoadingView = mRootView.findViewById(R.id.content_page_loading);
        mDataView = mRootView.findViewById(R.id.content_data);
        mErrorView = mRootView.findViewById(R.id.content_page_error);

        mAgeWidget = (RangeSelectWidget) mRootView.findViewById(R.id.widget_age);
        mGenderWidget = (SingleSelectWidget) mRootView.findViewById(R.id.widget_gender);
        mGeoSelectWidget = (GeoSelectWidget) mRootView.findViewById(R.id.widget_location);

        // Hides the icon of the empty-content widget; its fix button is wired to onRetry on the
        // presenter.
        mRootView.findViewById(R.id.widget_empty_content_icon).setVisibility(View.GONE);
        final Button fixBtn = (Button) mRootView.findViewById(R.id.widget_empty_content_fix_btn);
        fixBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                mPresenter.onRetry();
            }
        });

        // No values are passed with the click; they stay available through the getters below.
        final Button applyBtn = (Button) mRootView.findViewById(R.id.btn_apply);
        applyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                mPresenter.onApply();
            }
        });
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_question_settings;
    }

    @Override
    protected QuestionsSettingsPresenter createPresenter() {
        return new QuestionsSettingsPresenter();
    }

    public void showLoading() {
        mLoadingView.setVisibility(View.VISIBLE);
        mDataView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
    }

    public void showData() {
        mDataView.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
    }

    public void showError() {
        mErrorView.setVisibility(View.VISIBLE);
        mDataView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
    }

    /**
     * Sets the outer bounds of the age range widget, whereas setAgeInterval sets the selected from
     * and to values within it.
     */
    public void setAgeLimit(final int ageMin, final int ageMax) {
        mAgeWidget.setMinValue(ageMin);
        mAgeWidget.setMaxValue(ageMax);
    }

    public void setAgeInterval(final int ageFrom, final int ageTo) {
        mAgeWidget.setValueFrom(ageFrom);
        mAgeWidget.setValueTo(ageTo);
    }

    public void setGenderVariants(final List<WrappedVariant> variants) {
        mGenderWidget.setVariants(variants);
    }

    public void setGender(final String genderKey) {
        mGenderWidget.setSelectedKey(genderKey);
    }

    public int getAgeFrom() {
        return mAgeWidget.getValueFrom();
    }

    public int getAgeTo() {
        return mAgeWidget.getValueTo();
    }

    public String getGender() {
        return mGenderWidget.getSelectedKey();
    }

    public void setLocation(final Location location) {
        mGeoSelectWidget.setSelectedLocation(location);
    }

    public void setLocationVariants(final List<WrappedVariant> variants) {
        mGeoSelectWidget.setVariants(variants);
    }

    /**
     * The location is exposed both as an id string and as separate country, region, city and metro
     * keys, each taken from the geo widget's current selection.
     */
    public String getLocationId() {
        return mGeoSelectWidget.getLocationId();
    }

    public int getCountry() {
        return mGeoSelectWidget.getCountryKey();
    }

    public int getRegion() {
        return mGeoSelectWidget.getRegionKey();
    }

    public int getCity() {
        return mGeoSelectWidget.getCityKey();
    }

    public int getMetro() {
        return mGeoSelectWidget.getMetroKey();
    }
}
