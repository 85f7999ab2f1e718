package blob.mdns;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A DNS message as multicast DNS sends it: the questions of a query, or the records of a response.
 * Parsing puts every record of a response (answer, authority and additional) into {@link #answers};
 * encoding writes the header and the questions.
 */
public final class DnsMessage {
    public boolean response;
    public final List<Question> questions = new ArrayList<>();
    public final List<ResourceRecord> answers = new ArrayList<>();

    public static final class Question {
        public final String name;
        /**
         * The record type asked for; 255 asks for any.
         */
        public int type = 255;

        public Question(String name) {
            this.name = name;
        }
    }

    public static final class ResourceRecord {
        public List<String> labels;
        public int type;
        /**
         * An {@link ARecord}, {@link TerminatedNameRecord}, {@link SrvRecord} or {@link LabelList} by
         * the type (1, 12, 33, 16); null for other types.
         */
        public Object rdata;
    }

    /**
     * Address of an A record.
     */
    public static final class ARecord {
        public byte[] address;
    }

    /**
     * Domain name of a PTR record, label by label.
     */
    public static final class TerminatedNameRecord {
        public final List<String> labels = new ArrayList<>();
    }

    public static final class SrvRecord {
        public int priority;
        public int weight;
        public int port;
        public final List<String> target = new ArrayList<>();
    }

    /**
     * Strings of a TXT record.
     */
    public static final class LabelList {
        public final List<String> labels = new ArrayList<>();
    }

    public byte[] toBytes() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeShort(out, 0);
        writeShort(out, response ? 0x8400 : 0);
        writeShort(out, questions.size());
        writeShort(out, 0);
        writeShort(out, 0);
        writeShort(out, 0);
        for (Question question : questions) {
            for (String label : question.name.split("\\.")) {
                byte[] bytes = label.getBytes(StandardCharsets.UTF_8);
                out.write(bytes.length);
                out.write(bytes, 0, bytes.length);
            }
            out.write(0);
            writeShort(out, question.type);
            writeShort(out, 1);
        }
        return out.toByteArray();
    }

    private static void writeShort(ByteArrayOutputStream out, int value) {
        out.write((value >> 8) & 0xFF);
        out.write(value & 0xFF);
    }

    /**
     * Reads a message from the first length bytes of data.
     *
     * @throws IllegalArgumentException when the bytes are no complete DNS message
     */
    public static DnsMessage parse(byte[] data, int length) {
        try {
            return new Reader(Arrays.copyOf(data, length)).read();
        } catch (IndexOutOfBoundsException e) {
            throw new IllegalArgumentException("Truncated DNS message", e);
        }
    }

    private static final class Reader {
        private final byte[] data;
        private int pos;

        Reader(byte[] data) {
            this.data = data;
        }

        DnsMessage read() {
            DnsMessage message = new DnsMessage();
            readShort();
            message.response = (readShort() & 0x8000) != 0;
            int questionCount = readShort();
            int recordCount = readShort() + readShort() + readShort();
            for (int i = 0; i < questionCount; i++) {
                Question question = new Question(String.join(".", readName()));
                question.type = readShort();
                readShort();
                message.questions.add(question);
            }
            for (int i = 0; i < recordCount; i++) {
                message.answers.add(readRecord());
            }
            return message;
        }

        private ResourceRecord readRecord() {
            ResourceRecord record = new ResourceRecord();
            record.labels = readName();
            record.type = readShort();
            readShort();
            pos += 4;
            int length = readShort();
            int end = pos + length;
            if (end > data.length) {
                throw new ArrayIndexOutOfBoundsException(end);
            }
            switch (record.type) {
                case 1: {
                    ARecord a = new ARecord();
                    a.address = Arrays.copyOfRange(data, pos, end);
                    record.rdata = a;
                    break;
                }
                case 12: {
                    TerminatedNameRecord ptr = new TerminatedNameRecord();
                    ptr.labels.addAll(readName());
                    record.rdata = ptr;
                    break;
                }
                case 16: {
                    LabelList txt = new LabelList();
                    while (pos < end) {
                        int n = data[pos++] & 0xFF;
                        txt.labels.add(new String(data, pos, n, StandardCharsets.UTF_8));
                        pos += n;
                    }
                    record.rdata = txt;
                    break;
                }
                case 33: {
                    SrvRecord srv = new SrvRecord();
                    srv.priority = readShort();
                    srv.weight = readShort();
                    srv.port = readShort();
                    srv.target.addAll(readName());
                    record.rdata = srv;
                    break;
                }
                default:
                    break;
            }
            pos = end;
            return record;
        }

        private int readShort() {
            int value = ((data[pos] & 0xFF) << 8) | (data[pos + 1] & 0xFF);
            pos += 2;
            return value;
        }

        /**
         * Reads a name at the current position, following compression pointers.
         */
        private List<String> readName() {
            List<String> labels = new ArrayList<>();
            int at = pos;
            int resume = -1;
            int jumps = 0;
            while (true) {
                int n = data[at] & 0xFF;
                if ((n & 0xC0) == 0xC0) {
                    if (resume < 0) {
                        resume = at + 2;
                    }
                    if (++jumps > data.length) {
                        throw new ArrayIndexOutOfBoundsException(at);
                    }
                    at = ((n & 0x3F) << 8) | (data[at + 1] & 0xFF);
                } else if (n == 0) {
                    at++;
                    break;
                } else {
                    labels.add(new String(data, at + 1, n, StandardCharsets.UTF_8));
                    at += 1 + n;
                }
            }
            pos = resume < 0 ? at : resume;
            return labels;
        }
    }
}
