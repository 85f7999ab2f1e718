package blob.names;

import blob.validate.MaxLengthValidator;
import blob.validate.Validator;
import blob.validation.TextValidator;

/**
 * The checks a name typed by the user goes through: no control characters, at most 30 of them.
 */
public final class NameValidators {
    private NameValidators() {
    }

    public static Validator[] defaults() {
        return new Validator[]{new TextValidator(), new MaxLengthValidator(30)};
    }
}
