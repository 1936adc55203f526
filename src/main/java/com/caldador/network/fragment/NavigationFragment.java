/*
 * Shows a navigation panel of four tappable rows and forwards each tap to the host activity. The
 * host becomes the listener in onAttach only if it implements NavigationListener, and it is
 * dropped in onDetach. Views are looked up in onCreateView and get click handlers later in
 * onActivityCreated, so the fields must be set before that callback runs. onClick maps the tapped
 * row's id to a handler that logs an analytics event and then calls the matching listener method.
 */
package com.caldador.network.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caldador.network.R;

import unnamed.Analytics;
import unnamed.BaseFragment;

public class NavigationFragment extends BaseFragment implements View.OnClickListener {
    private ViewGroup shortcutLayout;
    private ViewGroup settingsLayout;
    private ViewGroup feedbackLayout;
    private ViewGroup shareLayout;
    /**
     * Null when the host does not implement NavigationListener, or after detach; every handler
     * checks it before calling.
     */
    private NavigationListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof NavigationListener) {
            this.listener = (NavigationListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_navigation, container, false);
        shortcutLayout = (ViewGroup) contentView.findViewById(R.id.shortcut_layout);
        settingsLayout = (ViewGroup) contentView.findViewById(R.id.settings_layout);
        feedbackLayout = (ViewGroup) contentView.findViewById(R.id.feedback_layout);
        shareLayout = (ViewGroup) contentView.findViewById(R.id.sharefriends_layout);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        shortcutLayout.setOnClickListener(this);
        settingsLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * The analytics event is sent even when no listener is set, so taps are still counted while
     * detached or under a host that ignores them.
     */
    public void handleShortcutClick(View v) {
        Analytics.sendUIEvent("ClickDeskShortcut", null, null);
        if (null != listener) {
            listener.onShortcutClicked();
        }
    }

    public void handleSettingsClick(View v) {
        Analytics.sendUIEvent("ClickSetting", null, null);
        if (null != listener) {
            listener.onSettingsClicked();
        }
    }

    public void handleFeedbackClick(View v) {
        Analytics.sendUIEvent("ClickFeedback", null, null);
        if (null != listener) {
            listener.onFeedbackClicked();
        }
    }

    public void handleShareClick(View v) {
        Analytics.sendUIEvent("ClichShare", null, null);
        if (null != listener) {
            listener.onShareClicked();
        }
    }

    @Override
    public void onClick(View view) {
        // Ids other than the four row ids fall through with no action.
        switch (view.getId()) {
            case R.id.shortcut_layout:
                handleShortcutClick(view);
                break;
            case R.id.settings_layout:
                handleSettingsClick(view);
                break;
            case R.id.feedback_layout:
                handleFeedbackClick(view);
                break;
            case R.id.sharefriends_layout:
                handleShareClick(view);
                break;
        }
    }

    /**
     * Implemented by the host activity to receive the four row taps; onAttach is the only place a
     * listener is taken from.
     */
    public interface NavigationListener {
        void onShortcutClicked();

        void onSettingsClicked();

        void onFeedbackClicked();

        void onShareClicked();
    }
}
