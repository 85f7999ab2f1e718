/*
 * Mutable integer x/y pair with public fields and no other behaviour.
 */
package blob.geometry;

public final class PointI {
    public int x;
    public int y;

    public PointI(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
