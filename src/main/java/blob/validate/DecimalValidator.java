/*
 * Accepts characters of a decimal number one at a time, counting separators and extra allowed
 * characters already in the text to cap how many may appear.
 */
package blob.validate;

public final class DecimalValidator implements Validator {
    final char[] allowedChars;

    public DecimalValidator() {
        allowedChars = new char[0];
    }

    public DecimalValidator(char[] allowedChars) {
        this.allowedChars = allowedChars;
    }

    @Override
    public boolean isValidChar(CharSequence s, char c) {
        if (c >= '0' && c <= '9')
            return true;

        // '.' and ',' share one counter; characters listed in allowedChars share another.
        int dots = 0;
        int allowedChars = 0;
        for (int i = 0; i < s.length(); i++) {
            char k = s.charAt(i);
            if (k == '.' || k == ',')
                dots++;
            else if (containsChar(k))
                allowedChars++;
        }

        // An allowed character or a separator passes while fewer than two of its kind are already
        // in the text.
        if (containsChar(c))
            return allowedChars < 2;
        if (c == '.' || c == ',')
            return dots < 2;
        // '+' or '-' passes only when the text is exactly one character long; anything else is
        // rejected.
        if (s.length() != 1 || (c != '+' && c != '-'))
            return false;
        return true;
    }

    @Override
    public boolean isValid(CharSequence s) {
        return Validator.isValidAll(s, this);
    }

    @Override
    public String format(String s) {
        return s;
    }

    @Override
    public String getDescription() {
        return "Decimal number";
    }

    private boolean containsChar(char c) {
        for (int i = 0; i < allowedChars.length; i++)
            if (allowedChars[i] == c)
                return true;
        return false;
    }
}
