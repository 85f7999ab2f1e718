package blob.af;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileUtilsTest {

	@TempDir
	Path dir;

	@Test
	void moveFilteredMovesOnlyAcceptedFilesAndKeepsSubfoldersWhenAsked() throws IOException {
		File src = dir.resolve("src").toFile();
		File dst = dir.resolve("dst").toFile();
		assertTrue(new File(src, "sub").mkdirs() && dst.mkdirs());
		FileUtils.writeText(new File(src, "a.json"), "{}");
		FileUtils.writeText(new File(src, "b.txt"), "b");
		FileUtils.writeText(new File(src, "sub/c.json"), "[]");

		FileUtils.moveFiltered(src, dst, false, new SuffixFileFilter(".json"));

		assertEquals("{}", FileUtils.readText(new File(dst, "a.json")).trim());
		assertTrue(new File(src, "b.txt").exists());
		assertTrue(new File(src, "sub/c.json").exists());
		assertFalse(new File(dst, "sub").exists());
		String[] names = FileUtils.listFilesWithSuffix(dst, ".json");
		Arrays.sort(names);
		assertArrayEquals(new String[] {"a.json"}, names);
		assertTrue(FileUtils.looksLikeJson(new File(dst, "a.json")));
		assertFalse(FileUtils.looksLikeJson(new File(src, "b.txt")));
	}

	@Test
	void extensionsKeepTheDot() {
		assertEquals(".txt", FileUtils.extensionOf("a.b.txt"));
		assertEquals("", FileUtils.extensionOf("noext"));
		assertEquals("a.b", FileUtils.stripExtension("a.b.txt"));
	}
}
