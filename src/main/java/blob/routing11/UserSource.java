/*
 * Holds the source choice of one user signal. It binds a tap point, an L/R mode, a group string
 * and an input number under <key>.user., and registers each with the render context. As a Range it
 * exposes the input number as start and the group selector as end, the same pairing OutputChannel
 * reads. tree is the option tree these two values select from. The label follows the owning
 * channel's display name.
 */
package blob.routing11;

import blob.mixer20.ChannelController;
import blob.dw.ParamIds;
import blob.node2.GroupList;
import blob.node2.SignalNode;
import blob.node2.Range;
import blob.property2.IndexedOptionProperty;
import blob.handler2.HandlerRegistry;
import blob.tree4.ControlBase;
import blob.tree4.TypedKey;
import blob.style.ColorValue;
import blob.validate.Validator;
import blob.model2.ValueModel;

public final class UserSource extends ControlBase implements Range {
    public static final TypedKey<Integer> lrModeKey = TypedKey.intKey("lrMode");

    private final InputChannel owner;
    /**
     * IoRouting passes the low or high option tree here while it is still empty and fills it
     * later, so the groups are present only once that constructor has finished.
     */
    public final GroupList<SignalNode> tree;

    protected final ValueModel<Integer> groupSelector;
    protected final ValueModel<Integer> inputSelector;

    public UserSource(ChannelController<?> mixer, String key, InputChannel channel, GroupList<SignalNode> tree, String[] options) {
        this.tree = tree;
        owner = channel;
        HandlerRegistry registry = mixer.getRenderContext();

        ValueModel<String> tapModel = mixer.bindingFactory.bind(key + ".user.tap", "PRE", new Validator[0]);
        registry.onRemoved(tapModel);
        // The tap and L/R options take their choice data from the bus router through a supplier,
        // looked up under usrTap and usrLrMode.
        IndexedOptionProperty tapOptions = new IndexedOptionProperty(tapModel,
            new String[]{"PRE", "POST"},
            () -> mixer.busRouter.lookup("usrTap")
        );
        addParameter(ParamIds.User.tapKey, tapOptions);

        ValueModel<String> lrModel = mixer.bindingFactory.bind(key + ".user.lr", "L", new Validator[0]);
        registry.onRemoved(lrModel);
        IndexedOptionProperty lrOptions = new IndexedOptionProperty(lrModel,
            new String[]{"L", "R", "L+R"},
            () -> mixer.busRouter.lookup("usrLrMode")
        );
        addParameter(lrModeKey, lrOptions);

        ValueModel<String> groupModel = mixer.bindingFactory.bind(key + ".user.grp", "OFF", new Validator[0]);
        registry.onRemoved(groupModel);
        // The group names are the options array from the caller, which IoRouting sets to lowNames
        // or highNames. The default OFF is index 0 of both arrays. The group and input parameters
        // are both hidden.
        groupSelector = new IndexedOptionProperty(groupModel, options, (ColorValue) null);
        addParameter(ParamIds.Source.groupKey, groupSelector).hide();

        inputSelector = mixer.bindingFactory.bind(key + ".user.in", 0);
        registry.onRemoved(inputSelector);
        addParameter(ParamIds.Source.inputKey, inputSelector).hide();
    }

    @Override
    public final ValueModel<Integer> start() {
        return inputSelector;
    }

    @Override
    public final ValueModel<Integer> end() {
        return groupSelector;
    }

    @Override
    public final String label() {
        return owner.displayName().getValue();
    }
}
