package blob.selection;

import blob.convert.Converters;
import blob.handler2.HandlerRegistry;
import blob.param.ParamFactory;
import blob.style.ColorValue;

import java.util.function.Supplier;

/**
 * An integer value registered under its address, with a scale given at once or asked for when it
 * is first needed.
 */
public class ParamCell extends ParamFactory<Integer> {
    private ColorValue style;
    private final Supplier<? extends ColorValue> styleSource;

    public ParamCell(HandlerRegistry registry, String address, int value, ColorValue style) {
        super(registry, address, value, Converters.INTEGER);
        this.style = style;
        this.styleSource = null;
    }

    public ParamCell(HandlerRegistry registry, String address, int value, Supplier<? extends ColorValue> styleSource) {
        super(registry, address, value, Converters.INTEGER);
        this.styleSource = styleSource;
    }

    @Override
    public ColorValue getStyle() {
        if (style == null && styleSource != null) {
            style = styleSource.get();
        }
        return style;
    }
}
