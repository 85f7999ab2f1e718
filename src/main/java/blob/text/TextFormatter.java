package blob.text;

import blob.ac.WriterOptions;

/**
 * Compact JSON layout, as sent on the wire: no indents and no line breaks.
 */
public final class TextFormatter extends WriterOptions {
    public TextFormatter() {
        indent = "";
        newline = "";
    }
}
