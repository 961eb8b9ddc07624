/*
 * Runs the paged feed of questions for the current user and turns taps on each card into likes,
 * screen opens, sharing and complaints. The base feed presenter calls loadPage with a receiver,
 * and the SDK answers through mQuestionsCallback, which hands the page back to that receiver. The
 * nested QuestionsAdapter builds the cards. Its view holders pass widget events up as holder
 * events, the adapter turns each holder into its Question by position, and mAdapterListener acts
 * on that Question. Like and complaint requests are tracked by the integer request code that each
 * SDK call returns, so the shared callbacks can find the question again.
 */
package com.quabemex.questions.controller.presenter.fragment.main;

import android.content.Intent;
import android.os.Build;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.actions.SDKActionErrorData;
import com.quabemex.android.sdk.dao.callbacks.BaseCallbacks;
import com.quabemex.android.sdk.dao.callbacks.QuestionsCallbacks;
import com.quabemex.android.sdk.dao.questions.Question;
import com.quabemex.android.sdk.dao.questions.QuestionsManager;
import com.quabemex.questions.R;
import com.quabemex.questions.controller.event.ActionType;
import com.quabemex.questions.controller.event.ContentType;
import com.quabemex.questions.controller.event.advice.Advice;
import com.quabemex.questions.controller.event.advice.AdviceProvider;
import com.quabemex.questions.view.fragment.main.GenericArrayAdapter;
import com.quabemex.questions.view.fragment.main.QuestionsFeedFragment;
import com.quabemex.questions.view.question.QuestionAuthorRender;
import com.quabemex.questions.view.question.QuestionRender;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Presenter for the questions feed.
 * Its responsibilities are:
 * 1) Load the questions feed page by page
 * 2) Build question views
 * 3) Handle click-events (like, open, etc.) from that views
 */

public class QuestionsPresenter extends GenericFeedPresenter<Question, QuestionsFeedFragment> {
    private static final String TAG = GenericFeedPresenter.class.getSimpleName();

    /**
     * Receiver from the most recent loadPage call; each new load replaces it, so a page that
     * arrives late is delivered to whichever receiver was set last.
     */
    protected GenericFeedPresenter<Question, QuestionsFeedFragment>.PageReceiver mCurrReceiver;
    /**
     * Maps the request code of a pending complaint-causes load to the question that was
     * long-pressed, so the menu can later be anchored to that question's card. Entries leave when
     * their causes arrive or when the complaint menu is closed.
     */
    private Map<Integer, Question> mComplaintAnchor = new HashMap<>();

    /**
     * One shared callback for every feed page request; it relies on mCurrReceiver having been set
     * by loadPage before the request was issued.
     */
    protected BaseCallbacks.FeedCallback<Question> mQuestionsCallback = new BaseCallbacks.FeedCallback<Question>() {
        @Override
        public void onSuccess(int requestCode, int requestSize, int feedOffset, int feedTotalSize, List<Question> newPage) {
            sLogger.log(getLogTag(), "On questions loading success: " + feedOffset + ", " + requestSize + " [" + feedTotalSize + "]");
            sLogger.log(getLogTag(), "Questions inside feed: " + newPage.size());
            // The count passed on is the number of items actually returned, not requestSize: a
            // request at offset 20 for 10 items that gets 7 back reports (page, 20, 7, total).
            mCurrReceiver.onNewPage(newPage, feedOffset, newPage.size(), feedTotalSize);
        }

        @Override
        public void onFail(int requestCode, SDKActionErrorData data) {
            sLogger.log(getLogTag(), "On questions loading error: " + data, true);
            // Page load failures are passed to the base presenter's error handling; no receiver is
            // told.
            fixError(data);
        }
    };

    /**
     * Handles interactions with questions in the collection.
     * Waits for UI-events from question views and responds
     */
    protected QuestionsAdapter.Listener mAdapterListener = new QuestionsAdapter.Listener() {
        //listener for complain causes
        private QuestionsCallbacks.ComplaintCausesCallback mCausesCallback = new QuestionsCallbacks.ComplaintCausesCallback() {
            @Override
            public void onSuccess(int requestCode, List<Question.Complaint> data) {
                sLogger.log(TAG, "On complaint loaded");
                // Results that come after the view is destroyed, or that hold no causes, are
                // dropped, and their anchor entry stays in mComplaintAnchor until the menu is next
                // closed.
                if (!mViewDestroyed && data.size() >= 1) onComplaintsLoaded(requestCode, data);
            }

            @Override
            public void onFail(int requestCode, SDKActionErrorData data) {
                sLogger.log(TAG, "On complaint load error: " + data);
            }
        };

        @Override
        public void onLikeRequest(Question question) {
            sLogger.log(getLogTag(), "On like request for #" + question.getId());
            onLikeChangeRequest(question);
        }

        @Override
        public void onCommentRequest(Question question) {
            sLogger.log(getLogTag(), "On comment request for #" + question.getId());
            //open question
            if (mAdapter != null) openQuestion(question);
        }

        @Override
        public void onShareRequest(Question question) {
            sLogger.log(getLogTag(), "On share request for #" + question.getId());
            //open system share dialog
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("text/plain");
            i.putExtra(Intent.EXTRA_TEXT, question.getViewUrl());
            // Builds a plain-text send intent that carries the question's view URL and wraps it in
            // the system chooser with a localized title; it needs an on-screen activity and a view
            // for resources.
            getOnScreenActivity().startActivity(Intent.createChooser(i, mView.getResources().getString(R.string.questions_share_action_title)));
        }

        @Override
        public void onOpenRequest(Question question) {
            sLogger.log(getLogTag(), "On open request for #" + question.getId());
            // A tap on the card opens the question the same way as the comment button does.
            onCommentRequest(question);
        }

        @Override
        public void onContextRequest(Question question) {
            sLogger.log(getLogTag(), "On context request for #" + question.getId());
            // The SDK call returns a request code at once and delivers the causes later to
            // mCausesCallback; storing the question under that code is what lets
            // onComplaintsLoaded find which card to anchor the menu to.
            int request = question.getComplaintCauses(mCausesCallback);
            mComplaintAnchor.put(request, question);
        }

        @Override
        public void onAnswerSendRequest(Question question, String text) {
            sLogger.log(getLogTag(), "On answer send request for #" + question.getId());
        }

        @Override
        public void onAnswerInputRequest(Question question) {
            sLogger.log(getLogTag(), "On answer input request for #" + question.getId());
            openQuestion(question, true);
        }

        @Override
        public void onAuthorViewRequest(Question.Author author) {
            sLogger.log(getLogTag(), "On author view request #" + author.getId());
            onProfileViewRequest(author);
        }
    };

    /**
     * Implementation of questions manager getter
     *
     * @return - question manager for current user
     */
    protected QuestionsManager getQuestionsManager() {
        // Looked up through the SDK singleton on every call, so it always uses whichever user is
        // current at that moment.
        return QuabemexSDK.getInstance().getCurrentUser().getQuestionsManager();
    }

    @Override
    protected int loadPage(int requestOffset, int requestSize, GenericFeedPresenter.PageReceiver receiver) {
        sLogger.log(getLogTag(), "Load page request: " + requestOffset + ", " + requestSize);
        // Must be set before the request is issued, because mQuestionsCallback reads it when the
        // page arrives.
        mCurrReceiver = receiver;
        // Returns the SDK request code so the base presenter can cancel this load later through
        // cancelRequest.
        return getQuestionsManager().getQuestionsFeed(requestOffset, requestSize, mQuestionsCallback);
    }

    @Override
    protected GenericArrayAdapter createAdapter() {
        sLogger.log(getLogTag(), "Create new adapter");
        // The adapter is bound to mAdapterListener, so every card event comes back to this
        // presenter; context actions stay on because the one-argument constructor keeps the
        // default.
        return new QuestionsAdapter(mAdapterListener);
    }

    @Override
    public void onFixRequest() {
        sLogger.log(getLogTag(), "On fix request");
        //open search settings from main activity
        if (getOnScreenActivity() != null) getOnScreenActivity().getPresenter().openSearchSettings();
    }

    @Override
    protected void cancelRequest(int requestCode) {
        sLogger.log(getLogTag(), "Cancel request #" + requestCode);
        // Cancels through the actions manager of the current user's questions manager, using the
        // code that loadPage or a like request returned.
        getQuestionsManager().getActionsManager().cancelAction(requestCode);
    }

    /**
     * This method open single question.
     *
     * @param targetQuestion - target question to open
     */
    protected void openQuestion(Question targetQuestion) {
        openQuestion(targetQuestion, false);
    }

    /**
     * This method open single question.
     *
     * @param targetQuestion - target question to open
     * @param inputFocused   - whether we should focus input field automatically
     */
    protected void openQuestion(Question targetQuestion, boolean inputFocused) {
        // Hands navigation to the on-screen activity's presenter; inputFocused asks the opened
        // screen to focus the answer field, which is how onAnswerInputRequest differs from a plain
        // open.
        getOnScreenActivity().getPresenter().openQuestionActivity(targetQuestion, false, inputFocused, null);
    }

    /**
     * This method performed when user clicks like button for question
     *
     * @param targetQuestion - question whom like action was requested
     */
    protected void onLikeChangeRequest(Question targetQuestion) {
        // A liked question is unliked straight away. Only a new like may first go through an
        // advice step.
        if (targetQuestion.isLikedByUser()) deleteLike(targetQuestion);
        else {
            //check if need advice
            boolean adviceRequired = AdviceProvider.getInstance().isAdviceRequired(AdviceProvider.UseCase.QuestionLike);
            // When advice is required, the like is posted only if the user continues; aborting
            // leaves the question unchanged.
            if (adviceRequired) {
                //launch advice
                Advice advice = AdviceProvider.getInstance().buildAdvice(AdviceProvider.UseCase.QuestionLike, targetQuestion.authorIsMale(), getOnScreenActivity());
                // Final copy so the anonymous listener can capture the question.
                final Question question = targetQuestion;
                advice.start(new Advice.Listener() {
                    @Override
                    public void onContinue() {
                        postLike(question);
                    }

                    @Override
                    public void onAbort() {
                        //nothing
                    }
                });
            } else {
                //post like if we don't need to show advice
                postLike(targetQuestion);
            }
        }
    }

    /**
     * This method deletes like from question and maps it with the request
     */
    protected void deleteLike(Question targetQuestion) {
        // The local like state is changed before the server call so the card updates at once;
        // mLikeCallback.onFail undoes it with resetLocalState if the call fails.
        targetQuestion.changeLikeStatus(false);
        int request = targetQuestion.unlike(mLikeCallback);
        // Links the request code to the question so mLikeCallback can find it again by code in
        // onFail.
        mapItemWithRequest(request, targetQuestion, true);
    }

    /**
     * This method post like for question and maps it with the request
     */
    protected void postLike(Question targetQuestion) {
        targetQuestion.changeLikeStatus(true);
        int request = targetQuestion.like(mLikeCallback);
        mapItemWithRequest(request, targetQuestion, true);
    }

    /**
     * Handle author view request from views
     *
     * @param author - author we want to see
     */
    protected void onProfileViewRequest(Question.Author author) {
        // Authors without access open no profile. Instead the profile-view advice is shown, and
        // its listener ignores both continue and abort.
        if (author.isAccessAllowed())
            getOnScreenActivity().getPresenter().openProfileActivity(author.getId());
        else {
            //show just advice without providing scheme
            Advice advice = AdviceProvider.getInstance().buildAdvice(AdviceProvider.UseCase.ProfileView, author.isMale(), getOnScreenActivity());
            // Both outcomes are no-ops: the advice is only informative here and leads to no
            // navigation.
            advice.start(new Advice.Listener() {
                @Override
                public void onContinue() {
                    //nothing
                }

                @Override
                public void onAbort() {
                    //nothing
                }
            });
        }

    }

    protected void onComplaintsLoaded(int requestCode, List<Question.Complaint> data) {
        // A missing anchor means closeComplaintMenu cleared it, or the code was never stored, so
        // the causes are logged and ignored.
        if (!mComplaintAnchor.containsKey(requestCode)) {
            sLogger.log(TAG, "There is no question anchor for request", true);
        } else {
            //find corresponding view to obtain view anchor from holder
            Question targetQuestion = mComplaintAnchor.remove(requestCode);
            QuestionsAdapter.QuestionViewHolder holder;
            // isInstance is false for null, so when the question's card has no bound holder, for
            // example after it scrolled away, the method returns quietly and the anchor it just
            // removed is gone.
            if (QuestionsAdapter.QuestionViewHolder.class.isInstance(mAdapter.getHolderForItem(targetQuestion)))
                holder = (QuestionsAdapter.QuestionViewHolder) mAdapter.getHolderForItem(targetQuestion);
            else
                return;
            // The question render inside the card serves as the popup anchor, so the menu appears
            // next to the card that was long-pressed.
            View anchor = holder.mQRender;
            openComplaintMenu(anchor, data);
        }
    }

    protected void openComplaintMenu(View anchor, List<Question.Complaint> causes) {
        // Closes any menu already open first, so only one complaint menu and one list of causes
        // are live at a time; this also clears every other pending anchor.
        closeComplaintMenu();
        mCurrCauses = causes;
        mView.openComplaintMenu(anchor, mCurrCauses);
    }

    protected void closeComplaintMenu() {
        mCurrCauses = null;
        // Clearing the anchors means causes that are still loading will find no anchor and be
        // ignored, so a closed or stopped screen does not pop a menu up again.
        mComplaintAnchor.clear();
        mView.closeComplaintMenu();
    }

    @Override
    protected void onViewStop() {
        super.onViewStop();
        // Stopping the view also closes the complaint menu and drops its causes and pending
        // anchors.
        closeComplaintMenu();
    }


    /**
     * Builds shared-element transition options for opening a question from its card; the options
     * are null below API level 22 or when the holder is not a question holder, and callers have to
     * handle that.
     */
    protected ActivityOptionsCompat createTransitionOptions(GenericArrayAdapter.BaseViewHolder viewHolder) {
        ActivityOptionsCompat options = null;
        // The first check is against LOLLIPOP_MR1 (API 22), one level above the first release with
        // scene transitions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 && QuestionsAdapter.QuestionViewHolder.class.isInstance(viewHolder)) {
            QuestionsAdapter.QuestionViewHolder itemHolder = (QuestionsAdapter.QuestionViewHolder) viewHolder;
            Pair<View, String> questionRender = new Pair<>(itemHolder.mQRender, "transition_question_render");
            Pair<View, String> questionInput = new Pair<View, String>(itemHolder.mQRender.getAnswerInputView(), "transition_question_answer_input");
            Pair<View, String> authorPicture = new Pair<View, String>(itemHolder.mARender.getPictureView(), "transition_question_author_picture");
            Pair<View, String> authorTitle = new Pair<View, String>(itemHolder.mARender.getTitleView(), "transition_question_author_title");
            // Four views are shared: the question body, its answer input, the author picture and
            // the author title. Each has a fixed transition name that the target screen must use
            // for the same elements.
            options = ActivityOptionsCompat.makeSceneTransitionAnimation(getOnScreenActivity(), questionRender, questionInput, authorPicture, authorTitle);
        }
        return options;
    }

    /**
     * The causes shown in the open complaint menu; onComplaintRequest looks up the chosen id here,
     * and it is null while no menu is open.
     */
    private List<Question.Complaint> mCurrCauses;

    public void onComplaintRequest(int id) {
        //find cause with passed id
        sLogger.log(getLogTag(), "On complaint request #" + id);
        // With no open menu, or an empty list of causes, a selection does nothing.
        if (mCurrCauses == null || mCurrCauses.size() < 1) return;
        Question.Complaint cause = null;
        for (Question.Complaint complaint : mCurrCauses)
            if (complaint.getId() == id) {
                cause = complaint;
                break;
            }
        // An id that matches none of the current causes sends nothing; when ids repeat, the first
        // match is used.
        if (cause == null) return;
        //perform post complaint request
        QuestionsManager manager = QuabemexSDK.getInstance().getCurrentUser().getQuestionsManager();
        // The complaint is posted for the cause alone; the result shows only as a snackbar on
        // success or a log line on failure.
        manager.postComplaint(cause, mPostComplaintCallback);
    }

    /**
     * Shared by postLike and deleteLike. Success only logs, because the local state was already
     * changed before the request.
     */
    private BaseCallbacks.SuccessCallback mLikeCallback = new BaseCallbacks.SuccessCallback() {
        @Override
        public void onSuccess(int requestCode, String data) {
            sLogger.log(getLogTag(), "Question like success");
        }

        @Override
        public void onFail(int requestCode, SDKActionErrorData data) {
            sLogger.log(getLogTag(), "Question like error: " + data);
            // A null error skips the rollback too, so the optimistic like state then stays as it
            // was set.
            if (mViewDestroyed || data == null) return;

            Question targetQuestion = getItemForRequest(requestCode);
            if (targetQuestion != null) {
                // Undoes the local change made by changeLikeStatus and redraws that card, so the
                // like button shows the server state again.
                targetQuestion.resetLocalState();
                mAdapter.notifyDataChanged(targetQuestion);
            }

            //handle blocker and show advices
            fixBlocker(data);
        }
    };

    /**
     * Reports a complaint's outcome. Success shows a snackbar only while the view is alive, and
     * failure is only logged.
     */
    private BaseCallbacks.SuccessCallback mPostComplaintCallback = new BaseCallbacks.SuccessCallback() {
        @Override
        public void onSuccess(int requestCode, String data) {
            sLogger.log(TAG, "Complaint post success");
            if (!mViewDestroyed)
                mView.showSnackBar(mView.getResources().getString(R.string.complaint_sending_success));
        }

        @Override
        public void onFail(int requestCode, SDKActionErrorData data) {
            sLogger.log(TAG, "Complaint post error: " + data);
        }
    };

    protected String getLogTag() {
        return TAG;
    }

    @Override
    protected Class<Question> getGenericClass() {
        return Question.class;
    }

    /**
     * Of the content types this presenter handles in onDataUpdate, only answer updates are
     * registered here.
     */
    @Override
    protected List<ContentType> getUpdateFilter() {
        //register update for some of the endpoints
        List<ContentType> filter = new ArrayList<>();
        filter.add(ContentType.QuestionAnswers);
        return filter;
    }

    @Override
    protected void onDataUpdate(ContentType contentType, int contentId, ActionType actionType) {
        super.onDataUpdate(contentType, contentId, actionType);
        // Both handled cases look the question up by id in the adapter. A null adapter, or an id
        // that is not in this feed, is logged and ignored.
        switch (contentType) {
            case QuestionAnswers:
                //fetch question which were updated
                Question answeredQuestion = mAdapter == null ? null : (Question) mAdapter.getItemById(contentId);
                if (answeredQuestion != null)
                    onQuestionAnswered(answeredQuestion);
                else
                    sLogger.log(TAG, "Adapter doesn't available or this is question from another collection. Ignore");
                break;
            case Question:
                // For question updates only deletions matter; other action types on a question are
                // ignored.
                if (actionType == ActionType.DELETE) {
                    //fetch question which were updated
                    Question missedQuestion = mAdapter == null ? null : (Question) mAdapter.getItemById(contentId);
                    if (missedQuestion != null)
                        onQuestionMissed(missedQuestion);
                    else
                        sLogger.log(TAG, "Adapter doesn't available or this is question from another collection. Ignore");
                }
                break;
            default:
                //nothing for now
        }
    }

    /**
     * Handle answer posting for single question
     *
     * @param targetQuestion - question to handle answer posting
     */
    protected void onQuestionAnswered(Question targetQuestion) {
        sLogger.log(TAG, "On some of the questions answered");
        // An answered question leaves the feed, then a snackbar confirms the answer was posted if
        // an activity is on screen.
        excludeQuestion(targetQuestion);
        //show snack bar - question posted
        if (getOnScreenActivity() != null)
            getOnScreenActivity().showSnackBar(getOnScreenActivity().getString(R.string.message_answer_post_success));
    }

    /**
     * Handle question deleting event
     *
     * @param targetQuestion - deleted question
     */
    protected void onQuestionMissed(Question targetQuestion) {
        sLogger.log(TAG, "On some of the questions missed");
        excludeQuestion(targetQuestion);
        if (getOnScreenActivity() != null)
            getOnScreenActivity().showSnackBar(getOnScreenActivity().getString(R.string.message_answer_post_success));
    }

    /**
     * Delete target item from collection
     */
    protected void excludeQuestion(Question targetQuestion) {
        sLogger.log(TAG, "Delete item #" + targetQuestion.getId() + " from collection.");
        sLogger.log(TAG, "Step back current progress");
        // Removes the item from the adapter before the progress counter is changed; mAdapter must
        // not be null here.
        mAdapter.notifyDataDeleted(targetQuestion);
        //update progress
        if (mCurrProgress > 0) mCurrProgress--;
        // The counter never goes below zero, so once it is 0 every further exclusion also counts
        // as empty. With a count of 1, deleting one question takes it to 0, drops the adapter and
        // shows the empty state.
        if (mCurrProgress == 0) {
            // Dropping the adapter makes the later lookups in onDataUpdate and onCommentRequest
            // see null and skip their work.
            mAdapter = null;
            onEmptyContent();
        }
    }

    /**
     * Specific for QuestionFragment adapter
     * Additional bindings for generic array adapter
     */
    protected static class QuestionsAdapter extends GenericArrayAdapter<QuestionsAdapter.QuestionViewHolder, Question> {
        /**
         * Holds the question and author renders of one card and passes their events to the adapter
         * as events about this holder.
         */
        public static class QuestionViewHolder extends GenericArrayAdapter.BaseViewHolder {
            protected QuestionRender mQRender;
            protected QuestionAuthorRender mARender;
            protected QuestionViewHolder.QuestionVhListener mVhListener;

            /**
             * Specific holder for question item - keeps question and author renders
             *
             * @param itemView           - root item view
             * @param isSupportLongClick - whether long click is supported
             * @param listener           - listener for base view holder
             */
            public QuestionViewHolder(View itemView, boolean isSupportLongClick, QuestionVhListener listener) {
                super(itemView, isSupportLongClick, listener);
                this.mVhListener = listener;
                init();
            }

            /**
             * Finds renders in item view and sets their listeners
             */
            protected void init() {
                // Both renders must exist in the card layout under these ids with these types;
                // otherwise the cast fails, or setListener is called on null.
                mQRender = (QuestionRender) itemView.findViewById(R.id.render_question_itself);
                mARender = (QuestionAuthorRender) itemView.findViewById(R.id.render_question_author_itself);
                // Each render callback is forwarded only when a listener was given. The liked flag
                // from the render is dropped, because the presenter reads the like state from the
                // Question itself.
                mQRender.setListener(new QuestionRender.Listener() {
                    @Override
                    public void onLikeActionRequest(boolean liked) {
                        if (mVhListener != null) mVhListener.onLikeRequest(QuestionViewHolder.this);
                    }

                    @Override
                    public void onCommentRequest() {
                        if (mVhListener != null) mVhListener.onCommentRequest(QuestionViewHolder.this);
                    }

                    @Override
                    public void onShareRequest() {
                        if (mVhListener != null) mVhListener.onShareRequest(QuestionViewHolder.this);
                    }

                    @Override
                    public void onAnswerSendRequest(String text) {
                        if (mVhListener != null) mVhListener.onAnswerSendRequest(QuestionViewHolder.this, text);
                    }

                    @Override
                    public void onAnswerInputRequest() {
                        if (mVhListener != null) mVhListener.onAnswerInputRequest(QuestionViewHolder.this);
                    }
                });
                mARender.setListener(new QuestionAuthorRender.Listener() {
                    @Override
                    public void onProfileViewRequest() {
                        if (mVhListener != null) mVhListener.onAuthorViewRequest(QuestionViewHolder.this);
                    }
                });
            }

            /**
             * Holder-level events; the adapter turns each holder into its Question by position
             * before calling its own Listener.
             */
            public interface QuestionVhListener extends GenericArrayAdapter.BaseViewHolder.ViewHolderListener {
                void onLikeRequest(QuestionViewHolder holder);

                void onShareRequest(QuestionViewHolder holder);

                void onCommentRequest(QuestionViewHolder holder);

                void onAnswerInputRequest(QuestionViewHolder holder);

                void onAnswerSendRequest(QuestionViewHolder holder, String text);

                void onAuthorViewRequest(QuestionViewHolder holder);
            }
        }

        /**
         * Question-level events the presenter implements. Open and context requests come from the
         * base holder's click and long click, not from the renders.
         */
        interface Listener {
            void onLikeRequest(Question question);

            void onCommentRequest(Question question);

            void onShareRequest(Question question);

            void onOpenRequest(Question question);

            void onContextRequest(Question question);

            void onAnswerSendRequest(Question question, String text);

            void onAnswerInputRequest(Question question);

            void onAuthorViewRequest(Question.Author author);
        }

        /**
         * Passed to each new holder as its long-click support; with it off, long presses should
         * not reach onContextRequest.
         */
        private boolean mSupportContextAction = true;

        private Listener mListener;
        /**
         * Turns each holder into its data item through getAdapterPosition, so events follow the
         * item's current position even after inserts or deletions.
         */
        private QuestionViewHolder.QuestionVhListener mViewHolderListener = new QuestionViewHolder.QuestionVhListener() {
            @Override
            public void onLikeRequest(QuestionViewHolder holder) {
                // All methods assume mListener is not null and that the holder still has a valid
                // adapter position when the event fires.
                mListener.onLikeRequest(getItemAtPosition(holder.getAdapterPosition()));
            }

            @Override
            public void onShareRequest(QuestionViewHolder holder) {
                mListener.onShareRequest(getItemAtPosition(holder.getAdapterPosition()));
            }

            @Override
            public void onCommentRequest(QuestionViewHolder holder) {
                mListener.onCommentRequest(getItemAtPosition(holder.getAdapterPosition()));
            }

            @Override
            public void onAnswerInputRequest(QuestionViewHolder holder) {
                mListener.onAnswerInputRequest(getItemAtPosition(holder.getAdapterPosition()));
            }

            @Override
            public void onAnswerSendRequest(QuestionViewHolder holder, String text) {
                mListener.onAnswerSendRequest(getItemAtPosition(holder.getAdapterPosition()), text);
            }

            @Override
            public void onClick(GenericArrayAdapter.BaseViewHolder holder) {
                mListener.onOpenRequest(getItemAtPosition(holder.getAdapterPosition()));
            }

            @Override
            public void onLongClick(GenericArrayAdapter.BaseViewHolder holder) {
                // A long press becomes a context request, which the presenter uses to load
                // complaint causes.
                mListener.onContextRequest(getItemAtPosition(holder.getAdapterPosition()));
            }

            @Override
            public void onAuthorViewRequest(QuestionViewHolder holder) {
                // Author events pass the question's Author instead of the question.
                mListener.onAuthorViewRequest(getItemAtPosition(holder.getAdapterPosition()).getAuthor());
            }
        };

        /**
         * Default constructor for questions adapter
         *
         * @param listener - listener for result actions
         */
        public QuestionsAdapter(Listener listener) {
            super();
            this.mListener = listener;
        }

        public QuestionsAdapter(Listener listener, boolean supportedContextAction) {
            super();
            this.mListener = listener;
            this.mSupportContextAction = supportedContextAction;
        }

        /**
         * Return simple view holder
         *
         * @param parent - parent list
         * @return - view holder for single questionItem
         */
        @Override
        protected QuestionsAdapter.QuestionViewHolder createDataViewHolder(ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // Inflates a question card without attaching it to the parent, as RecyclerView
            // expects, and gives it the adapter's long-click setting and holder listener.
            return new QuestionsAdapter.QuestionViewHolder(inflater.inflate(R.layout.cardview_question, parent, false), mSupportContextAction, mViewHolderListener);
        }

        /**
         * Adding data to view holder, using its renders
         *
         * @param holder       - view holder to bind
         * @param dataInstance - corresponding data instance for holder
         */
        @Override
        protected void bindItemView(QuestionsAdapter.QuestionViewHolder holder, Question dataInstance) {
            // Each render gets its own part of the data: the question render gets the whole
            // Question and the author render gets its Author.
            holder.mQRender.update(dataInstance);
            holder.mARender.update(dataInstance.getAuthor());
        }

        @Override
        public Question getItemById(int id) {
            // A linear scan of the loaded items that returns the first question with the id, or
            // null when there is no data or no match; onDataUpdate relies on that null.
            if (mData != null) {
                for (Question question : mData) if (question.getId() == id) return question;
            }
            return null;
        }
    }


}
