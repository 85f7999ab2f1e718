/*
 * Creates one send from a channel into one slot of a target group. createSend picks a key prefix
 * from the group type, works out the target index from the group offset, and attaches mute, pan,
 * level and tap-point models. Each model is registered with the config bindings. Subgroup sends
 * instead share one integer model, with each slot's mute a toggle on its index. Matrix and effects
 * sends use a single tap flag, while other groups combine a post and a post-processing flag.
 */
package blob.strip6;

import blob.model2.ValueModel;
import blob.control.BooleanMapping;
import blob.control.IntToggleProperty;
import blob.control.NegationConverter;
import blob.converter.PatternMapping;
import blob.group.ChannelGroup;
import blob.route.Send;
import blob.mix.SendFactory;
import blob.taps.TapSlot;
import blob.stripconfig.ChannelConfig;

public final class SendChannel extends SendFactory<ChannelConfig> {

    public SendChannel(ChannelConfig config, ChannelGroup send) {
        super(config, send);
    }

    /**
     * Created on the first subgroup send and reused afterwards, so every subgroup slot from this
     * factory shares one model, starting at -1 and keyed without an index.
     */
    ValueModel<Integer> sendGroup;

    @Override
    public final TapSlot createSend(int idx) {
        String method = config.prefix;
        switch (channel.type) {
            case 2:
                method += "fx.";
                break;
            case 7:
                method += "mtx.";
                break;
            case 5:
                // No trailing dot, since the subgroup key has no index appended.
                method += "subgroup";
                break;
            case 4:
                method += "aux.";
                break;
            default:
                method += null;
                break;
        }
        int origin;

        // A negative offset counts downward: offset -10 with idx 2 gives -12, while offset 10
        // gives 12.
        if (channel.offset < 0) {
            origin = channel.offset - idx;
        } else {
            origin = channel.offset + idx;
        }
        final Send modifiable = new Send(origin);

        // subgroups share one index model for the whole group
        if (channel.type == 5) {
            if (sendGroup == null) {
                sendGroup = bindings.create(method, -1);
                config.bindings.register(sendGroup);
            }
            modifiable.setMute(
                    new IntToggleProperty(sendGroup, idx, -1));
        } else {
            // For aux slot 3 under prefix "ch.", the keys run "ch.aux.3.mute", "ch.aux.3.pan",
            // "ch.aux.3.value" and so on.
            ValueModel mode = bindings.create(method
                    + idx + ".mute", false);
            modifiable.setMute(
                    new NegationConverter(mode));
            config.bindings.register(mode);

            // Effects sends get no pan model.
            if (channel.type != 2) {
                mode = bindings.create(method
                        + idx + ".pan", 0f,
                        params.pan);
                modifiable.pan = mode;
                config.bindings.register(mode);
            }
            mode = bindings.create(method + idx
                    + ".value", 0f,
                    params.level);
            modifiable.setLevel(mode);
            config.bindings.register(mode);

            // Matrix sends take their tap from one post-processing flag, default false, mapped
            // with 1 and 0.
            if (channel.type == 7) {
                mode = bindings.create(method
                        + idx
                        + ".postproc", false);
                config.bindings.register(mode);
                modifiable.setTap(new BooleanMapping(mode, 1, 0,
                        params.named("sndTapProc")));
            } else if (channel.type == 2) {
                // Unlike the other groups, the effects post flag defaults to true.
                mode = bindings.create(method
                        + idx + ".post", true);
                config.bindings.register(mode);
                modifiable.setTap(new BooleanMapping(mode, 1, 0,
                        params.named("sndTap")));
            } else {
                ValueModel prePost;
                mode = bindings.create(method
                        + idx + ".post", false);
                config.bindings.register(mode);
                prePost = bindings.create(method
                        + idx + ".postproc", false);
                config.bindings.register(prePost);
                // The two flags form a tap position from 0 to 3 with post as the high bit, so post
                // set and postproc clear gives 2.
                modifiable.setTap(
                        new PatternMapping(
                                new ValueModel[]{
                                    mode, prePost
                                },
                                new PatternMapping.Entry[]{
                                    new PatternMapping.Entry(new boolean[]{
                                        false, false
                                    }, 0),
                                    new PatternMapping.Entry(new boolean[]{
                                        false, true
                                    }, 1),
                                    new PatternMapping.Entry(new boolean[]{
                                        true, false
                                    }, 2),
                                    new PatternMapping.Entry(new boolean[]{
                                        true, true
                                    }, 3)
                                },
                                params.named("sndTapPrePost")));
            }
        }
        return modifiable;
    }
}
