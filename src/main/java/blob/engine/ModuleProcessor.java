package blob.engine;

/**
 * Runs an effect module of type T; a panel casts it to the module's state to bind its controls.
 */
public interface ModuleProcessor<T> {
}
