/*
 * Shows a live throughput table for every MIDI device. onShow builds a new MonitorList, adds one
 * row per device with its port names and starts the list's timer; each tick turns the drivers'
 * byte counters into input and output rates in the Throughput cell. onClose disposes the list,
 * which stops the timer.
 */
package blob.midisetup;

import blob.mix.MixService;
import blob.effect.Effect;
import blob.util.ValueFormat;
import blob.app.LauncherScreen;
import blob.device5.Driver;
import blob.device5.MidiDevice;
import blob.stage.ScreenManager;
import blob.rows.Row;
import blob.rows.RowArrayList;
import blob.screen.Screen;
import blob.net.ByteCounter;
import blob.table.Column;
import blob.table.Table;
import blob.timing.IntervalTimer;
import blob.timeout.TimeoutListener;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class MonitorPage extends Screen {
  private MonitorList monitorList;

  public MonitorPage(LauncherScreen parent) {
    super(parent, 70);
  }

  @Override
  public final void onShow() {
    screenManager.setTitle("Midi");
    screenManager.showMessage("Monitor");
    // A fresh list is created on every show, so the rows hold the devices present at that moment.
    monitorList = new MonitorList(screenManager);
    MonitorList monitor = monitorList;
    List devices = ((MixService) service).midiDriver.devices;
    Iterator it = devices.iterator();
    while (it.hasNext()) {
      MidiDevice device = (MidiDevice)it.next();
      monitor.monitorRows.addRow(device, device.name,
              device.inputDriver.displayName + "\n" + device.outputDriver.displayName , "");
    }
    monitor.monitorTable.setRows(monitor.monitorRows);
    monitor.refreshTimer.start();
    screenManager.activate(monitorList);
  }

  @Override
  public final void onClose() {
    if (monitorList != null) {
      monitorList.dispose();
      monitorList = null;
    }
  }




  static final class MonitorList extends Effect implements TimeoutListener {
    final Table<Row<MidiDevice>> monitorTable;
    final IntervalTimer refreshTimer;
    final RowArrayList<MidiDevice> monitorRows;

    public MonitorList(ScreenManager ctx) {
      super(ctx);
      monitorTable = new Table<Row<MidiDevice>>(context);
      refreshTimer = new IntervalTimer(500);
      monitorRows = new RowArrayList<>();
      refreshTimer.listener = this;
      monitorTable.setColumns(new Column[] {
        new Column("Name", true, 0.5f),
        new Column("I/O", true, 0.5f),
        new Column("Throughput", true, 0.5f)
      });
      addChild(monitorTable);
    }

    @Override
    public final void dispose() {
      // The timer is stopped before disposal so no further tick writes into disposed rows.
      refreshTimer.stop();
      super.dispose();
    }

    @Override
    public final void onBoundsChanged() {
      monitorTable.layout(boundsX, boundsY, boundsWidth, boundsHeight);
    }

    private static String formatRate(Driver driver) {
      if (driver == null) return "N/A";
      ByteCounter info = driver.getInfo();
      if (info == null) {
        return "N/A";
      }
      long now = System.nanoTime(), delta = now - info.offset;
      // Elapsed time is clamped to at least 1 ms to avoid dividing by zero; e.g. 2500 bytes over
      // 500 ms gives 2500 / 500 * 1000 = 5000 bytes per second.
      delta = Math.max(1, TimeUnit.NANOSECONDS.toMillis(delta));
      double mult = 1000;
      double value = (((double)info.total / (double)delta * mult));
      // Reading resets the counter and its start time, so each call reports the rate since the
      // previous call.
      info.total = 0;
      info.offset = now;
      // A negative result leaves the cell empty instead of showing a rate.
      if (value < 0) {
        return "";
      }
      return ValueFormat.formatFileSize((long)(int)value) + "/s";
    }

    @Override
    public final void timeout() {
      for (Row<MidiDevice> row : monitorRows) {
        Driver input = row.value.inputDriver.getDriver();
        Driver output = row.value.outputDriver.getDriver();
        String inputRate = formatRate(input);
        String outputRate = formatRate(output);
        String formatted = inputRate + "\n" + outputRate;
        // Cell 2 is the Throughput column; the input rate is on the first line and the output rate
        // on the second.
        row.cells[2].update(formatted, this);
      }
    }
  }

}
