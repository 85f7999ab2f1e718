package blob.markup;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import java.io.File;
import java.io.IOException;

/**
 * Reads a settings file of the older XML format into its document.
 */
public final class DocumentReader {
    private DocumentReader() {
    }

    public static Document read(File file) throws IOException {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
        } catch (ParserConfigurationException | SAXException e) {
            throw new IOException("Cannot read " + file.getName(), e);
        }
    }
}
