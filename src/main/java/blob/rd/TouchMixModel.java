/*
 * Describes a mixer channel layout in three sizes chosen by effect.variant, and adds stereo mix,
 * two-track playback and two-track record groups to the inherited ones. The constructor sets group
 * lengths and stereo flags, registers which groups feed which, and then calls setup. The overrides
 * count, list and look up channels from those lengths, so stMix and subs appear only when their
 * lengths are nonzero. Variants other than 0, 1 and 2 skip the length settings but still register
 * routes and call setup.
 */
package blob.rd;

import blob.channel.Channel;
import blob.panel.DefaultPanel;
import blob.channels.ChannelSet;
import blob.device.DeviceSpec;
import blob.effect.EffectBase;

import java.util.ArrayList;
import java.util.List;

public final class TouchMixModel extends ChannelSet {
    public final Channel stMix = new Channel("St Mix", "StMix", 4, 4, true);
    public final Channel track = new Channel("Track", "Trk", 100, 0, true);
    public final Channel trkRec = new Channel("Trk Rec", "Rec", 101, 4, true);

    public TouchMixModel(EffectBase effect) {
        // A negative start pairs with channelAt, which answers any negative index with mainOut.
        mainOut.start = -1;
        // For a stereo destination, OscPathBuilder numbers sends on from parent.length, so stMix
        // counts on from the aux sends.
        stMix.parent = auxSends;

        // Only variant 1 sets stMix.length and only variant 2 sets subs.length; in the other
        // variants each keeps the value it already had.
        if (effect.variant == 0) {
            inputs.length = 8;
            fxReturns.length = 2;
            fxReturns.stereo = true;
            track.length = 1;
            trkRec.length = 1;
            auxSends.length = 4;
            busses.length = 4;
            busses.stereo = true;
            mainOut.length = 4;
            dcas.length = 1;
            dcas.stereo = true;
            extras.length = 8;
        } else
        if (effect.variant == 1) {
            inputs.length = 16;
            fxReturns.length = 2;
            fxReturns.stereo = true;
            track.length = 1;
            trkRec.length = 1;
            auxSends.length = 6;
            stMix.length = 2;
            busses.length = 4;
            busses.stereo = true;
            mainOut.length = 4;
            dcas.length = 1;
            dcas.stereo = true;
            extras.length = 8;
        } else
        if (effect.variant == 2) {
            inputs.length = 24;
            fxReturns.length = 3;
            fxReturns.stereo = true;
            track.length = 1;
            trkRec.length = 1;
            auxSends.length = 14;
            subs.length = 8;
            busses.length = 6;
            busses.stereo = true;
            mainOut.length = 6;
            dcas.length = 1;
            dcas.stereo = true;
            extras.length = 8;
        }

        // These add calls register which channels can feed which, and setup() runs only after all
        // of them. Stereo mix and subs are added only when their lengths are nonzero.
        inputs.addRoute(auxSends);
        busses.addRoute(auxSends);
        if (stMix.length > 0) {
            inputs.addRoute(stMix);
            busses.addRoute(stMix);
        }
        if (subs.length > 0)
            inputs.addRoute(subs);
        inputs.addRoute(mainOut);
        fxReturns.addRoute(auxSends);
        if (stMix.length > 0)
            fxReturns.addRoute(stMix);
        if (subs.length > 0)
            fxReturns.addRoute(subs);
        fxReturns.addRoute(mainOut);
        track.addRoute(auxSends);
        if (stMix.length > 0)
            track.addRoute(stMix);
        setup();
    }

    @Override
    public final Channel channelAt(int index) {
        if (index < 0)
            return mainOut;
        return super.channelAt(index);
    }

    @Override
    public final int getChannelCount() {
        // Example: variant 1, with stMix at 2, adds 2 + 1 + 1 and removes the 4 main outputs, so
        // the inherited count is unchanged.
        return super.getChannelCount() + stMix.length + track.length + trkRec.length - mainOut.length;
    }

    @Override
    public final List<Channel> getMainChannels() {
        // Main channels are listed as aux sends, stereo mix, subs, then main; the two optional
        // groups are left out when empty.
        List list;
        (list = new ArrayList<>()).add(auxSends);
        if (stMix.length > 0)
            list.add(stMix);
        if (subs.length > 0)
            list.add(subs);
        list.add(mainOut);
        return list;
    }

    @Override
    public final List<Channel> getStrips() {
        // Every variant lists these groups in this order; only stMix and subs drop out when their
        // length is zero.
        List list;
        (list = new ArrayList<>()).add(inputs);
        list.add(fxReturns);
        list.add(track);
        list.add(trkRec);
        list.add(busses);
        list.add(auxSends);
        if (stMix.length > 0) list.add(stMix);
        if (subs.length > 0) list.add(subs);
        list.add(dcas);
        list.add(extras);
        return list;
    }

    @Override
    public final DeviceSpec createSpec() {
        // A new panel is returned on each call.
        return new DefaultPanel();
    }

    @Override
    public final String getModelName() {
        // Variants 0, 1 and 2 give 8, 16 and 24 inputs, all below 30, so each of them reports
        // "touchmix".
        if (inputs.length < 30)
            return "touchmix";
        return "touchmix30";
    }
}
