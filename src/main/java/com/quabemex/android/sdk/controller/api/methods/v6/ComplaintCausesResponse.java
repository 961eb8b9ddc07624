package com.quabemex.android.sdk.controller.api.methods.v6;

import com.google.gson.annotations.SerializedName;
import com.quabemex.android.sdk.dao.questions.Question;

import java.util.List;

/**
 * A WebAPI response containing a list of {@link com.quabemex.android.sdk.controller.api.methods.v6.ComplaintCausesResponse.GsonComplaint}
 */
public class ComplaintCausesResponse {

    /**
     * Type of the complaint which means that user is not allowed to complaint
     * this object for some reason
     */
    private static final String TYPE_NOT_ALLOWED = "none";

    /**
     * Type of the complaint
     * @see GsonComplaint
     */
    String complaintType;

    /**
     * Causes for complain
     * @see GsonComplaint
     */
    List<GsonComplaint> causes;

    public String getType () {
        return complaintType;
    }

    public List<GsonComplaint> getCauses () {
        // May be null when the response had no causes list.
        return causes;
    }

    /**
     * Return true in case user is allowed to complaint, false otherwise
     */
    public boolean isAllowed () {
        // Compared ignoring case. A null or missing complaintType counts as allowed.
        return !TYPE_NOT_ALLOWED.equalsIgnoreCase(complaintType);
    }

    /**
     * Represents causes for complaints about some content
     * @see GsonComplaint
     */
    public static class GsonComplaint implements Question.Complaint {

        private int parentId;
        private int parentOwnerId;

        @SerializedName("id")
        private int id;

        @SerializedName("message")
        private String title;

        public void setParentId (int parentId) {
           this.parentId = parentId;
        }

        public void setPatentOwnerId (int parentOwnerId) {
            this.parentOwnerId = parentOwnerId;
        }

        /**
         * @see Question.Complaint#getTitle()
         */
        @Override
        public String getTitle() {
            return title;
        }

        /**
         * @see Question.Complaint#getId()
         */
        @Override
        public int getId() {
            return id;
        }

        /**
         * @see Question.Complaint#getQuestionId()
         */
        @Override
        public int getQuestionId() {
            // Returns parentId, so the question id has to be set through setParentId.
            return parentId;
        }

        /**
         * @see Question.Complaint#getQuestionAuthorId()
         */
        @Override
        public int getQuestionAuthorId() {
            return parentOwnerId;
        }
    }

}
