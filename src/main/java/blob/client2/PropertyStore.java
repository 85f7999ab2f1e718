package blob.client2;

import blob.schema2.Group;
import blob.schema2.Header;
import blob.schema2.Instance;
import blob.schema2.SchemaNode;
import blob.schema2.Property;
import blob.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The modules a device client has asked for, as (code, name) pairs, and the schema each one
 * answered with. A property is named by its module, its groups and its own name, with the
 * instance number after each repeated group, e.g. "Mixing/InputCh/3/Fader".
 */
public final class PropertyStore {

    /**
     * Receives each property of a loaded instance under its full name.
     */
    public interface ValueConsumer {
        void accept(String name, Item value);
    }

    /**
     * The values of one property: the value itself, or an array of them where the property
     * repeats.
     */
    public static final class Item {
        public final Property property;
        public final Object values;

        public Item(Property property, Object values) {
            this.property = property;
            this.values = values;
        }
    }

    public final List<Pair<String, String>> entries = new ArrayList<>();
    private final Map<String, Header> schemas = new HashMap<>();

    /**
     * Keeps the schema that the module answered with.
     */
    public void put(String module, Header header) {
        schemas.put(module, header);
    }

    /**
     * The code of the module that the path belongs to, or null when it was never asked for.
     */
    public String resolveName(String path) {
        int end = path.indexOf('/');
        String module = end < 0 ? path : path.substring(0, end);
        for (Pair<String, String> entry : entries) {
            if (entry.second.equals(module)) {
                return entry.first;
            }
        }
        return null;
    }

    /**
     * The place of the named property in its module's schema, or null when the module's schema
     * has not arrived or has no such property. Each level gives the child index, the instance
     * number (0 for a group that does not repeat; a repeated group's follows its name after a
     * comma, as in "Mixing/InputChannel,5/Fader/Level") and the repeat count.
     */
    public PathSelector find(String name) {
        String[] parts = name.split("/");
        Header header = schemas.get(parts[0]);
        if (header == null) {
            return null;
        }
        List<Integer> indices = new ArrayList<>();
        List<Integer> ids = new ArrayList<>();
        List<Integer> sizes = new ArrayList<>();
        SchemaNode node = header.root;
        for (int i = 1; i < parts.length; i++) {
            if (!(node instanceof Group)) {
                return null;
            }
            String[] step = parts[i].split(",", 2);
            SchemaNode child = node.findChild(step[0]);
            if (child == null) {
                return null;
            }
            int instance = 0;
            if (child instanceof Group && child.repeat > 1) {
                if (step.length < 2) {
                    return null;
                }
                instance = Integer.parseInt(step[1]);
            }
            indices.add(child.index);
            ids.add(instance);
            sizes.add(child.repeat);
            node = child;
        }
        if (!(node instanceof Property)) {
            return null;
        }
        return new PathSelector(name, toArray(indices), toArray(ids), toArray(sizes));
    }

    /**
     * Hands every property of the instance and its children to the consumer, named below the
     * selector's path.
     */
    public void load(Instance instance, PathSelector path, ValueConsumer consumer) {
        load(instance, path.path, consumer);
    }

    private static void load(Instance instance, String prefix, ValueConsumer consumer) {
        int index = 0;
        for (Property property : instance.group.properties) {
            Object values;
            if (property.repeat == 1) {
                values = instance.values.get(index++).data;
            } else {
                Object[] array = new Object[property.repeat];
                for (int i = 0; i < array.length; i++) {
                    array[i] = instance.values.get(index++).data;
                }
                values = array;
            }
            consumer.accept(prefix + "/" + property.name, new Item(property, values));
        }
        index = 0;
        for (Group group : instance.group.groups) {
            for (int i = 0; i < group.repeat; i++) {
                Instance child = instance.children.get(index++);
                String name = prefix + "/" + group.name;
                load(child, group.repeat > 1 ? name + "," + i : name, consumer);
            }
        }
    }

    private static int[] toArray(List<Integer> list) {
        int[] array = new int[list.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = list.get(i);
        }
        return array;
    }
}
