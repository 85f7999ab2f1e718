package blob.validation;

import blob.validate.Validator;

/**
 * Accepts text without control characters.
 */
public class TextValidator implements Validator {

    @Override
    public boolean isValidChar(CharSequence s, char c) {
        return !Character.isISOControl(c);
    }

    @Override
    public boolean isValid(CharSequence s) {
        return Validator.isValidAll(s, this);
    }

    /**
     * Drops the characters that are not accepted.
     */
    @Override
    public String format(String s) {
        StringBuilder out = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (isValidChar(s, c)) {
                out.append(c);
            }
        }
        return out.toString();
    }

    @Override
    public String getDescription() {
        return "Text";
    }
}
