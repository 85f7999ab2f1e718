package blob.usbfile;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;

import blob.buffer.Context;
import org.junit.jupiter.api.Test;

class FileListReplyTest {

	@Test
	void fileListRoundTripKeepsIdsAndCutsNamesToFourteenBytes() {
		FileListReply reply = new FileListReply();
		reply.files.add(new FileEntry(3, "intro.wav"));
		reply.files.add(new FileEntry(9, "a-very-long-file-name.wav"));
		byte[] bytes = reply.write().toByteArray();
		assertEquals(5 + 2 + 2 * 16, bytes.length);

		FileListReply read = new FileListReply();
		read.read(new Context(bytes));
		assertEquals(2, read.files.size());
		assertEquals(3, read.files.get(0).id);
		assertEquals("intro.wav", read.files.get(0).name);
		assertEquals(9, read.files.get(1).id);
		assertEquals("a-very-long-fi", read.files.get(1).name);
	}

	@Test
	void statusFieldsGoOnTheWireMtFirstAndReadBackInPlace() {
		UsbStatus status = new UsbStatus();
		status.mt = 1;
		status.st = 2;
		status.stRecord = 3;
		status.global = 4;
		byte[] bytes = status.write().toByteArray();
		assertArrayEquals(new byte[] {1, 2, 3, 4}, Arrays.copyOfRange(bytes, 5, 9));

		UsbStatus read = new UsbStatus();
		read.read(new Context(bytes));
		assertEquals(1, read.mt);
		assertEquals(2, read.st);
		assertEquals(3, read.stRecord);
		assertEquals(4, read.global);
	}
}
