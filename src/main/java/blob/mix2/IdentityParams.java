package blob.mix2;

/**
 * Name parameter plus the colour parameter built from the bus colour.
 */
public final class IdentityParams extends blob.paramset.ParameterSet {
    public IdentityParams(blob.style.ColorValue color) {
        this.add(new blob.param.BindableValue<>(blob.param.ParamFactory.create("IDCA"), "IDCA"));
        this.add(blob.param.ParamFactory.create(Integer.valueOf(8), color));
    }
}
