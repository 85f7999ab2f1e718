package blob.color;

import blob.param.ParamFactory;

/**
 * A colour held as hue, saturation and value, with listeners.
 */
public class HsvModel extends ParamFactory<HsvColor> {
    public HsvModel(HsvColor value) {
        super(value);
    }
}
