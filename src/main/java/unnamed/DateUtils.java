/*
 * Formats today's date in the default time zone as the eight digits yyyyMMdd, using the US locale
 * so the digits stay Latin.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    private DateUtils() {
    }

    /** Today as yyyyMMdd. */
    public static String getCurrentDay() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }
}
