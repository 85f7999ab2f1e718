/*
 * A parameter whose max rises to any value set above it, starting from -100, while setMax can
 * still put in any number directly.
 */
package blob.bound;

public class BoundedParameter extends MappedParameter {

    protected float max = -100f;

    public float getMax() {
        return this.max;
    }

    public final void setMax(float f) {
        this.max = f;
    }

    @Override
    public final void setValue(float f) {
        if (f > max) {
            this.max = f;
        }
        super.setValue(f);
    }
}
