package blob.bound;

import blob.format.Renderer;

public class Parameter {
    
    public Renderer unit;
    
    /**
     * Starts at -90, below any BoundedParameter max default so a fresh value never counts as a new
     * peak.
     */
    protected float value = -90f;

    public float getValue() {
        return value;
    }

    public void setValue(float f) {
        this.value = f;
    }

    /**
     * Takes a new reading; the same as setValue.
     */
    public final void accept(float f) {
        setValue(f);
    }

    /**
     * Takes a new reading; the same as setValue.
     */
    public final void set(float f) {
        setValue(f);
    }

    /**
     * Takes a new reading; the same as setValue.
     */
    public void setLevel(float f) {
        setValue(f);
    }
}
