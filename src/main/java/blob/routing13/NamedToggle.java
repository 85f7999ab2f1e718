/*
 * Holds a boolean value model with a display label; the constructor's title argument becomes the
 * label.
 */
package blob.routing13;

import blob.model2.ValueModel;

@SuppressWarnings("CanBeFinal")
public final class NamedToggle {
    public ValueModel<Boolean> state;
    public String label;

    public NamedToggle(String title, ValueModel<Boolean> state) {
        this.state = state;
        this.label = title;
    }
}
