package blob.controls;

import blob.convert.Converters;
import blob.handler2.HandlerRegistry;
import blob.param.ParamFactory;

/**
 * A whole-number control at a console address, from min to max; it starts at min and takes the
 * numbers the console sends for it.
 */
public class ControlModel extends ParamFactory<Integer> {
    public final int min;
    public final int max;

    public ControlModel(HandlerRegistry registry, String address, int min, int max) {
        super(registry, address, min, Converters.INTEGER);
        this.min = min;
        this.max = max;
    }
}
