/*
 * Defines input checks: per-character acceptance given the current text, whole-text validity,
 * formatting and a description. isValidAll requires every character to pass, so empty text passes.
 */
package blob.validate;

public interface Validator {
    static boolean isValidAll(CharSequence s, Validator v) {
        for (int i = 0; i < s.length(); i++)
            if (!v.isValidChar(s, s.charAt(i)))
                return false;
        return true;
    }

    boolean isValidChar(CharSequence s, char c);

    boolean isValid(CharSequence s);

    String format(String s);

    String getDescription();
}
