/*
 * Timing in System.currentTimeMillis values and the byte total of one download test, kept on a
 * single shared instance.
 */
package unnamed;

public class DownloadProgress {
	public long startTime;
	public long curTime;
	public long endTime;
	public long downloadedSize;
	
	@Override
	public String toString() {
		return "startTime:"+startTime+"    curTime:"+curTime+"    endTime:"+endTime+"    downloadedSize:"+downloadedSize;
	}
}
