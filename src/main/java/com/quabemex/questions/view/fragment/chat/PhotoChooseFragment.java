/*
 * Shows a horizontal feed of String items with a send control whose state the PhotoChoosePresenter
 * sets. disableSend greys the control out with the plain label, and enableSend shows a count in
 * the enabled colours. A recent-photos panel is shown with the feed and hidden when the content is
 * empty. Hosts can register an OnPhotoChooseListener, which is stored here and returned by its
 * getter.
 */
package com.quabemex.questions.view.fragment.chat;

import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabemex.questions.R;
import com.quabemex.questions.controller.presenter.fragment.chat.PhotoChoosePresenter;
import com.quabemex.questions.view.fragment.main.GenericFeedFragment;

import java.util.List;

public class PhotoChooseFragment extends GenericFeedFragment<String, PhotoChoosePresenter> {

    public interface OnPhotoChooseListener {
        void onPhotoChosen(final int albumId, @NonNull final List<Integer> photoIds);
    }

    private View mRecentPhotosLayout;

    private View mViewSend;

    private TextView mTextSend;

    private ImageView mImageSend;

    private OnPhotoChooseListener mOnPhotoChooseListener;

    @ColorInt
    private int mEnabledColor;
    @ColorInt
    private int mDisabledColor;

    @ColorInt
    private int mIconEnabled;
    @ColorInt
    private int mIconDisabled;

    /**
     * Colours are resolved before the final disableSend, which reads the disabled text and icon
     * colours and would otherwise apply 0. The feed is switched to horizontal scrolling, with
     * auto-measure enabled so the list can size itself to its items.
     */
    @Override
    protected void initView() {
        super.initView();

        mEnabledColor = ContextCompat.getColor(getContext(), R.color.textDarkPrimaryColor);
        mDisabledColor = ContextCompat.getColor(getContext(), R.color.textDarkDisabledColor);

        mIconEnabled = ContextCompat.getColor(getContext(), R.color.iconPrimary);
        mIconDisabled = ContextCompat.getColor(getContext(), R.color.iconDisabled);
        ((LinearLayoutManager)mRecyclerView.getLayoutManager()).setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.getLayoutManager().setAutoMeasureEnabled(true);
        mRecentPhotosLayout = mRootView.findViewById(R.id.page_recent_photos);
        mViewSend = mRootView.findViewById(R.id.recent_photos_layout_send);
        mTextSend = (TextView) mRootView.findViewById(R.id.recent_photos_text_view_send);
        mImageSend = (ImageView) mRootView.findViewById(R.id.recent_photos_image_view_send);
        mViewSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.onSendClick();
            }
        });

        disableSend();
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_photo_choose;
    }

    /**
     * Returns a fresh default issue on each call, and nothing here fills in its text or icon.
     */
    @Override
    protected IssueExplain getEmptyContentIssue() {
        return new IssueExplain();
    }

    @Override
    protected IssueExplain getErrorIssue() {
        return new IssueExplain();
    }

    @Override
    protected PhotoChoosePresenter createPresenter() {
        return new PhotoChoosePresenter();
    }

    public void setOnPhotoChooseListener(final OnPhotoChooseListener onPhotoChooseListener) {
        mOnPhotoChooseListener = onPhotoChooseListener;
    }

    public OnPhotoChooseListener getOnPhotoChooseListener() {
        return mOnPhotoChooseListener;
    }

    public void showRecentPhotos() {
        mRecentPhotosLayout.setVisibility(View.VISIBLE);
    }

    public void hideRecentPhotos() {
        mRecentPhotosLayout.setVisibility(View.GONE);
    }

    @Override
    public void showFeed() {
        showRecentPhotos();
        super.showFeed();
    }

    /**
     * Only hides the panel and does not call super, so the base class's empty-content display is
     * not shown.
     */
    @Override
    public void showEmptyContent() {
        hideRecentPhotos();
    }

    /**
     * Example: with a count of 3, the send_photos format string gets 3 in place of its
     * placeholder, and the text and icon switch to the enabled colours.
     */
    public void enableSend(final int count) {
        mViewSend.setEnabled(true);
        mTextSend.setText(String.format(getString(R.string.send_photos), count));
        mTextSend.setTextColor(mEnabledColor);
        mImageSend.setColorFilter(mIconEnabled);
    }

    /**
     * Also restores the plain send label that replaces any earlier count.
     */
    public void disableSend() {
        mViewSend.setEnabled(false);
        mTextSend.setText(getString(R.string.btn_label_send));
        mTextSend.setTextColor(mDisabledColor);
        mImageSend.setColorFilter(mIconDisabled);
    }
}
