/*
 * Models one input-side I/O channel. The constructor binds its stored settings under the key
 * io.in.<ioTag>.<n>, where n is the 1-based index: mute, name, colour, icon, polarity and, when
 * allowed, a mono/stereo mode. It can also attach a UserSource that picks where the signal comes
 * from. getName reads the mode selector and the siblings list, which IoRouting's grouping code
 * sets after construction, to show a stereo pair under one name.
 */
package blob.routing11;

import blob.params.ParameterDef;
import blob.bound.BoundedParameter;
import blob.channel5.ChannelSettingsFactory;
import blob.choice.ChoiceOption;
import blob.choice.ChoiceType;
import blob.mixer20.ChannelController;
import blob.util.ValueFormat;
import blob.dw.ParamIds;
import blob.nj.MixerRouting;
import blob.node2.GroupList;
import blob.node2.SignalNode;
import blob.property2.IndexedOptionProperty;
import blob.property2.WingChannelProperty;
import blob.handler2.HandlerRegistry;
import blob.style.ColorValue;
import blob.validate.Validator;
import blob.model2.ValueModel;

import java.util.List;

public class InputChannel extends SignalNode {
    public final String ioTag;
    public UserSource userSource;
    /**
     * The list this channel sits in, set by IoRouting's grouping. getName expects this channel at
     * position id-1, with its pair partner directly before or after it.
     */
    List<SignalNode> siblings;
    /**
     * Stays null unless the constructor allows a mode, and getName then always returns the plain
     * name.
     */
    private ValueModel<Integer> modeSelector;
    private static final String[] modeNames = {"M", "ST", "M/S"};

    /**
     * Passes a null source tree and null options, so no UserSource is made. This relies on
     * MixerRouting being usable as a ChannelController.
     */
    public InputChannel(MixerRouting mixer, String ioTag, String label, int index, BusChannel link, boolean hasMode, boolean hasMute) {
        this(mixer, ioTag, label, index, link, hasMode, hasMute, null, null);
    }

    public InputChannel(ChannelController mixer, String ioTag, String label, int index,
                        BusChannel link, boolean allowMode, boolean allowMute, GroupList<SignalNode> sourceTree, String[] options) {
        // The node id is 1-based: index 2 gives id 3 and, for an aux channel, the key io.in.AUX.3.
        super(index + 1);
        this.ioTag = ioTag;
        this.link = link;
        setName(label + " " + ValueFormat.twoDigits(index + 1));
        HandlerRegistry registry = mixer.getRenderContext();
        String key = new StringBuilder().append("io.in.").append(ioTag).append(".").append(index + 1).toString();

        // IoRouting passes a tree only for user signals. The source's attribute definition is
        // renamed usr and published before the source is added as a child.
        if (sourceTree != null) {
            userSource = new UserSource(mixer, key, this, sourceTree, options);
            ParameterDef def = userSource.getAttributes();
            String tag = "usr";
            ParameterDef alias = def;
            def.name = tag;
            alias.publish();
            addChild(userSource, false);
        }

        if (allowMute) {
            ValueModel mute = mixer.bindingFactory.bind(key + ".mute", false);
            setMuteBinding(mute);
            registry.onRemoved(mute);
        }

        // Each bound model is also handed to the render context's onRemoved as soon as it is
        // created. Colour and icon take their choice lists from the bus router.
        ValueModel nameModel = mixer.bindingFactory.bind(key + ".name", "", ChannelSettingsFactory.choiceOptions);
        setNameBinding(nameModel);
        registry.onRemoved(nameModel);
        ValueModel colorModel = mixer.bindingFactory.bind(key + ".col", 1, mixer.busRouter::colorChoices);

        setColorBinding(colorModel);
        registry.onRemoved(colorModel);
        ValueModel iconModel = mixer.bindingFactory.bind(key + ".icon", 0, mixer.busRouter::iconChoices);
        registry.onRemoved(iconModel);
        setIconBinding(new WingChannelProperty(iconModel));
        ValueModel polarityModel = mixer.bindingFactory.bind(key + ".pol", false);
        registry.onRemoved(polarityModel);
        addParameter(ParamIds.Input.polarityKey, polarityModel);

        // The mode is stored as one of the strings in modeNames, default M. The
        // IndexedOptionProperty gives an Integer view of it, and getName treats 0 as mono.
        if (allowMode) {
            ValueModel<String> modeModel = mixer.bindingFactory.bind(key + ".mode", "M", new Validator[0]);
            registry.onRemoved(modeModel);
            modeSelector = new IndexedOptionProperty(modeModel, modeNames, InputChannel::modeOptions);
            addParameter(ParamIds.modeKey, modeSelector).publish();
        }

        meta = new BoundedParameter();
        meta.setMax(-120.0F);
    }

    @Override
    public final String getName() {
        // in stereo modes the name shows both channels of the pair
        if (siblings != null && modeSelector != null && modeSelector.getValue().intValue() != 0) {
            // Even ids are the right half. With this channel at position id-1, id 4 sits at
            // position 3, so position 2 (id 3) is the left partner and its name comes first.
            if (this.id % 2 == 0) {
                int index = id - 2;
                InputChannel sibling = (InputChannel) siblings.get(index);
                return sibling.name + "/" + super.getName();
            } else {
                // Odd ids are the left half: id 3 at position 2 reads position 3 (id 4) as its
                // partner. The partner's name field is read rather than its getName, so the call
                // does not recurse.
                InputChannel sibling = (InputChannel) siblings.get(id);
                return super.getName() + "/" + sibling.name;
            }
        } else {
            return super.getName();
        }
    }

    /**
     * The option values 0, 1 and 2 follow the order of modeNames, so 0 is the mono value that
     * getName tests against.
     */
    private static ColorValue modeOptions() {
        return new ChoiceType("Mode",
            new ChoiceOption[]{
                new ChoiceOption("Mono", 0, 0),
                new ChoiceOption("Stereo", 1, 1),
                new ChoiceOption("M/S", 2, 2)
            });
    }
}
