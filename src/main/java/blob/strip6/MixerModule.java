/*
 * Builds a channel's mix settings as a MatrixRouter. For the second channel of a layout type 6
 * pair, the mute, level, pan and send array come from the mix already held in config.effects.
 * Otherwise create makes level and inverted mute models, optional pan, exclude and matrix-mode
 * models, and one send per slot of every route in the layout. applyLevels later walks the sends
 * and detaches those not covered by a link.
 */
package blob.strip6;

import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.control.NegationConverter;
import blob.group.ChannelGroup;
import blob.routing5.Route;
import blob.mix.MixSettings;
import blob.mix.MixerFactory;
import blob.taps.TapSlot;
import blob.mixerhost.ModelHost;
import blob.stripconfig.ChannelConfig;

import java.util.ArrayList;
import java.util.List;

public final class MixerModule extends MixerFactory<ChannelConfig> {

    public MixerModule(ChannelConfig config) {
        super(config);
    }

    /**
     * Must be set before create; when true, the router gets a matrix-mode flag that it listens to
     * itself.
     */
    public boolean matrixEnabled;

    @Override
    public final MixSettings create() {
        MatrixRouter mixer = new MatrixRouter(config.channel, (ModelHost) controller);
        // a linked stereo partner reuses the mix settings of its pair
        if (config.layout.type == 6 && config.mode == 1) {
            MixSettings source = config.effects.mix;
            mixer.setMute(source.mute);
            mixer.setLevel(source.level);
            mixer.setPan(source.pan);
            mixer.sends = source.sends;
        } else {
            mixer.setLevel(
                    createModel(config.prefix + "mix", params.level));
            ValueModel mute = createModel(config.prefix + "mute",
                    false);
            mixer.setMute(new NegationConverter(mute));
            // A pan model is made only when feature 15 is present; otherwise pan stays unset.
            if (config.hasFeature(15)) {
                mixer.setPan(createModel(config.prefix + "pan", params.pan));
            }

            if (excludeEnabled) {
                ValueModel exclude = createModel(config.prefix + "exclude", false);
                mixer.setExclude(new NegationConverter(exclude));
            }

            if (matrixEnabled) {
                ValueModel matrixModel = createModel(config.prefix + "matrix", false);
                // Stored on the channel under the shared key so other modules can read it, and
                // shown with display mode 2.
                mixer.putProperty(MatrixRouter.matrixMode,
                                matrixModel)
                        .descriptor().displayMode = 2;
                // The router listens to this flag, so toggling it swaps the visible strip.
                matrixModel.addListener((ChangeListener) mixer);
            }
            List<TapSlot> sends = new ArrayList<>();
            // Each route gets one SendChannel whose createSend runs once per slot, so a route of
            // size 4 adds sends 0 to 3 in order after earlier routes.
            for (Route route : config.layout.routes) {
                ChannelGroup send = (ChannelGroup) route.channel;

                SendChannel modifiable = new SendChannel(config, send);

                for (int r = 0; r < route.getSize(); r++) {
                    TapSlot model = modifiable.createSend(r);
                    sends.add(model);
                }
            }
            mixer.sends = sends
                    .toArray(new TapSlot[0]);
        }
        return mixer;
    }

    @Override
    public final void applyLevels(MixSettings base) {
        TapSlot[] slots = base.sends;
        // Records whether the previous send was linked with a partner still inside its group; the
        // unlinked send right after such a one is kept, and other unlinked sends are detached.
        boolean satisfied = false;
        for (int s = 0; s < slots.length; s++) {
            TapSlot modifiable = slots[s];
            ChannelGroup source = controller.model.groupOf(modifiable.channelIndex);
            int idx = modifiable.channelIndex - source.offset;
            if (config.linker.isLinked(source, idx, controller.model)) {
                // In a group of length 4, a linked send at index 0 sets this true and the unlinked
                // index 1 is then kept, but a linked index 3 gives false since 4 lies outside.
                satisfied = idx + 1 < source.length;
            } else {
                if (!satisfied) {
                    modifiable.detach();
                }
                satisfied = false;
            }
        }
    }
}
