/*
 * Downloads the message history page by page into Realm as a job that needs the network. onRun
 * starts downloadPage, which reads the saved sync timestamp and page from SDK preferences, calls
 * the sync endpoint and passes the reply to handleResponse. handleResponse writes the page, raises
 * the saved page number and calls downloadPage again until a page with no groups ends the run in
 * performLastPageOperations. That method moves the timestamp forward, resets the page to 0, marks
 * the open chat read and refreshes the badge. The static isSyncing flag is set while a run is
 * active and cleared at the end, on error and on cancel.
 */
package io.eldadex.flowsdk.networking.job;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;

import io.eldadex.flowsdk.FutureSdk;
import io.eldadex.flowsdk.activities.ChatActivity;
import io.eldadex.flowsdk.models.MessageManagement;
import io.eldadex.flowsdk.models.entities.Group;
import io.eldadex.flowsdk.models.entities.Message;
import io.eldadex.flowsdk.networking.calls.post.ConversationReadPost;
import io.eldadex.flowsdk.networking.core.RetrofitSingleton;
import io.eldadex.flowsdk.networking.responses.SuccessResponse;
import io.eldadex.flowsdk.networking.responses.SyncResponse;
import io.eldadex.flowsdk.utils.Logger;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;
import io.realm.RealmResults;

import retrofit2.Call;

public class SyncMessagesJob extends Job {
    public static final int PRIORITY = 1;
    public static final int MAX_RETRY = 3;
    /**
     * Shared by every instance and readable from outside; set on each downloadPage call and
     * cleared by the last page, handleError and onCancel.
     */
    public static boolean isSyncing = false;
    private int currentRetry = 0;

    public SyncMessagesJob() {
        super(new Params(PRIORITY).requireNetwork());
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        downloadPage();
    }


    @Override
    public void onCancel(int reason, Throwable throwable) {
        isSyncing = false;
    }

    @Override
    public RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        // Asks the queue to retry the failing run, with a backoff delay that starts from 3 ms and
        // grows with runCount.
        return RetryConstraint.createExponentialBackoff(runCount, 3);
    }

    private void downloadPage() {
        isSyncing = true;
        String currentTableSyncTimestamp = FutureSdk.Companion.getSdkPreferences().getGenericStringKeyValue("current_sync_table_timestamp");
        // An empty stored value means no sync has finished yet, so the request starts from
        // timestamp "0"; the page below is handled the same way.
        if(currentTableSyncTimestamp.equals("")) currentTableSyncTimestamp = "0";

        String currentSyncTablePage = FutureSdk.Companion.getSdkPreferences().getGenericStringKeyValue("current_sync_table_page");
        if(currentSyncTablePage.equals("")) currentSyncTablePage = "0";

        Call<SyncResponse> call = RetrofitSingleton.Companion.getInstance().getApiService().syncMessages(currentTableSyncTimestamp, currentSyncTablePage);
        try {
            // execute blocks on the job's thread; an exception here or anywhere in handleResponse,
            // including the nested calls for later pages, ends up in the catch below.
            SyncResponse response = call.execute().body();
            handleResponse(response);
        } catch (Exception e) {
            e.printStackTrace();
            handleError(new Throwable(e.getMessage()));
            // Rethrown so the queue retries the job (shouldReRunOnThrowable).
            throw new RuntimeException(e);
        }

    }

    private void handleError(Throwable e) {
        Logger.debug("FUTURE", e.getMessage());
        isSyncing = false;
        currentRetry += 1;
    }

    private void handleResponse(SyncResponse response) {
        // A page with no groups means the server has nothing after the saved page, so the run
        // finishes instead of fetching further.
        if (response.getGroups().size() == 0) {
            performLastPageOperations();
            return;
        }
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        try {
            for (Group group :
                    response.getGroups()) {
                for (Message message :
                        group.getMessages()) {
                    // Deleting the local copy leaves only this one, which keeps the nano_time it
                    // had while pending on the socket.
                    MessageManagement.takeLocalCopyPlace(realm, message);
                    try {
                        Thread.sleep(0, 1);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            realm.insertOrUpdate(response.getGroups());
            realm.commitTransaction();
        } catch (RuntimeException e) {
            realm.cancelTransaction();
            throw e;
        } finally {
            realm.close();
        }
        String currentSyncTablePage = FutureSdk.Companion.getSdkPreferences().getGenericStringKeyValue("current_sync_table_page");
        if(currentSyncTablePage.equals("")) currentSyncTablePage = "0";
        // Raises the saved page by one before recursing, for example "2" becomes "3", so a retry
        // after a later failure resumes at the page that failed rather than at the start.
        FutureSdk.Companion.getSdkPreferences().setGenericStringKeyvalue("current_sync_table_page", String.valueOf(Integer.valueOf(currentSyncTablePage) + 1));
        downloadPage();
    }

    private void performLastPageOperations() {
        Realm realm = Realm.getDefaultInstance();
        RealmResults<Message> messages = realm.where(Message.class).sort("created").findAll();
        if(ChatActivity.CURRENT_GROUP_ID != null) {
            RealmResults<Message> messagesInGroup = realm.where(Message.class).equalTo("to_group_id", ChatActivity.CURRENT_GROUP_ID).sort("created").findAll();
            if(!messagesInGroup.isEmpty()) {
                // With ascending order, last() is the newest message in the open group, and its
                // created value is sent as the read marker.
                Message message = realm.copyFromRealm(messagesInGroup.last());
                sendReadConversation(message.getCreated());
            }
        }

        if (messages != null) {
            if (messages.size() > 0) {
                // Walks back from the newest message and stops at the first one not pending on the
                // socket (flag null or false). Its created value divided by 1000 becomes the next
                // sync timestamp, for example 123456 becomes 123. If there are no messages, or
                // every message is pending, both saved values stay as they were.
                for (int i = messages.size() - 1; i >= 0; i--) {
                    Message m = messages.get(i);
                    if (m.getPending_socket() == null || !m.getPending_socket()) {
                        FutureSdk.Companion.getSdkPreferences().setGenericStringKeyvalue("current_sync_table_timestamp", (m.getCreated() / 1000) + "");
                        FutureSdk.Companion.getSdkPreferences().setGenericStringKeyvalue("current_sync_table_page", "0");
                        break;
                    }
                }
            }
        }
        realm.close();
        FutureSdk.Companion.getFutureSdkCallback().onBadgeUpdate(Message.Companion.getUnreadCount());
        isSyncing = false;
    }
    /**
     * Posts the read marker for ChatActivity.CURRENT_GROUP_ID on the io scheduler without waiting;
     * success is ignored and an error is only printed.
     */
    private void sendReadConversation(Long created) {
        ConversationReadPost post = new ConversationReadPost(created);
        CompositeDisposable compositeDisposable = new CompositeDisposable();
        compositeDisposable.add(RetrofitSingleton.Companion.getInstance().getApiService().sendConversationRead(ChatActivity.CURRENT_GROUP_ID, post).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe((SuccessResponse _response) -> {
                },
                e -> {
                    e.printStackTrace();
                }));
    }


}
