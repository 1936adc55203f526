/*
 * Downloads a gift image in the background. If the server's reported content length differs from
 * the size of the existing local file, the body is streamed into a temp file next to it, which is
 * then renamed onto the target. The local size is recorded in the constructor, so doInBackground
 * compares against the size at creation time. The task always returns null.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import com.android.mobi.inner.app.InnerSDKLog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class GiftDownloadTask extends AsyncTask<Void, Integer, String> {
    private final Context context;
    private final String url;
    private final File giftFile;
    private long localLength;
    private File tempFile;

    public GiftDownloadTask(Context context, String url, File giftFile) {
        this.context = context;
        this.url = url;
        this.giftFile = giftFile;
        // The temp path swaps the text after the last dot of the absolute path for "$.gif". For
        // example, ".../inner_gift/box.png" becomes ".../inner_gift/box$.gif". If the path has no
        // dot, toGifName throws.
        tempFile = new File(GiftPathUtil.toGifName(giftFile.getAbsolutePath()));
        InnerSDKLog.d(InnerSDKLog.TAG, "giftF :" + giftFile.toString());
        InnerSDKLog.d(InnerSDKLog.TAG, "gifDownF :" + tempFile.toString());
        // When the file does not exist, localLength stays 0.
        if (this.giftFile.exists()) {
            localLength = this.giftFile.length();
            InnerSDKLog.d(InnerSDKLog.TAG, "localLength :" + localLength);
            InnerSDKLog.d(InnerSDKLog.TAG, "giftFile :" + this.giftFile.getAbsolutePath());
        }
    }

    @Override
    protected String doInBackground(Void... voids) {
        try {
            URL url = new URL(this.url);
            URLConnection connection = url.openConnection();
            connection.connect();
            // getContentLength returns -1 when the length is unknown, which never matches a stored
            // size, so the file is downloaded. Equal sizes count as unchanged and skip the
            // download, even if the content differs.
            if (connection.getContentLength() != localLength) {
                float size = (float) connection.getContentLength() / 1024;
                InnerSDKLog.d(InnerSDKLog.TAG, "new gift size :" + size + "kb");
                // Both streams are closed by try-with-resources before the rename, even when
                // copying fails.
                try (InputStream in = new BufferedInputStream(connection.getInputStream());
                     OutputStream out = new FileOutputStream(this.tempFile)) {
                    long total = 0;
                    byte data[] = new byte[1024];
                    int count;
                    while ((count = in.read(data)) != -1) {
                        total += count;
                        out.write(data, 0, count);
                    }
                    out.flush();
                }
                // The rename runs only after a complete copy, so an exception while copying leaves
                // giftFile untouched.
                this.tempFile.renameTo(giftFile);
                InnerSDKLog.d(InnerSDKLog.TAG, "inner sdk gift图片资源下载成功");
            } else {
                InnerSDKLog.d(InnerSDKLog.TAG, "文件大小一样默认文件没有改变，不重新下载了");
            }
        } catch (Exception e) {
            e.printStackTrace();
            InnerSDKLog.d(InnerSDKLog.TAG, "inner sdk gift图片资源下载失败");
            InnerSDKLog.d(InnerSDKLog.TAG, "exception：" + e.getMessage());
        }

        return null;
    }

    @Override
    protected void onPostExecute(String path) {
        super.onPostExecute(path);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
