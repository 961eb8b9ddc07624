/*
 * Stand-in for com.vk.sdk.dialogs.VKCaptchaDialog (VK Android SDK, not rebuilt here). The stand-in SDK
 * never asks for a captcha, so there is nothing to show.
 */
package com.vk.sdk.dialogs;

import com.vk.sdk.api.VKError;

/**
 * Dialog that asks the user to solve a VK captcha.
 */
public class VKCaptchaDialog {
    public VKCaptchaDialog(VKError captchaError) {
    }

    public void show() {
    }
}
