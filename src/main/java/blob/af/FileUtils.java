/*
 * Static helpers for listing, reading, writing, copying, moving and deleting files. The directory
 * walks in moveFiltered, copyDirectory and deleteContents recurse into subfolders and build each
 * target path from the child's own name under the target folder. Text is read and written as
 * UTF-8. readText turns any failure, checked IOExceptions included, into an undeclared throw
 * through rethrow, while the other methods declare IOException.
 */
package blob.af;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;

/**
 * Operations on files.
 */
public final class FileUtils {

	/**
	 * Returns all file names in the given directory with the given suffix.
	 */
	public static String[] listFilesWithSuffix(File folder, String arkSuffix0) {
		CompositeFileFilter filter;
        (filter = new CompositeFileFilter()).filters.add(new SuffixFileFilter(arkSuffix0));
		File[] fi;
		// listFiles gives null when folder is not a readable directory; that case returns an empty
		// array instead of throwing.
		if ((fi = folder.listFiles(filter)) == null) {
			return new String[0];
		}
		String[] r = new String[fi.length];
		int di = arkSuffix0.length();
		for (int i = 0; i < fi.length; ++i) {
			// Names keep their suffix, for example "a.txt" for suffix ".txt".
			r[i] = fi[i].getName();
		}
		return r;
	}

    /**
     * Moves files from folder into target under the same names; files must pass the filter (null
     * accepts all), and subfolders are recreated, filled and removed only when emptyFolders is
     * true, otherwise left in place.
     */
    public static void moveFiltered(File folder, File target, boolean emptyFolders, FileFilter filter) throws IOException {
        File[] fa;
        if ((fa = folder.listFiles()) == null) {
            throw new IOException("Could not list files");
        }
        for(File f : fa) {
            File t = new File(target, f.getName());
            if (f.isDirectory()) {
                if (emptyFolders) {
                    // An existing target folder is reused and merged into.
                    if (!t.exists() && !t.mkdir()) {
                        throw new IOException("Could not create folder " + t.getAbsolutePath());
                    }
                    moveFiltered(f, t, true, filter);
                    // File.delete fails on a nonempty folder, so a file rejected by the filter in
                    // a subfolder makes this throw.
                    if (!f.delete()) {
                        throw new IOException("Could not delete " + f.getAbsolutePath());
                    }
                }
            } else if (filter == null || filter.accept(f)) {
                // move
                copyFile(f, t);
                // The move is a copy followed by a delete, so a failed delete leaves the file in
                // both places before the exception.
                if (!f.delete()) {
                    throw new IOException("Could not move file\n" + f.getAbsolutePath()
                            + " to " + t.getAbsolutePath());
                }
            }
        }
    }

	/**
	 * Returns the given stream's contents.
	 *
	 */
	public static byte[] readBytes(InputStream stream) throws IOException
	{
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		int r;
		// Reads one byte per call until read returns -1 at end of stream.
		while ((r = stream.read()) != -1) {
			b.write(r);
		}
		return b.toByteArray();
	}

	/**
	 * Any Throwable from opening or reading is rethrown unchecked, so callers need no throws
	 * clause.
	 */
	public static String readText(File file) {
		try(InputStream i = new FileInputStream(file)) {
			return readStreamText(i);
		}
		catch (Throwable e) {
			throw rethrow(e);
		}
	}

	/**
	 * Returns the given input stream's contents.
	 *
	 */
	public static String readStreamText(InputStream safelistFile) throws IOException
	{
		StringBuilder s = new StringBuilder();

		// Closing the reader here also closes the caller's stream.
		try(BufferedReader reader = new BufferedReader(new InputStreamReader(safelistFile, StandardCharsets.UTF_8))) {
			String line;
			while ((line = reader.readLine()) != null) {
				// Every line gets '\n' appended, so "a\r\nb" reads back as "a\nb\n": line endings
				// become '\n' and nonempty input always ends with one.
				s.append(line).append('\n');
			}
		}

		return s.toString();
	}

	/**
	 * Returns the given file's contents.
	 *
	 */
	public static byte[] readFileBytes(File file0) throws IOException {
		byte[] fileData = new byte[(int) file0.length()];
		try(FileInputStream dis = new FileInputStream(file0)) {
			dis.read(fileData);
		}
		return fileData;
	}

	/**
	 * Writes the given file.
	 *
	 */
	public static void writeText(File f, String text) throws IOException {
		// Passing false truncates, so existing content is replaced rather than appended.
		try(OutputStreamWriter out = new OutputStreamWriter(new FileOutputStream(f, false), "utf-8")) {
			out.write(text);
		}
	}

	/**
	 * Writes the given file.
	 *
	 */
	public static void writeBytes(File f, byte[] text) throws IOException {
		try(FileOutputStream fos = new FileOutputStream(f)) {
			fos.write(text);
		}
	}

	/**
	 * Copies one file to another.
	 *
	 */
	public static void copyFile(File source, File dest) throws IOException {
		try(FileChannel sourceChannel = new FileInputStream(source).getChannel()) {
			try(FileChannel destChannel = new FileOutputStream(dest).getChannel()) {
				// transferTo copies from position 0 through the source's current size into a dest
				// that FileOutputStream created or truncated.
				sourceChannel.transferTo(0, sourceChannel.size(), destChannel);
			}
		}
	}

	/**
	 * Copies all files from a directory to another.
	 *
	 */
	public static void copyDirectory(File src, File target, boolean override) throws IOException {
		File[] fa;
		if ((fa = src.listFiles()) == null) {
			throw new IOException("Could not list files in " + src.getAbsolutePath());
		}
		for (File f : fa) {
			if (f.isFile()) {
				File t;
				// An existing target file is kept unless override is true; folders are merged
				// recursively whatever override is.
				if (!(t = new File(target, f.getName())).exists() || override) {
					copyFile(f, t);
				}
			} else if (f.isDirectory()) {
				File t;
				if (!(t = new File(target, f.getName())).exists() && !t.mkdir()) {
					throw new IOException("Could not create folder: " + t.getAbsolutePath());
				}
				copyDirectory(f, t, override);
			}
		}
	}

	/**
	 * Deletes a directory and all its contents.
	 *
	 * @return true if all of dir was deleted
	 */
	public static boolean deleteRecursively(File dir) {
		// Contents go first because File.delete fails on a nonempty directory; the result reports
		// only whether dir itself was removed.
		deleteContents(dir);
		return dir.delete();
	}

	/**
	 * Deletes a directory's contents.
	 *
	 * @return true if all of directory's contents were deleted
	 */
	public static boolean deleteContents(File dir) {
		File[] fa;
		if ((fa = dir.listFiles()) != null) {
			for (File f : fa) {
				// A subfolder's result is not checked here, so only plain files that cannot be
				// deleted make this return false.
				if (f.isDirectory()) {
					deleteRecursively(f);
				} else {
					// Stops at the first plain file that cannot be deleted, leaving the remaining
					// entries untouched.
					if (!f.delete()) {
						return false;
					}
				}
			}
		}
		return true;
	}

    public static String extensionOf(String nam) {
        // The last dot wins, so "a.tar.gz" gives ".gz" here and "a.tar" from stripExtension; the
        // dot stays in the extension.
        int index = nam.lastIndexOf(".");
        if (index == -1) {
            return "";
        }
        return nam.substring(index);
    }

    public static String stripExtension(String filename) {
        int index = filename.lastIndexOf(".");
        if (index == -1) {
            return filename;
        }
        else return filename.substring(0, index);
    }

    public static boolean looksLikeJson(File file) {
        // Only the first byte is checked: '{' or '[' counts as JSON, and a missing or unreadable
        // file gives false.
        byte[] b = new byte[1];
        try(FileInputStream fis = new FileInputStream(file)) {
            if(fis.read(b) == 0) {
                return false;
            }
            else {
                return b[0] == '{' || b[0] == '[';
            }
        }
        catch (IOException ioe) {
            return false;
        }
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The RuntimeException return type lets callers write throw rethrow(e); the method itself
        // never returns normally.
        throw (T) thrown;
    }
}
