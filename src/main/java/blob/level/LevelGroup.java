package blob.level;

import blob.act.TextLabel;
import blob.effect.Effect;
import blob.slider.Slider;
import blob.stage.ScreenManager;
import blob.tree4.ParameterNode;

/**
 * The level of the selected output: a title and a slider over the level node's value.
 */
public class LevelGroup extends Effect {
    private final TextLabel title;
    private final Slider slider;

    public LevelGroup(ScreenManager context) {
        super(context);
        title = new TextLabel(context, "Level");
        slider = new Slider(context);
        addChild(title);
        addChild(slider);
    }

    public void setNode(ParameterNode level) {
        slider.bindSource(level.getValueProperty());
    }

    @Override
    public void onBoundsChanged() {
        float titleHeight = boundsHeight / 4f;
        title.layout(boundsX, boundsY + boundsHeight - titleHeight, boundsWidth, titleHeight);
        slider.layout(boundsX, boundsY, boundsWidth, boundsHeight - titleHeight);
    }
}
