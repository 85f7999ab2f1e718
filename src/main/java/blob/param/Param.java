package blob.param;

import blob.channel.Channel;
import blob.color.ColorState;
import blob.layout.Slot;
import blob.core.BaseAction;
import blob.mapping.ValueMapper;
import blob.mapping.ValueMappers;
import blob.mix.ServiceContext;
import blob.model2.ValueModel;
import blob.nodes.NodeTree;
import blob.settings.SettingsList;
import blob.style.ColorValue;
import blob.tree2.TreeNode;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * A parameter that a control drives: a node of the session whose value is reached through a
 * mapper, shown as a level from 0 to 1 and as text, and stored with its settings.
 */
public abstract class Param extends BaseAction {
    protected final ServiceContext services;
    protected final Executor executor = Runnable::run;
    protected ValueMapper mapper = ValueMappers.NONE;
    protected boolean refreshPending;
    protected boolean ready;
    protected boolean deferred;
    private boolean available;

    protected Param(String id, ServiceContext services) {
        super(id, services);
        this.services = services;
    }

    public void start() {
        ready = true;
    }

    public void stop() {
        ready = false;
        mapper.release();
        mapper = ValueMappers.NONE;
        setAvailable(false);
    }

    @Override
    public void onAttach() {
        start();
    }

    @Override
    public void onDetach() {
        stop();
    }

    /**
     * Runs the parameter with the active state, as a switch does.
     */
    @Override
    public boolean onExecute(boolean active, Object sender) {
        return setState(active, sender);
    }

    public final boolean isAvailable() {
        return available;
    }

    /**
     * Sets whether the parameter reaches its node, and tells the observers when that changes.
     */
    protected final void setAvailable(boolean available) {
        if (this.available == available) {
            return;
        }
        this.available = available;
        notifyChanged(true, true, true, this, 0);
    }

    /**
     * The mapper for the value of the node: a numeric value on the model's scale, whose changes
     * reach the observers.
     */
    protected ValueMapper createMapper(ValueModel<?> model) {
        return ValueMappers.scaled((value, source) -> notifyChanged(true, true, false, source, 0));
    }

    @Override
    public String getTitle() {
        return getName();
    }

    @Override
    public boolean isOn() {
        return isCurrent();
    }

    @Override
    public void setChannelMask(int channelMask) {
    }

    public void setDeferred(boolean deferred) {
        this.deferred = deferred;
    }

    /**
     * The text with the tokens that this parameter knows filled in.
     */
    public String expandTokens(String text) {
        return text;
    }

    public String getDisplayName() {
        return getTitle();
    }

    public String getDescription() {
        return getDisplayName();
    }

    public int getIndex() {
        return 0;
    }

    public Channel getStrip() {
        return null;
    }

    /**
     * The colour of the parameter's strip, or null when it has none.
     */
    public ValueModel<ColorState> getChannelSource() {
        return null;
    }

    /**
     * The settings that the editor offers for this parameter.
     */
    public SettingsList<TreeNode> getParams() {
        return new SettingsList<>();
    }

    @Override
    public NodeTree getNodeTree() {
        return new NodeTree(getParams().items);
    }

    public String formatValue() {
        return mapper.format();
    }

    public boolean hasLevel() {
        return mapper != ValueMappers.NONE;
    }

    public float getLevel() {
        return mapper.getLevel();
    }

    public void setLevel(float level, Object source) {
        mapper.setLevel(level, source);
    }

    /**
     * Moves the level by the given steps of a hundredth.
     */
    public void nudge(int steps) {
        setLevel(Math.max(0f, Math.min(1f, getLevel() + steps / 100f)), this);
    }

    /**
     * Sets the level to full when active and to zero when not.
     */
    public boolean setState(boolean active, Object source) {
        if (!hasLevel()) {
            return false;
        }
        setLevel(active ? 1f : 0f, source);
        return true;
    }

    public void trigger(Object source) {
        setState(getLevel() < .5f, source);
    }

    /**
     * A parameter is current while its level stands in the upper half, as a switch that is on.
     */
    @Override
    public boolean isCurrent() {
        return getLevel() >= .5f;
    }

    /**
     * Asks for the value again; the observers hear of it as a full change.
     */
    public void refresh() {
        refreshPending = true;
        notifyChanged(true, true, true, this, 0);
    }

    @Override
    public String name() {
        return getDisplayName();
    }

    /**
     * A parameter has an index when it belongs to a strip.
     */
    @Override
    public boolean hasIndex() {
        return getStrip() != null;
    }

    @Override
    public int index() {
        return getIndex();
    }

    @Override
    public int stripCount() {
        return getStrip() == null ? 0 : 1;
    }

    /**
     * A parameter holds no strip slots of its own.
     */
    @Override
    public List<Slot> slots() {
        return Collections.emptyList();
    }

    /**
     * A parameter is active while it reaches its node.
     */
    @Override
    public boolean isActive() {
        return isAvailable();
    }

    /**
     * The value of the node the parameter reaches; null without one.
     */
    @Override
    public ValueModel<?> getModel() {
        return null;
    }

    /**
     * The format of the value the parameter reaches; null without one.
     */
    @Override
    public ColorValue getColorValue() {
        final ValueModel<?> model = getModel();
        return model == null ? null : model.getStyle();
    }

    /**
     * The format of the value, as the actions that set it read it.
     */
    @Override
    public ColorValue getValueMapping() {
        return getColorValue();
    }

    /**
     * The value on that format's scale; the level where the value has no format.
     */
    @Override
    public Float getValue() {
        final ColorValue format = getColorValue();
        return format == null ? getLevel() : format.denormalize(getLevel());
    }

    /**
     * The value the parameter reaches as a number on its format's scale; 0 without one.
     */
    @Override
    public float getRawValue() {
        final ValueModel<?> model = getModel();
        return model != null && model.getValue() instanceof Number ? ((Number) model.getValue()).floatValue() : 0f;
    }

    @Override
    public Channel getChannel() {
        return getStrip();
    }

    @Override
    public String format(String pattern) {
        return expandTokens(pattern);
    }
}
