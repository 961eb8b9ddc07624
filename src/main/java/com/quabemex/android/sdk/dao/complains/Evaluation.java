/*
 * Read-only view of a rating and message, with brand, device and app build details.
 */
package com.quabemex.android.sdk.dao.complains;

public interface Evaluation {
    int getEvaluation();

    int getBrandId();

    String getMessage();

    String getDeviceModel();

    String getOsVersion();

    String getVersion();

    String getBuild();
}
