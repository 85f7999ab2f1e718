/*
 * Adds default and active menu item colours, labelled menuItems, to a background and border pair
 * set by the superclass.
 */
package blob.colors2;

import blob.serial.Label;

// Background, Border, Menu Items
public final class ExtendedMenuColors<T> extends BgBorderColors<T> {
    @Label(value = "menuItems")
    public DefaultActiveMenuColors<T> menuItems;

    public ExtendedMenuColors(T background, T border, DefaultActiveMenuColors<T> menuItems) {
        super(background, border);
        this.menuItems = menuItems;
    }
}
