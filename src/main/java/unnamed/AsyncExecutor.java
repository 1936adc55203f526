/*
 * Runs background work on one process-wide cached thread pool whose threads come from
 * ThreadFactories under the name "async". The pool starts threads as needed and reuses idle ones.
 * execute returns nothing, while submit returns a Future for waiting or cancelling.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * A shared pool for short background work.
 */
public class AsyncExecutor {

    private static final ExecutorService EXECUTOR =
            Executors.newCachedThreadPool(ThreadFactories.newThreadFactory("async"));

    private AsyncExecutor() {
    }

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }

    public static Future<?> submit(Runnable runnable) {
        return EXECUTOR.submit(runnable);
    }
}
