/*
 * Grid picker over photo URLs that the presenter supplies through showPhotos; the user selects
 * several and submits them with Add. The adapter's selection callbacks keep the button in sync.
 * While anything is selected it is enabled, accent-colored and labelled with the count. Once the
 * selection is empty it is disabled, with a plain label and the disabled color. Add passes the
 * adapter's selected URLs to the presenter; toolbar navigation closes the screen.
 */
package com.quabemex.questions.view.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.integrate.QuabemexLogger;
import com.quabemex.questions.R;
import com.quabemex.questions.controller.presenter.PhotosFromGalleryPresenter;
import com.quabemex.questions.view.adapters.PhotoMultiselectAdapter;

import java.util.List;

public class PhotosFromGalleryActivity extends BaseActivity<PhotosFromGalleryPresenter> {

	// -----------------------------------------------------
	// Constants
	// -----------------------------------------------------

	public static final String TAG = PhotosFromGalleryActivity.class.getSimpleName();
	public static final QuabemexLogger sLogger = QuabemexSDK.getInstance().getLogger();

	public static final String EXTRAS_RESULT_URLS = "extras.result.strings";

	/**
	 * Used both as the grid span and as the adapter argument, so the two agree on the column
	 * count.
	 */
	private static final int COLUMN_COUNT = 3;

	// ---------

	private int mEnabledColor;
	private int mDisabledColor;

	// -----------------------------------------------------
	// UI
	// -----------------------------------------------------

	private Button mAddButton;
	private RecyclerView mRecyclerView;

	private PhotoMultiselectAdapter mAdapter;

	// -----------------------------------------------------
	// Presenter
	// -----------------------------------------------------

	@Override
	protected PhotosFromGalleryPresenter createPresenter() {
		return new PhotosFromGalleryPresenter();
	}

	// -----------------------------------------------------
	// Life cycle
	// -----------------------------------------------------

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_photos_from_gallery);

		initToolbar();

		mAddButton = (Button) findViewById(R.id.btn_add);
		mAddButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// There is no adapter until showPhotos has run, so Add does nothing before then.
				if (mAdapter != null) {
					mPresenter.onAddClick(mAdapter.getSelectedUrls());
				}
			}
		});
		mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		mRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), COLUMN_COUNT));

		// ---------

		mEnabledColor = ContextCompat.getColor(getApplicationContext(), R.color.accent);
		mDisabledColor = ContextCompat.getColor(getApplicationContext(), R.color.controlDisabled);
	}

	// -----------------------------------------------------
	// Toolbar
	// -----------------------------------------------------

	@Override
	protected void initToolbar() {
		super.initToolbar();

		mToolbar.setNavigationIcon(R.drawable.ic_close_white);
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	// -----------------------------------------------------
	// UI
	// -----------------------------------------------------

	public void showPhotos(List<String> photoUrls) {
		// A new adapter is built on each call, so earlier selections are dropped when the list is
		// shown again.
		mAdapter = new PhotoMultiselectAdapter(mSelectedListener, COLUMN_COUNT);
		mAdapter.insert(photoUrls, false);
		mRecyclerView.swapAdapter(mAdapter, false);
	}

	public void enableAddButton() {
		// Reads mAdapter, so this must only run after showPhotos; with three items selected, the
		// add_photos string is formatted with 3.
		mAddButton.setText(String.format(getString(R.string.add_photos), mAdapter.getSelectedUrls().size()));
		mAddButton.setEnabled(true);
		mAddButton.setTextColor(mEnabledColor);
	}

	public void disableAddButton() {
		mAddButton.setText(getString(R.string.add));
		mAddButton.setEnabled(false);
		mAddButton.setTextColor(mDisabledColor);
	}

	// ----------------------------------------------------------------------
	// Listeners
	// ----------------------------------------------------------------------

	private PhotoMultiselectAdapter.OnSelectedListener mSelectedListener =
			new PhotoMultiselectAdapter.OnSelectedListener() {
				@Override
				public void select(int position) {
					// A select event means at least one URL is selected, so the button is enabled
					// without checking the count.
					enableAddButton();
				}

				@Override
				public void unselect(int position) {
					// On unselect the remaining count decides: zero disables the button, otherwise
					// the label is refreshed with the new count, for example going from 3 to 2.
					if (mAdapter.getSelectedUrls().isEmpty()) {
						disableAddButton();
					} else {
						enableAddButton();
					}
				}
			};

}
