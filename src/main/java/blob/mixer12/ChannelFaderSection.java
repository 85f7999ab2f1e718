/*
 * Builds a channel's fader controls from the module's message keys and returns them as one
 * FaderSection. Without feature 13 the section carries only an empty send array. Otherwise it
 * binds level and mute, adds pan, stereo-in, mono-in and image when feature 6 is present, and
 * finishes with the send slots. Key names vary with the descriptor type, and the mute wiring
 * differs for type 8.
 */
package blob.mixer12;

import blob.control.NegationConverter;
import blob.control.DelegatingBinding;
import blob.fader.FaderSection;
import blob.fader.FaderSectionBuilder;
import blob.fader.SendPanel;
import blob.taps.TapSlot;
import blob.eqlabel.BandLabels;
import blob.model2.ValueModel;
import blob.modules.ChannelModule;
import blob.routing5.Route;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the fader section of a channel: level, mute, stereo controls and sends.
 */
public final class ChannelFaderSection extends FaderSectionBuilder<ChannelModule> {
    public ChannelFaderSection(ChannelModule host) {
        super(host);
    }

    @Override
    public final FaderSection createElements() {
        FaderSection result = new FaderSection();

        if (!module.hasFeature(13)) {
            // On this early return sends is still set, to a zero-length array, and no level, mute
            // or stereo controls are bound.
            result.sends = new TapSlot[0];
            return result;
        }

        BandLabels keys = module.keys;
        String name = "enFaderLevel";
        if (keys.model.descriptor.type == 8) {
            name = "enVCAFaderLevel";
        }
        result.setFaderLevel(bindRotary(keys.buildMessage("enPPCFaderMessage", name), paramFactory.level));

        String muteName;
        if (keys.model.descriptor.type == 0) {
            muteName = "enUserMuteSwitch";
        } else if (keys.model.descriptor.type == 8) {
            muteName = "enVCAMute";
        } else {
            muteName = "enFaderMute";
        }
        ValueModel muteControl = bindSwitch(keys.buildMessage("enPPCSwitchMessage", muteName), false);

        // Type 8 takes its mute state straight from the switch. Other types keep the raw switch
        // under "rm" and a status value under "ms", both marked not to be saved, and derive the
        // mute state from a binding over both. MuteLinker uses these same names to copy "rm"
        // changes into "ms".
        if (module.descriptor.type == 8) {
            result.setMuteState(new NegationConverter(muteControl));
        } else {
            result.putExtra("rm", muteControl).attributes().setSaved(false);
            ValueModel muteStatus = bindSwitch(keys.buildMessage("enPPCIntegerMessage", "enMuteStatus"), false);
            result.putExtra("ms", muteStatus).attributes().setSaved(false);
            result.setMuteState(new NegationConverter(new DelegatingBinding<>(muteStatus, muteControl)));
        }

        if (module.hasFeature(6)) {
            result.setPan(bindRotary(keys.buildMessage("enPPCRotaryMessage", "enFaderPan"), paramFactory.pan));
            result.setStereoIn(bindSwitch(keys.buildMessage("enPPCSwitchMessage", "enFaderStereoIn"), true));
            result.setMonoIn(bindSwitch(keys.buildMessage("enPPCSwitchMessage", "enFaderMonoIn"), false));
            result.setImage(bindRotary(keys.buildMessage("enPPCRotaryMessage", "enFaderImage"), paramFactory.level));
        }

        // There is one slot per channel of each route, in route order. For example, routes of 2
        // and 4 channels give 6 slots: offsets 0 to 1 go to the first route's SendControl, then
        // offsets 0 to 3 to the second's.
        List<TapSlot> sendSlots = new ArrayList<>();
        for (Route route : module.descriptor.routes) {
            SendPanel panel = new SendControl(module, route.channel);
            for (int i = 0; i < route.channel.length; i++) {
                sendSlots.add(panel.createSendElement(i));
            }
        }
        result.sends = sendSlots.toArray(new TapSlot[0]);
        return result;
    }
}
