package blob.css;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Writes a style sheet as CSS text, the theme's rules before its own: each rule's comment, its block,
 * then one block per state.
 */
public final class CssWriter {

    public void write(CssStyles sheet, Writer out) throws IOException {
        final List<CssStyles.StyleRule> rules = new ArrayList<>(sheet.theme);
        rules.addAll(sheet.rules);
        for (CssStyles.StyleRule rule : rules) {
            if (rule.comment != null) {
                out.write("/* " + rule.comment + " */\n");
            }
            writeBlock(rule.getSelector(), rule.declaration, out);
            if (rule.declarations != null) {
                for (CssStyles.StyleDecl decl : rule.declarations) {
                    writeBlock(rule.getSelector() + (decl.state == null ? "" : decl.state), decl, out);
                }
            }
        }
        out.flush();
    }

    private static void writeBlock(String selector, CssStyles.StyleDecl decl, Writer out) throws IOException {
        out.write(selector + " {\n");
        for (Map.Entry<String, String> value : decl.values.entrySet()) {
            out.write("    " + value.getKey() + ": " + value.getValue() + ";\n");
        }
        out.write("}\n");
    }
}
