package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.caldador.network.R;

import java.util.Arrays;
import java.util.Locale;

/**
 * Turns the language stored in AppSettings into a locale: row i of R.array.language has the code in row i of
 * R.array.language_code; "default" (row 0) keeps the system's language.
 */
public class LanguageHelper {

    private static final LanguageHelper INSTANCE = new LanguageHelper();

    private LanguageHelper() {
    }

    public static LanguageHelper getInstance() {
        return INSTANCE;
    }

    /** The language code in use: "en", "zh", ... */
    public String getLanguageCode() {
        Context context = AppContextHolder.getContext();
        String code = context == null ? null : getStoredCode(context);
        return code == null ? Locale.getDefault().getLanguage() : code;
    }

    /** Applies the chosen language to the context's resources. */
    public void applyLanguage(Context context) {
        String code = getStoredCode(context);
        // "default" goes back to the system's language, also after another one was applied.
        Locale locale = code == null ? Resources.getSystem().getConfiguration().locale : new Locale(code);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    private String getStoredCode(Context context) {
        Resources resources = context.getResources();
        String[] names = resources.getStringArray(R.array.language);
        String[] codes = resources.getStringArray(R.array.language_code);
        int row = Arrays.asList(names).indexOf(AppSettings.getInstance(context).getLanguage());
        return row > 0 ? codes[row] : null;
    }
}
