/*
 * Callback that is handed an integer direction when return is pressed.
 */
package blob.input;

public interface ReturnListener
{
      void returnPressed(int direction);
}
