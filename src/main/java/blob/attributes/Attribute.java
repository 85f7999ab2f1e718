package blob.attributes;

import blob.validate.Validator;

/**
 * A rule that a text value of a console follows, such as the characters a name may hold.
 */
public interface Attribute extends Validator {
}
