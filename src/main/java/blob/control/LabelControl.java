/*
 * A derived view that turns a channel index from the strip model's index model into a display
 * name. The name is recomputed and cached in label when the index changes or when the stereo link
 * flag of the shown channel changes. A channel with its link on shows both names of its pair. At
 * most one link-flag subscription is held, and detach drops it.
 */
package blob.control;

import blob.binding.DerivedBinding;
import blob.channel.Channel;
import blob.device.Device;
import blob.mixer.ModelConfig;
import blob.mixer.ModelProvider;
import blob.mixer.StripModel;
import blob.mixer20.ChannelController;
import blob.util.Pair;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;

public final class LabelControl extends DerivedBinding {
    private final ChannelController<?> channel;
    private final ModelProvider provider;
    private final Listener listener;

    private String label;
    private ValueModel<Boolean> muteBinding;

    public LabelControl(ChannelController channel, StripModel provider) {
        super(provider.getIndexModel());
        this.listener = new Listener();
        this.channel = channel;
        this.provider = provider;
    }

    @Override
    public final void detach() {
        super.detach();
        if (this.muteBinding != null) {
            this.muteBinding.removeListener(this.listener);
        }
    }

    /**
     * Recomputes the label before notifying through the base dataChanged, so listeners reading
     * getValue get the new name.
     */
    public final void setLabel(Integer n, Object object) {
        this.label = this.labelFor(n);
        super.dataChanged(n, object);
    }

    private String labelFor(int n) {
        ModelConfig config = this.provider.getConfig();
        // The fixed mix label needs both the provider's active model and its config to be
        // inactive; if either is active the channel lookup runs.
        if (!this.provider.getActiveModel().getValue() && !config.isActive()) {
            return "LR Mix";
        }
        Device device;
        if ((device = this.channel.getChannelById(n)) == null) {
            return "N/A";
        }
        if (device.isChannel()) {
            Channel strip = (Channel) device;
            ValueModel<Boolean> linkModel = null;
            if (strip.stereoLink != null) {
                linkModel = strip.stereoLink.enabled;
            }
            // Moves the listener only when the link flag differs from the one watched, so looking
            // up the same channel again adds no duplicate listener.
            if (linkModel != this.muteBinding) {
                if (this.muteBinding != null) {
                    this.muteBinding.removeListener(this.listener);
                }
                if (linkModel != null) {
                    linkModel.addListener(this.listener);
                }
                this.muteBinding = linkModel;
            }
            // A linked channel with a pair shows the two members joined by " / "; without a pair
            // it falls back to the device name.
            if (linkModel != null && (boolean) linkModel.getValue()) {
                Pair pair;
                if ((pair = strip.stereoLink.getPair()) != null) {
                    return pair.first.toString() + " / " + pair.second.toString();
                }
            }
        }
        return device.getName();
    }

    @Override
    public final Object getValue() {
        LabelControl control = this;
        // Until an index change has been seen, label is null and the name is computed from the
        // index model on every read, without caching.
        if (control.label == null) {
            return control.labelFor(((Integer) control.source.getValue()).intValue());
        }
        return control.label;
    }

    @Override
    public final void dataChanged(Object value, Object source) {
        this.setLabel((Integer) value, source);
    }

    @Override
    public final void update(Object object, Object object2) {
        String s = (String) object;
    }

    /**
     * The label is read-only: the value given is not kept, and the listeners are told the label
     * shown now.
     */
    public final void setValue(Object value) {
        this.update(value, null);
        this.notifyUpdate(this.getValue(), null);
    }

    /**
     * Reruns setLabel with the current index when the watched link flag changes, so listeners see
     * the new name.
     */
    final class Listener implements ChangeListener {
        @Override
        public final void dataChanged(Object value, Object changeSource) {
            Boolean bl = (Boolean) value;
            LabelControl.this.setLabel((Integer) LabelControl.this.source.getValue(), changeSource);
        }
    }

}
