/*
 * Shows a list of apps framed by a header row giving the app count and a footer row. Each app row
 * shows an icon, a name, the sent bytes as a size, the sum of two risk counts, a bar scaled to the
 * first app, and a check toggle. updateData copies the app list but keeps the caller's selection
 * set itself, so taps change that set directly. Adapter positions are offset by one because of the
 * header.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.green.network.R;
import com.caldador.network.activity.NetworkBoostActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class NetworkBoostAdapter extends RecyclerView.Adapter {

    /**
     * View type codes. getItemViewType maps positions to them, and onCreateViewHolder inflates the
     * matching layout, treating any other code as the footer.
     */
    private final int TYPE_ITEM = 0;
    private final int TYPE_HEADER = 1;
    private final int TYPE_FOOTER = 2;
    private Set<String> selectedPackages;
    private List<NetworkBoostActivity.AppEntry> apps;
    private Context context;
    private LayoutInflater inflater;

    public NetworkBoostAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        apps = new ArrayList<>();
    }

    /**
     * Copies the apps into the adapter's own list but keeps the set by reference. The set must be
     * non-null before any app row binds, because each bind queries it.
     */
    public void updateData(List<NetworkBoostActivity.AppEntry> apps, Set<String> selectedPackages) {
        this.selectedPackages = selectedPackages;
        this.apps.clear();
        this.apps.addAll(apps);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder recyclerViewHolder = null;
        if (viewType == TYPE_ITEM) {
            View view = inflater.inflate(R.layout.recyler_item_network_boost_apps, parent, false);
            recyclerViewHolder = new AppViewHolder(view);
        } else if (viewType == TYPE_HEADER) {
            View view = inflater.inflate(R.layout.recyler_item_network_boost_header, parent, false);
            recyclerViewHolder = new HeaderViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.recyler_item_network_boost_footer, parent, false);
            recyclerViewHolder = new FooterViewHolder(view);
        }
        return recyclerViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = holder.getItemViewType();
        if (type == TYPE_ITEM) {
            // Adapter position 1 is the first app, because position 0 is the header.
            int realPosition=position-1;
            final AppViewHolder viewHolder = (AppViewHolder) holder;
            final NetworkBoostActivity.AppEntry entry = apps.get(realPosition);
            viewHolder.name.setText(entry.label);
            viewHolder.icon.setImageDrawable(entry.icon);
            // The size text and the progress bar both come from entry.sentBytes.
            viewHolder.size.setText(FileSizeFormatter.formatFileSize(entry.sentBytes));
            // The shown count is the sum of the low and high risk counts.
            viewHolder.connectCount.setText(String.valueOf(entry.lowRiskCount + entry.highRiskCount));
            if (realPosition == 0) {
                // The first app always gets a full bar.
                viewHolder.progress.setProgress(100);
            } else {
                // Progress is relative to the first (largest) entry.
                int progress = (int) (100.0f * entry.sentBytes / apps.get(0).sentBytes);
                viewHolder.progress.setProgress(progress);
            }

            if (selectedPackages.contains(entry.packageName)) {
                viewHolder.checkBox.setImageResource(R.drawable.checkbox_checked);
            } else {
                viewHolder.checkBox.setImageResource(R.drawable.checkbox_unchecked);
            }
            // Adds or removes this app's package in the shared set, then rebinds every row, which
            // refreshes all the check images.
            viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (selectedPackages.contains(entry.packageName)) {
                        selectedPackages.remove(entry.packageName);
                    } else {
                        selectedPackages.add(entry.packageName);
                    }
                    notifyDataSetChanged();
                }
            });
        } else if (type == TYPE_HEADER) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            // Counts the apps only, leaving out the header and footer rows.
            headerViewHolder.runningAppSize.setText(String.valueOf(apps.size()));
        }
    }

    // Position 0 is the header and the position after the last app is the footer.
    @Override
    public int getItemViewType(int position) {
        // The footer is checked first. With no apps there are two rows: the header at 0 and the
        // footer at 1.
        if (position == apps.size() + 1) {
            return TYPE_FOOTER;
        } else if (position == 0) {
            return TYPE_HEADER;
        } else {
            return TYPE_ITEM;
        }

    }

    @Override
    public int getItemCount() {
        // Two extra rows, one for the header and one for the footer.
        return apps.size() + 2;
    }

    class AppViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        ImageView checkBox;
        TextView name;
        TextView size;
        TextView connectCount;
        ProgressBar progress;

        public AppViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            checkBox = (ImageView) itemView.findViewById(R.id.checkbox);
            name = (TextView) itemView.findViewById(R.id.name);
            size = (TextView) itemView.findViewById(R.id.size);
            connectCount = (TextView) itemView.findViewById(R.id.connect_count);
            progress = (ProgressBar) itemView.findViewById(R.id.progress);
            progress.setMax(100);
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView runningAppSize;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            runningAppSize = (TextView) itemView.findViewById(R.id.running_app_size);
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {


        /**
         * The footer has no views to fill, and onBindViewHolder does nothing for it.
         */
        public FooterViewHolder(View itemView) {
            super(itemView);

        }
    }
}
