/*
 * Lays an implementation out inside a rectangle given as x, y, width and height.
 */
package blob.scene2;

public interface Layoutable
{
      void layout(float x, float y, float w, float h);
}
