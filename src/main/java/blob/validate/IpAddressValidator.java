/*
 * Accepts any character while typing and judges only the finished text, which must be four
 * dot-separated numbers as IpPartialValidator.isValidIpAddress checks.
 */
package blob.validate;

public final class IpAddressValidator implements Validator {
    @Override
    public boolean isValidChar(CharSequence s, char c) {
        return true;
    }

    @Override
    public boolean isValid(CharSequence s) {
        return IpPartialValidator.isValidIpAddress(s.toString());
    }

    @Override
    public String format(String s) {
        return "";
    }

    @Override
    public String getDescription() {
        return "IP address";
    }
}
