/*
 * Receives GCM push messages, converts each one into a typed Push object and hands it to the SDK's
 * internal API listener. onMessageReceived maps the bundle's "type" value to a PushType, copies
 * every bundle entry into a JSONObject, and lets Gson deserialize that JSON into the Push subclass
 * chosen for the type. Messages with an unrecognized type are logged and dropped, while a
 * recognized type without a mapped class goes to onUnknownMessage. onUnknownMessage and onMessage
 * are protected so a subclass can change how each outcome is handled.
 */
package com.quabemex.android.sdk.controller.gcm;

import android.os.Bundle;

import com.google.gson.Gson;
import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.api.ApiAdapter;
import com.quabemex.android.sdk.controller.api.ApiListener;
import com.quabemex.android.sdk.controller.gcm.message.Gift;
import com.quabemex.android.sdk.controller.gcm.message.MessengerEvent;
import com.quabemex.android.sdk.controller.gcm.message.NewChatMessage;
import com.quabemex.android.sdk.controller.gcm.message.ProfileView;
import com.quabemex.android.sdk.controller.gcm.message.Push;
import com.quabemex.android.sdk.controller.gcm.message.PushType;
import com.quabemex.android.sdk.controller.gcm.message.QuestionAnswer;
import com.quabemex.android.sdk.controller.gcm.message.QuestionLike;
import com.quabemex.android.sdk.controller.gcm.message.QuestionMatching;
import com.quabemex.android.sdk.controller.gcm.message.SystemMessage;
import com.quabemex.android.sdk.controller.gcm.message.Wink;
import com.quabemex.android.sdk.integrate.QuabemexLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class GcmListenerService extends com.google.android.gms.gcm.GcmListenerService {

    private final static String TAG = GcmListenerService.class.getSimpleName();
    private static final QuabemexLogger sLogger = QuabemexSDK.getInstance().getLogger();

    @Override
    public void onMessageReceived(String from, Bundle data) {
        // A null from fromString marks a type the SDK does not know; such messages go no further
        // than the log.
        PushType type = PushType.fromString(data.getString("type"));

        if (type == null) {
            sLogger.log(TAG, "Message with unknown type: '" + data.getString("type") + "'. Ignore", true);
        } else {
            sLogger.log(TAG, "Message with type: '" + type + "'. Supported. Process it");

            JSONObject jsonObject = new JSONObject();
            sLogger.log(TAG, "--- Parse Bundle");
            // Values go in as their raw bundle objects; a JSONException stops the copy at that
            // key, and processing continues with whatever was copied so far.
            try {
                for (String s : data.keySet()) {
                    jsonObject.put(s, data.get(s));
                    sLogger.log(TAG, s + ":" + data.get(s));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sLogger.log(TAG, "--- Bundle parsed");

            Gson gson = new Gson();
            // The bundle keys become the JSON field names Gson matches against the target class.
            String str = jsonObject.toString();

            Class<? extends Push> aClass = null;
            // A PushType with no case here leaves aClass null, so push stays null and the message
            // ends in onUnknownMessage.
            switch (type) {
                case Gift:
                    aClass = Gift.class;
                    break;
                case MessageAlert:
                    aClass = NewChatMessage.class;
                    break;
                case MessageText:
                    aClass = MessengerEvent.class;
                    break;
                case ProfileView:
                    aClass = ProfileView.class;
                    break;
                case QuestionsMatching:
                    aClass = QuestionMatching.class;
                    break;
                case QuestionsAnswer:
                    aClass = QuestionAnswer.class;
                    break;
                case QuestionLike:
                    aClass = QuestionLike.class;
                    break;
                case SystemMessage:
                    aClass = SystemMessage.class;
                    break;
                case Wink:
                    aClass = Wink.class;
                    break;
            }

            Push push = null;
            if (aClass != null) {
                push = gson.fromJson(str, aClass);
            }

            if (push == null) {
                onUnknownMessage(data);
            } else {
                onMessage(type, push);
            }
        }
    }

    protected void onUnknownMessage(Bundle data) {
        sLogger.log(TAG, "On unknown message: " + data);
    }

    protected void onMessage(PushType type, Push pushData) {
        sLogger.log(TAG, "On message parsed: " + pushData);
        // The listener is fetched for each message, so one registered later receives the pushes
        // that follow.
        ApiListener listener = ApiAdapter.getInstance().getInternalClientListener();

        if (listener == null) {
            sLogger.log(TAG, "There is no API Listener for SDK. Ignore");
        } else {
            listener.onPushMessage(pushData);
        }

    }
}
