/*
 * Decodes meter packets from the console into parameter models and asks the console for meter
 * pages. handlePacket reads a type byte at the start of each byte array and then reads
 * little-endian values from offset 4. It writes them into faders, controls, DSP blocks, the
 * MeterBank, main and monitor meters or the RTA spectrum. The request methods encode /meters
 * messages and store them by page in a MeterCache created by setSendQueue, so that call must come
 * first. selectedIndex, set by selectChannel, decides which strip page 6 feeds and which strip the
 * type 96 packet leaves alone.
 */
package blob.metering2;

import blob.bound.BoundedParameter;
import blob.bound.Parameter;
import blob.buffer.BinaryBuffer;
import blob.mixer20.ChannelController;
import blob.mixer20.ChannelSettings;
import blob.effect.ParamControl;
import blob.device.BaseDevice;
import blob.dsp.Dsp;
import blob.dsp.DspBlock;
import blob.engine.EngineHost;
import blob.decoder.BaseDecoder;
import blob.decoder.SubscriptionTracker;
import blob.math.MathUtil;
import blob.message.KeyValue;
import blob.monitor.ConsolePage;
import blob.monitor.SoloChannel;
import blob.osc2.MessageCodec;
import blob.player.Player;
import blob.routes.Binding;
import blob.routes.RouteTable;
import blob.channel.Channel;
import blob.zh.SendQueue;

import java.util.ArrayList;
import java.util.List;

public final class MeterController extends BaseDecoder implements MeterListener {
    private final ChannelController<?> console;
    private final BaseDevice model;
    private final MeterBank meters;
    /**
     * Outputs of the first player, or an empty array, in which case the type 4 bank loop reads
     * nothing.
     */
    private final BoundedParameter[] meterBanks;
    private final ConsolePage levelMeters;
    private final SoloChannel gateMeters;
    private final Dsp dsp;
    /**
     * subscribe, unsubscribe, startMeters and stopMeters act only when track or untrack returns
     * true; start and stop use key 0.
     */
    private final SubscriptionTracker throttle;
    private int selectedIndex;
    private MeterCache pageCache;
    /**
     * Empty unless the host has an automix table, so the type 48 loop can run on an empty list.
     */
    private List<Binding> routes;
    private final BinaryBuffer packetBuffer;

    public MeterController(EngineHost host) {
        throttle = new SubscriptionTracker();
        selectedIndex = -1;
        routes = new ArrayList<>();
        packetBuffer = new BinaryBuffer(0);
        console = host;
        model = host.model;
        meters = host.lock.get(MeterBank.class);
        // Either page may come back null; handlePacket checks before writing to them.
        levelMeters = (ConsolePage) host.connection.get(ChannelSettings.preferences);
        gateMeters = (SoloChannel) host.connection.get(ChannelSettings.MonitorSettings.monitor);
        Player[] players = host.meters;
        if (players.length > 0) {
            meterBanks = players[0].outputs();
        } else {
            meterBanks = new BoundedParameter[0];
        }

        dsp = host.dsp;

        RouteTable table = host.connection.get(ChannelSettings.automix);
        if (table != null) {
            // Bindings of the table's first axis; type 48 packets write one level into each, in
            // list order.
            routes = table.axes()[0].bindings();
        }
    }

    @Override
    public final void setSendQueue(SendQueue q) {
        pageCache = new MeterCache(q);
    }

    @Override
    public final void handlePacket(KeyValue v) {
        // A packet shorter than its type needs, or a strip index past the array, ends decoding
        // through the caught IndexOutOfBoundsException; values written before that point stay.
        try {
            byte[] b = (byte[]) v.value;
            packetBuffer.wrap(b);
            byte packetType = packetBuffer.readByte();
            // Bytes 1 to 3 are skipped; every case reads from byte 4 on.
            packetBuffer.setReadOffset(4);
            switch (packetType) {
                case 4:
                    // The selected-channel page carries fader, both control levels and the aux level
                    if (v.key.charAt(8) == '6') {
                        // charAt(8) is the digit after /meters/, so /meters/6 from selectChannel
                        // takes this branch and /meters/4 from subscribe(4097) takes the bank loop
                        // below. With no selection the page is ignored.
                        if (selectedIndex != -1) {
                            Channel channel = console.strips[selectedIndex];
                            // The four values are read in this order before any null check, so a
                            // missing control leaves the others in place.
                            float fader = readMeter(packetBuffer);
                            float primary = readMeter(packetBuffer);
                            float secondary = readMeter(packetBuffer);
                            float aux = readMeter(packetBuffer);
                            ParamControl primaryControl;
                            if ((primaryControl = channel.getPrimaryControl()) != null) {
                                primaryControl.parameters.setValue(primary);
                            }
                            ParamControl secondaryControl;
                            if ((secondaryControl = channel.getSecondaryControl()) != null) {
                                secondaryControl.parameters.setValue(secondary);
                            }
                            channel.fader.setValue(fader);
                            // A linked channel copies the fader's stored value into linkedFader
                            // and leaves auxLevel alone; an unlinked one takes the fourth value as
                            // auxLevel.
                            if (channel.state.linked) {
                                channel.linkedFader.setValue(channel.fader.getValue());
                            }
                            if (!channel.state.linked) {
                                channel.auxLevel.setValue(aux);
                            }
                        }
                    } else {
                        // One value per bank output, in array order.
                        BoundedParameter[] banks = meterBanks;
                        for (int i = 0; i < banks.length; ++i) {
                            banks[i].setValue(readMeter(packetBuffer));
                        }
                    }
                    break;
                case 5:
                    // Nothing is read without the preferences page. Left is at byte 4, right at 8,
                    // bytes 12 to 19 are skipped and the main bus level is at 20; left and right
                    // are consumed even when the monitor page is missing.
                    if (levelMeters != null) {
                        float left = readMeter(packetBuffer);
                        float right = readMeter(packetBuffer);
                        if (gateMeters != null) {
                            gateMeters.meters.left.setValue(left);
                            gateMeters.meters.right.setValue(right);
                        }
                        packetBuffer.advanceRead(8);
                        levelMeters.mainBus.level.setValue(readMeter(packetBuffer));
                    }
                    break;
                case 22:
                    // Skips six values, then writes 16 faders for strips 32 to 47, the aux inputs
                    // and effect returns in Xm32Model.
                    packetBuffer.advanceRead(24);
                    for (int i = 32; i < 40; ++i) {
                        console.strips[i].fader.setValue(readMeter(packetBuffer));
                    }
                    for (int i = 40; i < 48; ++i) {
                        console.strips[i].fader.setValue(readMeter(packetBuffer));
                    }
                    break;
                case 48: {
                    // After the 176-byte skip each route takes two bytes, a skipped byte and then
                    // a signed byte used as the level without normalizing. Route 0's level is at
                    // byte 181 and route 1's at 183. The loop stops at the end of the list or the
                    // first null route.
                    packetBuffer.advanceRead(176);
                    Binding route;
                    for (int i = 0; i < routes.size() && (route = routes.get(i)) != null; ++i) {
                        packetBuffer.advanceRead(1);
                        byte level = packetBuffer.readByte();
                        route.getModel().setValue(level);
                    }
                    break;
                }
                case 49: {
                    int start = model.buses.start;
                    // On the Xm32 layout this covers strips 48 through 69, the buses and
                    // matrices.
                    int end = start + model.buses.length + model.matrices.length;
                    for (int i = start; i < end; ++i) {
                        console.strips[i].fader.setValue(readMeter(packetBuffer));
                    }
                    // Strips 70 and 71 are fixed here; in Xm32Model they are mains.start and the
                    // Mono strip. Strip 70 takes two values, level then pan, and strip 71 takes
                    // one.
                    Channel mainStrip = console.strips[70];
                    mainStrip.auxLevel.setValue(readMeter(packetBuffer));
                    mainStrip.pan.setValue(readMeter(packetBuffer));
                    console.strips[71].auxLevel.setValue(readMeter(packetBuffer));
                    // Secondary control values come after the main levels. A strip without a
                    // control still consumes its value, so the offsets that follow stay aligned.
                    for (int i = start; i < end; ++i) {
                        float level = readMeter(packetBuffer);
                        ParamControl control;
                        if ((control = console.strips[i].getSecondaryControl()) != null) {
                            control.parameters.setValue(level);
                        }
                    }
                    // These last two values are read only when the strip has a secondary control.
                    ParamControl mainControl;
                    if ((mainControl = console.strips[70].getSecondaryControl()) != null) {
                        mainControl.parameters.setValue(readMeter(packetBuffer));
                    }
                    ParamControl monoControl;
                    if ((monoControl = console.strips[71].getSecondaryControl()) != null) {
                        monoControl.parameters.setValue(readMeter(packetBuffer));
                    }
                    break;
                }
                case 96:
                    // Three runs of 32 values, for the faders and then the primary and secondary
                    // controls of strips 0 to 31. The selected strip's value is still read but not
                    // applied, since page 6 supplies it; with strip 3 selected, value 3 of each
                    // run is dropped.
                    for (int i = 0; i < 32; ++i) {
                        float level = readMeter(packetBuffer);
                        if (selectedIndex != i) {
                            console.strips[i].fader.setValue(level);
                        }
                    }
                    for (int i = 0; i < 32; ++i) {
                        float level = readMeter(packetBuffer);
                        ParamControl control;
                        if (selectedIndex != i && (control = console.strips[i].getPrimaryControl()) != null) {
                            control.parameters.setValue(level);
                        }
                    }
                    for (int i = 0; i < 32; ++i) {
                        float level = readMeter(packetBuffer);
                        ParamControl control;
                        if (selectedIndex != i && (control = console.strips[i].getSecondaryControl()) != null) {
                            control.parameters.setValue(level);
                        }
                    }
                    flushLevels();
                    break;
                case 32:
                    // Four values per DSP block, two params and then two levels, so eight blocks
                    // consume 32 values.
                    if (dsp != null) {
                        for (int i = 0; i < dsp.blocks.length; ++i) {
                            DspBlock block;
                            (block = dsp.blocks[i]).params[0].setValue(readMeter(packetBuffer));
                            block.params[1].setValue(readMeter(packetBuffer));
                            block.levels[0].setValue(readMeter(packetBuffer));
                            block.levels[1].setValue(readMeter(packetBuffer));
                        }
                    }
                    break;
                case 80:
                    if (dsp != null) {
                        // Unlike readMeter, these 80 values are raw little-endian floats that skip
                        // normalize.
                        Parameter[] gains = dsp.gains;
                        for (int i = 0; i < 80; ++i) {
                            gains[i].setValue(Float.intBitsToFloat(BinaryBuffer.LittleEndian.readInt(packetBuffer)));
                        }
                    }
                    break;
                case 82:
                    // 56 values: 40 inputs, then 16 outputs.
                    for (int i = 0; i < 40; ++i) {
                        meters.inputMeters[i].setValue(readMeter(packetBuffer));
                    }
                    for (int i = 0; i < 16; ++i) {
                        meters.outputMeters[i].setValue(readMeter(packetBuffer));
                    }
                    break;
                case 50:
                    if (console.rtaSource != null) {
                        // The array returned by getValue is filled in place with 100 shorts scaled
                        // by 1/256, so a short of -2560 becomes -10.0. That same array is then
                        // passed to update.
                        float[] spectrum = console.rtaSource.spectrum.getValue();
                        for (int i = 0; i < 100; ++i) {
                            spectrum[i] = BinaryBuffer.LittleEndian.readShort(packetBuffer) / 256.0F;
                        }
                        console.rtaSource.spectrum.update(spectrum, null);
                    }
                    break;
                case 27:
                    // Skips 16 values, then writes 8 faders for strips 72 to 79, the DCA block in
                    // Xm32Model.
                    packetBuffer.advanceRead(64);
                    for (int i = 0; i < 8; ++i) {
                        console.strips[i + 72].fader.setValue(readMeter(packetBuffer));
                    }
                    break;
                default:
                    break;
            }

        } catch (IndexOutOfBoundsException ex) {
        }
    }

    /**
     * Reads four little-endian bytes as an int, reinterprets them as float bits and passes the
     * float through MathUtil.normalize.
     */
    private static float readMeter(BinaryBuffer b) {
        return MathUtil.normalize(Float.intBitsToFloat(BinaryBuffer.LittleEndian.readInt(b)));
    }

    @Override
    public final void subscribe(int meterType, int... extra) {
        // Tracking happens before the type check, so a 4095 request with no RTA source, or an
        // unknown type, is still tracked.
        if (!throttle.track(meterType)) {
            return;
        }
        // 4095 maps to page 15, 4097 to 4, 4096 and 4099 both to 11, and 4098 to 16. Because 4096
        // and 4099 share page 11, a second subscribe replaces the first message, and unsubscribing
        // either one releases it once untrack allows.
        if (meterType == 4095) {
            if (console.rtaSource == null) {
                return;
            }
            byte[] s = MessageCodec.encodeStringString("/meters", "/meters/15");
            pageCache.storePage(15, s);
        } else if (meterType == 4097) {
            byte[] s = MessageCodec.encodeStringString("/meters", "/meters/4");
            pageCache.storePage(4, s);
        } else if (meterType == 4096 || meterType == 4099) {
            byte[] s = MessageCodec.encodeStringString("/meters", "/meters/11");
            pageCache.storePage(11, s);
        } else if (meterType == 4098) {
            byte[] s = MessageCodec.encodeStringString("/meters", "/meters/16");
            pageCache.storePage(16, s);
        }

    }

    @Override
    public final void unsubscribe(int meterType, int... extra) {
        if (!throttle.untrack(meterType)) {
            return;
        }
        if (meterType == 4095) {
            pageCache.release(15);
        } else if (meterType == 4097) {
            pageCache.release(4);
        } else if (meterType == 4096 || meterType == 4099) {
            pageCache.release(11);
        } else if (meterType == 4098) {
            pageCache.release(16);
        }

    }

    @Override
    public final void requestMeters(boolean enabled) {
        // Pages 1, 2, 3 and 5 are requested, and page 5 carries two extra ints, both 0. Calling
        // again replaces each stored message.
        byte[] s1 = MessageCodec.encodeStringString("/meters", "/meters/1");
        pageCache.storePage(1, s1);
        byte[] s2 = MessageCodec.encodeStringString("/meters", "/meters/2");
        pageCache.storePage(2, s2);
        byte[] s3 = MessageCodec.encodeStringString("/meters", "/meters/3");
        pageCache.storePage(3, s3);
        byte[] s4 = MessageCodec.encodeStringStringIntInt("/meters", "/meters/5", 0, 0);
        pageCache.storePage(5, s4);
    }

    @Override
    public final void selectChannel(int channel) {
        // A negative channel drops the page 6 request and clears the selection. Otherwise page 6
        // names the channel, and handlePacket then reads strips[channel] for page 6 and skips that
        // strip in type 96 packets.
        if (channel < 0) {
            pageCache.release(6);
            selectedIndex = -1;
        } else {
            selectedIndex = channel;

            byte[] s5 = MessageCodec.encodeStringStringInt("/meters", "/meters/6", channel);
            pageCache.storePage(6, s5);
        }
    }

    @Override
    public final void refresh() {
        byte[] s = MessageCodec.encodeStringString("/meters", "/meters/12");
        pageCache.storePage(12, s);
    }

    @Override
    public final void startMeters() {
        if (!throttle.track(0)) {
            return;
        }
        // Pages 9 and 14 are requested together here and released together by stopMeters.
        byte[] s1 = MessageCodec.encodeStringString("/meters", "/meters/9");
        pageCache.storePage(9, s1);
        byte[] s2 = MessageCodec.encodeStringString("/meters", "/meters/14");
        pageCache.storePage(14, s2);
    }

    @Override
    public final void stopMeters() {
        if (!throttle.untrack(0)) {
            return;
        }
        pageCache.release(9);
        pageCache.release(14);
    }

    @Override
    public final void dispose() {
        // keepFirst runs on the queue before the map is emptied, and the tracker is reset as well.
        pageCache.clear();
        throttle.reset();
    }
}
