/*
 * Shows a list of result cards in a RecyclerView, where each item's type picks either an ad card
 * or a common card with icon, title and subtitle. getItemViewType turns the type into an int,
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder either fills
 * the common holder from its ResultItem or passes the ad holder to bindAdViewHolder. That method
 * asks AdManager for an ad drawn into the holder's container and shows the card when the load
 * succeeds. The item list is kept by reference, so changes to it appear only after the adapter is
 * notified.
 */
package unnamed;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.green.network.R;

import java.util.List;

public class AdResultsAdapter extends RecyclerView.Adapter {
    private final String tag = getClass().getSimpleName();
    /**
     * The caller's list itself, not a copy; positions index straight into it.
     */
    private List<ResultItem> items;

    public AdResultsAdapter(List<ResultItem> items) {
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        // View types are the ordinals of each item's type. The two methods below compare them
        // against CardItem.ResultType ordinals.
        return items.get(position).getType().ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        // Boost, SafetyTest, SignalBoost and SpeedTest all share the common layout and
        // ResultViewHolder; only AD gets its own layout.
        if (CardItem.ResultType.AD.ordinal() == viewType) {
            View root = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.recyler_item_result_ad, parent, false);
            vh = new AdViewHolder(root);
        }else if (CardItem.ResultType.Boost.ordinal() == viewType) {
            View root = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.recyler_item_result_common, parent, false);
            vh = new ResultViewHolder(root);
        }else if (CardItem.ResultType.SafetyTest.ordinal() == viewType) {
            View root = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.recyler_item_result_common, parent, false);
            vh = new ResultViewHolder(root);
        }else if (CardItem.ResultType.SignalBoost.ordinal() == viewType) {
            View root = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.recyler_item_result_common, parent, false);
            vh = new ResultViewHolder(root);
        }else if (CardItem.ResultType.SpeedTest.ordinal() == viewType) {
            View root = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.recyler_item_result_common, parent, false);
            vh = new ResultViewHolder(root);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type decides the cast below: an AD item must have an AdViewHolder and every other
        // type a ResultViewHolder, as onCreateViewHolder builds them.
        int viewType = getItemViewType(position);
        if (CardItem.ResultType.AD.ordinal() == viewType) {
            AdViewHolder adViewHolder = (AdViewHolder) holder;
            bindAdViewHolder(adViewHolder, position);
        } else {
            final ResultItem item = items.get(position);
            final ResultViewHolder resultHolder = (ResultViewHolder) holder;
            resultHolder.icon.setImageResource(item.getIconRes());
            resultHolder.title.setText(item.getTitle());
            resultHolder.subtitle.setText(item.getSubtitle());
            // A new listener is set on each bind, so a recycled row calls the binder of the item
            // it now shows; the binder gets the clicked row and its icon view.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.getBinder().onClick(v,resultHolder.icon);
                }
            });
        }
    }

    private void bindAdViewHolder(final AdViewHolder holder, int position) {
        // Each bind builds a fresh request and starts a new load, so scrolling a row out and back
        // in loads again. The ad is sized 330 by 300 and drawn into the holder's card container,
        // with refresh and interstitial mode off.
        AdRequest request =
                new AdRequest.AdRequestBuilder(AppContextHolder.getContext(), getPlacementId(position))
                        .setWidth(330)
                        .setHeight(300)
                        .setContainer(holder.cardContainer)
                        .setRefreshEnabled(false)
                        .setInterstitial(false)
                        .build();
        AppLog.debug(tag, "bindAdViewHolder position:" + position);
        // The listener holds the holder rather than the position, so it acts on whatever row the
        // holder shows when the callback arrives.
        AdManager.getInstance().loadAd(AppContextHolder.getContext(), request, new AdLoadListener() {
            @Override
            public void onLoad(LoadedAd ad) {
                AppLog.debug(tag, "onLoad " + ad);
                View adView = ad.getView();
                if (adView != null) {
                    AppLog.debug(tag, "onLoad " + adView.getParent());
                }
                // Only a successful load makes the card visible; a failure or an interstitial
                // result just logs and leaves the card's visibility as it was.
                holder.cardView.setVisibility(View.VISIBLE);

            }

            @Override
            public void onLoadFailed(AdError error) {
                AppLog.debug(tag, "onLoadFailed " + error);


            }

            @Override
            public void onLoadInterstitialAd(InterstitialAd interstitialAd) {
                AppLog.debug(tag, "onLoadInterstitialAd " + interstitialAd);
            }
        });
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Position 0 gets the first placement id and every other position the second; for example,
     * positions 1 and 5 both get "25002".
     */
    private String getPlacementId(int position) {
        return position == 0 ? "25001" : "25002";
    }


    /**
     * Holds the card that onLoad makes visible and the frame that the ad request draws the ad
     * into.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {
        public final View root;
        private final ViewGroup adRoot;
        private CardView cardView;
        public final FrameLayout cardContainer;

        public AdViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            adRoot = (ViewGroup) itemView.findViewById(R.id.cd_root);
            cardView = (CardView) itemView.findViewById(R.id.card_view);
            cardContainer = (FrameLayout) itemView.findViewById(R.id.item_card_view);
        }
    }

    /**
     * Holder for every non-ad type; onBindViewHolder fills icon, title and subtitle, and the click
     * handler passes the icon to the binder.
     */
    public class ResultViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        private CardView cardView;
        public TextView title;
        public TextView subtitle;
        public ImageView icon;

        public ResultViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            cardView = (CardView) itemView.findViewById(R.id.cd_root);
            title = (TextView) itemView.findViewById(R.id.text1);
            subtitle = (TextView) itemView.findViewById(R.id.text2);
            icon = (ImageView) itemView.findViewById(R.id.image);
        }
    }
}
