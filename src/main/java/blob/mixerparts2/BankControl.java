/*
 * Builds a dynamics section with two banks, A and B, for one bank index. Each bank holds an
 * enabled flag, a curve choice, a level and ten generic value controls, and a bank B flag chooses
 * between the banks. A SwitchedProperty follows the active bank's curve and serves as the mode
 * control of BankBinding, which listens to it. On each change BankBinding reads the active bank,
 * maps its value controls onto a LevelControl laid out by the mode, and passes that with the strip
 * state to the callback given by MixerFactory.
 */
package blob.mixerparts2;

import blob.choice.ChoiceControl;
import blob.curves.CurveNames;
import blob.control.ControlFactory;
import blob.dynamics.DynamicsCurve;
import blob.dynamics.DynamicsSection;
import blob.format.FormatCatalog;
import blob.mapping.SwitchedProperty;
import blob.mixer24.MixerFactory;
import blob.model2.ValueModel;
import blob.model2.ChangeListener;
import blob.paramset.ParameterSet;
import blob.callback.ParamUtils;
import blob.parts.DynamicsKeys;
import blob.parts.ParamBuilder;
import blob.channel.ChannelFrame;
import blob.tree.NodeList;
import blob.tree4.NodePath;
import blob.tree.ParamNode;
import blob.tree.TreeNode;
import blob.tree4.TypedKey;
import blob.util.Callbacks;
import blob.validate.Validator;
import blob.view.NodeInfo;

import java.util.ArrayList;
import java.util.List;

public final class BankControl extends ParamBuilder<DynamicsSection, MixerFactory> {
    private final int bankIndex;
    private final Callbacks.BiCallback<ChannelFrame, DynamicsCurve> factory;

    public BankControl(MixerFactory owner, int bankIndex, Callbacks.BiCallback<ChannelFrame, DynamicsCurve> f) {
        super(owner);
        this.bankIndex = bankIndex;
        this.factory = f;
    }

    public final BankBinding build() {
        String defCurve = CurveNames.NAMES[0];
        // Bank index 0 starts on the third curve name; every other index starts on the first.
        if (bankIndex == 0) defCurve = CurveNames.NAMES[2];

        BankBinding nd = new BankBinding(this.owner.stripState, names, factory);
        NodeList root = new NodeList();
        // b = 0 is bank A and b = 1 is bank B; readState and the switched property rely on this
        // position order under "banks".
        for (int b = 0; b <= 1; b++) {
            ParamNode sub = new ParamNode();
            ValueModel mini = flag(owner.paths.bankEnabledKey(bankIndex, b), false);
            sub.set(DynamicsKeys.ENABLED, mini);
            // The curve is a string property with no validators, registered so the registry tracks
            // it.
            ValueModel curve = params.stringProperty(owner.paths.bankCurveKey(bankIndex, b), defCurve, new Validator[0]);
            registry.register(curve);
            sub.set(DynamicsKeys.CURVE, new ChoiceControl(curve, CurveNames.NAMES, names.byId("gm")));
            ValueModel lvl = value(owner.paths.bankLevelKey(bankIndex, b), names.bankLevel);
            sub.set(DynamicsKeys.LEVEL, lvl);

            NodeList vars = new NodeList();
            // Ten value controls per bank, default 0; the layouts use at most indices 0 to 5, and
            // layout B only index 0.
            for (int g = 0; g < 10; g++) {
                ControlFactory ctl = new ControlFactory(registry, owner.paths.bankValueKey(bankIndex, b, g), 0);
                registry.register(ctl);
                // Appended with empty names, so a control's position in the list is the index
                // later given to controlAt.
                vars.append("", ctl);
            }
            NodeInfo meta = vars.info();
            // readState finds the value controls under this name.
            meta.name = "v";
            sub.addList(vars, false);
            root.addNode(sub, false);
        }
        NodeInfo rootInfo = root.info();
        // readState reaches the banks through this name and a bank index.
        rootInfo.name = "banks";
        rootInfo.options().collapse();
        nd.addList(root, false);

        // When true, bank B is active both for readState and for the switched curve.
        ValueModel mode = flag(owner.paths.bankSelectKey(bankIndex), false);
        NodeInfo modeInfo = nd.set(BankControl.BANK_B_KEY, mode);
        modeInfo.title = "Bank B";
        modeInfo.height = 28;

        // follows the curve of bank A, or of bank B while the bank B flag is set
        String vKey = DynamicsKeys.CURVE.name;
        SwitchedProperty sel = new SwitchedProperty<>(((TreeNode) root.nodes().get(0)).find(vKey).content());
        sel.useWhen(mode, ((TreeNode) root.nodes().get(1)).find(vKey).content());
        // The switched property becomes the mode read by apply, so the layout follows the active
        // bank's curve.
        nd.bindModeControl(sel);
        // Any change reported by the switched property reaches dataChanged and rebuilds the curve.
        sel.addListener(nd);
        Integer current = (Integer) sel.get();
        // Applied once at build time so the callback gets a curve before any change.
        nd.apply();
        return nd;
    }

    static final TypedKey<Boolean> BANK_B_KEY = TypedKey.booleanKey("bankB");

    /**
     * Snapshot of one bank: its enabled flag, its level and its value controls in tree order.
     */
    static final class BankState {
        final List<ControlFactory> controls = new ArrayList<>();
        final ValueModel<Boolean> enabled;
        final ValueModel<Float> level;

        BankState(ValueModel<Boolean> e, ValueModel<Float> l) {
            this.enabled = e;
            this.level = l;
        }

        public final ControlFactory controlAt(int i) {
            // Goes by list position; with ten controls, index 10 throws IndexOutOfBoundsException.
            return controls.get(i);
        }
    }

    static final class BankBinding extends ParamNode implements ChangeListener, DynamicsSection {
        private final ChannelFrame state;
        private final FormatCatalog parameters;
        private final Callbacks.BiCallback<ChannelFrame, DynamicsCurve> executor;
        private ValueModel<Integer> value;

        private BankBinding(ChannelFrame state, FormatCatalog parameters, Callbacks.BiCallback<ChannelFrame, DynamicsCurve> factory) {
            this.state = state;
            this.parameters = parameters;
            this.executor = factory;
        }

        @Override
        public final void bindModeControl(ValueModel<Integer> mode) {
            DynamicsSection.super.bindModeControl(mode);
            this.value = mode;
        }

        @Override
        public final ValueModel<Integer> getModeControl() {
            return value;
        }

        /**
         * The mode picks the layout: 0 or 1 give layout C, 2 or 3 give layout D, 7 gives A and 6
         * gives B; for any other mode script stays null and null is passed on.
         */
        public final void apply() {
            int mode = ParamUtils.intValue(value);
            BankState bank = readState();
            LevelControl script = null;
            switch (mode) {
                case 0:
                case 1: {
                    script = createLayoutC(bank);
                    break;
                }
                case 2:
                case 3: {
                    script = createLayoutD(bank);
                    break;
                }
                case 7: {
                    script = createLayoutA(bank);
                    break;
                }
                case 6: {
                    script = createLayoutB(bank);
                    break;
                }
            }
            // The callback gets the strip state and the new curve, for example setPrimaryCurve for
            // bank index 0.
            executor.exec(this.state, script);
        }

        /**
         * The int becomes the mode LevelControl reports from getMode; level and enabled come
         * straight from the bank.
         */
        private static LevelControl createSlot(BankState bank, int polarity) {
            LevelControl curve = new LevelControl(new ParameterSet(), polarity);
            curve.settings = new ParameterSet();
            curve.setOutputLevel(bank.level);
            curve.setEnabled(bank.enabled);
            return curve;
        }

        /**
         * Mode 2, with controls 0 to 5 as threshold, attack, release, ratio, knee and makeup gain;
         * attack, release and ratio use catalog entries looked up by id.
         */
        private LevelControl createLayoutA(BankState b) {
            LevelControl curve = createSlot(b, 2);
            curve.settings = new ParameterSet();
            curve.setThreshold(b.controlAt(0).create(parameters.threshold));
            curve.setAttack(b.controlAt(1).create(parameters.byId("c2a")));
            curve.setRelease(b.controlAt(2).create(parameters.byId("c2r")));
            curve.setRatio(b.controlAt(3).create(parameters.byId("c2ra")));
            curve.setKnee(b.controlAt(4).create(parameters.knee));
            curve.setMakeupGain(b.controlAt(5).create(parameters.makeupGain));
            return curve;
        }

        /**
         * Mode 4 with only control 0, as gate threshold.
         */
        private LevelControl createLayoutB(BankState b) {
            LevelControl curve = createSlot(b, 4);
            curve.setThreshold(b.controlAt(0).create(parameters.gateThreshold));
            return curve;
        }

        /**
         * Mode 2 like layout A, but attack, release and ratio use the catalog's own fields.
         */
        private LevelControl createLayoutD(BankState b) {
            LevelControl curve = createSlot(b, 2);
            curve.settings = new ParameterSet();
            curve.setThreshold(b.controlAt(0).create(parameters.threshold));

            curve.setAttack(b.controlAt(1).create(parameters.attack));
            curve.setRelease(b.controlAt(2).create(parameters.release));

            curve.setRatio(b.controlAt(3).create(parameters.ratio));
            curve.setKnee(b.controlAt(4).create(parameters.knee));
            curve.setMakeupGain(b.controlAt(5).create(parameters.makeupGain));
            return curve;
        }

        /**
         * Mode 0; control 2 goes through setLevel as the range, so getLevel of this curve returns
         * it.
         */
        private LevelControl createLayoutC(BankState b) {
            LevelControl curve = createSlot(b, 0);
            curve.setThreshold(b.controlAt(0).create(parameters.gateThreshold));
            curve.setAttack(b.controlAt(1).create(parameters.gateAttack));
            curve.setLevel(b.controlAt(2).create(parameters.gateRange));
            curve.setHold(b.controlAt(3).create(parameters.gateHold));
            curve.setRelease(b.controlAt(4).create(parameters.gateRelease));
            return curve;
        }

        /**
         * Reads the bank B flag to pick branch 1 or 0, then collects that branch's enabled flag,
         * level and "v" children in order; the cast holds because build put ControlFactory
         * instances there.
         */
        private BankState readState() {
            ValueModel mBanksB = get(BankControl.BANK_B_KEY);
            int statusIndex = 0;
            if ((Boolean) mBanksB.getValue()) statusIndex = 1;
            TreeNode branch = child(NodePath.of("banks", statusIndex));

            BankState state = new BankState(branch.read(DynamicsKeys.ENABLED), branch.read(DynamicsKeys.LEVEL));
            for (TreeNode vars : branch.find("v").children()) {
                state.controls.add((ControlFactory) vars.content());
            }
            return state;
        }

        @Override
        public final void dataChanged(Object value, Object source) {
            Integer state = (Integer) value;
            // The new value is not used; apply reads the mode again from the bound control.
            apply();
        }
    }
}
