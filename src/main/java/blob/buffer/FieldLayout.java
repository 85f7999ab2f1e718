/*
 * Describes a record as codec-backed fields at byte offsets from a start point, and reads them all
 * out of a buffer. Offsets are either given explicitly or placed right after the field added last.
 * readFrom sorts the fields by offset, then moves the read cursor to each field's offset and
 * stores the decoded result in that field's value.
 */
package blob.buffer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FieldLayout<T extends BinaryBuffer>
{
    private final List<Field> fields;
    private Field lastField;

    public FieldLayout() {
        this.fields = new ArrayList<Field>();
    }

    /**
     * Compares names with s.equals, so s must be non-null; fields with no name never match.
     */
    public final Field findField(final String s) {
        for (final Field field : this.fields) {
            if (s.equals(field.name)) {
                return field;
            }
        }
        return null;
    }

    public final <F> Field<T, F> addField(final int n, final FieldCodec<T, F> fieldCodec) {
        final Field lastField = new Field(n, fieldCodec);
        this.fields.add(lastField);
        return (Field<T, F>)(this.lastField = lastField);
    }

    /**
     * The offset follows the most recently added field, not the highest one. Example: last field
     * at 4 with size 2 puts this one at 6.
     */
    public final <F> Field<T, F> addField(final FieldCodec<T, F> fieldCodec) {
        int offset = 0;
        if (this.lastField != null) {
            offset = this.lastField.offset + this.lastField.codec.size();
        }
        final Field lastField = new Field(offset, fieldCodec);
        this.fields.add(lastField);
        return (Field<T, F>)(this.lastField = lastField);
    }

    public final void readFrom(final T t) {
        // Sorting reorders the list for good. lastField is a separate reference and is unaffected.
        Collections.sort(this.fields, (f1, f2) -> {
            return f1.offset - f2.offset;
        });
        final int n = t.getReadOffset();
        for (final Field field : this.fields) {
            // Moves the cursor by the gap between the target offset and the bytes consumed since
            // the start. Two fields at offset 0 with size 4 give a move of -4, so the same bytes
            // are read twice.
            t.advanceRead(field.offset - (t.getReadOffset() - n));
            field.value = field.codec.read(t);
        }
    }

    public interface FieldCodec<T extends BinaryBuffer, F> {
        F read(T p0);

        int size();
    }

    public static final class Field<T extends BinaryBuffer, F>
    {
        public final int offset;
        public final FieldCodec<T, F> codec;
        public F value;
        public String name;

        private Field(final int offset, final FieldCodec<T, F> codec) {
            this.offset = offset;
            this.codec = codec;
        }

        /**
         * Unboxing throws if value is null or not an Integer.
         */
        public final int asInt() {
            return (Integer)this.value;
        }
    }
}
