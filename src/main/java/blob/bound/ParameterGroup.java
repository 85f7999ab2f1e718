/*
 * A bounded parameter over a list of children, where getMax recomputes both its own max and its
 * own value from the children on every call.
 */
package blob.bound;

import java.util.ArrayList;
import java.util.List;

public final class ParameterGroup extends BoundedParameter {
    public List<BoundedParameter> children = new ArrayList<BoundedParameter>();

    /**
     * Builds a new list and swaps it in rather than adding in place, so a list read earlier from
     * children, such as the one getMax walks, is never modified.
     */
    public final void addChild(BoundedParameter parameter) {
        List<BoundedParameter> list;
        list = new ArrayList(this.children.size() + 1);
        list.addAll(this.children);
        list.add(parameter);
        this.children = list;
    }

    public final void clearChildren() {
        this.children = new ArrayList<BoundedParameter>();
    }

    // Takes the highest max and the highest value over all children.
    @Override
    public final float getMax() {
        List<BoundedParameter> current;
        current = this.children;
        int n = current.size();
        // Both start at -200, so with no children max and value both become -200; e.g. children
        // with max 3 and 7 give 7.
        float f = -200.0f;
        float f2 = -200.0f;
        int n2 = 0;
        while (n2 < n) {
            BoundedParameter boundedParameter = current.get(n2);
            f = Math.max(f, boundedParameter.getMax());
            f2 = Math.max(f2, boundedParameter.value);
            ++n2;
        }
        this.max = f;
        this.value = f2;
        return f;
    }

}
