package blob.marker;

/**
 * Marker interface without methods.
 */
public interface Marker {
	
}
