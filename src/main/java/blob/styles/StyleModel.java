package blob.styles;

import blob.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The style classes of the theme editor, and the patterns that rename the entries whose selector
 * they match.
 */
public final class StyleModel {
    /**
     * Marks a comment whose help text also describes the rules that follow it without a comment.
     */
    public static final String MARKER = "@all";

    public final List<StyleEntry> entries = new ArrayList<>();
    final List<Pair<Pattern, EntryHandler>> patterns = new ArrayList<>();

    public void addPattern(String regex, EntryHandler handler) {
        patterns.add(new Pair<>(Pattern.compile(regex), handler));
    }

    /**
     * Splits a rule's comment into the name it is listed under, its first line, and the help text,
     * the rest; a rule with no comment is listed under its selector.
     */
    public static Pair<String, String> splitComment(String comment, String selector) {
        if (comment == null || comment.trim().isEmpty()) return new Pair<>(selector, "");
        String text = comment.trim();
        int end = text.indexOf('\n');
        if (end < 0) return new Pair<>(text, "");
        return new Pair<>(text.substring(0, end).trim(), text.substring(end + 1).trim());
    }

    /**
     * Told of each entry whose selector a pattern matches, with the match.
     */
    public interface EntryHandler {
        void apply(StyleEntry target, Matcher match);
    }
}
