/*
 * Turns a byte count into a short label in binary units B, KB, MB or GB, choosing the decimal
 * places from the scaled value so labels show about three significant digits.
 */
package unnamed;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class FileSizeFormatter {
    private static DecimalFormat integerFormat;
    private static DecimalFormat decimalFormat;
    static {
        integerFormat = new DecimalFormat("#0", new DecimalFormatSymbols(Locale.US));
        decimalFormat = new DecimalFormat("#0.#", new DecimalFormatSymbols(Locale.US));
    }
    public static String pickPatternForSize(double size){
        // Below 10 prints two decimals, below 100 one, otherwise none, e.g. 1536 bytes scale to
        // 1.5 and print "1.50KB", while 500 bytes print "500B".
        if(size < 10.0){
            return "0.00";
        }
        if(size < 100.0){
            return "##.0";
        }
        return "###";
    }
    public static String formatFileSize(long fileSize){
        if(fileSize > 0L){
            if(fileSize < 1024L) {
                return new DecimalFormat(pickPatternForSize(fileSize)).format((double) fileSize) + "B";
            }
            if(fileSize < 1048576L) {
                return new DecimalFormat(pickPatternForSize(fileSize / 1024.00)).format((fileSize / 1024.00)) + "KB";
            }
            if(fileSize < 1073741824L) {
                double mb = fileSize / 1048576.0;
                return new DecimalFormat(pickPatternForSize(fileSize / 1048576.0)).format(mb) + "MB";
            }
            double gb = fileSize / 1073741824.0;
            return new DecimalFormat(pickPatternForSize(gb)).format(gb) + "GB";
        }
        // Zero and negative sizes both end here as "0B".
        return "0B";
    }
}
