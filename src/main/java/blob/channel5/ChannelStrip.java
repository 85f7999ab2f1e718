/*
 * Builds a SourceSelector for one channel key from three parts: a single filter unit with a type
 * choice plus frequency and Q, a tap selector whose choices depend on stereo, and a source choice
 * that lists "SELF" followed by one label per source channel. Each string value is created under
 * the base key plus the suffix and registered before it is wrapped in an option property. The
 * stereo field must be set before build(), because it decides both the tap names and the source
 * channels.
 */
package blob.channel5;

import blob.util.Pair;
import blob.model2.ValueModel;
import blob.style.ColorValue;
import blob.choice.ChoiceOption;
import blob.choice.ChoiceType;
import blob.validate.Validator;
import blob.dw.ModuleBuilder;
import blob.channel.ChannelEntry;
import blob.channel.ChannelUnit;
import blob.channel.ChoiceFactory;
import blob.dx.EntryList;
import blob.channel.Channel;
import blob.property2.IndexedOptionProperty;
import blob.nd.ChannelContext;
import java.util.ArrayList;
import java.util.List;

public final class ChannelStrip
    extends ModuleBuilder<SourceSelector, ChannelContext> {

    /**
     * Appended to the base key to form every parameter key, so a suffix s yields
     * baseKey+s+".type", ".f", ".q", ".tap" and ".src".
     */
    private final String suffix;
    public boolean stereo;

    public ChannelStrip(
            ChannelContext context, String label) {

        super(context);
        this.suffix = label;
    }

    public SourceSelector build() {

        SourceSelector sel = 
            new SourceSelector(
                labels.host,
                context.channel,
                host);

        final String key = context.keys.baseKey() + suffix;

        EntryList entries = new EntryList();

        // The unit sits at index 0 and is the only entry in the list handed to the selector.
        ChannelUnit unit = 
            new ChannelUnit(0, sel);

        { 
            ValueModel<String> modeValue = 
                paramBuilder.create(
                    key + ".type",
                    "OFF",
                    new Validator[0]);

            registry.register(modeValue);

            // The five names pair by position with five choice options whose second argument runs
            // 0 to 4 in the same order; the stored string starts as "OFF", the first name.
            IndexedOptionProperty filterType = 
                new IndexedOptionProperty(
                    modeValue,
                    new String[] {
                        "OFF",
                        "HP12",
                        "LP12",
                        "BP",
                        "NOTCH" },
                    () -> new ChoiceType(
                            "Filter",
                            new ChoiceOption[] {
                                ChoiceFactory.option(16, 0),
                                ChoiceFactory.option(8, 1),
                                ChoiceFactory.option(12, 2),
                                ChoiceFactory.option(15, 3),
                                ChoiceFactory.option(0, 4) }));

            unit.addModeBinding(filterType);
        }

        unit.setFrequency(createParam(key + ".f", labels.freqRange));
        unit.setQ(createParam(key + ".q", labels.qRange));

        entries.setEntries(new ChannelEntry[] { unit });

        sel.addGroup(entries);

        // Assigned in both branches below and reused after the block to build the source labels,
        // so the tap choice and the source choice describe the same channel groups.
        Channel[] channels;

        { 
            ValueModel<String> modeValue = 
                paramBuilder.create(
                    key + ".tap", 
                    "IN",
                    new Validator[0]);

            registry.register(modeValue);
    
            Pair<String[], ColorValue> local;

            // Stereo uses four source groups and six tap names; otherwise a single input group and
            // eight tap names are used, each with its own default style label.
            if (stereo) {
                
                channels = new Channel[] {
                    host.model.mainSource,
                    host.model.busSource,
                    host.model.voiceSource,
                    host.model.preSource };
                
                local = new Pair<>(
                    new String[] {
                        "BUS",
                        "DYN",
                        "PFL",
                        "AFL",
                        "EQ",
                        "INS2" },
                    labels.defaultFor("scMixTap"));        
            } else {
    
                channels = new Channel[] {
                    host.model.inputSource 
                };
    
                local = new Pair<>(
                    new String[] {
                        "IN",
                        "FILT",
                        "3",
                        "4",
                        "5",
                        "PFL",
                        "AFL",
                        "POST" },
                    labels.defaultFor("scChTap"));
            }

            // Stored on the selector before the source property is built from the same array.
            sel.sources = channels;

            sel.addSelector(
                new IndexedOptionProperty(
                    modeValue,
                    local.first,
                    local.second));
        }

        {
            ValueModel<String> sourceValue =

                paramBuilder.create(
                    key + ".src",
                    "SELF",
                    new Validator[0]);

            registry.register(sourceValue);

            sel.addProperty(
                new IndexedOptionProperty(
                    sourceValue,
                    sourceLabels(channels),
                    sel));
        }
        
        return sel;
    }

    // One label per channel of every source group, after the "SELF" entry.
    private static String[] sourceLabels(Channel[] channels) {

        List<String> list = new ArrayList<>();

        list.add("SELF");

        // Groups are walked in array order, so the labels follow the sources; for example, a group
        // with channelId 0 and length 2 followed by one with channelId 4 and length 1 gives SELF,
        // CH.1, CH.2, BUS.1.
        for (Channel channel : channels) {

            for (int i = 0; i < channel.length; i++) {

                int index = i;

                String label;

                // Numbering is 1-based within each group; a channelId other than 0, 1, 4, 6 or 7
                // still adds one entry per channel, but that entry is null.
                switch (channel.channelId) {
                    case   0:
                        label = "CH." + (index + 1);

                        break;
                    case   1:
                        label = "AUX." + (index + 1);

                        break;
                    case   4:
                        label = "BUS." + (index + 1);

                        break;
                    case   6:
                        label = "MAIN." + (index + 1);

                        break;
                    case   7:
                        label = "MTX." + (index + 1);

                        break;
                    default:
                        label = null;
                }

                list.add(label);
            }
        }

        // The array length is 1 plus the sum of all group lengths.
        return list.toArray(new String[0]);
    }
}
