/*
 * Accepts text made only of digits and '-' characters, checking each one through
 * Validator.isValidAll; format returns the text unchanged.
 */
package blob.validate;

public final class SignedIntValidator implements Validator {
    @Override
    public boolean isValidChar(CharSequence s, char c) {
        return (c >= '0' && c <= '9') || c == '-';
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
        return "Signed int";
    }
}
