package blob.control;

import blob.async.Promise;
import blob.clrouting.Menu;
import blob.co.ControlGroup;
import blob.color.ColorState;
import blob.config.ApplicationContext;
import blob.lookup.FoundItem;
import blob.mix.ServiceContext;
import blob.nodes.NodeTree;
import blob.model2.ValueModel;
import blob.param.ParamFactory;
import blob.style.ColorValue;
import blob.tree2.TreeNode;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

/**
 * An action of the app's menu: a node of the mixer session, known by its type id, that is attached,
 * executed with the active state and stored with its settings.
 */
public abstract class ControlNode implements FoundItem {
    public final ValueModel<Boolean> binding = ParamFactory.create(Boolean.TRUE);
    /**
     * Whether the action is enabled, under the name the action boards read it by.
     */
    public final ValueModel<Boolean> valueSource = binding;
    protected final ServiceContext context;
    private final String id;
    protected String uuid = UUID.randomUUID().toString();
    private boolean inverted;
    private int feedbackMode;
    private int color;
    private final List<BindingTarget> observers = new ArrayList<>();
    private final List<NodeListener> listeners = new ArrayList<>();
    public boolean loaded;

    protected ControlNode(final String id, final ServiceContext context) {
        this.id = id;
        this.context = context;
    }

    public final String getId() {
        return uuid;
    }

    public final String getUuid() {
        return uuid;
    }

    /**
     * The action's type name, as the editor makes it by.
     */
    @Override
    public String getName() {
        return id;
    }

    /**
     * The groups of further actions this action holds, which its action board shows.
     */
    public List<ControlGroup> getChildren() {
        return getNodes();
    }

    public List<ControlGroup> getTargets() {
        return getNodes();
    }

    /**
     * The colour the action is shown in, or null while it takes the colour of its control. The
     * colour is the code the editor's colour picker writes: -1 "Inherit", then the preset codes.
     */
    public Supplier<ColorState> getMeta() {
        return () -> color < 0 ? null : ColorState.preset(color);
    }

    /**
     * The title of the action's menu.
     */
    public String getHandles() {
        return getLabel();
    }

    /**
     * The stored settings of the action, as a copy of it is made from.
     */
    public ApplicationContext getContext() {
        return serialize();
    }

    public void bind(final ApplicationContext settings) {
        final String own = uuid;
        restore(settings);
        uuid = own;
    }

    public void init() {
        requestLoad();
    }

    public final boolean isInverted() {
        return inverted;
    }

    public final void setInverted(final boolean inverted) {
        this.inverted = inverted;
    }

    public final int getFeedbackMode() {
        return feedbackMode;
    }

    public final void setFeedbackMode(final int feedbackMode) {
        this.feedbackMode = feedbackMode;
    }

    public final int getColor() {
        return color;
    }

    public final void setColor(final int color) {
        this.color = color;
    }

    public String getTitle() {
        return id;
    }

    public String getLabel() {
        return getTitle();
    }

    public String getDisplayText() {
        return getLabel();
    }

    /**
     * The name the action is shown under in an editor: its label.
     */
    public String getDisplayName() {
        return getLabel();
    }

    public boolean isCurrent() {
        return false;
    }

    /**
     * How far the action has run, from 0 to 1; an action without a course is done when current.
     */
    public float getProgress() {
        return isCurrent() ? 1.0F : 0.0F;
    }

    /**
     * The format of the node's value, or null when the action has no value.
     */
    public ColorValue getColorValue() {
        return null;
    }

    /**
     * The node's value as a number on its format's scale; an action without a value gives its
     * progress.
     */
    public float getRawValue() {
        return getProgress();
    }

    public Object getBinding() {
        return binding;
    }

    /**
     * The entries the action offers to pick from; an action without choices offers none.
     */
    public Menu<TreeNode> createMenu() {
        return new Menu<>();
    }

    public final void addListener(final NodeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public final void removeListener(final NodeListener listener) {
        listeners.remove(listener);
    }

    /**
     * Attaches the node and tells the listeners when it is loaded.
     */
    public final void requestLoad() {
        attachAsync().then(done -> {
            loaded = true;
            for (final NodeListener listener : new ArrayList<>(listeners)) {
                listener.onLoaded(true);
            }
        });
    }

    public final void release() {
        loaded = false;
        detachAsync();
    }

    public final void addObserver(final BindingTarget observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public final void removeObserver(final BindingTarget observer) {
        observers.remove(observer);
    }

    /**
     * Tells the observers that the value at the index changed, and that the binding changed.
     */
    protected final void notifyChanged(final boolean value, final boolean changed, final boolean binding, final Object sender, final int index) {
        if (value) {
            for (final NodeListener listener : new ArrayList<>(listeners)) {
                listener.onValueChanged(sender, index, changed);
            }
        }
        for (final BindingTarget observer : new ArrayList<>(observers)) {
            if (value) {
                observer.onValue(sender, index, changed);
            }
            if (binding) {
                observer.setBinding(true);
            }
        }
    }

    public final Promise<Void> attachAsync() {
        onAttach();
        return Promise.resolved(null);
    }

    public final Promise<Void> detachAsync() {
        onDetach();
        return Promise.resolved(null);
    }

    public void onAttach() {
    }

    public void onDetach() {
    }

    /**
     * Runs the action with the active state, turned over when the node is inverted.
     */
    public final boolean setActive(final boolean active, final Object sender) {
        return onExecute(active != inverted, sender);
    }

    public abstract boolean onExecute(boolean active, Object sender);

    public void onTrigger(final Object sender) {
        setActive(true, sender);
    }

    public void onSelectionChanged(final int index) {
    }

    public void onProgress(final float progress, final Object sender) {
    }

    public void save(final ApplicationContext settings) {
    }

    public void load(final ApplicationContext settings) {
    }

    public void saveSettings(final ApplicationContext settings) {
        save(settings);
    }

    /**
     * The entries of the action's settings, as its editor shows them: the entries of its menu.
     */
    public NodeTree getNodeTree() {
        return new NodeTree(createMenu().items);
    }

    /**
     * A copy of the action's settings, for an editor to change.
     */
    public ApplicationContext getStyle() {
        final ApplicationContext settings = new ApplicationContext();
        saveSettings(settings);
        return settings;
    }

    /**
     * Takes back the settings an editor was given by {@link #getStyle()} and changed.
     */
    public void unbind(final ApplicationContext settings) {
        if (settings != null) {
            loadSettings(settings);
        }
    }

    public void loadSettings(final ApplicationContext settings) {
        load(settings);
    }

    /**
     * Takes the common settings of another action, as when an action is replaced by one of
     * another type.
     */
    public void copyFrom(final ControlNode other) {
        binding.update(other.binding.getValue(), this);
        inverted = other.inverted;
        feedbackMode = other.feedbackMode;
        color = other.color;
        uuid = other.uuid;
    }

    /**
     * The node's type id, uuid and settings, as restore reads them back.
     */
    public final ApplicationContext serialize() {
        final ApplicationContext settings = new ApplicationContext();
        settings.put("type", id);
        settings.put("uuid", uuid);
        settings.put("enabled", binding.getValue());
        settings.put("inverted", inverted);
        settings.put("feedback", feedbackMode);
        settings.put("color", color);
        saveSettings(settings);
        return settings;
    }

    public final void restore(final ApplicationContext settings) {
        uuid = settings.get("uuid", uuid);
        binding.update(settings.get("enabled", true), this);
        inverted = settings.get("inverted", inverted);
        feedbackMode = settings.get("feedback", feedbackMode);
        color = settings.get("color", color);
        loadSettings(settings);
    }
}
