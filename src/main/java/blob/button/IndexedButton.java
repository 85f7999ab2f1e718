package blob.button;

import blob.stage.ScreenManager;

/**
 * A button that passes its own index to the target when clicked.
 */
public class IndexedButton extends Button {
    public IndexedButton(ScreenManager context, String text, int index) {
        super(context, text);
        this.index = index;
    }

    public IndexedButton(ScreenManager context, String text, String styleClass) {
        super(context, text, styleClass);
    }
}
