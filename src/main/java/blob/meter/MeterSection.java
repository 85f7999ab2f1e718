package blob.meter;

import blob.host.HostContext;
import blob.params.ParamGroup;
import blob.strip3.ChannelStrip;
import blob.style.ColorValue;

/**
 * The compressor of a strip, bound under the strip's "dyn" address: its on switch, threshold,
 * ratio, attack, release and make-up gain, on the scales of the console's compressor.
 */
public final class MeterSection extends ParamGroup {

    public MeterSection(ChannelStrip strip) {
        var host = strip.host;
        var address = strip.address.getPath() + "/dyn/";
        var on = host.bindings.bind(address + "on", false);
        strip.scope.onRemoved(on);
        put("on", on);
        bind(strip, address, "thr", strip.store.compThreshold);
        bind(strip, address, "ratio", strip.store.compRatio);
        bind(strip, address, "attack", strip.store.compAttack);
        bind(strip, address, "release", strip.store.compRelease);
        bind(strip, address, "mgain", strip.store.compMakeup);
    }

    private void bind(ChannelStrip strip, String address, String name, ColorValue scale) {
        var value = strip.host.bindings.bind(address + name, 0F, scale);
        strip.scope.onRemoved(value);
        put(name, value);
    }
}
