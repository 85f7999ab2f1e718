package blob.sink;

/**
 * The strip that a module panel's modules are bound into; it is passed on to the module views.
 */
public interface ModuleSink {
}
