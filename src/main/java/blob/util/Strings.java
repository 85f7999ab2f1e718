package blob.util;

import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.UUID;
import java.util.function.Function;
import java.util.regex.Pattern;

/**
 * String helpers: padding and cutting to fixed widths, text from device byte fields, numbers in
 * names, file names, ids and formatting.
 */
public final class Strings {

    private Strings() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    /**
     * True when the string holds anything but white space.
     */
    public static boolean hasText(String s) {
        return s != null && !s.trim().isEmpty();
    }

    /**
     * True for an optional minus followed by at least one digit, and nothing else.
     */
    public static boolean isNumeric(String s) {
        if (s == null || s.isEmpty()) {
            return false;
        }
        int start = s.charAt(0) == '-' ? 1 : 0;
        if (start == s.length()) {
            return false;
        }
        for (int i = start; i < s.length(); i++) {
            if (!Character.isDigit(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * The number in the string, 0 when it is not a number.
     */
    public static int toInt(String s) {
        int value = tryParseInt(s);
        return value == Integer.MIN_VALUE ? 0 : value;
    }

    /**
     * The number in the string, {@link Integer#MIN_VALUE} when it is not a number.
     */
    public static int tryParseInt(String s) {
        if (s == null) {
            return Integer.MIN_VALUE;
        }
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return Integer.MIN_VALUE;
        }
    }

    public static String join(CharSequence separator, Iterable<?> items) {
        return join(separator, items, String::valueOf);
    }

    public static <T> String join(CharSequence separator, Iterable<T> items, Function<? super T, String> text) {
        StringBuilder out = new StringBuilder();
        Iterator<T> iterator = items.iterator();
        while (iterator.hasNext()) {
            out.append(text.apply(iterator.next()));
            if (iterator.hasNext()) {
                out.append(separator);
            }
        }
        return out.toString();
    }

    public static String repeat(char c, int count) {
        char[] chars = new char[Math.max(0, count)];
        Arrays.fill(chars, c);
        return new String(chars);
    }

    /**
     * Pads with spaces at the end to the length; a longer string is kept whole.
     */
    public static String pad(String s, int length) {
        return pad(s, length, ' ', true);
    }

    /**
     * Pads with the character, at the end or at the start, to the length; a longer string is kept
     * whole.
     */
    public static String pad(String s, int length, char padding, boolean atEnd) {
        if (s.length() >= length) {
            return s;
        }
        String fill = repeat(padding, length - s.length());
        return atEnd ? s + fill : fill + s;
    }

    /**
     * Cuts or pads with spaces at the end to exactly the length.
     */
    public static String fitToLength(String s, int length) {
        return fitToLength(s, length, ' ', true);
    }

    /**
     * Cuts or pads with the character, at the end or at the start, to exactly the length.
     */
    public static String fitToLength(String s, int length, char padding, boolean atEnd) {
        return pad(truncate(s, length), length, padding, atEnd);
    }

    public static String fit(String s, int length) {
        return fitToLength(s, length);
    }

    /**
     * The first characters up to the length; a shorter string is kept whole.
     */
    public static String truncate(String s, int length) {
        return s.length() > length ? s.substring(0, length) : s;
    }

    public static String shorten(String s, int length) {
        return truncate(s, length);
    }

    /**
     * The text before the first NUL character, without trailing white space.
     */
    public static String trimPadding(String s) {
        int end = s.indexOf('\0');
        if (end >= 0) {
            s = s.substring(0, end);
        }
        return s.stripTrailing();
    }

    /**
     * A device text field: UTF-8 up to the first zero byte, without trailing white space.
     */
    public static String fromBytes(byte[] bytes) {
        int end = 0;
        while (end < bytes.length && bytes[end] != 0) {
            end++;
        }
        return new String(bytes, 0, end, StandardCharsets.UTF_8).stripTrailing();
    }

    public static String decode(byte[] bytes) {
        return fromBytes(bytes);
    }

    /**
     * The text before the first NUL character, with control characters removed and trimmed.
     */
    public static String clean(String s) {
        String text = trimPadding(s);
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (!Character.isISOControl(c)) {
                out.append(c);
            }
        }
        return out.toString().trim();
    }

    public static String cleanText(String s) {
        return clean(s);
    }

    /**
     * The name as shown to the user: trimmed, empty for null.
     */
    public static String displayName(String name) {
        return name == null ? "" : name.trim();
    }

    public static String capitalize(String s) {
        if (s == null || s.isEmpty()) {
            return s;
        }
        return Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }

    /**
     * Replaces every match; {@code ^} and {@code $} match at each line.
     */
    public static String replaceAll(String regex, String replacement, String input) {
        return Pattern.compile(regex, Pattern.MULTILINE).matcher(input).replaceAll(replacement);
    }

    /**
     * Breaks the text into lines of at most the width, at spaces where there are any.
     */
    public static String wrap(String text, int width) {
        if (text == null) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        for (String line : text.split("\n", -1)) {
            if (out.length() > 0) {
                out.append('\n');
            }
            int start = 0;
            while (line.length() - start > width) {
                int end = line.lastIndexOf(' ', start + width);
                if (end <= start) {
                    end = start + width;
                    out.append(line, start, end).append('\n');
                    start = end;
                } else {
                    out.append(line, start, end).append('\n');
                    start = end + 1;
                }
            }
            out.append(line, start, line.length());
        }
        return out.toString();
    }

    /**
     * The numbers between the separators; a part that is not a number gives 0.
     */
    public static int[] splitInts(String s, char separator) {
        String[] parts = s.split(Pattern.quote(String.valueOf(separator)), -1);
        int[] values = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            values[i] = toInt(parts[i]);
        }
        return values;
    }

    public static int[] split(String s, char separator) {
        return splitInts(s, separator);
    }

    /**
     * The number the string ends with, -1 when it does not end with a digit.
     */
    public static int trailingNumber(String s) {
        int start = s.length();
        while (start > 0 && Character.isDigit(s.charAt(start - 1))) {
            start--;
        }
        return start == s.length() ? -1 : toInt(s.substring(start));
    }

    /**
     * The first number in the string, -1 when it holds none.
     */
    public static int parseIndex(String s) {
        int start = 0;
        while (start < s.length() && !Character.isDigit(s.charAt(start))) {
            start++;
        }
        int end = start;
        while (end < s.length() && Character.isDigit(s.charAt(end))) {
            end++;
        }
        return start == end ? -1 : toInt(s.substring(start, end));
    }

    /**
     * The index a file name of the form "NN.name.ext" starts with, -1 when it starts otherwise.
     */
    public static int indexFromName(String fileName) {
        int dot = fileName.indexOf('.');
        String head = dot < 0 ? fileName : fileName.substring(0, dot);
        return isNumeric(head) ? toInt(head) : -1;
    }

    public static int toKey(String fileName) {
        return indexFromName(fileName);
    }

    /**
     * The name with every character that is not safe in a file name replaced by '_'.
     */
    public static String sanitize(String name) {
        StringBuilder out = new StringBuilder(name.length());
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            out.append(Character.isLetterOrDigit(c) || c == ' ' || c == '-' || c == '_' || c == '.' ? c : '_');
        }
        return out.toString();
    }

    public static String toFileName(String name) {
        return sanitize(name);
    }

    public static String toHex(byte[] bytes) {
        StringBuilder out = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            out.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return out.toString();
    }

    /**
     * Each value in hex with two digits per byte, separated by spaces.
     */
    public static String formatHex(int[] values, int bytesPerValue) {
        StringBuilder out = new StringBuilder();
        for (int value : values) {
            if (out.length() > 0) {
                out.append(' ');
            }
            String hex = Long.toHexString(value & 0xFFFFFFFFL);
            out.append(pad(hex, bytesPerValue * 2, '0', false));
        }
        return out.toString();
    }

    public static String formatSize(long bytes) {
        return ValueFormat.formatFileSize(bytes);
    }

    public static DateFormat dateFormat() {
        return DateFormat.getDateInstance(DateFormat.MEDIUM);
    }

    public static String formatDate(long millis) {
        return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(new Date(millis));
    }

    public static String uuid() {
        return UUID.randomUUID().toString();
    }

    public static String randomUuid() {
        return uuid();
    }

    public static String newId() {
        return uuid();
    }
}
