/*
 * Wraps a JSONArray of groups by keeping the caller's array reference itself, so later changes to
 * that array show through getGroups.
 */
package io.eldadex.flowsdk.events;

import org.json.JSONArray;

public class JoinGroupsEventBean {

    private JSONArray groups;

    public JoinGroupsEventBean(JSONArray groups) {
        this.groups = groups;
    }

    public JSONArray getGroups() {
        return groups;
    }

    public void setGroups(JSONArray groups) {
        this.groups = groups;
    }
}
