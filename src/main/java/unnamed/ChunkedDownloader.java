/*
 * Measures download throughput by running several threads that each fetch the same URL in full. A
 * monitor thread adds up their byte counts every 100 ms and reports through a SpeedTestCallback.
 * start() launches the monitor, which launches six ChunkWorkers, and schedules stop() ten seconds
 * later. The volatile stopRequested flag is shared by the monitor and every worker. One
 * DownloadProgress instance is reused for every report, so an object handed to a callback has its
 * fields overwritten by later samples.
 */
package unnamed;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

public class ChunkedDownloader {

	private Context appContext;
	private SpeedTestCallback<DownloadProgress> listener;
	private volatile boolean stopRequested = false;
	
	private MonitorThread monitor;

	/** The setting that points the test at a download server; without it the URL as given. */
	public static final String URL_PROPERTY = "speedtest.url";

	private static double[] speedThresholds = new double[] { 0, 20, 80, 150,
			180, 5 * 1024, 100 * 1024 };

	private static int[] percentLevels = new int[] { 0, 20, 50, 80, 90, 95, 100 };
	
	public ChunkedDownloader(Context context) {

		this.appContext = context.getApplicationContext();
	}

	public void start(SpeedTestCallback<DownloadProgress> listener) {
		this.listener = listener;
		// The download URL comes from the system property named by URL_PROPERTY, else the built-in
		// default; 6 is the number of parallel workers.
		monitor = new MonitorThread(System.getProperty(URL_PROPERTY,
				"http://cdn.download.example/statics/4dd15a5bb9dcb465f1f8e0067a93b0e6_2560x1600.jpg"),
				6);
		monitor.start();
		
		// A new Timer is created on every start() call; it calls stop() ten seconds later, however
		// far the download has got, and then ends its thread.
		final Timer timer = new Timer();  
		// stop the test after ten seconds
		TimerTask task = new TimerTask() {  
		    public void run() {  
		        stop(); 
		        timer.cancel();
		    }  
		};  
		timer.schedule(task, 10000L);
	}

	public void stop() {

		if (monitor != null) {
			// Only sets the shared flag; threads notice it on their next read or 100 ms tick.
			// Before start() has run, monitor is null and this does nothing.
			monitor.requestStop();
		}
	}

	class MonitorThread extends Thread {
		private int chunkCount;
		private int chunkSize;

		private String url;
		
		private DownloadProgress progress;

		public MonitorThread(String url, int chunkCount) {

			this.url = url;
			this.chunkCount = chunkCount;
			setPriority(Thread.NORM_PRIORITY + 1);
			progress = new DownloadProgress();
		}

		public void requestStop() {

			stopRequested = true;
		}

		public ChunkWorker[] startWorkers() {
			
			// Resets the shared flag for this run, so a stop() made before this line has no effect
			// on the new run.
			stopRequested = false;
			
			ChunkWorker[] workers = new ChunkWorker[chunkCount];
			URL urlChunk = null;
			try {
				// If the URL is malformed, urlChunk stays null and each worker's openConnection
				// throws and is caught. No worker then finishes, and the monitor reports zero
				// bytes once the ten-second timer stops it.
				urlChunk = new URL(url);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			for (int i = 0; i < workers.length; i++) {
				workers[i] = new ChunkWorker(urlChunk, chunkSize, i + 1);
				workers[i].setName("Thread:" + i);
				workers[i].start();
			}
			return workers;
		}

		@Override
		public void run() {
			try {
				int totalRead = 0;
				long startTime = System.currentTimeMillis();
				
				ChunkWorker[] workers = startWorkers();
				
				progress.startTime = System.currentTimeMillis();
				
				boolean finished = false;
				boolean firestStart = false;
				// Polls every 100 ms; finished becomes true as soon as any one worker has read to
				// the end of the stream, not when all have.
				while (!finished) {
					Thread.sleep(100);
					totalRead = 0;
					for (ChunkWorker worker : workers) {
						// totalRead is an int summed again from zero each tick, so a combined
						// count above Integer.MAX_VALUE wraps negative.
						totalRead += worker.getBytesRead();
						if (worker.isFinished()) {
							finished = true;
						}
					}
					// skip the first sample that received data, unless the download ended in it
					if(totalRead>0 && !firestStart && !finished){
						// Example: ticks reading 0, 4000 and 9000 bytes give onFailure(0), a
						// skipped sample, then onFailure(9000).
						firestStart = true;
						continue;
					}
					
					// Each sample goes to onFailure and the final figure to onSuccess, as the callers read them.
					if (!stopRequested) {
						
						if(finished){
							progress.curTime = System.currentTimeMillis();
							progress.endTime = System.currentTimeMillis();
							progress.downloadedSize = totalRead;
							listener.onSuccess(progress);
						}else{
							progress.curTime = System.currentTimeMillis();
							progress.downloadedSize = totalRead;
							listener.onFailure(progress);	
						}
					}else{
						// Only workers that have already finished get interrupt(); the rest exit
						// through the shared flag.
						for (ChunkWorker worker : workers) {
							if (worker.isFinished()) {
								worker.interrupt();
							}
						}
						
						progress.curTime = System.currentTimeMillis();
						progress.endTime = System.currentTimeMillis();
						progress.downloadedSize = totalRead;
						listener.onSuccess(progress);
						break;
					}

				}

				// Sets the flag after either way out of the loop, so the remaining workers leave
				// their read loops after their next buffer.
				requestStop();

			} catch (InterruptedException e) {
				e.printStackTrace();
			}catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	
	
	class ChunkWorker extends Thread {

		/**
		 * Written only by this worker's own thread and read by the monitor each tick; volatile
		 * makes each update visible across threads.
		 */
		private volatile boolean finished = false;
		private volatile int bytesRead = 0;

		private int chunkSize;
		private int threadIndex;
		private URL url;

		public ChunkWorker(URL url, int chunkSize, int index) {
			this.url = url;
			threadIndex = index;
			this.chunkSize = chunkSize;
			setPriority(Thread.NORM_PRIORITY + 2);
		}

		@Override
		public void run() {
			HttpURLConnection urlConnection = null;
			int read = 0;
			byte[] buffer = new byte[1024];
			BufferedInputStream inputStream = null;

			try {
				// Only connecting has a timeout (3000 ms); reads block until data, end of stream
				// or an error.
				urlConnection = (HttpURLConnection) url.openConnection();
				urlConnection.setConnectTimeout(3000);
				urlConnection.setRequestMethod("GET");

				urlConnection
						.setRequestProperty(
								"Accept",
								"image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
				urlConnection.setRequestProperty("Accept-Language", "zh-CN");
				urlConnection.setRequestProperty("Referer", url.toString());
				urlConnection.setRequestProperty("Charset", "UTF-8");
				urlConnection
						.setRequestProperty("User-Agent",
								"Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");

				urlConnection.setRequestProperty("Connection", "Keep-Alive");

				inputStream = new BufferedInputStream(
						urlConnection.getInputStream());

				while ((read = inputStream.read(buffer)) != -1) {
					// A buffer's bytes are added before the flag is checked, so a stopped worker
					// still counts its last read.
					bytesRead += read;
					if(stopRequested){
						break;
					}
				}

				// only a download that reached the end counts as finished
				if (read == -1) {
					finished = true;
				}
				
			} catch (IOException e) {
				e.printStackTrace();
			}catch (Exception e) {
				e.printStackTrace();
			}  finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

		}

		public boolean isFinished() {
			return finished;
		}

		public int getBytesRead() {
			return bytesRead;
		}

	}

}
