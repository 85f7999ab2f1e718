/*
 * Single-method callback that receives a list of integers and one int.
 */
package blob.mixui;

import java.util.List;

public interface PasteListener {
    void pasteConfirmed(List<Integer> list, int i);
}
