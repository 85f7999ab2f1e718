package blob.text;

import blob.validation.TextValidator;

/**
 * Accepts text without control characters, up to a maximum length.
 */
public final class LengthValidator extends TextValidator {
    public final int maxLength;

    public LengthValidator(int maxLength) {
        this.maxLength = maxLength;
    }

    @Override
    public boolean isValid(CharSequence s) {
        return s.length() <= maxLength && super.isValid(s);
    }

    /**
     * Drops the characters that are not accepted, then cuts the rest to the maximum length.
     */
    @Override
    public String format(String s) {
        String text = super.format(s);
        return text.length() > maxLength ? text.substring(0, maxLength) : text;
    }
}
