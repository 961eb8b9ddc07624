/*
 * Stand-in for com.yandex.metrica.YandexMetrica. The served com.yandex.android:mobmetricalib 2.62 AAR
 * declares its own service (in a separate process) and receiver in its manifest and sends to its
 * servers, so it cannot start here. Records and sends nothing.
 */
package com.yandex.metrica;

import android.app.Application;
import android.content.Context;

/**
 * Yandex AppMetrica analytics.
 */
public final class YandexMetrica {
    private YandexMetrica() {
    }

    public static void activate(Context context, String apiKey) {
    }

    public static void enableActivityAutoTracking(Application application) {
    }
}
