package blob.controls;

import blob.config.ApplicationContext;
import blob.core.BaseAction;
import blob.editor.MixerEditor;
import blob.lookup.FoundItem;
import blob.model2.ValueModel;
import blob.sections.ControlList;
import blob.style.ColorValue;

import java.util.ArrayList;
import java.util.List;

/**
 * One control of a layout element: its key, its title, its type, the indices it takes and the
 * models bound to it, the first of which it shows.
 */
public class ControlNode implements FoundItem {
    public final String id;
    public final String name;
    public final int type;
    public final int[] inputs;
    public final int[] outputs;
    public final List<ValueModel<?>> sources = new ArrayList<>();
    public final ControlList binding = new ControlList();
    public final blob.slots.ControlList actions = binding;
    public int[] sizeIndices;
    public String mode = "";
    public int delay;

    public ControlNode(String id, String name, int type, int[] inputs, int[] outputs) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.inputs = inputs;
        this.outputs = outputs;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Whether a model is bound.
     */
    public boolean isActive() {
        return !sources.isEmpty();
    }

    /**
     * The first bound model, or null.
     */
    public ValueModel<?> getModel() {
        return sources.isEmpty() ? null : sources.get(0);
    }

    /**
     * The style of the first bound model, or null.
     */
    public ColorValue getColorValue() {
        final ValueModel<?> model = getModel();
        return model == null ? null : model.getStyle();
    }

    /**
     * The pattern with "[label]" and "[value]" replaced by the first bound model's label and
     * value; unchanged when no model is bound.
     */
    public String format(String pattern) {
        final ValueModel<?> model = getModel();
        if (model == null) {
            return pattern;
        }
        return pattern.replace("[label]", String.valueOf(model.getLabel()))
                .replace("[value]", String.valueOf(model.getValue()));
    }

    /**
     * The control's id and the settings of its actions, each under its index with its name as
     * "type".
     */
    public ApplicationContext toConfig() {
        final ApplicationContext config = new ApplicationContext();
        config.put("id", id);
        config.put("count", actions.size());
        for (int i = 0; i < actions.size(); i++) {
            final BaseAction action = actions.get(i);
            final ApplicationContext node = new ApplicationContext();
            node.put("type", action.getName());
            action.save(node);
            config.putNode(String.valueOf(i), node);
        }
        return config;
    }

    /**
     * Adds the actions stored by {@link #toConfig()}, each made by the registry from its "type"
     * and loaded from its settings; a type the registry does not know is skipped.
     */
    public void load(ApplicationContext config, MixerEditor registry) {
        final int count = config.getInt("count", 0);
        for (int i = 0; i < count; i++) {
            final ApplicationContext node = config.getNode(String.valueOf(i));
            if (node == null) {
                continue;
            }
            final Object created = registry.create(node.get("type", ""));
            if (created instanceof BaseAction) {
                final BaseAction action = (BaseAction) created;
                action.load(node);
                actions.add(action);
            }
        }
    }
}
