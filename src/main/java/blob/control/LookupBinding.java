/*
 * Translates between a string model and integers through two parallel arrays, where names[i] pairs
 * with values[i]. Both lookups are linear scans that take the first match.
 */
package blob.control;

import blob.model2.ValueModel;
import blob.binding.DerivedBinding;
import blob.style.ColorValue;

public final class LookupBinding extends DerivedBinding<String, Integer> {

    private final int[] values;
    private final String[] names;
    private ColorValue format;

    public LookupBinding(ValueModel<String> src, String[] options, int[] values) {
        super(src);
        this.values = values;
        this.names = options;
    }

    public LookupBinding(ValueModel<String> source, String[] options, int[] values, ColorValue format) {
        this(source, options, values);
        this.format = format;
    }

    /**
     * This is null when the binding was created without a format.
     */
    @Override
    public final ColorValue getStyle() {
        return format;
    }

    @Override
    public final Integer toView(String v) {
        for(int i=0; i < names.length; i++) {
            if(names[i].equals(v)) return values[i];
        }
        // Example: with names {"a","b"} and values {5,7}, "b" gives 7 and an unknown name gives 0.
        return 0;
    }

    @Override
    public final String toModel(Integer v) {
        for(int i=0; i<values.length; i++) {
            if(values[i]==v) return names[i];
        }
        // An integer with no entry maps to an empty string.
        return "";
    }
}
