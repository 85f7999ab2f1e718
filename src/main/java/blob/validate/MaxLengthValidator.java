/*
 * Limits text to maxLength characters; isValidChar judges the current text rather than the new
 * character, and format fits it through Strings.fitToLength.
 */
package blob.validate;

import blob.util.Strings;

public final class MaxLengthValidator implements Validator {
    public final int maxLength;

    public MaxLengthValidator(int maxLength) {
        this.maxLength = maxLength;
    }

    @Override
    public boolean isValidChar(CharSequence s, char c) {
        return isValid(s);
    }

    @Override
    public boolean isValid(CharSequence s) {
        // Text of exactly maxLength characters still passes.
        return s.length() <= maxLength;
    }

    @Override
    public String format(String s) {
        return Strings.fitToLength(s, maxLength);
    }

    @Override
    public String getDescription() {
        return "Max length " + maxLength;
    }
}
