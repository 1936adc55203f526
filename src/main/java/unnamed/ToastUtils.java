/*
 * Shows short or long toasts. Every call first cancels the toast from the previous call, kept in a
 * shared static field, so only the latest one from this class stays on screen.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

/**
 * toast 通知框
 */
public class ToastUtils {

	private static Toast toast;

	/**
	 * 显示当个toast
	 */
	public static void showMessage(Context context, CharSequence text) {
		if (toast != null) {
			toast.cancel();
		}
		// Built from the application-wide context held by AppContextHolder.
		toast = Toast.makeText(AppContextHolder.getContext(), text, Toast.LENGTH_SHORT);
		toast.show();
	}

	public static void showToast(Context context, int resId) {
		if (toast != null) {
			toast.cancel();
		}
		toast = Toast.makeText(AppContextHolder.getContext(), resId, Toast.LENGTH_SHORT);
		toast.show();
	}

	public static void showLongToast(Context context, int resId) {
		if (toast != null) {
			toast.cancel();
		}
		// Same as showToast but with the long duration.
		toast = Toast.makeText(AppContextHolder.getContext(), resId, Toast.LENGTH_LONG);
		toast.show();
	}

}
