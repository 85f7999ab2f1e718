package blob.level;

import blob.bound.Parameter;
import blob.mixer20.ChannelController;
import blob.render.SpriteRenderer;
import blob.stage.ScreenManager;

/**
 * The level of one channel as a bar, read from the channel's level reading while it is bound.
 */
public class LevelEditor extends LevelBar {
    public final ChannelController<?> controller;
    private Parameter level;

    public LevelEditor(ScreenManager context, ChannelController<?> controller) {
        super(context);
        this.controller = controller;
    }

    public void bind(Parameter level) {
        this.level = level;
    }

    public final Parameter getBound() {
        return level;
    }

    @Override
    public void draw(SpriteRenderer renderer, float parentAlpha) {
        if (level != null) {
            setLevel(level.getValue());
        }
        super.draw(renderer, parentAlpha);
    }
}
