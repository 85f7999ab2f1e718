package blob.imagebutton;

import blob.act.TextLabel;
import blob.button.Button;
import blob.stage.ScreenManager;
import blob.widget.Label;

/**
 * A button that shows an image from the glyph atlas above its text, framed by the button's
 * background unless told otherwise. A toggle button stays checked after a click; code is the value
 * that the button stands for.
 */
public class ImageButton extends Button {
    public final Label imageView;
    public final TextLabel labelView;
    public boolean toggle;
    public Object code;

    public ImageButton(ScreenManager context, String image, String text) {
        super(context, "");
        imageView = new Label(context, image);
        labelView = label;
        labelView.setText(text);
        addChild(imageView);
    }

    public ImageButton(ScreenManager context, String image, int index) {
        this(context, image, image);
        this.index = index;
    }

    public void setFramed(boolean framed) {
        background.setVisible(framed);
    }
}
