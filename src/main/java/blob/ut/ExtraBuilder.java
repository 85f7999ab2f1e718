package blob.ut;

import blob.channel.Channel;
import blob.mixerparts2.PanelLayout;
import blob.model2.ValueModel;
import blob.output.OutputBuilder;
import blob.output.OutputSection;
import blob.output.SendTrack;
import blob.output.Track;
import blob.routing5.Route;
import blob.us.ChannelBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the outputs of a strip: its level and on switch to the stereo buses, one send track per
 * channel of each route of the strip's element and, where rule 11 applies, its balance.
 */
public final class ExtraBuilder extends OutputBuilder<ChannelBuilder> {

    public ExtraBuilder(ChannelBuilder owner) {
        super(owner);
    }

    @Override
    public final OutputSection createSection() {
        PanelLayout panel = new PanelLayout(context.model);
        panel.setLevel(value(owner.pathBuilder.stereoLevelKey(), names.faderLevel));
        panel.setOn(flag(owner.pathBuilder.stereoOnKey(), true));
        panel.setBusEnabled(flag(owner.pathBuilder.stereoBusKey(0), true));
        List<Track> tracks = new ArrayList<>();
        for (Route route : owner.element.routes) {
            Channel target = (Channel) route.channel;
            for (int g = 0; g < target.length; g++) {
                SendTrack track = new SendTrack(target.first + g);
                track.setLevel(value(owner.pathBuilder.sendLevelKey(target, g, 0), names.faderLevel));
                track.setOn(flag(owner.pathBuilder.sendOnKey(target, g, 0), true));
                ValueModel<Integer> tap = params.labeledIntProperty(owner.pathBuilder.sendTapKey(target, g, 0), 0, names.byId("sndTap"));
                registry.register(tap);
                track.setTap(tap);
                // The pan is kept on the first track of each pair.
                if (g % 2 == 0) {
                    track.pan = value(owner.pathBuilder.sendPanKey(target, g), names.balance);
                }
                tracks.add(track);
            }
        }
        panel.tracks = tracks.toArray(new Track[0]);
        if (!owner.enabled && owner.hasRuleFor(11)) {
            panel.setBalance(value(owner.pathBuilder.balanceKey(), names.balance));
        }
        return panel;
    }
}
