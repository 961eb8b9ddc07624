package com.quabemex.android.sdk.controller.api.methods.v5.messages;

/**
 * Retrieves messages for profile (user)
 * with userId passed in argument
 *
 */
public class GetProfileMessagesMethod extends GetContactMessagesMethod {

    /**
     * Constructor for GetProfileMessagesMethod
     *
     * @param anketaId
     * @param offset
     * @param size
     */
    public GetProfileMessagesMethod(int anketaId, int offset, int size) {
        super(anketaId, offset, size);
    }

    /**
     * The parent's path is not used: subjectId 7 gives "users/7/chat".
     */
    @Override
    public String getMethod() {
        return "users/" + subjectId + "/chat";
    }

}
