/*
 * Lists apps that each carry an add icon. Tapping the icon moves the app out of this list and into
 * WhiteListManager by package name, then redraws the list. The adapter keeps its own copy of the
 * items, which setApps replaces wholesale, and every row uses the same layout and holder.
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
import com.caldador.network.activity.WhiteListAddActivity;

import java.util.ArrayList;
import java.util.List;

public class WhiteListAddAdapter extends RecyclerView.Adapter {

    class WhiteListAddViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name, flagDesc;
        ImageView add;

        public WhiteListAddViewHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.icon);
            add = (ImageView) view.findViewById(R.id.add);
            name = (TextView) view.findViewById(R.id.name);
            flagDesc = (TextView) view.findViewById(R.id.flag_desc);
        }

    }

    private Context context;
    private List<WhiteListAddActivity.AppItem> apps;
    private LayoutInflater inflater;
    private final int TYPE_APP = 0;

    public WhiteListAddAdapter(Context context, List<WhiteListAddActivity.AppItem> appItems) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        // A copy, so the removals in the click handler leave the caller's list untouched.
        this.apps = new ArrayList<WhiteListAddActivity.AppItem>();
        this.apps.addAll(appItems);
    }

    /**
     * Replaces the contents rather than the list object, so the copy kept here stays the one the
     * click handlers remove from.
     */
    public void setApps(List<WhiteListAddActivity.AppItem> apps) {
        this.apps.clear();
        this.apps.addAll(apps);
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        View root = inflater.inflate(R.layout.recyler_item_whitelist_add_apps, parent, false);
        vh = new WhiteListAddViewHolder(root);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        WhiteListAddViewHolder addHolder = (WhiteListAddViewHolder) holder;
        // Positions map straight to the list here, since there is no header row.
        final WhiteListAddActivity.AppItem item= apps.get(position);
        addHolder.name.setText(item.label);
        addHolder.icon.setImageDrawable(item.icon);
        // A userApp of 0 shows the system label and any other value the user label.
        if (item.userApp == 0) {
            addHolder.flagDesc.setText(R.string.system_task);
        } else {
            addHolder.flagDesc.setText(R.string.user_task);
        }
        addHolder.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes the row's own item, so a second tap before the refresh rebinds the rows
                // can't remove another app by a stale position.
                apps.remove(item);
                // The package goes to WhiteListManager by name, and the full refresh drops the row
                // from view.
                WhiteListManager.getInstance().add(item.packageName);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }
}
