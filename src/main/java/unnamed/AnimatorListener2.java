package unnamed;

/**
 * An animator listener whose callbacks do nothing unless overridden.
 */
public abstract class AnimatorListener2 extends AnimListener {
}
