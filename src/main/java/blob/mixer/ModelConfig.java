package blob.mixer;

/**
 * The configuration of a strip model: whether it is in use.
 */
public interface ModelConfig {
    boolean isActive();
}
