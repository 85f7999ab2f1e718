/*
 * A callback that takes one float array holding a computed response.
 */
package blob.fit;

public interface Sink {
	
	void accept(float[] response);
	
}
