/*
 * Stand-in for the native ad SDK's background task base: the platform AsyncTask under the SDK's
 * name (so SdkAsyncTask.Status is AsyncTask.Status).
 */
package unnamed;

import android.os.AsyncTask;

public abstract class SdkAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
