package blob.text;

import blob.attributes.Attribute;
import blob.validation.TextValidator;

/**
 * The rules that the console's text values follow.
 */
public final class TextAttributes {
    /**
     * The rule of a name that starts out as the console's default: any text without control
     * characters.
     */
    public static final Attribute defaultName = new NameAttribute();

    private TextAttributes() {
    }

    private static final class NameAttribute extends TextValidator implements Attribute {
    }
}
