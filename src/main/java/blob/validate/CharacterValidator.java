package blob.validate;

/**
 * Accepts only letters and digits.
 */
public final class CharacterValidator implements Validator {

    @Override
    public boolean isValidChar(CharSequence s, char c) {
        return Character.isLetterOrDigit(c);
    }

    @Override
    public boolean isValid(CharSequence s) {
        return Validator.isValidAll(s, this);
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
        return "Letters and digits";
    }
}
