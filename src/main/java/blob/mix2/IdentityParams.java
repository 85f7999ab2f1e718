/*
 * Parameter set holding a mix's name, as a bindable string, and its colour, as an integer
 * parameter built from the given colour value.
 */
package blob.mix2;

public final class IdentityParams extends blob.paramset.ParameterSet {
    public final blob.param.BindableValue<String> nameAttribute;
    public final blob.param.ParamFactory<Integer> colorAttribute;

    public IdentityParams(blob.style.ColorValue color) {
        this.add(this.nameAttribute = new blob.param.BindableValue<>(blob.param.ParamFactory.create("IDCA"), "IDCA"));
        this.add(this.colorAttribute = blob.param.ParamFactory.create(Integer.valueOf(8), color));
    }
}
