package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Utilities for handling threads.
 */
public class ThreadFactories {

    /**
     * Create a ThreadFactory that sets thread's name to $name-$index
     *
     * @param name     thread name prefix
     * @param priority thread priority
     * @param daemon   whether daemon
     * @return ThreadFactory which creates threads with name $name-$index
     */
    public static ThreadFactory newThreadFactory(final String name, final int priority, final boolean daemon) {
        return new ThreadFactory() {
            private final AtomicInteger threadCounter = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, name + "-" + threadCounter.getAndIncrement());

                if (thread.isDaemon() != daemon) {
                    thread.setDaemon(daemon);
                }
                if (thread.getPriority() != priority) {
                    thread.setPriority(priority);
                }
                return thread;
            }
        };
    }

    /**
     * Create a ThreadFactory that sets thread's name to $name-$index
     *
     * @param name thread name prefix
     * @return ThreadFactory which creates non-daemon threads with name $name-$index
     */
    public static ThreadFactory newThreadFactory(final String name) {
        return newThreadFactory(name, Thread.NORM_PRIORITY, false);
    }
}
