/*
 * Process-wide static state for the chat session: the logged-in user, the current target user or
 * group, the chat list and its ids, badges and favorite and unfavorite product ids. The login user
 * lives both in memory and in Realm, and getLoginUser falls back to the first stored User when
 * memory is empty. getCurrentChatsFromDb reloads every Group from Realm as detached copies, and
 * refreshAndGetCurrentChatsIds adds their ids to an id list that it only appends to. Creating an
 * instance only registers it as the static singleton; all data sits in static fields.
 */
package io.eldadex.flowsdk.models;

import io.eldadex.flowsdk.FutureSdk;
import io.eldadex.flowsdk.models.entities.Group;
import io.eldadex.flowsdk.models.entities.User;
import io.eldadex.flowsdk.models.entities.UserBadges;
import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class UsersManagement {


    /**
     * Overwritten by every constructor call, so the most recently created instance is the one
     * returned.
     */
    private static UsersManagement sUsersManagementInstance;

    private static User supportUser;
    private static String openLinkBrowsableUser = null;
    private static User sFromUser;
    private static User sToUser;
    private static Group sToGroup;
    private static boolean isTokenValid = true;
    private static UserBadges currentBadge;
    private static User backup;
    /**
     * getCurrentChatsFromDb clears this list in place before replacing it, so a list obtained
     * earlier from getCurrentChats ends up empty and no longer tracked.
     */
    private static List<Group> currentChats = new ArrayList<Group>();
    private static ArrayList<String>currentChatsIds = new ArrayList<String>();
    private static String currentBadgeString;
    /**
     * Both sets start empty and are returned by reference, so callers can add to or remove from
     * them directly.
     */
    private static Set<String> favoriteProductsIds = new HashSet<>();
    private static Set<String> unfavoriteProductsIds = new HashSet<>();

    public UsersManagement() {

        setUsersManagement(this);
    }

    public static UsersManagement getUsersManagement() {

        return sUsersManagementInstance;
    }

    public static void setUsersManagement(UsersManagement usersManagements) {

        sUsersManagementInstance = usersManagements;
    }

    /**
     * null only clears the in-memory user and leaves the Realm row alone. Otherwise the user is
     * held in memory first, upserted into Realm and its token handed to FutureSdk as the API key;
     * if Realm throws IllegalArgumentException, the in-memory user is still set but the API key is
     * not updated.
     */
    public static void setLoginUser(User user) {
        if(user == null){
            sFromUser = null;
            return;
        }
        try{
            Realm realm = Realm.getDefaultInstance();
            sFromUser = user;
            realm.beginTransaction();
            realm.insertOrUpdate(user);
            realm.commitTransaction();
            FutureSdk.Companion.setApiKey(user.getToken());
            realm.close();
        }catch (IllegalArgumentException e){
            e.printStackTrace();
           sFromUser = user;
        }
    }

    /**
     * Lazily restores the user from Realm when memory holds none; if no usable stored user exists
     * it still returns null.
     */
    public static synchronized User getLoginUser() {

        if (sFromUser == null) {
            getUserFromCache();
        }
        return sFromUser;
    }

    /**
     * Reads the first stored User and skips it when its status is null. A found user is detached
     * with copyFromRealm and passed to setLoginUser, which writes it back to Realm and sets the
     * API key.
     */
    public static void getUserFromCache(){
        Realm defaultInstance = Realm.getDefaultInstance();
        defaultInstance.beginTransaction();
        User user = defaultInstance.where(User.class).findFirst();
        defaultInstance.commitTransaction();
        boolean isUserValid = user != null;
        if (isUserValid && user.getStatus() != null) {
            setLoginUser(defaultInstance.copyFromRealm(user));
        }
    }

    public static User getSupportUser() {

        return supportUser;
    }

    public static void setSupportUser(User supportUser) {

        UsersManagement.supportUser = supportUser;
    }

    /**
     * Sets the in-memory login user directly, without the Realm write and API-key update that
     * setLoginUser performs.
     */
    public static void setFromUser(User sFromUser) {

        UsersManagement.sFromUser = sFromUser;
    }

    public static User getFromUser() {

        return sFromUser;
    }


    public static User getToUser() {

        return sToUser;
    }

    public static void setToUser(User sToUser) {

        UsersManagement.sToUser = sToUser;
    }

    public static Group getToGroup() {

        return sToGroup;
    }

    public static void setToGroup(Group sToGroup) {

        UsersManagement.sToGroup = sToGroup;
    }

    /**
     * True only when both users are set and have equal server ids; the target user's server id
     * must be non-null, or equals throws.
     */
    public static boolean isTheSameUser() {

        return sToUser != null && sFromUser != null
                && sToUser.getServerDbId().equals(sFromUser.getServerDbId());
    }

    public static boolean isIsTokenValid() {
        return isTokenValid;
    }

    public static void setIsTokenValid(boolean isTokenValid) {
        UsersManagement.isTokenValid = isTokenValid;
    }

    public static String getOpenLinkBrowsableUserId() {
        return openLinkBrowsableUser;
    }

    public static void setOpenLinkBrowsableUserId(String openLinkBrowsableUser) {
        UsersManagement.openLinkBrowsableUser = openLinkBrowsableUser;
    }

    public static List<Group> getCurrentChats() {
        return currentChats;
    }

    /**
     * Replaces the list with detached copies of every Group row, so the result stays usable after
     * the Realm instance is closed.
     */
    public static  List<Group> getCurrentChatsFromDb() {
        currentChats.clear();
        Realm defaultInstance = Realm.getDefaultInstance();
        defaultInstance.beginTransaction();
        RealmResults<Group> groups = defaultInstance.where(Group.class).findAll();
        currentChats = defaultInstance.copyFromRealm(groups);
        defaultInstance.commitTransaction();
        defaultInstance.close();
        return currentChats;
    }

    public static void setCurrentChats(List<Group> currentChats) {
        UsersManagement.currentChats = currentChats;
    }

    public static ArrayList<String> getCurrentChatsIds() {
        return currentChatsIds;
    }

    public static void setCurrentChatsIds(ArrayList<String> currentChatsIds) {
        UsersManagement.currentChatsIds = currentChatsIds;
    }

    public static UserBadges getCurrentBadge() {
        return currentBadge;
    }

    public static void setCurrentBadge(UserBadges currentBadge) {
        UsersManagement.currentBadge = currentBadge;
    }

    public static User getBackup() {
        return backup;
    }

    public static void setBackup(User backup) {
        UsersManagement.backup = backup;
    }

    /**
     * Ids are added only when absent, so repeated calls add no duplicates, and ids are never
     * removed: with [a] stored and Realm holding a and b the list becomes [a, b], and it stays [a,
     * b] after a is gone from Realm.
     */
    public static ArrayList<String> refreshAndGetCurrentChatsIds() {
        getCurrentChatsFromDb();
        for (Group group: currentChats) {
            if(!currentChatsIds.contains(group.get_id()))
                currentChatsIds.add(group.get_id());
        }
        return currentChatsIds;
    }

    public static String getCurrentBadgeString() {
        return currentBadgeString;
    }

    public static void setCurrentBadgeString(String currentBadgeString) {
        UsersManagement.currentBadgeString = currentBadgeString;
    }

    /**
     * Despite its name this overload sets currentBadgeString, not currentBadge, doing the same as
     * setCurrentBadgeString.
     */
    public static void setCurrentBadge(String currentBadgeString) {
        UsersManagement.currentBadgeString = currentBadgeString;
    }

    public static Set<String> getFavoriteProductsIds() {
        return favoriteProductsIds;
    }

    public static void setFavoriteProductsIds(Set<String> favoriteProductsIds) {
        UsersManagement.favoriteProductsIds = favoriteProductsIds;
    }

    public static Set<String> getUnfavoriteProductsIds() {
        return unfavoriteProductsIds;
    }

    public static void setUnfavoriteProductsIds(Set<String> unfavoriteProductsIds) {
        UsersManagement.unfavoriteProductsIds = unfavoriteProductsIds;
    }

    /**
     * Returns the same set as getUnfavoriteProductsIds.
     */
    public static Set<String> getUnFavoriteProductsIds() {
        return unfavoriteProductsIds;
    }
}
