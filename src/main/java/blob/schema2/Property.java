/*
 * Leaf schema node for one field. kind 0 is a fixed-length ASCII string, kind 1 a signed integer
 * and kind 2 an unsigned integer, each stored in length bytes per value. kind 2 with length 0
 * marks packed booleans, which Group reads and writes as bits and which the per-value methods
 * reject. The record layout here matches the "PR " branch of Group.read.
 */
package blob.schema2;

import blob.buffer.BinaryBuffer;
import blob.buffer.Uint32Buffer;

import java.nio.charset.StandardCharsets;
import java.util.List;

public final class Property extends SchemaNode{

    public byte kind;
    public Object value;

    @Override
    protected final int contentSize(){
        return 32;
    }

    @Override
    protected final int payloadSize(){
        return this.length;
    }

    @Override
    protected final void writeTo(Uint32Buffer buf){
        buf.writeByte(kind);
        BinaryBuffer.LittleEndian.writeShort(buf,length);
        BinaryBuffer.LittleEndian.writeShort(buf,repeat);
        buf.writeRaw(name.getBytes(StandardCharsets.US_ASCII),24);
    }

    @Override
    public final SchemaNode findChild(String name){
        return null;
    }

    @Override
    public final List<SchemaNode> children(){
        return null;
    }

    /**
     * A kind 0 value that is not a String writes no characters into the length-byte field. For
     * numbers, Boolean becomes 1 or 0, Float is truncated toward zero (2.9f gives 2), and any
     * other type gives 0. A length other than 0, 1, 2 or 4 writes nothing.
     */
    final void writeValue(Uint32Buffer buf, Value comp){

        if(kind == 0){
            byte[] b=new byte[0];
            if(comp.data instanceof String){
                String value=(String)comp.data;
                b=value.getBytes(StandardCharsets.US_ASCII);
            }
            buf.writeRaw(b,length);
            return;
        }

        int value=0;
        if(comp.data instanceof Boolean){
            value=((Boolean)comp.data)?1:0;
        }else if(comp.data instanceof Integer){
            value=(int)comp.data;
        }else if(comp.data instanceof Float){
            float f=(float)comp.data;
            value=(int)f;
        }

        switch (kind){
            case 1:{
                switch (length){
                    case 0:
                        throw new RuntimeException("");
                    case 1:
                        // The byte cast keeps the low 8 bits, so 300 is written as 44.
                        buf.writeByte((byte)value);
                        break;
                    case 2:
                        BinaryBuffer.LittleEndian.writeShort(buf,value);
                        break;
                    case 4:
                        buf.writeIntLE(value);
                        break;
                }
                break;
            }
            case 2:{
                //unsigned
                switch (length){
                    case 0:{
                        //0 length means array of booleans
                        throw new RuntimeException("");
                    }
                    case 1:
                        buf.writeByte((byte)value);
                        break;
                    case 2:
                        BinaryBuffer.LittleEndian.writeShort(buf,value);
                        break;
                    case 4:
                        buf.writeIntLE(value);
                        break;
                }
                break;
            }
        }

    }

    /**
     * Builds one Value per call. A kind other than 0, 1 or 2 returns a Value whose data is null.
     */
    final Value readValue(Uint32Buffer buf, Instance inst){

        Value comp=new Value(inst);
        comp.property=this;

        if(this.kind==0){

            //fixed-length string

            String value=buf.readFixedString(length, StandardCharsets.US_ASCII);
            comp.data=value;
            return comp;
        }

        if(this.kind==1){

            //signed

            if(this.length ==1){
                byte b=buf.readByte();
                // A signed byte is sign-extended, so 0xFF reads as -1.
                comp.data=(int)b;
            }else if(this.length ==2){
                comp.data=BinaryBuffer.LittleEndian.readShort(buf);
            }else if(this.length ==4){
                comp.data=BinaryBuffer.LittleEndian.readInt(buf);
            }
            return comp;
        }

        if(this.kind==2){
            if(this.length ==0){
                //0 length means array of booleans
                throw new RuntimeException("");
            }else if(this.length ==1){
                // Masking keeps the byte unsigned, so 0xFF reads as 255.
                comp.data=(int)buf.readByte()&0xFF;//unsigned byte
            }else if(this.length ==2){
                comp.data=BinaryBuffer.LittleEndian.readLong(buf);
            }else if(this.length ==4){
                long value=buf.readUnsignedInt();//32 bit
                // The unsigned 32-bit value is narrowed back to int, so 0xFFFFFFFF becomes -1.
                comp.data=(int)value;
            }
            return comp;
        }

        return comp;
    }

    /**
     * Same test as the packed branch in Group.read.
     */
    public final boolean isPacked(){
        return this.length==0&&this.kind==2;
    }

}
