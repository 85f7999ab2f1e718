/*
 * Turns incoming meter packets into parameter values and manages which meter pages are requested.
 * handlePacket chooses a decoder by the digit after "/meters/" and writes byte values from the
 * packet into strip levels, controls, FX parameters, meter bindings or the spectrum. Requests go
 * through a MeterCache, which is created only in setSendQueue, so that call must come before any
 * subscribe, request, select, refresh, start, stop or dispose call. selectedChannel is shared:
 * selectChannel sets it, and pages 0 and 1 use it to decide which strip page 0 fills.
 */
package blob.meter3;

import blob.osc2.MessageCodec;
import blob.message.KeyValue;
import blob.bound.BoundedParameter;
import blob.parameter.IntParameter;
import blob.mixer20.ChannelController;
import blob.mixer20.ChannelSettings;
import blob.routes.Binding;
import blob.routes.RouteTable;
import blob.channel.Channel;
import blob.effect.ParamControl;
import blob.fx.FxChannel;
import blob.fx.FxProcessor;
import blob.master.MasterSection;
import blob.metering2.MeterCache;
import blob.metering2.MeterListener;
import blob.device.BaseDevice;
import blob.decoder.BaseDecoder;
import blob.decoder.SubscriptionTracker;
import blob.zh.SendQueue;

import java.util.ArrayList;
import java.util.List;

public final class MeterController extends BaseDecoder implements MeterListener {

  private final BaseDevice model;
  private final ChannelController<?> mixer;

  private final SubscriptionTracker subscriptions = new SubscriptionTracker();

  private MasterSection master;

  /**
   * Stays an empty list unless the automix table exists, in which case its first binding's meters
   * are used; page 7 and level 4098 depend on this list.
   */
  private List<Binding> meters = new ArrayList<>();
  private MeterCache handler;

  /**
   * -1 means no channel is selected.
   */
  private int selectedChannel = -1;

  public MeterController(ChannelController<?> context) {
    mixer = context;
    model = context.model;
    // The first meter entry is cast to MasterSection; without one, master stays null and page 9 is
    // ignored.
    if (context.meters.length >  0)
      master = (MasterSection) context.meters[0];

    RouteTable automix;
    if ((automix = context.connection.findTable(ChannelSettings.automix)) != null)
      meters = automix.getBindings()[0].getMeters();
  }

  @Override
  public void setSendQueue(SendQueue queue) {
    handler = new MeterCache(queue);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void handlePacket(KeyValue message) {
    String address = message.key;
    byte[] data = (byte[]) message.value;
    // Index 8 is the character just after "/meters/", so "/meters/6" selects case '6'.
    switch (address.charAt(8)) {
      case '6':
        // Values start at byte 5 and are two bytes apart, so entry n is read from 5 + 2n; for
        // example, input 3 reads byte 11.
        for (int in = 0; in < 16; in++) {
          Channel strip = mixer.strips[in];
          ParamControl control = strip.getPrimaryControl();
          if (control != null)
            control.parameters.setValue(data[5 + (in << 1)]);
        }

        // Slot numbering continues at 16, so the first FX secondary value is read from byte 37.
        int ch = 16;
        for (int fx = 0; fx < 16; fx++) {
          ParamControl control = mixer.strips[fx].getSecondaryControl();
          if (control != null)
            control.parameters.setValue(data[5 + (ch << 1)]);
          ++ch;
        }

        // The bus values follow the FX values, offset by bus.start among the strips, and one main
        // value follows them.
        blob.channel.Channel bus = model.bus;
        for (int fx = 0; fx < bus.length; ++fx) {
          ParamControl control = mixer.strips[fx + bus.start].getSecondaryControl();
          if (control != null)
            control.parameters.setValue(data[5 + (ch << 1)]);
          ++ch;
        }

        ParamControl control = mixer.strips[model.mains.start].getSecondaryControl();
        if (control != null)
          control.parameters.setValue(data[5 + (ch << 1)]);
        break;
      case '8':
        // Page 8 gives one value per DCA strip, counted from dcas.start.
        int off = 0;
        blob.channel.Channel oscilloscope = model.dcas;
        for (int in = 0; in < oscilloscope.length; ++in) {
          Channel strip = mixer.strips[in + oscilloscope.start];
          strip.inLevel.setValue(data[5 + (off << 1)]);
          ++off;
        }
        break;
      case '0':
        // Page 0 is used only while a channel is selected; it carries input L/R, primary,
        // secondary and bus L/R at bytes 5, 7, 9, 11, 13 and 15.
        if (selectedChannel != -1) {
          Channel strip = mixer.strips[selectedChannel];
          strip.inLevel.setValue(data[5]);
          if (strip.inLevelR != null)
            strip.inLevelR.setValue(data[7]);

          control = strip.getPrimaryControl();
          if (control != null)
            control.parameters.setValue(data[9]);
          control = strip.getSecondaryControl();
          if (control != null)
            control.parameters.setValue(data[11]);

          strip.busLevel.setValue(data[13]);
          if(strip.busLevelR != null)
          strip.busLevelR.setValue(data[15]);
        }
        break;
      case '3':
        // Per FX, the layout is send 0 and send 1 two bytes apart, then ten two-byte parameters, a
        // skipped byte, and return 0 and return 1. For FX 0 that is sends at bytes 5 and 7,
        // parameters at 8 to 27, returns at 29 and 31, and FX 1 starts at byte 33.
        int index = 5;
        FxProcessor processor = (FxProcessor) mixer.fxProcessor;
        if (processor == null) break;

        for (int fx = 0; fx < 4; ++fx) {
          FxChannel fxCh = processor.channels[fx];
          fxCh.sends[0].setValue(data[index]);
          index += 2;
          fxCh.sends[1].setValue(data[index]);
          index += 1;

          IntParameter[] parameters = processor.params;
          for (int i = fx * 10; i < fx * 10 + 10; ++i) {
            IntParameter parameter = parameters[i];
            // The low byte is masked to 0..255 and the high byte keeps its sign; for example,
            // bytes 0x10 then 0x01 give 272.
            parameter.setValue((data[index + 1] << 8) | data[index] & 0xFF);
            index += 2;
          }

          index += 1;
          fxCh.returns[0].setValue(data[index]);
          index += 2;
          fxCh.returns[1].setValue(data[index]);
          index += 2;
        }
        break;
      case '9':
        // Page 9 sets the master L/R levels from bytes 5 and 7 and the input L/R of strip 16 from
        // bytes 9 and 11.
        if (master != null) {
          BoundedParameter[] levels = master.levels;
          levels[0].setValue(data[5]);
          levels[1].setValue(data[7]);

          Channel out = mixer.strips[16];
          out.inLevel.setValue(data[9]);
          out.inLevelR.setValue(data[11]);
        }
        break;
      case '7':
        // The nth meter binding reads byte 5 + 2n.
        for (int out = 0; out < meters.size(); ++out)
          meters.get(out).getTarget().setValue(data[5 + (out << 1)]);
        break;
      case '1':
        // A mono strip takes one slot and a stereo strip takes two. The selected strip's slots are
        // skipped without writing, because page 0 fills that strip. The main bus L/R slots come
        // after the last FX strip.
        ch = 0;
        int channelCount = model.fx.start + model.fx.length;
        for (int in = 0; in < channelCount; ++in) {
          Channel strip = mixer.strips[in];
          if (in == selectedChannel) {
            ++ch;
            if (!strip.state.stereo)
              continue;
          }
          else {
            strip.inLevel.setValue(data[5 + (ch << 1)]);
            if (strip.state.stereo) {
              ++ch;
              strip.inLevelR.setValue(data[5 + (ch << 1)]);
            }
          }
          ++ch;
        }
        Channel part = mixer.strips[model.mains.start];
        part.busLevel.setValue(data[5 + (ch << 1)]);
        ++ch;
        part.busLevelR.setValue(data[5 + (ch << 1)]);
        // Called once the whole of page 1 has been written.
        flushLevels();
        break;
      case '4':
        // The 100 spectrum bands are read from bytes 5 + 2b into the array that spectrum returns,
        // which is then passed back through update.
        if (mixer.rtaSource != null) {
          float[] values = mixer.rtaSource.spectrum.getValue();
          for (int b = 0; b < 100; ++b)
            values[b] = data[(b << 1) + 5];
          mixer.rtaSource.spectrum.update(values, null);
        }
        break;
    }
  }

  @Override
  public void subscribe(int level, int... params) {
    // When the tracker refuses the level, nothing is requested again.
    if (!subscriptions.track(level)) return;

    switch (level) {
      // Level 4095 requests page 4 only if there is an RTA source, and 4098 requests page 7 only
      // if there are meters; other levels are tracked but request nothing.
      case 4095:
        if (mixer.rtaSource == null) return;
        handler.storePage(4, MessageCodec.encodeStringString("/meters", "/meters/4"));
        break;
      case 4098:
        if (meters.isEmpty()) return;
        handler.storePage(7, MessageCodec.encodeStringString("/meters", "/meters/7"));
        break;
    }
  }

  @Override
  public void unsubscribe(int level, int... ids) {
    // When the tracker refuses to untrack the level, no page is released.
    if (!subscriptions.untrack(level)) return;

    switch (level) {
      case 4095:
        handler.release(4);
        break;
      case 4098:
        handler.release(7);
        break;
    }
  }

  @Override
  public void requestMeters(boolean full) {
    // Pages 1 and 8 are always requested; page 6 is requested only for a full request.
    handler.storePage(1, MessageCodec.encodeStringString("/meters", "/meters/1"));
    handler.storePage(8, MessageCodec.encodeStringString("/meters", "/meters/8"));
    if (full)
      handler.storePage(6, MessageCodec.encodeStringString("/meters", "/meters/6"));
  }

  @Override
  public void selectChannel(int index) {
    // A negative index releases page 0 and clears the selection, so page 1 once again writes every
    // strip.
    if (index < 0) {
      handler.release(0);
      selectedChannel = -1;
    }
    else {
      selectedChannel = index;
      handler.storePage(0, MessageCodec.encodeStringStringInt("/meters", "/meters/0", index));
    }
  }

  @Override
  public void refresh() {
    handler.storePage(9, MessageCodec.encodeStringString("/meters", "/meters/9"));
  }

  @Override
  public void startMeters() {
    // Level 0 in the same tracker that subscribe uses guards page 3, so subscribe(0) and
    // startMeters share one entry.
    if (!subscriptions.track(0)) return;
    handler.storePage(3, MessageCodec.encodeStringString("/meters", "/meters/3"));
  }

  @Override
  public void stopMeters() {
    if (!subscriptions.untrack(0)) return;
    handler.release(3);
  }

  @Override
  public void dispose() {
    // Clears the cached pages, the tracked levels and the selection.
    handler.clear();
    subscriptions.reset();
    selectedChannel = -1;
  }
}
