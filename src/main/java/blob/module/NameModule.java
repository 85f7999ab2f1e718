package blob.module;

import blob.model2.ValueModel;
import blob.param.BindableValue;

/**
 * The name and colour of a strip.
 */
public class NameModule {
    public BindableValue<String> nameValue;
    public ValueModel<Integer> colorModel;

    public void setName(BindableValue<String> nameValue) {
        this.nameValue = nameValue;
    }

    public ValueModel<Integer> getColor() {
        return colorModel;
    }

    public void setColor(ValueModel<Integer> colorModel) {
        this.colorModel = colorModel;
    }
}
