package blob.parse;

import blob.descriptor.Descriptor;
import blob.message.KeyValue;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.osc2.MessageCodec;
import blob.style.ColorValue;
import blob.validate.Validator;

import java.util.ArrayList;
import java.util.List;

/**
 * A text model of a console node: registered under "/node" and the node's path, asked for with a
 * "/node" request of that path, and each value it receives (the node's path and its values) is split
 * into fields (separated by spaces, a field in double quotes may hold spaces) and every field is
 * handed to the listener with its index.
 */
public final class ValueParser implements ValueModel<String> {
    private final String path;
    private final ItemListener listener;
    private final List<ChangeListener<String>> listeners = new ArrayList<>();
    private Descriptor descriptor;
    private String value = "";

    public ValueParser(String path, ItemListener listener) {
        this.path = path;
        this.listener = listener;
    }

    public static boolean parseBoolean(String text) {
        String t = text.trim();
        return t.equals("1") || t.equalsIgnoreCase("on") || t.equalsIgnoreCase("true");
    }

    public static int parseInt(String text) {
        return Integer.parseInt(text.trim());
    }

    /**
     * A number; "-oo", as a node writes the lowest level, is minus infinity.
     */
    public static float parseFloat(String text) {
        String t = text.trim();
        return t.equals("-oo") ? Float.NEGATIVE_INFINITY : Float.parseFloat(t);
    }

    /**
     * The address part of a node reply: its first field, or an empty text when it has none.
     */
    public static String parseIndex(String text) {
        List<String> fields = split(text);
        return fields.isEmpty() ? "" : fields.get(0);
    }

    /**
     * Splits a value into its fields.
     */
    public static List<String> split(String text) {
        List<String> fields = new ArrayList<>();
        StringBuilder field = new StringBuilder();
        boolean quoted = false;
        boolean pending = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '"') {
                quoted = !quoted;
                pending = true;
            } else if (c == ' ' && !quoted) {
                if (pending) {
                    fields.add(field.toString());
                    field.setLength(0);
                    pending = false;
                }
            } else {
                field.append(c);
                pending = true;
            }
        }
        if (pending) {
            fields.add(field.toString());
        }
        return fields;
    }

    @Override
    public Descriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public void setDescriptor(Descriptor descriptor) {
        this.descriptor = descriptor;
    }

    @Override
    public String getLabel() {
        return "/node" + path;
    }

    @Override
    public void update(String newValue, Object source) {
        this.value = newValue == null ? "" : newValue;
        List<String> fields = split(this.value);
        for (int i = 0; i < fields.size(); i++) {
            listener.itemParsed(i, fields.get(i));
        }
        notifyUpdate(this.value, source);
    }

    @Override
    public void notifyUpdate(String newValue, Object source) {
        for (ChangeListener<String> l : new ArrayList<>(listeners)) {
            l.dataChanged(newValue, source);
        }
    }

    @Override
    public void updateWith(String newValue, Object source, ValueModel<String> origin) {
        update(newValue, source);
    }

    @Override
    public void accept(Object input) {
        if (input instanceof KeyValue) input = ((KeyValue) input).value;
        update(String.valueOf(input), null);
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public ColorValue getStyle() {
        return null;
    }

    @Override
    public Validator[] getChildren() {
        return new Validator[0];
    }

    @Override
    public void addListener(ChangeListener<String> listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(ChangeListener<String> listener) {
        listeners.remove(listener);
    }

    @Override
    public void refresh() {
        notifyUpdate(value, this);
    }

    @Override
    public void setContext(Object context) {
        notifyUpdate(value, context);
    }

    @Override
    public byte[] getBytes() {
        return MessageCodec.encodeStringString("/node", path.startsWith("/") ? path.substring(1) : path);
    }

    @Override
    public void setKeyValue(KeyValue keyValue) {
    }
}
