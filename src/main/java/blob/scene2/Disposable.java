/*
 * Releases what an implementation holds, such as listeners or child lists.
 */
package blob.scene2;

public interface Disposable
{
      void dispose();
}
