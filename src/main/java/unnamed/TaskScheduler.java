package unnamed;

import android.content.Intent;

import com.caldador.network.service.DailyReportService;

/**
 * Starts the app's statistics timer: the daily report, which then re-arms itself once a day.
 */
public class TaskScheduler {
    private static final TaskScheduler INSTANCE = new TaskScheduler();

    public static TaskScheduler getInstance() {
        return INSTANCE;
    }

    public void schedule() {
        AppContextHolder.getContext().startService(new Intent(AppContextHolder.getContext(), DailyReportService.class));
    }
}
