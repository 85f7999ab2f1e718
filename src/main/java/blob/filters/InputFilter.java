package blob.filters;

import blob.validate.Validator;

/**
 * A check of the text typed into a field, applied as it is typed.
 */
public interface InputFilter extends Validator {
}
