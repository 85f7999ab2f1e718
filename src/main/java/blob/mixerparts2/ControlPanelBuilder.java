/*
 * Builds a strip's output section as a PanelLayout: stereo level and on flags, plus the two stereo
 * bus flags when the strip has rule 10. It adds one send track per voice across all of the
 * channel's parts, and a balance for strips that are not disabled and have rule 11. PanelLayout
 * later reads the bus flags and balance to make its ST A and ST B buses.
 */
package blob.mixerparts2;

import blob.channel.ChannelPart;
import blob.mixer24.MixerFactory;
import blob.model2.ValueModel;
import blob.output.OutputBuilder;
import blob.output.OutputSection;
import blob.output.SendTrack;
import blob.output.Track;

import java.util.ArrayList;
import java.util.List;

public final class ControlPanelBuilder extends OutputBuilder<MixerFactory> {
    public ControlPanelBuilder(MixerFactory owner) {
        super(owner);
    }

    @Override
    public final OutputSection createSection() {
        PanelLayout panel = new PanelLayout(context.model);
        panel.setLevel(value(owner.paths.stereoLevelKey(), names.faderLevel));
        panel.setOn(flag(owner.paths.stereoOnKey(), true));
        if (owner.hasRuleFor(10)) {
            // Bus 0 feeds ST A; bus 1, stored in the enabled field, feeds ST B in
            // PanelLayout.createBuses.
            panel.setBusEnabled(flag(owner.paths.stereoBusKey(0), true));
            panel.enabled = flag(owner.paths.stereoBusKey(1), true);
            // Without rule 10 the enabled field stays unset, so ST B gets no on flag.
            panel.setNamed("stBOn", panel.enabled).title = "Stereo B On";
        }
        List<Track> tracks = new ArrayList<>();
        for (ChannelPart source : owner.channel.parts) {
            int voices = source.range.count;
            for (int g = 0; g < voices; g++) {
                // Track numbers run on from the part's range start: a range starting at 4 with
                // count 2 gives tracks 4 and 5.
                int mx = source.range.start + g;
                SendTrack track = new SendTrack(mx);
                track.setLevel(value(owner.paths.sendLevelKey(source.range, g, 0), names.faderLevel));
                track.setOn(flag(owner.paths.sendOnKey(source.range, g, 0), true));
                String plug = owner.paths.sendTapKey(source.range, g, 0);
                // The tap is a labelled int, default 0, formatted by the "sndTap" entry and
                // registered like the other controls.
                ValueModel out = params.labeledIntProperty(plug, 0, names.byId("sndTap"));
                track.setTap(out);
                registry.register(out);
                tracks.add(track);
                // pan is set on the first track of each pair
                if (g % 2 == 0) {
                    // Counting from each part's range start, a part with 3 voices gives pan to g =
                    // 0 and g = 2, and none to g = 1.
                    track.pan = value(owner.paths.sendPanKey(source.range, g), names.balance);
                }
            }
        }
        panel.tracks = tracks.toArray(new Track[0]);

        if (!owner.disabled && owner.hasRuleFor(11)) {
            ValueModel hp = value(owner.paths.balanceKey(), names.balance);
            panel.setBalance(hp);
        }
        return panel;
    }
}
