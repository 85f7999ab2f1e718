/*
 * Checks IP address text two ways: isValidIpAddress tests a complete dotted quad, while isValid
 * scans text that may still be incomplete with a small state machine. isValidChar reuses isValid
 * on the current text, so each keystroke is judged by what has been typed so far.
 */
package blob.validate;

public final class IpPartialValidator implements Validator {
    public static boolean isValidIpAddress(String s) {
        // split drops trailing empty strings, so "1.2.3." yields three parts and is rejected.
        String[] split = s.split("\\.");
        if (split.length != 4)
            return false;

        for (String component : split) {
            try {
                int i = Integer.parseInt(component);
                if (i > 255)
                    return false;
            } catch (NumberFormatException ignored) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean isValidChar(CharSequence s, char c) {
        return isValid(s);
    }

    @Override
    public boolean isValid(CharSequence s) {
        int part = 0;
        int partsFound = 0;
        // state counts digits read in the current component, 0 to 3; a dot resets it and counts
        // one finished part.
        int state = 0;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (state) {
                case 0: //start of component
                    if (isDigit(c)) {
                        part = c - 48;
                        state++;
                    } else
                        return false;
                    break;
                case 1: //after first digit of component
                case 2: //after second digit of component
                    if (isDot(c)) {
                        state = 0;
                        partsFound++;
                    } else if (isDigit(c)) {
                        // Builds the component's value as digits arrive, so "256" fails on its
                        // third digit while "255" passes.
                        part = (part * 10) + (c - 48);
                        if (part > 255) return false;
                        state++;
                    } else
                        return false;
                    break;
                case 3: //after third digit of component
                    if (isDot(c)) {
                        state = 0;
                        partsFound++;
                    } else
                        return false;
                    break;
            }
        }
        return partsFound <= 3;
    }

    @Override
    public String format(String s) {
        return "";
    }

    @Override
    public String getDescription() {
        return "IP address";
    }

    private static boolean isDot(char c) {
        return c == '.';
    }

    private static boolean isDigit(char c) {
        return c >= '0' && c <= '9';
    }
}
