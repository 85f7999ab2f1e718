/*
 * Plain holder for the packed colors and border width that the grid widgets share.
 */
package blob.grid;

public final class GridStyle
{
    public float borderColor;
    public float borderWidth;
    public float color;
    public float disabledColor;
    public float backgroundColor;
    public float backgroundBColor;
}
