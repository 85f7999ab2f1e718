package blob.parts;

import blob.validate.Validator;
import blob.validation.TextValidator;

/**
 * The checks that typed values of bus element parts go through.
 */
public final class Formats {
    /**
     * Names: text without control characters.
     */
    public static final Validator text = new TextValidator();

    private Formats() {
    }
}
