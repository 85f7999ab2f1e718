/*
 * Wraps a transport so that its traffic is written to two binary capture files in the .diagnostic
 * folder, one for sent packets and one for received packets. open creates new files named from the
 * subclass tag and the nanosecond clock, then opens the wrapped transport. close shuts the
 * transport and then the files. setHandler puts this wrapper in as the inner transport's handler,
 * so received packets pass through the subclass onPacket, which records them and then forwards
 * them to the outer handler. Subclasses use writeRecord to write one record per packet in either
 * direction.
 */
package blob.diagnostics;

import blob.buffer.BinaryBuffer;
import blob.af.FileUtils;
import blob.storage.AppFolder;
import blob.storage.StorageException;
import blob.storage.StorageManager;
import blob.support.TraceWrapper;
import blob.zf.ChannelFactory;
import blob.ar.ConnectAbortedException;
import blob.ar.PacketHandler;
import blob.ar.Transport;
import blob.ar.TransportException;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;

public abstract class DumpingStream<T extends Transport> implements Transport, PacketHandler {
	/**
	 * The wrapped transport that every call is passed on to.
	 */
	protected final T transport;
	/**
	 * Null until open and again after close; writeRecord skips a null stream, so no records are
	 * written outside that window.
	 */
	protected BufferedOutputStream sentDump;
	protected BufferedOutputStream receivedDump;
	/**
	 * The outer handler that receives onClose and, in subclasses, the packets once they are
	 * recorded.
	 */
	protected PacketHandler handler;

	public DumpingStream(T transport) {
		this.transport = transport;
	}

	/**
	 * The tag goes into both file names, so dumps from different transport kinds can be told
	 * apart.
	 */
	protected abstract String getTag();

	public static void clearDumps(StorageManager storage) throws StorageException {
		File dir;
		// Deletes the whole .diagnostic folder with its contents if it exists, and does nothing
		// otherwise.
		if((dir = storage.getStorage().file(".diagnostic")).exists()) {
			FileUtils.deleteRecursively(dir);
		}

	}

	/**
	 * Makes the .diagnostic folder ready while a packet or MIDI capture is on.
	 */
	public static void configure(StorageManager storage) throws StorageException {
		// The folder is only prepared when one of the two capture flags is set.
		if(ChannelFactory.useWrapper || TraceWrapper.enabled) {
			storage.getStorage().subFolder(".diagnostic");
		}
	}

	@Override
	public final void open() throws TransportException {
		try {
			// Closes the streams from an earlier open so that reopening does not leave file
			// handles open.
			this.closeStreams();
			// For example, tag "u" and a clock of 5000 give dump-u-5000-sent.bin and
			// dump-u-5000-rec.bin, which share a prefix so the pair belongs together.
			String filename = "dump-" + this.getTag() + "-" + System.nanoTime();
			File sentFile = new File(DumpingStream.getDumpDirectory().dir, filename + "-sent.bin");
			File recvFile = new File(DumpingStream.getDumpDirectory().dir, filename + "-rec.bin");
			// false truncates the file; the 1024-byte buffer means records reach disk only when
			// the buffer fills or the stream is closed.
			this.sentDump = new BufferedOutputStream(new FileOutputStream(sentFile, false), 1024);
			this.receivedDump = new BufferedOutputStream(new FileOutputStream(recvFile, false), 1024);
		} catch(IOException ex) {
			// An I/O failure is rethrown unchecked, and the wrapped transport is then never
			// opened.
			throw new RuntimeException(ex);
		}

		// The inner transport is opened only after both files exist, so the first packets already
		// have somewhere to go.
		transport.open();
	}

	@Override
	public final void close() {
		// The transport is closed before the files, so traffic stops before the streams are
		// flushed and released.
		transport.close();
		this.closeStreams();
	}

	private void closeStreams() {
		if(sentDump != null) {
			try {
				sentDump.close();
				// Nulled after closing so that later writeRecord calls skip this stream and a
				// second close does nothing.
				sentDump = null;
			} catch(IOException ex) {
				throw new RuntimeException(ex);
			}
		}

		if(receivedDump != null) {
			try {
				receivedDump.close();
				receivedDump = null;
			} catch(IOException ex) {
				throw new RuntimeException(ex);
			}
		}

	}

	public static AppFolder getDumpDirectory() throws StorageException {
		// Each call initialises its own StorageManager and resolves .diagnostic under it; open
		// calls this once for each file.
		StorageManager context = new StorageManager();
		context.initStorage();
		return context.getStorage().subFolder(".diagnostic");
	}

	@Override
	public void connect(InetAddress host) throws ConnectAbortedException, TransportException {
		transport.connect(host);
	}

	@Override
	public void sendBroadcast(byte[] data) {
		transport.sendBroadcast(data);
	}

	@Override
	public final void setHandler(PacketHandler handler) {
		this.handler = handler;
		// This wrapper now sits between the inner transport and the handler.
		transport.setHandler(this);
	}

	@Override
	public final InetAddress getRemoteAddress() {
		return transport.getRemoteAddress();
	}

	// Record layout: timestamp, source address and port, destination address and port, length, payload
	protected static void writeRecord(BufferedOutputStream dump, byte[] packet, int offset, int length,
			InetAddress srcAddress, int srcPort, InetAddress dstAddress, int dstPort) {
		// A null stream means the capture is not open, so nothing is written.
		if(dump != null) {
			try {
				byte[] lb;
				// The timestamp is 8 big-endian bytes; the same lb array is reused for the ports
				// and the length.
				BinaryBuffer.BigEndian.writeLong(lb = new byte[8], 0, System.nanoTime());
				dump.write(lb, 0, 8);
				// Writes four address bytes, then a 2-byte port. The header is 8+4+2+4+2+4 = 24
				// bytes, so a 100-byte packet makes a 124-byte record.
				dump.write(srcAddress.getAddress(), 0, 4);
				BinaryBuffer.BigEndian.writeUnsignedShort(lb, 0, srcPort);
				dump.write(lb, 0, 2);
				dump.write(dstAddress.getAddress(), 0, 4);
				BinaryBuffer.BigEndian.writeUnsignedShort(lb, 0, dstPort);
				dump.write(lb, 0, 2);
				// The payload length is written as a 4-byte int so a reader knows how many bytes
				// follow.
				BinaryBuffer.BigEndian.writeInt(lb, 0, length);
				dump.write(lb, 0, 4);
				dump.write(packet, offset, length);
			} catch(IOException ex) {
				// Write errors are swallowed, so a failing dump never interrupts the traffic
				// itself.
				;
			}

		}
	}

	@Override
	public void onClose() {
		// Passes the close notice on to the outer handler.
		handler.onClose();
	}
}
