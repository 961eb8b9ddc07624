/*
 * Pairs an integer ID with a tag saying whether it refers to a user or a contact. The two factory
 * methods fix the tag so callers need not pass it.
 */
package com.quabemex.android.sdk.model;

public class TypedId {

    private int mId;
    private IdType mType;

    /**
     * The type is not checked, so null is accepted here; the factories always pass a non-null
     * type.
     */
    public TypedId(int id, IdType type) {
        mId = id;
        mType = type;
    }

    public static TypedId newContactId(int id) {
        return new TypedId(id, IdType.CONTACT);
    }

    public static TypedId newUserId(int id) {
        return new TypedId(id, IdType.USER);
    }

    public int getId() {
        return mId;
    }

    public IdType getType() {
        return mType;
    }

    public enum IdType {
        USER,
        CONTACT
    }

}
