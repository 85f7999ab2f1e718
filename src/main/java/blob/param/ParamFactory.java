package blob.param;

import blob.convert.Converter;
import blob.descriptor.Descriptor;
import blob.handler2.HandlerRegistry;
import blob.message.KeyValue;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.osc2.MessageEncoder;
import blob.params.Param;
import blob.source.ChoiceSource;
import blob.style.ColorValue;
import blob.validate.Validator;
import blob.values.DerivedValue;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/**
 * A value with listeners. One made with a registry and an address is registered there under that
 * address, takes the values that the console sends for it, and turns them into its own type with
 * its converter; a change made in the program goes to the console through the registry.
 */
public class ParamFactory<T> implements Param<T> {
    protected T value;

    public final List<ChangeListener<T>> listeners = new ArrayList<>();

    protected final HandlerRegistry registry;
    protected final String address;
    protected final Converter<Object, T> converter;

    private Descriptor descriptor;
    private ColorValue style;
    private Supplier<? extends ColorValue> styleSource;

    /** The number of times the listeners have been told a value set here. */
    private int told;

    public ParamFactory(T value) {
        this(null, null, value, null);
    }

    public ParamFactory(HandlerRegistry registry, String address, T value, Converter<Object, T> converter) {
        this.registry = registry;
        this.address = address;
        this.value = value;
        this.converter = converter;
        if (registry != null) registry.dispatch(this, 0);
    }

    public static <T> ParamFactory<T> create(T value) {
        return new ParamFactory<>(value);
    }

    /**
     * A level held as a normalized position, as the level views bind it; the same as
     * {@link #create(Object)}.
     */
    public static ParamFactory<Float> createLevel(Float level) {
        return create(level);
    }

    public static <T> ParamFactory<T> create(T value, ColorValue style) {
        ParamFactory<T> model = new ParamFactory<>(value);
        model.style = style;
        return model;
    }

    /**
     * A text parameter with the given start and scale.
     */
    public static StringParam createString(String value, ColorValue style) {
        StringParam model = new StringParam(value);
        ((ParamFactory<String>) model).style = style;
        return model;
    }

    public static <T> ParamFactory<T> create(HandlerRegistry registry, String address, T value, Converter<Object, T> converter) {
        return new ParamFactory<>(registry, address, value, converter);
    }

    /**
     * The style is asked for only when it is first needed.
     */
    public static <T> ParamFactory<T> create(HandlerRegistry registry, String address, T value, Converter<Object, T> converter,
                                             Supplier<? extends ColorValue> style) {
        ParamFactory<T> model = new ParamFactory<>(registry, address, value, converter);
        model.styleSource = style;
        return model;
    }

    /**
     * A value whose scale is the source's, asked for only when it is first needed.
     */
    public static <T> DerivedValue<T> compose(HandlerRegistry registry, String address, T value, Converter<Object, T> converter,
                                              ChoiceSource source) {
        DerivedValue<T> model = new DerivedValue<>(registry, address, value, converter);
        ((ParamFactory<T>) model).styleSource = source::getConverter;
        return model;
    }

    /**
     * A value of the program's own, with no address at the console; the same as
     * {@link #create(Object)}, as the callers that change it and listen to it need.
     */
    public static <T> ValueModel<T> constant(T value) {
        return create(value);
    }

    /**
     * The given models as one value, whose listeners hear of a change in any of them.
     */
    public static <T> ValueModel<ValueModel<T>[]> collect(ValueModel<T>[] models) {
        ParamFactory<ValueModel<T>[]> group = new ParamFactory<>(models);
        ChangeListener<T> relay = (changed, source) -> group.notifyUpdate(models, source);
        for (ValueModel<T> model : models) {
            model.addListener(relay);
        }
        return group;
    }

    public final String getAddress() {
        return address;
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
        return address;
    }

    @Override
    public void update(T newValue, Object source) {
        this.value = newValue;
        send(source);
        final int pass = ++told;
        for (ChangeListener<T> listener : new ArrayList<>(listeners)) {
            // A listener that set another value has told the rest that one already.
            if (told != pass) return;
            listener.dataChanged(newValue, source);
        }
    }

    @Override
    public void notifyUpdate(T newValue, Object source) {
        tell(newValue, source);
    }

    private void tell(T newValue, Object source) {
        for (ChangeListener<T> listener : new ArrayList<>(listeners)) {
            listener.dataChanged(newValue, source);
        }
    }

    /**
     * Stores the value and tells every listener but the origin.
     */
    @Override
    public void updateWith(T newValue, Object source, ValueModel<T> origin) {
        this.value = newValue;
        send(source);
        told++;
        for (ChangeListener<T> listener : new ArrayList<>(listeners)) {
            if (listener != origin) listener.dataChanged(newValue, source);
        }
    }

    /**
     * Hands a change made in the program to the registry, which sends it to the console; a change
     * with no source came from the console and goes nowhere.
     */
    protected void send(Object source) {
        if (registry != null && source != null) registry.onAdded(this);
    }

    /**
     * Takes a value received from outside, converted to this model's type; the null source marks it
     * as not to be sent back. A received message (the app link's) gives its value.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void accept(Object input) {
        if (input instanceof KeyValue) input = ((KeyValue) input).value;
        update(converter != null ? converter.convert(input) : (T) input, null);
    }

    @Override
    public T getValue() {
        return value;
    }

    @Override
    public ColorValue getStyle() {
        if (style == null && styleSource != null) style = styleSource.get();
        return style;
    }

    @Override
    public Validator[] getChildren() {
        return new Validator[0];
    }

    @Override
    public void addListener(ChangeListener<T> listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(ChangeListener<T> listener) {
        listeners.remove(listener);
    }

    public int listenerCount() {
        return listeners.size();
    }

    /**
     * Tells the listeners the present value again.
     */
    @Override
    public void refresh() {
        setContext(this);
    }

    /**
     * Tells the listeners the present value again, as coming from the given source.
     */
    @Override
    public void setContext(Object context) {
        tell(getValue(), context);
    }

    /**
     * The message that asks the console for this value.
     */
    @Override
    public byte[] getBytes() {
        if (registry != null) return registry.encode(this);
        return MessageEncoder.encodeMessage(this);
    }

    @Override
    public void setKeyValue(KeyValue keyValue) {
        accept(keyValue.value);
    }

    public void dispose() {
        listeners.clear();
    }
}
