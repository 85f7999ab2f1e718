/*
 * Wraps each byte into a reused one-element array for writeEscaped, and holds the escape flag and
 * channel code that Device.onPacket maintains.
 */
package blob.framing2;

public abstract class EscapeWriter {
    private final byte[] payload;
    public boolean escaped = false;
    public byte escapeCode = 0;

    public EscapeWriter() {
        this.payload = new byte[1];
    }

    protected abstract void writeEscaped(byte code, byte[] payload);

    public final void writeByte(byte code, byte payload) {
        byte[] buffer = this.payload;
        buffer[0] = payload;
        writeEscaped(code, buffer);
    }
}
