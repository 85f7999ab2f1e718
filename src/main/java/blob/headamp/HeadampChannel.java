/*
 * Builds a channel strip for one headamp input. It has a gain model that starts at 0.0 with the
 * host's default color and a boolean phantom model, both under /headamp/ plus the index formatted
 * by ValueFormat.threeDigits, and it passes each model to registry.onRemoved.
 */
package blob.headamp;

import blob.mixer20.ChannelStrip;
import blob.engine.EngineHost;
import blob.util.ValueFormat;
import blob.handler2.HandlerRegistry;
import blob.model2.ValueModel;

public final class HeadampChannel extends ChannelStrip {
    public HeadampChannel(EngineHost host, HandlerRegistry registry, int index) {
        this(host, registry, index, (byte) 0);
    }

    private HeadampChannel(EngineHost host, HandlerRegistry registry, int index, byte tag) {
        super();
        String number = ValueFormat.threeDigits(index);
        ValueModel v = host.values.create("/headamp/" + number + "/gain", 0.0F, host.host.defaultColor);
        setGain(v);
        registry.onRemoved(v);
        v = host.values.createBoolean("/headamp/" + number + "/phantom", false);
        setPhantom(v);
        registry.onRemoved(v);
    }
}
