/*
 * Stand-in for the ad network's loaded ad: a placeholder view, a solid block with the text "Ad",
 * sized from the request (dp) and put into the request's container if one was given. A tap on the
 * block calls the click listener, the "x" mark the cancel listener, the "i" mark the privacy
 * listener.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class LoadedAd {
    private static final int BLOCK_COLOR = Color.rgb(0x78, 0x90, 0x9C);

    private final AdInfo adInfo = new AdInfo();
    private final View view;
    private AdClickListener clickListener;
    private AdCancelListener cancelListener;
    private View.OnClickListener privacyListener;

    LoadedAd(Context context, AdRequest request) {
        view = buildView(context, request);
        if (request.container != null && request.autoShow) {
            request.container.removeAllViews();
            request.container.addView(view);
        }
    }

    public View getView() {
        return view;
    }

    /** The ad's data object; here its AdInfo. */
    public Object getData() {
        return adInfo;
    }

    public AdInfo getAdInfo() {
        return adInfo;
    }

    public void setClickListener(AdClickListener listener) {
        clickListener = listener;
    }

    public void setAdClickListener(AdClickListener listener) {
        clickListener = listener;
    }

    public void setOnAdClickListener(AdClickListener listener) {
        clickListener = listener;
    }

    public void setCancelListener(AdCancelListener listener) {
        cancelListener = listener;
    }

    public void setAdCancelListener(AdCancelListener listener) {
        cancelListener = listener;
    }

    public void setOnCancelAdListener(AdCancelListener listener) {
        cancelListener = listener;
    }

    public void setPrivacyIconClickListener(View.OnClickListener listener) {
        privacyListener = listener;
    }

    public void setOnPrivacyIconClickListener(View.OnClickListener listener) {
        privacyListener = listener;
    }

    private View buildView(Context context, AdRequest request) {
        float density = context.getResources().getDisplayMetrics().density;
        int w = request.width > 0 ? (int) (request.width * density + 0.5f) : ViewGroup.LayoutParams.MATCH_PARENT;
        int h = request.height > 0 ? (int) (request.height * density + 0.5f) : (int) (100 * density + 0.5f);

        FrameLayout block = new FrameLayout(context);
        block.setBackgroundColor(BLOCK_COLOR);
        block.setLayoutParams(new ViewGroup.LayoutParams(w, h));

        TextView label = new TextView(context);
        label.setText("Ad");
        label.setTextColor(Color.WHITE);
        label.setTextSize(18);
        block.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        if (request.clickable) {
            block.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdLogger.log(AdLogger.TAG, "placeholder clicked: " + request.placementId);
                    if (clickListener != null) {
                        clickListener.onAdClicked();
                    }
                }
            });
        }

        TextView privacy = mark(context, "i", density);
        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (privacyListener != null) {
                    privacyListener.onClick(v);
                }
            }
        });
        block.addView(privacy, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));

        if (request.closeable) {
            TextView close = mark(context, "x", density);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cancelListener != null) {
                        cancelListener.cancelAd();
                    }
                }
            });
            block.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        return block;
    }

    private static TextView mark(Context context, String text, float density) {
        TextView mark = new TextView(context);
        mark.setText(text);
        mark.setTextColor(Color.WHITE);
        int pad = (int) (8 * density + 0.5f);
        mark.setPadding(pad, pad / 2, pad, pad / 2);
        return mark;
    }
}
