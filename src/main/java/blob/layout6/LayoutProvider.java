/*
 * Supplies the layout node that stands for an object through getLayout().
 */
package blob.layout6;

public interface LayoutProvider
{
      LayoutBase getLayout();
}
