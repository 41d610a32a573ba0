/*
 * Runs one chat conversation screen. The open group, taken from UsersManagement, is shown through
 * a live Realm query in a ListView. Text and attachment messages go out through
 * SendMessagePresenter. The toolbar subtitle tracks socket presence, connection and typing events
 * that arrive on the shared FutureSdk bus. onCreate wires the views and loads the toolbar images.
 * onResume marks local messages read and, when a login user and a group exist, runs
 * afterResumeOperations, registers on the bus and posts the socket subscription events; onPause
 * posts the opposite events, a leave event, and unregisters. While the input holds text, a Timer
 * re-posts a typing event every 1500 ms.
 */
package io.eldadex.flowsdk.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.insets.ProtectionLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.greysonparrelli.permiso.Permiso;
import com.squareup.otto.Subscribe;

import io.eldadex.flowsdk.FutureSdk;
import io.eldadex.flowsdk.R;
import io.eldadex.flowsdk.adapters.AirShopChatAdapter;
import io.eldadex.flowsdk.databinding.ActivityChatBinding;
import io.eldadex.flowsdk.events.InGroupEventBeanIn;
import io.eldadex.flowsdk.events.InGroupEventBeanOut;
import io.eldadex.flowsdk.events.IsJoiningEventBean;
import io.eldadex.flowsdk.events.IsLeavingEventBean;
import io.eldadex.flowsdk.events.IsWritingChatLabelEventBean;
import io.eldadex.flowsdk.events.IsWritingEventBean;
import io.eldadex.flowsdk.events.JoinGroupEventBean;
import io.eldadex.flowsdk.events.LeaveGroupEventBean;
import io.eldadex.flowsdk.events.NewMessageEventBean;
import io.eldadex.flowsdk.events.ReadAtEventBean;
import io.eldadex.flowsdk.events.ReadInAtEventBean;
import io.eldadex.flowsdk.events.ReadOutAtEventBean;
import io.eldadex.flowsdk.events.SocketConnectedEventBean;
import io.eldadex.flowsdk.events.WriteEventBean;
import io.eldadex.flowsdk.managers.ImageManager;
import io.eldadex.flowsdk.models.MessageManagement;
import io.eldadex.flowsdk.models.UsersManagement;
import io.eldadex.flowsdk.models.entities.Group;
import io.eldadex.flowsdk.models.entities.Message;
import io.eldadex.flowsdk.models.entities.User;
import io.eldadex.flowsdk.presenters.SendMessagePresenter;
import io.eldadex.flowsdk.services.AirShopSocketService;
import io.eldadex.flowsdk.utils.AirShopUtils;
import io.eldadex.flowsdk.utils.Logger;
import io.eldadex.flowsdk.utils.Utils;
import io.eldadex.flowsdk.views.SendMessageView;
import io.eldadex.flowsdk.widgets.BouncingDotsTextView;
import io.eldadex.flowsdk.widgets.CustomProgressDialog;
import io.eldadex.flowsdk.widgets.WallScrollListener;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements SendMessageView so SendMessagePresenter can report upload, send and read-receipt
 * results back through the on… callbacks. The binding type parameter is supplied by
 * getViewBinding.
 */
public class ChatActivity extends BaseSdkActivity<ActivityChatBinding> implements SendMessageView
{

    /**
     * Lets onActivityResult recognise the result coming back from ChatActivity's attachment
     * chooser, started in onPopupButtonClick.
     */
    private static final int REQUEST_CODE_ATTACHMENT = 1002;
    /**
     * Static, so it is shared by every instance. It is set in onResume to the open group's id and
     * nulled in onPause, so it is non-null only while a chat screen is resumed with a group.
     */
    public static String CURRENT_GROUP_ID;
    private ImageView avatar;
    private ImageView business_avatar;
    private TextView subtitle;
    private BouncingDotsTextView dots;
    private RelativeLayout subtitleWrapper;
    private ImageButton mBtnOpenSlidingDrawer;
    /**
     * Live, asynchronously loaded messages of the open group. While null, afterResumeOperations
     * treats the group as not yet loaded and calls getUpCache; onCreate, onNewIntent and a group
     * notification reset it to null to force a fresh load.
     */
    public RealmResults<Message> gCurrentMessages = null;
    public AirShopChatAdapter gMessagesAdapter;
    public ListView gLvWallMessages;
    private WallScrollListener wallScrollListener = null;
    private TextView mTvTitle;
    private TextView infoLabel;
    private RelativeLayout mRlBottom;
    private EditText mEtMessageText;
    private TextView mBtnWallSend;
    private Timer isWritingEmitTimer;
    /**
     * Set when onNewIntent has already opened a notification's conversation; onCreate handles the
     * push extras itself only while this is false.
     */
    private boolean mPushHandledOnNewIntent = false;
    private boolean isLoadingMore = false;
    private ProgressBar progress;
    /**
     * Starts true, so performSendClick ignores taps until the message query's first change
     * notification arrives in getUpCache and flips it to false.
     */
    private boolean disableSendMessages = true;
    private boolean hasSettedAutoresponder = false;
    /**
     * Single-thread executor created in onCreate and shut down in onDestroy.
     */
    private ExecutorService chatJobScheduler;
    /**
     * Re-entry guard for autoSendPendings; it is reset on both the success path and the exception
     * path so a later resume can resend again.
     */
    private boolean isAutoresendPendings = false;
    private Toolbar toolbar;
    private ImageButton mAttachmentsButton;
    /**
     * Keeps bus registration balanced, because both onCreate and onResume call registerBus and
     * onPause calls unregisterBus.
     */
    private boolean isBusRegistered = false;
    private LinearLayout joinlabels;
    private SendMessagePresenter sendMessagePresenter;
    private View.OnClickListener sendOnClickListener;
    /**
     * True once the join, typing and read-at subscription events have been posted for a connected
     * socket; it stops them being posted twice and tells deregisterSocketEvents whether the "off"
     * events are needed.
     */
    private boolean hasRegisteredSocketEvents = false;
    /**
     * Ensures the list jumps to the newest message only on the first change notification, not on
     * every later update.
     */
    private boolean scrollFirstTime = false;
    /**
     * Peer presence: set by the joining and in-group events, cleared by the leaving event. When
     * typing stops, the Online text is restored only while this is true.
     */
    private boolean isOnline = false;
    private LinearLayout titlesWrapper;
    private CustomProgressDialog dialog;
    /**
     * HTML text the subtitle falls back to when nobody is typing and the socket is connected. It
     * is rewritten by initialization, setLastLoginNow and the presence handlers, and restored by
     * the connection handler.
     */
    private String defaultSubtitleMessage = "<font color='#7b7b7b'>\u2022</font> offline";
    /**
     * Ids of read receipts that arrived before their message was stored locally; onNewIntent
     * clears them when the conversation changes.
     */
    private Set<Long> messageIdHasReadDebounceArray = new HashSet<>();
    /**
     * Group id used by registerSocketEvents for the join event. While it is empty no join is
     * posted; onResume sets it before registering.
     */
    private String currentGroupId = "";
    private IsWritingSocketTask isWritingSocketTask = null;
    private boolean isFakingAfterChat = false;

    /**
     * Runs the per-resume setup in a fixed order: subtitle state, listeners and typing restart,
     * the closed-group layout, the first message load, then resending stored pending messages. Any
     * exception finishes the activity instead of leaving a half-built screen.
     */
    private void afterResumeOperations()
    {

        try
        {
            initialization();
            onClickListeners();
            checkClosedGroup();
            if (gCurrentMessages == null)
            {
                // Loads only once per conversation. The listener attached in getUpCache keeps the
                // list current afterwards, so a plain resume does not rebuild the query.
                getUpCache();
            }

            // Runs on every resume; the method's own flag and synchronized modifier keep two runs
            // from overlapping.
            autoSendPendings();

        }
        catch (Exception e)
        {
            e.printStackTrace();
            finish();
        }
    }

    /**
     * Removes the pending messages of the current group from local storage and sends them again.
     */
    private synchronized void autoSendPendings()
    {

        // While a resend is in progress, a second call returns without doing anything.
        if (!isAutoresendPendings)
        {
            try
            {
                isAutoresendPendings = true;

                // Pending messages are rows flagged is_preloaded whose to_group_id equals the open
                // group's id as a string.
                Realm realm = Realm.getDefaultInstance();
                //Creating all messages entities in pending status.
                RealmResults<Message> messages = realm.where(Message.class)
                        .equalTo("is_preloaded", true)
                        .equalTo("to_group_id", String.valueOf(UsersManagement.getToGroup().get_id())).findAll();

                // Preloaded messages of this group are copied, deleted and the copies handed back
                // to the presenter. A failed delete is rolled back, and the resend runs either way.
                if (messages.size() > 0)
                {
                    // Detached copies are taken before the delete because managed Realm objects
                    // become invalid once deleted and could no longer be read when handed to the
                    // presenter.
                    List<Message> pendings = realm.copyFromRealm(messages);
                    //We have pending message request
                    //clear-it
                    realm.beginTransaction();
                    try
                    {
                        for (Message message : messages)
                        {
                            message.deleteFromRealm();
                        }
                        realm.commitTransaction();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        realm.cancelTransaction();
                    }
                    for (Message message : pendings)
                    {
                        // Each copy takes the same presenter path as a freshly typed message.
                        sendMessagePresenter.sendMessage(message);
                    }
                }


                isAutoresendPendings = false;
            }
            catch (Exception e)
            {
                isAutoresendPendings = false;
                e.printStackTrace();
            }


        }
    }

    /**
     * A group whose status is "closed" loses its input bar, and the list's bottom margin is zeroed
     * so messages fill the freed space. getStatus() must be non-null here; afterResumeOperations
     * catches any exception by finishing.
     */
    private void checkClosedGroup()
    {

        if (UsersManagement.getToGroup() != null)
        {
            if (UsersManagement.getToGroup().getStatus().equals("closed"))
            {
                mRlBottom.setVisibility(View.GONE);
                if (gLvWallMessages != null)
                {
                    // The cast requires the list's parent to be a LinearLayout; any other parent
                    // type throws ClassCastException.
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) gLvWallMessages.getLayoutParams();
                    params.bottomMargin = 0;
                    gLvWallMessages.setLayoutParams(params);
                }

            }
        }

    }

    private synchronized void deregisterSocketEvents()
    {

        // The "off" variants of the typing and read-at subscriptions are posted only if the "on"
        // variants were posted, so repeated calls post nothing extra.
        if (hasRegisteredSocketEvents)
        {
            IsWritingEventBean isWritingEvent = new IsWritingEventBean(false);
            FutureSdk.Companion.getBus().post(isWritingEvent);
            ReadAtEventBean readAtEvent = new ReadAtEventBean(false);
            FutureSdk.Companion.getBus().post(readAtEvent);
            hasRegisteredSocketEvents = false;
        }
        if (isWritingEmitTimer != null)
        {
            // A cancelled java.util.Timer cannot schedule again, so both fields are nulled and
            // onTextChanged or fixEventuallyNotEmptyEditText builds fresh ones next time.
            isWritingSocketTask.cancel();
            isWritingEmitTimer.cancel();
            isWritingEmitTimer.purge();
            isWritingEmitTimer = null;
            isWritingSocketTask = null;
        }
    }

    /**
     * Perform a file upload request when a chat pick up
     */
    private void fileUploadAsync(String mimeType, String fileDescriptor, boolean isImage)
    {

        // The presenter reports the result through onFileUploaded or onFileUploadedError, and each
        // of these dismisses the progress dialog.
        sendMessagePresenter.fileUpload(mimeType, fileDescriptor, isImage);
    }

    /**
     * Check if after activity resume the edittext area is ready to have someone's writing event
     */
    private void fixEventuallyNotEmptyEditText()
    {

        if (mEtMessageText.getText() != null)
        {
            // A draft that survived pause and resume means the user is still typing, so periodic
            // typing events restart at once instead of waiting for the next keystroke.
            if (!mEtMessageText.getText().toString().equals(""))
            {
                isWritingEmitTimer = new Timer();
                isWritingSocketTask = new IsWritingSocketTask();
                // Same schedule as in onTextChanged: first post immediately, then every 1500 ms.
                isWritingEmitTimer.scheduleAtFixedRate(isWritingSocketTask, 0, 1500);
            }
        }
    }

    /**
     * Loads the local messages of the current group and listens for their changes
     */
    private synchronized void getUpCache()
    {

        if (UsersManagement.getToGroup() != null)
        {
            // The adapter is created once, with the field possibly still null; the real result set
            // is handed to it right after the query is built.
            if (gMessagesAdapter == null)
            {
                gMessagesAdapter = new AirShopChatAdapter(this, gCurrentMessages, gLvWallMessages);
                gLvWallMessages.setAdapter(gMessagesAdapter);
            }
            // findAllAsync returns an empty result set that fills in later, so the list is first
            // populated from the change listener below.
            updateCurrentMessages();

            gMessagesAdapter.setItems(gCurrentMessages);
            gMessagesAdapter.notifyDataSetChanged();

            // Fires when the async load finishes and on every later change to the group's
            // messages. It re-enables sending, reports the newest message as read to the API,
            // scrolls to the end once and hides the progress bar.
            gCurrentMessages.addChangeListener(results -> {
                for (Message message : results)
                {
                    Log.i("FilterChat", "message " + message.getBody() + " deleted at " + message.getDelete_at());
                }
                disableSendMessages = false;
                sendGroupReadAPI();
                if (!scrollFirstTime)
                {
                    gLvWallMessages.requestFocusFromTouch();
                    // Posting defers the jump until the list has laid out the new count; for
                    // example, with 20 messages the selection goes to position 19, the last one.
                    gLvWallMessages.post(() -> {
                        gLvWallMessages.setSelection(gMessagesAdapter.getCount() - 1);
                    });
                    scrollFirstTime = true;
                }

                progress.setVisibility(View.GONE); //progress bar no longer visible
                gMessagesAdapter.notifyDataSetChanged();
            });

        }
    }

    /**
     * Initialize the subtitle with the current connection state
     */
    private void initialization()
    {

        // The current subtitle is saved as the fallback text. Spanned text is turned back into
        // HTML so it can later be restored with Html.fromHtml; empty text falls back to the
        // connecting string.
        if (subtitle.getText() != null)
        {
            if (subtitle.getText() instanceof Spanned)
            {
                defaultSubtitleMessage = Html.toHtml((Spanned) subtitle.getText());
            }
            else
            {
                defaultSubtitleMessage = subtitle.getText().toString();
            }
            if (defaultSubtitleMessage.equals(""))
            {
                defaultSubtitleMessage = getString(R.string.connecting);
            }

            if (!AirShopSocketService.isSocketConnected())
            {
                // Only the visible text changes. defaultSubtitleMessage keeps the saved value so
                // the connection handler can restore it once the socket connects.
                subtitle.setText(getString(R.string.connecting));
            }

        }
        getLastLogin();
    }

    private void onClickListeners()
    {

        mBtnOpenSlidingDrawer.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                onPopupButtonClick(v);
            }
        });
        // Kept in a field so the same send handler object stays reachable after setup.
        sendOnClickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                performSendClick();
            }
        };
        mBtnWallSend.setOnClickListener(sendOnClickListener);

        mBtnWallSend.setVisibility(View.VISIBLE);


        mEtMessageText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2)
            {

                // Fires when the first character goes into an empty field: the new length is 1 and
                // nothing was replaced. Typing "h" into "" gives length 1 and before-count 0, so
                // typing events start; deleting "a" from "ha" also gives length 1 but a
                // before-count of 1, so it does not restart them.
                if (s.length() == 1 && i1 == 0)
                {
                    //start writing action
                    if (isWritingEmitTimer == null)
                    {
                        isWritingEmitTimer = new Timer();
                    }
                    // Only one task is ever scheduled on the timer, so repeated first characters
                    // do not stack up periodic posts.
                    if (isWritingSocketTask == null)
                    {
                        Log.i("SocketEvent", "Im starting writing");
                        isWritingSocketTask = new IsWritingSocketTask();
                        isWritingEmitTimer.scheduleAtFixedRate(isWritingSocketTask, 0, 1500);
                    }
                }
                else if (s.length() == 0)
                {
                    //stop writing action
                    WriteEventBean event = new WriteEventBean(0, UsersManagement.getLoginUser().getName(),
                            UsersManagement.getToGroup().get_id());
                    // An emptied field, including the clear done by performSendClick, posts a
                    // typing-stopped event with state 0 and stops the periodic state-1 posts.
                    FutureSdk.Companion.getBus().post(event);
                    if (isWritingEmitTimer != null)
                    {

                        isWritingSocketTask.cancel();
                        isWritingEmitTimer.cancel();
                        isWritingEmitTimer.purge();
                        isWritingEmitTimer = null;
                        isWritingSocketTask = null;
                    }


                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2)
            {

            }

            @Override
            public void afterTextChanged(Editable editable)
            {

            }
        });

        // Returning false lets the click listener still receive the tap.
        mBtnWallSend.setOnTouchListener(new View.OnTouchListener()
        {
            Rect rect;

            @Override
            public boolean onTouch(View v, MotionEvent event)
            {

                if (event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    rect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());

                }


                return false;
            }
        });

        // mAttachmentsButton is looked up with the same id as mBtnOpenSlidingDrawer in onCreate,
        // so this press highlight belongs to the button whose click opens the attachment chooser.
        mAttachmentsButton.setOnTouchListener(new View.OnTouchListener()
        {
            Rect rect;

            @Override
            public boolean onTouch(View v, MotionEvent event)
            {

                switch (event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                        rect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                        // While pressed, the icon is tinted white and the background takes the
                        // primary colour; up, cancel and outside all clear both filters.
                        mAttachmentsButton.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                        mAttachmentsButton.getBackground().setColorFilter(Utils.getPrimaryColor(ChatActivity.this),
                                PorterDuff.Mode.SRC_ATOP);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        mAttachmentsButton.clearColorFilter();
                        mAttachmentsButton.getBackground().clearColorFilter();
                        break;
                    case MotionEvent.ACTION_UP:
                        mAttachmentsButton.clearColorFilter();
                        mAttachmentsButton.getBackground().clearColorFilter();
                        break;


                    case MotionEvent.ACTION_OUTSIDE:
                        mAttachmentsButton.clearColorFilter();
                        mAttachmentsButton.getBackground().clearColorFilter();
                        break;
                }


                // Returning false keeps the click listener, and so onPopupButtonClick, working
                // after the highlight.
                return false;
            }
        });


        // Runs last, after the text watcher is attached, to restart typing events if a draft is
        // still in the field.
        fixEventuallyNotEmptyEditText();
    }

    private void openWallFromNotification(Intent intent)
    {

        // "fromUser" carries the target id and "type" says whether it names a group or a user.
        String extra = intent.getStringExtra("fromUser");
        String type = intent.getStringExtra("type");
        User user = null;
        Group group = null;
        Realm realm = Realm.getDefaultInstance();
        user = realm.where(User.class).equalTo("_id", extra).findFirst();
        // A group id finds no user.
        user = user != null ? realm.copyFromRealm(user) : null;
        if (type != null)
        {
            if (type.equals("group"))
            {
                //la notifica riguarda un gruppo preciso

                group = realm.copyFromRealm(realm.where(Group.class).equalTo("_id", extra).findFirst());

                //setto la nuova activity con i valori per i partecipanti
                UsersManagement.setToGroup(group);
                // Only one target is set at a time: choosing the group clears any user target.
                UsersManagement.setToUser(null);
                // Nulling the results makes afterResumeOperations load the new group's messages on
                // the next resume.
                if (gCurrentMessages != null)
                {
                    gCurrentMessages.clear();
                    gCurrentMessages = null;
                }
            }
            if (type.equals("user"))
            {
                // The user target replaces the group, so onResume, which needs a group, will
                // finish the screen unless a group is set again.
                UsersManagement.setToUser(user);
                UsersManagement.setToGroup(null);
                if (gCurrentMessages != null)
                {
                    gCurrentMessages.clear();
                }
            }
        }
    }

    private void performSendClick()
    {

        // Taps are ignored until the first load of the conversation has completed.
        if (disableSendMessages)
        {
            return;
        }


        // The text is trimmed, so a message made only of spaces sends nothing.
        String text = mEtMessageText.getText().toString().trim();

        if (!text.equals(""))
        {
            // The field is cleared before the send; this clear triggers the typing-stopped path of
            // the text watcher.
            mEtMessageText.setText("");

            try
            {
                // Builds a "text" message of kind "group" with the typed body and the login user's
                // last name. If creation or sending throws, the error is only printed and the
                // cleared text is not restored.
                Message message = MessageManagement.createMessage("text", "group",
                        text, "0", "0",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        (long) 0,
                        UsersManagement.getLoginUser().getLastname(),
                        "",
                        "",
                        null,
                        "");
                sendMessagePresenter.sendMessage(message);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

    }

    public void onPopupButtonClick(View button)
    {

        Intent attachmentPicker = new Intent(this, ChatActionChooserActivity.class);
        // The result comes back in onActivityResult under REQUEST_CODE_ATTACHMENT.
        startActivityForResult(attachmentPicker, REQUEST_CODE_ATTACHMENT);
    }

    private void registerBus()
    {

        try
        {
            // onCreate and onResume both register; the flag keeps this instance registered only
            // once until unregisterBus runs.
            if (!isBusRegistered)
            {
                FutureSdk.Companion.getBus().register(this);
                isBusRegistered = true;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private synchronized void registerSocketEvents()
    {

        if (!hasRegisteredSocketEvents)
        {
            // While the socket is disconnected nothing is posted and the flag stays false; the
            // SocketConnectedEventBean handler calls this again once a connection is reported.
            if (AirShopSocketService.isSocketConnected())
            {
                // The join event needs the id that onResume stores before calling this.
                if (!currentGroupId.equals(""))
                {
                    JoinGroupEventBean joinEvent = new JoinGroupEventBean(true, currentGroupId);
                    FutureSdk.Companion.getBus().post(joinEvent);
                }

                IsWritingEventBean isWritingEvent = new IsWritingEventBean(true);
                FutureSdk.Companion.getBus().post(isWritingEvent);
                ReadAtEventBean readAtEvent = new ReadAtEventBean(true);
                FutureSdk.Companion.getBus().post(readAtEvent);
                hasRegisteredSocketEvents = true;
            }
        }
    }


    /**
     * Ask to API to compute the unread messages count for this live group and set it as read
     */
    private void sendGroupReadAPI()
    {

        // Reports the newest message's created value, which is the last element because the query
        // sorts ascending, so the server marks everything up to it as read.
        if (gCurrentMessages != null)
        {
            if (gCurrentMessages.size() > 0)
            {
                sendMessagePresenter.sendConversationRead(gCurrentMessages.last().getCreated());
            }
        }

    }

    private void sendLeaveGroup()
    {
        // Both the login user and the group must exist, because the event carries the group id and
        // the user's server id.
        if (UsersManagement.getLoginUser() != null && UsersManagement.getToGroup() != null)
        {
            LeaveGroupEventBean event = new LeaveGroupEventBean(UsersManagement.getToGroup().get_id(),
                    UsersManagement.getLoginUser().getServerDbId());
            FutureSdk.Companion.getBus().post(event);
        }
    }

    private void getLastLogin()
    {
    }

    private void setLastLoginNow()
    {

        // The label is the last-login string followed by the current time, formatted by
        // Utils.parseDayAndTime.
        this.defaultSubtitleMessage = getResources().getString(R.string.last_login) + " "
                + Utils.parseDayAndTime(this, System.currentTimeMillis());

        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {

                // While isFakingAfterChat is true only the stored text changes, not the visible
                // subtitle.
                if (!isFakingAfterChat)
                {
                    subtitle.setText(Html.fromHtml(defaultSubtitleMessage));
                    subtitle.invalidate();
                }

            }
        });
    }


    /**
     * Invoked only onResume.
     * Reset all unseen messages count of target wall.
     */
    private void setLocalMessageRead()
    {

        // Requires a login user; without a current group nothing is marked and onResume closes the
        // screen. This runs before the extra-large portrait check in onResume, so it runs even
        // when the rest of resume is skipped.
        if (UsersManagement.getToGroup() == null)
        {
            return;
        }
        // The SDK callback is told which conversation opened before its messages are marked read.
        String groupId = UsersManagement.getToGroup().get_id();
        FutureSdk.Companion.getFutureSdkCallback().onChatDetailsOpened(groupId);
        Realm realm = Realm.getDefaultInstance();
        // Unread means read_at is 0 and the sender is not the login user, so the user's own
        // messages are never counted.
        List<Message> unreadMessages = realm.where(Message.class)
                .equalTo("to_group_id", UsersManagement.getToGroup().get_id())
                .equalTo("read_at", 0)
                .notEqualTo("from_user_id", UsersManagement.getLoginUser().getServerDbId()).findAll();

        // The group row must exist locally: findFirst returns null otherwise and the setUnread
        // call below would throw inside the open transaction.
        Group unreadGroup = realm.where(Group.class).equalTo("_id", UsersManagement.getToGroup().get_id()).findFirst();
        //update count
        realm.beginTransaction();

        unreadGroup.setUnread("0");
        //reset all unseen messages
        if (unreadMessages.size() > 0)
        {
            for (Message unreadMessage : unreadMessages)
            {
                // read_at is set to 1 instead of a real timestamp; it only needs to differ from 0
                // so the unread query no longer matches.
                unreadMessage.setRead_at(1L);
                realm.insertOrUpdate(unreadMessage);
            }
        }
        realm.commitTransaction();

        realm.close();
        // The badge count is taken after the commit, so it already excludes the messages just
        // marked read.
        FutureSdk.Companion.getFutureSdkCallback().onBadgeUpdate(Message.Companion.getUnreadCount());


    }

    private void setTitle()
    {

        if (UsersManagement.getToGroup() != null)
        {
            mTvTitle = findViewById(R.id.tvTitle);
            if (mTvTitle != null)
            {
                // The title names the other party: when the login user started the group the
                // to_name is shown, otherwise the from_name.
                if (UsersManagement.getToGroup().getFrom_id().equals(UsersManagement.getLoginUser().getServerDbId()))
                {
                    mTvTitle.setText(UsersManagement.getToGroup().getTo_name());
                }
                else
                {
                    mTvTitle.setText(UsersManagement.getToGroup().getFrom_name());
                }

                mTvTitle.setVisibility(View.VISIBLE);
            }

            if (infoLabel != null)
            {
                infoLabel.setText(UsersManagement.getToGroup().getName());
            }
        }
        else
        {
            // Without a group the generic wall title is shown and the info label hidden, provided
            // both views were found.
            if (mTvTitle != null && infoLabel != null)
            {
                mTvTitle.setText(getString(R.string.WALL));
                infoLabel.setVisibility(View.GONE);
            }
        }
    }

    private void showNoInternetConnectionAlert()
    {

        // Same dialog shape as showGenericErrorAlert, with the internet-connection message as
        // content.
        MaterialDialog.Builder alertDialogBuilder = new MaterialDialog.Builder(this);
        alertDialogBuilder.title(getResources().getString(R.string.warning));


        alertDialogBuilder.content(getResources().getString(R.string.requested_internet_connection));
        alertDialogBuilder.cancelable(true);
        alertDialogBuilder.positiveText("ok");

        MaterialDialog dialog = alertDialogBuilder.build();
        dialog.show();
    }

    private void startAutoresponderTask()
    {

        // The flag limits the body to one run per activity instance.
        if (!hasSettedAutoresponder)
        {
            hasSettedAutoresponder = true;
            String storeId = getIntent().getStringExtra("store_id");
            if (storeId != null)
            {
                storeId.equals("");
            }
        }
    }

    private void unregisterBus()
    {

        try
        {
            // Unregisters only if this instance registered, so the calls stay paired with
            // registerBus.
            if (isBusRegistered)
            {
                FutureSdk.Companion.getBus().unregister(this);
                isBusRegistered = false;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Live updating pipeline for fetching local messages.
     */
    private void updateCurrentMessages()
    {
        // Selects the group's messages that are not deleted (delete_at null or 0), oldest first,
        // loaded asynchronously. The field is replaced; the adapter and change listener set up in
        // getUpCache stay attached to the results they were given.
        gCurrentMessages = Realm.getDefaultInstance().where(Message.class)
                .equalTo("to_group_id", String.valueOf(UsersManagement.getToGroup().get_id())).and().beginGroup()
                .isNull("delete_at").or().equalTo("delete_at", 0).endGroup()
                .sort("created", Sort.ASCENDING).findAllAsync();


    }

    public synchronized void emitHasReadSocketMessages(ArrayList<Message> unreadMessagesReceivedDebounceArray)
    {

        try
        {
            for (Message message : unreadMessagesReceivedDebounceArray)
            {
                // Read receipts are only sent for messages from other users that already have a
                // server id.
                if (!message.getFrom_user_id().equals(UsersManagement.getLoginUser().getServerDbId()))
                {
                    if (message.get_id() != null)
                    {
                        // Both ids are parsed as longs; a non-numeric id throws, the catch below
                        // stops the loop, and the remaining messages in the list get no receipt.
                        ReadOutAtEventBean event = new ReadOutAtEventBean(Long.parseLong(UsersManagement.getToGroup()
                                .get_id()), Long.valueOf(message.get_id()));
                        FutureSdk.Companion.getBus().post(event);
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Scheduled every 1500 ms by the text watcher while the input holds text; each run reports
     * state 1, which the text watcher's state-0 post ends.
     */
    public class IsWritingSocketTask extends TimerTask
    {
        @Override
        public void run()
        {

            // Timer tasks run on the timer's own thread, so the post is moved to the UI thread and
            // bus subscribers receive it there.
            runOnUiThread(new Runnable()
            {
                public void run()
                {
                    Log.i("SocketEvent", "Running writing");
                    WriteEventBean event = new WriteEventBean(1, UsersManagement.getLoginUser().getName(),
                            UsersManagement.getToGroup().get_id());
                    FutureSdk.Companion.getBus().post(event);

                    Logger.debug("CHATSDK", "SCHEDULED IS WRITING TO SOCKET");
                }
            });


        }
    }

    @Override
    public void attachBaseContext(Context newBase)
    {

        // Wrapping the base context lets ViewPump's inflation interceptors apply to this
        // activity's views.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    public void copy(File src, File dst)
    {
        try
        {
            InputStream in = new FileInputStream(src);
            OutputStream out = new FileOutputStream(dst);

            // Transfer bytes from in to out
            byte[] buf = new byte[1024];
            int len;
            // Copies in 1 KB chunks until read returns -1 at end of file; each write uses the
            // number of bytes actually read, so a short final chunk is copied exactly.
            while ((len = in.read(buf)) > 0)
            {
                out.write(buf, 0, len);
            }
            in.close();
            out.close();

        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    public void createFileMessage(String hash, String body, String mime)
    {
        // The attachment's hash and mime type go into the message so the resource can be fetched
        // later.
        Message message = MessageManagement.createMessage(
                "file",
                "group",
                body,
                "0",
                "0",
                hash,
                "",
                "",
                "",
                "",
                "",
                (long) 0,
                UsersManagement.getLoginUser().getLastname(),
                "",
                "",
                null,
                mime);
        sendMessagePresenter.sendMessage(message);
    }

    /**
     * Argument order differs from createFileMessage: here the mime comes second and the body last.
     */
    public void createTextMessage(String hash, String mime, String body)
    {
        // Uses the longer createMessage overload, which passes the mime and the hash again as its
        // last two arguments.
        Message message = MessageManagement.createMessage(
                "text",
                "group",
                body,
                "0",
                "0",
                hash,
                "",
                "",
                "",
                "",
                "",
                (long) 0,
                UsersManagement.getLoginUser().getLastname(),
                "",
                "",
                null,
                mime,
                mime,
                hash);
        sendMessagePresenter.sendMessage(message);
    }


    @Override
    public ProtectionLayout getListProtection()
    {
        return binding.listProtection;
    }

    @Subscribe
    public void getMessage(IsWritingChatLabelEventBean isWritingBean)
    {

        if (isWritingBean != null)
        {
            if (UsersManagement.getToGroup() != null)
            {
                // Typing events for other conversations are ignored.
                if (isWritingBean.getGroupId().equals(UsersManagement.getToGroup().get_id()))
                {
                    // State 0 means the peer stopped typing: the dots stop and the subtitle
                    // returns to the Online label, shown only while the peer is known to be
                    // online.
                    if (isWritingBean.getIsWriting() == 0)
                    {
                        ChatActivity.this.runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {

                                dots.setVisibility(View.INVISIBLE);
                                subtitleWrapper.setVisibility(View.VISIBLE);
                                defaultSubtitleMessage = "<font color='#83bc61'>\u2022</font> Online";
                                if (isOnline)
                                {
                                    if (AirShopSocketService.isSocketConnected())
                                    {
                                        subtitle.setVisibility(View.VISIBLE);
                                    }

                                    subtitle.setText(Html.fromHtml(defaultSubtitleMessage));
                                }
                                if (dots.isPlaying())
                                {
                                    dots.setVisibility(View.INVISIBLE);
                                    dots.hideAndStop();
                                }

                            }
                        });
                    }
                    else
                    {
                        ChatActivity.this.runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {

                                subtitleWrapper.setVisibility(View.VISIBLE);
                                subtitle.setVisibility(View.VISIBLE);
                                // Any other state shows "<name> is writing" using the name carried
                                // by the event, and starts the dots only if they are not already
                                // animating.
                                subtitle.setText(Html.fromHtml("<font color='#83bc61'>\u2022</font> " + isWritingBean.getMessage()
                                        + " " + getString(
                                        R.string.is_writing)));
                                if (!dots.isPlaying())
                                {
                                    dots.showAndPlay();
                                    dots.setVisibility(View.VISIBLE);
                                }

                            }
                        });
                    }

                }

            }
        }

    }

    public void hideProgressBar()
    {

        if (progress != null)
        {
            progress.setVisibility(View.GONE);
        }


    }

    /**
     * True if the logged-in user is the one who started the current conversation
     */
    public boolean isChatOwner()
    {

        // A null group returns false before the login user is read; with a group present,
        // getLoginUser() must be non-null.
        return UsersManagement.getToGroup() != null &&
                UsersManagement.getLoginUser().getServerDbId().equals(UsersManagement.getToGroup().getFrom_id());
    }

    public void loadMore()
    {

        // The flag is set once and cleared only in onDestroy, so later calls change nothing.
        if (!isLoadingMore)
        {
            isLoadingMore = true;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {

        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful attachment-chooser result is handled, and its data intent must then be
        // non-null.
        if (requestCode == REQUEST_CODE_ATTACHMENT && resultCode == RESULT_OK)
        {
            String resourceHash = data.getStringExtra("hash");
            String fileDescriptor = data.getStringExtra("body");
            // A "mime" extra means a file attachment; otherwise the "type" extra is used as the
            // mime of a text message built from the same hash and body extras.
            if (data.getStringExtra("mime") != null)
            {
                createFileMessage(resourceHash, fileDescriptor, data.getStringExtra("mime"));
            }
            else
            {
                String type = data.getStringExtra("type");
                createTextMessage(resourceHash, type, fileDescriptor);

            }
        }

    }

    @Override
    public void onBackPressed()
    {

        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {

        sendMessagePresenter = new SendMessagePresenter(this);
        registerBus();
        super.onCreate(savedInstanceState);
        // Permiso needs the current activity to route permission results; onResume sets it again
        // after any recreation.
        Permiso.getInstance()
                .setActivity(this);

        // The push extras are handled here only when onNewIntent has not already done so, and the
        // extra is removed afterwards so the flag is consumed once.
        if (!mPushHandledOnNewIntent && getIntent().getBooleanExtra("push_intent", false))
        {
            mPushHandledOnNewIntent = false;
            openWallFromNotification(getIntent());
            getIntent().removeExtra("push_intent");
        }
        // Without a group, the app's launch activity is started in a cleared task. onCreate still
        // finishes its setup here; onResume then finishes this screen because the group is
        // missing.
        if (UsersManagement.getToGroup() == null)
        {

            Intent launchIntent = getBaseContext().getPackageManager()
                    .getLaunchIntentForPackage(getBaseContext().getPackageName());
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(launchIntent);


        }

        // Forces afterResumeOperations to load messages on the first resume.
        gCurrentMessages = null;
        if (chatJobScheduler == null)
        {
            chatJobScheduler = Executors.newFixedThreadPool(1);
        }
        if (Utils.isLollipop())
        {
            findViewById(R.id.line).setVisibility(View.GONE);
        }

        toolbar = findViewById(R.id.toolbar);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        setSupportActionBar(toolbar);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.ic_action_back);
        // mutate keeps any later change to this arrow from affecting other users of the same
        // drawable.
        upArrow.mutate();
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        setTitle("");
        avatar = findViewById(R.id.avatar);
        business_avatar = findViewById(R.id.business_image);
        subtitle = findViewById(R.id.tvSubTitle);
        // The subtitle starts hidden with the offline default; presence and connection events make
        // it visible.
        subtitle.setText(Html.fromHtml(defaultSubtitleMessage));
        subtitle.setVisibility(View.GONE);
        dots = findViewById(R.id.dots);
        dots.setVisibility(View.INVISIBLE);
        dots.hideAndStop();
        dots.setPadding(0, 0, 0, 0);

        mBtnOpenSlidingDrawer = findViewById(R.id.btnSlideButton);
        // The send control is a TextView, not a button, with its label set from resources.
        mBtnWallSend = findViewById(R.id.textView2);
        mBtnWallSend.setText(getResources().getText(R.string.send));
        mEtMessageText = findViewById(R.id.etWallMessage);

        //config edittext
        mEtMessageText.setMaxLines(4);
        titlesWrapper = findViewById(R.id.titles_wrapper);
        // The 56 dp right padding is applied to the title block in the toolbar.
        titlesWrapper.setPadding(0, 0, (int) Utils.dipToPixels(this, 56), 0);
        mRlBottom = findViewById(R.id.rlBottom);
        infoLabel = findViewById(R.id.info_label);
        joinlabels = findViewById(R.id.joinlabels);
        joinlabels.setVisibility(View.GONE);
        gLvWallMessages = findViewById(R.id.lvWallMessages);
        // With TRANSCRIPT_MODE_NORMAL the list follows new items only when it is already scrolled
        // to the bottom.
        gLvWallMessages.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        if (wallScrollListener == null)
        {
            wallScrollListener = new WallScrollListener(this);
        }
        gLvWallMessages.setOnScrollListener(wallScrollListener);


        // Same view as mBtnOpenSlidingDrawer; its click opens the chooser and its touch listener
        // only draws the pressed state.
        mAttachmentsButton = findViewById(R.id.btnSlideButton);
        subtitleWrapper = findViewById(R.id.subtitle_wrapper);
        subtitleWrapper.setVisibility(View.GONE);

        if (io.eldadex.flowsdk.utilities.Utils.Companion.hasCustomChatDetailsBg(this))
        {

            gLvWallMessages.setBackgroundResource(R.drawable.custom_chat_details_bg);
        }
        setTitle();
        progress = findViewById(R.id.progressbar);

        avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The business toolbar is hidden when the group has no business thumbnail. A null group
        // falls into the else branch, where the exception is swallowed by the empty catch.
        if (UsersManagement.getToGroup() != null && UsersManagement.getToGroup()
                .getBusiness_thumb_file_id() == null)
        {
            findViewById(R.id.business_toolbar).setVisibility(View.GONE);
        }
        else
        {
            try
            {

                GlideUrl glideUrl = ImageManager.Companion.prepareMediaUrl(
                        UsersManagement.getToGroup().getBusiness_thumb_file_id());

                Glide.with(this)
                        .load(glideUrl)
                        .into(business_avatar);
            }
            catch (Exception e)
            {

            }
        }

        // The avatar shows the other party. For the chat owner it is the to thumbnail, or the from
        // thumbnail when to_id is the login user's own id; for everyone else it is the from
        // thumbnail.
        if (isChatOwner())
        { // Se sono il cliente della chat mostro l'avatar di colui con cui sta chiacchierando
            try
            {
                if (UsersManagement.getToGroup() != null)
                {
                    if (UsersManagement.getToGroup().getTo_id().equals(UsersManagement.getLoginUser().getServerDbId()))
                    {
                        GlideUrl glideUrl = ImageManager.Companion.prepareMediaUrl(
                                UsersManagement.getToGroup().getFrom_thumb_file_id());
                        Glide.with(this)
                                .load(glideUrl)
                                .into(avatar);

                    }
                    else
                    {

                        GlideUrl glideUrl = ImageManager.Companion.prepareMediaUrl(
                                UsersManagement.getToGroup().getTo_thumb_file_id());
                        Glide.with(this)
                                .load(glideUrl)
                                .into(avatar);
                    }


                    avatar.setOnClickListener(v -> {
                    });
                }


            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            // Mostro l'avatar di colui con cui sta chiacchierando l'utente
            try
            {
                if (UsersManagement.getToGroup() != null)
                {

                    GlideUrl glideUrl = ImageManager.Companion.prepareMediaUrl(
                            UsersManagement.getToGroup().getFrom_thumb_file_id());
                    Glide.with(this)
                            .load(glideUrl)
                            .into(avatar);
                    avatar.setOnClickListener(v -> {
                    });

                }

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        if (AirShopUtils.isXLargeScreen(this.getApplicationContext()))
        {
            // Extra-large screens are held in landscape; onResume also skips most of its work in
            // extra-large portrait.
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }

    @Override
    public void onDestroy()
    {

        super.onDestroy();
        isLoadingMore = false;
        if (chatJobScheduler != null)
        {
            // shutdown lets queued jobs finish but accepts no new ones.
            chatJobScheduler.shutdown();

        }
        if (gCurrentMessages != null)
        {
            gCurrentMessages = null;
        }
        if (wallScrollListener != null)
        {
            // The scroll listener was given this activity; detaching it lets the listener stop
            // referencing a destroyed screen.
            wallScrollListener.setWallActivity(null);
            wallScrollListener = null;
        }

    }

    @Override
    public void onFileUploaded(String json, boolean isImage)
    {

        try
        {
            // The upload response must carry "filename", "hash" and "mime". A missing key throws
            // JSONException, the dialog is dismissed and no message is sent.
            JSONObject jsonObject = new JSONObject(json);
            String fileDescriptor = jsonObject.getString("filename");
            String resourceHash = jsonObject.getString("hash");
            String mimeType = jsonObject.getString("mime");
            getProgressDialog().dismiss();
            // The presenter's isImage flag picks the message type: "image" or "file".
            String type = isImage ? "image" : "file";

            Message message = MessageManagement.createMessage(
                    type,
                    "group",
                    fileDescriptor,
                    "0",
                    "0",
                    resourceHash,
                    "",
                    "",
                    "",
                    "",
                    "",
                    (long) 0,
                    UsersManagement.getLoginUser().getLastname(),
                    "",
                    "",
                    null,
                    mimeType);
            sendMessagePresenter.sendMessage(message);

        }
        catch (JSONException e)
        {
            e.printStackTrace();
            getProgressDialog().dismiss();
        }
    }

    @Override
    public void onFileUploadedError(Throwable cause)
    {
        cause.printStackTrace();
        getProgressDialog().dismiss();
    }

    @Override
    public void onGroupReadError(Throwable cause)
    {
        // Send and read errors are only logged; the screen shows nothing to the user.
        Logger.debug("CHATSDK", cause.getMessage());
    }

    @Override
    public void onGroupReadSent()
    {
        //Do nothing
    }

    @Override
    public void onMessageSent()
    {
        //Do nothing
    }

    @Override
    public void onMessageSentError(Throwable cause)
    {
        Logger.debug("CHATSDK", cause.getMessage());
    }

    @Override
    public void onNewIntent(Intent intent)
    {

        Logger.debug("CHATSDK - WALL ACTIVITY", "NEW INTENT RECEIVED");
        // A new intent may target another conversation, so the results, queued read ids and
        // adapter are all dropped before the new target is chosen.
        if (gCurrentMessages != null)
        {
            gCurrentMessages = null;
        }

        messageIdHasReadDebounceArray.clear();

        if (gMessagesAdapter != null)
        {
            // The adapter is emptied and detached from the list; getUpCache builds a new one on
            // the next load.
            gMessagesAdapter.setmMessages(new ArrayList<>());
            gMessagesAdapter.emptyContext();
            gMessagesAdapter = null;
        }
        if (gLvWallMessages != null && gLvWallMessages.getAdapter() != null)
        {
            gLvWallMessages.setAdapter(null);
        }

        mPushHandledOnNewIntent = false;

        // A push intent switches the target through openWallFromNotification and marks the push as
        // handled so onCreate will not repeat it.
        if (intent.getBooleanExtra("push_intent", false))
        {
            mPushHandledOnNewIntent = true;
            intent.removeExtra("push_intent");
            openWallFromNotification(intent);

        }
        else if (UsersManagement.isIsTokenValid())
        {
            if (gCurrentMessages != null)
            {
                if (gCurrentMessages.size() > 0)
                {
                    refreshLastMessages();
                }

            }

        }

        // setIntent is not called, so getIntent() still returns the first intent;
        // onOptionsItemSelected reads from_chat_list from that one.
        super.onNewIntent(intent);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Handle item selection
        switch (item.getItemId())
        {

            case android.R.id.home:
                // When opened from the chat list, Up posts a leave event and finishes; otherwise
                // it behaves like Back.
                if (getIntent().getBooleanExtra("from_chat_list", false))
                {
                    sendLeaveGroup();
                    finish();
                }
                else
                {
                    onBackPressed();
                }

                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Clearing both ids means no group counts as open while the screen is paused; onResume
        // sets them again.
        currentGroupId = null;
        CURRENT_GROUP_ID = null;
        // Stops the typing timer and posts the "off" subscriptions first, then leaves the group,
        // then unregisters from the bus.
        deregisterSocketEvents();
        sendLeaveGroup();
        unregisterBus();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions,
                                           final int[] grantResults)
    {


        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Permiso.getInstance()
                .onRequestPermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        Permiso.getInstance()
                .setActivity(this);


        setLocalMessageRead();

        if (AirShopUtils.isXLargeScreen(this) && AirShopUtils.isPortrait(this))
        {

            //ABORT IN XLARGE IN PORTRAIT MODE
        }
        else
        {
            if (UsersManagement.getLoginUser() != null && UsersManagement.getToGroup() != null)
            {
                // The ids are stored before registerSocketEvents runs, because its join event
                // reads currentGroupId.
                currentGroupId = UsersManagement.getToGroup().get_id();
                CURRENT_GROUP_ID = UsersManagement.getToGroup().get_id();
                // Safe before any load: sendGroupReadAPI returns when the results are still null
                // or empty.
                sendGroupReadAPI();
                if (wallScrollListener == null)
                {
                    wallScrollListener = new WallScrollListener(this);
                }

                // A read-only group hides the input bar; checkClosedGroup applies the same layout
                // for closed groups.
                if (Boolean.TRUE.equals(UsersManagement.getToGroup().getRead_only()))
                {
                    mRlBottom.setVisibility(View.GONE);
                }


                afterResumeOperations();

                // onPause unregistered from the bus, so each resume registers again before the
                // socket events are posted.
                registerBus();
                registerSocketEvents();
            }
            else
            {
                // Without both a login user and a group there is no conversation to show, so the
                // screen closes.
                finish();
            }
        }
    }


    /**
     * Update all list-item views.
     */
    public synchronized void refreshLastMessages()
    {


        // Only redraws rows; the data itself comes from the live results already held by the
        // adapter.
        if (gLvWallMessages != null && gLvWallMessages.getAdapter() != null)
        {
            if (gMessagesAdapter != null)
            {
                gMessagesAdapter.notifyDataSetChanged();
            }
        }

    }

    public void showGenericErrorAlert()
    {

        // Warning dialog with the generic error text and a single "ok" button.
        MaterialDialog.Builder alertDialogBuilder = new MaterialDialog.Builder(this);
        alertDialogBuilder.title(getResources().getString(R.string.warning));
        alertDialogBuilder.content(getResources().getString(R.string.generic_error));
        alertDialogBuilder.cancelable(true);
        alertDialogBuilder.positiveText("ok");

        MaterialDialog dialog = alertDialogBuilder.build();
        dialog.show();
    }

    @Override
    public ActivityChatBinding getViewBinding(LayoutInflater layoutInflater)
    {
        return ActivityChatBinding.inflate(layoutInflater);
    }

    @Subscribe
    public void getMessage(IsJoiningEventBean event)
    {

        Log.i("Socket", "receiving is joining event on bus");
        Group toGroup = UsersManagement.getToGroup();
        if (event != null && toGroup != null)
        {
            // When the peer joins this group, an InGroupEventBeanOut is posted so the peer learns
            // this user is present, then the subtitle switches to Online.
            if (event.getGroupId().equals(toGroup.get_id()))
            {
                InGroupEventBeanOut inGroupEvent = new InGroupEventBeanOut(toGroup.get_id());
                FutureSdk.Companion.getBus().post(inGroupEvent);

                runOnUiThread(() -> {
                    isOnline = true;
                    defaultSubtitleMessage = "<font color='#83bc61'>\u2022</font> Online";
                    subtitle.setText(Html.fromHtml("<font color='#83bc61'>\u2022</font> Online"));
                    subtitle.setVisibility(View.VISIBLE);
                    dots.setVisibility(View.INVISIBLE);
                    subtitleWrapper.setVisibility(View.VISIBLE);
                });


            }
        }
    }

    /**
     * Receive from the other user the available info
     */
    @Subscribe
    public void getMessage(final InGroupEventBeanIn event)
    {


        if (event != null)
        {
            if (UsersManagement.getToGroup() != null)
            {
                // This is the peer's reply to this user's own join, so it sets the same Online
                // state as the joining handler.
                if (event.getGroupId().equals(UsersManagement.getToGroup().get_id()))
                {
                    runOnUiThread(() -> {
                        isOnline = true;
                        defaultSubtitleMessage = "<font color='#83bc61'>\u2022</font> Online";
                        subtitle.setText(Html.fromHtml("<font color='#83bc61'>\u2022</font> Online"));
                        subtitle.setVisibility(View.VISIBLE);
                        dots.setVisibility(View.INVISIBLE);
                        subtitleWrapper.setVisibility(View.VISIBLE);
                    });
                }

            }

        }


    }

    @Subscribe
    public void getMessage(IsLeavingEventBean event)
    {

        if (event != null)
        {
            if (UsersManagement.getToGroup() != null)
            {
                // Only the wrapper is hidden and isOnline cleared; defaultSubtitleMessage keeps
                // its Online text until a later event replaces it.
                if (event.getGroupId().equals(UsersManagement.getToGroup().get_id()))
                {
                    runOnUiThread(() -> {

                        isOnline = false;
                        subtitle.setVisibility(View.VISIBLE);
                        dots.setVisibility(View.INVISIBLE);
                        subtitleWrapper.setVisibility(View.GONE);
                    });
                }

            }

        }
    }

    /**
     * Receive the current networking status at any time.
     */
    @Subscribe
    public void getMessage(final SocketConnectedEventBean networkStatus)
    {

        if (networkStatus != null)
        {

            // On connect the subscriptions are posted if needed and the saved subtitle text
            // returns. A connect reported while finishing does nothing.
            if (networkStatus.isConnected() && !isFinishing())
            {

                if (!hasRegisteredSocketEvents)
                {
                    registerSocketEvents();
                }


                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {

                        subtitle.setText(Html.fromHtml(defaultSubtitleMessage));
                        subtitle.invalidate();
                    }
                });

            }
            else if (!networkStatus.isConnected())
            {
                // On disconnect the subtitle shows "connecting" and the subscriptions are marked
                // off so they are posted again on the next connect.
                ChatActivity.this.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {

                        subtitle.setText(getString(R.string.connecting));
                        subtitle.invalidate();
                    }
                });

                if (hasRegisteredSocketEvents)
                {
                    deregisterSocketEvents();
                }
            }
        }


    }

    /**
     * Marks the message reported by the socket as read, or queues its id if it isn't stored yet
     */
    @Subscribe
    public void getMessage(ReadInAtEventBean readInAtEventBean)
    {

        if (readInAtEventBean != null)
        {
            // The lookup and the update share one transaction, which is committed even when no
            // message matched.
            Realm realmHasRead = Realm.getDefaultInstance();
            realmHasRead.beginTransaction();
            Message messageForThisReadAt = realmHasRead.where(Message.class)
                    .equalTo("_id", String.valueOf(readInAtEventBean.getMessageId())).findFirst();
            if (messageForThisReadAt != null)
            {
                messageForThisReadAt.setRead_at(1L);
                realmHasRead.insertOrUpdate(messageForThisReadAt);
            }
            else
            {
                Logger.debug("CHATSDK", "socket has-read answered before API response.\nEnqueuing has-read.");
                // The receipt arrived before the message was stored locally, so its id is kept in
                // the queue of pending read ids.
                messageIdHasReadDebounceArray.add(readInAtEventBean.getMessageId());
            }

            realmHasRead.commitTransaction();
            realmHasRead.close();
        }
    }

    @Subscribe
    public void getMessage(NewMessageEventBean newMessage)
    {

        // Rebuilds the query on the UI thread, because Realm's async queries need a looper thread.
        this.runOnUiThread(() -> updateCurrentMessages());

    }
}
