package blob.context;

/**
 * What a source is asked about when its solo state is read.
 */
public interface SourceContext {
}
