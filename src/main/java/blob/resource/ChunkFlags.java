/*
 * Takes the type code from the third byte of a record body.
 */
package blob.resource;

public final class ChunkFlags {
	public final byte typeCode;

	public ChunkFlags(final Record record) {
		typeCode = record.body[2];
	}
}
