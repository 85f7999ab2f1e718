package blob.commands;

/**
 * A request sent to the console on the "df" channel to delete a file: its type and its file name.
 */
public class FileRequest {

    public String type;

    public String fileName;

    public FileRequest() {
    }
}
