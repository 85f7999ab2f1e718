package blob.validate;

/**
 * Accepts a name: not empty, and without control characters or path separators.
 */
public final class NameField implements Validator {

    @Override
    public boolean isValidChar(CharSequence s, char c) {
        return !Character.isISOControl(c) && c != '/' && c != '\\';
    }

    @Override
    public boolean isValid(CharSequence s) {
        return s.length() > 0 && Validator.isValidAll(s, this);
    }

    @Override
    public String format(String s) {
        StringBuilder out = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (isValidChar(s, c))
                out.append(c);
        }
        return out.toString();
    }

    @Override
    public String getDescription() {
        return "Name";
    }
}
