/*
 * Drives one upload as a small state machine. start() sends the opening records and enters state
 * 1. addProgress() adds reported amounts until the data source's entry count is reached, then
 * either finishes (quiet) or sends the exit record and enters state 2. startShowLoad() sends the
 * show request and enters state 3, and handleReply() parses the archive reply into the panel and
 * finishes. Each step resets the inherited timeout, progress is reported as 0–60 during data, 60
 * at the show request and 95 on reply, and timeout() names the state it was waiting in.
 */
package blob.mandolin;

import blob.ar.Sink;
import blob.buffer.BinaryBuffer;
import blob.resource.BufferWriter;
import blob.resource.ByteUtil;
import blob.resource.ChunkHeader;
import blob.resource.Record;
import blob.resource.ShowArchiveReader;
import blob.mixer20.ChannelController;
import blob.channel.Channel;
import blob.lx.ShowPanel;
import blob.mg.ParamUpdater;
import blob.zl.ControlHandle;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

// sends the upload records and tracks progress through data, show load prepare and show load
public final class DeviceUploader extends ControlHandle {

    private final Sink output;
    private final DataSource source;
    /**
     * Read by start() for the slot table and by handleReply() for the model and monitorState,
     * neither of which checks it for null, so it must be set before either runs.
     */
    ChannelController<?> device;
    ShowPanel panel;
    /**
     * Entry count taken once at start(); entries added to the source later are not counted.
     */
    private int totalCount;
    private int progress;
    /**
     * 0 idle or cancelled, 1 sending data, 2 waiting to send the show load, 3 waiting for the show
     * reply; the guards in addProgress and startShowLoad and the timeout message all switch on it.
     */
    private int state = 0;
    /**
     * While set, start() skips the ping, descriptor and tag records, and addProgress finishes
     * straight after the data instead of moving to state 2.
     */
    private boolean quiet;

    public DeviceUploader(Sink output, DataSource source) {
        super(10000);
        this.output = output;
        this.source = source;
    }

    // in quiet mode only the data is sent, without the show load
    @Override
    public final void beginQuiet(boolean skipHeartbeat) {
        this.quiet = true;
        super.beginQuiet(skipHeartbeat);
    }

    @Override
    public final void endQuiet() {
        this.quiet = false;
        super.endQuiet();
    }

    @Override
    public final void start() {
        // State 1 is set before any record goes out, so addProgress already accepts counts that
        // arrive in reply to them.
        this.state = 1;
        this.totalCount = this.source.getEntries().size();
        if (!this.quiet) {
            Record ping = Record.create((byte) 14);
            ping.body = new byte[]{0, 0, 0, 2};
            this.output.send(ping.build().getData());
        }
        // The mode record is sent in both modes.
        Record mode = Record.create((byte) 6);
        mode.body = new byte[]{0, 0, 0, 6};
        this.output.send(mode.build().getData());
        if (!this.quiet) {
            // descriptor: sequence 1, one running number from 0x22 per packet value, then 31 numbers from 3
            Channel[] slotTable = ParamUpdater.slotsOf(this.device.model);
            // floats counts every packet value plus the 31 trailing ones, so the buffer holds
            // exactly 1 + floats ints: the leading 1, one running number per value and the 31
            // counters; e.g. floats 300 gives 300 · 4 + 4 = 1204 bytes.
            int floats = ParamUpdater.totalSizeOf(slotTable);
            BufferWriter out = new BufferWriter((floats << 2) + 4 + 0);
            out.writeInt(1);
            int run = 0x22;
            // Walks slotsOf in order with widthOf per strip, the same order and widths
            // ParamUpdater.totalSizeOf and applyPacket use.
            for (int slot = 0; slot < slotTable.length; slot++) {
                Channel ch = slotTable[slot];
                int items = ParamUpdater.widthOf(ch);
                for (int param = 0; param < ch.length; param++) {
                    for (int item = 0; item < items; item++) {
                        out.writeInt(run++);
                    }
                }
            }
            int counter = 3;
            for (int i = 0; i < 31; i++) {
                out.writeInt(counter++);
            }
            Record descriptor = new Record();
            descriptor.header = new ChunkHeader();
            descriptor.header.marker = 22;
            descriptor.body = out.getData();
            this.output.send(descriptor.build().getData());
            Record tag = new Record();
            tag.header = new ChunkHeader();
            tag.header.kind = 12;
            tag.header.marker = 21;
            byte[] presence = {0, 0, 0, 0, 0, 1, 0, 16, 1, 0, 0x5a, 0};
            tag.body = ByteUtil.swapWords(presence, presence.length);
            this.output.send(tag.build().getData());
        }
        // If the inherited cancelled flag is set by now, cancel() runs, putting state back to 0 so
        // later addProgress calls are ignored.
        if (this.cancelled) {
            this.cancel();
        }
    }

    @Override
    public final void onTick() {
    }

    // after the data is sent, asks the card to load the show archive
    public final void startShowLoad() {
        // Acts only in state 2, so a call before the data finishes, or a second call, does
        // nothing.
        if (this.state == 2) {
            this.resetTimeout();
            this.reportProgress(60);
            this.state = 3;
            Record show = new Record();
            show.header = new ChunkHeader();
            show.header.marker = 10;
            byte[] nameBytes = "Show.zip".getBytes(StandardCharsets.UTF_8);
            // padTo extends the 8 name bytes to 9, and the padded array then goes through
            // swapWords; the body is the 4 fixed bytes followed by that result.
            byte[] name = ByteUtil.padTo(nameBytes, nameBytes.length + 1);
            byte[] swapped = ByteUtil.swapWords(name, name.length);
            BinaryBuffer body = new BufferWriter(4 + swapped.length);
            body.writeBytes(new byte[]{(byte) 0x80, 0, 0, 4});
            body.writeBytes(swapped);
            show.body = body.getData();
            this.output.send(show.build().getData());
            // marker 12 record that follows the show request
            Record footer = new Record();
            footer.header = new ChunkHeader();
            footer.header.marker = 12;
            footer.body = new byte[]{0, 0, 0, 0, 0, 0, 13, -63, 0, 0, 0, 0, 0, 0, 13, -63};
            this.output.send(footer.build().getData());
        }
    }

    // reads the show archive reply into the show panel, if one is attached
    public final void handleReply(Record reply) {
        // Not guarded by state: any reply resets the timeout and ends the upload.
        this.resetTimeout();
        this.reportProgress(95);
        ShowArchiveReader model = new ShowArchiveReader(this.device.model);
        try {
            // If readShow throws IOException, the panel is left as it was, but finish() still runs
            // below.
            ShowArchiveReader.ShowData shown = model.readShow(reply.body);
            ShowPanel panel = (ShowPanel) this.device.monitorState;
            // With no monitor state attached, the parsed show is dropped.
            if (panel != null) {
                panel.currentShow = shown.title;
                // The list is rebuilt between beginUpdate and endUpdate: item 0 is always "Init"
                // and archive name n becomes item n + 1, so the first name gets item 1.
                panel.shows.beginUpdate(panel);
                panel.shows.clear();
                ShowPanel.Item init = new ShowPanel.Item(0);
                init.label.setValue("Init", null);
                panel.shows.add(init);
                for (int n = 0; n < shown.names.size(); n++) {
                    ShowPanel.Item item = new ShowPanel.Item(n + 1);
                    item.label.setValue(shown.names.get(n), null);
                    panel.shows.add(item);
                }
                panel.shows.endUpdate(panel);
                // Flags are copied by position, so shown.flags needs at least as many entries as
                // the panel has flag values.
                for (int n = 0; n < panel.flagValues.size(); n++) {
                    panel.flagValues.get(n).setValue(Boolean.valueOf(shown.flags[n]), null);
                }
            }
        } catch (IOException ignored) {
        }
        this.finish();
    }

    public final void addProgress(int progress) {
        // Ignored outside state 1, e.g. after cancel() or once the data phase has moved to state
        // 2.
        if (this.state != 1) return;
        this.resetTimeout();
        this.progress += progress;
        // Scales the running count into 0–60, capped at 60: 50 of 200 gives 50 / 200 · 60 = 15.
        // With totalCount 0, a positive count gives infinity, which the cast and cap turn into 60,
        // and a count of 0 gives NaN, which the cast turns into 0.
        this.reportProgress(Math.min(60, (int) ((double) this.progress / this.totalCount * 60.0)));
        // Reaching or passing the total ends the data phase: quiet mode finishes, otherwise the
        // exit record is sent and state 2 waits for startShowLoad.
        if (this.progress >= this.totalCount && this.state == 1) {
            if (this.quiet) {
                this.finish();
            } else {
                this.state = 2;
                Record exit = new Record();
                exit.header = new ChunkHeader();
                exit.header.marker = 7;
                exit.body = new byte[]{0, 0, 0, 6};
                this.output.send(exit.build().getData());
            }
        }
    }

    @Override
    public final void cancel() {
        // State is cleared before the inherited cancel, so addProgress and startShowLoad ignore
        // anything arriving afterwards.
        this.state = 0;
        super.cancel();
    }

    @Override
    public final void timeout() {
        // In state 0 no case matches and the message ends with an empty description; state 1
        // includes the counts, e.g. "data (50/200)".
        String window = "";
        switch (this.state) {
            case 1: window = "data (" + this.progress + "/" + this.totalCount + ")"; break;
            case 2: window = "show load prepare"; break;
            case 3: window = "show load"; break;
        }
        this.fail("Timeout while waiting for " + window);
    }
}
