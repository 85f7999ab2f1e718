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
        auxIns.length = 8;
        fxReturns.length = 8;
        buses.length = 16;
        matrices.length = 6;
        mains.length = 2;
        dcas.length = 8;
        // Each start is the previous start plus its length, for example 48 + 16 = 64 for matrices,
        // so the blocks never overlap.
        auxIns.start = 32;
        fxReturns.start = 40;
        buses.start = 48;
        matrices.start = 64;
        mains.start = 70;
        dcas.start = 72;
        buses.label = "Bus";
        buses.name = "Bus";
        inputs.addRoute(buses);
        // These two ranges share the same route list object as inputs, so later changes to that
        // list show up in all three.
        auxIns.routes = inputs.routes;
        fxReturns.routes = inputs.routes;
        buses.addRoute(matrices);
        mains.addRoute(matrices);
        // The console's channel types, by which the address scheme names each block.
        number(inputs, 0);
        number(auxIns, 1);
        number(fxReturns, 3);
        number(buses, 4);
        number(mains, 6);
        number(matrices, 7);
        number(dcas, 8);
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

        strips.add(auxIns);
        strips.add(fxReturns);
        strips.add(buses);
        strips.add(matrices);
        strips.add(mains);
        strips.add(dcas);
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

        // Mono sits one slot after mains.start, that is at 71, inside the two-wide AES50
        // block.
        mono.start = mains.start + 1;
        mono.length = 1;
        strips.add(mono);
        return strips;
    }

    @Override
    public DeviceSpec createSpec() {
        return new DefaultPanel();
    }
}
