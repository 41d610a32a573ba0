/*
 * Feeds a chat ListView, turning each Message into a row whose layout depends on the message type
 * and on whether the logged-in user sent it. getItemViewType maps a message to a CellType value.
 * getView uses that value to inflate a layout and pick a view holder, or reuses the holder kept in
 * a recycled row's tag. getView then sets row padding from the neighbouring senders, lets the
 * holder draw the message, wires quote taps that open a link or scroll to and briefly highlight
 * the quoted row, and shows a timestamp and a delivery-status icon. The message list and the
 * highlighted position mSelected are state shared by every call.
 */
package io.eldadex.flowsdk.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import io.eldadex.flowsdk.R;
import io.eldadex.flowsdk.activities.ChatActivity;
import io.eldadex.flowsdk.models.UsersManagement;
import io.eldadex.flowsdk.models.entities.Message;
import io.eldadex.flowsdk.utils.Logger;
import io.eldadex.flowsdk.utils.Utils;
import io.eldadex.flowsdk.viewholders.AssistantViewHolder;
import io.eldadex.flowsdk.viewholders.BaseViewHolder;
import io.eldadex.flowsdk.viewholders.CheckoutViewHolder;
import io.eldadex.flowsdk.viewholders.FileViewHolder;
import io.eldadex.flowsdk.viewholders.HintViewHolder;
import io.eldadex.flowsdk.viewholders.ImageViewHolder;
import io.eldadex.flowsdk.viewholders.OrderViewHolder;
import io.eldadex.flowsdk.viewholders.ProductViewHolder;
import io.eldadex.flowsdk.viewholders.TextViewHolder;
import io.eldadex.flowsdk.viewholders.TrackingViewHolder;
import io.eldadex.flowsdk.widgets.ProgressBarAnimation;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AirShopChatAdapter extends BaseAdapter {

    // Scale factor applied to each progress step in animateProgressToStep
    public static final int INTERPOLATION_MULTIPLIER = 1000;
    /**
     * Int copies of the CellType values, needed because the case labels in getView's switch must
     * be compile-time constants. Each must equal the CellType of the same name, or a type returned
     * by getItemViewType will miss its case.
     */
    private static final int IMAGE_IN = 1;
    private static final int IMAGE_OUT = 7;
    private static final int SYSTEM_MESSAGE = 16;
    private static final int RING_IN = 3;
    private static final int RING_OUT = 9;
    private static final int APPOINTMENT_IN = 4;
    private static final int APPOINTMENT_OUT = 10;
    private static final int BROADCAST_IN = 17;
    private static final int BROADCAST_OUT = 18;
    private static final int FILE_IN = 19;
    private static final int FILE_OUT = 20;
    private static final int ORDER_IN = 21;
    private static final int ORDER_OUT = 22;
    private static final int CHECKOUT_IN = 23;
    private static final int CHECKOUT_OUT = 24;
    private static final int TRACKING_IN = 25;
    private static final int TRACKING_OUT = 26;
    private static final int PRODUCT_IN = 27;
    private static final int PRODUCT_OUT = 28;
    private static final int ASSISTANT_IN = 29;
    private static final int ASSISTANT_OUT = 30;
    private static final int HINT_IN = 31;
    private static final int HINT_OUT = 32;
    private static final int PAYMENT_IN = 5;
    private static final int PAYMENT_OUT = 11;
    private static final int PAYMENT_IN_PAYED = 12;
    private static final int PAYMENT_OUT_PAYED = 13;
    private static final int PAYMENT_IN_ERROR = 14;
    private static final int PAYMENT_OUT_ERROR = 15;
    private static final int TEXT_IN = 0;
    private static final int TEXT_OUT = 6;
    /**
     * ListView needs every value from getItemViewType to lie between 0 and getViewTypeCount() - 1.
     * The largest CellType is 32, so the count is 33, and any higher type would need this raised.
     */
    private static final int TYPE_MAX_COUNT = 33;
    private LayoutInflater inflater;
    private ChatActivity mActivity;
    /**
     * Starts as the adapter's own copy of the constructor's list, but setItems later stores the
     * caller's list itself. After that, outside changes to that list appear here once
     * notifyDataSetChanged runs.
     */
    private List<Message> mMessages = new ArrayList<>();
    private ListView listView;
    /**
     * padding is 1 dp in pixels and bigPadding is ten times that. getView puts bigPadding above or
     * below a row where the sender changes; at a density of 2 they come to 2 and 20 pixels.
     */
    private int padding = 0;
    private int bigPadding = 0;

    /**
     * Copies the given messages into the adapter's own list, so a null list yields an empty chat.
     * listView is kept so quote taps can scroll it.
     */
    public AirShopChatAdapter(ChatActivity activity, List<Message> messages, ListView listView) {
        this.listView = listView;
        this.mActivity = activity;
        if (messages != null)
            mMessages.addAll(messages);

        // Taken from the activity, so the constructor needs a non-null activity.
        inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        padding = (int) Utils.dipToPixels(mActivity, 1);
        bigPadding = padding * 10;
    }

    /**
     * Reads timeStamp as seconds since the epoch and multiplies by 1000 for Calendar; 86400, for
     * example, is 2 Jan 1970 00:00 UTC, formatted in the device's default time zone. Returns HTML
     * with the date and the hour in bold, separated by a line break.
     */
    private String getDate(long timeStamp) {
        DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        DateFormat timeFormat = new SimpleDateFormat("HH:mm");
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeStamp * 1000L);
        String date = dateFormat.format(cal.getTime());
        String hour = timeFormat.format(cal.getTime());
        String string = "<b>" + date + "</b>" + "<br>" + "alle ore: " + "<b>" + hour + "</b>";
        cal.clear();
        return string;
    }

    /**
     * Row to draw as highlighted, or -1 for none. The quote click handler sets it, and getView
     * passes it to each holder's renderMessage as a boolean.
     */
    private int mSelected = -1;

    /**
     * Linear scan that returns the first row whose id equals quote_id, or -1 when none does. A
     * quote pointing at a message that is not in the list therefore does nothing.
     */
    private int getItemPosition(String quote_id) {
        for (int i = 0; i < mMessages.size(); i++) {
            if (mMessages.get(i).get_id().equals(quote_id))
                return i;
        }
        return -1;
    }

    /**
     * Runs on the UI thread because it changes a message the list is showing. It flags the message
     * as not sent and refreshes through the activity's gMessagesAdapter field. It does nothing
     * once emptyContext has cleared the activity.
     */
    private void removeMessage(final Message message) {
        if (mActivity != null) {
            mActivity.runOnUiThread(() -> {
                try {
                    AirShopChatAdapter adapter = mActivity.gMessagesAdapter;
                    if (adapter != null && adapter.getmMessages() != null) {
                        message.setHas_been_sent(false);
                        mActivity.gMessagesAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
    }

    /**
     * Formats the message's created value on a single line through Utils, using the activity for
     * resources.
     */
    private String getTimestampText(Message message) {
        return Utils.parseDayAndTimeSingleLine(mActivity, message.getCreated());
    }

    /**
     * Animates the bar from its current progress to steps times INTERPOLATION_MULTIPLIER over 250
     * ms, speeding up as it goes. A step count of 0 is raised to 1, so steps 0 and 1 both target
     * 1000 and steps 3 targets 3000. Clearing the old animation first lets a new call restart from
     * wherever the bar is.
     */
    public synchronized void animateProgressToStep(ProgressBar progressBar, int steps) {
        Animation anim;
        progressBar.clearAnimation();
        if (steps == 0) steps = 1;
        anim = new ProgressBarAnimation(progressBar, progressBar.getProgress(), steps * INTERPOLATION_MULTIPLIER);
        anim.setDuration(250);
        anim.setInterpolator(new AccelerateInterpolator());
        progressBar.startAnimation(anim);

    }

    /**
     * Clears the reference to the activity.
     */
    public void emptyContext() {
        // After this, removeMessage finds mActivity null and skips its work, and the adapter no
        // longer holds the activity.
        mActivity = null;
    }

    @Override
    public int getCount() {
        return mMessages.size();
    }

    @Override
    public Message getItem(int position) {
        return mMessages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when rows are inserted or removed before
        // them.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // A position past the end falls back to TEXT_OUT. So does any exception while reading the
        // message, such as a null type, sender id or logged-in user.
        try {
            if (position > mMessages.size() - 1)
                return CellType.TEXT_OUT.getValue();
            String type = mMessages.get(position).getMessage_type();
            // isMine compares the sender id with the logged-in user's server id and picks between
            // the _OUT and _IN variant of each type.
            boolean isMine = mMessages.get(position).getFrom_user_id().equals(UsersManagement.getLoginUser().getServerDbId());

            // Each known type string pairs with isMine to choose one cell. "system" gets the same
            // cell whoever sent it, and any other string, such as "payment", is drawn as TEXT_IN.
            if (type.equals("text") && isMine)
                return CellType.TEXT_OUT.getValue();
            else if (type.equals("image") && isMine)
                return CellType.IMAGE_OUT.getValue();
            else if (type.equals("ring") && isMine)
                return CellType.RING_OUT.getValue();
            else if (type.equals("appointment") && isMine)
                return CellType.APPOINTMENT_OUT.getValue();
            else if (type.equals("text") && !isMine)
                return CellType.TEXT_IN.getValue();
            else if (type.equals("image") && !isMine)
                return CellType.IMAGE_IN.getValue();
            else if (type.equals("ring") && !isMine)
                return CellType.RING_IN.getValue();
            else if (type.equals("appointment") && !isMine)
                return CellType.APPOINTMENT_IN.getValue();
            else if (type.equals("broadcast") && !isMine)
                return CellType.BROADCAST_IN.getValue();
            else if (type.equals("broadcast") && isMine)
                return CellType.BROADCAST_OUT.getValue();
            else if (type.equals("file") && !isMine)
                return CellType.FILE_IN.getValue();
            else if (type.equals("file") && isMine)
                return CellType.FILE_OUT.getValue();
            else if (type.equals("order") && isMine)
                return CellType.ORDER_OUT.getValue();
            else if (type.equals("order") && !isMine)
                return CellType.ORDER_IN.getValue();
            else if (type.equals("checkout") && isMine)
                return CellType.CHECKOUT_OUT.getValue();
            else if (type.equals("checkout") && !isMine)
                return CellType.CHECKOUT_IN.getValue();
            else if (type.equals("product") && isMine)
                return CellType.PRODUCT_OUT.getValue();
            else if (type.equals("product") && !isMine)
                return CellType.PRODUCT_IN.getValue();
            else if (type.equals("tracking") && isMine)
                return CellType.TRACKING_OUT.getValue();
            else if (type.equals("tracking") && !isMine)
                return CellType.TRACKING_IN.getValue();
            else if (type.equals("assistant") && isMine)
                return CellType.ASSISTANT_OUT.getValue();
            else if (type.equals("assistant") && !isMine)
                return CellType.ASSISTANT_IN.getValue();
            else if (type.equals("hint") && isMine)
                return CellType.HINT_OUT.getValue();
            else if (type.equals("hint") && !isMine)
                return CellType.HINT_IN.getValue();
            else if (type.equals("system"))
                return CellType.SYSTEM_MESSAGE.getValue();
            else
                return CellType.TEXT_IN.getValue();
        } catch (Exception e) {
            e.printStackTrace();
            return CellType.TEXT_OUT.getValue();
        }

    }

    @Override
    public int getViewTypeCount() {
        return TYPE_MAX_COUNT;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Builds or reuses the row for this position, then binds it. Any exception while doing so
        // ends in a blank View, so one bad message does not stop the list from drawing.
        try {
            final Message messageItem = getItem(position);

            int type = getItemViewType(position);

            BaseViewHolder holder;
            // A row without a tag was never set up by this adapter, so it is inflated afresh.
            // ListView hands back only recycled rows of the same view type, so the holder in a
            // tagged row matches this type.
            if (convertView == null || convertView.getTag() == null) {
                switch (type) {
                    case TEXT_IN:
                        convertView = inflater.inflate(R.layout.chat_message_text_in, null);
                        holder = new TextViewHolder(convertView);
                        break;
                    case TEXT_OUT:
                        convertView = inflater.inflate(R.layout.chat_message_text_out, null);
                        holder = new TextViewHolder(convertView);
                        break;
                    case IMAGE_IN:
                        convertView = inflater.inflate(R.layout.chat_message_image_in, null);
                        holder = new ImageViewHolder(convertView);
                        break;
                    case IMAGE_OUT:
                        convertView = inflater.inflate(R.layout.chat_message_image_out, null);
                        holder = new ImageViewHolder(convertView);
                        break;
                    case PRODUCT_IN:
                        convertView = inflater.inflate(R.layout.chat_message_product_in, null);
                        holder = new ProductViewHolder(convertView);
                        break;
                    case PRODUCT_OUT:
                        convertView = inflater.inflate(R.layout.chat_message_product_out, null);
                        holder = new ProductViewHolder(convertView);
                        break;
                    case ASSISTANT_OUT:
                        convertView = inflater.inflate(R.layout.chat_message_assistant_out, null);
                        holder = new AssistantViewHolder(convertView);
                        break;
                    case ASSISTANT_IN:
                        convertView = inflater.inflate(R.layout.chat_message_assistant_in, null);
                        holder = new AssistantViewHolder(convertView);
                        break;
                    case TRACKING_OUT:
                        convertView = inflater.inflate(R.layout.chat_message_tracking_out, null);
                        holder = new TrackingViewHolder(convertView);
                        break;
                    case TRACKING_IN:
                        convertView = inflater.inflate(R.layout.chat_message_tracking_in, null);
                        holder = new TrackingViewHolder(convertView);
                        break;
                    // The second CheckoutViewHolder argument is false for the outgoing layout and
                    // true for the incoming one.
                    case CHECKOUT_OUT:
                        convertView = inflater.inflate(R.layout.chat_message_checkout_out, null);
                        holder = new CheckoutViewHolder(convertView, false);
                        break;
                    case CHECKOUT_IN:
                        convertView = inflater.inflate(R.layout.chat_message_checkout_in, null);
                        holder = new CheckoutViewHolder(convertView, true);
                        break;
                    case ORDER_OUT:
                        convertView = inflater.inflate(R.layout.chat_message_order_out, null);
                        holder = new OrderViewHolder(convertView);
                        break;
                    case ORDER_IN:
                        convertView = inflater.inflate(R.layout.chat_message_order_in, null);
                        holder = new OrderViewHolder(convertView);
                        break;
                    case BROADCAST_IN:
                        convertView = inflater.inflate(R.layout.chat_message_broadcast_in, null);
                        holder = new TextViewHolder(convertView);

                        break;
                    case BROADCAST_OUT:
                        convertView = inflater.inflate(R.layout.chat_message_broadcast_out, null);
                        holder = new TextViewHolder(convertView);
                        break;
                    case SYSTEM_MESSAGE:
                        convertView = inflater.inflate(R.layout.chat_system_message, null);
                        holder = new TextViewHolder(convertView);
                        break;
                    case HINT_OUT:
                        convertView = inflater.inflate(R.layout.chat_message_hint_out, null);
                        holder = new HintViewHolder(convertView);
                        break;
                    case HINT_IN:
                        convertView = inflater.inflate(R.layout.chat_message_hint, null);
                        holder = new HintViewHolder(convertView);
                        break;
                    case FILE_IN:
                        convertView = inflater.inflate(R.layout.chat_message_file_in, null);
                        holder = new FileViewHolder(convertView);
                        break;
                    case FILE_OUT:
                        convertView = inflater.inflate(R.layout.chat_message_file_out, null);
                        holder = new FileViewHolder(convertView);
                        break;
                    default:
                        holder = null;

                }
                // The holder keeps the row view plus the timestamp and status_read views, which
                // are null in layouts that lack those ids. Storing the holder in the tag lets a
                // later recycle skip findViewById.
                try {
                    holder.layout = convertView;
                    holder.timestamp = convertView.findViewById(R.id.timestamp);
                    holder.readAt = convertView.findViewById(R.id.status_read);
                    convertView.setTag(holder);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            } else {
                // A recycled row still carries the previous message's click listener, status icon
                // and timestamp, so these are cleared before the new message is bound.
                holder = (BaseViewHolder) convertView.getTag();
                convertView.setOnClickListener(null);

                if (holder != null && holder.readAt != null)
                    holder.readAt.setVisibility(View.GONE);
                if (holder != null && holder.timestamp != null)
                    holder.timestamp.setText("");
            }


            // A row gets bigPadding on each side where the neighbour has a different sender, so
            // one sender's run sits tight and runs are spaced apart. For senders A, B, A the
            // middle row gets bigPadding top and bottom. For A, A, B the middle row gets padding
            // on top and bigPadding below.
            if (mMessages.size() > 1 && position > 0 && position < mMessages.size() - 1) {
                if (!mMessages.get(position - 1).getFrom_user_id().equals(messageItem.getFrom_user_id()) &&
                        !mMessages.get(position + 1).getFrom_user_id().equals(messageItem.getFrom_user_id())) {
                    convertView.setPadding(padding, bigPadding, padding, bigPadding);
                } else if (mMessages.get(position - 1).getFrom_user_id().equals(messageItem.getFrom_user_id()) &&
                        !mMessages.get(position + 1).getFrom_user_id().equals(messageItem.getFrom_user_id())) {
                    convertView.setPadding(padding, padding, padding, bigPadding);
                } else if (!mMessages.get(position - 1).getFrom_user_id().equals(messageItem.getFrom_user_id()) &&
                        mMessages.get(position + 1).getFrom_user_id().equals(messageItem.getFrom_user_id())) {
                    convertView.setPadding(padding, bigPadding, padding, padding);
                } else if (mMessages.get(position - 1).getFrom_user_id().equals(messageItem.getFrom_user_id()) &&
                        mMessages.get(position + 1).getFrom_user_id().equals(messageItem.getFrom_user_id())) {
                    convertView.setPadding(padding, padding, padding, padding);
                } else {
                    convertView.setPadding(padding, padding, padding, padding);
                }
            } else if (mMessages.size() > 1 && position > 0 && position == mMessages.size() - 1) {
                if (!mMessages.get(position - 1).getFrom_user_id().equals(messageItem.getFrom_user_id())) {
                    convertView.setPadding(padding, bigPadding, padding, bigPadding);
                } else {
                    convertView.setPadding(padding, padding, padding, padding);
                }
            } else if (mMessages.size() > 1 && position == 0) {
                if (!mMessages.get(position + 1).getFrom_user_id().equals(messageItem.getFrom_user_id())) {
                    convertView.setPadding(padding, bigPadding, padding, bigPadding);
                } else {
                    convertView.setPadding(padding, padding, padding, padding);
                }
            } else {
                convertView.setPadding(padding, padding, padding, padding);
            }

            Log.i("SCROLLQUOTE", "position: " + position + " selected: " + mSelected);
            // renderMessage is told whether this row is the highlighted quote target; this is how
            // mSelected reaches the drawing.
            holder.renderMessage(messageItem, mActivity,
                    mSelected == position);

            // Only messages with a quoted id get a quote tap handler. A quoted URL wins and opens
            // with an ACTION_VIEW intent; otherwise the list jumps to the quoted message.
            if (messageItem.getQuotedId() != null && !messageItem.getQuotedId().isEmpty()) {
                holder.addQuoteClickListener(v -> {
                    String quote = messageItem.getQuotedUrl();
                    if (quote != null && !quote.isEmpty()) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse( quote ) );
                        mActivity.startActivity(intent);
                    } else {
                        final int quotedItemPosition = getItemPosition(messageItem.getQuotedId());
                        if (quotedItemPosition > -1) {
                            // Focus is cleared and retaken in touch mode, and setSelection is
                            // posted to the list's queue rather than called directly. A quoted id
                            // missing from the list gives -1 from getItemPosition and nothing
                            // happens.
                            listView.clearFocus();
                            listView.requestFocusFromTouch();
                            listView.post(() -> listView.setSelection(quotedItemPosition));
                            listView.setItemChecked(quotedItemPosition, true);

                            // Setting mSelected and refreshing rebinds every visible row, so the
                            // quoted row is drawn highlighted.
                            mSelected = quotedItemPosition;
                            notifyDataSetChanged();

                            // Clear the highlight of the quoted message shortly after
                            new Handler().postDelayed(() -> {
                                mSelected = -1;
                                listView.post(() -> listView.setSelection(quotedItemPosition));
                                listView.setItemChecked(quotedItemPosition, false);
                                notifyDataSetChanged();
                            }, 800);
                        }
                    }
                });
            }
            if (holder.timestamp != null) {
                // The size is fixed at 9 dip for every layout. The text is set afresh on each bind
                // because recycling cleared it.
                holder.timestamp.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
                holder.timestamp.setVisibility(View.VISIBLE);
                holder.timestamp.setText(getTimestampText(messageItem));
            }
            if (holder.readAt != null) {
                // The cast requires status_read to sit in a RelativeLayout. The icon is made a 10
                // dip square with half that as its left margin; at density 2 that is 20 pixels
                // square with a 10-pixel margin.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.readAt.getLayoutParams();
                int sizeInPixel = (int) Utils.dipToPixels(mActivity, 10);
                layoutParams.height = sizeInPixel;
                layoutParams.leftMargin = sizeInPixel / 2;
                layoutParams.rightMargin = 0;
                layoutParams.width = sizeInPixel;
                holder.readAt.setLayoutParams(layoutParams);
                holder.readAt.setScaleType(ImageView.ScaleType.FIT_CENTER);
                holder.readAt.setOnClickListener(null);
                // Status order: a preloaded message with has_been_sent false shows the error icon
                // and reacts to taps, and a preloaded message that was sent shows the clock.
                // Otherwise a nonzero readAt shows the double check and zero shows the single
                // check.
                if (messageItem.isPreloaded()) {
                    if (messageItem.getHas_been_sent() == false) {
                        holder.readAt.setVisibility(View.VISIBLE);
                        holder.readAt.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ic_error));
                        // Tapping the error icon calls removeMessage, which flags the message as
                        // unsent and refreshes the list on the UI thread.
                        holder.readAt.setOnClickListener(v -> {
                            removeMessage(messageItem);
                        });
                    } else {
                        holder.readAt.setVisibility(View.VISIBLE);
                        holder.readAt.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.clock));
                        holder.readAt.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                        holder.readAt.setAlpha(0.8f);
                    }

                } else if (messageItem.getReadAt() != 0) {
                    holder.readAt.setVisibility(View.VISIBLE);
                    holder.readAt.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.double_check));
                    holder.readAt.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                } else if (messageItem.getReadAt() == 0) {
                    holder.readAt.setVisibility(View.VISIBLE);
                    holder.readAt.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.single_check));
                    holder.readAt.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                    holder.readAt.setAlpha(0.8f);
                }
            }

            return convertView;
        } catch (Exception e) {
            // Logs the error and returns a blank View. That view has no tag, so if it is recycled
            // as convertView it is rebuilt from scratch.
            e.printStackTrace();
            Logger.debug("AIRSHOP", e.getMessage());
            return new View(mActivity);
        }
    }

    /**
     * Returns the adapter's live list, not a copy. Changes made through it show only after
     * notifyDataSetChanged.
     */
    public List<Message> getmMessages() {
        return mMessages;
    }


    /**
     * Only defers to BaseAdapter, which tells the ListView to rebind its visible rows.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Replaces the items of the adapter.
     */
    synchronized public void setItems(List<Message> items) {
        // Stores the given list itself rather than a copy and does not refresh, so
        // notifyDataSetChanged has to follow. A null list would make getCount throw.
        mMessages = items;
    }

    /**
     * Same as setItems; it takes an ArrayList but stores it the same way.
     */
    public synchronized void setmMessages(ArrayList<Message> messagesResponse) {
        setItems(messagesResponse);
    }

    /**
     * Values 2 and 8 are not assigned. Every value must stay below TYPE_MAX_COUNT and equal the
     * int constant of the same name that getView's switch uses.
     */
    public enum CellType {
        TEXT_IN(0), IMAGE_IN(1),
        RING_IN(3),
        APPOINTMENT_IN(4), PAYMENT_IN(5),
        TEXT_OUT(6), IMAGE_OUT(7),
        RING_OUT(9), APPOINTMENT_OUT(10), PAYMENT_OUT(11), PAYMENT_IN_PAYED(12), PAYMENT_OUT_PAYED(13), PAYMENT_IN_ERROR(14),
        PAYMENT_OUT_ERROR(15),
        SYSTEM_MESSAGE(16), BROADCAST_IN(17), BROADCAST_OUT(18),
        FILE_IN(19),
        FILE_OUT(20),
        ORDER_IN(21),
        ORDER_OUT(22),
        CHECKOUT_IN(23),
        CHECKOUT_OUT(24),
        TRACKING_IN(25),
        TRACKING_OUT(26),
        PRODUCT_IN(27),
        PRODUCT_OUT(28),
        ASSISTANT_IN(29),
        ASSISTANT_OUT(30),
        HINT_IN(31),
        HINT_OUT(32);

        private final int value;

        CellType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

}
