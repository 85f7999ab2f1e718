package blob.aef;

import blob.model2.ValueModel;

/**
 * Text values of the app that are sent to a console as they change.
 */
public final class TextModel
{
    private TextModel()
    {
    }

    /**
     * A text value that can be bound to a console path.
     */
    public interface Source extends ValueModel<String>
    {
    }
}
