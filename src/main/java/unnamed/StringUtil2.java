package unnamed;

import android.text.TextUtils;

public class StringUtil2 {

    private StringUtil2() {
    }

    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }
}
