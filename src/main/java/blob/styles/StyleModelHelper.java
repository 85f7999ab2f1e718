package blob.styles;

import blob.util.Pair;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Applies a style model's patterns to its entries.
 */
public final class StyleModelHelper {

    private StyleModelHelper() {
    }

    /**
     * Hands every entry whose whole selector a pattern matches to that pattern's handler.
     */
    public static void process(StyleModel model) {
        for (StyleEntry entry : model.entries) {
            for (Pair<Pattern, StyleModel.EntryHandler> pattern : model.patterns) {
                Matcher match = pattern.first.matcher(entry.selector);
                if (match.matches()) pattern.second.apply(entry, match);
            }
        }
    }

    /**
     * Lists the entry under the text of the given group of the match.
     */
    public static void process(StyleEntry target, Matcher match, int group) {
        String name = match.group(group);
        if (name != null && !name.isEmpty()) target.name = name;
    }
}
