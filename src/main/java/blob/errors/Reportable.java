package blob.errors;

/**
 * Marks an exception whose message is worth sending with an error report.
 */
public interface Reportable {
}
