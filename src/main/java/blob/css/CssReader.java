package blob.css;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Reads CSS text as {@link CssWriter} writes it into a style sheet: a block whose selector ends in
 * a state, such as "a b:hover", goes to the states of the rule for "a b". With keepComments, the
 * last comment before a rule becomes its comment.
 */
public final class CssReader {
    public CssStyles result;
    public boolean keepComments;

    public CssStyles parse(InputStream in) throws IOException {
        return parse(new InputStreamReader(in, StandardCharsets.UTF_8));
    }

    public CssStyles parse(Reader in) throws IOException {
        if (result == null) result = new CssStyles();
        String text = readAll(in);
        String comment = null;
        int pos = 0;
        while (pos < text.length()) {
            int open = text.indexOf('{', pos);
            int commentStart = text.indexOf("/*", pos);
            if (commentStart >= 0 && (open < 0 || commentStart < open)) {
                int commentEnd = text.indexOf("*/", commentStart + 2);
                if (commentEnd < 0) break;
                if (keepComments) comment = text.substring(commentStart + 2, commentEnd).trim();
                pos = commentEnd + 2;
                continue;
            }
            if (open < 0) break;
            int close = text.indexOf('}', open + 1);
            if (close < 0) close = text.length();
            String header = text.substring(pos, open).trim();
            CssStyles.StyleDecl decl;
            try {
                decl = parseDecl(text.substring(open + 1, close));
            } catch (NumberFormatException e) {
                throw new IOException("Bad number at " + open + ": " + e.getMessage());
            }
            pos = close + 1;
            if (header.isEmpty()) continue;
            int colon = header.indexOf(':');
            if (colon >= 0) {
                String selector = header.substring(0, colon).trim();
                decl.state = header.substring(colon);
                CssStyles.StyleRule rule = result.findRule(selector);
                if (rule == null) {
                    rule = new CssStyles.StyleRule(selector.split("\\s+"));
                    result.rules.add(rule);
                }
                if (rule.declarations == null) rule.declarations = new ArrayList<>();
                rule.declarations.add(decl);
            } else {
                CssStyles.StyleRule rule = new CssStyles.StyleRule(header.split("\\s+"));
                rule.declaration = decl;
                rule.comment = comment;
                result.rules.add(rule);
            }
            comment = null;
        }
        return result;
    }

    private static CssStyles.StyleDecl parseDecl(String body) {
        CssStyles.StyleDecl decl = new CssStyles.StyleDecl();
        for (String entry : body.split(";")) {
            int colon = entry.indexOf(':');
            if (colon < 0) continue;
            String name = entry.substring(0, colon).trim();
            if (!name.isEmpty()) decl.set(name, entry.substring(colon + 1).trim());
        }
        return decl;
    }

    private static String readAll(Reader in) throws IOException {
        StringBuilder text = new StringBuilder();
        char[] buffer = new char[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            text.append(buffer, 0, n);
        }
        return text.toString();
    }
}
