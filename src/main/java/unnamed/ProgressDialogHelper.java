/*
 * A DialogFragment that inflates R.layout.dialog_share_apps and fills its vertical list with the
 * activities that accept an ACTION_SEND intent of type text/plain. The package manager finds these
 * activities, and ShareAppsAdapter turns them into rows. The static show() only creates the
 * fragment, so the caller must then call show(FragmentManager) to display it.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caldador.network.R;

/**
 * The share dialog: lists the apps that take plain text (ShareAppsAdapter); a tap sends the config's share message.
 */
public class ProgressDialogHelper extends DialogFragment {

    public static ProgressDialogHelper show() {
        return new ProgressDialogHelper();
    }

    public void show(FragmentManager manager) {
        // The dialog is tagged with the class's simple name, so the fragment manager can find it
        // again by that tag.
        show(manager, getClass().getSimpleName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_share_apps, container, false);
        RecyclerView recyclerView = (RecyclerView) root.findViewById(R.id.recyler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain");
        recyclerView.setAdapter(new ShareAppsAdapter(getActivity(),
                getActivity().getPackageManager().queryIntentActivities(intent, 0)));
        return root;
    }
}
