/*
 * Builds a SendStrip for a channel: the main level, a mute control and, outside mode 8, pan and
 * width. It then adds optional main sends, per-bus or per-channel send slots and a tap-point
 * choice, each gated by a config or context flag. The slot builders append to the shared strips
 * list, which build clears first and copies into the strip's slots after both send groups are
 * added.
 */
package blob.nh;

import blob.model2.ValueModel;
import blob.choice.ChoiceType;
import blob.control.NegationConverter;
import blob.control.NullGuard;
import blob.dw.ParamIds;
import blob.dz.ChannelBuilder;
import blob.dz.SendNode;
import blob.dz.StripNode;
import blob.tap.TapOption;
import blob.taps.TapSlot;
import blob.layout.ChannelRange;
import blob.routing5.Route;
import blob.property2.IndexedOptionProperty;
import blob.property2.ToggleProperty;
import blob.nd.ChannelContext;
import blob.channel5.TapApplier;
import blob.nk.ChannelChoices;
import blob.ut.ChannelSettings;
import blob.tree4.ParamGroup;
import blob.params.ParameterDef;

import java.util.ArrayList;
import java.util.List;

public final class ChannelStripFactory extends ChannelBuilder<ChannelContext> {
    /**
     * Working list filled by addIndividualStrips and addBusStrips during a single build call.
     */
    List<TapSlot> strips=new ArrayList<>();
    public ChannelStripFactory(ChannelContext ctx) {
        super(ctx);
    }

    @Override
    public StripNode build() {
        // Cleared so a second build does not carry slots over from the previous one.
        strips.clear();
        SendStrip n=new SendStrip();

        n.useSource(value(context.keys.mainLevelKey(), settings.levelDefault));
        ValueModel<Boolean> on=toggle(context.keys.mainMuteKey(), false);
        ValueModel<Boolean> muteOverride=toggle(context.keys.baseKey() + ".$muteovr", false);

        // In mode 8 the control is just the inverted mute toggle and no pan or width is bound.
        // Otherwise a ToggleProperty combines the mute toggle, the override toggle and a stored
        // integer under "<base>.$mute".
        if(context.config.mode==8) {
            n.setControl(new NegationConverter(on));
        } else {
            ValueModel<Integer> saved=paramBuilder.intParam(context.keys.baseKey() + ".$mute", 0);
            registry.register(saved);
            n.setControl(new ToggleProperty(on, muteOverride, saved));
            n.setPan(value(context.keys.mainPanKey(), settings.panDefault));
            ValueModel<Float> width=value(context.keys.baseKey() + ".wid", settings.defaultFor("wid"));
            // The same width value becomes both the strip's level and its WIDTH attribute.
            n.level=width;
            n.setTypedAttribute(ParamIds.WIDTH, width);
        }
        if(nullable) n.level= NullGuard.guard(n.level);

        // Main sends
        if(context.config.has(6)) {
            ChannelRange b=context.buses.mainBus;
            SendNode[] sends=new SendNode[4];
            ParamGroup g=new ParamGroup();
            ParameterDef def=g.getAttributes();
            def.name="mainSends";
            def.label="Main Sends";
            for (int i = 0; i < sends.length; i++) {
                MainSend ms=new MainSend(b.offset+i,i);
                ms.setOn(toggle(context.keys.onKey(b,i,0),false));
                ms.setGain(value(context.keys.gainKey(b,i,0),settings.levelDefault));
                ms.setTap(tapValue(context.keys.sendModeKey(b,i,0), 0, settings.defaultFor("busToBusTap")));
                sends[i]=ms;
                g.attach(ms,false);
            }
            n.attach(g,false);
            n.sends=sends;
        }

        // Each else binds to the inner if. With flag 4, mode 4 gives bus slots from option 4 and
        // any other mode gives individual slots over the send default range. Flag 7 does the same
        // with option 7 for modes 4 and 6, and otherwise uses the tap default range.
        if(context.config.has(4))
            if(context.config.mode==4) addBusStrips(context.config.option(4));
            else addIndividualStrips(context.buses.sendDefault);
        if(context.config.has(7))
            if(context.config.mode==6||context.config.mode==4) addBusStrips(context.config.option(7));
            else addIndividualStrips(context.buses.tapDefault);
        // Send slots come before tap slots in the resulting array.
        n.slots=strips.toArray(new TapSlot[0]);

        if(context.has(15)) n.setParam("w",value(context.keys.baseKey() + ".tapwid", settings.defaultFor("wid")));

        if(context.has(18)) {
            // Stored as one of the names below, defaulting to "4", the fourth name (position 3);
            // the name array and the eight TapOptions follow the same order.
            ValueModel<String> saved = paramBuilder.choiceParam(context.keys.baseKey() + ".ptap", "4");
            registry.register(saved);
                 IndexedOptionProperty invert=new IndexedOptionProperty(saved, new String[]{"IN", "FILT", "3", "4", "5", "PFL", "AFL", "POST"}, new ChoiceType("Tap", new TapOption[]{
                         new TapOption("In", 0, 0, 0),
                         new TapOption("Post Filter", 0, 1, 1),
                         new TapOption("Post Proc 1", 2, 2, 2),
                         new TapOption("Post Proc 2", 3, 3, 3),
                         new TapOption("Post Proc 3", 4, 4, 4),
                         new TapOption("Pre Fader", 4, 5, 5),
                         new TapOption("Post Fader", 5, 6, 6),
                         new TapOption("Post Ins.", 7, 7, 7)
                 }));
            // The tap choice is set as the TAP attribute and applied at once, and a TapApplier is
            // created over the same property and strip.
            n.setTypedAttribute(ParamIds.TAP, invert).apply();
            new TapApplier(invert, n);
        }
        return n;
    }

    static final class MainSend extends SendNode {
        private final int index;

        public MainSend(int i1, int i) {
            super(i1);
            this.index=i;
        }

        @Override
        public String getLabel() {
            // The index is zero-based, so index 0 reads "M1".
            return "M"+(index+1);
        }
    }

    /**
     * Builds one ChannelSlot per channel in the range, on by default. Ind. Pan is the inverted
     * indPan toggle, and Ind. Mute is a paramBuilder toggle registered explicitly. The send mode
     * is a PRE/POST/GRP choice defaulting to PRE.
     */
    private void addIndividualStrips(ChannelRange x) {
        ChannelSettings settings=this.settings;
        for(int i=0;i<x.length;i++) {
            ChannelSlot strip=new ChannelSlot(x.offset+i);

            strip.setOn(toggle(context.keys.onKey(x,i,0),true));
            strip.setGain(value(context.keys.gainKey(x,i,0),settings.levelDefault));
            strip.setPan(value(context.keys.panKey(x,i),settings.panDefault));
            ValueModel<Boolean> saved=toggle(context.keys.indPanKey(x,i),false);
            strip.setTypedAttribute(ChannelSlot.PAN_PARAM,new NegationConverter(saved)).label="Ind. Pan";
            saved=paramBuilder.toggle(context.keys.muteKey(x,i),false);
            strip.setTypedAttribute(ChannelSlot.ON_PARAM,(saved)).label="Ind. Mute";
            registry.register(saved);

            ValueModel<String> tap=paramBuilder.choiceParam(context.keys.sendModeKey(x,i,0),"PRE");
            registry.register(tap);
            strip.setTap(new IndexedOptionProperty(tap,new String[]{"PRE","POST","GRP"},new ChannelChoices()));
            strips.add(strip);
        }
    }

    /**
     * Builds one TapSlot per route channel, on by default, with a gain and a registered bounded
     * integer send mode from paramBuilder.
     */
    private void addBusStrips(Route bus) {
        for(int i=0;i<bus.getSize();i++) {
            TapSlot strip=new TapSlot(bus.channel.getOffset()+i);
            strip.setOn(toggle(context.keys.onKey(bus.channel,i,0),true));


            strip.setGain(value(context.keys.gainKey(bus.channel,i,0),settings.levelDefault));
            ValueModel<Integer> saved=paramBuilder.boundedIntParam(context.keys.sendModeKey(bus.channel,i,0),1,settings.defaultFor("busToBusTap"));
            registry.register(saved);
           strip.setTap(saved);
            strips.add(strip);
        }
    }
}
