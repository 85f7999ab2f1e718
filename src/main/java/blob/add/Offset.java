package blob.add;

/**
 * The packed colors of an {@link Rta}: peak (x), background (y) and line (z).
 */
public final class Offset {
	
	public float offsetX, offsetY, offsetZ;
	
}
