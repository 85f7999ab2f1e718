/*
 * Owns eight shared parameter slots, 109 mapped buffers and a name binding for one effects unit,
 * and builds the effect block chosen by a numeric type. The constructor registers every slot and
 * the name binding with the plugin's HandlerRegistry and then selects type 0. Effects reach the
 * slots through getSlot, and each slot creates its value models on demand. Incoming console state
 * flows through applyState into those models with a null source. Changes made with a non-null
 * source flow back out through dataChanged, which republishes the stored state filled with the
 * models' current values.
 */
package blob.effects6;

import blob.model2.ChangeListener;
import blob.validate.Validator;
import blob.bound.MappedParameter;
import blob.param.ParamFactory;
import blob.block.BlockIndex;
import blob.block.EmptyBlock;
import blob.em.NodeEntry;
import blob.linking.LinkGroup;
import blob.linking.LinkToggle;
import blob.plugin.MultibandPlugin;
import blob.eqlabel.PathCodec;
import blob.handler2.HandlerRegistry;

import com.google.protobuf.GeneratedMessageLite;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import serialisation.ConsoleValueOuterClass.ConsoleValue;
import serialisation.ConsoleValueOuterClass.ConsoleValueMap;

public final class VirtualInternalFx extends BandBase {
    /**
     * Eight slots, filled in order by the constructor, so getSlot accepts indices 0 to 7.
     */
    private final List<ParameterSet> settings = new ArrayList<>();
    /**
     * Twenty-one names, indexed like the cases of createEffect; getEffectBlocks walks the same
     * range 0 to 20.
     */
    String[] effectNames = {"", "EnlightenmentBass", "MultibandCompressor", "Ambience", "Automixer", "ChamberReverb", "DN780", "HallReverb", "PlateReverb", "VintageRoom", "M350Reverb", "Vss3", "VSS4", "Delay", "LostInEcho", "StereoDelay", "OceanEQ", "GEQ", "TC2290", "PIE", "Red3Comp"};
    /**
     * Served by getBuffer; valid indices are 0 to 108.
     */
    private final MappedParameter[] buffers = new MappedParameter[109];

    public VirtualInternalFx(FxRack rack, int i, MultibandPlugin multibandPlugin) {
        super(rack, i, i);
        // enabled starts from ParamFactory.create(0), and the unit listens to it.
        enabled = ParamFactory.create(0);
        enabled.addListener(this);
        HandlerRegistry registry = multibandPlugin.getRenderContext();
        for (int j = 0; j < 8; j++) {
            // Slot j of unit i is bound at a path built from the unit index and "properties/" plus
            // j. It is registered so the registry can route state to it.
            final ParameterSet parameterSet = new ParameterSet(PathCodec.encodeIndexed("SharedParameter", "enVirtualInternalFX", i, "properties/" + j), registry);
            settings.add(parameterSet);
            registry.register(parameterSet);
        }
        init(8);
        // The array starts out as nulls; this loop gives every index its own MappedParameter.
        for (int j = 0; j < buffers.length; j++) {
            buffers[j] = new MappedParameter();
        }
        nameParam = multibandPlugin.bindingFactory.bind(PathCodec.encodeIndexed("enKey", "enVirtualInternalFX", i, "Sink/0"), "", new Validator[0]);
        registry.register(nameParam);
        // Runs last, once the slots, buffers and name binding are all in place.
        setEffectType(Integer.valueOf(0));
    }

    public final ParameterSet getSlot(int i) {
        return settings.get(i);
    }


    @Override
    public final MappedParameter getBuffer(int v) {
        return buffers[v];
    }


    @Override
    public final BlockIndex<?> createEffect(int i) {
        switch (i) {
            default:
            case 0:
                return new EmptyBlock(this);
            case 11:
                return new Vss3ReverbEffect(this);
            case 12:
                return new Vss4ReverbEffect(this);
            case 5:
                return new ChamberReverb(this);
            case 6:
                return new DnReverb(this);
            case 13:
                return new MidasDelay(this);
            case 14:
                return new LostInEchoDelay(this);
            case 17:
                return new GraphicEq(this);
            case 16:
                return new OceanEq(this);
            case 20:
                return new RComp(this);
            case 15:
                return new StereoDelayEffect(this);
            case 18:
                return new Tc2290DelayEffect(this);
            case 10:
                return new TcM350ReverbEffect(this);
            case 1:
                return new EnlightenmentBass(this);
            case 19:
                return new PieDynamics(this);
            case 3:
                return new AmbientReverb(this);
        }
    }


    @Override
    public final NodeEntry[] getEffectBlocks() {
        final ArrayList arrayList = new ArrayList<>();
        int i = 0;
        // The empty entry is added first with type 0 and is built on rootNode rather than on this
        // unit.
        arrayList.add(new NodeEntry(new EmptyBlock(rootNode), 0));
        // Creates each effect once just to test its type. 15 of the 21 numbers give real blocks,
        // so the returned array holds 16 entries.
        for (int j = 21; i < j; i++) {
            final BlockIndex<?> createEffect = createEffect(i);
            if (!(createEffect instanceof EmptyBlock)) {
                arrayList.add(new NodeEntry(createEffect, i));
            }
        }
        NodeEntry[] effectBlocks = new NodeEntry[0];
        return (NodeEntry[]) arrayList.toArray(effectBlocks);
    }

    public final class ParameterSet extends LinkGroup implements ChangeListener<Object> {
        public final Map<String, LinkToggle> paramMap = new HashMap<>();
        private ConsoleValue state;

        public ParameterSet(String str, HandlerRegistry registry) {
            super(str, registry);
        }

        /**
         * The same name always returns the same model. A new model is seeded with 0f, using this
         * set as source, before the set adds itself as a listener.
         */
        public final LinkToggle getParam(String str) {
            LinkToggle valueModel = paramMap.get(str);
            if (valueModel == null) {
                (valueModel = new LinkToggle()).update(0f, this);
                valueModel.addListener(this);
                paramMap.put(str, valueModel);
            }
            return valueModel;
        }


        @Override
        public final void applyState(ConsoleValue consoleValue) {
            if (!consoleValue.hasMap()) {
                return;
            }
            // Without a "controls" entry the whole value is ignored and the previous state is
            // kept.
            ConsoleValue consoleValue2 = consoleValue.getMap().getContentsMap().get("controls");
            if (consoleValue2 == null) {
                return;
            }
            // Stored before the loop so that dataChanged later has the layout it rebuilds from.
            state = consoleValue;
            for (Map.Entry<String, ConsoleValue> entry : consoleValue2.getMap().getContentsMap().entrySet()) {
                // Called before the type check, so every key in the incoming controls gets a
                // model, even keys whose values are skipped. dataChanged relies on this when it
                // looks keys up in paramMap.
                ParamFactory controlFactory = getParam(entry.getKey());
                ConsoleValue value = entry.getValue();
                Object obj = null;
                if (value.hasFloat()) {
                    obj = Float.valueOf(value.getFloat());
                } else if (value.hasInt32()) {
                    obj = Integer.valueOf(value.getInt32());
                } else if (value.hasBool()) {
                    obj = Boolean.valueOf(value.getBool());
                } else {
                    continue;
                }
                // Equal values are not set again. The null source marks the update as incoming,
                // and dataChanged ignores updates with a null source.
                if (!obj.equals(controlFactory.getValue())) {
                    controlFactory.update(obj, null);
                }
            }
        }

        @Override
        public final void dataChanged(Object newValue, Object source) {
            // Publishes only after applyState has stored a state, and only for changes whose
            // source is non-null.
            if (state != null && source != null) {
                Object value;
                ConsoleValue consoleValueMap = state.getMap().getContentsMap().get("controls");
                ConsoleValueMap.Builder mapBuilder = consoleValueMap.getMap().toBuilder();
                // Walks the keys of the stored controls, so models created by getParam but absent
                // from the state are not published. Entries of other value kinds keep their stored
                // value, because the builder starts from the old map.
                for (Map.Entry<String, ConsoleValue> entry : consoleValueMap.getMap().getContentsMap().entrySet()) {
                    value = paramMap.get(entry.getKey()).getValue();
                    ConsoleValue.Builder newBuilder = ConsoleValue.newBuilder();
                    if (value instanceof Float) {
                        newBuilder.setFloat(((Float) value).floatValue());
                    } else if (value instanceof Integer) {
                        newBuilder.setInt32(((Integer) value).intValue());
                    } else if (value instanceof Boolean) {
                        newBuilder.setBool(((Boolean) value).booleanValue());
                    } else {
                        continue;
                    }
                    mapBuilder.putContents(entry.getKey(), newBuilder.build());
                }
                // Only the "controls" entry of a copy of the stored state is replaced; state
                // itself stays as applied. For example, if the stored mix is 50.0f and the model
                // now holds 75.0f, the published controls hold mix 75.0f.
                ConsoleValue.Builder newBuilder2 = this.state.toBuilder();
                ConsoleValue.Builder stateBuilder = newBuilder2;
                newBuilder2.setMap(newBuilder2.getMap().toBuilder().putContents("controls", ConsoleValue.newBuilder().setMap(mapBuilder).build()));
                publish(stateBuilder.build());
            }
        }
    }
}
