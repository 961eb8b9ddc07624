/*
 * Marker type for the data actions take in and give back.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.data;

public interface ActionData {
}
