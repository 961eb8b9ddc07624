/*
 * Shows a paged feed of answers to one question and lets the viewer like, share, comment on or
 * delete them. Pages are requested through the SDK questions manager and handed to the base feed
 * presenter's page receiver. The question id, author id, ownership flag and share URL are read
 * from the fragment arguments on the first page load, so likes and deletes depend on loadPage
 * having run. The nested adapter's view holders pass card events through an internal listener that
 * turns the holder's adapter position into an Answer, which then reaches the presenter's adapter
 * listener.
 */
package com.quabemex.questions.controller.presenter.fragment.question;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.actions.SDKActionErrorData;
import com.quabemex.android.sdk.dao.callbacks.BaseCallbacks;
import com.quabemex.android.sdk.dao.questions.Answer;
import com.quabemex.android.sdk.dao.questions.Question;
import com.quabemex.android.sdk.dao.questions.QuestionsManager;
import com.quabemex.questions.R;
import com.quabemex.questions.controller.event.advice.Advice;
import com.quabemex.questions.controller.event.advice.AdviceProvider;
import com.quabemex.questions.controller.presenter.fragment.main.GenericFeedPresenter;
import com.quabemex.questions.view.activity.QuestionActivity;
import com.quabemex.questions.view.fragment.main.GenericArrayAdapter;
import com.quabemex.questions.view.fragment.question.AnswersFeedFragment;
import com.quabemex.questions.view.question.AnswerRender;

import java.util.List;

public class AnswersFeedPresenter extends GenericFeedPresenter<Answer, AnswersFeedFragment>
{
    private static final String TAG = AnswersFeedPresenter.class.getSimpleName();

    /**
     * Set by readArgs from the arguments. It decides whether a comment opens a chat and whether
     * like advice may be shown. Its value when createAdapter runs becomes the adapter's long-click
     * flag.
     */
    private boolean mMyQuestion = false;
    /**
     * -1 means not read yet; readArgs treats any negative id as unread and reads the arguments
     * again.
     */
    private int mQuestionId = -1;
    private int mAuthorId = -1;
    private String mQuestionUrl;

    /**
     * Replaced on every loadPage call. The feed callback hands each loaded page to whichever
     * receiver was stored last.
     */
    private GenericFeedPresenter<Answer, AnswersFeedFragment>.PageReceiver mPageReceiver;


    /**
     * Public classes -------------------------------------------------------------------------------------
     */
    public static class AnswersAdapter extends GenericArrayAdapter<AnswersAdapter.AnswerViewHolder, Answer>
    {
        /**
         * Binds one answer card. Render events (like, comment, share) go to the AnswerVhListener;
         * plain and long clicks go through the base holder.
         */
        public class AnswerViewHolder extends GenericArrayAdapter.BaseViewHolder
        {
            private AnswerRender mRender;
            private AnswerVhListener mVhListener;

            public AnswerViewHolder(final View itemView,
                                    final boolean longClickEnabled,
                                    final AnswerVhListener listener)
            {
                // The same listener is given to the base class so that clicks and long clicks
                // reach it too. It is also kept here for the render-specific events.
                super(itemView, longClickEnabled, listener);
                mVhListener = listener;
                init();
            }


            private void init()
            {
                // The inflated card must contain a view with this id that is an AnswerRender, or
                // the cast fails.
                mRender = (AnswerRender) itemView.findViewById(R.id.render_answer_itself);
                mRender.setListener(new AnswerRender.Listener()
                {
                    @Override
                    public void onLikeActionRequest(final boolean isLiked)
                    {
                        // The isLiked argument is ignored; the presenter decides from the Answer's
                        // own liked state whether to like or unlike.
                        if (mVhListener != null)
                            mVhListener.onLikeRequest(AnswerViewHolder.this);
                    }

                    @Override
                    public void onCommentRequest()
                    {
                        if (mVhListener != null)
                            mVhListener.onCommentRequest(AnswerViewHolder.this);
                    }

                    @Override
                    public void onShareRequest()
                    {
                        if (mVhListener != null)
                            mVhListener.onShareRequest(AnswerViewHolder.this);
                    }
                });
            }
        }


        public interface Listener
        {
            void onLikeRequest(Answer answer);
            void onCommentRequest(Answer answer);
            void onShareRequest(Answer answer);
            void onContextRequest(Answer answer);
        }


        public interface AnswerVhListener extends GenericArrayAdapter.BaseViewHolder.ViewHolderListener
        {
            void onLikeRequest(AnswerViewHolder holder);
            void onShareRequest(AnswerViewHolder holder);
            void onCommentRequest(AnswerViewHolder holder);
        }


        private Listener mListener;
        private boolean mAnswersOnMyQuestion;


        /**
         * answersOnMyQuestion becomes the longClickEnabled flag of every holder. Long clicks then
         * open the delete menu.
         */
        public AnswersAdapter(final Listener listener, final boolean answersOnMyQuestion)
        {
            mListener = listener;
            mAnswersOnMyQuestion = answersOnMyQuestion;
        }


        @Override
        protected AnswerViewHolder createDataViewHolder(final ViewGroup parent)
        {
            final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            final View root = inflater.inflate(R.layout.cardview_answer, parent, false);
            // mVhListener is assigned by its field initializer, which runs before the constructor
            // body. Holders therefore never get a null listener from here.
            return new AnswerViewHolder(root, mAnswersOnMyQuestion, mVhListener);
        }


        @Override
        protected void bindItemView(final AnswerViewHolder holder,
                                    final Answer dataInstance)
        {
            holder.mRender.update(dataInstance);
        }


        /**
         * Turns holder events into Answer events by the holder's current adapter position. A plain
         * click on a card is treated the same as a comment request.
         */
        private AnswerVhListener mVhListener = new AnswerVhListener()
        {
            @Override
            public void onLikeRequest(final AnswerViewHolder holder)
            {
                mListener.onLikeRequest(getItemAtPosition(holder.getAdapterPosition()));
            }

            @Override
            public void onShareRequest(final AnswerViewHolder holder)
            {
                mListener.onShareRequest(getItemAtPosition(holder.getAdapterPosition()));
            }

            @Override
            public void onCommentRequest(final AnswerViewHolder holder)
            {
                mListener.onCommentRequest(getItemAtPosition(holder.getAdapterPosition()));
            }

            @Override
            public void onClick(final BaseViewHolder holder)
            {
                mListener.onCommentRequest(getItemAtPosition(holder.getAdapterPosition()));
            }

            @Override
            public void onLongClick(final BaseViewHolder holder)
            {
                mListener.onContextRequest(getItemAtPosition(holder.getAdapterPosition()));
            }
        };

        /**
         * Linear scan of mData. It returns the first answer with a matching id, or null when there
         * is no data or no match.
         */
        @Override
        public Answer getItemById(final int id)
        {
            if (mData != null) {
                for (Answer item : mData) {
                    if (item.getId() == id)
                        return item;
                }
            }

            return null;
        }
    }


    /**
     * Private Interface: Listeners ------------------------------------------------------------------
     */
    private AnswersAdapter.Listener mAdapterListener = new AnswersAdapter.Listener()
    {
        @Override
        public void onLikeRequest(final Answer answer)
        {
            onLikeChangeRequest(answer);
        }

        @Override
        public void onCommentRequest(final Answer answer)
        {
            sLogger.log(getTag(), "On comment request: " + answer);

            // A comment request only opens a chat when the viewer owns the question; otherwise it
            // is only logged.
            if (mMyQuestion)
                openChatWithProfile(answer.getAuthor());
        }

        @Override
        public void onShareRequest(final Answer answer)
        {
            sLogger.log(getTag(), "On share request: " + answer);

            final Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");

            String body;
            // The message template is chosen by the answer author's gender.
            if (answer.getAuthor().isMale())
                body = mView.getString(R.string.tip_answer_share_message_m);
            else
                body = mView.getString(R.string.tip_answer_share_message_f);
            // Format arguments are filled in this order: author name, answer text, then the
            // question URL read from the arguments.
            body = String.format(body, answer.getAuthor().getName(), answer.getText(), mQuestionUrl);

            intent.putExtra(Intent.EXTRA_TEXT, body);
            // The chooser lets the user pick any app that accepts plain text, under the share
            // action title.
            getOnScreenActivity().startActivity(Intent.createChooser(intent, mView.getResources()
                .getString(R.string.questions_share_action_title)));
        }

        @Override
        public void onContextRequest(final Answer answer)
        {
            sLogger.log(getTag(), "On context action request: " + answer);

            // Class.isInstance returns false for null, so a missing holder or a holder of another
            // type is logged and ignored.
            GenericArrayAdapter.BaseViewHolder holder = mAdapter.getHolderForItem(answer);
            if (!AnswersAdapter.AnswerViewHolder.class.isInstance(holder)) {
                sLogger.log(getTag(), "Incompatible view holder call to listener", true);
                return;
            }

            final AnswersAdapter.AnswerViewHolder answerHolder = (AnswersAdapter.AnswerViewHolder) holder;
            // The delete menu is anchored on the card's render view and is given the answer it
            // targets.
            mView.openDeleteMenu(answerHolder.mRender, answer);
        }
    };


    /**
     * Private Interface: Callbacks -------------------------------------------------------------
     */
    private BaseCallbacks.FeedCallback<Answer> mAnswersCallback =
        new BaseCallbacks.FeedCallback<Answer>()
    {
        @Override
        public void onSuccess(final int sourceCallCode,
                              final int listItemPerPage,
                              final int offset,
                              final int count,
                              final List<Answer> result)
        {
            sLogger.log(TAG, "On answers page loading success: " + offset + ", " +
                             listItemPerPage + " [" + count + "]");
            // Offset, page size and total count are passed on unchanged so the base presenter can
            // place and page the results.
            mPageReceiver.onNewPage(result, offset, listItemPerPage, count);
        }

        @Override
        public void onFail(final int sourceCallCode, final SDKActionErrorData actionErrorData)
        {
            sLogger.log(TAG, "On answers page load error: " + actionErrorData);
            fixError(actionErrorData);
        }
    };


    private BaseCallbacks.SuccessCallback mDeleteAnswerCallback = new BaseCallbacks.SuccessCallback()
    {
        @Override
        public void onSuccess(final int sourceCallCode, final String result)
        {
            sLogger.log(TAG, "On answer deleted");

            mView.showAnswerDeleteSuccess();

            // sourceCallCode is the request id that deleteAnswer returned and onDeleteRequest
            // registered with onUpdateRequest, so the base class can match it.
            onDeleteSuccess(sourceCallCode);
        }

        @Override
        public void onFail(final int sourceCallCode, final SDKActionErrorData actionErrorData)
        {
            sLogger.log(TAG, "On answer delete error: " + actionErrorData);

            // The failure is reported to the base class by request code first; the error is then
            // passed to fixBlocker.
            onUpdateFail(sourceCallCode);

            if (fixBlocker(actionErrorData))
                return;
        }
    };


    /**
     * Protected Methods: Setup -------------------------------------------------------------------------
     */
    @Override
    protected void onViewCreate(final AnswersFeedFragment view)
    {
        super.onViewCreate(view);
    }


    @Override
    protected GenericArrayAdapter createAdapter()
    {
        // The adapter reads mMyQuestion only once, at creation, and keeps that value.
        return new AnswersAdapter(mAdapterListener, mMyQuestion);
    }


    /**
     * Protected Methods: Actions -------------------------------------------------------------------
     **/
    protected void onLikeChangeRequest(final Answer answer)
    {
        sLogger.log(getTag(), "On like request: " + answer);
        // This toggles the like: a liked answer is unliked at once. Liking may first go through an
        // advice flow.
        if (answer.isLiked())
            deleteLike(answer);

        else {
            // Advice is only considered on the viewer's own question and only when the provider
            // reports it is required for answer likes.
            final boolean isAdviceRequired =
                mMyQuestion && AdviceProvider.getInstance()
                    .isAdviceRequired(AdviceProvider.UseCase.AnswerLike);
            if (!isAdviceRequired)
                postLike(answer);

            else {
                // If the current user has no profile, the advice is built as for a non-male user.
                final boolean selfMale =
                    QuabemexSDK.getInstance().getCurrentUser().getProfile() != null &&
                    QuabemexSDK.getInstance().getCurrentUser().getProfile().isMale();

                final Advice advice =
                    AdviceProvider.getInstance().buildAdvice(
                        AdviceProvider.UseCase.AnswerLike, selfMale, getOnScreenActivity());

                // The like is posted only on continue; on abort nothing changes and the answer
                // stays unliked.
                advice.start(new Advice.Listener()
                {
                    @Override
                    public void onContinue()
                    {
                        postLike(answer);
                    }

                    @Override
                    public void onAbort()
                    {

                    }
                });
            }
        }
    }


    protected void deleteLike(final Answer answer)
    {
        // The local state changes before the request, and a null callback is passed, so the result
        // is never checked. The adapter shows the new state at once.
        answer.changeLikeStatus(false);
        getManager().unlikeAnswer(mAuthorId, mQuestionId, answer.getId(), null);
        mAdapter.notifyDataChanged(answer);
    }


    protected void postLike(final Answer answer)
    {
        // Same pattern as deleteLike: the local state is set first, then the request is sent with
        // no callback, then the card is refreshed.
        answer.changeLikeStatus(true);
        getManager().likeAnswer(mAuthorId, mQuestionId, answer.getId(), null);
        mAdapter.notifyDataChanged(answer);
    }


    protected void openChatWithProfile(final Question.Author author)
    {
        // Does nothing when no activity is on screen.
        if (getOnScreenActivity() != null)
            getOnScreenActivity().getPresenter().openChatWithProfileActivity(author.getId());
    }


    /**
     * Protected Methods: Data Management ------------------------------------------------------------------
     */
    @Override
    protected int loadPage(final int offset,
                           final int count,
                           final GenericFeedPresenter<Answer, AnswersFeedFragment>.PageReceiver pageReceiver)
    {
        sLogger.log(getTag(), "On page loading request: " + offset + ", " + count);
        // If the ids cannot be read, -1 is returned and the page receiver is not stored.
        if (!readArgs()) {
            sLogger.log(getTag(), "Can not read id's from args", true);
            return -1;
        }

        mPageReceiver = pageReceiver;
        // The request code returned by the manager goes back to the base feed presenter.
        return getManager().getQuestionAnswersFeed(mAuthorId, mQuestionId, offset, count, mAnswersCallback);
    }


    protected boolean readArgs()
    {
        // Once both ids are valid the arguments are not read again. For example, question 12 by
        // author 5 returns true at once on later pages.
        if (mQuestionId >= 0 && mAuthorId >= 0)
            return true;

        if (mView.getArguments() == null)
            return false;

        mQuestionId = mView.getArguments().getInt("args.question.id", -1);
        mAuthorId = mView.getArguments().getInt("args.question.author.id", -1);

        mMyQuestion = mView.getArguments().getBoolean("args.question.is.my", false);
        mQuestionUrl = mView.getArguments().getString("args.question.url");
        // The fragment is told about ownership each time the arguments are read.
        mView.setIsMyQuestion(mMyQuestion);

        // Returns false if either key is missing, because its default is -1.
        return mQuestionId >= 0 && mAuthorId >= 0;
    }


    @Override
    protected void cancelRequest(final int requestCode)
    {
        // The request is cancelled through the actions manager of the current user's questions
        // manager.
        QuabemexSDK.getInstance().getCurrentUser().getQuestionsManager().getActionsManager()
            .cancelAction(requestCode);
    }


    /**
     * Methods: Error & State Management --------------------------------------------------
     */
    @Override
    public void onFixRequest()
    {
        sLogger.log(TAG, "On Fix Request, state: " + mCurrState);
        // The empty-content state gets its own handling; any other state is treated as a
        // connection issue and triggers a refresh.
        if (mCurrState == STATE_EMPTY_CONTENT)
            onFixEmptyResult();
        else
            onFixConnectionIssue();
    }


    protected void onFixEmptyResult()
    {
        sLogger.log(TAG, "On Fix empty result request");
        // The empty-result fix needs the host's presenter, so any other activity type aborts.
        if (!QuestionActivity.class.isInstance(getOnScreenActivity())) {
            sLogger.log(TAG, "Unexpected activity. Abort", true);
            return;
        }

        final QuestionActivity activity = (QuestionActivity) getOnScreenActivity();
        // If isCreatedByMe is true, the create question screen opens; otherwise the host presenter
        // is asked to force input.
        if (activity.getPresenter().isCreatedByMe()) {
            sLogger.log(TAG, "It is some 'Question Screen', open create question screen");
            getOnScreenActivity().getPresenter().openCreateQuestionActivity();
        }

        else {
            sLogger.log(TAG, "It is 'My Question Screen', force to input");
            ((QuestionActivity) getOnScreenActivity()).getPresenter().onForceInputRequest();
        }
    }


    protected void onFixConnectionIssue()
    {
        onRefreshRequest();
    }


    /**
     * Methods: Helpers ------------------------------------------------------------------
     */
    protected QuestionsManager getManager()
    {
        // Looked up from the SDK's current user on every call, not cached, so it follows user
        // changes.
        return QuabemexSDK.getInstance().getCurrentUser().getQuestionsManager();
    }


    public void onDeleteRequest(final Answer targetAnswer)
    {
        sLogger.log(getTag(), "Delete request for answer " + targetAnswer);
        // The returned request id and the target answer are registered through onUpdateRequest.
        // The delete callback later reports the same id back.
        final int requestId = getManager().deleteAnswer(mAuthorId, mQuestionId, targetAnswer.getId(),
            mDeleteAnswerCallback);
        onUpdateRequest(targetAnswer, requestId);
    }


    /**
     * Protected Methods: Helpers & Getters --------------------------------------------------------
     */
    @Override
    protected Class<Answer> getGenericClass()
    {
        // Tells the generic base presenter which item type this feed holds.
        return Answer.class;
    }

    @Override
    protected String getTag()
    {
        return TAG;
    }
}
