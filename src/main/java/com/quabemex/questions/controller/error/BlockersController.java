/*
 * Routes SDK blocker errors to a fix strategy and lets at most one fix run for each error type.
 * fix records the type in a set, builds the strategy for that type and calls its fix with the
 * current activity. The strategy later calls onComplete through notifyController, which removes
 * the type again. While a type is in the set, further blockers of that type are only logged. The
 * single instance is created when the class loads and is reached through getInstance.
 */
package com.quabemex.questions.controller.error;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.actions.SDKActionErrorData;
import com.quabemex.android.sdk.integrate.QuabemexLogger;
import com.quabemex.questions.view.activity.BaseActivity;

import java.util.HashSet;
import java.util.Set;

public class BlockersController {

    public static final String TAG = BlockersController.class.getSimpleName();
    private static final QuabemexLogger sLogger = QuabemexSDK.getInstance().getLogger();

    private static final BlockersController sInstance = new BlockersController();

    /**
     * Error types whose fix has started but not completed; add returning false for a type already
     * present is what stops a second fix of that type.
     */
    private Set<SDKActionErrorData.SDKErrorType> mErrorsInProcess = new HashSet<SDKActionErrorData.SDKErrorType>();
    private static Set<SDKActionErrorData.SDKErrorType> sSupportedErrors;

    public static BlockersController getInstance() {
        return sInstance;
    }

    static {
        // Holds the same eleven types that the switch in fix maps to a strategy, so isSupported
        // answers true exactly for the types fix can handle.
        sSupportedErrors = new HashSet<SDKActionErrorData.SDKErrorType>();
        sSupportedErrors.add(SDKActionErrorData.SDKErrorType.AuthorizationRequired);
        sSupportedErrors.add(SDKActionErrorData.SDKErrorType.EmailConfirmRequired);
        sSupportedErrors.add(SDKActionErrorData.SDKErrorType.IpBlocked);
        sSupportedErrors.add(SDKActionErrorData.SDKErrorType.ProfileInfoBlocked);
        sSupportedErrors.add(SDKActionErrorData.SDKErrorType.ProfileDeleted);
        sSupportedErrors.add(SDKActionErrorData.SDKErrorType.RealStatusRequired);
        sSupportedErrors.add(SDKActionErrorData.SDKErrorType.SelfProfileBlocked);
        sSupportedErrors.add(SDKActionErrorData.SDKErrorType.SelfProfileBlockedDueToCheating);
        sSupportedErrors.add(SDKActionErrorData.SDKErrorType.AvatarOrVipRequired);
        sSupportedErrors.add(SDKActionErrorData.SDKErrorType.TrackerUpdateRequired);
        sSupportedErrors.add(SDKActionErrorData.SDKErrorType.TrackerBlocked);
    }

    public boolean isSupported(SDKActionErrorData.SDKErrorType errorType) {
        return sSupportedErrors.contains(errorType);
    }

    /**
     * Fix blocker
     *
     * @param listener  to handle fix completion
     * @param activity  context
     * @param errorData error info
     * @return <tt>true</tt> if the blocker is supported
     */
    public boolean fix(Listener listener, BaseActivity activity, SDKActionErrorData errorData) {
        boolean isSupported = true;

        sLogger.log(TAG, "Blocker: " + errorData.getType());

        // Example: while an EmailConfirmRequired fix is still waiting for its screen, a second
        // EmailConfirmRequired call lands here. It starts nothing, calls neither listener method
        // and still returns true.
        if (!mErrorsInProcess.add(errorData.getType())) {
            sLogger.log(TAG, "Error is already in process");
        } else {
            FixStrategy strategy = null;
            // There is no default case, so a type without a case leaves strategy null.
            switch (errorData.getType()) {
                case AuthorizationRequired:
                    strategy = new AuthorizationLostStrategy(listener, errorData);
                    break;
                case EmailConfirmRequired:
                    strategy = new EmailConfirmRequiredStrategy(listener, errorData);
                    break;
                case IpBlocked:
                    strategy = new IpBlockedStrategy(listener, errorData);
                    break;
                case SelfProfileBlocked:
                case SelfProfileBlockedDueToCheating:
                    strategy = new SelfProfileBlockedStrategy(listener, errorData);
                    break;
                case ProfileInfoBlocked:
                    strategy = new PersonalInfoBlockedStrategy(listener, errorData);
                    break;
                case ProfileDeleted:
                    strategy = new ProfileDeletedStrategy(listener, errorData);
                    break;
                case RealStatusRequired:
                    strategy = new RealStatusRequiredStrategy(listener, errorData);
                    break;
                case AvatarOrVipRequired:
                    strategy = new PhotoRequired(listener, errorData);
                    break;
                case TrackerBlocked:
                    strategy = new TrackerBlockedStrategy(listener, errorData);
                    break;
                case TrackerUpdateRequired:
                    strategy = new TrackerUpdateStrategy(listener, errorData);
                    break;
            }
            if (strategy != null) {
                strategy.fix(activity);
            } else {
                // An unmatched type is removed again so the set holds only types that have a
                // running strategy, and the caller gets false.
                mErrorsInProcess.remove(errorData.getType());
                isSupported = false;
            }
        }
        return isSupported;
    }

    /**
     * Removal is keyed by type only, so any error data of the same type completes the fix.
     */
    void onComplete(SDKActionErrorData errorData) {
        mErrorsInProcess.remove(errorData.getType());
    }

    public interface Listener {
        void onFixed();

        void onCancelled();
    }

    /**
     * Extends ActivityListener so a strategy can be registered with a presenter and receive the
     * result of the screen it starts.
     */
    interface FixStrategy extends ActivityListener {
        void fix(BaseActivity activity);
    }
}
