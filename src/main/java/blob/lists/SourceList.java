package blob.lists;

import blob.effect.Effect;
import blob.effect.ParamControl;
import blob.source.SourceProvider;
import blob.stage.ScreenManager;
import blob.strips.TypedListener;
import blob.widget.Widget;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of the sources that a provider offers, one widget each, made by createSource and shown
 * one under the other.
 *
 * @param <T> type of the source widgets
 */
public abstract class SourceList<T extends Widget & TypedListener<ParamControl>> extends Effect {
    protected final SourceProvider provider;
    private final List<T> sources = new ArrayList<>();

    public SourceList(ScreenManager context, SourceProvider provider) {
        super(context);
        this.provider = provider;
    }

    /**
     * Makes the widget of one source.
     */
    public abstract T createSource();

    /**
     * Makes the widgets again, one for each source the provider offers now.
     */
    public void refresh() {
        for (T source : sources) {
            removeChild(source);
        }
        sources.clear();
        int count = provider.getSources().size();
        for (int i = 0; i < count; i++) {
            T source = createSource();
            sources.add(source);
            addChild(source);
        }
        if (boundsWidth > 0) onBoundsChanged();
    }

    public final List<T> getSources() {
        return sources;
    }

    @Override
    public void onBoundsChanged() {
        if (sources.isEmpty()) return;
        float height = boundsHeight / sources.size();
        for (int i = 0; i < sources.size(); i++) {
            sources.get(i).layout(boundsX, boundsY + i * height, boundsWidth, height);
        }
    }
}
