/*
 * Captures a rating and message together with the device model, OS release, brand id and app
 * version. All of these are fixed at construction time and read back only through getters.
 */
package com.quabemex.android.sdk.dao.complains;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.api.utils.QuabemexApiSettings;

public class EvaluationModel implements Evaluation {
    private int mEvaluation;
    private int mBrandId;
    private String mMessage;
    private String mDeviceModel;
    private String mOsVersion;
    private String mVersion;
    private String mBuild;


    public EvaluationModel(int evaluation, String message) {
        mEvaluation = evaluation;
        mMessage = message;
        // For example, manufacturer "Acme" and model "X1" give "Acme X1".
        mDeviceModel = Build.MANUFACTURER + " " + Build.MODEL;
        mOsVersion = Build.VERSION.RELEASE;
        mBrandId = QuabemexApiSettings.getInstance().getBrandId();
        // initBuildInfo is protected and runs inside the constructor, so an override executes
        // before any subclass field initializers.
        initBuildInfo();
    }

    /**
     * Reads versionCode and versionName of the host app. Version and build stay null when there is
     * no context or package manager, or when the package lookup throws NameNotFoundException.
     */
    protected void initBuildInfo() {
        Context context = QuabemexSDK.getInstance().getWeakContext();
        if (context != null) {
            PackageManager manager = context.getPackageManager();
            if (manager != null) {
                try {
                    PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
                    mBuild = String.valueOf(info.versionCode);
                    mVersion = String.valueOf(info.versionName);
                } catch (PackageManager.NameNotFoundException e) {
                    // ignore
                }
            }
        }
    }

    @Override
    public int getEvaluation() {
        return mEvaluation;
    }

    @Override
    public int getBrandId() {
        return mBrandId;
    }

    @Override
    public String getMessage() {
        return mMessage;
    }

    @Override
    public String getDeviceModel() {
        return mDeviceModel;
    }

    @Override
    public String getOsVersion() {
        return mOsVersion;
    }

    @Override
    public String getVersion() {
        return mVersion;
    }

    @Override
    public String getBuild() {
        return mBuild;
    }
}
