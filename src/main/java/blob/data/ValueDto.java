package blob.data;

/**
 * A value at a data path and its format: 'val' for the actual value, 'norm' for 0-1.
 */
public final class ValueDto {
	public Object value;
	public String format;

	public ValueDto() {
	}

	public ValueDto(Object value, String format) {
		this.value = value;
		this.format = format;
	}
}
