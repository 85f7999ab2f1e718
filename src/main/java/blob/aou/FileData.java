package blob.aou;

import blob.block.Data;

/**
 * A file that the console sends on a {@link FileRequest}, code "FD", in one or more parts; its
 * id is the request's.
 */
public final class FileData extends Data {
    public FileData(MessageHeader header) {
        super(header, "FD");
    }
}
