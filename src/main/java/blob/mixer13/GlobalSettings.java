/*
 * Builds the console-wide settings page. The constructor binds each setting to a key through the
 * routing's binding factory, registers each binding with the render context's removal hook, and
 * adds it as a named child parameter. It also adds one child group per AES50 port, each holding
 * two hidden switches. getParamGroups later looks those children up by the same string ids and
 * arranges them into five titled groups with descriptions, so the ids in the constructor and in
 * getParamGroups must stay identical. AflToggle turns the four solo tap-point strings into on/off
 * switches.
 */
package blob.mixer13;

import blob.params.ParameterDef;
import blob.choice.ChoiceOption;
import blob.choice.ChoiceType;
import blob.nj.TalkbackRouting;
import blob.mixer20.ChannelController;
import blob.control.FloatToIntConverter;
import blob.handler2.HandlerRegistry;
import blob.mapping.MappedValue;
import blob.property2.IndexedOptionProperty;
import blob.settings.SettingGroup;
import blob.params.ParamEntry;
import blob.surface.SettingsPage;
import blob.tree4.ControlBase;
import blob.tree4.ParameterNode;
import blob.validate.Validator;
import blob.model2.ValueModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Top-level node whose children are the settings, served to callers through SettingsPage.
 */
public final class GlobalSettings extends ControlBase implements SettingsPage {
   private final ChannelController<?> controller;
    public GlobalSettings(TalkbackRouting routing) {
        controller = routing;
        HandlerRegistry handlers = routing.getRenderContext();
        ValueModel altSource = routing.bindingFactory.bind("io.altsw", false);
        routing.getRenderContext().onRemoved(altSource);
        addParam("gAlt", altSource).label = "Global Alt Source";

        // Every change to exclusive solo is pushed straight to the pipeline's cue-exclusive flag;
        // the source argument is ignored, so changes from any origin are forwarded.
        ValueModel<Boolean> exclusiveSolo = routing.bindingFactory.bind("$ctl.cfg.soloexcl", false);
        exclusiveSolo.addListener((value, source) -> {
            routing.pipeline.setCueExclusive(value);
        });
        handlers.onRemoved(exclusiveSolo);
        addParam("exclSolo", exclusiveSolo);

        // The clock is bound with a float 48000.0f while its choice options carry the integer
        // values 48000 and 44100, so the model is wrapped in FloatToIntConverter before it becomes
        // the clock parameter.
        ValueModel clockRate = routing.bindingFactory.bind("$globals.clkrate", 48000.0f, new ChoiceType("Clock", new ChoiceOption[] { new ChoiceOption("48kHz", 0, 48000), new ChoiceOption("44.1kHz", 1, 44100) }));
        handlers.onRemoved(clockRate);
        ParameterDef clock = addParam("clock", new FloatToIntConverter(clockRate));
        clock.label = "Audio clock";
        // Hidden here, yet getParamGroups still lists it under General, as it does the clock
        // source.
        clock.setVisible(false);

        ValueModel<String> clockSource = createStringParam("$globals.clksrc", "INT", routing, handlers);
        // The token array and the option list are in the same order, so array position N pairs
        // with option value N; for example "AES" at position 4 pairs with "AES/EBU", value 4. A
        // new token needs a matching option at the same position.
        ParameterDef clockSourceDef = addParam("clockSrc", new IndexedOptionProperty(clockSource, new String[] { "INT", "A", "B", "C", "AES", "CRD", "MOD" }, () -> new ChoiceType("Clock source", new ChoiceOption[] { new ChoiceOption("Internal", 0, 0), new ChoiceOption(
            "AES50 A", 1, 1), new ChoiceOption("AES50 B", 2, 2), new ChoiceOption("AES50 C", 3, 3), new ChoiceOption("AES/EBU", 4, 4), new ChoiceOption("Exp card", 5, 5), new ChoiceOption(
            "Dante", 6, 6) })));
        clockSourceDef.label = "Clock source";
        clockSourceDef.setVisible(false);

        // Main link, solo mode and USB I/O follow the same token-to-position pattern; here "2-3"
        // sits at position 2, matching "1 > 2-3" with value 2.
        addParam("mainLink", new IndexedOptionProperty(createStringParam("cfg.mainlink", "OFF", routing, handlers), new String[] { "OFF", "2", "2-3", "2-4" }, () -> new ChoiceType("Main Bus Link", new ChoiceOption[] { new ChoiceOption("Off", 0, 0), new ChoiceOption("1 > 2", 1, 1), new ChoiceOption("1 > 2-3", 2, 2), new ChoiceOption("1 > 2-4", 3, 3) }))).label = "Main Link";
        ValueModel dcaMute = routing.bindingFactory.bind("cfg.dcamgrp", true);
        addParam("dcaMg", dcaMute).label = "DCA Mute";
        handlers.onRemoved(dcaMute);
        ValueModel muteOverride = routing.bindingFactory.bind("$ctl.cfg.muteovr", true);
        addParam("mgOver", muteOverride).label = "MuteGrp / SIP Override";
        handlers.onRemoved(muteOverride);
        ValueModel startupMute = routing.bindingFactory.bind("$globals.startmute", false);
        addParam("mainMute", startupMute).label = "Startup Main Mute";
        handlers.onRemoved(startupMute);
        addParam("soloMode", new IndexedOptionProperty(createStringParam("cfg.solo.mode", "LIVE", routing, handlers), new String[] { "LIVE", "STUDIO", "SIP" }, () -> new ChoiceType("Solo mode", new ChoiceOption[] { new ChoiceOption("Live", 0, 0), new ChoiceOption("Studio", 1, 1), new ChoiceOption("SIP", 2, 2) }))).label = "Solo Mode";
        // The string "48/48" passed to createStringParam is also the last token, at position 4,
        // matching "48/48 Ch".
        addParam("usbIo", new IndexedOptionProperty(createStringParam("$globals.usbacfg", "48/48", routing, handlers), new String[] { "2/2", "8/8", "16/16", "32/32", "48/48" }, () -> new ChoiceType("USB In/Out", new ChoiceOption[] { new ChoiceOption("2/2 Ch", 0, 0), new ChoiceOption("8/8 Ch", 1, 1), new ChoiceOption("16/16 Ch", 2, 2), new ChoiceOption("32/32 Ch", 3, 3), new ChoiceOption("48/48 Ch", 4, 4) }))).label = "USB I/O";
        // The four tap points are created with "" as their string, which AflToggle reads as off.
        addParam("chAfl", new AflToggle(createStringParam("cfg.solo.chtap", "", routing, handlers))).label = "CH AFL";
        addParam("busAfl", new AflToggle(createStringParam("cfg.solo.bustap", "", routing, handlers))).label = "Bus AFL";
        addParam("mainAfl", new AflToggle(createStringParam("cfg.solo.maintap", "", routing, handlers))).label = "Main AFL";
        addParam("mtxAfl", new AflToggle(createStringParam("cfg.solo.mtxtap", "", routing, handlers))).label = "Matrix AFL";

        // one group per AES50 port
        for (String port : new String[] { "a", "b", "c" }) {
            // Each port gets its own ControlBase whose id is the lowercase port letter;
            // getParamGroups finds it again with getChild("a"), "b" or "c".
            ControlBase connection = new ControlBase();
            ParameterDef connectionAttributes = connection.getAttributes();
            connectionAttributes.id = port;
            connectionAttributes.label = "AES50 " + port.toUpperCase();
            // Keys are built from the port letter, so port "b" binds "$globals.harmt.b" and
            // "$globals.custsync.b".
            ValueModel haRemote = routing.bindingFactory.bind("$globals.harmt." + port, false);
            ParameterDef haRemoteDef = connection.addParam("aesHa", haRemote);
            haRemoteDef.label = "HA Remote";
            haRemoteDef.setVisible(false);
            handlers.onRemoved(haRemote);
            ValueModel custSync = routing.bindingFactory.bind("$globals.custsync." + port, false);
            ParameterDef custSyncDef = connection.addParam("aesCs", custSync);
            custSyncDef.label = "Cust Sync";
            custSyncDef.setVisible(false);
            handlers.onRemoved(custSync);
            addChild(connection, false);
        }
    }

    /**
     * Binds a string key with an empty validator array and registers it for removal in one step,
     * so string settings get the same cleanup as the ones bound directly.
     */
    private static ValueModel<String> createStringParam(String key, String str, TalkbackRouting routing, HandlerRegistry handlers) {
        ValueModel<String> value = routing.bindingFactory.bind(key, str, new Validator[0]);
        handlers.onRemoved(value);
        return value;
    }

    @Override
    public ValueModel getValue(String name) {
        // The name must match an id given to addParam in the constructor, such as "clock" or
        // "usbIo".
        return getChild(name).getValueProperty();
    }

    @Override
    public List<SettingGroup<ParamEntry<?>>> getParamGroups() {
        // Builds a fresh list on each call, ordered General, Signal Routing, Mute System, Solo
        // System, HA Remote. Each group is added to the list before it is filled, which works
        // because the list holds a reference to the same group object.
        List<SettingGroup<ParamEntry<?>>> groups = new ArrayList<>();
        SettingGroup general = new SettingGroup("General");
        groups.add(general);
        general.add(new ParamEntry(getChild("clock")).withDescription("Samplerate for the audio engine"));
        general.add(new ParamEntry(getChild("clockSrc")).withDescription("Audio clock synchronization source"));
        general.add(new ParamEntry(getChild("mainLink")).withDescription("Links the main busses together"));
        SettingGroup signalRouting = new SettingGroup("Signal Routing");
        groups.add(signalRouting);
        // gAlt is added only when found, and its entry is built from the node's name and value
        // property rather than from the node itself.
        ParameterNode altSource = getChild("gAlt");
        if (altSource != null) {
            signalRouting.add(new ParamEntry(altSource.getName(), altSource.getValueProperty()).withDescription("Use the alternative input for all channels"));
        }
        signalRouting.add(new ParamEntry(getChild("usbIo")).withDescription("Number of inputs/outputs for the usb interface"));
        SettingGroup muteSystem = new SettingGroup("Mute System");
        groups.add(muteSystem);
        muteSystem.add(new ParamEntry(getChild("dcaMg")).withDescription("Enables hard mute for DCA groups"));
        muteSystem.add(new ParamEntry(getChild("mgOver")).withDescription("Channels muted by a mutegroup can temporarily be unmuted"));
        muteSystem.add(new ParamEntry(getChild("mainMute")).withDescription("Mutes the main busses on console poweron"));
        SettingGroup soloSystem = new SettingGroup("Solo System");
        groups.add(soloSystem);
        soloSystem.add(new ParamEntry(getChild("exclSolo")).withDescription("Exclusive solo"));
        soloSystem.add(new ParamEntry(getChild("soloMode")).withDescription("Configures how the solo system should behave"));
        soloSystem.add(new ParamEntry(getChild("chAfl")).withDescription("User post fader signal for channel solo"));
        soloSystem.add(new ParamEntry(getChild("busAfl")).withDescription("User post fader signal for bus solo"));
        soloSystem.add(new ParamEntry(getChild("mainAfl")).withDescription("User post fader signal for main solo"));
        soloSystem.add(new ParamEntry(getChild("mtxAfl")).withDescription("User post fader signal for matrix solo"));
        SettingGroup haGroup = new SettingGroup("HA Remote");
        groups.add(haGroup);
        // Walks the same three letters as the constructor. Each entry title joins the port group's
        // name and the child's name with a space, so the entries from different ports carry their
        // port group's name.
        for (String port : new String[] { "a", "b", "c" }) {
            ParameterNode connection = getChild(port);
            String name = connection.getName();
            ParameterNode haRemote = connection.getChild("aesHa");
            haGroup.add(new ParamEntry(name + " " + haRemote.getName(), haRemote.getValueProperty()).withDescription("Allow HA control via AES50"));
            ParameterNode custSync = connection.getChild("aesCs");
            haGroup.add(new ParamEntry(name + " " + custSync.getName(), custSync.getValueProperty()).withDescription("Send source cust. to remote"));
        }
        return groups;
    }

    // Shows a tap point string as a switch: "AFL" is on, anything else is off and written back as "PFL".
    static final class AflToggle extends MappedValue {
        public AflToggle(ValueModel value) {
            super(value);
        }

        @Override
        public Object fromSource(Object obj) {
            // An exact, case-sensitive match: the initial "", "PFL" or any other string reads as
            // false.
            return ((String) obj).equals("AFL");
        }

        @Override
        public Object toSource(Object obj) {
            // Turning the switch off writes "PFL", not the "" the key was created with, so a value
            // written through this toggle is only ever "AFL" or "PFL".
            if (((Boolean) obj).booleanValue()) {
                return "AFL";
            }
            return "PFL";
        }
    }
}
