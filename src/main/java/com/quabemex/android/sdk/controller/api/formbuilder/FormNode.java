/*
 * Contract shared by a form and its nested nodes: parse from JSON, compare and merge with a
 * matching node, report and reset errors, serialize back, expose children, and travel through a
 * Parcel.
 */
package com.quabemex.android.sdk.controller.api.formbuilder;

import android.os.Parcelable;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public interface FormNode extends Parcelable {

    void extractFromJSON(JSONObject formbuilder) throws JSONException;

    boolean getIsItCompatibleNode(FormNode formNode);
    void mergeProperties(FormNode sourceNode);
    void mergeValues(FormNode sourceNode);

    boolean getIsInErrorState();
    String getErrorDescription();
    String getErrorDescription(boolean recursive);

    void resetErrorState();

    JSONObject packToJSON();

    List<? extends FormNode> getChildrens();

}
