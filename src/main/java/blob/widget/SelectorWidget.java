package blob.widget;

import blob.model2.ValueModel;
import blob.render.SpriteRenderer;

/**
 * A source selector as a strip's input section lists it: the choice it selects and its title. It
 * is not placed on a screen, so it draws nothing.
 */
public class SelectorWidget extends Widget {
    public final ValueModel<Integer> value;
    public final String title;

    public SelectorWidget(ValueModel<Integer> value, String title) {
        super(null);
        this.value = value;
        this.title = title;
    }

    @Override
    public void draw(SpriteRenderer renderer, float parentAlpha) {
    }
}
