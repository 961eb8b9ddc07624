/*
 * Presents the user's own questions as a paged feed. Additions are only flagged and become a full
 * refresh on the next presenter start. Deletions are applied straight to the loaded adapter, and
 * the empty screen appears when the last item goes.
 */
package com.quabemex.questions.controller.presenter.fragment.main;

import android.view.View;

import com.quabemex.android.sdk.dao.questions.Question;
import com.quabemex.questions.R;
import com.quabemex.questions.controller.event.ActionType;
import com.quabemex.questions.controller.event.ContentType;
import com.quabemex.questions.view.fragment.main.GenericArrayAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyQuestionsPresenter extends QuestionsPresenter {

    private static final String TAG = MyQuestionsPresenter.class.getSimpleName();

    /**
     * Set by an ADD event in onDataUpdate, then read and cleared in onPresenterStart, so one
     * addition causes at most one refresh.
     */
    private boolean mNewQuestionAdded = false;

    @Override
    protected void onPresenterStart() {
        // The base start runs first, so the feed is set up or restored before a pending refresh
        // replaces it. The flag is cleared first, so with no activity on screen the refresh is
        // dropped.
        super.onPresenterStart();

        if (mNewQuestionAdded) {
            mNewQuestionAdded = false;
            onQuestionCreated();
        }
    }

    @Override
    protected int loadPage(int offset, int count, GenericFeedPresenter.PageReceiver receiver) {
        sLogger.log(TAG, "Load page request: " + offset + ", " + count);

        // The returned id becomes the base class's current loading request, which cancelLoading
        // later cancels.
        mCurrReceiver = receiver;
        return getQuestionsManager().getMyQuestions(offset, count, mQuestionsCallback);
    }

    @Override
    protected void openQuestion(Question question) {
        getOnScreenActivity().getPresenter().openQuestionActivity(question, true, null);
    }

    @Override
    public void onFixRequest() {
        sLogger.log(TAG, "On fix request");

        if (getOnScreenActivity() != null) {
            getOnScreenActivity().getPresenter().openCreateQuestionActivity();
        }
    }

    @Override
    protected String getLogTag() {
        return MyQuestionsPresenter.class.getSimpleName();
    }

    @Override
    protected GenericArrayAdapter createAdapter() {
        sLogger.log(getLogTag(), "Create new adapter");
        return new MyQuestionsAdapter(mAdapterListener);
    }

    @Override
    protected List<ContentType> getUpdateFilter() {
        List<ContentType> filter = new ArrayList<>();
        filter.add(ContentType.MyQuestions);
        return filter;
    }

    @Override
    protected void onDataUpdate(ContentType contentType, int objId, ActionType actionType) {
        super.onDataUpdate(contentType, objId, actionType);

        Question deletedQuestion;

        switch (actionType) {
            case ADD:
                // Nothing is reloaded here; onPresenterStart turns this flag into a refresh.
                mNewQuestionAdded = true;
                break;
            case DELETE:
                // Only questions in the loaded pages can be found; with no adapter or an unknown
                // id the event is ignored.
                if (mAdapter == null) {
                    deletedQuestion = null;
                } else {
                    deletedQuestion = (Question) mAdapter.getItemById(objId);
                }
                if (deletedQuestion != null) {
                    onQuestionDeleted(deletedQuestion);
                } else {
                    sLogger.log(TAG, "There is no adapter or target question inside available collection. Ignore");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Handler: Some of the questions were deleted
     */
    protected void onQuestionDeleted(Question targetQuestion) {
        sLogger.log(TAG, "On some of the questions deleted");

        mAdapter.notifyDataDeleted(targetQuestion);

        if (getOnScreenActivity() != null) {
            // These steps run only with an activity on screen. onEmptyContent sets the empty state
            // and drops the adapter.
            if (mAdapter.getItemCount() < 1) {
                onEmptyContent();
            }
            getOnScreenActivity().showSnackBar(getOnScreenActivity().getString(R.string.message_question_delete_success));
        }
    }

    /**
     * Handler: New question added
     */
    protected void onQuestionCreated() {
        sLogger.log(TAG, "On some question added");

        // The refresh cancels any running load and reloads from offset zero.
        if (getOnScreenActivity() != null) {
            onRefreshRequest();
        }
    }

    public static class MyQuestionsAdapter extends QuestionsAdapter {

        public MyQuestionsAdapter(Listener listener) {
            super(listener, false);
        }

        @Override
        protected void bindItemView(QuestionViewHolder holder, Question dataInstance) {
            super.bindItemView(holder, dataInstance);
            // After the base binding, hides mARender and the answer form of mQRender.
            holder.mARender.setVisibility(View.GONE);
            holder.mQRender.hideAnswerForm();
        }
    }
}
