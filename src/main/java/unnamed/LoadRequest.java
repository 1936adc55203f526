package unnamed;

/**
 * A request whose stages a LoadListener is told about.
 */
public class LoadRequest {
}
