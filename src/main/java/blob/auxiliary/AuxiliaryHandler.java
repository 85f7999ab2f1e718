package blob.auxiliary;

/**
 * The handler of a console's auxiliary connection; a console without one has none.
 */
public interface AuxiliaryHandler {
}
