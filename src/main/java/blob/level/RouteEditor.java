package blob.level;

import blob.act.TextLabel;
import blob.render.SpriteRenderer;
import blob.stage.ScreenManager;
import blob.util.ValueFormat;

/**
 * The value of a level editor's reading as text, one decimal with its sign.
 */
public class RouteEditor extends TextLabel {
    private final LevelEditor levelEditor;

    public RouteEditor(ScreenManager context, LevelEditor levelEditor) {
        super(context, "");
        this.levelEditor = levelEditor;
    }

    @Override
    public void draw(SpriteRenderer renderer, float parentAlpha) {
        if (levelEditor.getBound() != null) {
            setText(ValueFormat.formatFixed(levelEditor.getBound().getValue(), 1, true));
        }
        super.draw(renderer, parentAlpha);
    }
}
