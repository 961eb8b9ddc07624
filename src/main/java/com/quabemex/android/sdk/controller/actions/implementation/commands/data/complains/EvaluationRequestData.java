/*
 * Wraps a single Evaluation as action data; it is set once in the constructor and returned
 * unchanged by getEvaluation.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.data.complains;

import com.quabemex.android.sdk.controller.actions.implementation.commands.data.BaseActionData;
import com.quabemex.android.sdk.dao.complains.Evaluation;

public class EvaluationRequestData
    extends BaseActionData
{

    private Evaluation mEvaluation;

    public EvaluationRequestData(Evaluation evaluation)
    {
        mEvaluation = evaluation;
    }

    public Evaluation getEvaluation()
    {
        return mEvaluation;
    }
}
