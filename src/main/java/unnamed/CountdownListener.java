package unnamed;

/**
 * Told each tick of a CircleTextProgressbar: the id it was registered under and the progress (0..100).
 */
public interface CountdownListener {
    void onCountdownTick(int id, int progress);
}
