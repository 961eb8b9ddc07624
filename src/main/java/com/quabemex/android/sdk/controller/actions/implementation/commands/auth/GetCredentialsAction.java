/*
 * Fetches the caller's IP address, tracker and profile id from the server and packages them as a
 * TrackerBlockInfo. doAction runs GetCredentialsMethod, casts its parser to CredentialsParser and
 * copies the three values into an InfoModel. Success is judged purely by whether that model was
 * built, so no separate flag is kept. getResultData wraps the model in GenericActionData.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.auth;

import android.os.Handler;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.actions.implementation.commands.BaseApiAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.GenericActionData;
import com.quabemex.android.sdk.controller.api.methods.v5.auth.GetCredentialsMethod;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.users.CredentialsParser;
import com.quabemex.android.sdk.dao.security.TrackerBlockInfo;
import com.quabemex.android.sdk.integrate.QuabemexLogger;

/**
 * Action which loads user's IP, tracker and profile id.
 */
public class GetCredentialsAction extends BaseApiAction {
    private static final String TAG = GetCredentialsAction.class.getSimpleName();
    private static final QuabemexLogger sLog = QuabemexSDK.getInstance().getLogger();

    /**
     * Output data
     */
    private TrackerBlockInfo mInfo;


	public GetCredentialsAction(Handler handler, int requestCode) {
		super(handler, requestCode);
	}

	@Override
	protected void doAction() {
        sLog.log(TAG, "Do action...");
        GetCredentialsMethod method = new GetCredentialsMethod();

		executeMethod(method);
        // The cast below treats the method's parser as a CredentialsParser. A failed call or a
        // null parser leaves mInfo null, and the action then counts as unsuccessful.
        if(method.isSuccessful() && method.getResponseParser() != null) {
            CredentialsParser parser = (CredentialsParser) method.getResponseParser();

            mInfo = new InfoModel(parser.getIp(), parser.getTracker(), parser.getAnketaId());

            sLog.log(TAG, "Info loaded: " + mInfo);

        } else {
            sLog.log(TAG, "Method failed");
        }
	}

	@Override
	public boolean getIsSuccessful() {
		return mInfo != null;
	}

	@Override
	public ActionData getInputData() {
		return null;
	}

	@Override
	public ActionData getResultData() {
		// A new wrapper is built on every call, and it wraps null when doAction did not build the
		// model.
		return new GenericActionData<>(mInfo);
	}


    /**
     * Holds the three parsed credential values, which never change after construction. toString
     * yields a line such as "#42, from '<ip>' with tracker=<tracker>", which doAction writes to
     * the log.
     */
    class InfoModel implements TrackerBlockInfo {
        private String ip;
        private String tracker;
        private long id;


        public InfoModel(String ip, String tracker, long id) {
            this.ip = ip;
            this.tracker = tracker;
            this.id = id;
        }


        @Override
        public String getIP() {
            return ip;
        }

        @Override
        public String getTracker() {
            return tracker;
        }

        @Override
        public long getAnketaId() {
            return id;
        }

        @Override
        public String toString() {
            return "#" + id + ", from '" + ip + "' with tracker=" + tracker;
        }
    }
}
