/*
 * Holds one bulletin-board announce and passes it between Android components as a Parcelable.
 * Server-side fields (id, category, author details, timestamps, status, text) sit beside
 * device-local flags that record whether it was viewed, created or answered on this device, and
 * whether the object stands for an answer or an edit. The Parcel constructor reads fields in
 * exactly the order writeToParcel writes them, so adding, removing or reordering a field means
 * changing both together. CREATOR sends unparceling through that constructor.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.data.bbs;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Data to hold one announce info.
 */
public class Announce implements BBSActionData {

    // Constant STATUSES

    public static final int STATUS_WAIT_EMAIL_CONFIRM = 0;
    /**
     * These are the status codes kept in the status field. setStatus and the Parcel constructor
     * accept any int, so nothing in this class keeps the value within 0 to 4.
     */
    public static final int STATUS_WAIT_MODERATOR = 1;
    public static final int STATUS_PUBLISHED = 2;
    public static final int STATUS_REJECTED = 3;
    public static final int STATUS_DELETED = 4;

    // Parcelable

    public static final Parcelable.Creator<Announce> CREATOR = new Parcelable.Creator<Announce>() {
        // Rebuilds an instance through the Parcel constructor, which must consume exactly what
        // writeToParcel produced.
        public Announce createFromParcel(Parcel in) {
            return new Announce(in);
        }

        // The framework uses this to allocate typed arrays when unparceling arrays of announces;
        // elements start as null.
        public Announce[] newArray(int size) {
            return new Announce[size];
        }
    };

    // PUBLIC VALUES

    private String id;                  // Unique ID
    private String categoryId;
    private String categoryName;
    private String authorGender;
    private int authorAge;
    private String authorCountryId;
    private String authorCountryName;
    /**
     * The raw timestamp is kept as a long. timestampDisplayable is supplied separately through its
     * setter and is not computed from this value anywhere in this class.
     */
    private long timestamp;
    private String timestampDisplayable;// Timestamp formatted for display
    private int status;                 // status from the list of types (see Constants)
    private String text;                // message data

    // INTERNAL SYSTEM VALUES

    private boolean viewedBefore = false;           // True if this announce was viewed by the user
    /**
     * Objects built with the no-arg constructor start with these flags false. The flags survive
     * parceling as 0/1 ints.
     */
    private boolean createdOnThisDevice = false;
    private boolean answeredOnThisDevice = false;

    private boolean answer = false;                 // True if data represents an answer
    private boolean edit = false;                   // True if data represents an edit



    // Constructors

    public Announce() {

    }

    /**
     * Reads fields in the same sequence as writeToParcel: four strings, authorAge as an int, two
     * strings, timestamp as a long, the display string, status, text, and finally the five
     * booleans. A mismatch in order or type would shift every later field.
     */
    public Announce(Parcel parcel) {
        this.id =           parcel.readString();
        this.categoryId =   parcel.readString();
        this.categoryName = parcel.readString();
        this.authorGender = parcel.readString();
        this.authorAge =    parcel.readInt();
        this.authorCountryId =   parcel.readString();
        this.authorCountryName = parcel.readString();
        this.timestamp =    parcel.readLong();
        this.timestampDisplayable = parcel.readString();
        this.status =       parcel.readInt();
        this.text =         parcel.readString();
        // Booleans travel as ints, and only the value 1 reads as true, matching the 1 or 0 that
        // writeToParcel writes.
        this.viewedBefore = parcel.readInt() == 1;
        this.createdOnThisDevice = parcel.readInt() == 1;
        this.answeredOnThisDevice = parcel.readInt() == 1;
        this.answer = parcel.readInt() == 1;
        this.edit = parcel.readInt() == 1;
    }

    // Setters / Getters

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getAuthorGender() {
        return authorGender;
    }

    public void setAuthorGender(String authorGender) {
        this.authorGender = authorGender;
    }

    public int getAuthorAge() {
        return authorAge;
    }

    public void setAuthorAge(int authorAge) {
        this.authorAge = authorAge;
    }

    public String getAuthorCountryId() {
        return authorCountryId;
    }

    public void setAuthorCountryId(String authorCountryId) {
        this.authorCountryId = authorCountryId;
    }

    public String getAuthorCountryName() {
        return authorCountryName;
    }

    public void setAuthorCountryName(String authorCountryName) {
        this.authorCountryName = authorCountryName;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getTimestampDisplayable() {
        return timestampDisplayable;
    }

    public void setTimestampDisplayable(String timestampDisplayable) {
        this.timestampDisplayable = timestampDisplayable;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isViewedBefore() {
        return viewedBefore;
    }

    public void setViewedBefore(boolean viewedBefore) {
        this.viewedBefore = viewedBefore;
    }

    public boolean isCreatedOnThisDevice() {
        return createdOnThisDevice;
    }

    public void setCreatedOnThisDevice(boolean createdOnThisDevice) {
        this.createdOnThisDevice = createdOnThisDevice;
    }

    public boolean isAnsweredOnThisDevice() {
        return answeredOnThisDevice;
    }

    public void setAnsweredOnThisDevice(boolean answeredOnThisDevice) {
        this.answeredOnThisDevice = answeredOnThisDevice;
    }

    public boolean isAnswer() {
        return answer;
    }

    public void setAnswer(boolean answer) {
        this.answer = answer;
    }

    public boolean isEdit() {
        return edit;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }

    @Override
    public String toString() {
        // Builds a debug summary. For example, id "42", timestamp 1000, answer true, edit false
        // and text "hi" give "#42, 1000, (answer/edit): true/false: hi"; null fields print as
        // "null".
        return  "#" + id + ", " +
                timestamp + ", " +
                "(answer/edit): " + answer + "/" + edit + ": " +
                text;
    }

    // Parcel
    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the wire format read by the Parcel constructor, so keep the two in
        // the same sequence.
        dest.writeString(id);
        dest.writeString(categoryId);
        dest.writeString(categoryName);
        dest.writeString(authorGender);
        dest.writeInt(authorAge);
        dest.writeString(authorCountryId);
        dest.writeString(authorCountryName);
        dest.writeLong(timestamp);
        dest.writeString(timestampDisplayable);
        dest.writeInt(status);
        dest.writeString(text);
        // Each boolean is written as 1 or 0 with writeInt, which is what the reading side expects.
        dest.writeInt(viewedBefore ? 1 : 0);
        dest.writeInt(createdOnThisDevice ? 1 : 0);
        dest.writeInt(answeredOnThisDevice ? 1 : 0);
        dest.writeInt(answer ? 1 : 0);
        dest.writeInt(edit ? 1 : 0);
    }
}
