/*
 * Wraps the native tinyfd save and open dialogs. Callers first set a description and an extension
 * list with setTitleAndFilters. They then call showSaveDialog or showOpenDialog, which turn each
 * extension into a "*.ext" pattern, block on the native dialog and pass the chosen path to the
 * listener. Cancelling calls nothing. sanitizeFileName is a standalone helper.
 */
package blob.filedialog;

import org.lwjgl.PointerBuffer;

import java.io.File;

import org.lwjgl.system.MemoryStack;
import org.lwjgl.util.tinyfd.TinyFileDialogs;

public final class FileDialogs {
    private String[] filters = null;
    private String title;

    /**
     * Callback interface for file selection results.
     */
    public interface FileSelectionListener {
        void fileSelected(File file);
    }

    public final void setTitleAndFilters(String title, String... filters) {
        this.title = title;
        // Extensions are given without the dot, for example "png".
        this.filters = filters;
    }

    public final void showSaveDialog(FileSelectionListener callback) {
        PointerBuffer asList = null;
        String selectedFile;
        // Pattern strings live on the LWJGL thread stack and are freed when this block closes, so
        // the native call must stay inside it.
        try (MemoryStack stack = MemoryStack.stackPush()) {
            if (this.filters != null) {
                asList = stack.mallocPointer(this.filters.length);
                String[] filters = this.filters;
                for (String filter : filters) {
                    asList.put(stack.UTF8("*." + filter));
                }
                // flip sets the buffer limit to the number of patterns written, so tinyfd sees
                // exactly that many.
                asList.flip();
            }
            // tinyfd takes title, default path, patterns and filter description in that order, so
            // the fixed text is the window title and this.title is shown as the filter
            // description.
            selectedFile = TinyFileDialogs.tinyfd_saveFileDialog("Save file", null, asList, this.title);
        }
        if (selectedFile != null) {
            // Only the first extension is enforced: with filters {"png", "jpg"}, "out" becomes
            // "out.png" and "out.jpg" becomes "out.jpg.png".
            if (this.filters != null && this.filters.length > 0) {
                String ext = this.filters[0];
                if (!selectedFile.endsWith("." + ext)) {
                    selectedFile = selectedFile + "." + ext;
                }
            }
            callback.fileSelected(new File(selectedFile));
        }
    }

    public final void showOpenDialog(FileSelectionListener callback) {
        PointerBuffer asList = null;
        String selectedFile;
        try (MemoryStack stack = MemoryStack.stackPush()) {
            if (this.filters != null) {
                asList = stack.mallocPointer(this.filters.length);
                String[] filters = this.filters;
                for (String filter : filters) {
                    asList.put(stack.UTF8("*." + filter));
                }
                asList.flip();
            }
            selectedFile = TinyFileDialogs.tinyfd_openFileDialog("Open file", null, asList, this.title, false);
        }
        if (selectedFile != null) {
            callback.fileSelected(new File(selectedFile));
        }
    }

    /**
     * Replaces every single and double quote with '#', so a"b'c becomes a#b#c.
     */
    public static String sanitizeFileName(String name) {
        return name.replace("'", "#").replace("\"", "#");
    }
}
