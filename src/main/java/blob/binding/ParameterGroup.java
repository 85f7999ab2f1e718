package blob.binding;

import blob.parameter.ParameterBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * One group of a device's input parameters, by its group number, with the bindings of its
 * parameters in input order.
 */
public final class ParameterGroup {
    public final int id;
    public final List<ParameterBinding> parameters = new ArrayList<>();

    public ParameterGroup(int id) {
        this.id = id;
    }
}
