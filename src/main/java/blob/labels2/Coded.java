/*
 * Declares the single code() accessor that LabelBase puts at the front of every formatted label.
 */
package blob.labels2;

public interface Coded {
	int code();
}
