/*
 * One check of whether an object's state is usable.
 */
package unnamed;

public interface Validatable {
    boolean isValid();
}
