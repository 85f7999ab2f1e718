/*
 * Callback that is handed proposed text and answers with a boolean.
 */
package blob.input;

public interface TextFilter
{
      boolean onTextEntered(String proposed);
}
