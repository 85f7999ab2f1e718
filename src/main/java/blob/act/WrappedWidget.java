/*
 * Stacks a title label above a content widget in a list layout. The public constructor delegates
 * to the private one so the label is created and added before the content. The content's width is
 * doubled once, from its size at construction.
 */
package blob.act;

import blob.layout6.ListLayout;
import blob.layout6.SpacedLayout;
import blob.scene2.LayoutNode;
import blob.effect.Effect;
import blob.stage.ScreenManager;
import blob.widget.Widget;

/**
 * A panel with a title label followed by a widget whose width is doubled.
 */
public final class WrappedWidget<T extends Widget> extends Effect {
    private final TextLabel label;
    public T content;

    public WrappedWidget(final ScreenManager context, final String title, final T content) {
        this(context, title);

        this.content = content;
        // Doubles the current width; for example, 120 becomes 240. Later size changes to the
        // content are not doubled again.
        content.setWidth(content.getSize().x * 2);
        addChild(content);
    }
    private WrappedWidget(final ScreenManager context, final String title) {
        super(context);
        label = new TextLabel(context, title);
        addChild(label);
    }
    @Override
    public final LayoutNode buildLayout() {
        // The label is added first, so the title always precedes the content.
        final SpacedLayout layer = new ListLayout(0, 0f);
        layer.addChild(label);
        layer.addChild(content);
        return layer.getLayout();
    }
}
