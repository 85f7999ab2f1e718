/*
 * Builds two talkback channels, A and B, under a "ch" group, each bound to keys under its own
 * "cfg.talk." prefix. A channel holds a hidden enable switch, an Auto Dim group, a Mode group and
 * a "dest" group with one on/off send per bus, matrix and main. getSendItems returns the strips of
 * those same three sections in the order in which the dest switches are created. getSendTargets
 * hands out the two channels.
 */
package blob.mixer13;

import blob.params.ParameterDef;
import blob.bound.BoundedParameter;
import blob.choice.ChoiceOption;
import blob.choice.ChoiceType;
import blob.nj.TalkbackRouting;
import blob.mixer20.ChannelController;
import blob.control.ControlKeys;
import blob.device.Device;
import blob.handler2.HandlerRegistry;
import blob.property2.IndexedOptionProperty;
import blob.source.ChoiceSource;
import blob.range.ParamRange;
import blob.style.ColorValue;
import blob.surface.TalkbackControls;
import blob.tree4.ControlBase;
import blob.tree4.ParamGroup;
import blob.validate.Validator;
import blob.model2.ValueModel;

import java.util.ArrayList;
import java.util.List;

public final class Talkback extends ControlBase implements TalkbackControls {
    private final TalkbackChannel talkA;
    private final TalkbackChannel talkB;

    public Talkback(TalkbackRouting routing) {
        ParamGroup group = new ParamGroup();
        group.getAttributes().id = "ch";

        // The prefix decides every key of the channel; A's mode, for instance, is
        // "cfg.talk.A.mode".
        talkA = new TalkbackChannel(routing, "cfg.talk.A");
        talkA.getAttributes().label = "A";
        group.addChild(talkA, false);

        talkB = new TalkbackChannel(routing, "cfg.talk.B");
        talkB.getAttributes().label = "B";
        group.addChild(talkB, false);

        addChild(group, false);
    }

    @Override
    public TalkbackControls.Target[] getSendTargets() {
        // Returns a new array on each call, with A first and B second.
        return new TalkbackControls.Target[] { talkA, talkB };
    }

    public static final class TalkbackChannel extends ControlBase implements ChoiceSource, TalkbackControls.Target {

        private final ChannelController<?> controller;

        public TalkbackChannel(TalkbackRouting routing, String prefix) {
            controller = routing;
            HandlerRegistry handlers = routing.getRenderContext();
            ValueModel enabled = routing.bindingFactory.bind(prefix + ".$on", false);
            // The enable switch is bound to the "$on" key and added hidden.
            addParam(ControlKeys.Talk.TalkIds.enable, enabled).setVisible(false);
            handlers.onRemoved(enabled);

            ControlBase dimGroup = new ControlBase();
            ParameterDef dimAttributes = dimGroup.getAttributes();
            String name = "dim";
            dimAttributes.id = name;
            dimAttributes.label = "Auto Dim";

            ValueModel busDim = routing.bindingFactory.bind(prefix + ".busdim", 0.0f, new ParamRange(40.0f, 0.0f, 1.0f, " dB", 0, "Bus Dim", 0.0f));
            dimGroup.addParam("busDim", busDim).label = "Bus Dim";
            handlers.onRemoved(busDim);

            ValueModel monDim = routing.bindingFactory.bind(prefix + ".mondim", 0.0f, new ParamRange(40.0f, 0.0f, 1.0f, " dB", 0, "Mon Dim", 0.0f));
            dimGroup.addParam("monDim", monDim).label = "Mon Dim";
            handlers.onRemoved(monDim);

            ControlBase switchGroup = new ControlBase();
            ParameterDef switchAttributes = switchGroup.getAttributes();
            switchAttributes.id = "sw";
            switchAttributes.label = "Mode";

            ValueModel mode = routing.bindingFactory.bind(prefix + ".mode", "AUTO", new Validator[0]);
            // Mode tokens AUTO, PUSH, LATCH line up with getConverter's values 0, 1, 2, and this
            // channel supplies those labels.
            switchGroup.addParam("mode", new IndexedOptionProperty(mode, new String[] { "AUTO", "PUSH", "LATCH" }, this)).label = "Mode";
            handlers.onRemoved(mode);

            ValueModel sendLevels = routing.bindingFactory.bind(prefix + ".indiv", false);
            switchGroup.addParam("sLvl", sendLevels).label = "Use Send Levels";
            handlers.onRemoved(sendLevels);
            addChild(dimGroup, false);
            addChild(switchGroup, false);
            // one destination switch per bus, matrix and main
            ControlBase destinations = new ParamGroup();
            destinations.getAttributes().id = "dest";
            // Sends are numbered from 1 and tagged by section: the first bus is prefix + ".B1",
            // the second matrix ".MX2" and the first main ".M1". Each switch is added with an
            // empty id.
            for (int i = 0; i < routing.model.buses.length; i++) {
                ValueModel send = routing.bindingFactory.bind(prefix + ".B" + (i + 1), false);
                handlers.onRemoved(send);
                destinations.addParam("", send);
            }
            for (int i2 = 0; i2 < routing.model.matrices.length; i2++) {
                ValueModel send = routing.bindingFactory.bind(prefix + ".MX" + (i2 + 1), false);
                handlers.onRemoved(send);
                destinations.addParam("", send);
            }
            for (int i3 = 0; i3 < routing.model.mains.length; i3++) {
                ValueModel send = routing.bindingFactory.bind(prefix + ".M" + (i3 + 1), false);
                handlers.onRemoved(send);
                destinations.addParam("", send);
            }
            addChild(destinations, false);
        }

        @Override
        public List<Device> getSendItems() {
            List items = new ArrayList<>();
            items.addAll(controller.getStripsForSection(controller.model.buses));
            items.addAll(controller.getStripsForSection(controller.model.matrices));
            items.addAll(controller.getStripsForSection(controller.model.mains));
            return items;
        }


        @Override
        public BoundedParameter getBypassParam() {
            return null;
        }

        @Override
        public ColorValue getConverter() {
            // Builds a new ChoiceType on each call.
            return new ChoiceType("Switch Mode", new ChoiceOption[] { new ChoiceOption("Auto", 0, 0), new ChoiceOption("Push", 1, 1), new ChoiceOption("Latch", 2, 2) });
        }
    }
}
