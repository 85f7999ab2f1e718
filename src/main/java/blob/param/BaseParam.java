/*
 * Binds a parameter path to a node in a tree and follows that node's value. scheduleLoad runs on
 * the executor: it detaches any earlier listener and asks the subclass's createLabel for a root
 * and a path. It then attaches a new AttachableListener on that root, and refreshBinding looks up
 * the node, swaps in a mapper and reports availability. Each onValueChanged callback repeats
 * refreshBinding unless stop has set suspended. The display name comes from the bound node's
 * label, else from the root's attribute definition for the path, which is cached, else from the
 * raw path.
 */
package blob.param;

import blob.walk.AttachableListener;
import blob.model2.ValueModel;
import blob.mapping.ValueMapper;
import blob.mapping.ValueMappers;
import blob.tree4.ParameterNode;
import blob.tree4.RootNode;
import blob.tree4.ValueListener;
import blob.params.ParameterDef;
import blob.mix.ServiceContext;
import blob.config.ApplicationContext;
import blob.util.Pair;

public abstract class BaseParam extends Param implements ValueListener {
    /**
     * Display name taken from the root's attribute definitions. It is found at most once per path,
     * because setName clears it so that a new path is looked up again.
     */
    private String cachedName;
    protected AttachableListener display;
    /**
     * Starts empty and is the default that load passes when no "path" key is stored.
     */
    protected String path = "";
    private RootNode target;
    private ParameterNode binding;
    /**
     * Set by stop and cleared by scheduleLoad. While it is set, value callbacks are ignored and
     * getDisplayName skips the binding's label.
     */
    private boolean suspended;

    public BaseParam(String str, ServiceContext serviceContext) {
        super(str, serviceContext);
    }

    public void setName(String str) {
        this.path = str;
        this.cachedName = null;
    }

    /**
     * Points the parameter at the path, as {@link #setName} does.
     */
    public void setValue(String str) {
        setName(str);
    }

    @Override
    public String expandTokens(String str) {
        String expanded = super.expandTokens(str);
        if (this.binding != null) {
            expanded = this.binding.localize(expanded);
        }
        return expanded;
    }

    @Override
    public final String getDisplayName() {
        ParameterDef def;
        String label;
        // The label is assigned inside the condition and is used only when it is non-empty, so an
        // empty label falls through to the definition lookup.
        if (this.binding != null && !this.suspended && !(label = this.binding.getLabel()).isEmpty()) {
            return label;
        }
        // If find returns null, cachedName stays null and the lookup is tried again on the next
        // call.
        if (this.cachedName == null && this.target != null && (def = this.target.getAttributes().find(this.path)) != null) {
            this.cachedName = def.getDisplayName();
        }
        return this.cachedName == null ? this.path : this.cachedName;
    }

    @Override
    public String getDescription() {
        // Example: a binding named B whose parent is named A gives "A B", a newline, then the
        // display name. An unbound parameter puts the raw path on the first line instead.
        StringBuilder sb = new StringBuilder();
        if (this.binding != null) {
            if (this.binding.getParent() != null) {
                sb.append(this.binding.getParent().getName());
                sb.append(" ");
            }
            sb.append(this.binding.getName());
        } else {
            sb.append(this.path);
        }
        sb.append("\n");
        sb.append(getDisplayName());
        return sb.toString();
    }

    @Override
    public void stop() {
        // The flag is set before the listener is detached, so onValueChanged calls that arrive
        // from here on skip refreshBinding.
        this.suspended = true;
        releaseRoute();
        super.stop();
    }

    protected final void scheduleLoad() {
        this.suspended = false;
        // suspended is cleared at once on the calling thread, while the rebinding itself waits for
        // the executor.
        this.executor.execute(() -> {
            // The previous listener is detached before a new one is made, so each parameter keeps
            // at most one attached listener.
            releaseRoute();
            if (this.path == null) {
                return;
            }
            Pair<RootNode, String> createLabel = createLabel();
            // A null result means there is no target. The binding is cleared and Param's stop runs
            // directly, skipping BaseParam.stop, so suspended stays false. Listeners are then told
            // of the change.
            if (createLabel == null) {
                this.target = null;
                this.binding = null;
                super.stop();
                notifyChanged(true, true, false, this, 0);
                return;
            }
            this.target = createLabel.first;
            this.display = new AttachableListener(createLabel.second, this);
            this.display.attach(createLabel.first);
            refreshBinding();
        });
    }

    private void refreshBinding() {
        if (this.display != null && this.target != null) {
            // The node is looked up by the name the listener was built with, which is the path
            // from createLabel.
            this.binding = this.target.findNode(this.display.name);
            // The old mapper is released and replaced by NONE before any early return, so a failed
            // lookup never leaves the previous mapper bound.
            this.mapper.release();
            this.mapper = ValueMappers.NONE;
            if (this.binding == null) {
                setAvailable(false);
                notifyChanged(true, true, false, this, 0);
                return;
            }
            ValueModel valueProperty = this.binding.getValueProperty();
            if (valueProperty == null) {
                this.mapper = ValueMappers.NONE;
                setAvailable(false);
                notifyChanged(true, true, false, this, 0);
                return;
            }
            // createMapper may return null when it cannot map this value model; the parameter is
            // then marked unavailable.
            ValueMapper valueMapper = createMapper(valueProperty);
            if (valueMapper == null) {
                setAvailable(false);
                notifyChanged(true, true, false, this, 0);
                return;
            }
            valueMapper.bind(valueProperty);
            this.mapper = valueMapper;
            // With a refresh pending, the parameter reports the change instead of calling
            // setAvailable(true).
            if (this.refreshPending) {
                notifyChanged(true, true, true, this, 0);
            } else {
                setAvailable(true);
            }
        }
    }

    /**
     * Returns the root to attach to and the path to bind, or null when there is currently no
     * target.
     */
    protected abstract Pair<RootNode, String> createLabel();

    /**
     * The value of the node the parameter is bound to; null while it is not bound.
     */
    @Override
    public ValueModel<?> getModel() {
        return this.binding == null ? null : this.binding.getValueProperty();
    }

    private void releaseRoute() {
        if (this.display == null) {
            return;
        }
        this.display.detach();
        this.display = null;
    }

    @Override
    public final int getIndex() {
        // Gives 0 while unbound, and otherwise the index from the bound node's attributes.
        return this.binding == null ? 0 : this.binding.getAttributes().index;
    }

    @Override
    public void save(ApplicationContext applicationContext) {
        // Only the path is stored; the binding is rebuilt by the next load.
        applicationContext.put("path", this.path);
    }

    @Override
    public void load(ApplicationContext applicationContext) {
        // The current path is the fallback when the context has no "path" entry.
        setName(applicationContext.get("path", this.path));
    }

    @Override
    public final void onValueChanged(ParameterNode node2, String str, Object obj) {
        if (!this.suspended) {
            refreshBinding();
        }
    }
}
