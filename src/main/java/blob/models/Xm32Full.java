/*
 * Xm32Labeled with fullFeatures set true once the parent constructors have run.
 */
package blob.models;

public final class Xm32Full extends Xm32Labeled {
    public Xm32Full() {
        fullFeatures = true;
    }
}
