/*
 * Group node of a binary schema and the converter for its data. read parses a group record
 * followed by tagged child records ("COL" for nested groups, "PR " for properties), and writeTo
 * recomputes sizes and offsets before writing them back in the same order. readValues and
 * writeValues walk the properties and then the nested groups to turn payload bytes into Instance
 * trees and back. Boolean properties packed as bits share bytes in both the size counting and the
 * value streams. childNodes keeps both kinds of child in record order, and resolve uses that
 * order.
 */
package blob.schema2;

import blob.util.BitCursor;
import blob.buffer.BinaryBuffer;
import blob.buffer.BitStream;
import blob.buffer.Uint32Buffer;
import blob.client2.PathSelector;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class Group extends SchemaNode{

    /**
     * Byte offset of this group's values within its parent's payload. The parent's writeTo assigns
     * it.
     */
    public int dataOffset;
    /**
     * Sum of the properties' contentSize. writeTo recomputes it before writing.
     */
    public int propertyBytes;
    public int groupBytes;
    public final List<Group> groups=new ArrayList<>();
    public final List<Property> properties=new ArrayList<>();
    /**
     * Properties and groups together in insertion order. Each node's index is its position here.
     */
    private final List<SchemaNode> childNodes=new ArrayList<>();
    public final Header header;

    public Group(Header file){
        this.header=file;
    }

    /**
     * Each entry of path.indices picks a child by position and descends. A property returns null
     * if indices remain, and an index out of range throws from List.get.
     */
    @Override
    public final SchemaNode resolve(PathSelector path, int pos){
        if(pos< path.indices.length) {
            SchemaNode n = childNodes.get(path.indices[pos++]);
            return n.resolve(path, pos);
        }
        return this;
    }

    public final void addGroup(Group child){
        child.index=childNodes.size();
        childNodes.add(child);
        groups.add(child);
    }

    public final void addProperty(Property child){
        child.index=childNodes.size();
        childNodes.add(child);
        properties.add(child);
    }

    /**
     * Record layout: one skipped byte, a 24-byte ASCII name, then five little-endian ints. With
     * length 0 no child records are read, which matches writeTo writing none.
     */
    public final void read(Uint32Buffer buf){

        buf.advanceRead(1);//0
        name=buf.readFixedString(24, StandardCharsets.US_ASCII);

        propertyBytes=BinaryBuffer.LittleEndian.readInt(buf);
        groupBytes =BinaryBuffer.LittleEndian.readInt(buf);
        dataOffset=BinaryBuffer.LittleEndian.readInt(buf);
        length =BinaryBuffer.LittleEndian.readInt(buf);
        repeat=BinaryBuffer.LittleEndian.readInt(buf);


        if(length==0){
            return;
        }

        int bytesRead=0;
        boolean inBitRun=false;
        BitCursor cursor=new BitCursor();
        // The loop keeps going after length is reached while a packed-bit run is open, so trailing
        // bit properties are still consumed.
        while((bytesRead<length||inBitRun)){

            int pos=buf.getReadOffset();
            // Schema records end at header.flags + 88, because the header takes 8 + 3×24 + 4 + 4 =
            // 88 bytes.
            if(pos>=header.flags+88){
                break;
            }

            String code=readTag(buf);
            if(code.equals("COL")){

                //nested group
                if(bytesRead==length&&inBitRun) {
                    buf.setReadOffset(pos);
                    break;
                }

                Group group=new Group(header);
                buf.getReadOffset();
                group.read(buf);
                addGroup(group);

                // A nested group adds length × repeat bytes to this group's count.
                int size=group.byteSize();
                bytesRead+=size;
                inBitRun=false;
                cursor.flush();
            } else if(code.equals("PR ")) {

                //property
                Property prop=new Property();
                prop.kind=buf.readByte();
                prop.length=BinaryBuffer.LittleEndian.readShort(buf);
                prop.repeat=BinaryBuffer.LittleEndian.readShort(buf);
                prop.name=buf.readFixedString(24, StandardCharsets.US_ASCII);
                addProperty(prop);

                // Packed boolean property: repeat gives the number of bits rather than the number
                // of values.
                if(prop.length==0&&prop.kind==2){
                    //packed
                    if(!inBitRun){
                        cursor.flush();
                    }
                    inBitRun=true;
                    int bits=prop.repeat;
                    int size=0;
                    // Trace from bits=0 and bytes=0: a 3-bit property gives bits 3 and adds one
                    // byte because bytes was 0. A 4-bit property then gives bits 7 and adds
                    // nothing. A 5-bit property gives bits 12, adds (5+7)/8 = 1 byte and keeps 4
                    // bits.
                    cursor.bits+=bits;
                    if(cursor.bits>8){
                        size=(bits+7)/8;
                        cursor.bits%=8;
                    }else{
                        if(cursor.bytes==0){
                            size++;
                        }
                    }
                    cursor.bytes+=size;
                    bytesRead+=size;


                }else{
                    if(inBitRun){
                        cursor.flush();
                    }
                    inBitRun=false;
                    int size=prop.byteSize();
                    bytesRead+=size;
                }
            }

        }

        if(bytesRead>length){
            int i=0;
        }
    }

    /**
     * Writes the schema records, then the root instance's values right after them.
     */
    public final void writeAll(Uint32Buffer buf, Instance rootInstance){
        writeTo(buf);
        writeValues(buf, rootInstance);
    }

    /**
     * Consumes inst.values in property order, repeat values per property, and inst.children in
     * group order, g.repeat per group. Packed values must be Boolean, otherwise the cast throws.
     * nextWriteByte closes a bit run before the next sized property or at the end.
     */
    private void writeValues(Uint32Buffer buf,Instance inst){

        int index=0;

        BitStream bits=new BitStream();
        boolean inBitRun=false;

        for(Property prop: properties){
            if(prop.isPacked()){
                if(!inBitRun){
                    bits.setBuffer(buf);
                }
                inBitRun=true;
                for(int i=0;i<prop.repeat;i++){
                    Value comp=inst.values.get(index++);
                    boolean b=(boolean)comp.data;
                    bits.writeBit(b);
                }
            }else{
                if(inBitRun){
                    bits.nextWriteByte();
                }
                inBitRun=false;
                for(int i=0;i<prop.repeat;i++){
                    Value comp=inst.values.get(index++);
                    prop.writeValue(buf,comp);
                }
            }
        }

        if(inBitRun){
            bits.nextWriteByte();
        }

        index=0;

        for(Group g:groups){
            for(int i=0;i<g.repeat;i++){
                Instance inst2=inst.children.get(index++);

                buf.getWriteOffset();
                g.writeValues(buf,inst2);

                buf.getWriteOffset();
                int instEnd=g.length;
            }
        }
    }

    /**
     * Mirror of writeValues. It builds one Value per repeat of each property, then one child
     * Instance per repeat of each nested group, with index set to its repeat position.
     */
    public final Instance readValues(Uint32Buffer buf){

        Instance inst=new Instance();
        inst.group=this;

        BitStream bits=new BitStream();
        boolean inBitRun=false;

        for(Property prop: properties){
            if(prop.isPacked()){
                if(!inBitRun){
                    bits.setBuffer(buf);
                }
                inBitRun=true;
                for(int i=0;i<prop.repeat;i++){
                    Value comp=new Value(inst);
                    comp.property=prop;
                    comp.index=i;
                    comp.data=bits.readBit();
                    inst.values.add(comp);
                }
            }else{
                if(inBitRun){
                    bits.nextReadByte();
                }
                inBitRun=false;
                for(int i=0;i<prop.repeat;i++){
                    Value comp=prop.readValue(buf, inst);
                    comp.index=i;
                    inst.values.add(comp);
                }
            }
        }

        if(inBitRun){
            bits.nextReadByte();
        }

        for(Group g:groups){
            for(int i=0;i<g.repeat;i++){
                buf.getReadOffset();
               Instance inst2=g.readValues(buf);

                buf.getReadOffset();
                int instEnd=g.length;
                inst2.index=i;
                inst.children.add(inst2);
            }
        }

        return inst;
    }

    @Override
    public final SchemaNode findChild(String name){
        for(SchemaNode n:childNodes){
            if(n.name.equals(name)){
                return n;
            }
        }
        return null;
    }

    @Override
    public final int contentSize(){
        // 48 = 3-byte "COL" tag + 1 lead byte + 24-byte name + five 4-byte ints. Children's record
        // sizes are added recursively.
        int size=48;//0x30
        for(SchemaNode n:childNodes){
            size+=n.contentSize();
        }
        return size;
    }

    /**
     * Nested group payloads are multiplied by their repeat and added to this group's own property
     * bytes.
     */
    @Override
    public final int payloadSize(){
        int size=0;
        for(Group g:groups){
            int n=g.payloadSize();
            size+=n*g.repeat;
        }
        size+=bitPackedBytes();
        return size;
    }

    /**
     * Properties with payload size 0 add their repeat count as bits. A run is rounded up to whole
     * bytes when a sized property or the end closes it. Example: bit properties of 3 and 6, then a
     * 2-byte property with repeat 2, give (9+7)/8 = 2 bytes + 4 bytes = 6 bytes.
     */
    private int bitPackedBytes(){

        int extra=0;
        int bits=0;
        for(Property p:properties){
            int size=p.payloadSize();

            if(size==0){
                bits+=p.repeat;
            } else{
                if(bits>0) {
                    int bytes = (bits + 7) / 8;
                    extra += bytes;
                }
                bits=0;
                extra+=(size*p.repeat);
            }
        }

        if(bits>0) {
            int bytes = (bits + 7) / 8;
            extra += bytes;
        }

        return extra;
    }

    /**
     * Sizes and length are recomputed first so the written record matches the current children.
     * The lead byte 0x30 is the byte that read skips.
     */
    @Override
    protected final void writeTo(Uint32Buffer buf){

        propertyBytes=0;
        for(Property p:properties){
            propertyBytes+=p.contentSize();
        }

        groupBytes=0;
        for(Group g:groups){
            groupBytes+=g.contentSize();
        }

        length=payloadSize();

        buf.writeByte((byte)0x30);
        buf.writeRaw(name.getBytes(StandardCharsets.US_ASCII),24);
        buf.writeIntLE(propertyBytes);
        buf.writeIntLE(groupBytes);
        buf.writeIntLE(dataOffset);
        buf.writeIntLE(length);
        buf.writeIntLE(repeat);

        if(length==0){
            return;
        }

        // Child offsets start after this group's own property bytes. Example: with 6 property
        // bytes, a child of length 10 and repeat 2 gets offset 6, and the next child gets 26.
        // dataOffset must be set before the child writes its record, and g.length is read only
        // after the child's writeTo has recomputed it.
        int nextOffset=bitPackedBytes();
        for(SchemaNode n:childNodes){
            if(n instanceof Group){
                Group g=(Group)n;
                g.dataOffset=nextOffset;
                buf.writeBytes("COL".getBytes(StandardCharsets.US_ASCII));
                n.writeTo(buf);
                nextOffset+=(g.length*g.repeat);
            }else{
                buf.writeBytes("PR ".getBytes(StandardCharsets.US_ASCII));
                n.writeTo(buf);
            }
        }
    }

    @Override
    public final List<SchemaNode> children(){
        return childNodes;
    }



}
