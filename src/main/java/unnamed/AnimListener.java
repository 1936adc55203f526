package unnamed;

import android.animation.AnimatorListenerAdapter;

/**
 * An animator listener whose callbacks do nothing unless overridden.
 */
public abstract class AnimListener extends AnimatorListenerAdapter {
}
