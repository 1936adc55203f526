/*
 * COUNT makes ProgressTickRunnable raise the progress by 2 on each tick, and COUNT_BACK lowers it
 * by 2.
 */
package unnamed;

public enum ProgressMode {
    COUNT,
    COUNT_BACK;

    private ProgressMode() {
    }
}
