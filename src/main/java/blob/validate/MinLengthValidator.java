/*
 * Requires at least eight characters, fixed by the only constructor; every character may be typed,
 * and format pads short text with spaces.
 */
package blob.validate;

import blob.util.Strings;

public final class MinLengthValidator implements Validator {
    public final int minLength;

    public MinLengthValidator() {
        this.minLength = 8;
    }

    @Override
    public boolean isValidChar(CharSequence s, char c) {
        return true;
    }

    @Override
    public boolean isValid(CharSequence s) {
        return s.length() >= minLength;
    }

    @Override
    public String format(String s) {
        // Zero or negative overshoot means the text is long enough and is returned unchanged.
        int overshoot = minLength - s.length();
        if (overshoot > 0)
            return Strings.pad(s, minLength, ' ', true);
        return s;
    }

    @Override
    public String getDescription() {
        return "Min length " + minLength;
    }
}
