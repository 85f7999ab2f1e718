/*
 * Callback for being told that a macro's running state changed.
 */
package blob.macro2;

public abstract interface MacroListener {
	public abstract void onMacroChanged(final Macro macro);
}
