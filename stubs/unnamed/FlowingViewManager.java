/*
 * Stand-in for the charger SDK's overlay manager: adds one FanMenuView to the window manager as an overlay at the
 * right edge; a tap on it opens or closes the (plain) menu, and the listener hears of each change.
 */
package unnamed;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

public class FlowingViewManager {
    private static final String TAG = "FlowingViewManager";
    private static FanMenuView flowingView;
    private static boolean menuShowing;
    private static FanMenu.Listener listener;

    public static void showFlowingView(Context context) {
        if (flowingView != null) {
            return;
        }
        final FanMenuView view = new FanMenuView(context);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuShowing = !menuShowing;
                if (listener != null) {
                    listener.onFlowingStateChanged(menuShowing ? 1 : 0);
                }
            }
        });
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, type, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        try {
            windowManager(context).addView(view, params);
            flowingView = view;
        } catch (RuntimeException e) {
            // No overlay permission: the menu stays hidden.
            FanLogger.error(TAG, "showFlowingView " + e);
            return;
        }
        if (listener != null) {
            listener.onViewVisibilityChanged(view, true);
        }
    }

    public static void removeFlowingView(Context context) {
        if (flowingView == null) {
            return;
        }
        windowManager(context).removeView(flowingView);
        if (listener != null) {
            listener.onViewVisibilityChanged(flowingView, false);
        }
        flowingView = null;
    }

    public static boolean isMenuShowing(Context context) {
        return flowingView != null && menuShowing;
    }

    public static void closeMenu(Context context) {
        menuShowing = false;
    }

    public static void setListener(Context context, FanMenu.Listener fanMenuListener) {
        listener = fanMenuListener;
    }

    public static void release() {
        flowingView = null;
        menuShowing = false;
        listener = null;
    }

    private static WindowManager windowManager(Context context) {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }
}
