/*
 * Accepts text whose length equals one of the lengths given at construction; any character may be
 * typed, and format fits text to the first listed length through Strings.fitToLength.
 */
package blob.validate;

import blob.util.Strings;

import java.util.ArrayList;
import java.util.List;

public final class LengthSetValidator implements Validator {
    private final int[] allowedLengths;

    public LengthSetValidator(int... allowedLengths) {
        this.allowedLengths = allowedLengths;
    }

    @Override
    public boolean isValidChar(CharSequence s, char c) {
        return true;
    }

    @Override
    public boolean isValid(CharSequence s) {
        for (int length : allowedLengths)
            if (s.length() == length)
                return true;
        return false;
    }

    @Override
    public String format(String s) {
        // Needs at least one length; with none, allowedLengths[0] throws and isValid rejects
        // everything.
        return Strings.fitToLength(s, allowedLengths[0]);
    }

    @Override
    public String getDescription() {
        List<String> strings = new ArrayList<>(allowedLengths.length);
        for (int length : allowedLengths)
            strings.add(String.valueOf(length));
        return "Length must be " + Strings.join(" or ", strings);
    }
}
