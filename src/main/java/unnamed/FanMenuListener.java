/*
 * Declares callbacks for a floating menu view: its state, the view shown and its index,
 * visibility, and each move with x, y and two side flags.
 */
package unnamed;

import android.view.View;

public interface FanMenuListener {
    void onFlowingStateChanged(int currentState);
    void onViewIndexChanged(View newView, int position);
    void onViewChanged(View newView, FanMenuView menuView);
    void onViewVisibilityChanged(View newView, boolean visibility);
    void onFlowingMoved(float x, float y, FanMenuView flowingView,boolean isLeft,boolean isTop);
}
