package blob.mixer12;

import blob.eqlabel.PathCodec;
import blob.group.ChannelGroup;
import blob.linking.LinkGroup;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.plugin.MultibandPlugin;
import blob.strip.Strip;
import serialisation.ConsoleValueOuterClass.ConsoleValue;
import serialisation.ConsoleValueOuterClass.ConsoleValueMap;

import java.util.function.BiFunction;

/// The member list of one group at the console, kept in step with a flag of each strip: the list
/// the console sends sets the flags of the strips it names, and a flag the app changes sends the
/// list of the strips whose flags are set. The list is a map of the members' keys, by position.
public final class ParameterListBinding extends LinkGroup implements ChangeListener<Boolean> {
    private final PathCodec codec;
    private final MultibandPlugin plugin;
    private final int index;
    private final BiFunction<Strip, Integer, ValueModel<Boolean>> flag;

    public ParameterListBinding(String key, PathCodec codec, MultibandPlugin plugin, int index, BiFunction<Strip, Integer, ValueModel<Boolean>> flag) {
        super(key, plugin.getRenderContext());
        this.codec = codec;
        this.plugin = plugin;
        this.index = index;
        this.flag = flag;
        for (Strip strip : plugin.strips) {
            flag.apply(strip, index).addListener(this);
        }
    }

    @Override
    public final void applyState(ConsoleValue state) {
        boolean[] members = named(state, codec, plugin.strips.length);
        for (int i = 0; i < members.length; i++) {
            ValueModel<Boolean> member = flag.apply(plugin.strips[i], index);
            if (!Boolean.valueOf(members[i]).equals(member.getValue())) {
                member.update(members[i], this);
            }
        }
    }

    /**
     * Which of the strips a position list names: a flag a strip, set where the list holds its key.
     */
    public static boolean[] named(ConsoleValue state, PathCodec codec, int count) {
        boolean[] named = new boolean[count];
        if (state.hasMap()) {
            for (ConsoleValue position : state.getMap().getContentsMap().values()) {
                ChannelGroup.Segment segment = codec.parseKey(position.getKeyValue());
                if (segment == null) {
                    continue;
                }
                int strip = ((blob.routing5.Channel) segment.source).start + segment.offset;
                if (strip >= 0 && strip < count) {
                    named[strip] = true;
                }
            }
        }
        return named;
    }

    @Override
    public final void dataChanged(Boolean value, Object source) {
        if (source == this) {
            return;
        }
        ConsoleValueMap.Builder positions = ConsoleValueMap.newBuilder();
        int position = 0;
        for (Strip strip : plugin.strips) {
            if (Boolean.TRUE.equals(flag.apply(strip, index).getValue())) {
                String key = codec.keyOf((blob.channel.Channel) strip);
                if (key != null) {
                    positions.putContents(String.valueOf(position++), ConsoleValue.newBuilder().setKeyValue(key).build());
                }
            }
        }
        publish(ConsoleValue.newBuilder().setMap(positions).build());
    }
}
