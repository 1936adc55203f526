/*
 * Callbacks for the stages of a load request: start, success, failure, cancellation, retry and
 * finish.
 */
package unnamed;

public interface LoadListener {
    void onStart();

    void onLoaded(LoadRequest request);

    void onFailed(LoadRequest request, Exception e);

    void onCancelled(LoadRequest request);

    void onRetry(LoadRequest request);

    void onFinished(LoadRequest request);
}
