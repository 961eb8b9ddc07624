/*
 * Adds a user to favourites with a POST whose path carries the id; for example, id 42 gives
 * /users/42/favorite/. No body fields are added here.
 */
package com.quabemex.android.sdk.controller.api.methods.v5.messages;

import com.quabemex.android.sdk.controller.api.methods.v5.BaseApiV5Method;

public class AddUserToFavoritesMethod extends BaseApiV5Method {

    protected final int mAnketaId;

    public AddUserToFavoritesMethod(int anketaId) {
        mAnketaId = anketaId;
    }

    @Override
    public HttpMethod getType() {
        return HttpMethod.POST;
    }

    @Override
    public String getMethod() {
        return "/users/" + mAnketaId +"/favorite/";
    }
}
