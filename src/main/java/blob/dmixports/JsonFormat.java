package blob.dmixports;

import blob.ac.WriterOptions;

/**
 * Compact JSON layout for messages sent to a console: no indent and no line breaks.
 */
public final class JsonFormat extends WriterOptions {
    public JsonFormat() {
        indent = "";
        newline = "";
    }
}
