/*
 * Shows the user's chat groups, newest last message first, from Realm. The constructor starts an
 * async query whose change listener seeds the rows and turns change sets into adapter
 * notifications. Each bind detaches a Group, wraps it in a GroupViewModel and loads the other
 * party's thumbnail with Glide. The filter matches names in a background Realm, and publishResults
 * then swaps `groups` for a query over the matching ids.
 */
package io.eldadex.flowsdk.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;

import io.eldadex.flowsdk.FutureSdk;
import io.eldadex.flowsdk.R;
import io.eldadex.flowsdk.activities.ChatActivity;
import io.eldadex.flowsdk.databinding.GroupRowLayoutBinding;
import io.eldadex.flowsdk.managers.ImageManager;
import io.eldadex.flowsdk.models.UsersManagement;
import io.eldadex.flowsdk.models.entities.Group;
import io.eldadex.flowsdk.models.entities.User;
import io.eldadex.flowsdk.viewmodels.GroupViewModel;
import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

public class GroupsAdapter extends FootLoaderAdapter<Group> implements Filterable {

    public interface GroupsClickInterface {
        void onGroupClicked(Group group);
    }

    private static final int VIEWTYPE_ITEM = 1;
    private static final int VIEWTYPE_LOADER = 2;
    protected boolean showLoader;
    /**
     * Binding and ids read rows from this set by position; it starts as the async query below and
     * is replaced by every published filter result.
     */
    private RealmResults<Group> groups;
    private Activity context;
    private GroupsFilter filter;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private GroupRowLayoutBinding binding;

        public MyViewHolder(GroupRowLayoutBinding b) {
            super(b.getRoot());
            binding = b;
        }

        public GroupRowLayoutBinding getBinding() {
            return binding;
        }
    }

    public GroupsAdapter(Activity context) {
        this.context = context;
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // findAllAsync returns at once with results that are not loaded yet; rows arrive later
        // through the change listener below, which is why that listener seeds the items.
        groups = realm.where(Group.class).sort("last_message_created", Sort.DESCENDING).findAllAsync();
        realm.commitTransaction();

        groups.addChangeListener((collection, changeSet) -> {
            // The first non-empty delivery seeds the items only while the adapter shows nothing.
            // Later deliveries only notify. Once a filter has replaced `groups`, these results no
            // longer back the rows, so their positions mean nothing and a full refresh is used.
            if (collection == groups && this.getItemCount() == 0 && collection != null && collection.size() > 0)
                setItems(collection);

            // Realm reports deletion indices against the old list but insertion and change indices
            // against the new one, so any deletion falls back to a full refresh instead of mixing
            // the two position by position.
            if (changeSet != null && collection == groups) {
                if (changeSet.getDeletions() != null && changeSet.getDeletions().length > 0) {
                    notifyDataSetChanged();
                } else {
                    for (int i = 0; i < changeSet.getInsertions().length; i++)
                        notifyItemInserted(changeSet.getInsertions()[i]);

                    for (int i = 0; i < changeSet.getChanges().length; i++)
                        notifyItemChanged(changeSet.getChanges()[i]);
                }
            } else
                notifyDataSetChanged();
        });
        // The intent carries no extras: the clicked group reaches ChatActivity only through
        // UsersManagement.setToGroup, so that call has to run before startActivity. The field is
        // declared below without an initializer, so this assignment is kept.
        interfaceCallback = group -> {
            UsersManagement.setToGroup(group);
            Intent intent = new Intent(context, ChatActivity.class);
            context.startActivity(intent);
        };
    }

    private GroupsClickInterface interfaceCallback;

    public void openChat(String groupServerDbId) {
        FutureSdk.Companion.openChat(groupServerDbId, context);
    }

    /**
     * Returns the same set the rows are bound from, so after a filter it holds only the filtered
     * groups.
     */
    public List<Group> getOrders() {
        return groups;
    }

    @Override
    public RecyclerView.ViewHolder getYourItemViewHolder(ViewGroup parent) {
        GroupRowLayoutBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.group_row_layout, parent, false);
        return new MyViewHolder(binding);
    }

    @Override
    public void bindYourViewHolder(RecyclerView.ViewHolder holder, int position) {
        // copyFromRealm hands the view model a detached copy that does not follow later changes to
        // the stored Group.
        Group group = Realm.getDefaultInstance().copyFromRealm(groups.get(position));
        GroupViewModel groupViewModel = new GroupViewModel(group);

        MyViewHolder vh = (MyViewHolder) holder;
        vh.getBinding().setGroupviewmodel(groupViewModel);
        vh.getBinding().setInterfaceClickListener(interfaceCallback);

        // Picks the other party's thumbnail: if the logged-in user's id equals from_id the row
        // shows to_thumb_file_id, otherwise from_thumb_file_id. For user "u1" and a group from
        // "u1" to "u2", u2's thumbnail is loaded.
        String groupImageId = UsersManagement.getLoginUser().getServerDbId().equals(group.getFrom_id()) ? group.getTo_thumb_file_id() : group.getFrom_thumb_file_id();
        GlideUrl mediaurl = ImageManager.Companion.prepareMediaUrl(groupImageId);
        Glide.with(context).load(mediaurl)
                .into(vh.getBinding().image);
    }

    @Override
    public long getYourItemId(int position) {
        // Parses _id as a long. Null or empty gives 0, and a non-numeric id such as "abc" throws
        // inside the try and also yields 0, so several rows can share id 0.
        long id = 0;
        try {
            if (groups.get(position).get_id() != null && !groups.get(position).get_id().equals(""))
                id = Long.valueOf(groups.get(position).get_id());
        } catch (Exception ignored) {
        }
        return id;
    }

    public void clear() {
        mItems = new ArrayList<>();
        notifyDataSetChanged();
    }

    // ## FILTER ##
    @Override
    public Filter getFilter() {
        if (filter == null)
            filter = new GroupsFilter();

        return filter;
    }

    public class GroupsFilter extends Filter {

        private GroupsFilter() {
        }

        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            FilterResults result = new FilterResults();
            // Android runs performFiltering on a worker thread, so it opens its own Realm instance
            // and closes it before returning.
            Realm realm = Realm.getDefaultInstance();
            realm.beginTransaction();
            List<Group> groupList = realm.where(Group.class).sort("last_message_created", Sort.DESCENDING).findAll();
            User me = UsersManagement.getLoginUser();
            if (constraint != null && constraint.length() > 0) {
                List<Group> filteredGroups = new ArrayList<>();
                for (Group group : groupList) {
                    // Matches on the other party's name, chosen by the same from_id rule as the
                    // thumbnail, as a case-insensitive substring test: constraint "Ann" matches
                    // "joanna".
                    String name = me.getServerDbId().equals(group.getFrom_id()) ? group.getTo_name() : group.getFrom_name();
                    if (name.toLowerCase().contains(constraint.toString().toLowerCase()))
                        filteredGroups.add(group);
                }
                result.count = filteredGroups.size();
                // copyFromRealm detaches the matches so they stay readable after realm.close below
                // and can cross to the UI thread.
                result.values = realm.copyFromRealm(filteredGroups);
            } else {
                result.count = groupList.size();
                result.values = realm.copyFromRealm(groupList);
            }
            realm.commitTransaction();
            realm.close();
            return result;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults filterResults) {
            // publishResults runs on the UI thread, so the groups are looked up again there to get
            // results that thread can bind from.
            Realm realm = Realm.getDefaultInstance();
            realm.beginTransaction();
            List<String> ids = new ArrayList<>();
            for (Group group : ((ArrayList<Group>) filterResults.values)) {
                ids.add(group.get_id());
            }
            // Keeps the id array non-empty when nothing matched.
            if (ids.isEmpty())
                ids.add("");
            String[] idArray = ids.toArray(new String[ids.size()]);
            // Re-sorting by last_message_created keeps filtered rows in the same order as the
            // unfiltered list. These results are synchronous and carry no change listener.
            groups = realm.where(Group.class).in("_id", idArray).sort("last_message_created", Sort.DESCENDING).findAll();
            setItems(groups);
            realm.commitTransaction();
            notifyDataSetChanged();
        }
    }
}
