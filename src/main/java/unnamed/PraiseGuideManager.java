/*
 * Counts calls to countPraiseResult in the "praise_result_counter" preference and opens
 * PraiseGuideActivity on exactly the second call. Later calls keep counting without opening it
 * again. The instance is a lazily created singleton, like the other managers.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.caldador.network.activity.PraiseGuideActivity;

public class PraiseGuideManager {
    private final String tag = getClass().getSimpleName();
    private static PraiseGuideManager instance;
    private Context context;

    private PraiseGuideManager(Context context) {
        this.context = context;
    }

    public static PraiseGuideManager getInstance() {
        if (null == instance) {
            synchronized (PraiseGuideManager.class) {
                if (null == instance) {
                    instance = new PraiseGuideManager(AppContextHolder.getContext());
                }
            }
        }

        return instance;
    }

    public void countPraiseResult(Context context) {
        int count = PrefsUtils.getInt("praise_result_counter", 0) + 1;
        PrefsUtils.putInt("praise_result_counter", count);
        // The test is == and not >=, and nothing here resets the counter, so the guide opens at
        // most once per stored counter.
        if (count == 2) {
            showPraiseGuide(context);
        }
    }

    private void showPraiseGuide(Context context) {
        Intent intent = new Intent(context, PraiseGuideActivity.class);
        context.startActivity(intent);
    }
}
