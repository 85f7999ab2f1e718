package blob.ut;

import blob.channel.ChannelEntry;
import blob.channel.ChannelHost;
import blob.channel.StripBinding;
import blob.dw.Link;
import blob.model2.ValueModel;
import blob.style.ColorValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The settings of a channel: whether it is on and stereo, its link group, its links and the
 * value that selects its mode.
 */
public class ChannelSettings extends StripBinding {

    public boolean enabled = true;
    public boolean stereo;
    /**
     * Whether the channel's route follows its source on its own.
     */
    public boolean autoRoute;
    public ValueModel<Integer> linkGroup;
    /**
     * The channel's name setting: whether the name is fixed, so the user cannot change it.
     */
    public final Name name = new Name();
    public Link[] links = new Link[0];
    private ValueModel<Integer> valueModel;
    /**
     * The scales that the channel's level and pan start from.
     */
    public ColorValue levelDefault;
    public ColorValue panDefault;
    /**
     * The scales of the channel's equalizer: band frequency, gain and quality, and the mix.
     */
    public ColorValue freqRange;
    public ColorValue gainRange;
    public ColorValue qRange;
    public ColorValue mixRange;
    /**
     * The scale of a section's output level.
     */
    public ColorValue sectionRange;
    /**
     * The owner that the channel's sections report to.
     */
    public ChannelHost host;
    private final Map<String, ColorValue> defaults = new HashMap<>();
    private final List<ValueModel<?>> models = new ArrayList<>();

    private Provider provider;
    private Listener listener;

    public ChannelSettings() {
    }

    /**
     * Settings reported to the host, whose channel entries the provider gives.
     */
    public ChannelSettings(ChannelHost host, Provider provider) {
        this.host = host;
        this.provider = provider;
    }

    /**
     * Settings reported to the host, whose changes the listener is told of.
     */
    public ChannelSettings(ChannelHost host, Listener listener) {
        this.host = host;
        this.listener = listener;
    }

    /**
     * Sets a parameter of the entry: the host is told, then the listener.
     */
    public void setParam(ChannelEntry entry, int param, Object value) {
        if (host != null) {
            host.onParameterChange(entry, param, value);
        }
        if (listener != null) {
            listener.onSettingsChanged(this);
        }
    }

    /**
     * The owner of the channel's settings, null while the channel follows its own values.
     */
    public ChannelHost getOwner() {
        return host;
    }

    public ValueModel<Integer> getValueModel() {
        return valueModel;
    }

    public void setDefault(String name, ColorValue scale) {
        defaults.put(name, scale);
    }

    /**
     * The scale that the named value starts from, or null where there is none.
     */
    public ColorValue defaultFor(String name) {
        return defaults.get(name);
    }

    /**
     * Keeps a value of the channel with its settings.
     */
    public void register(ValueModel<?> model) {
        models.add(model);
    }

    /**
     * Gives the channel entries of the settings, where each starts and the level it starts at.
     */
    public interface Provider {
        int getEntryOffset(ChannelEntry entry, int position);

        float getDefaultLevel(int channel, int position);

        ChannelEntry[] getChannelEntries();
    }

    /**
     * Where the entry's frequency sits along the view's axis.
     */
    public float getParamValue(blob.gauge.ChannelRef ref, ChannelEntry entry, int param) {
        ValueModel<Float> frequency = entry.getFrequency();
        ColorValue scale = frequency.getStyle();
        return ref.getAxis().map(scale.toNormalized(scale.toPosition(frequency.getValue())));
    }

    /**
     * Draws the entry's band, a peak at its frequency, gain and width, into the points; whether the
     * band is on, as it is where it has no on switch.
     */
    public boolean renderCurve(blob.dsp.CurveRenderer dst, float[] response, ChannelEntry entry, int index, boolean linear) {
        dst.render(blob.gauge.ChannelMath.valueOf(entry.getFrequency(), 1000f), blob.gauge.ChannelMath.valueOf(entry.getGain(), 0f),
                blob.gauge.ChannelMath.valueOf(entry.getWidth(), 1f), response, 1D);
        ValueModel<Boolean> on = entry.getEnabled();
        return on == null || Boolean.TRUE.equals(on.getValue());
    }

    /**
     * Told when a parameter of the settings changed.
     */
    public interface Listener {
        default void onSettingsChanged(ChannelSettings settings) {
        }
    }

    /**
     * Whether a channel's name is fixed; a console whose channel names cannot be changed sets it.
     */
    public static final class Name {
        public boolean fixed;

        public boolean isFixed() {
            return fixed;
        }
    }
}
