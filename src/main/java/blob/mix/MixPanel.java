package blob.mix;

import blob.button.Button;
import blob.effect.Effect;
import blob.knob.ArcKnob;
import blob.stage.ScreenManager;
import blob.widget.Widget;

/**
 * The common controls of a reverb's mix: a bypass button and the level, size, pre-delay and width
 * knobs, side by side.
 */
public final class MixPanel extends Effect {
    public final Button bypassButton;
    public final ArcKnob levelKnob;
    public final ArcKnob sizeKnob;
    public final ArcKnob preDelayKnob;
    public final ArcKnob widthKnob;

    public MixPanel(ScreenManager context) {
        super(context);
        bypassButton = new Button(context, "Bypass");
        levelKnob = new ArcKnob(context);
        sizeKnob = new ArcKnob(context);
        preDelayKnob = new ArcKnob(context);
        widthKnob = new ArcKnob(context);
        addChild(bypassButton);
        addChild(levelKnob);
        addChild(sizeKnob);
        addChild(preDelayKnob);
        addChild(widthKnob);
    }

    @Override
    public void onBoundsChanged() {
        float width = boundsWidth / children.size();
        for (int i = 0; i < children.size(); i++) {
            Widget child = children.get(i);
            child.layout(boundsX + i * width, boundsY, width, boundsHeight);
        }
    }
}
