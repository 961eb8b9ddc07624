package com.quabemex.android.sdk.controller.api.methods.v5.messages;

import com.quabemex.android.sdk.controller.api.methods.BaseApiMethod;
import com.quabemex.android.sdk.controller.api.methods.v5.BaseApiV5Method;
import com.quabemex.android.sdk.model.TypedId;

/**
 * Simple base class for methods with ids that have
 * different types.
 * E.g.: send message to contact or user, but in both case
 * we use the same parameter for this user/contact
 * 
 */
public class TypedIdMethod extends BaseApiV5Method {

    private TypedId mTypedId;

    public TypedIdMethod(TypedId typedId) {
        mTypedId = typedId;
    }

    /**
     * POST is the default for typed-id methods; GetMessagesMethod overrides it with GET.
     */
    @Override
    public BaseApiMethod.HttpMethod getType() {
        return BaseApiMethod.HttpMethod.POST;
    }

    /**
     * Any type other than CONTACT maps to "users/"; the trailing slash lets callers append the id
     * directly.
     */
    protected String getTypedUrl() {
        return mTypedId.getType() == TypedId.IdType.CONTACT ? "contacts/"
                : "users/";
    }

    @Override
    public String getMethod() {
        return getTypedUrl() + mTypedId.getId();
    }

    protected TypedId getTypedId() {
        return mTypedId;
    }
}
