/*
 * Keeps the device's parameter values under path keys and converts between those keys and chunks.
 * Incoming values and names are decoded by applyRecord and setName into key/value pairs that
 * findModel looks up. Outgoing changes reach onAdded, which leaves float values to the scheduler
 * and sends the others through process at once. process maps a key's prefix back to a marker and
 * magic, so the device sees the same key spaces that applyRecord reads. The constructor also
 * registers four panel commands that send marker-7 chunks with command numbers 1, 3, 2 and 5.
 */
package blob.mandolin;

import blob.buffer.BinaryBuffer.BigEndian;
import blob.command.CommandEntry;
import blob.model2.ValueModel;
import blob.handler2.TimedHandlerRegistry;
import blob.resource.ChunkHeader;
import blob.resource.HeaderBuilder;
import blob.resource.Record;
import blob.settings3.KeyedSettings;
import blob.message.KeyValue;

import java.io.UnsupportedEncodingException;
import java.util.Collection;

public final class MandolinRegistry extends TimedHandlerRegistry implements DataSource {
    
    /**
     * One instance is reused for each lookup, so each applyRecord or setName call overwrites it,
     * and overlapping calls would share it.
     */
    private final KeyValue      keyValue    = new KeyValue();
    
    
    public MandolinRegistry() {
        super(80);
        
        
        // Sends command 1 with the entry's index in an 8-byte body.
        addListener(new CommandEntry<>("lSnp", (settings, enabled) -> {
            Record record = new Record();
            record.header = new ChunkHeader();
            record.header.marker = 0x07;
            record.body = new byte[8];
            BigEndian.writeInt(record.body, 0, 1);
            BigEndian.writeInt(record.body, 4, settings.index);
            context.send(record.build().getData());
        }, KeyedSettings.class));
        // Commands 3 and 2 (the next entry) send a 24-byte body with the index and the current
        // time in seconds at offset 8; the last 12 bytes stay zero.
        addListener(new CommandEntry<>("dSnp", (settings, enabled) -> {
            Record record = new Record();
            record.header = new ChunkHeader();
            record.header.marker = 0x07;
            record.body = new byte[24];
            BigEndian.writeInt(record.body, 0, 3);
            BigEndian.writeInt(record.body, 4, settings.index);
            BigEndian.writeInt(record.body, 8, (int) (System.currentTimeMillis() / 1000L));
            context.send(record.build().getData());
        }, KeyedSettings.class));
        addListener(new CommandEntry<>("oSnp", (settings, enabled) -> {
            Record record = new Record();
            record.header = new ChunkHeader();
            record.header.marker = 0x07;
            record.body = new byte[24];
            BigEndian.writeInt(record.body, 0, 2);
            BigEndian.writeInt(record.body, 4, settings.index);
            BigEndian.writeInt(record.body, 8, (int) (System.currentTimeMillis() / 1000L));
            context.send(record.build().getData());
        }, KeyedSettings.class));
        addListener(new CommandEntry<>("rSnp", (settings, enabled) -> {
            byte[] name;
            try {
                // If the name cannot be encoded, nothing is sent. The body is 12 fixed bytes plus
                // the name, so a 5-byte name gives 17 bytes.
                name = Record.encode(settings.name);
            } catch (UnsupportedEncodingException ex) {
                return;
            }
            Record record = new Record();
            record.header = new ChunkHeader();
            record.header.marker = 0x07;
            record.body = new byte[12 + name.length];
            BigEndian.writeInt(record.body, 0, 5);
            BigEndian.writeInt(record.body, 4, settings.index);
            BigEndian.writeInt(record.body, 8, (int) (System.currentTimeMillis() / 1000L));
            System.arraycopy(name, 0, record.body, 12, name.length);
            context.send(record.build().getData());
        }, KeyedSettings.class));
    }
    
    
    @Override
    public final <T> void onAdded(ValueModel<T> value) {
        Object content = value.getValue();
        // Float values are scheduled under their label, and all other values are sent at once.
        if (content instanceof Float) {
            scheduler.schedule(value.getLabel(), value);
            return;
        }
        
        process(value);
    }
    
    @Override
    public final void process(ValueModel<?> value) {
        HeaderBuilder record = new HeaderBuilder();
        record.header = new ChunkHeader();
        record.header.marker = 0x13;
        String label = value.getLabel();
        // The prefixes are checked in turn: "/cfg/" sets magic 0x00010200, "/name/" switches to
        // marker 0x18 and "/show/" sets magic 0x00010300. A label with no prefix keeps marker 0x13
        // and HeaderBuilder's own magic. The rest of the label must be a decimal integer, or
        // parseInt throws NumberFormatException.
        if (label.startsWith("/cfg/")) {
            label = label.substring(5);
            record.magic = 0x00010200;
        }
        if (label.startsWith("/name/")) {
            label = label.substring(6);
            record.header.marker = 0x18;
        }
        if (label.startsWith("/show/")) {
            label = label.substring(6);
            record.magic = 0x00010300;
        }
        record.version = Integer.parseInt(label);
        
        Object content = value.getValue();
        // For example "/show/7" holding 0.5f sends magic 0x00010300, version 7 and value
        // 0x3F000000. A value of another type sends the header with no value set, and a string
        // that fails to encode prints its stack trace and sends nothing.
        if (content instanceof Boolean) {
            record.fallback = ((Boolean) content ? 1 : 0);
            
        } else if (content instanceof Float) {
            record.fallback = Float.floatToIntBits((Float) content);
            
        } else if (content instanceof Integer) {
            record.fallback = (Integer) content;
            
        } else if (content instanceof String) {
            try {
                record.setText((String) content);
            } catch (UnsupportedEncodingException ex) {
                ex.printStackTrace();
                return;
            }
        }
        
        context.send(record.build().getData());
    }
    
    /**
     * The registered values, one for each value the device sends back.
     */
    @Override
    public final Collection<ValueModel<?>> getEntries() {
        return getHandlers().values();
    }
    
    /**
     * Looks up the key "/name/" plus the index, the same kind of key that process sends as marker
     * 0x18.
     */
    public final void setName(int index, String text) {
        keyValue.key = "/name/" + String.valueOf(index);
        keyValue.value = text;
        findModel(keyValue);
    }
    
    /**
     * Extracts names or setting values from a response chunk.
     * @param packet   the chunk to read
     * @param pathTag  prefix of the keys the values are stored under
     * @return  The number of values applied.
     */
    public final int applyRecord(Record packet, String pathTag) {
        // The kind is the top four bits of the table size. For kinds 0 and 1 the words cover keys
        // in a row from the magic: magic 40, 3 words and "/cfg/" give /cfg/40, /cfg/41 and
        // /cfg/42, and the result is 3.
        int kind = (packet.getTableSize() >> 28) & 0x000f;
        if (kind == 1 || kind == 0) {
            int offset = packet.getMagic();
            int length = packet.wordCount();
            for (int index = 0; index < length; index++) {
                int value = packet.getInt(index);
                keyValue.key = pathTag + (offset + index);
                keyValue.value = word(keyValue.key, value);
                findModel(keyValue);
            }
            return length;
            
        } else if (kind == 2) {
            // For kind 2 the first word is the value for the magic offset, then offsets and values
            // alternate. With 5 words, remaining is 3: words 0, 2 and 4 are values, words 1 and 3
            // are offsets, and the result is 3. Other kinds apply nothing and give 0.
            int remaining = (packet.wordCount() + 1) / 2;
            int offset = packet.getMagic();
            int index = 0;
            for (int count = 0; ; count++) {
                int value = packet.getInt(index++);
                keyValue.key = pathTag + offset;
                keyValue.value = word(keyValue.key, value);
                findModel(keyValue);
                if (count >= remaining - 1) break;
                offset = packet.getInt(index++);
            }
            return remaining;
        }
        
        return 0;
    }
    
    /**
     * A stored word as the value under the key takes it: a float value's word holds its float bits,
     * as {@link #process} sends them.
     */
    private Object word(String key, int value) {
        // The word becomes a Float only when the model under the key holds a Float; otherwise it
        // stays an Integer, including for keys with no model.
        ValueModel<?> model = getHandlers().get(key);
        return model != null && model.getValue() instanceof Float ? (Object) Float.intBitsToFloat(value) : value;
    }
}
