/*
 * Keeps video playback in step with a ViewPager of ad pages: when a page is selected, the video
 * view on that page starts or resumes and the one on the previously selected page pauses. Page
 * root views are kept in a map keyed by page position next to the list of ad items. The video view
 * inside each page is looked up by an id equal to that position. Of the three page-change
 * callbacks, only page selection changes playback; the other two only log or do nothing.
 */
package nativesdk.ad.nt.mediation.adapter.apx;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AdItem;
import unnamed.ApxLogger;

public class ApxNativeAdScrollView extends FrameLayout implements ViewPager.OnPageChangeListener {
    private ViewPager pager;
    private List<AdItem> items;
    private Map<Integer, View> views = new HashMap<>();
    private View currentView;
    private View previousView;
    private Context context;

    public ApxNativeAdScrollView(Context context) {
        super(context);
        this.context = context;
    }

    public ApxNativeAdScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public ApxNativeAdScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        ApxLogger.log("scrollview: onVisibilityChanged: " + visibility +", cur pos: " + (pager == null ? -1 : pager.getCurrentItem()));
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    public void onPageSelected(int position) {
        ApxLogger.logWithTag("ApxNativeAdScrollView: ", "onPageSelected: " + position);
        // Kept before currentView is replaced, so the page being left can be paused after the new
        // page's video starts.
        previousView = currentView;
        // Views are keyed by page position. A position with no entry leaves currentView null, so
        // nothing starts and its item is not read, but the previous page is still paused.
        currentView = views.get(position);
        if (null != currentView && !TextUtils.isEmpty(items.get(position).videoUrl)) {
            // The video view's id equals its page position, so the video on page 2 is found with
            // findViewById(2).
            ApxVideoView v = (ApxVideoView) currentView.findViewById(position);
            if (null != v) {
                v.setAutoResume(true);
                // A value of -1 means the video has never been paused, so it starts from the
                // beginning; otherwise resume seeks back to the saved offset.
                if (v.getCurPosition() == -1) {
                    v.start();
                } else {
                    v.resume();
                }
            }
        }

        if (null != previousView) {
            // Only the previous view was kept, not its position, so the position is recovered by
            // searching the map before looking up its video view.
            ApxVideoView v = (ApxVideoView) previousView.findViewById(indexOfView(previousView));
            if (null != v) {
                v.setAutoResume(false);
                v.pause();
            }
        }
    }

    /**
     * Returns the key that holds this exact view instance, or -1. It probes keys 0 through size-1
     * only, so with pages 0, 1 and 2 it checks all three, but a map holding keys 0 and 5 would
     * never find the view at 5.
     */
    private int indexOfView(View view) {
        for (int i = 0; i < views.size(); i++) {
            if (view == views.get(i)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        ApxLogger.log("onPageScrollStateChanged: state: "+state+", cur item: "+ (pager == null ? -1 : pager.getCurrentItem()));
    }
}
