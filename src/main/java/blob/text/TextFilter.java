package blob.text;

import blob.validation.TextValidator;

/**
 * Accepts text typed as a preset name when it holds no control characters.
 */
public final class TextFilter implements blob.input.TextFilter {
    private final TextValidator validator = new TextValidator();

    @Override
    public boolean onTextEntered(String proposed) {
        return validator.isValid(proposed);
    }
}
