/*
 * Base for a named Callable whose subclasses may override the empty onStart, onSuccess and onError
 * hooks.
 */
package unnamed;

import java.util.concurrent.Callable;

public abstract class CallbackTask<T> implements Callable<T> {
	
	public final String taskName;
	
	public CallbackTask(final String taskName) {
		this.taskName = taskName;
	}
	
	public void onStart() {
	}
	
	public void onSuccess(final T result) {
	}
	
	public void onError(final Throwable error) {
	}
}
