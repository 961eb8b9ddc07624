/*
 * Drives the launch screen through a chain of checks: application init, stored authorization,
 * location permissions on Android 6 and later, and GCM registration. Progress lives in mCurrStep.
 * Each check method first records its own step, and nextStep dispatches on that value to the
 * following check, so asynchronous callbacks (app init listener, permission result or rationale
 * outcome, GCM listener) just call nextStep to resume. At the end an authorized user goes to the
 * main screen; otherwise supported OAuth vendors are loaded and their buttons shown. Clicks then
 * start native social login, a web login activity or the app's own authorization screens, and
 * lifecycle events are forwarded to the adapters those flows create.
 */
package com.quabemex.questions.controller.presenter;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.actions.SDKActionErrorData;
import com.quabemex.android.sdk.controller.api.formbuilder.FormBuilder;
import com.quabemex.android.sdk.controller.gcm.Adapter;
import com.quabemex.android.sdk.controller.gcm.GcmChecker;
import com.quabemex.android.sdk.dao.User;
import com.quabemex.android.sdk.dao.auth.AuthenticationManager;
import com.quabemex.android.sdk.dao.auth.OauthVendor;
import com.quabemex.android.sdk.dao.auth.social.SocialAuthorizationCallback;
import com.quabemex.android.sdk.dao.auth.social.SocialAuthorizationFactory;
import com.quabemex.android.sdk.dao.auth.social.SocialAuthorizationManager;
import com.quabemex.questions.QuestionsApplication;
import com.quabemex.questions.R;
import com.quabemex.questions.intergate.log.Logger;
import com.quabemex.questions.view.activity.AuthorizationActivity;
import com.quabemex.questions.view.activity.LaunchActivity;
import com.quabemex.questions.view.activity.SocialWebActivity;
import com.quabemex.questions.view.dialog.BaseDialog;
import com.quabemex.questions.view.dialog.OauthVendorsDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LaunchPresenter extends PermissionPresenter<LaunchActivity> {
    private static final String TAG = LaunchPresenter.class.getSimpleName();
    private static final Logger sLogger = Logger.getInstance();

    /**
     * Request code for location permission requests; getTargetRequestCode maps the location group
     * to it, and askForPermission knows no other code.
     */
    private static final int REQUEST_LOC_PERMISSION = 7623;

    private static final String VENDOR_MAMBA = "mamba";

    // настройки
    private static final Map<String, Integer> mVendorViewIds;
    /**
     * Vendor names whose buttons stay hidden on the main screen even when the SDK reports them;
     * the same list is handed to the other-options dialog.
     */
    private static final ArrayList<String> mHiddenVendorNames;
    /**
     * With the value false, the static block leaves "google" out of the hidden list, yet
     * showSocialNetworks still hides the Google button explicitly.
     */
    private static boolean sGoogleAuthSupported = false;

    static {
        // Maps SDK vendor names to button view ids; a vendor whose name is missing here gets no
        // button on the main screen.
        mVendorViewIds = new HashMap<>();
        mVendorViewIds.put(VENDOR_MAMBA, R.id.view_mamba);
        mVendorViewIds.put("facebook", R.id.view_fb);
        mVendorViewIds.put("vkontakte", R.id.view_vk);
        mVendorViewIds.put("google", R.id.view_g);
        mVendorViewIds.put("mailru", R.id.view_mail);
        mVendorViewIds.put("odnoklassniki", R.id.view_ok);
        mVendorViewIds.put("yandex", R.id.view_ya);

        mHiddenVendorNames = new ArrayList<>();
        mHiddenVendorNames.add("mailru");
        mHiddenVendorNames.add("odnoklassniki");
        mHiddenVendorNames.add("yandex");
        // Evaluated once when the class loads, so changing the flag later does not alter the
        // hidden list.
        if (sGoogleAuthSupported)
        mHiddenVendorNames.add("google");
    }

    //  шаги инициализации
    protected enum Step {
        /**
         * Declaration order differs from run order: nextStep goes Idle, AppInit, AuthCheck,
         * PermissionCheck, GcmCheck, Input, and Input has no further transition.
         */
        Idle,        // инициализация не началась
        AppInit,     // ожидание инициализации контроллера
        PermissionCheck, // проверка наличия прав
        AuthCheck,   // проверка авторизован ли
        GcmCheck,    // проверка регистрации GCM
        Input        // авторизация не пройдена, показываем интерфейс
    }

    /**
     * Set only when a social authorization adapter is created; while it is null, lifecycle
     * forwarding to it is skipped.
     */
    private SocialAuthorizationManager mAuthorizationManager;

    // статус инициализации
    private Step mCurrStep = Step.Idle;
    private boolean mAuthorized = false;
    /**
     * Read by askForPermission to choose which permissions to request, so it is set right before
     * each call.
     */
    private int mPermissionsRequestCode;

    /**
     * Latest vendor list keyed by name; it is rebuilt on each vendor response and read by the
     * web-login click handlers.
     */
    private final Map<String, OauthVendor> mVendors = new HashMap<>();
    /**
     * Created in checkGcm; from then on it receives forwarded resume, pause and activity results.
     */
    private Adapter mGcmCheckAdapter;
    private GcmChecker.Listener mGcmCheckListener = new GcmChecker.Listener() {
        @Override
        public void onComplete() {
            sLogger.log(TAG, "On GCM check finished");
            // Called while mCurrStep is GcmCheck, so this moves on to onAllChecked.
            nextStep();
        }
    };

    // слушатели событий от интерфейса
    private OauthVendorsDialog.OnSocialNetworkClickListener mSocialClickListener
            = new OauthVendorsDialog.OnSocialNetworkClickListener() {
        @Override
        public void onSocialNetworkClick(String socialNetwork) {
            // Only these six names are routed; "mamba" and any other name are ignored.
            switch (socialNetwork) {
                case "facebook":
                    onFbClick();
                    break;
                case "vkontakte":
                    onVkClick();
                    break;
                case "google":
                    onGPlusClick();
                    break;
                case "mailru":
                    onMailClick();
                    break;
                case "odnoklassniki":
                    onOkClick();
                    break;
                case "yandex":
                    onYaClick();
                    break;
                default:
                    break;
            }
        }
    };

    // слушатели авторизации
    private final AuthenticationManager.OauthVendorsCallback mVendorsCallback =
            new AuthenticationManager.OauthVendorsCallback() {
                @Override
                public void onSuccess(int requestCode, List<OauthVendor> oauthSocialVendors) {
                    sLogger.log(TAG, "social networks available");
                    onVendorsAvailable(oauthSocialVendors);
                }

                @Override
                public void onFail(int requestCode, SDKActionErrorData sdkActionErrorData) {
                    sLogger.log(TAG, "social networks request failed");
                    // A failed request is treated as an empty list, so showSocialNetworks still
                    // runs: the other-options button becomes visible and no vendor button is
                    // switched on.
                    onVendorsAvailable(new ArrayList<OauthVendor>());
                }
            };

    @Override
    protected void onPresenterStart() {
        // обнуляем признак инициализации
        mCurrStep = Step.Idle;
        // Resetting to Idle makes every presenter start rerun the whole chain, beginning with
        // waiting for app init.
        nextStep();
    }

    @Override
    protected void onPresenterStop() {

    }

    @Override
    public void onActivityDestroy() {
        // Destroy and stop go only to the social authorization adapter; the GCM adapter gets
        // resume, pause and results only.
        if (mAuthorizationManager != null)
        mAuthorizationManager.getAdapter().onDestroy();
        super.onActivityDestroy();
    }

    @Override
    public void onActivityResume() {
        if (mGcmCheckAdapter != null)
            mGcmCheckAdapter.onActivityResume();
        if (mAuthorizationManager != null)
        mAuthorizationManager.getAdapter().onResume();
        super.onActivityResume();
    }

    @Override
    public void onActivityPause() {
        if (mGcmCheckAdapter != null)
            mGcmCheckAdapter.onActivityPause();
        if (mAuthorizationManager != null)
        mAuthorizationManager.getAdapter().onPause();
        super.onActivityPause();
    }

    @Override
    public void onActivityStop() {
        if (mAuthorizationManager != null)
        mAuthorizationManager.getAdapter().onStop();
        super.onActivityStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // No filtering by request code happens here; both adapters receive every result before the
        // superclass does.
        if (mGcmCheckAdapter != null)
            mGcmCheckAdapter.onActivityResult(requestCode, resultCode, data);
        if (mAuthorizationManager != null)
        mAuthorizationManager.getAdapter().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    // алгоритм определения

    protected void nextStep() {
        // Each case runs the check that follows the recorded step. For example, AppInit calls
        // checkAuth, which sets AuthCheck and calls nextStep, which in turn calls
        // checkLocPermission. Input has no case, so the chain ends there.
        switch (mCurrStep) {
            case Idle:
                waitForAppInit();
                return;
            case AppInit:
                checkAuth();
                return;
            case AuthCheck:
                checkLocPermission();
                return;
            case PermissionCheck:
                checkGcm();
                return;
            case GcmCheck:
                onAllChecked();
                return;
        }
    }

    protected void waitForAppInit() {
        sLogger.log(TAG, "Wait for App init");
        // The step is recorded before the init test, so onAppInited, whether called now or later
        // from the listener, reaches the AppInit case and proceeds to checkAuth.
        mCurrStep = Step.AppInit;
        if (QuestionsApplication.getInstance().isInited()) {
            onAppInited();
        } else {
            QuestionsApplication.getInstance()
                    .setInitListener(new QuestionsApplication.InitListener() {
                        @Override
                        public void onInited() {
                            onAppInited();
                        }
                    });
        }
    }

    private void onAppInited() {
        // продолжаем проверку прав
        sLogger.log(TAG, "On App inited");
        nextStep();
    }

    /**
     * Проверка авторизованности
     * запрашиваем вендоры только если не авторизован
     */
    protected void checkAuth() {
        sLogger.log(TAG, "Check authorization");
        mCurrStep = Step.AuthCheck;
        User currentUser = QuabemexSDK.getInstance().getCurrentUser();
        // Only stored here; the choice between the main screen and login buttons waits for
        // onAllChecked, so permission and GCM checks still run for authorized users.
        mAuthorized = currentUser.getAuthentication().getModel().isAuthorized();
        nextStep();
    }



    /**
     * Проверка и запрос пермиссий локации
     */
    protected void checkLocPermission() {
        sLogger.log(TAG, "Check permissions");
        mCurrStep = Step.PermissionCheck;
        // Runtime permissions start at API 23; earlier devices receive them at install, so the
        // step passes straight through.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            sLogger.log(TAG, "It is a pre-marshmallow device. Skip");
            nextStep();
            return;
        }

        // проверяем наличие пермишенов
        int coarsePermission = ContextCompat.checkSelfPermission(mView, Manifest.permission.ACCESS_COARSE_LOCATION);
        int finePermission = ContextCompat.checkSelfPermission(mView, Manifest.permission.ACCESS_FINE_LOCATION);
        // True only when both are PERMISSION_GRANTED; coarse granted with fine denied, for
        // example, counts as not given and leads to a request.
        boolean permissionsGiven = (coarsePermission == finePermission)
                && (finePermission == PackageManager.PERMISSION_GRANTED);

        if (permissionsGiven) {
            sLogger.log(TAG, "Location group permitted");
            nextStep();
            return;
        }

        sLogger.log(TAG, "Location group denied");
        boolean rationaleLocRequest = false;
        boolean coarseLocExplainRequest = ActivityCompat.shouldShowRequestPermissionRationale(
                mView, Manifest.permission.ACCESS_COARSE_LOCATION);
        boolean fineLocExplainRequest = ActivityCompat.shouldShowRequestPermissionRationale(
                mView, Manifest.permission.ACCESS_FINE_LOCATION);
        // A rationale is shown only when the system wants one for both permissions; if just one of
        // them does, the plain request is made instead.
        if (coarseLocExplainRequest && fineLocExplainRequest) {
            rationaleLocRequest = true;
        }

        if (rationaleLocRequest) {
            sLogger.log(TAG, "Location permission request should be rational");
            // The chain resumes through onPermissionExplained or onPermissionExplainDismiss.
            rationalePermissionRequest(Manifest.permission_group.LOCATION);
        } else {
            sLogger.log(TAG, "Location permission request can be crude");
            mPermissionsRequestCode = REQUEST_LOC_PERMISSION;
            // The answer arrives in onRequestPermissionsResult, which advances the chain.
            askForPermission();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected void askForPermission() {
        sLogger.log(TAG, "Prepare to ask some permissions. Code=" + mPermissionsRequestCode + "...");
        String[] usedPermissions = null;

        // Only REQUEST_LOC_PERMISSION is mapped; any other code leaves usedPermissions null.
        switch (mPermissionsRequestCode) {
            case REQUEST_LOC_PERMISSION:
                sLogger.log(TAG, "Requesting for locations permissions");
                usedPermissions = new String[] {
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                };
                break;
        }

        if (usedPermissions == null) {
            sLogger.log(TAG, "Asking for unsupported permissions. " +
                    "Request code=" + mPermissionsRequestCode, true);
            // Returns with no request and no nextStep call, so the chain does not move on from
            // here.
            return;
        }

        sLogger.log(TAG, "Requesting permission through activity...");
        // Activity.requestPermissions needs API 23, hence the TargetApi mark; the location flow
        // gets here only after the SDK version test in checkLocPermission.
        mView.requestPermissions(usedPermissions, mPermissionsRequestCode);
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Advances whatever the user chose: with mCurrStep at PermissionCheck this goes on to
        // checkGcm, so denied location does not block launch.
        nextStep();
    }

    /**
     * Проверка и регистрации на GCM
     */
    protected void checkGcm() {
        sLogger.log(TAG, "Check GCM status");
        mCurrStep = Step.GcmCheck;
        mGcmCheckAdapter = new Adapter();
        // Passes whether the activity is resumed right now, plus the adapter that later gets
        // forwarded lifecycle events; mGcmCheckListener resumes the chain on completion.
        GcmChecker.getInstance()
                .check(mView, mView.isResumedNow(), mGcmCheckListener, mGcmCheckAdapter);
    }

    /**
     * Все проверки пройдены которые необходимы
     */
    protected void onAllChecked() {
        sLogger.log(TAG, "On all checked");
        // Input is set before the destroyed test, so any later nextStep does nothing even when the
        // view is gone.
        mCurrStep = Step.Input;
        if (mViewDestroyed)
            return;
        // если пользователь уже авторизован перейти на главный экран
        if (mAuthorized) {
            openMainActivity();
        } else {
            // если пользователь не авторизован показать экран выбора способа авторизаци
            getOAuthVandors();
        }
    }

    /**
     * Используется для получения поддерживаемых вендоров авторизации.
     */
    protected void getOAuthVandors() {
        // The loading state stays until mVendorsCallback answers; both of its outcomes lead to
        // onVendorsAvailable.
        mView.showSocialNetworksLoading();
        QuabemexSDK.getInstance().getCurrentUser()
                .getAuthentication().getSupportedOauthVendors(mVendorsCallback);
    }

    // ОБРАБОТЧКИ СОБЫТИЙ ИНТЕРФЕЙСА

    // клик по кнопкам регистрации
    public void onRegRequest() {
        openRegistrationActivity();
    }

    // клик по кнопке "у меня уже есть аккаунт"
    public void onAuthRequest() {
        openAuthorizationActivity(false);
    }

    // клик по кнопке "Мамба Id"
    public void onMambaClick() {
        sLogger.log(TAG,"onMambaClick");
        // true sets the mamba theme extra for AuthorizationActivity.
        openAuthorizationActivity(true);
    }

    // клик по кнопке facebook
    public void onFbClick() {
        sLogger.log(TAG,"onFbClick");
        startAuthorization(SocialAuthorizationFactory.VendorType.FACEBOOK);
    }

    // клик по кнопке vkontakte
    public void onVkClick() {
        sLogger.log(TAG,"onVkClick");
        startAuthorization(SocialAuthorizationFactory.VendorType.VKONTAKTE);
    }

    // клик по кнопке GooglePlus
    public void onGPlusClick() {
        sLogger.log(TAG,"onGPlusClick");
        startAuthorization(SocialAuthorizationFactory.VendorType.GOOGLE_PLUS);
    }

    // клик по кнопке Odnoklassniki
    public void onOkClick() {
        sLogger.log(TAG, "onOkClick");
        // Web login uses the vendor object stored in mVendors from the last vendor response.
        openSocialWebActivity(mVendors.get("odnoklassniki"));
    }

    // клик по кнопке Mail
    public void onMailClick() {
        sLogger.log(TAG, "onMailClick");
        openSocialWebActivity(mVendors.get("mailru"));
    }

    // клик по кнопке Yandex
    public void onYaClick() {
        sLogger.log(TAG, "onYaClick");
        openSocialWebActivity(mVendors.get("yandex"));
    }

    // клик по кнопке Другие варианты
    public void onOtherClick() {
        onOauthVendorsRequest();
    }

    // ПЕРЕХОДЫ К ДРУГИМ ЭКРАНАМ

    // переход к списку примошинных вендоров авторизации
    public void onOauthVendorsRequest() {
        Bundle args = new Bundle();
        args.putString(BaseDialog.ARGS_TITLE,
                mView.getString(R.string.sign_in_with));
        args.putBoolean(BaseDialog.ARGS_IS_MODAL, false);
        args.putBoolean(BaseDialog.ARGS_AUTO_CLOSE, true);
        // The dialog lists exactly the vendors hidden on the main screen, is not modal, and closes
        // itself after a choice.
        args.putStringArrayList("dialog.args.message.datalist", mHiddenVendorNames);
        OauthVendorsDialog dialog = OauthVendorsDialog.createInstance(args);
        dialog.setOnSocialNetworkClickListener(mSocialClickListener);
        dialog.show(mView.getFragmentManager(), OauthVendorsDialog.class.getSimpleName());
    }

    /**
     * Используется для установки нативных и доступных веб вендоров.
     * отображает активные кнопки вендоров
     */
    private void onVendorsAvailable(List<OauthVendor> vendors) {
        // Cleared first so that vendors missing from a newer response disappear; a name repeated
        // in one list keeps its last entry.
        mVendors.clear();
        for (OauthVendor vendor : vendors) {
            mVendors.put(vendor.getName(), vendor);
        }
        // The vendor callback can arrive after the activity is gone, so the view is touched only
        // while it exists.
        if (!mViewDestroyed)
            showSocialNetworks();
    }

    private void showSocialNetworks() {
        for (OauthVendor vendor : mVendors.values()) {
            String vendorId = vendor.getName();
            // Example: the SDK returns facebook and mailru; facebook maps to view_fb and is shown,
            // while mailru maps to view_mail and is hidden because it is in the hidden list.
            boolean vendorIsPrimary = !mHiddenVendorNames.contains(vendorId);
            if (mVendorViewIds.containsKey(vendorId)) {
                int viewId = mVendorViewIds.get(vendorId);
                mView.setSocialButtonVisible(viewId, vendorIsPrimary);
            }
        }

        // Google's button is hidden whenever the flag is false, even if the SDK reported google
        // and the loop just made it visible.
        if (!sGoogleAuthSupported) {
            mView.setSocialButtonVisible(mVendorViewIds.get("google"), false);
        }

        mView.showSocialNetworks();
        mView.setOtherButtonVisible(true);
    }

    private void openAuthorizationActivity(boolean useMambaTheme) {
        Intent activityIntent = new Intent(mView, AuthorizationActivity.class);
        activityIntent.putExtra("extraas.use.mamba.theme", useMambaTheme);
        mView.startActivity(activityIntent);
    }

    private void openSocialWebActivity(OauthVendor vendor) {
        Intent intent = new Intent(mView, SocialWebActivity.class);
        intent.putExtra("extra.vendor", vendor);
        mView.startActivity(intent);
    }

    // авторизация через соцсеть
    private void startAuthorization(SocialAuthorizationFactory.VendorType vendorType) {
        // Loading stays on until AuthorizationCallback reports creation or its failure.
        mView.showLoading();
        QuabemexSDK.getInstance().getCurrentUser()
                .getAuthentication()
                    .getSocialAuthorizationFactory()
                    .createSocialAuthorizationAdapter(mView, vendorType, new AuthorizationCallback());
    }

    protected int getTargetRequestCode(String permissionGroup) {
        // Manifest.permission_group.LOCATION, in any letter case, gives 7623; any other group
        // gives -1, which callers treat as unknown.
        return permissionGroup.equalsIgnoreCase(Manifest.permission_group.LOCATION) ?
                REQUEST_LOC_PERMISSION : -1;
    }

    @Override
    public void onPermissionExplained(String permissionGroup) {
        sLogger.log(TAG, "On permission request explanation success: " + permissionGroup);
        // переходим к запросу доступов
        int requestCode = getTargetRequestCode(permissionGroup);
        // An unknown group is handled as a dismissed explanation.
        if (requestCode < 0) {
            sLogger.log(TAG, "Unknown permission group explained", true);
            onPermissionExplainDismiss(permissionGroup);
            return;
        }

        mPermissionsRequestCode = requestCode;
        askForPermission();
    }

    @Override
    public void onPermissionExplainDismiss(String permissionGroup) {
        sLogger.log(TAG, "On permission request explanation failed.");
        int requestCode = getTargetRequestCode(permissionGroup);
        // Only the location group resumes the chain, moving from PermissionCheck to checkGcm
        // without the permission; other groups only log.
        switch (requestCode) {
            case REQUEST_LOC_PERMISSION:
                nextStep();
                break;
            default:
                sLogger.log(TAG, "Unknown permission group explain failed", true);
                break;
        }
    }

    @Override
    protected void onPermitted(List<String> newPermissions) {
        sLogger.log(TAG, "On permitted.");
    }

    // слушатели авторизации

    private class AuthorizationCallback implements SocialAuthorizationCallback {
        @Override
        public void onCreated(SocialAuthorizationManager adapter) {
            // The adapter is stored and started only if the view still exists; otherwise it is
            // dropped and gets no lifecycle forwarding.
            if (!mViewDestroyed) {
                mView.hideLoading();
                mAuthorizationManager = adapter;
                // From here on, lifecycle and result events reach this manager through the
                // onActivity methods.
                mAuthorizationManager.startAuthorization();
            }
        }

        @Override
        public void onCreationFailed() {
            sLogger.log(TAG, "AuthorizationCallback creation failed");
            if (!mViewDestroyed) {
                mView.hideLoading();
            }
        }

        @Override
        public void onAuthorizationSuccess() {
            sLogger.log(TAG, "Authorization success");
            if (!mViewDestroyed) {
                openMainActivity();
            }
        }

        @Override
        public void onAuthorizationInfoRequired(FormBuilder form) {
            sLogger.log(TAG, "onAuthorizationInfoRequired");
            if (!mViewDestroyed) {
                // The registration screen handles the extra data the SDK asks for; the form itself
                // is not passed on.
                openRegistrationActivity();
            }
        }

        @Override
        public void onAuthorizationError() {
            // Only logged; loading was already hidden in onCreated, and the screen stays as it is.
            sLogger.log(TAG,"Authorization error");
        }
    }
}
