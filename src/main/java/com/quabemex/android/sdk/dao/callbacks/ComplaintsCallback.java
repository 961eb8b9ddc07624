/*
 * Holds the result interface for complaint reason lists. onUnavailable carries the server message
 * when no reason list can be offered.
 */
package com.quabemex.android.sdk.dao.callbacks;

import com.quabemex.android.sdk.controller.actions.SDKActionErrorData;
import com.quabemex.android.sdk.dao.complains.Complaint;

import java.util.List;

public class ComplaintsCallback {
    public interface ReasonsCallback {
        void onSuccess(int actionCode, List<Complaint> reasons);
        void onFail(int actionCode, SDKActionErrorData errorData);
        void onUnavailable(int actionCode, String message);
    }
}
