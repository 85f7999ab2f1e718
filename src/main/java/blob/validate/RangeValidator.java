/*
 * Accepts only digit characters while typing and checks the whole text as an int within min..max
 * inclusive.
 */
package blob.validate;

public final class RangeValidator implements Validator {
    private final int min;
    private final int max;

    public RangeValidator(int min, int max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public boolean isValidChar(CharSequence s, char c) {
        return c >= '0' && c <= '9';
    }

    @Override
    public boolean isValid(CharSequence s) {
        try {
            // Empty, oversized or unparsable text counts as invalid instead of throwing; with min
            // 1 and max 10, "0" fails and "10" passes.
            int i = Integer.parseInt(s.toString());
            return i >= min && i <= max;
        } catch (NumberFormatException ignored) {
            return false;
        }
    }

    @Override
    public String format(String s) {
        return s;
    }

    @Override
    public String getDescription() {
        return "Number " + min + "-" + max;
    }
}
