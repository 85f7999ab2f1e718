package blob.section;

import java.util.ArrayList;
import java.util.List;

/**
 * Thrown when restoring a section failed; carries the errors and the warnings collected until then.
 */
public class RestoreException extends Exception {
    public final List<String> errors;
    public final List<String> warnings;

    public RestoreException(List<String> errors, List<String> warnings) {
        super(String.join("\n", errors));
        this.errors = new ArrayList<>(errors);
        this.warnings = new ArrayList<>(warnings);
    }
}
