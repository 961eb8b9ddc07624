/*
 * Supplies the request for a folder's edit form. Fetching and handling the form are inherited from
 * GetFormAction, which asks getFormMethod for the method to run. The constructor validates the
 * input as ObjectIdData.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.messages;

import android.os.Handler;

import com.quabemex.android.sdk.controller.actions.implementation.commands.GetFormAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ObjectIdData;
import com.quabemex.android.sdk.controller.api.methods.v5.BaseApiV5Method;
import com.quabemex.android.sdk.controller.api.methods.v5.complains.GetFormMethod;

public class GetFolderEditFormAction extends GetFormAction {

    private ObjectIdData mInputData;

    public GetFolderEditFormAction(Handler handler, int requestCode, ActionData inputData) {
        super(handler, requestCode, inputData);

        mInputData = validateInputData(inputData, ObjectIdData.class);
    }

    @Override
    protected BaseApiV5Method getFormMethod() {
        // For id 7 the relative path is "folders/7/edit". This reads mInputData, which is assigned
        // only after the superclass constructor returns.
        return new GetFormMethod("folders/" + mInputData.getId() + "/edit");
    }
}
