/*
 * Groups three adapters for question callbacks as static nested classes: search options, complaint
 * causes and a single question. On success each one unwraps a GenericActionData and hands
 * getData() to its callback. Any other data goes to onActionFail, and progress is ignored. The
 * three differ only in the payload type and in how the fallback error is picked.
 */
package com.quabemex.android.sdk.dao.callbacks.adapters;

import com.quabemex.android.sdk.controller.actions.SDKActionErrorData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.GenericActionData;
import com.quabemex.android.sdk.dao.callbacks.QuestionsCallbacks;
import com.quabemex.android.sdk.dao.questions.Question;

import java.util.List;

public class Questions {
	/* Callback adapter */
	
	public static class SearchOptionsAdapter extends GenericCallbackAdapter<QuestionsCallbacks.SearchOptionsCallback>{

		@Override
		protected void onActionSuccess(int actionId, ActionData data, QuestionsCallbacks.SearchOptionsCallback callback) {
			// The check is against GenericActionData as a whole; the payload is handed on as the
			// declared Question.SearchOptions with no further checking.
			GenericActionData<Question.SearchOptions> _data = validateData(data, GenericActionData.class);
			if(_data==null){
				// Data that is not GenericActionData goes to onActionFail, with the data itself as
				// the error only when it is an SDKActionErrorData.
				onActionFail(actionId, SDKActionErrorData.class.isInstance(data)?(SDKActionErrorData)data:null, callback);
			}else{
				callback.onSuccess(actionId, _data.getData());
			}
		}

		@Override
		protected void onActionProgress(int actionId, int percent, QuestionsCallbacks.SearchOptionsCallback callback) {
			// Nothing to do
		}

		@Override
		protected void onActionFail(int actionId, SDKActionErrorData error, QuestionsCallbacks.SearchOptionsCallback callback) {
			callback.onFail(actionId, error);
		}
		
	}
	
	public static class ComplaintCausesAdapter extends GenericCallbackAdapter<QuestionsCallbacks.ComplaintCausesCallback>{

		@Override
		protected void onActionSuccess(int actionId, ActionData data, QuestionsCallbacks.ComplaintCausesCallback callback) {
			// As above, with a list of Question.Complaint as the declared payload.
			GenericActionData<List<Question.Complaint>> _data = validateData(data, GenericActionData.class);
			if(_data==null){
				onActionFail(actionId, SDKActionErrorData.class.isInstance(data)?(SDKActionErrorData)data:null, callback);
			}else{
				callback.onSuccess(actionId, _data.getData());
			}
		}

		@Override
		protected void onActionProgress(int actionId, int percent, QuestionsCallbacks.ComplaintCausesCallback callback) {
			// Nothing to do
		}

		@Override
		protected void onActionFail(int actionId, SDKActionErrorData error, QuestionsCallbacks.ComplaintCausesCallback callback) {
			callback.onFail(actionId, error);
		}
		
	}

	public static class QuestionAdapter extends GenericCallbackAdapter<QuestionsCallbacks.QuestionCallback>{

		@Override
		protected void onActionSuccess(int actionId, ActionData data, QuestionsCallbacks.QuestionCallback callback) {
			GenericActionData<Question> _data = validateData(data, GenericActionData.class);
			// Here the fallback error is picked by validateData against SDKActionErrorData instead
			// of an isInstance test, and it still goes through onActionFail.
			if(_data == null)
				onActionFail(actionId, validateData(data, SDKActionErrorData.class), callback);
			else
				callback.onSuccess(actionId, _data.getData());
		}

		@Override
		protected void onActionProgress(int actionId, int percent, QuestionsCallbacks.QuestionCallback callback) {
			// nothing to do
		}

		@Override
		protected void onActionFail(int actionId, SDKActionErrorData error, QuestionsCallbacks.QuestionCallback callback) {
			callback.onFail(actionId, error);
		}
		
	}
	
}
