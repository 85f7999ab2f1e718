package blob.parts;

import blob.model2.ValueModel;
import blob.params.ChannelTemplate;

/**
 * The name part of a strip: its name, its colour, and the switch that selects its input source.
 */
public class ParamSet extends ChannelTemplate {
    private ValueModel<String> name;
    private ValueModel<Integer> color;
    private ValueModel<?> sourceSelect;

    public ValueModel<String> getName() {
        return name;
    }

    public void setName(ValueModel<String> name) {
        this.name = name;
    }

    public ValueModel<Integer> getColor() {
        return color;
    }

    public void setColor(ValueModel<Integer> color) {
        this.color = color;
    }

    public void setSourceSelect(ValueModel<?> sourceSelect) {
        this.sourceSelect = sourceSelect;
    }
}
