/*
 * Posts a job to the given Handler that builds one package-scoped Intent per non-null action,
 * copies the shared extras into each and sends it through LocalBroadcastManager. Delivery
 * therefore stays inside the process and runs on the Handler's thread after the caller returns.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;

public class BroadcastUtils {

    public static String getPackageNameSafe(Context context) {
        String packageName = "";
        try {
            // Any failure leaves the package name as "", and the sender still sets that value on
            // its intents.
            packageName = context.getPackageName();
        } catch (Exception e) {
        }
        return packageName;
    }

    public static void sendLocalBroadcast(final Context context, Handler handler, final Intent extras, final String... actions) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                String packgeName = getPackageNameSafe(context);
                for (String action : actions) {
                    if (action != null) {
                        Intent intent = new Intent(action);
                        intent.setPackage(packgeName);
                        if (extras != null) {
                            intent.putExtras(extras);
                        }
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    }
                }

            }
        });
    }
}
