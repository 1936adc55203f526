/*
 * Lists apps that can receive a share, one row per ResolveInfo, with its label and icon loaded
 * through the PackageManager. Tapping a row sends a plain-text ACTION_SEND carrying the configured
 * share message straight to that app's activity. The message is read from AppConfig once in the
 * constructor, so this adapter does not pick up later config changes.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.green.network.R;

import java.util.List;

public class ShareAppsAdapter extends RecyclerView.Adapter {
    private final String tag = getClass().getSimpleName();
    private PackageManager packageManager;
    private List<ResolveInfo> infos;
    private Context context;
    private String shareText;
    private LayoutInflater inflater;

    public ShareAppsAdapter(Context context, List<ResolveInfo> infos) {
        this.infos = infos;
        this.context = context;
        packageManager = context.getPackageManager();
        inflater = LayoutInflater.from(this.context);
        shareText = AppConfig.getInstance().getConfig().shareFriends.message.getText();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = inflater.inflate(R.layout.recyler_item_shareapp,parent, false);
        return new ShareAppViewHolder(root);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ShareAppViewHolder shareAppHolder = (ShareAppViewHolder) holder;
        // The info is final so the click listener below keeps the row's target; the listener is
        // reset on each bind, so a recycled row shares to the app it now shows.
        final ResolveInfo info = infos.get(position);
        shareAppHolder.label.setText(info.loadLabel(packageManager));
        shareAppHolder.icon.setImageDrawable(info.loadIcon(packageManager));

        shareAppHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_TEXT, shareText);
                share.setType("text/plain");

                // Setting the component makes the intent explicit, so it opens this row's activity
                // directly instead of letting the system pick a handler.
                share.setClassName(
                        info.activityInfo.packageName, info.activityInfo.name);
                context.startActivity(share);
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they identify rows only until the list changes.
        return position;
    }

    @Override
    public int getItemCount() {
        return infos.size();
    }

    static class ShareAppViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView label;

        public ShareAppViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.imageview);
            label = (TextView) itemView.findViewById(R.id.textview);

        }
    }
}
