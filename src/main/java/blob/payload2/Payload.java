/*
 * Marker interface with no members that lets the byte and int holders pass as one type.
 */
package blob.payload2;

public interface Payload {}
