package blob.routing11;

import blob.mixer20.ChannelStrip;
import blob.nj.MixerRouting;
import blob.handler2.HandlerRegistry;
import blob.tree4.TypedKey;
import blob.model2.ValueModel;

/**
 * A remote preamp input (local, AES or StageConnect): its gain and phantom power, and the routable
 * input channel that stands for it in the source tree.
 */
public final class BusChannel extends ChannelStrip {
    public static final TypedKey<Integer> remoteKey = TypedKey.intKey("remote");
    public static final TypedKey<String> remoteNameKey = TypedKey.stringKey("remoteName");

    public final InputChannel input;
    public final ValueModel<Float> nameBinding;
    public final ValueModel<Boolean> powerBinding;

    public BusChannel(MixerRouting mixer, String ioTag, String label, int index) {
        HandlerRegistry registry = mixer.getRenderContext();
        String key = new StringBuilder().append("io.in.").append(ioTag).append(".").append(index + 1).toString();
        ValueModel<Float> gainModel = mixer.bindingFactory.bind(key + ".g", 0.0f);
        registry.onRemoved(gainModel);
        setGain(gainModel);
        nameBinding = gainModel;
        ValueModel<Boolean> phantomModel = mixer.bindingFactory.bind(key + ".vph", false);
        registry.onRemoved(phantomModel);
        setPhantom(phantomModel);
        powerBinding = phantomModel;
        input = new InputChannel(mixer, ioTag, label, index, this, true, true);
    }
}
