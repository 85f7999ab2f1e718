/*
 * Gives access to a processing object whose type the implementer picks.
 */
package blob.effect;

public interface Processable<T> {
	T getProcessing();
}
