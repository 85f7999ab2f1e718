package blob.selection;

import blob.color.ColorState;

/**
 * Told the colour of the item that is selected.
 */
public interface ItemListener {
    void onItemSelected(ColorState color);
}
