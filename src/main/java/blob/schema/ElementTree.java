/*
 * Models a tree of schema elements and converts it to and from nested ApplicationContext maps.
 * Each Item holds a parameter, node or command, chosen on parse by the first key of its context.
 * That key's value is a list whose first context carries the fields, and QualifiedElement adds
 * path-addressed variants. Child lists recurse through decodeChildren and encodeAll. Optional
 * parts are written only when set, so empty child lists and null contents leave no keys.
 */
package blob.schema;

import blob.config.ApplicationContext;
import blob.config.ConfigList;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class ElementTree implements Encodable {
    public List<QualifiedElement> elements = new ArrayList<>();

    @Override
    public final ApplicationContext encode() {
        var out = new ApplicationContext();
        // The element list is written even when it is empty.
        out.putList("elements", encodeAll(elements));
        return out;
    }

    /**
     * Encodes each value into its own context, keeping list order; an empty list gives an empty
     * ConfigList.
     */
    static <T extends Encodable> ConfigList encodeAll(List<T> vals) {
        var out = new ConfigList();
        for (var val : vals) {
            out.add(val.encode());
        }
        return out;
    }

    /**
     * A missing list leaves children unchanged. Every entry becomes a plain Item, so qualified
     * keys inside children fall into Item.parse's unknown-key case and set nothing.
     */
    static void decodeChildren(ConfigList value, List<Item> children) {
        if (value == null)
            return;
        for (var ctx : (List<ApplicationContext>) (List) value.items) {
            var child = new Item();
            child.parse(ctx);
            children.add(child);
        }
    }

    public static class Item implements Encodable {
        public ParameterInfo parameter;
        public NodeInfo    node;
        public Command     command;

        /**
         * Only the first entry of the context is read, so a context with both parameter and node
         * keys sets only whichever the iterator yields first. An empty context or an unknown key
         * sets nothing.
         */
        public void parse(ApplicationContext ctx) {
            var e = ctx.iterator();
            if (!e.hasNext())
                return;

            var elem = (Map.Entry<?, ?>) e.next();
            var key  = (String) elem.getKey();
            if (key.equals("parameter")) {
                parameter = new ParameterInfo();
                // Each kind's value is a list whose first context holds its fields; later contexts
                // in that list are ignored, and a missing number reads as 0.
                var value = (ConfigList) elem.getValue();
                var ctx_  = value.getContext(0);

                parameter.number = ctx_.getInt("number", 0);
                // Contents are optional: without the key they stay null, and encode then omits
                // them.
                var contents = ctx_.getContext("contents");
                if (contents != null) {
                    parameter.contents = new Attribute();
                    parameter.contents.parse(contents);
                }

                decodeChildren(ctx_.getList("children"), parameter.children);
            } else if (key.equals("node")) {
                node = new NodeInfo();
                var value = (ConfigList) elem.getValue();
                var ctx_  = value.getContext(0);

                node.number = ctx_.getInt("number", 0);
                decodeChildren(ctx_.getList("children"), node.children);
                var contents = ctx_.getContext("contents");
                if (contents != null) {
                    node.contents = new Schema();
                    node.contents.parse(contents);
                }
            } else if (key.equals("command")) {
                command = new Command();
                var value = (ConfigList) elem.getValue();
                var ctx_  = value.getContext(0);

                command.number = ctx_.getInt("number", 0);
                // Only command 32 carries a dirFieldMask. For other numbers the mask is neither
                // read here nor written by encode.
                if (command.number == 32) {
                    command.dirFieldMask = ctx_.getInt("dirFieldMask", 0);
                }
            } else
                return;
        }

        @Override
        public ApplicationContext encode() {
            var ctx = new ApplicationContext();
            if (parameter != null) {
                ctx.putContext("parameter", parameter.encode());
            } else if (node != null) {
                ctx.putContext("node", node.encode());
            } else if (command != null) {
                ctx.putContext("command", command.encode());
            } else
                return ctx;

            return ctx;
        }
    }

    public static final class QualifiedElement extends Item {
        public NodeElement      qualifiedNode;
        public ParameterElement qualifiedParameter;

        @Override
        public final void parse(ApplicationContext ctx) {
            super.parse(ctx);

            var e = ctx.iterator();
            if (!e.hasNext())
                return;

            var elem = (Map.Entry<?, ?>) e.next();
            var key  = (String) elem.getKey();
            if (key.equals("qualifiedNode")) {
                qualifiedNode = new NodeElement();
                var value = (ConfigList) elem.getValue();
                var ctx_  = value.getContext(0);

                // A missing path falls back to an empty array.
                qualifiedNode.path = ctx_.getInts("path", new int[] {});
                var contents = ctx_.getContext("contents");
                if (contents != null) {
                    qualifiedNode.contents = new Schema();
                    qualifiedNode.contents.parse(contents);
                }

                decodeChildren(ctx_.getList("children"), qualifiedNode.children);
            } else if (key.equals("qualifiedParameter")) {
                qualifiedParameter = new ParameterElement();
                var value = (ConfigList) elem.getValue();
                var ctx_  = value.getContext(0);

                qualifiedParameter.path = ctx_.getInts("path", new int[] {});
                var contents = ctx_.getContext("contents");
                if (contents != null) {
                    qualifiedParameter.contents = new Attribute();
                    qualifiedParameter.contents.parse(contents);
                }

                decodeChildren(ctx_.getList("children"), qualifiedParameter.children);
            } else
                return;
        }

        @Override
        public final ApplicationContext encode() {
            // Unlike parse, encode can write a base kind and a qualified kind together when both
            // are set.
            var ctx = super.encode();
            if (qualifiedNode != null) {
                ctx.putContext("qualifiedNode", qualifiedNode.encode());
            } else if (qualifiedParameter != null) {
                ctx.putContext("qualifiedParameter", qualifiedParameter.encode());
            } else
                return ctx;

            return ctx;
        }
    }

    public static final class ParameterInfo implements Encodable {
        public int       number;
        public Attribute contents;
        /**
         * Lists start empty, so parse appends to them and encode can test isEmpty instead of null.
         */
        public List<Item> children = new ArrayList<>();

        @Override
        public final ApplicationContext encode() {
            var ctx = new ApplicationContext();
            ctx.putInt("number", number);
            // number is written even when it is 0; children and contents are written only when
            // present.
            if (!children.isEmpty()) {
                ctx.putList("children", encodeAll(children));
            }
            if (contents != null) {
                ctx.putContext("contents", contents.encode());
            }
            return ctx;
        }
    }

    public static final class NodeInfo implements Encodable {
        public int        number;
        public Schema     contents;
        public List<Item> children = new ArrayList<>();

        @Override
        public final ApplicationContext encode() {
            var ctx = new ApplicationContext();
            ctx.putInt("number", number);
            if (!children.isEmpty()) {
                ctx.putList("children", encodeAll(children));
            }
            if (contents != null) {
                ctx.putContext("contents", contents.encode());
            }
            return ctx;
        }
    }

    public static final class Command implements Encodable {
        public int number;
        public int dirFieldMask;

        @Override
        public final ApplicationContext encode() {
            var ctx = new ApplicationContext();
            ctx.putInt("number", number);
            if (number == 32) {
                ctx.putInt("dirFieldMask", dirFieldMask);
            }
            return ctx;
        }
    }

    /**
     * Shared shape of the qualified variants: a path of ints, typed contents and child items. path
     * is written unconditionally, while contents and children are optional.
     */
    public static abstract class Element<T extends Named> implements Encodable {
        public int[]      path;
        public T          contents;
        public List<Item> children = new ArrayList<>();

        @Override
        public final ApplicationContext encode() {
            var ctx = new ApplicationContext();
            ctx.putInts("path", path);
            if (contents != null) {
                ctx.putContext("contents", contents.encode());
            }
            if (!children.isEmpty()) {
                ctx.putList("children", encodeAll(children));
            }
            return ctx;
        }
    }

    public static final class NodeElement extends Element<Schema> {}

    public static final class ParameterElement extends Element<Attribute> {}

    public static class Named implements Encodable {
        public String identifier;
        public String description;

        public void parse(ApplicationContext ctx) {
            // Missing keys set the fields to null, replacing earlier values; encode then omits the
            // null fields.
            identifier = ctx.getString("identifier", (String)null);
            description = ctx.getString("description", (String)null);
        }

        public ApplicationContext encode() {
            var ctx = new ApplicationContext();
            if (identifier != null) {
                ctx.putString("identifier", identifier);
            }
            if (description != null) {
                ctx.putString("description", description);
            }
            return ctx;
        }
    }

    public static final class Schema extends Named {
        public boolean isRoot;
        /**
         * Stays true unless a parse finds the key.
         */
        public boolean isOnline          = true;
        public String  schemaIdentifiers;
        public int[]   templateReference;

        @Override
        public final void parse(ApplicationContext ctx) {
            super.parse(ctx);
            // Current values serve as fallbacks, so missing keys keep what the object already
            // holds, except templateReference, which falls back to an empty array.
            isRoot            = ctx.getBoolean("isRoot", isRoot);
            isOnline          = ctx.getBoolean("isOnline", isOnline);
            schemaIdentifiers = ctx.getString("schemaIdentifiers", schemaIdentifiers);
            templateReference = ctx.getInts("templateReference", new int[] {});
        }

        @Override
        public final ApplicationContext encode() {
            var ctx = super.encode();
            ctx.putBoolean("isRoot", isRoot);
            ctx.putBoolean("isOnline", isOnline);
            if (schemaIdentifiers != null) {
                ctx.putString("schemaIdentifiers", schemaIdentifiers);
            }
            if (templateReference != null) {
                ctx.putInts("templateReference", templateReference);
            }
            return ctx;
        }
    }

    public static final class Attribute extends Named {
        public Value value;

        @Override
        public final void parse(ApplicationContext ctx) {
            super.parse(ctx);
            var ctx_ = ctx.getContext("value");
            if (ctx_ == null)
                return;

            // The value context is checked for integer, then boolean, then string, and the first
            // key present wins. If none is present, value is created but its value stays null.
            value = new Value();
            {
                var lst = ctx_.getList("integer");
                if (lst != null) {
                    value.value = lst.get(0);
                    return;
                }
            }
            {
                var lst = ctx_.getList("boolean");
                if (lst != null) {
                    value.value = lst.getBoolean();
                    return;
                }
            }
            {
                var lst = ctx_.getList("string");
                if (lst != null) {
                    value.value = lst.getString(0, null);
                    return;
                }
            }
        }

        @Override
        public final ApplicationContext encode() {
            var ctx = super.encode();
            if (value != null) {
                ctx.putContext("value", value.encode());
            }
            return ctx;
        }
    }

    public static final class Value implements Encodable {
        /**
         * Holds whichever object parse found; encode recognises Float, Integer, Long, Boolean and
         * String.
         */
        public Object value;

        @Override
        public final ApplicationContext encode() {
            var ctx = new ApplicationContext();
            // A Float is truncated to an int and stored under "integer", so 2.7f is written as 2
            // and is not kept as a float. Types other than those listed write nothing.
            if (value instanceof Float) {
                ctx.putInt("integer", (int)(float)(Float)value);
            }
            if (value instanceof Integer) {
                ctx.putInt("integer", (int)(Integer)value);
            } else if (value instanceof Long) {
                ctx.putLong("integer", (long)(Long)value);
            } else if (value instanceof Boolean) {
                ctx.putBoolean("boolean", (boolean)(Boolean)value);
            } else if (value instanceof String) {
                ctx.putString("string", (String)value);
            }
            return ctx;
        }
    }
}
