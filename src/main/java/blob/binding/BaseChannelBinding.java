package blob.binding;

import blob.mixer20.ChannelStrip;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.param.ParamFactory;
import blob.style.ColorValue;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * A model whose value is the strip that a channel's control currently drives. Subclasses find the
 * strip; they listen to what decides it only while this model has listeners of its own, and any
 * change they hear makes the strip be found again and passed on.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class BaseChannelBinding extends ParamFactory<ChannelStrip> implements ChangeListener {
    /**
     * The strip found last, or null while nothing has asked for it since the last detach.
     */
    protected ChannelStrip cachedStrip;
    /**
     * The model of the index that picks among the choices of its scale; null where nothing does.
     */
    protected ValueModel<Integer> selector;

    /**
     * The kind of level a binding is made for.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {}

    /**
     * How a channel is assigned to its source.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Assignment {}

    public BaseChannelBinding() {
        super(null);
    }

    public abstract ChannelStrip getStrip();

    /**
     * The scale whose choices the selector picks among.
     */
    public ColorValue getSource() {
        return selector.getStyle();
    }

    /**
     * The index the selector currently picks.
     */
    public int getIndex() {
        return selector.getValue();
    }

    /**
     * Called when the first listener is added.
     */
    public void onAttach() {
    }

    /**
     * Called when the last listener is removed; the strip is found again on the next read.
     */
    public void onDetach() {
        cachedStrip = null;
    }

    @Override
    public ChannelStrip getValue() {
        return cachedStrip = getStrip();
    }

    @Override
    public void addListener(ChangeListener<ChannelStrip> listener) {
        boolean first = listeners.isEmpty();
        super.addListener(listener);
        if (first) {
            onAttach();
        }
    }

    @Override
    public void removeListener(ChangeListener<ChannelStrip> listener) {
        if (listeners.remove(listener) && listeners.isEmpty()) {
            onDetach();
        }
    }

    @Override
    public void dataChanged(Object value, Object source) {
        notifyUpdate(getValue(), source);
    }

    /**
     * A binding that drives no strip of its own: its strip is the shared default.
     */
    public static final class Empty extends BaseChannelBinding {
        @Override
        public ChannelStrip getStrip() {
            return ChannelStrip.DEFAULT;
        }
    }
}
