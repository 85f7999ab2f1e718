/*
 * Shared base of Group and Property. It holds the name, length (bytes per value), repeat count and
 * the index that the parent's add methods assign. byteSize gives length × repeat. The default
 * resolve returns the node only when the path has been fully consumed. readTag reads the 3-byte
 * ASCII record tag.
 */
package blob.schema2;

import blob.buffer.Uint32Buffer;
import blob.client2.PathSelector;

import java.nio.charset.StandardCharsets;
import java.util.List;

public abstract class SchemaNode{

    public String name;
    public int length;
    public int repeat=1;

    //runtime
    public int index;

    protected abstract int contentSize();
    protected abstract int payloadSize();
    protected final int byteSize(){
        return length*repeat;
    }


    protected abstract void writeTo(Uint32Buffer buf);

    public abstract SchemaNode findChild(String name);

    public abstract List<SchemaNode> children();

    SchemaNode resolve(PathSelector path,int pos){

        if(pos< path.indices.length){
            return null;
        }

        return this;
    }

    public static String readTag(Uint32Buffer buf){
        return buf.readFixedString(3, StandardCharsets.US_ASCII);
    }

}
