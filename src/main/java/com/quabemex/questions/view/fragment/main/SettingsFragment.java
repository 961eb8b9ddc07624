/*
 * A settings page that shows one clickable text row per SettingsSubject constant, in declaration
 * order. The adapter takes titles from the enum, and a single click listener maps a row position
 * back to its constant and calls the matching presenter method. The fragment also shows a rating
 * dialog and forwards the chosen rating to the presenter.
 */
package com.quabemex.questions.view.fragment.main;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quabemex.questions.QuestionsApplication;
import com.quabemex.questions.R;
import com.quabemex.questions.controller.presenter.fragment.main.SettingsPresenter;
import com.quabemex.questions.intergate.log.Logger;
import com.quabemex.questions.view.dialog.EvaluationDialog;

/**
 * Settings page implementation. Contains some setting items.
 */
public class SettingsFragment extends PageFragment<SettingsPresenter> {

    /**
     * The titles are resolved from the application's strings once, when the enum is first loaded,
     * so the QuestionsApplication instance must exist by then. The titles keep the locale that was
     * active at that moment. Declaration order is row order, so adding or reordering constants
     * changes the rows and needs a matching case in the click switch.
     */
    public enum SettingsSubject {

        // Subjects
        Search(QuestionsApplication.getInstance().getString(R.string.settings_item_search)),
        Phone(QuestionsApplication.getInstance().getString(R.string.settings_item_phone)),
        Email(QuestionsApplication.getInstance().getString(R.string.settings_item_email)),
        Password(QuestionsApplication.getInstance().getString(R.string.settings_item_password)),
        Push(QuestionsApplication.getInstance().getString(R.string.settings_item_push)),
        Support(QuestionsApplication.getInstance().getString(R.string.settings_item_support)),
        Beggar(QuestionsApplication.getInstance().getString(R.string.settings_item_beggar)),
        Logout(QuestionsApplication.getInstance().getString(R.string.settings_item_logout));

        private final String mTitle;

        SettingsSubject(String title) {
            this.mTitle = title;
        }

        public String getTitle() {
            return mTitle;
        }
    }

    /**
     * Factory method to create instance of this class.
     *
     * @param args to init this fragment with.
     * @return SettingsFragment instance.
     */
    public static SettingsFragment createInstance(Bundle args, String title) {
        // This uses the same title key as QuestionsFeedFragment.
        if (args == null) {
            args = new Bundle();
        }

        args.putString("feed.page.fragment.args.title", title);

        SettingsFragment f = new SettingsFragment();
        f.setArguments(args);
        return f;
    }

    // Logger
    private static final Logger sLogger = Logger.getInstance();
    private final static String TAG = SettingsFragment.class.getSimpleName();

    private RecyclerView mRecyclerView;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_settings;
    }

    @Override
    protected void initView() {
        // The layout manager is set after the adapter; both must be set before the list can show
        // rows.
        mRecyclerView = getView(R.id.page_recycler_view, RecyclerView.class);
        mRecyclerView.setAdapter(new SettingsAdapter());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    protected SettingsPresenter createPresenter() {
        return new SettingsPresenter();
    }

    public void showRatingDialog() {
        // The dialog is shown on the fragment manager under TAG, and the chosen rating goes to the
        // presenter.
        EvaluationDialog dialog = EvaluationDialog.createInstance(new Bundle());
        dialog.setOnRatingChooseListener(new EvaluationDialog.OnRatingChooseListener() {
            @Override
            public void onRatingChosen(int rating) {
                mPresenter.onRatingChosen(rating);
            }
        });
        dialog.show(getFragmentManager(), TAG);
    }

    // Item click listener
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = mRecyclerView.getChildAdapterPosition(v);

            // For example, tapping the third row gives position 2, which is Email, which calls
            // onEmailSettingsRequest.
            SettingsSubject subj = SettingsSubject.values()[position];

            if (subj != null) {
                switch (subj) {
                    case Search:
                        mPresenter.onSearchSettingsRequest();
                        break;
                    case Phone:
                        mPresenter.onPhoneSettingsRequest();
                        break;
                    case Email:
                        mPresenter.onEmailSettingsRequest();
                        break;
                    case Password:
                        mPresenter.onPasswordSettingsRequest();
                        break;
                    case Push:
                        mPresenter.onPushSettingsRequest();
                        break;
                    case Support:
                        mPresenter.onSupportRequest();
                        break;
                    case Beggar:
                        mPresenter.onBeggarRequest();
                        break;
                    case Logout:
                        mPresenter.onLogoutRequest();
                        break;
                }
            }
        }
    };

    /**
     * The adapter has no data set of its own: the item count and the titles both come from
     * SettingsSubject.values().
     */
    protected class SettingsAdapter extends RecyclerView.Adapter<SettingsAdapter.SettingsHolder> {

        @Override
        public SettingsHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.render_text, parent, false);

            itemView.setOnClickListener(mClickListener);

            SettingsHolder holder = new SettingsHolder(itemView);

            return holder;
        }

        @Override
        public void onBindViewHolder(SettingsHolder holder, int position) {
            // Position n shows the title of the n-th enum constant, which matches the click
            // mapping.
            holder.setText(SettingsSubject.values()[position].getTitle());
        }

        @Override
        public int getItemCount() {
            return SettingsSubject.values().length;
        }

        /**
         * The holder keeps the render_text_itself text view, so binding only sets its text.
         */
        class SettingsHolder extends RecyclerView.ViewHolder {

            private final TextView mMainTextView;

            public SettingsHolder(View itemView) {
                super(itemView);

                mMainTextView = (TextView) itemView.findViewById(R.id.render_text_itself);
            }

            public void setText(String text) {
                mMainTextView.setText(text);
            }
        }
    }
}
