package blob.schema2;

import blob.buffer.BinaryBuffer;
import blob.buffer.Uint32Buffer;

import java.nio.charset.StandardCharsets;

/**
 * File-level fields; root is the top group of the schema tree.
 */
public final class Header {
    public String signature="MMSXLIT";
    public String title;
    public String subtitle;
    public String notes="";
    public int flags;
    public int count;

    public Group root;

    /**
     * Reads a schema: an 88-byte header (8-byte signature, three 24-byte names, then flags and
     * count as little-endian ints, flags being the byte length of the group records that follow)
     * and the root group record.
     */
    public static Header read(Uint32Buffer buf){
        Header header=new Header();
        header.signature=buf.readFixedString(8, StandardCharsets.US_ASCII);
        header.title=buf.readFixedString(24, StandardCharsets.US_ASCII);
        header.subtitle=buf.readFixedString(24, StandardCharsets.US_ASCII);
        header.notes=buf.readFixedString(24, StandardCharsets.US_ASCII);
        header.flags=BinaryBuffer.LittleEndian.readInt(buf);
        header.count=BinaryBuffer.LittleEndian.readInt(buf);

        header.root=new Group(header);
        header.root.read(buf);
        return header;
    }
}
