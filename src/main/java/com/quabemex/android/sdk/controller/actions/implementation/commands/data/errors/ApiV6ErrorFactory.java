package com.quabemex.android.sdk.controller.actions.implementation.commands.data.errors;

import com.quabemex.android.sdk.controller.actions.SDKActionErrorData;
import com.quabemex.android.sdk.controller.api.methods.parse.BaseApiResponseParser;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Maps the string error types of one API version to SDK error types. Types listed in
 * sClazzCollection are built by reflection as richer error classes that parse the error's JSON
 * data. Every other type becomes a plain BaseActionErrorData, or UnknownApiError when the type is
 * unmapped. Both tables are filled in the static block and keyed by error.getType().
 */
public class ApiV6ErrorFactory
    extends AbstractErrorFactory
{

    private final static ApiV6ErrorFactory sInstance = new ApiV6ErrorFactory();

    /**
     * Type string to error class. Its presence here is what makes isAdvancedError true and routes
     * the error to createAdvancedError.
     */
    static Map<String, Class<? extends BaseActionErrorData>> sClazzCollection = new HashMap<String, Class<? extends BaseActionErrorData>>();
    /**
     * Type string to SDK error type. It is used on the base path and also supplies the type passed
     * to the advanced error's constructor.
     */
    static Map<String, SDKActionErrorData.SDKErrorType> sTypeCollection = new HashMap<String, SDKActionErrorData.SDKErrorType>();

    /**
     * String types as reported by the API. Codes under the advanced heading also need an entry in
     * sClazzCollection.
     */
    private final static class Codes
    {
        static String AUTH = "auth";
        static String ACTION_FORBIDDEN = "action_forbidden";

        static String BLOCKED_IP = "blocked_ip";
        static String TRACKER_UPDATE = "captcha";
        static String TRACKER_BLOCKED = "blocked_tracker";
        static String HTTPS_REQUIRED = "https";

        static String PROFILE_REJECTED = "profile_rejected";
        static String REAL_STATUS_REQUIRED = "";

        static String USER_BANNED = "user_banned";
        static String USER_DELETED = "user_deleted";

        static String INVALID_INPUT = "invalid_input";

        static String LIMIT_EXCEED = "limit_exceeded";
        static String RESOURCE_NOT_FOUND = "resource_not_found";
        static String VIP_OR_PHOTO_REQUIRED = "anketa_must_have_vip_or_photo";

        //Advanced errors codes
        static String Q_ANSWERS_LIMIT_EXCEED = "question:answers_limit_reached";
    }

    /**
     * Any key added to sClazzCollection also needs an entry here. Otherwise createAdvancedError
     * passes a null type to the error's constructor.
     */
    static
    {
        sTypeCollection.put(Codes.AUTH, SDKActionErrorData.SDKErrorType.AuthorizationRequired);
        sTypeCollection.put(Codes.ACTION_FORBIDDEN, SDKActionErrorData.SDKErrorType.ActionForbidden);
        sTypeCollection.put(Codes.BLOCKED_IP, SDKActionErrorData.SDKErrorType.IpBlocked);
        sTypeCollection.put(Codes.TRACKER_UPDATE, SDKActionErrorData.SDKErrorType.TrackerUpdateRequired);
        sTypeCollection.put(Codes.TRACKER_BLOCKED, SDKActionErrorData.SDKErrorType.TrackerBlocked);
        sTypeCollection.put(Codes.HTTPS_REQUIRED, SDKActionErrorData.SDKErrorType.HttpsRequired);
        sTypeCollection.put(Codes.PROFILE_REJECTED, SDKActionErrorData.SDKErrorType.ProfileInfoBlocked);
        sTypeCollection.put(Codes.REAL_STATUS_REQUIRED, SDKActionErrorData.SDKErrorType.RealStatusRequired);
        sTypeCollection.put(Codes.USER_BANNED, SDKActionErrorData.SDKErrorType.ProfileBlocked);
        sTypeCollection.put(Codes.USER_DELETED, SDKActionErrorData.SDKErrorType.ProfileDeleted);

        sTypeCollection.put(Codes.INVALID_INPUT, SDKActionErrorData.SDKErrorType.FormValuesIncorrect);
        sTypeCollection.put(Codes.LIMIT_EXCEED, SDKActionErrorData.SDKErrorType.LimitExceeded);
        // Both limit codes map to LimitExceeded. The advanced one additionally yields a
        // LimitExceed that carries the parsed limit value.
        sTypeCollection.put(Codes.Q_ANSWERS_LIMIT_EXCEED, SDKActionErrorData.SDKErrorType.LimitExceeded);
        sTypeCollection.put(Codes.RESOURCE_NOT_FOUND, SDKActionErrorData.SDKErrorType.ResourceNotFound);
        sTypeCollection.put(Codes.VIP_OR_PHOTO_REQUIRED, SDKActionErrorData.SDKErrorType.AvatarOrVipRequired);

        sClazzCollection.put(Codes.Q_ANSWERS_LIMIT_EXCEED, LimitExceed.class);
    }

    public static ApiV6ErrorFactory getInstance()
    {
        return sInstance;
    }

    @Override
    protected boolean isAdvancedError(BaseApiResponseParser.ResponseError error)
    {
        // Decides the branch in createErrorData: true only for types that have a registered error
        // class.
        return sClazzCollection.containsKey(error.getType());
    }

    @Override
    protected SDKActionErrorData.SDKErrorType getErrorType(BaseApiResponseParser.ResponseError error)
    {
        if (sTypeCollection.containsKey(error.getType()))
        {
            return sTypeCollection.get(error.getType());
        }
        return null;
    }

    @Override
    protected BaseActionErrorData createAdvancedError(BaseApiResponseParser.ResponseError error)
    {
        // Guards against direct calls with a type that has no registered class.
        if(!sClazzCollection.containsKey(error.getType()))
        {
            return null;
        }
        Class<? extends BaseActionErrorData> errorClazz = sClazzCollection.get(error.getType());
        if(errorClazz == null)
        {
            return null;
        }
        BaseActionErrorData result = null;
        try
        {
            // getConstructor finds only public constructors, so a registered class needs a public
            // (SDKErrorType, String, JSONObject) constructor for this path to work.
            Constructor<? extends BaseActionErrorData> constructor = errorClazz.getConstructor(SDKActionErrorData.SDKErrorType.class, String.class, JSONObject.class);

            // For example, type "question:answers_limit_reached" with data {"limit": 5} gives a
            // LimitExceed of type LimitExceeded whose getActualLimit() returns 5.
            result = constructor.newInstance(getErrorType(error), error.getMessage(), error.getData());
        }
        catch (NoSuchMethodException e)
        {
            e.printStackTrace();
            try
            {
                // Fallback when the three-argument constructor is missing. The instance is
                // returned directly and carries neither the error's type nor its message.
                Constructor<? extends BaseActionErrorData> defaultConstructor = errorClazz.getConstructor();
                return defaultConstructor.newInstance();
            }
            catch (NoSuchMethodException ne)
            {
                ne.printStackTrace();
            }
            catch (InstantiationException ie)
            {
                ie.printStackTrace();
            }
            catch (IllegalAccessException ie)
            {
                ie.printStackTrace();
            }
            catch (InvocationTargetException ne)
            {
                ne.printStackTrace();
            }
        }
        catch (InstantiationException e)
        {
            e.printStackTrace();
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
        catch (InvocationTargetException e)
        {
            e.printStackTrace();
        }

        // Stays null when a reflection step fails, and createErrorData then hands that null to its
        // caller instead of an unknown error.
        return result;
    }
}
