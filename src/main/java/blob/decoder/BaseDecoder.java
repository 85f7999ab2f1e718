package blob.decoder;

/**
 * Base of the classes that read what a console sends.
 */
public abstract class BaseDecoder {
}
