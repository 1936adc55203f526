/*
 * Shows the whitelisted apps under one header row that counts them, and lets each row's delete
 * icon take an app off. getItemViewType maps position 0 to the header and the rest to app rows,
 * getItemCount adds one for the header, and onBindViewHolder shifts positions by one to reach the
 * app list. A delete removes the item from the adapter's own list and from WhiteListManager, then
 * redraws everything so the count updates too.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.green.network.R;
import com.caldador.network.activity.WhiteListActivity;

import java.util.ArrayList;
import java.util.List;

public class WhiteListAdapter extends RecyclerView.Adapter {
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView appsSize;

        public HeaderViewHolder(View view) {
            super(view);
            appsSize = (TextView) view.findViewById(R.id.apps_size);
        }
    }

    class WhiteListAppViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name, flagDesc;
        ImageView delete;


        public WhiteListAppViewHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.icon);
            delete = (ImageView) view.findViewById(R.id.delete);
            name = (TextView) view.findViewById(R.id.name);
            flagDesc = (TextView) view.findViewById(R.id.flag_desc);
        }
    }

    private Context context;
    private List<WhiteListActivity.AppItem> apps;
    private LayoutInflater inflater;
    private final int TYPE_APP = 0;
    private final int TYPE_HEADER = 1;

    public WhiteListAdapter(Context context, List<WhiteListActivity.AppItem> appItems) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        // Copies the items, so removals here never change the caller's list and setApps can clear
        // this one freely.
        this.apps = new ArrayList<WhiteListActivity.AppItem>();
        this.apps.addAll(appItems);
    }

    public void setApps(List<WhiteListActivity.AppItem> apps) {
        this.apps.clear();
        this.apps.addAll(apps);
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == TYPE_APP) {
            View root = inflater.inflate(R.layout.recyler_item_whitelist_apps, parent, false);
            vh = new WhiteListAppViewHolder(root);
        } else {
            View root = inflater.inflate(R.layout.recyler_item_whitelist_header, parent, false);
            vh = new HeaderViewHolder(root);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Reads the type stored in the holder rather than recomputing it from the position.
        int type = holder.getItemViewType();

        if (type == TYPE_APP) {
            WhiteListAppViewHolder appHolder = (WhiteListAppViewHolder) holder;
            // row 0 is the header, so apps start at position 1
            final WhiteListActivity.AppItem item = apps.get(position - 1);
            appHolder.name.setText(item.label);
            appHolder.icon.setImageDrawable(item.icon);

            // A userApp of 0 shows the system label; any other value shows the user label.
            if (item.userApp == 0) {
                appHolder.flagDesc.setText(R.string.system_task);
            } else {
                appHolder.flagDesc.setText(R.string.user_task);
            }
            appHolder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removes the item itself, not a position, then drops its package from
                    // WhiteListManager; a full refresh follows because both the app rows and the
                    // header count change.
                    apps.remove(item);
                    WhiteListManager.getInstance().remove(item.packageName);
                    notifyDataSetChanged();
                }
            });

        } else if (type == TYPE_HEADER) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            headerViewHolder.appsSize.setText(String.valueOf(apps.size()));
        }
    }

    @Override
    public int getItemViewType(int position) {
        int retType;
        if (position == 0) {
            retType = TYPE_HEADER;
        } else {
            retType = TYPE_APP;
        }
        return retType;
    }

    @Override
    public int getItemCount() {
        // One extra row for the header: for example, 3 apps give 4 rows, with apps at positions 1
        // to 3 and the header reading 3. An empty list still shows the header with 0.
        return apps.size() + 1;
    }
}
