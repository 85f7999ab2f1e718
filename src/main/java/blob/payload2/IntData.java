/*
 * Payload holding a public int array that stays null until a caller assigns it.
 */
package blob.payload2;

public final class IntData implements Payload {

	public int[] ints;
}
