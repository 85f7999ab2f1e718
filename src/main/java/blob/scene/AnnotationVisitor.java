package blob.scene;

/**
 * The return value is ignored by the shown callers.
 */
interface AnnotationVisitor {

	/**
	 * Called for each value found in a {@link Capture}-annotated member.
	 * 
	 * @param c
	 *            the corresponding {@link Capture}
	 * @param value
	 *            the value found
	 * @param mask
	 *            the filter flags used while visiting
	 * @param key
	 *            the flags of the member the value is in
	 * @param keyPath
	 *            a string that lets us identify a value precisely, even from
	 *            within arrays or lists
	 * @param maxDepth
	 *            the current maxDepth
	 */
	boolean visit(Capture c, Object value, int mask, int key, String keyPath, int maxDepth);

}
