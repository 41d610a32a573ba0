/*
 * Static access to the signed-in user, read from UsersManager on each call.
 */
package io.eldadex.app.utils;

import io.eldadex.app.models.UsersManager;
import io.eldadex.app.models.entities.User;

public class EntityUtils {

    /**
     * The signed-in user as stored by the app, or null when nobody is signed in.
     */
    public static User getMyUser() {
        return UsersManager.Companion.getAppUser();
    }
}
