package com.quabemex.android.sdk.integrate;

import android.Manifest;

import com.quabemex.android.sdk.QuabemexSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class groups newly granted permissions by their permission groups
 * and notifies the listeners subscribed to those groups.
 */
public class PermissionAdapter {
    private static final String TAG = PermissionAdapter.class.getSimpleName();
    /**
     * Fetched once when the class is first initialized. A logger set on QuabemexSDK later is not
     * picked up here.
     */
    private static final QuabemexLogger sLogger = QuabemexSDK.getInstance().getLogger();

    public interface Listener {
        void onPermitted(List<String> permissions);
    }

    /** Stores map of the supported permission and permission groups.*/
    private static Map<String, String[]> sGroup2PermissionMap = new HashMap<>();

    /**
     * This reverse index is filled by the static block. Each listed permission belongs to exactly
     * one group, so no put overwrites another.
     */
    private static Map<String, String> sPermission2GroupMap;
    static {
        String[] g = new String[] {
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
        };
        sGroup2PermissionMap.put(Manifest.permission_group.LOCATION, g);

        g = new String[] {
                Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.GET_ACCOUNTS
        };
        sGroup2PermissionMap.put(Manifest.permission_group.CONTACTS, g);

        g = new String[] {
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_CALL_LOG,
                Manifest.permission.WRITE_CALL_LOG,
                Manifest.permission.ADD_VOICEMAIL,
                Manifest.permission.USE_SIP,
                Manifest.permission.PROCESS_OUTGOING_CALLS
        };
        sGroup2PermissionMap.put(Manifest.permission_group.PHONE, g);

        g = new String[] {
                Manifest.permission.READ_SMS,
                Manifest.permission.RECEIVE_SMS,
                Manifest.permission.SEND_SMS,
                Manifest.permission.BROADCAST_SMS,
                Manifest.permission.RECEIVE_MMS,
                Manifest.permission.BROADCAST_WAP_PUSH
        };
        sGroup2PermissionMap.put(Manifest.permission_group.SMS, g);

        // Must run after all groups are added. Any permission not listed above is reported as
        // unsupported.
        sPermission2GroupMap = new HashMap<>();
        for (Map.Entry<String, String[]> e : sGroup2PermissionMap.entrySet()) {
            String group = e.getKey();
            for (String p : e.getValue()) {
                sPermission2GroupMap.put(p, group);
            }
        }
    }

    /** Stores required groups */
    private List<String> mRequiredGroups;

    /** Stores required permissions */
    private List<String> mRequiredPermissions;

    /** Stores option listeners for groups */
    private Map<String, Listener> mGroupListeners;

    /**
     * Forwards to onPermissionGranted, so the adapter can be handed to anything that expects a
     * Listener.
     */
    private Listener mListener = new Listener() {
        @Override
        public void onPermitted(List<String> permissions) {
            onPermissionGranted(permissions);
        }
    };

    /**
     * Creates new instance of {@link PermissionAdapter}.
     * @param requiredGroups required permission groups
     * @param requiredPermissions required permission
     */
    public PermissionAdapter(List<String> requiredGroups, List<String> requiredPermissions) {
        mRequiredGroups = requiredGroups;
        mRequiredPermissions = requiredPermissions;
        mGroupListeners = new HashMap<>();
        // Null lists become empty, so the required checks return false instead of failing.
        if (requiredGroups == null) {
            mRequiredGroups = new ArrayList<>();
        }
        if (requiredPermissions == null) {
            mRequiredPermissions = new ArrayList<>();
        }
    }

    /**
     * Checks on whether that group is special for this application.
     * @param group checking group
     *
     * <p>{@code true} if that group, otherwise {@code false}
     */
    public boolean isGroupRequired(String group) {
        // The argument and the stored groups are both lowercased before comparison. A
        // null group throws.
        return containsLowerCase(mRequiredGroups, group);
    }

    /**
     * Checks on whether that permission is special for this application.
     * @param permission checking permission
     *
     * <p>{@code true} if that permission, otherwise {@code false}
     */
    public boolean isPermissionRequired(String permission) {
        // As with groups, the argument and stored permissions are lowercased before lookup, and a null permission
        // throws.
        return containsLowerCase(mRequiredPermissions, permission);
    }

    private static boolean containsLowerCase(List<String> list, String value) {
        String lowered = value.toLowerCase();
        for (String s : list) {
            if (s != null && s.toLowerCase().equals(lowered)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Groups newly granted permissions by their groups and notifies
     * the listeners of the updated groups.
     */
    public void onPermissionGranted(List<String> permissions) {
        sLogger.log(TAG, "On new permissions granted");
        sLogger.log(TAG, "Group permissions");
        // Permissions are bucketed per group, so each listener gets one call holding only its
        // group's new permissions. For example, READ_SMS and SEND_SMS yield one SMS call with
        // both.
        Map<String, List<String>> groupNewPermissions = new HashMap<>();
        for (String p : permissions) {
            String parentGroup = sPermission2GroupMap.get(p);
            if (parentGroup == null) {
                sLogger.log(TAG, "New permission (" + p + ")' unsupported");
                continue;
            }
            sLogger.log(TAG, "New permission (" + p + "+ from '" + parentGroup + "' group");
            if (!groupNewPermissions.containsKey(parentGroup)) {
                groupNewPermissions.put(parentGroup, new ArrayList<String>());
            }
            groupNewPermissions.get(parentGroup).add(p);
        }
        // An empty list, or one with only unsupported permissions, notifies nobody.
        if (groupNewPermissions.size() < 1) {
            sLogger.log(TAG, "There is no supported group updated");
        } else {
            for (Map.Entry<String, List<String>> e : groupNewPermissions.entrySet()) {
                sLogger.log(TAG, "Group '" + e.getKey() + "' was updated.");
                Listener listener = mGroupListeners.get(e.getKey());
                if (listener != null) {
                    sLogger.log(TAG, "Notify listener for this group");
                    listener.onPermitted(e.getValue());
                } else {
                    sLogger.log(TAG, "No one interested for this group");
                }
            }
        }
    }

    public Listener getAdapterListener() {
        return mListener;
    }

    public void setGroupListener(String group, Listener listener) {
        // Only one listener is kept per group. A new one replaces the old, and an error is logged.
        if (mGroupListeners.containsKey(group)) {
            sLogger.log(TAG, "Some one override listener for group '" + group + "'", true);
            mGroupListeners.remove(group);
        }
        sLogger.log(TAG, "Subscribe listener for changes in'" + group + "' group");
        mGroupListeners.put(group, listener);
    }

}
