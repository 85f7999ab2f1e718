package blob.text;

import blob.param.ParamFactory;

/**
 * A text kept as a value model, for a strip that shows a name of its own instead of a channel's.
 */
public class TextValue extends ParamFactory<String> {
    public TextValue(String text) {
        super(text);
    }
}
