package unnamed;

/**
 * An animator listener whose callbacks do nothing unless overridden.
 */
public abstract class AnimationListener extends AnimListener {
}
