package blob.ac;

import blob.api.ApiException;
import blob.buffer.BinaryBuffer;
import blob.config.ApplicationContext;
import blob.config.ConfigList;

import java.nio.charset.StandardCharsets;

/**
 * Reads binary JSON (UBJSON): every value starts with a type marker, numbers are big-endian,
 * strings and keys carry their length, and containers may give their type and count up front.
 */
public final class BinaryJsonReader {

    /**
     * Reads one object, marker included.
     */
    public ApplicationContext read(BinaryBuffer input) throws ApiException {
        if (input.readByte() != '{') {
            throw new ApiException();
        }
        ApplicationContext object = new ApplicationContext();
        readObject(object, input);
        return object;
    }

    /**
     * Reads the entries of an object whose '{' marker was read already.
     */
    public void readObject(ApplicationContext object, BinaryBuffer input) throws ApiException {
        byte type = 0;
        int count = -1;
        byte marker = input.readByte();
        if (marker == '$') {
            type = input.readByte();
            marker = input.readByte();
        }
        if (marker == '#') {
            count = (int) readInteger(input.readByte(), input);
        } else if (type != 0) {
            throw new ApiException();
        }
        if (count >= 0) {
            for (int i = 0; i < count; i++) {
                String key = readString(input.readByte(), input);
                object.putValue(key, readValue(type != 0 ? type : input.readByte(), input));
            }
            return;
        }
        while (true) {
            while (marker == 'N') {
                marker = input.readByte();
            }
            if (marker == '}') {
                return;
            }
            String key = readString(marker, input);
            object.putValue(key, readValue(input.readByte(), input));
            marker = input.readByte();
        }
    }

    /**
     * Reads the items of an array whose '[' marker was read already.
     */
    public void readArray(ConfigList array, BinaryBuffer input) throws ApiException {
        byte type = 0;
        int count = -1;
        byte marker = input.readByte();
        if (marker == '$') {
            type = input.readByte();
            marker = input.readByte();
        }
        if (marker == '#') {
            count = (int) readInteger(input.readByte(), input);
        } else if (type != 0) {
            throw new ApiException();
        }
        if (count >= 0) {
            for (int i = 0; i < count; i++) {
                array.add(readValue(type != 0 ? type : input.readByte(), input));
            }
            return;
        }
        while (true) {
            while (marker == 'N') {
                marker = input.readByte();
            }
            if (marker == ']') {
                return;
            }
            array.add(readValue(marker, input));
            marker = input.readByte();
        }
    }

    private Object readValue(byte marker, BinaryBuffer input) throws ApiException {
        switch (marker) {
            case 'Z':
                return null;
            case 'T':
                return Boolean.TRUE;
            case 'F':
                return Boolean.FALSE;
            case 'i':
            case 'U':
            case 'I':
            case 'l':
                return (int) readInteger(marker, input);
            case 'L':
                return readInteger(marker, input);
            case 'd':
                return Float.intBitsToFloat(BinaryBuffer.BigEndian.readInt(input));
            case 'D':
                return Double.longBitsToDouble(BinaryBuffer.BigEndian.readLong(input));
            case 'C':
                return String.valueOf((char) (input.readByte() & 0xFF));
            case 'S':
            case 'H':
                return readString(input.readByte(), input);
            case '{': {
                ApplicationContext object = new ApplicationContext();
                readObject(object, input);
                return object;
            }
            case '[': {
                ConfigList array = new ConfigList();
                readArray(array, input);
                return array;
            }
            default:
                throw new ApiException();
        }
    }

    /**
     * A string whose length is the integer of the given marker.
     */
    private String readString(byte lengthMarker, BinaryBuffer input) throws ApiException {
        int length = (int) readInteger(lengthMarker, input);
        return new String(input.readBytes(length), StandardCharsets.UTF_8);
    }

    private long readInteger(byte marker, BinaryBuffer input) throws ApiException {
        switch (marker) {
            case 'i':
                return input.readByte();
            case 'U':
                return input.readByte() & 0xFF;
            case 'I':
                return BinaryBuffer.BigEndian.readShort(input);
            case 'l':
                return BinaryBuffer.BigEndian.readInt(input);
            case 'L':
                return BinaryBuffer.BigEndian.readLong(input);
            default:
                throw new ApiException();
        }
    }
}
