/*
 * Holds one int value and formats it, with the subclass's code, as a "code/fmt/value" string.
 */
package blob.labels2;

public abstract class LabelBase implements Coded {
	protected final int value;

	public LabelBase(int value) {
		this.value = value;
	}
	
	public final String format(int fmt) {
		return new StringBuilder(13).append(this.code()).append('/').append(fmt).append('/').append(this.value).toString();
	}
 
}
