/*
 * Declares a read-only chat message: direction, creation timestamp, text, unread flag, id and
 * type. The type is available both as a raw string and as a MessageType, and MessageType maps each
 * API string to a constant.
 */
package com.quabemex.android.sdk.dao.messages;

public interface Message {
    public enum MessageType {
        TEXT("Message"),
        WINK("Wink"),
        STOP("StopChat"),
        GIFT("Gift"),
        STICKER("Sticker"),
        LOCATION("LocationMessage"),
        PHOTO_COMMENT("PhotoComment"),
        ATTACHED_PHOTO("AttachPhoto"),
        INCOGNITO_REQUEST("IncognitoRequest"),
        INCOGNITO_RESPONSE("IncognitoResponse"),
        VIP_PRESENT("VipPresent"),
        VIP_PROLONG("VipProlong"),
        TOP_PRESENT("MakeTopPresent"),
        ICEBREAK("Icebreak"),
        PHOTO_RATE("PhotoRateNotify"),
        VOICE_CHAT("VoiceChat"),
        PLACECARD_INVITE("PlacecardInvite"),
        APPLICATION_MESSAGE("ApplicationMessage"),
        SYSTEM("System"),
        SUPPORT("Support"),
        MUTUAL_LIKE("MutualLike"),
        QUESTION_ANSWER("Answer"),
        QUESTION_LIKE("QuestionLike"),
        ANSWER_LIKE("AnswerLike"),
        DELETED_PHOTO("DeletedPhoto");

        private String mTextType;

        MessageType(String text) {
            mTextType = text;
        }

        public String getTextType() {
            return mTextType;
        }

        /**
         * Looks up the type case-insensitively in declaration order and falls back to TEXT instead
         * of null. So "wink" gives WINK, while an unrecognised or null string gives TEXT. Unlike
         * SubscriptionType.fromString, callers never get null here.
         */
        public static MessageType getTypeByString(String type) {
            for (MessageType mt : MessageType.values()) {
                if (mt.getTextType().equalsIgnoreCase(type)) {
                    return mt;
                }
            }
            return TEXT;
        }
    }

    public String getType();

    public boolean isIncoming();

    public long getCreatedTimestamp();

    public String getText();

    public boolean isUnread();

    public int getId();

    public MessageType getMessageType();
}
