package blob.model;

import java.util.HashMap;
import java.util.Map;

/**
 * One object of the console's own model, known by name and type id: the id the console gave it,
 * the strip it belongs to and the values it holds by numeric id.
 */
public class ConsoleModel {
    private int typeId = -1;
    private String name;
    private int stripIndex = -1;
    private int id = -1;
    private final Map<Integer, Object> values = new HashMap<>();

    public ConsoleModel() {
    }

    /**
     * Sets the type id, the name and the strip the object belongs to, before it is registered.
     */
    public void initialise(int typeId, String name, int stripIndex) {
        this.typeId = typeId;
        this.name = name;
        this.stripIndex = stripIndex;
    }

    public int getTypeId() {
        return typeId;
    }

    public String getName() {
        return name;
    }

    public int getStripIndex() {
        return stripIndex;
    }

    /**
     * The id the console assigned; -1 until it is known.
     */
    public int getId() {
        return id;
    }

    public void setIndex(int id) {
        this.id = id;
    }

    public void put(int key, Object value) {
        values.put(key, value);
    }

    public Object get(int key) {
        return values.get(key);
    }

    /**
     * The value under the key as a string, or null when there is none.
     */
    public String getString(int key) {
        final Object value = values.get(key);
        return value == null ? null : value.toString();
    }
}
