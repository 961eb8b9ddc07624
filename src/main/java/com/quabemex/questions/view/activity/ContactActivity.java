/*
 * Runs the chat screen for one contact: a toolbar with the contact's name, online mark and round
 * avatar, and a body that the public show methods switch between loading, network error, active
 * chat, blocked chat and deleted chat. Most user actions are handed to ContactPresenter: menu
 * items, toolbar taps, send, photo attach, retry and dialog buttons. The input row and the photo
 * bottom sheet exist only after showChat or showDeletedChat inflates the chat stub. Calls that
 * touch mInputText, mSendBtn or mBehavior therefore depend on one of those having run first.
 */
package com.quabemex.questions.view.activity;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.dao.messages.Contact;
import com.quabemex.android.sdk.integrate.QuabemexLogger;
import com.quabemex.questions.QuestionsApplication;
import com.quabemex.questions.R;
import com.quabemex.questions.controller.presenter.ContactPresenter;
import com.quabemex.questions.view.dialog.BaseDialog;
import com.quabemex.questions.view.dialog.CompatAlertDialogBuilder;
import com.quabemex.questions.view.dialog.ComplaintsDialog;
import com.quabemex.questions.view.fragment.chat.MessagesFragment;
import com.quabemex.questions.view.fragment.chat.PhotoChooseFragment;

import java.util.List;

public class ContactActivity extends PermissionActivity<ContactPresenter> {

    public static final String TAG = ContactActivity.class.getSimpleName();
    public static final QuabemexLogger sLogger = QuabemexSDK.getInstance().getLogger();
    public static final String EXTRA_NAME = "extra.contact.name";
    public static final String EXTRA_CONTACT_ID = "extra.contact.id";
    public static final String EXTRA_PROFILE_ID = "extra.profile.id";
    private View mLoadingView;
    private View mErrorView;
    private EditText mInputText;
    /**
     * Layout id of the toolbar menu set through prepareMenu; -1, or any value not above zero,
     * means no menu is shown.
     */
    private int mMenuResId = -1;
    private TextView mToolbarTitleView;
    private ImageButton mSendBtn;
    private View mAddPhotoView;
    /**
     * Assigned only in showChat; the photo listener, showPhotoChooseDialog and onCancelClick all
     * dereference it, so they require showChat to have run first.
     */
    private BottomSheetBehavior mBehavior;

    public PhotoChooseFragment.OnPhotoChooseListener mOnPhotoChooseListener = new PhotoChooseFragment.OnPhotoChooseListener() {
        @Override
        public void onPhotoChosen(int albumId, List<Integer> photoIds) {
            mBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            mPresenter.onSendPhotoClick(albumId, photoIds);
        }
    };

    @Override
    protected ContactPresenter createPresenter() {
        return new ContactPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initToolbar();
    }

    /**
     * Runs after prepareMenu invalidates the menu. Clearing first stops the previous menu's items
     * from piling up with the new ones, and a stored -1 leaves the menu empty.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // clean old menu
        menu.clear();
        if (mMenuResId > 0) {
            getMenuInflater().inflate(mMenuResId, menu);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        // The four chat actions go to the presenter and count as handled; any other id falls
        // through to the base class.
        switch (item.getItemId()) {
            case R.id.item_chat_ignore:
                mPresenter.onIgnoreClick();
                handled = true;
                break;
            case R.id.item_chat_complain:
                mPresenter.onComplainClick();
                handled = true;
                break;
            case R.id.chat_item_move_to_general:
                mPresenter.onMoveToGeneralClick();
                handled = true;
                break;
            case R.id.chat_item_delete:
                mPresenter.onDeleteClick();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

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
        mToolbarTitleView = (TextView) findViewById(R.id.toolbar_name_text_view);
        // Shows the name passed in EXTRA_NAME straight away, so the title is not blank before
        // fillToolbar replaces it with the loaded profile.
        mToolbarTitleView.setText(getIntent().getStringExtra(EXTRA_NAME));
        // A tap anywhere on the toolbar, not just on the title, is reported to the presenter.
        mToolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onToolbarClick();
            }
        });
    }

    /**
     * Expects a contact with a non-null profile and online status. This method only ever adds the
     * online icon and never removes it. When the age is visible, the title is
     * contact_title_pattern filled with the name and then the age; otherwise it is just the name.
     */
    public void fillToolbar(Contact contact) {
        if (contact.getProfile().getOnlineStatus().getIsOnline()) {
            mToolbarTitleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.online, 0);
        }
        if (!contact.getProfile().isAgeHidden()) {
            mToolbarTitleView.setText(String.format(getString(R.string.contact_title_pattern), contact.getProfile().getName(), contact.getProfile().getAge()));
        } else {
            mToolbarTitleView.setText(contact.getProfile().getName());
        }
        ImageView avatarView = (ImageView) findViewById(R.id.toolbar_avatar_image_view);
        // Glide delivers the loaded bitmap through setResource, which wraps it in a circular
        // drawable; a failed load falls back to the error placeholder instead.
        final BitmapImageViewTarget targetView = new BitmapImageViewTarget(avatarView) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable circularBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(QuestionsApplication.getInstance().getResources(), resource);
                circularBitmapDrawable.setCircular(true);
                getView().setImageDrawable(circularBitmapDrawable);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                showDummyPhoto(getView(), R.drawable.ic_profile_photo_error);
            }
        };
        // A null or empty photo URL skips loading and shows the "unavailable" placeholder, which
        // is distinct from the load-failure placeholder.
        if (TextUtils.isEmpty(contact.getProfile().getSquarePhotoUrl())) {
            showDummyPhoto(avatarView, R.drawable.ic_profile_photo_unavailable);
        } else {
            Glide.with(QuestionsApplication.getInstance())
                    .load(contact.getProfile().getSquarePhotoUrl())
                    .asBitmap()
                    .centerCrop()
                    .into(targetView);
        }
    }

    private void showDummyPhoto(ImageView target, int resId) {
        // SRC_IN tinting keeps only the placeholder's shape and paints it in primaryInverse.
        target.setImageDrawable(ContextCompat.getDrawable(this, resId));
        target.setColorFilter(ContextCompat.getColor(this, R.color.primaryInverse), PorterDuff.Mode.SRC_IN);
    }

    public void showLoading() {
        mLoadingView.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
    }

    /**
     * Order matters here: initInputView must inflate the input row before the listeners below can
     * be attached. It can run only once, because the stub leaves the view hierarchy once it is
     * inflated.
     */
    public void showChat() {
        mLoadingView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
        initInputView();
        PhotoChooseFragment photoChooseFragment = new PhotoChooseFragment();
        // The new picker replaces whatever fragment is in the sheet container, and its listener is
        // set on that instance right after the commit.
        getFragmentManager().beginTransaction()
                .replace(R.id.bottom_sheet_fragment_container, photoChooseFragment)
                .commit();
        photoChooseFragment.setOnPhotoChooseListener(mOnPhotoChooseListener);
        //bottom sheet
        mBehavior = BottomSheetBehavior.from(findViewById(R.id.bottom_sheet_fragment_container));
        // Hideable must be true for STATE_HIDDEN to be accepted, so the sheet starts fully out of
        // sight until showPhotoChooseDialog expands it.
        mBehavior.setHideable(true);
        mBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        //end bottom sheet
        mInputText.setFocusable(true);
        mAddPhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onAttachPhotoClick();
            }
        });
        mInputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any character, even a single space, enables send. Typing "a" gives length 1 and
                // the iconPrimary tint; clearing back to length 0 disables the button and applies
                // iconDisabled.
                mSendBtn.setEnabled(s.length() > 0);
                mSendBtn.setColorFilter(s.length() > 0 ? ContextCompat.getColor(getBaseContext(), R.color.iconPrimary) :
                        ContextCompat.getColor(getApplicationContext(), R.color.iconDisabled));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void showBlockedChat(String reason) {
        mLoadingView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
        // Uses a different stub from the chat input, so the blocked state shows the reason text
        // with no input row.
        ViewStub chatStub = (ViewStub) findViewById(R.id.content_chat_blocked_view);
        chatStub.inflate();
        TextView textView = (TextView) findViewById(R.id.content_chat_blocked_main_text_view);
        textView.setText(reason);
    }

    /**
     * Inflates the normal input row but turns it into three click targets that all report to the
     * presenter. The text field cannot take focus, so a tap on it reaches its click listener
     * instead of opening the keyboard.
     */
    public void showDeletedChat() {
        mLoadingView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
        initInputView();
        mInputText.setFocusable(false);
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onDeletedChatInputClick();
            }
        };
        mInputText.setOnClickListener(clickListener);
        mAddPhotoView.setOnClickListener(clickListener);
        mSendBtn.setOnClickListener(clickListener);
        // initInputView leaves the send button disabled, and a disabled view delivers no clicks,
        // so it has to be enabled for the shared listener to fire.
        mSendBtn.setEnabled(true);
    }

    public void showError() {
        mLoadingView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.VISIBLE);
        // Reuses the shared empty-content widget for a network error: the icon is hidden, the
        // message and button are relabelled, and the button is wired to retry.
        findViewById(R.id.widget_empty_content_icon).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.widget_empty_content_explain_text)).setText(getString(R.string.network_error));
        Button retryBtn = (Button) findViewById(R.id.widget_empty_content_fix_btn);
        retryBtn.setText(getString(R.string.btn_label_retry));
        retryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onRetryClick();
            }
        });
    }

    public void showErrorContactDialog() {
        CompatAlertDialogBuilder builder = new CompatAlertDialogBuilder(this);
        builder.setTitle(getString(R.string.contact_error_dialog_title));
        builder.setMessage(getString(R.string.contact_error_dialog_message));
        builder.setPositiveButton(getString(R.string.btn_label_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mPresenter.onErrorContactOkClick();
            }
        });
        // Not cancelable, so the only way out is OK, and that always reaches the presenter.
        builder.setCancelable(false);
        builder.create().show();
    }

    public void prepareMenu(int newMenuResId) {
        mMenuResId = newMenuResId;
        // Makes the system call onPrepareOptionsMenu again, which inflates the stored id.
        invalidateOptionsMenu();
    }

    public void cleanInput() {
        // A null text empties the field; that fires the text watcher, which disables send again.
        mInputText.setText(null);
    }

    public void showSentMessage(String text) {
        // Finds the messages list by its class-name tag; if no such fragment is attached, the sent
        // text is shown nowhere.
        MessagesFragment fragment = (MessagesFragment) getFragmentManager().findFragmentByTag(MessagesFragment.class.getSimpleName());
        if (fragment != null) {
            fragment.onNewMessageSent(text);
        }
    }

    private void initView() {
        setContentView(R.layout.activity_contact);
        mLoadingView = findViewById(R.id.content_page_loading);
        mErrorView = findViewById(R.id.content_error);
    }

    /**
     * Inflates the chat input stub and looks up its controls. Send starts disabled because the
     * field starts empty.
     */
    private void initInputView() {
        ViewStub chatStub = (ViewStub) findViewById(R.id.content_chat_view);
        chatStub.inflate();
        mSendBtn = (ImageButton) findViewById(R.id.input_answer_send_btn);
        mSendBtn.setEnabled(false);
        mInputText = (EditText) findViewById(R.id.input_answer_text_main_textview);
        mInputText.setInputType(InputType.TYPE_CLASS_TEXT |
                InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        mAddPhotoView = findViewById(R.id.input_answer_camera_btn);
    }

    /**
     * Has the android:onClick signature. Sends the field text exactly as typed, without trimming.
     */
    public void onSendClick(View view) {
        mPresenter.onSendClick(mInputText.getText().toString());
    }

    public void showComplaintsDialog(String[] complaints) {
        final ComplaintsDialog dialog = ComplaintsDialog.createInstance(complaints);
        // Only the positive button acts, forwarding the index selected in the dialog; dismiss,
        // cancel and negative do nothing.
        dialog.setListener(new BaseDialog.Listener() {
            @Override
            public void onDismiss() {

            }

            @Override
            public void onPositive() {
                mPresenter.onComplaintClick(dialog.getSelectedPosition());
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onNegative() {

            }
        });
        dialog.show(getFragmentManager(), ComplaintsDialog.TAG);
    }

    public void dismissComplaintsDialog() {
        // Finds the dialog by the same tag used in showComplaintsDialog, and does nothing if it is
        // not showing.
        BaseDialog dialog = (BaseDialog) getFragmentManager().findFragmentByTag(ComplaintsDialog.TAG);
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Uses mBehavior, so it works only after showChat.
     */
    public void showPhotoChooseDialog() {
        mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * Handlers with the android:onClick signature: gallery and camera go to the presenter, while
     * cancel just hides the sheet.
     */
    public void onFromGalleryClick(View view) {
        mPresenter.onGalleryClick();
    }

    public void onFromCameraClick(View view) {
        mPresenter.onCameraClick();
    }

    public void onCancelClick(View view) {
        mBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    public void showPhotoAttachUnavailableDialog() {
        CompatAlertDialogBuilder builder = new CompatAlertDialogBuilder(this);
        builder.setTitle(getString(R.string.attention));
        builder.setMessage(getString(R.string.photo_attachment_unavailable));
        builder.setPositiveButton(getString(R.string.btn_label_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // OK only closes the dialog; nothing is reported to the presenter.
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
