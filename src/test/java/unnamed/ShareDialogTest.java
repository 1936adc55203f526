/*
 * Checks, under Robolectric, that the share dialog lists an app able to take plain-text shares and
 * that tapping it starts that app with the configured share message. A fake chat activity with an
 * ACTION_SEND text/plain filter is registered in the shadow package manager before the dialog is
 * shown, and the test expects the dialog's list to hold only that entry.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.RecyclerView;

import com.caldador.network.R;
import com.caldador.network.activity.ShareFriendsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {

    @Test
    public void tapOnAnAppSendsTheConfigsShareMessage() throws Exception {
        ShareFriendsActivity host = Robolectric.buildActivity(ShareFriendsActivity.class).setup().get();
        ComponentName chat = new ComponentName("org.example.chat", "org.example.chat.ShareActivity");
        ShadowPackageManager packageManager = shadowOf(host.getPackageManager());
        packageManager.addActivityIfNotPresent(chat);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("text/plain");
        packageManager.addIntentFilterForActivity(chat, filter);

        ProgressDialogHelper dialog = ProgressDialogHelper.show();
        dialog.show(host.getSupportFragmentManager());
        // Runs the queued fragment transaction, so the dialog's view exists before getView is
        // called.
        ShadowLooper.idleMainLooper();
        RecyclerView list = dialog.getView().findViewById(R.id.recyler);
        // A RecyclerView creates its child views only on layout; without these two calls
        // getChildAt(0) would be null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals(1, list.getAdapter().getItemCount());
        list.getChildAt(0).performClick();

        // Takes the intent that the click passed to startActivity.
        Intent sent = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(chat, sent.getComponent());
        assertEquals(AppConfig.getInstance().getConfig().shareFriends.message.getText(),
                sent.getStringExtra(Intent.EXTRA_TEXT));
        dialog.dismiss();
    }
}
