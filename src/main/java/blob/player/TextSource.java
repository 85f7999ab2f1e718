/*
 * Supplies text two ways. TextValue holds its own string in a field annotated with the label n.
 * BoundText reads its string from a value model.
 */
package blob.player;

import blob.serial.Label;
import blob.model2.ValueModel;

public interface TextSource {
    String text();

    final class TextValue implements TextSource {
        @Label(name = "n")
        public String text;

        public TextValue() {
        }

        public TextValue(String text) {
            this.text = text;
        }

        @Override
        public final String text() {
            return this.text;
        }
    }

    final class BoundText<T extends ValueModel<String>> implements TextSource {
        public final T source;

        public BoundText(T source) {
            this.source = source;
        }

        @Override
        public final String text() {
            // Reads the model on every call and keeps no copy, so the text follows the model's
            // latest value.
            return this.source.getValue();
        }
    }
}
