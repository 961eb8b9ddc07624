package com.quabemex.android.sdk.controller.api.methods.v5.messages;

import com.quabemex.android.sdk.model.TypedId;

/**
 * Give "Wink" to contact or user by sending request to quabemex API-Server.
 * 
 */
public class WinkMethod extends TypedIdMethod {

    public WinkMethod(TypedId typedId) {
        super(typedId);
    }

    @Override
    public String getMethod() {
        // User 7 gives "users/7/wink", sent as POST.
        return super.getMethod() + "/wink";
    }

}
