package com.quabemex.questions.view.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quabemex.questions.R;

/**
 * Base dialog implementation.
 * Base on xml layouts allowing to displayed configurable content (image/icon, title, message, positive button and a negative button).
 * This component have its behaviour configured using arguments {@link Bundle}
 * To change the displayed layout in the dialog, override the {@link #getLayoutResourceId()} in order to provide custom layout
 */
public class BaseDialog extends DialogFragment {

    /* Arguments binding keys */
    public static String ARGS_TITLE = "dialog.args.title.value";
    /**
     * ArgumentsBuilder.create and readArgs both use these fields, so the keys always match on both
     * sides. Because the fields are not final, reassigning one changes both sides together.
     */
    public static String ARGS_MESSAGE = "dialog.args.message.value";
    public static String ARGS_MESSAGE_RESOURCE = "dialog.args.message.resource.id.value";
    public static String ARGS_POSITIVE_BTN_LABEL = "dialog.args.positive.btn.label.value";
    public static String ARGS_NEGATIVE_BTN_LABEL = "dialog.args.negative.btn.label.value";
    public static String ARGS_ICON_RESOURCE = "dialog.args.icon.resource.id.value";
    public static String ARGS_AUTO_CLOSE = "dialog.args.close.behaviour.value";
    public static String ARGS_IS_MODAL = "dialog.args.modal.behaviour.value";

    /**
     * Public constructor creation method to provide instance of {@link BaseDialog} with a given {@link Bundle} instance.
     * The {@link Bundle} is used "as is"
     * Genreated instance is not displayed, this is your responsability to show it
     * @return an instance of {@link BaseDialog} corresponding to provided arguments
     */
    public static BaseDialog createInstance(Bundle bundle) {
        // A null bundle skips readArgs and leaves the defaults: no icon or texts, auto close on,
        // not modal.
        BaseDialog d = new BaseDialog();
        d.setArguments(bundle);
        return d;
    }

    protected ViewGroup mRootView;
    /**
     * A negative value means no icon. fillImageView hides the icon view for any negative id.
     */
    protected int mIconResId = -1;
    protected String mTitle;
    protected String mMessage;
    protected String mPositiveLabel;
    protected String mNegativeLabel;
    /**
     * These defaults match the ones used by readArgs and ArgumentsBuilder.
     */
    protected boolean mAutoClose = true;
    protected boolean mModal = false;
    private Listener mListener;
    protected Button mPositiveBtn;
    protected Button mNegativeBtn;
    protected TextView mTitleView;
    protected TextView mMessageView;
    private View mDivider;
    protected ViewGroup mContentGroup;
    protected ImageView mIconView;
    protected ScrollView mContentScrollView;
    protected ViewGroup mButtonsContainer;
    protected ViewGroup mScrollContainerView;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The no-title feature has to be requested before any content is set on the window, which
        // is why it is done right after the dialog is created.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    /**
     * Creates the content view and its data of the dialog by using arguments provided with {@link #setArguments(Bundle)}
     * Provides additionnal behaviour behind created content.
     * @param inflater the view inflater used to create dialog content
     * @param container the view container that can be used to instantiate content
     * @param savedInstanceState the bundle used to restore crashed {@link BaseDialog}
     * @return the view that will be the dialog content
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are read before inflation, so the fields are already set when
        // getLayoutResourceId is called.
        readArgs(getArguments());
        mRootView = (ViewGroup)inflater.inflate(getLayoutResourceId(), container, false);

        // The field is assigned only if the view exists and has the expected type. Otherwise it
        // stays null, and every method that uses it checks for null first.
        if(ImageView.class.isInstance(mRootView.findViewById(R.id.imageView))) {
            mIconView = (ImageView) mRootView.findViewById(R.id.imageView);
        }
        if(TextView.class.isInstance(mRootView.findViewById(R.id.title))) {
            mTitleView = (TextView) mRootView.findViewById(R.id.title);
        }
        if(TextView.class.isInstance(mRootView.findViewById(R.id.message))) {
            mMessageView = (TextView) mRootView.findViewById(R.id.message);
        }
        if(Button.class.isInstance(mRootView.findViewById(R.id.positive_btn))) {
            mPositiveBtn = (Button) mRootView.findViewById(R.id.positive_btn);
        }
        if(Button.class.isInstance(mRootView.findViewById(R.id.negative_btn))) {
            mNegativeBtn = (Button) mRootView.findViewById(R.id.negative_btn);
        }

        // findView returns null for a missing view or one of the wrong type, so a custom layout
        // may leave any of these out.
        mDivider = findView(View.class, R.id.dialog_base_divider);
        mContentGroup = findView(ViewGroup.class, R.id.contentContainer);
        mContentScrollView = findView(ScrollView.class, R.id.scrollView);
        mScrollContainerView = findView(ViewGroup.class, R.id.scrollViewContainer);
        mButtonsContainer = findView(ViewGroup.class, R.id.dialog_base_buttons_group);
        // Arguments are read a second time, now with the views found. Overrides of readArgs
        // therefore run twice, and must tolerate that.
        readArgs(getArguments());
        // The divider always starts hidden. Subclasses call showDivider to show it.
        hideDivider();
        // Content is filled before the click listeners and cancelable flag are applied.
        fillView();
        createBehaviour();


        return mRootView;
    }

    /**
     * Programmatically set the dialog title value (if {@link #mTitleView} exist)
     * The dialog's title is a {@link TextView} included in the root layout used. If no such view is present, this method will get called as a noop
     * @param title a new dialog title value
     */
    protected void setTitle(String title) {
        if( mTitleView != null ) {
            //Lets sure that the title view is visible
            mTitleView.setVisibility(View.VISIBLE);
            mTitleView.setText(title);
        }
    }

    /**
     * Hides the dialog's title (if {@link #mTitleView} exist)
     * The dialog's title is a {@link TextView} included in the root layout used. If no such view is present, this method will get called as a noop
     */
    protected void hideTitle() {
        if( mTitleView != null ) {
            mTitleView.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the dialog's icon related {@link ImageView} included in the root layout used. If no such view is present, this method will get called as a noop
     */
    protected void hideIcon() {
        if( mIconView != null ) {
            mIconView.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the dialog's message related {@link TextView} included in the root layout used. If no such view is present, this method will get called as a noop
     */
    protected void hideMessage() {
        if( mMessageView != null ) {
            mMessageView.setVisibility(View.GONE);
        }
    }

    protected void showDivider() {
        if( mDivider != null ) {
            mDivider.setVisibility(View.VISIBLE);
        }
    }

    protected void hideDivider() {
        if( mDivider != null ) {
            mDivider.setVisibility(View.GONE);
        }
    }

    /**
     * Drops all children of the content group and clears the scroll references, so clearScroll
     * does nothing afterwards. Nothing happens if the layout has no content group.
     */
    protected void clearContent() {
        if (mContentGroup != null) {
            mContentGroup.removeAllViews();
            mContentScrollView = null;
            mScrollContainerView = null;
        }
    }

    /**
     * Empties the scroll container and forgets the scroll view. Nothing happens if there is no
     * scroll container.
     */
    protected void clearScroll() {
        if (mScrollContainerView != null){
            mScrollContainerView.removeAllViews();
            mContentScrollView = null;
        }
    }

    /**
     * Programmatically shows the buttons inside the dialog panel
     */
    protected void showAllButtons() {

        if (mButtonsContainer != null) {
            mButtonsContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Programmatically hides buttons inside the dialog panel
     */
    protected void hideAllButtons() {
        if (mButtonsContainer != null) {
            mButtonsContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Provides the layout id used to display the dialog's content
     * By default is R.layout.fragment_dialog_base
     * Override this method to provide your own dialog layout
     * @return the layout id used when creating the dialog content, must at least present an {@link ImageView} widget (used to present the icon of the dialog) and a {@link TextView} (used to present the message of the dialog)
     */
    protected int getLayoutResourceId() {
        return R.layout.fragment_dialog_base;
    }

    /**
     * Reads the argument values present in the given {@link Bundle}
     * Override this to add your own behaviour
     * @param args the {@link Bundle} used to create this {@link DialogFragment}
     */
    protected void readArgs(Bundle args) {
        if(args != null) {
            // -1 is used when no icon is given, which keeps the icon hidden.
            mIconResId = args.getInt(ARGS_ICON_RESOURCE, -1);
            mTitle = args.getString(ARGS_TITLE, null);
            mMessage = args.getString(ARGS_MESSAGE, null);
            // A message resource id, when present, takes precedence over the plain ARGS_MESSAGE
            // string.
            if(args.containsKey(ARGS_MESSAGE_RESOURCE) && getResources() != null){
                mMessage = getString(args.getInt(ARGS_MESSAGE_RESOURCE));
            }
            mPositiveLabel = args.getString(ARGS_POSITIVE_BTN_LABEL, null);
            mNegativeLabel = args.getString(ARGS_NEGATIVE_BTN_LABEL, null);

            // Without these keys the dialog closes on button clicks and can be cancelled.
            mAutoClose = args.getBoolean(ARGS_AUTO_CLOSE, true);
            mModal = args.getBoolean(ARGS_IS_MODAL, false);
        }
    }

    /**
     * Fills the dialog's content using {@link #readArgs(Bundle)}'s data
     * Override this if you want to add your own content filler behaviour
     * Uses {@link #fillImageView(int, ImageView)} and {@link #fillTextView(String, TextView)}, and hides the buttons panel when both button labels are empty
     */
    protected void fillView() {
        fillImageView(mIconResId, mIconView);
        fillTextView(mTitle, mTitleView);
        fillTextView(mMessage, mMessageView);
        fillTextView(mPositiveLabel, mPositiveBtn);
        fillTextView(mNegativeLabel, mNegativeBtn);
        // TextUtils.isEmpty treats null and "" the same, so the whole button bar is hidden only
        // when neither label has text.
        if(TextUtils.isEmpty(mPositiveLabel) && TextUtils.isEmpty(mNegativeLabel)){
            this.hideAllButtons();
        }else{
            this.showAllButtons();
        }
    }

    /**
     * Applies given data to given {@link ImageView}
     * does nothing if widget is null
     * if the given resource identifier is valid (>=0) it will be applied, if the value is negative, the view will be hidden
     * @param resId the resource id to be applied, if negatif will hide the target view
     * @param view the view to be modified
     */
    protected void fillImageView(int resId, ImageView view) {
        if(view != null) {
            // Only negative ids hide the view. 0 and positive ids are applied as an image
            // resource.
            if (resId < 0) {
                view.setVisibility(View.GONE);
            }else {
                view.setVisibility(View.VISIBLE);
                view.setImageResource(resId);
            }
        }
    }

    /**
     * Applies given data to given {@link TextView}
     * does nothing if widget is null
     * if the given string id valid, it will be applied to the given view, if is empty or null the view will be hidden
     * @param value the value to be applied, if null or empty will hide the target view
     * @param view the view to be modified
     */
    protected void fillTextView(String value, TextView view) {
        if(view != null) {
            // Null or empty text hides the view instead of showing it blank.
            if (TextUtils.isEmpty(value)) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
                view.setText(value);
            }
        }
    }

    /**
     * Applies behaviour to created dialog content
     * Override this to provides your own behaviour
     * If this implementation not provide any behaviour for a given element (until now only buttons) the element will use its default behaviour
     */
    protected void createBehaviour() {
        // A modal dialog cannot be cancelled with back or an outside touch, so onCancel is not
        // triggered that way.
        setCancelable(!mModal);

        if(mPositiveBtn != null) {
            mPositiveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onPositiveClick();
                }
            });
        }

        if(mNegativeBtn != null) {
            mNegativeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onNegativeClick();
                }
            });
        }
    }

    /**
     * Provides a listener that will handle component's cancel/dismiss/positive/negative clicked behaviour.
     * @param listener a listener that will reagir to user interaction
     */
    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * Callback that will get called when the dialog's positive button is triggered
     * Can be override and used to provide additionnal behaviour
     * dismiss behaviour is set by the use of arguments
     */
    protected void onPositiveClick() {
        // The listener runs before any dismissal. With auto close off, the dialog stays open until
        // someone calls dismiss.
        if(mListener != null ){
            mListener.onPositive();
        }
        if(mAutoClose) {
            dismiss();
        }
    }

    /**
     * Callback that will get called when the dialog's negative button is triggered
     * Can be override and used to provide additionnal behaviour
     * dismiss behaviour is set by the use of arguments
     */
    protected void onNegativeClick() {
        if(mListener != null ){
            mListener.onNegative();
        }
        if(mAutoClose) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        // Dismissal only happens while the fragment is attached to a fragment manager and an
        // activity. Otherwise the call does nothing instead of failing inside DialogFragment.
        if(getFragmentManager() != null){
            if(getActivity() != null) {
                super.dismiss();
            }
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The listener is notified before the framework handling. A cancelled dialog is also
        // dismissed, so onDismiss follows onCancel.
        if(mListener != null) {
            mListener.onCancel();
        }
        super.onCancel(dialog);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if(mListener != null) {
            mListener.onDismiss();
        }
        super.onDismiss(dialog);
    }

    /**
     * Returns null when the root is not inflated yet, the id is negative, no view has that id, or
     * the view is not of the requested type. The cast is performed only after the isInstance
     * check.
     */
    protected <ViewClass extends View> ViewClass findView(Class<ViewClass> type, int id) {
        if(mRootView != null) {
            if(id >= 0 && mRootView.findViewById(id) != null) {
                if(type.isInstance(mRootView.findViewById(id))) {
                    return (ViewClass)mRootView.findViewById(id);
                }
            }
        }
        return null;
    }

    // ##################################################################

    /**
     * Used to customize the context returned into the {@link Dialog} display pass.
     * If the current {@link android.os.Build.VERSION#SDK_INT} is under 23, it will return the associated activity.
     * @return the {@link Context} used to display the dialog
     */
    @Override
    public Context getContext() {
        // android.app.Fragment has no getContext below API 23, so the activity is returned there
        // instead.
        return Build.VERSION.SDK_INT < 23 ? getActivity() : super.getContext();
    }

    // ##################################################################

    /**
     * Builder to create a valid {@link Bundle} used in the creation of {@link BaseDialog}
     */
    public static class ArgumentsBuilder {

        /**
         * These defaults match the ones readArgs applies when a key is absent.
         */
        private boolean mAutoClose = true;
        private boolean mModal = false;
        private int mIcRes = -1;
        private String mTitle = null;
        private String mMessage = null;
        private String mPositiveLabel = null;
        private String mNegativeLabel = null;

        /**
         * Constructs a builder that will create a {@link Bundle} having auto close = true and modality = false
         * @param message the message value to be shown in the dialog's message view
         * @param positive the positive button label value to be shown in the dialog
         * @param negative the negative button label value to be shown in the dialog
         */
        public ArgumentsBuilder(String message, String positive, String negative) {
            // The title stays null and the icon stays -1, so both are hidden.
            mMessage = message;
            mPositiveLabel = positive;
            mNegativeLabel = negative;
        }

        /**
         * Constructs a builder with every value given explicitly
         * @param autoClose a flag indicating if this dialog should be automatically dismissed during buttons actions or not
         * @param modal a flag indicating if this dialog can be cancel by pushing out of its bounds or touching the back button
         * @param icRes the icon resource id value to be shown in the dialog icon view
         * @param title the title value to be shown in the dialog's title view
         * @param message the message value to be shown in the dialog's message view
         * @param positive the positive button label value to be shown in the dialog
         * @param negative the negative button label value to be shown in the dialog
         */
        public ArgumentsBuilder(boolean autoClose, boolean modal, int icRes, String title, String message, String positive, String negative){
            mAutoClose = autoClose;
            mModal = modal;
            mIcRes = icRes;
            mTitle = title;
            mMessage = message;
            mPositiveLabel = positive;
            mNegativeLabel = negative;
        }

        /**
         * Constructs a builder that will create a {@link Bundle} having auto close = true and modality = false
         * @param title the title value to be shown in the dialog's title view
         * @param message the message value to be shown in the dialog's message view
         * @param icon the icon resource id value to be shown in the dialog icon view
         * @param positive the positive button label value to be shown in the dialog
         * @param negative the negative button label value to be shown in the dialog
         */
        public ArgumentsBuilder(String title, String message, int icon, String positive, String negative){
            // Auto close stays true and modal stays false.
            mMessage = message;
            mTitle = title;
            mIcRes = icon;
            mPositiveLabel = positive;
            mNegativeLabel = negative;
        }

        /**
         * Generates a {@link Bundle} having the same value registered in the {@link ArgumentsBuilder} used constructor
         * @return the {@link Bundle} used to create a 100% customized {@link BaseDialog}
         */
        public Bundle create() {
            Bundle bundle = new Bundle();
            // Every key is always written, including null strings, which readArgs treats as
            // absent. ARGS_MESSAGE_RESOURCE is never set here, so the builder only supports a
            // string message.
            bundle.putBoolean(ARGS_AUTO_CLOSE, mAutoClose);
            bundle.putBoolean(ARGS_IS_MODAL, mModal);
            bundle.putInt(ARGS_ICON_RESOURCE, mIcRes);
            bundle.putString(ARGS_TITLE, mTitle);
            bundle.putString(ARGS_MESSAGE, mMessage);
            bundle.putString(ARGS_NEGATIVE_BTN_LABEL, mNegativeLabel);
            bundle.putString(ARGS_POSITIVE_BTN_LABEL, mPositiveLabel);
            return bundle;
        }

    }

    // ##################################################################

    /**
     * Interface to listen to a {@link BaseDialog} interactions (cancel, dismiss, positive button and negative button)
     */
    public interface Listener {
        /**
         * Gets called when the dialog is cancelled
         */
        void onCancel();

        /**
         * Gets called when the dialog is dismissed
         */
        void onDismiss();

        /**
         * Gets called when the dialog's positive button is pushed
         */
        void onPositive();

        /**
         * Gets called when the dialog's negative button is pushed
         */
        void onNegative();

    }

}
