package blob.buttons;

import blob.button.Button;
import blob.clrouting.Attachable;
import blob.stage.ScreenManager;
import blob.widget.Widget;

/**
 * A button that shows a widget of its own in place of a text; a click passes the button's index to
 * its click listener.
 */
public class ContentButton<T extends Widget> extends Button {
    public final T content;
    public Attachable clickListener;

    public ContentButton(ScreenManager context, T content, int index) {
        super(context, "");
        this.content = content;
        this.index = index;
        addChild(content);
    }

    @Override
    public void onClick(int index) {
        super.onClick(index);
        if (clickListener != null) clickListener.onClick(index);
    }
}
