package blob.nodes;

import blob.async.Promise;
import blob.core.BaseAction;
import blob.geometry.PointF;
import blob.model2.ValueModel;
import blob.param.ParamFactory;
import blob.render.SpriteRenderer;
import blob.stage.ScreenManager;
import blob.widget.Widget;

/**
 * The widget of a layout node: it wraps the view that the node built and feeds it from the node's
 * primary action, the content, which is null while nothing is assigned.
 */
public class LayoutWidget<T extends Widget, C extends BaseNode> extends Widget {
    protected final T view;
    protected final C host;
    protected BaseAction content;
    protected final ValueModel<String> titleProperty;
    private boolean shown = true;
    private boolean ready = true;
    private boolean loaded;

    public LayoutWidget(ScreenManager screen, C host, T view) {
        super(screen);
        this.host = host;
        this.view = view;
        this.titleProperty = ParamFactory.create(host.getTitle());
    }

    /**
     * Takes the node's primary action as content.
     */
    public Promise<Void> load() {
        content = host.getPrimaryAction();
        titleProperty.update(host.getTitle(), this);
        return Promise.resolved(null);
    }

    /**
     * Loads, then shows the view when isShown allows it and refreshes it from its content.
     */
    public final Promise<Void> loadAndShow() {
        return load().then(v -> invalidate());
    }

    public boolean isShown() {
        return shown;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
        view.setVisible(shown);
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void onBuilt() {
    }

    public void onEvent(Object source, int index, boolean force) {
        invalidate();
    }

    public void onToggle(boolean force) {
        invalidate();
    }

    public void onUnbind() {
        content = null;
    }

    /**
     * Takes the label again and lays the view out anew.
     */
    public Promise<Void> refresh() {
        titleProperty.update(host.getTitle(), this);
        requestLayout();
        return Promise.resolved(null);
    }

    public void invalidate() {
        setShown(isShown());
        refresh();
    }

    /**
     * The first layout, when the widget is placed in its canvas, also loads it.
     */
    @Override
    public void layout(float x, float y, float width, float height) {
        super.layout(x, y, width, height);
        view.layout(x, y, width, height);
        if (!loaded) {
            loaded = true;
            loadAndShow();
        }
    }

    /**
     * The size the layout set on the widget; on an axis where it set none, the view's own.
     */
    @Override
    public PointF getSize() {
        final PointF size = view.getSize();
        return new PointF(position.x == -1f ? size.x : position.x, position.y == -1f ? size.y : position.y);
    }

    /**
     * Hands the index that the layout gives on to the view.
     */
    @Override
    public void onIndexChanged2(int index) {
        view.onIndexChanged2(index);
    }

    /**
     * Hands the touches on to the view while it is shown.
     */
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return shown && view.touchDown(screenX, screenY, pointer, button);
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return view.touchDragged(screenX, screenY, pointer);
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return view.touchUp(screenX, screenY, pointer, button);
    }

    @Override
    public void draw(SpriteRenderer renderer, float parentAlpha) {
        if (shown) {
            view.draw(renderer, parentAlpha);
        }
    }

    @Override
    public void dispose() {
        view.dispose();
        super.dispose();
    }
}
