package blob.ac;

/**
 * How a JSON writer lays out its text: the indent of each nesting level and the line break after
 * each entry. These defaults give one entry a line, indented by two spaces.
 */
public class WriterOptions {
    public String indent = "  ";
    public String newline = "\n";
}
