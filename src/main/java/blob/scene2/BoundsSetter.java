/*
 * Receives a position and a size to apply as bounds.
 */
package blob.scene2;

public interface BoundsSetter
{
      void setBounds(float x, float y, float width, float height);
}
