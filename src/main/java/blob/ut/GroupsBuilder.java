package blob.ut;

import blob.dw.ChannelParams;
import blob.mixer20.ChannelController;
import blob.model2.ValueModel;
import blob.oscpath.MixerPaths;
import blob.parts.ContextBuilder;
import blob.us.ChannelBuilder;

/**
 * Builds the group assignments of a strip: one flag per DCA of the console, left out while building
 * is enabled, and one flag per mute group, at the paths of the strip's path builder; they are
 * the channel's parameter sets, which its config page lists.
 */
public final class GroupsBuilder extends ContextBuilder<ChannelController<?>> {

    private final ChannelBuilder strip;

    public GroupsBuilder(ChannelBuilder strip) {
        super(strip.source);
        this.strip = strip;
    }

    public ChannelParams build() {
        MixerPaths paths = strip.pathBuilder;
        ChannelParams groups = new ChannelParams(strip.root);
        if (!strip.enabled) {
            ValueModel<?>[] dcas = new ValueModel<?>[context.model.dcas.length];
            for (int g = 0; g < dcas.length; g++) {
                ValueModel<Boolean> assign = bindFlag(paths.groupKey(g), false);
                strip.scope.register(assign);
                dcas[g] = assign;
            }
            groups.setPrimaryValues(dcas);
        }
        ValueModel<?>[] mutes = new ValueModel<?>[context.getMuteGroupCount()];
        for (int g = 0; g < mutes.length; g++) {
            ValueModel<Boolean> assign = bindFlag(paths.linkKey(g), false);
            strip.scope.register(assign);
            mutes[g] = assign;
        }
        groups.setSecondaryValues(mutes);
        strip.root.params = groups;
        return groups;
    }
}
