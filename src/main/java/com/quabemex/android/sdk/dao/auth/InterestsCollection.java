/*
 * Gson-mapped titled list of interests, each with a name, a numeric id and whether the user likes
 * it.
 */
package com.quabemex.android.sdk.dao.auth;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class InterestsCollection {

    @SerializedName("title")
    private String title;

    @SerializedName("count")
    private int count;

    @SerializedName("items")
    private List<Interest> interests;

    public int getCount() {
        return count;
    }

    public String getTitle() {
        return title;
    }

    public List<Interest> getInterests() {
        // When the payload had no items, each call returns a new empty list. Callers can iterate
        // without a null check, but additions to that list are lost.
        return interests == null ? new ArrayList<Interest>() : interests;
    }

    public static class Interest {
        @SerializedName("title")
        private String name;
        @SerializedName("id")
        private int id;
        @SerializedName("iLike")
        private boolean liked;

        public int getId() {
            return id;
        }

        public boolean isLiked() {
            return liked;
        }

        public String getName() {
            return name;
        }
    }

}
