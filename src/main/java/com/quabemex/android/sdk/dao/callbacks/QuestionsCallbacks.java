/*
 * Declares the result interfaces for question requests: a single question, its search options, or
 * its list of complaint causes. Each is paired with an onFail that carries the action code and an
 * SDKActionErrorData.
 */
package com.quabemex.android.sdk.dao.callbacks;

import com.quabemex.android.sdk.controller.actions.SDKActionErrorData;
import com.quabemex.android.sdk.dao.questions.Question;

import java.util.List;

public class QuestionsCallbacks {
    public interface QuestionCallback {
        void onSuccess(int actionCode, Question question);
        void onFail(int actionCode, SDKActionErrorData errorData);
    }

    public interface SearchOptionsCallback {
        void onSuccess(int actionCode, Question.SearchOptions searchOptions);
        void onFail(int actionCode, SDKActionErrorData errorData);
    }

    public interface ComplaintCausesCallback{
        void onSuccess(int actionCode, List<Question.Complaint> options);
        void onFail(int actionCode, SDKActionErrorData errorData);
    }
}
