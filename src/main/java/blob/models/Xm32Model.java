package blob.models;

import blob.device.BaseDevice;
import blob.device.DeviceSpec;
import blob.panel.DefaultPanel;
import blob.layout.ChannelRange;

import java.util.ArrayList;
import java.util.List;

/**
 * Channel layout: 32 inputs at 0-31, then output blocks packed end to end from 32 to 79.
 */
public class Xm32Model extends BaseDevice {
    protected boolean armed;

    public Xm32Model() {
        inputs.length = 32;
        analogOuts.length = 8;
        auxOuts.length = 8;
        p16Outs.length = 16;
        cardOuts.length = 6;
        aes50Outs.length = 2;
        xlrOuts.length = 8;
        // Each start is the previous start plus its length, for example 48 + 16 = 64 for cardOuts,
        // so the blocks never overlap.
        analogOuts.start = 32;
        auxOuts.start = 40;
        p16Outs.start = 48;
        cardOuts.start = 64;
        aes50Outs.start = 70;
        xlrOuts.start = 72;
        p16Outs.label = "Bus";
        p16Outs.name = "Bus";
        inputs.addRoute(p16Outs);
        // These two ranges share the same route list object as inputs, so later changes to that
        // list show up in all three.
        analogOuts.routes = inputs.routes;
        auxOuts.routes = inputs.routes;
        p16Outs.addRoute(cardOuts);
        aes50Outs.addRoute(cardOuts);
        // The console's channel types, by which the address scheme names each block.
        number(inputs, 0);
        number(analogOuts, 1);
        number(auxOuts, 3);
        number(p16Outs, 4);
        number(aes50Outs, 6);
        number(cardOuts, 7);
        number(xlrOuts, 8);
        // Must run after every length, start and route is set, since buildRouting reads them.
        setup();
    }

    public final void setArmed(boolean value) {

        // The layout is rebuilt only when the value actually changes.
        if (armed != value) {
            armed = value;
            setup();
        }
    }

    @Override
    public final List<ChannelRange> getStrips() {
        List<ChannelRange> strips;
        strips = new ArrayList<>();
        strips.add(inputs);

        strips.add(analogOuts);
        strips.add(auxOuts);
        strips.add(p16Outs);
        strips.add(cardOuts);
        strips.add(aes50Outs);
        strips.add(xlrOuts);
        return strips;
    }

    @Override
    public final String getModelName() {
        return "xm32";
    }

    @Override
    public final List<ChannelRange> getExtraStrips() {
        List<ChannelRange> strips = super.getExtraStrips();
        ChannelRange mono = new ChannelRange("Mono", "M", 6);

        // Mono sits one slot after aes50Outs.start, that is at 71, inside the two-wide AES50
        // block.
        mono.start = aes50Outs.start + 1;
        mono.length = 1;
        strips.add(mono);
        return strips;
    }

    @Override
    public DeviceSpec createSpec() {
        return new DefaultPanel();
    }
}
