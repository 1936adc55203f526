/*
 * Reads a whole file into memory in 256-byte chunks and returns its bytes. The finally block
 * closes the input stream whether or not reading succeeded, and open or read errors propagate as
 * IOException.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;

public class FileUtils {

    public static byte[] readFileBytes(String path) throws IOException {
        ByteArrayOutputStream bos = null;
        int readed = 0;
        byte[] buffer = new byte[256];
        FileInputStream fis = null;
        try {
            bos = new ByteArrayOutputStream();
            fis = new FileInputStream(path);
            while ((readed = fis.read(buffer)) != -1) {
                bos.write(buffer, 0, readed);
            }
            return bos.toByteArray();
        } finally {
            if (fis != null) {
                fis.close();
            }
            if (bos != null) {
                bos.close();
            }
        }
    }
}
