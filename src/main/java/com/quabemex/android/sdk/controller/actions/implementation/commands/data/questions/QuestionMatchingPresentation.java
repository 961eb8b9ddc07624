/*
 * Plain mutable holder describing a matched profile by id, name, gender flag and Bitmap, plus the
 * id of the profile the match is addressed to.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.data.questions;

import android.graphics.Bitmap;

import com.quabemex.android.sdk.controller.actions.implementation.commands.data.BaseActionData;

public class QuestionMatchingPresentation extends BaseActionData {
    public int matchedProfileId;
    public boolean matchedProfileIsMale;
    public String matchedProfileName;
    public Bitmap matchedProfileBitmap;
    public int recepientProfileId;
}
