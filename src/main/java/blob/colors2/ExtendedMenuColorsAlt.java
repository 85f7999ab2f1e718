/*
 * Has the same fields and labels as ExtendedMenuColors: a background and border pair plus menu
 * item colours under menuItems.
 */
package blob.colors2;

import blob.serial.Label;

// Background, Border, Menu Items
public final class ExtendedMenuColorsAlt<T> extends BgBorderColors<T> {
    @Label(value = "menuItems")
    public DefaultActiveMenuColors<T> menuItems;

    public ExtendedMenuColorsAlt(T background, T border, DefaultActiveMenuColors<T> menuItems) {
        super(background, border);
        this.menuItems = menuItems;
    }
}
