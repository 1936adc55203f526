/*
 * List adapter that shows ad items as rows with an icon, a title and an install or launch button.
 * getView inflates a row only when there is no recycled view and caches a GiftViewHolder on it.
 * The holder applies colors and style-dependent sizes once per row view. bindHolder then fills the
 * row on every call and wires the row click to the callback with a position tag. The button
 * forwards its click to the row, so both report the same click.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

import nativesdk.ad.common.modules.activityad.imageloader.widget.BasicLazyLoadImageView;

public class GiftAdapter extends BaseAdapter {

    private Context context;
    /**
     * May be null; getCount then reports 0, so the list asks for no rows.
     */
    private List<AdItem> items;
    /**
     * Style 0 or 1 selects the view sizes and the tag offset. Any other value leaves the inflated
     * sizes unchanged and sets no position tag.
     */
    private int style;
    private GiftCallback callback;

    public GiftAdapter(Context context, GiftCallback callback, List<AdItem> items, int style) {
        this.context = context;
        this.callback = callback;
        this.items = items;
        this.style = style;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GiftViewHolder holder;
        // A new row is inflated, and its holder is stored on the view under the layout id as tag
        // key. A recycled row gets the same holder back by that key, so view lookup and styling
        // happen once per row view.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(ResourceIds.getLayoutId(context, "anative_item_header_layout", "nativesdk.ad.aw"), null);
            holder = new GiftViewHolder(convertView);
            convertView.setTag(ResourceIds.getLayoutId(context, "anative_item_header_layout", "nativesdk.ad.aw"), holder);
        } else {
            holder = (GiftViewHolder) convertView.getTag(ResourceIds.getLayoutId(context, "anative_item_header_layout", "nativesdk.ad.aw"));
        }
        bindHolder(holder, position);
        return convertView;
    }

    private void bindHolder(GiftViewHolder holder, int position) {
        final AdItem item = items.get(position);
        // A null item leaves a recycled row showing its previous icon, title, label and listener.
        if (item != null) {
            holder.icon.setImageUrl(item.iconUrl);
            holder.title.setText(item.title);
            // The plain tag holds a 1-based position shifted by style. With style 0, position 2
            // gives 3; with style 1, position 2 gives 9. The click listener reads it back from the
            // clicked view.
            if (style == 0) {
                holder.itemView.setTag(position + 1);
            } else if (style == 1) {
                holder.itemView.setTag(position + 7);
            }
            // A new listener is set on every bind, so a recycled row reports the item it now
            // shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click info combines a click id taken from the callback, the callback's
                    // placement id and the tag position, and is sent with the item and "apx".
                    int clickId = ClickIdUtil.getClickId(callback);
                    callback.onAdClick(item, DeviceUtils.buildClickInfo(clickId, callback.getPlacementId(), (Integer) v.getTag()), "apx");
                }
            });

            // The label is chosen at bind time: launch text if the item's package is installed,
            // install text otherwise. It is reset on every bind.
            if (DeviceUtils.isAppInstalled(context, item.packageName)) {
                holder.installButton.setText(ResourceIds.getStringId(context, "anative_launch", "nativesdk.ad.common"));
            } else {
                holder.installButton.setText(ResourceIds.getStringId(context, "anative_install", "nativesdk.ad.common"));
            }
        }
    }

    /**
     * Inner class, so the constructor can read the adapter's context and style.
     */
    public class GiftViewHolder {
        View itemView;
        BasicLazyLoadImageView icon;
        TextView title;
        Button installButton;

        public GiftViewHolder(View itemView) {
            this.itemView = itemView;
            icon = (BasicLazyLoadImageView) this.itemView.findViewById(ResourceIds.getViewId(context, "anative_iv_icon", "nativesdk.ad.aw"));
            title = (TextView) this.itemView.findViewById(ResourceIds.getViewId(context, "anative_tv_title", "nativesdk.ad.aw"));
            // Colors and the button background come from SdkPreferences market style values, read
            // once per holder.
            title.setTextColor(SdkPreferences.getMarketStyle(context, "ad_title_text_color"));
            installButton = (Button) this.itemView.findViewById(ResourceIds.getViewId(context, "anative_btn_install", "nativesdk.ad.aw"));
            installButton.setTextColor(SdkPreferences.getMarketStyle(context, "install_text_color"));
            installButton.setText(ResourceIds.getStringId(context, "anative_install", "nativesdk.ad.common"));
            installButton.setMaxLines(1);
            int installBg = SdkPreferences.getMarketStyle(context, "install_text_background_drawable");
            installButton.setBackgroundResource(installBg);
            // Performs a click on the row view, which runs the row's current listener with the
            // row's tag.
            installButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GiftViewHolder.this.itemView.performClick();
                }
            });

            ViewGroup.LayoutParams iconParams = icon.getLayoutParams();
            ViewGroup.LayoutParams installParams = installButton.getLayoutParams();
            // Sizes are given in dp and converted to pixels, and text sizes are in sp. Style 1 is
            // compact (60dp icon, 60x25dp button, 10sp text) and style 0 is larger (86dp icon,
            // 80x34dp button, 12sp text). The layout params are changed in place before the new
            // row's first layout.
            if (style == 1) {
                iconParams.width = DeviceUtils.dpToPx(context, 60);
                iconParams.height = DeviceUtils.dpToPx(context, 60);
                installButton.setTextSize(10);
                installParams.width = DeviceUtils.dpToPx(context, 60);
                installParams.height = DeviceUtils.dpToPx(context, 25);
            } else if (style == 0) {
                iconParams.width = DeviceUtils.dpToPx(context, 86);
                iconParams.height = DeviceUtils.dpToPx(context, 86);
                installButton.setTextSize(12);
                installParams.width = DeviceUtils.dpToPx(context, 80);
                installParams.height = DeviceUtils.dpToPx(context, 34);
            }
        }

    }
}
