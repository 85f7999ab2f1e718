package blob.options;

import blob.choice.Choice;

/**
 * A choice in a list: the value shown or chosen, and the number it stands for.
 */
public class Option<T> implements Choice<T> {
    public final T value;
    public final int id;
    /**
     * The place of the choice in its list; its number unless the list says otherwise.
     */
    public int index;
    /**
     * The size the choice's icon is drawn at; 0 for the default size.
     */
    public int iconSize;
    /**
     * The text the choice is listed under; its value's text where none is given.
     */
    public String text;

    public Option(T value, int id) {
        this.value = value;
        this.id = id;
        this.index = id;
    }

    public static <T> Option<T> of(T value, int id) {
        return new Option<>(value, id);
    }

    /**
     * An option whose number is 0.
     */
    public static <T> Option<T> of(T value) {
        return new Option<>(value, 0);
    }

    /**
     * An option whose number is 0, listed under the given text.
     */
    public static <T> Option<T> of(T value, String text) {
        Option<T> option = new Option<>(value, 0);
        option.text = text;
        return option;
    }

    /**
     * Whether any of the options carries a number; where none does, a choice among them stores
     * the chosen option's place.
     */
    public static boolean numbered(Option<?>[] options) {
        for (Option<?> option : options) {
            if (option != null && option.id != 0) return true;
        }
        return false;
    }

    public static <T> Option<T> create(T value, int id) {
        return new Option<>(value, id);
    }

    public static <T> Option<T> create(T value) {
        return new Option<>(value, 0);
    }

    public T getValue() {
        return value;
    }

    public T getLabel() {
        return value;
    }

    public T label() {
        return value;
    }

    public T getName() {
        return value;
    }

    public T getPayload() {
        return value;
    }

    public T getItem() {
        return value;
    }

    public T value() {
        return value;
    }

    public T getTarget() {
        return value;
    }

    public T getChannel() {
        return value;
    }

    public boolean hasValue() {
        return value != null;
    }

    @Override
    public String toString() {
        return text != null ? text : String.valueOf(value);
    }
}
