/*
 * Adds nothing to BaseParams; its values stay keyed by name and id.
 */
package blob.mixer7;

public final class EmptyParams extends BaseParams {
	public EmptyParams() {
	}
}
