/*
 * Empty base class giving action data types a common ActionData parent.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.data;

public class BaseActionData implements ActionData {

}
