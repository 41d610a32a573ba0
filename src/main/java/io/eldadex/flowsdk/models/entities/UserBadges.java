/*
 * Holds badge counts as received from JSON: a total and a nested Badge with counts for chats,
 * requests, request responses, unread request responses and suggestions. The total is stored as
 * given and is not computed here from the Badge counts.
 */
package io.eldadex.flowsdk.models.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserBadges implements Serializable {

    @Expose
    @SerializedName("badges")
    private Badge badges;
    @Expose
    @SerializedName("total")
    private int total;

    /**
     * Declared as a non-static inner class, so each Badge holds a reference to an enclosing
     * UserBadges. Code outside this class needs an outer instance to create one, as in outer.new
     * Badge(), and serializing a Badge also writes that outer object.
     */
    public class Badge implements Serializable {
        /**
         * Each count defaults to 0 when it is not set.
         */
        @Expose
        @SerializedName("chats")
        private int chats;
        @Expose
        @SerializedName("request_responses")
        private int request_responses;
        @Expose
        @SerializedName("request_unread_responses")
        private int request_unread_responses;
        @Expose
        @SerializedName("requests")
        private int requests;
        @Expose
        @SerializedName("suggestions")
        private int suggestions;

        public Badge() {
        }

        public int getChats() {
            return chats;
        }

        public int getRequest_responses() {
            return request_responses;
        }

        public int getRequest_unread_responses() {
            return request_unread_responses;
        }

        public int getRequests() {
            return requests;
        }

        public int getSuggestions() {
            return suggestions;
        }

        public void setChats(int chats) {
            this.chats = chats;
        }

        public void setRequest_responses(int request_responses) {
            this.request_responses = request_responses;
        }

        public void setRequest_unread_responses(int request_unread_responses) {
            this.request_unread_responses = request_unread_responses;
        }

        public void setRequests(int requests) {
            this.requests = requests;
        }

        public void setSuggestions(int suggestions) {
            this.suggestions = suggestions;
        }
    }

    public UserBadges() {
    }

    public Badge getBadges() {
        return badges;
    }

    public int getTotal() {
        return total;
    }

    public void setBadges(Badge badges) {
        this.badges = badges;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
