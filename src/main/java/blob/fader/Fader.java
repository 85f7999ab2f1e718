package blob.fader;

import blob.act.TextLabel;
import blob.slider.SliderBase;
import blob.stage.ScreenManager;

/**
 * A fader: a slider over a bound value with a caption below it and, if given, a meter on its
 * right.
 */
public class Fader extends SliderBase {
    public final TextLabel caption;
    public final Meter meter;

    public Fader(ScreenManager context) {
        this(context, null, 0, "");
    }

    public Fader(ScreenManager context, Meter meter, int fontSize) {
        this(context, meter, fontSize, "");
    }

    public Fader(ScreenManager context, int fontSize, String title) {
        this(context, null, fontSize, title);
    }

    /**
     * A font size of 0 keeps the caption's own size.
     */
    private Fader(ScreenManager context, Meter meter, int fontSize, String title) {
        super(context);
        this.meter = meter;
        caption = new TextLabel(context, title);
        if (fontSize > 0) {
            caption.setFontSize(fontSize);
        }
        addChild(caption);
        if (meter != null) {
            addChild(meter);
        }
    }

    /**
     * The caption lies along the bottom, the meter along the right edge, a fifth of the width.
     */
    @Override
    public void onBoundsChanged() {
        super.onBoundsChanged();
        caption.layout(boundsX, boundsY, boundsWidth, boundsHeight * 0.25f);
        if (meter != null) {
            meter.layout(boundsX + boundsWidth * 0.8f, boundsY, boundsWidth * 0.2f, boundsHeight);
        }
    }
}
