/*
 * Builds the parameter catalog for a mixer channel module and also acts as its ChannelHost, the
 * source of per-channel parameter descriptors. The constructor fills the inherited params map with
 * named descriptors for pan, solo level, EQ band types, the graphic EQ source, sidechain, and many
 * compressor and equalizer model controls. It uses the MixerSettings from the context to size the
 * bus and model choices. The model choice lists depend on a boolean settings flag that is read
 * during construction. Each host method that returns a descriptor either builds a new object per
 * call or returns null. Two nested curve types map knob positions to gate range and compressor
 * ratio values.
 */
package blob.ql;

import blob.an.Interpolator;
import blob.util.ValueFormat;
import blob.style.ColorValue;
import blob.bf.ValueItem;
import blob.params.NumericParam;
import blob.choice.ChoiceOption;
import blob.choice.ChoiceType;
import blob.channel.ChannelEntry;
import blob.channel.ChannelHost;
import blob.channel.ChoiceFactory;
import blob.tap.TapOption;
import blob.paramset.ParamCatalog;
import blob.ef.CurveParam;
import blob.scale.CurveSegment.CurveSegmentBuilder;
import blob.ef.EnumParam;
import blob.ef.FloatParam;
import blob.ef.FrequencyParam;
import blob.dynamics5.ColorParam;
import blob.eh.AttackCurve;
import blob.eh.CurveFunction;
import blob.eh.PolynomialCurve;
import blob.eh.PolynomialCurve;
import blob.level.LevelDetector;
import blob.track.RoutingSync;
import blob.context.MixerContext;
import blob.qp.MixerSettings;
import blob.qp.ModelEntry;
import blob.color.ColorState;

import java.util.ArrayList;
import java.util.List;

public final class ChannelModuleSettings extends ParamCatalog implements ChannelHost {

    /**
     * Used by colorParam, and by isExtendedModels to reach the settings flag.
     */
    private final MixerContext context;
    /**
     * The same object as context.settings, cast once to MixerSettings; the model and bus lists
     * read by peqModel, compModel and computeGeqSrc come from here.
     */
    private final MixerSettings moduleData;

    /**
     * Everything is built eagerly here. The stored model lists and bus-derived choices therefore
     * reflect the settings at construction, and later changes to the flag or bus counts are not
     * seen by these entries.
     */
    public ChannelModuleSettings(final MixerContext context) {
        super(context);
        this.context = context;
        // Both fields must be assigned before the computeGeqSrc, compModel and peqModel calls
        // below, which read moduleData and context; moving those calls above this line would
        // dereference a null field.
        moduleData = (MixerSettings) context.settings;
        params.put("stPan", new PanParam());
        params.put("soloLvl", new SoloLevelParam());
        params.put("mixMode", new ChoiceType("Mix Mode", new ChoiceOption[]{
                new ChoiceOption("Mix", 0, 0), new ChoiceOption("Group", 1, 1), new ChoiceOption("Matrix", 2, 2)}));
        // peqBandF and peqBandL get identical option lists, but each key holds its own ChoiceType
        // and option instances.
        params.put("peqBandF", new ChoiceType("Type", new ChoiceOption[]{
                ChoiceFactory.option(0, 3), ChoiceFactory.option(4, 1), ChoiceFactory.option(5, 2), ChoiceFactory.option(3, 0)}));
        params.put("peqBandL", new ChoiceType("Type", new ChoiceOption[]{
                ChoiceFactory.option(0, 3), ChoiceFactory.option(4, 1), ChoiceFactory.option(5, 2), ChoiceFactory.option(3, 0)}));
        // Depends on moduleData, which is assigned just above.
        params.put("geqSrc", computeGeqSrc());
        // Points the inherited host field at this instance, which implements ChannelHost.
        host = this;
        // These stored formats come from this class's own factory methods, so changing
        // eqFrequencyParam, eqGainParam or eqQParam also changes them.
        bandFrequencyFormat = eqFrequencyParam();
        bandGainFormat = eqGainParam();
        bandWidthFormat = eqQParam();
        params.put("gSTap", new ChoiceType("Tap", new TapOption[]{
                TapOption.of(0, 0), TapOption.of(4, 1), TapOption.of(5, 2)}));
        params.put("scFreq", new FrequencyParam (40, 16000, 300, " Hz", 0, "Freq"){
            @Override
            public String displayText(float value) {
                float hz;
                // The bottom of the 40 to 16000 range reads Off. Any position that maps to 40 Hz
                // or less shows Off, while 41 Hz goes to formatFrequency.
                if ((hz = toValue(value)) <= 40.0f) {
                    return "Off";
                }
                return ValueFormat.formatFrequency(hz);
            }
        });
        // dynamics
        params.put("limitThr", new FloatParam (-28, 0 , 0.1f," dB", 1, "Thr"));
        // compModel and peqModel read the extended-models flag now, so their option lists stay
        // fixed for the lifetime of this instance.
        params.put("compModel", compModel());
        params.put("peakReduc", new FloatParam (0, 100 , 0.5f, "", 1, "Peak Reduction" ));
        params.put("tubeGain", new FloatParam (0, 100 , 0.5f, "", 1, "Gain" ));
        params.put("fetCompGainIn", new FloatParam (-56, 0 , 0.5f, " dB", 1, "Input"));
        params.put("fetCompGainOut", new FloatParam (-56, 0 , 0.5f, " dB", 1, "Output"));
        params.put("fetCompRatio", new ChoiceType("Ratio", new ChoiceOption[]{
                new ChoiceOption("4:1", 0, 0), new ChoiceOption("8:1", 1, 1), new ChoiceOption("12:1", 2, 2),
                new ChoiceOption("20:1", 3, 3), new ChoiceOption("All", 4, 4) }));
        params.put("britCompThr", new FloatParam (-20, 20 , 0.5f, " dB", 1, "Thr"));
        params.put("britCompMakeup", new FloatParam (0, 15 , 0.5f, " dB", 1, "Makeup"));
        params.put("britCompRatio", new EnumParam("Ratio", "", new float[]{2.0f, 4.0f, 10.0f}));
        // release has a special "Auto" value
        params.put("britCompAtt", new EnumParam("Attack", " ms",
                new float[]{0.1f, 0.3f, 1.0f, 3.0f, 10.0f, 30.0f}));
        params.put("britCompRel", new EnumParam("Release", " s", new float[]{0.1f, 0.3f, 0.6f, 1.2f, 10.0f}) {
            @Override
            public String valueText(float value) {
                // This is an exact float comparison: only an argument of exactly 1.0f reads Auto.
                // Every other argument uses EnumParam's own text for the five listed release
                // times.
                if (value == 1.0f) return "Auto";
                return super.valueText(value);
            }
        });
        // the two top positions show the auto modes
        params.put("clCompRec", new EnumParam("Recovery", " ms",
                new float[]{100f,400f,800f,1500f,1500f,1500f}) {
            @Override
            public String valueText(float value) {
                // The fourth to sixth entries all hold 1500. The arguments 0.8f and 1.0f are
                // matched by float equality and relabeled Auto 1 and Auto 2; anything else falls
                // back to the listed millisecond value.
                if (value == 1.0f) return "Auto 2";
                if (value == 0.8f) return "Auto 1";
                return super.valueText(value);
            }
        });
        params.put("clCompRatio", new EnumParam("Ratio", "", new float[]{1.5f, 2.0f, 3.0f, 4.0f, 6.0f}) {
            @Override
            public String valueText(float value) {
                // Shows the mapped list value with ':1' appended. For example, the 4.0 entry gives
                // 4.0 formatted by formatFixed, followed by ':1'.
                return ValueFormat.formatFixed(toValue(value), 1, false) + ":1";
            }
        });
        params.put("clCompGain", new FloatParam (0, 20 , 0.5f, " dB", 1, "Gain"));
        params.put("clCompThr", new FloatParam (-20f, 10 , 0.5f, " dB", 1, "Thr"));
        params.put("160CompGain", new FloatParam (-20, 20 , 0.5f, " dB", 1, "Gain"));
        params.put("160CompComp", new FrequencyParam(1, 32, 50.0f, "", 0, "Compression"));
        params.put("160CompThr", new FloatParam (0, 100, 1.0f, "", 0, "Thr"));
        params.put("everCompAtt", new ChoiceType("Attack", new ChoiceOption[]{
                new ChoiceOption("Fast", 0, 0), new ChoiceOption("Med", 1, 1), new ChoiceOption("Slow", 2, 2)}));
        params.put("everCompRel", new ChoiceType("Release", new ChoiceOption[]{
                new ChoiceOption("Fast", 0, 0), new ChoiceOption("Med", 1, 1), new ChoiceOption("Slow", 2, 2)}));
        params.put("everCompGr", new FloatParam (0, 10, 0.1f, "", 1, "Reduction"));
        params.put("everCompGain", new FloatParam (0, 10, 0.1f, "", 1, "Gain"));
        params.put("fcCompGain", new FloatParam (-20, 0, 0.1f, "", 0, "In Gain"));
        params.put("fcCompTc", new FloatParam (0, 6, 1.0f, "", 0, "Time"));
        params.put("fcCompThr", new FloatParam (0, 10, 0.1f, "", 1, "Thr"));
        params.put("tbCompGain", new FloatParam (0, 10, 0.1f, "", 0, "Gain"));
        params.put("tbCompThr", new FloatParam (0, 10, 0.1f, "", 0, "Thr"));
        params.put("tbCompAtt", new FloatParam (0, 10, 0.1f, "", 0, "Attack"));
        params.put("tbCompRel", new FloatParam (0, 10, 0.1f, "", 0, "Release"));
        params.put("tbCompRatio", new FloatParam (2, 10, 0.1f, "", 0, "Ratio"));
        params.put("tbCompMode", new ChoiceType("Time mode", new ChoiceOption[]{
                new ChoiceOption("Fixed", 0, 0), new ChoiceOption("Fix/Man", 1, 1), new ChoiceOption("Manual", 2, 2)}));
        params.put("rc5CompThr", new FloatParam (-20, 15, 0.1f, " dB", 0, "Thr"));
        params.put("rc5CompGain", new FloatParam (0, 18, 0.1f, " dB", 0, "Gain"));
        params.put("rc5CompAtt", new FloatParam (0, 1, 0.01f, "", 1, "Attack"));
        params.put("rc5CompRel", new FloatParam (0, 1, 0.01f, "", 1, "Release"));
        params.put("vt1CompThr", new FloatParam (-30, 30, 0.1f, " dB", 0, "Thr"));
        params.put("vt1CompGain", new FloatParam (0, 18, 0.1f, " dB", 0, "Gain"));
        params.put("vt1CompAtt", new FloatParam (0, 1, 0.01f, "", 1, "Attack"));
        params.put("vt1CompRel", new FloatParam (0, 1, 0.01f, "", 1, "Release"));
        // Four contiguous segments cover ratios 1 to 4, and each segment's end is the next one's
        // start.
        params.put("vt1CompRatio", new CurveParam( new CurveSegmentBuilder[]{
                new CurveSegmentBuilder(1,1.3f,0.0029850747f),
                new CurveSegmentBuilder(1.3f,1.5f,0.018181818f),
                new CurveSegmentBuilder(1.5f,3,0.014285714f),
                new CurveSegmentBuilder(3,4,0.048780486f)
            },"", 1, "Ratio")
        );
        // Equalizer
        params.put("peqModel", peqModel());
        params.put("eqPBoost", new FloatParam (0, 10, 0.5f, "", 1,"Boost"));
        params.put("eqPAtt", new FloatParam (0, 10, 0.5f, "", 1, "Atten."));
        params.put("eqPBw", new FloatParam (0, 10, 0.5f, "", 1, "Bandwidth"));
        params.put("eqPLoFreq", new EnumParam("Lo Freq", " Hz", new float[]{20.0f, 30.0f, 60.0f, 100.0f}));
        params.put("eqPHiFreq", new EnumParam("Hi Freq", " kHz", new float[]{3.0f, 4.0f, 5.0f, 8.0f, 10.0f, 12.0f, 16.0f}));
        params.put("eqPHiAtt", new EnumParam("Atten Sel.", " kHz", new float[]{5.0f,10.0f,20.0f}));
        params.put("eqVGain", new FloatParam (-16, 16, 0.5f, " dB", 1, "Gain"));
        params.put("eqVLoFreq", new EnumParam("Lo Freq", " Hz",
                new float[]{35.0f, 60.0f, 110.0f, 220.0f}));
        params.put("eqVMiFreq", new EnumParam("Mid Freq", " Hz",
                new float[]{360.0f, 700.0f, 1600.0f}));
        params.put("eqVHiFreq", new EnumParam("Hi Freq", " Hz",
                new float[]{3200.0f, 4800.0f, 7200.0f}));
        params.put("eqAlGain", new EnumParam("Gain", " dB",
                new float[]{-12.0f, -9.0f, -6.0f, -4.0f, -2.0f, 0.0f, 2.0f, 4.0f, 6.0f, 9.0f, 12.0f}));
        params.put("eqAlLoFreq", new EnumParam("Lo Freq", " Hz",
                new float[]{50.0f, 100.0f, 200.0f, 300.0f, 400.0f}));
        params.put("eqAlMiFreq", new EnumParam("Mid Freq", " Hz",
                new float[]{400.0f, 800.0f, 1500.0f, 3000.0f, 5000.0f}));
        params.put("eqAlHiFreq", new EnumParam("Hi Freq", " Hz",
                new float[]{5000.0f, 7000.0f, 10000.0f, 12500.0f, 15000.0f}));
        params.put("eqBxGain", new FloatParam (-5, 5, 0.5f, " dB", 1, "Gain"));
        params.put("eqBxLoCut", new EnumParam("Lo Cut", " Hz",
                new float[]{0.0f, 12.0f, 18.0f, 24.0f, 30.0f, 36.0f, 43.0f, 54.0f}));
        params.put("eqBxLoFreq", new EnumParam("Lo Shelf", " Hz",
                new float[]{74.0f, 84.0f, 98.0f, 116.0f, 131.0f, 166.0f, 230.0f, 361.0f}));
        params.put("eqBxHiFreq", new EnumParam("Hi Shelf", " Hz",
                new float[]{1600.0f, 1800.0f, 2100.0f, 2500.0f, 3400.0f, 4800.0f, 7100.0f, 18000.0f}));
        params.put("eqBxHiCut", new EnumParam("Hi-Cut", " kHz",
                new float[]{0.0f,70.0f,28.0f,18f,12.6f,11.1f,9.0f,7.5f}));
        params.put("eqSolLoFreq", new EnumParam("Bass", "",
                new float[]{300.0f, 200.0f, 100.0f, 60.0f, 0.0f, 3.0f, 6.0f, 9.0f, 12.0f, 15.0f}) {
            @Override
            public String displayText(float value) {
                // Entries 300, 200, 100 and 60 are frequencies, while 0 through 15 are gains. The
                // test is strict, so 60 still reads in Hz and the 0 entry reads in dB.
                if (toValue(value) < 60.0f) {
                    return formatWithUnit(value, " dB");
                } else {
                    return formatWithUnit(value, " Hz");
                }
            }
        });
        params.put("eqSolMiFreq", new EnumParam("Mid", " kHz", new float[]{0.7f,1.0f,1.4f,2.0f,2.8f,3.5f,4.5f,6.0f}));
        params.put("eqSolHiGain", new FloatParam (-10, 10, 2.0f, " dB", 0, "10 kHz", 0.5f));
        params.put("eqSolLevel", new FloatParam (-20, 10, 0.1f, " dB", 1, "Level", 0.6f));
        // The segments run from 0 to 15 dB without gaps.
        params.put("eqSolGainBoost", new CurveParam( new CurveSegmentBuilder[]{
            new CurveSegmentBuilder(0,3,0.06666667f),
            new CurveSegmentBuilder(3,6,0.17142858f),
            new CurveSegmentBuilder(6,10,0.20512821f),
            new CurveSegmentBuilder(10, 15,0.2777778f),
        }, " dB",1, "Gain"));
        params.put("eqTubLoFreq", new EnumParam("Peak", " kHz",
                new float[]{0.2f, 0.3f, 0.5f, 0.7f, 1.0f}));
        params.put("eqTubMiFreq", new EnumParam("Dip", " kHz",
                new float[]{0.2f, 0.3f, 0.5f, 0.7f, 1.0f, 1.5f, 2.0f, 3.0f, 4.0f, 5.0f, 7.0f}));
        params.put("eqTubHiFreq", new EnumParam("Peak", " kHz",
                new float[]{1.5f, 2.0f, 3.0f, 4.0f, 5.0f}));
        params.put("eqTubLvl", new FloatParam (0, 10, 0.1f, "", 1, "Gain", 0.0f));
        params.put("eqV3Gain", new FloatParam (-10, 10, 0.1f, " dB", 1, "Gain", 0.5f));
        params.put("eqV3LoFreq", new EnumParam("Lo Shelf", " Hz",
                new float[]{35.0f, 60.0f, 110.0f, 220.0f}));
        params.put("eqV3MiFreq", new EnumParam("Freq", " kHz",
                new float[]{0.35f, 0.7f, 1.5f, 3.2f, 4.8f, 7.2f}));
        params.put("eqV3HiFreq", new EnumParam("Hi Shelf", " kHz",
                new float[]{10.0f, 12.0f, 16.0f}));
        params.put("eqV3HiCut", new EnumParam("Hi-Cut", " kHz",
                new float[]{6.0f,8.0f,10.0f, 14.0f, 18.0f,0.0f}));
        // These five segments chain from 20 to 400 Hz. The mid and high curves below chain 400 to
        // 5000 Hz and 2000 to 20000 Hz, so the high range overlaps the mid range.
        params.put("eqR500LoFreq", new CurveParam(new CurveSegmentBuilder[]{
            CurveSegmentBuilder.of(20,50, 43),
            CurveSegmentBuilder.of(50,75, 12),
            CurveSegmentBuilder.of(75,150, 12),
            CurveSegmentBuilder.of(150,300, 13),
            CurveSegmentBuilder.of(300,400, 19)
        }, " Hz", 0, "Lo"));
        params.put("eqR500MiFreq", new CurveParam(new CurveSegmentBuilder[]{
            CurveSegmentBuilder.of(400,500, 32),
            CurveSegmentBuilder.of(500,700, 11),
            CurveSegmentBuilder.of(700,1000, 13),
            CurveSegmentBuilder.of(1000,4000, 24),
            CurveSegmentBuilder.of(4000,5000, 19)
        }, " Hz", 0, "Mid"));
        params.put("eqR500HiFreq", new CurveParam(new CurveSegmentBuilder[]{
            CurveSegmentBuilder.of(2000,3000, 31),
            CurveSegmentBuilder.of(3000,4000, 14),
            CurveSegmentBuilder.of(4000,6000, 11),
            CurveSegmentBuilder.of(6000,12000, 11),
            CurveSegmentBuilder.of(12000,20000, 32)
        }, " Hz", 0, "Hi"));
        params.put("eqR500Gain", new FloatParam (-16, 16, 0.1f, " dB", 1, "Gain", 0.5f));
        // The VT1 EQ curves chain 20 to 250, 160 to 2000 and 800 to 8000 Hz, and neighbouring
        // bands overlap.
        params.put("eqVt1LoFreq", new CurveParam(new CurveSegmentBuilder[]{
            CurveSegmentBuilder.of(20,60, 55),
            CurveSegmentBuilder.of(60,80, 13),
            CurveSegmentBuilder.of(80,200, 12),
            CurveSegmentBuilder.of(200,250, 20)
        }, " Hz", 0, "Lo"));
        params.put("eqVt1LoMidFreq", new CurveParam(new CurveSegmentBuilder[]{
            CurveSegmentBuilder.of(160,200, 33),
            CurveSegmentBuilder.of(200,240, 11),
            CurveSegmentBuilder.of(240,320, 11),
            CurveSegmentBuilder.of(320,500, 12),
            CurveSegmentBuilder.of(500,1200, 11),
            CurveSegmentBuilder.of(1200,2000, 22)
        }, " Hz", 0, "Lo Mid"));
        params.put("eqVt1MidFreq", new CurveParam(new CurveSegmentBuilder[]{
            CurveSegmentBuilder.of(800,1000, 33),
            CurveSegmentBuilder.of(1000,1200, 12),
            CurveSegmentBuilder.of(1200,2000, 10),
            CurveSegmentBuilder.of(2000,3000, 11),
            CurveSegmentBuilder.of(3000,5000, 14),
            CurveSegmentBuilder.of(5000,8000, 20)
        }, " Hz", 0, "Mid"));
    }

    @Override
    public ColorParam colorParam() {
        // Takes the color states for index 0 from the context settings and wraps them in a new
        // parameter labeled Color on each call.
        final ColorState[] c = context.settings.colorStates(0);
        return new ColorParam("Color", c);
    }

    private boolean isExtendedModels() {
        // A missing key yields false, which selects the lists built from moduleData.models.
        return context.getContext().getSettings().getBoolean("ap", false);
    }

    /**
     * Builds the equalizer model list: three fixed models, then either a fixed extended set or
     * every equalizer entry in moduleData.models. For the base and stored models, the third option
     * argument is the running col counter; with two equalizer models in settings, they get 3 and
     * 4. In the extended set the second argument is out of step with the third (RC 500 is 8 at 5,
     * Solar 69 is 5 at 6), so the two must not be assumed equal.
     */
    public ChoiceType peqModel() {
        List<ChoiceOption> options = new ArrayList<>();
        int col = 0;
        options.add(new ChoiceOption("PEQ", 0, col++));
        options.add(new ChoiceOption("Passive", 1, col++));
        options.add(new ChoiceOption("Vintage", 2, col++));
        if (isExtendedModels()) {
            options.add(new ChoiceOption("Alpine EQ-550", 3, 3));
            options.add(new ChoiceOption("Baxandall EQ", 4, 4));
            options.add(new ChoiceOption("RC 500", 8, 5));
            options.add(new ChoiceOption("Solar 69", 5, 6));
            options.add(new ChoiceOption("Tube EQ", 6, 7));
            options.add(new ChoiceOption("Vintage 3", 7, 8));
            options.add(new ChoiceOption("VT1 EQ", 9, 9));
        } else {
            // moduleData.models is read only when the flag is off; the extended branch ignores it.
            for (ModelEntry model : moduleData.models) {
                if (model.isEqualizer()) {
                    options.add(new ChoiceOption(model.name, model.id, col++));
                }
            }
        }
        return new ChoiceType("Model", options.toArray(new ChoiceOption[0]));
    }

    /**
     * Follows the same scheme as peqModel for compressors. In the extended set, RC 500 carries 9
     * at 8 and Tube CB carries 8 at 9. With the flag off, every model whose isCompressor is true
     * follows from col 3, in the order of moduleData.models.
     */
    public ChoiceType compModel() {
        List<ChoiceOption> options = new ArrayList<>();
        int col = 0;
        options.add(new ChoiceOption("Default", 0, col++));
        options.add(new ChoiceOption("Tube", 1, col++));
        options.add(new ChoiceOption("FET", 2, col++));
        if (isExtendedModels()) {
            options.add(new ChoiceOption("Brit Comp", 3, 3));
            options.add(new ChoiceOption("Classic Comp", 4, 4));
            options.add(new ChoiceOption("Comp 160", 5, 5));
            options.add(new ChoiceOption("Everest C100A", 6, 6));
            options.add(new ChoiceOption("FC-670", 7, 7));
            options.add(new ChoiceOption("RC 500", 9, 8));
            options.add(new ChoiceOption("Tube CB", 8,9 ));
            options.add(new ChoiceOption("VT1", 10, 10 ));
        } else {
            for (ModelEntry model : moduleData.models) {
                if (model.isCompressor()) {
                    options.add(new ChoiceOption(model.name, model.id, col++));
                }
            }
        }
        return new ChoiceType("Model", options.toArray(new ChoiceOption[0]));
    }

    /**
     * Source choices for the graphic EQ: main outputs, then every mix and group bus.
     */
    private ChoiceType computeGeqSrc() {
        // col gives consecutive positions across all slots. For example, with no mono main, two
        // mix buses and one group bus, the positions are None 0, Main L 1, Main R 2, Mix 1 3, Mix
        // 2 4 and Group 1 5. Labels are 1-based, while the index passed to each slot stays
        // 0-based.
        List<ChoiceOption> vals = new ArrayList<>();
        int col = 0;
        vals.add(new RoutingSync.RouteSlot("None", col++, null, 0));
        vals.add(new RoutingSync.RouteSlot("Main L", col++, moduleData.mainBus, 0));
        vals.add(new RoutingSync.RouteSlot("Main R", col++, moduleData.mainBus, 0));
        // Main M is added only when the mono main array is non-empty, and adding it shifts every
        // later position by one.
        if (moduleData.mainMono.length > 0) {
            vals.add(new RoutingSync.RouteSlot("Main M", col++, moduleData.mainMono, 0));
        }
        for (int i = 0; i < moduleData.mixBuses.length; i++) {
            vals.add(new RoutingSync.RouteSlot("Mix " + (i+1), col++, moduleData.mixBuses, i));
        }
        for (int i = 0; i < moduleData.groupBuses.length; i++) {
            vals.add(new RoutingSync.RouteSlot("Group " + (i+1), col++, moduleData.groupBuses, i));
        }
        return new ChoiceType("Source", vals.toArray(new ChoiceOption[0]));
    }

    @Override
    public ColorValue gainParam() {
        // Returns a new 0 to 60 dB descriptor on each call, so callers never share one.
        return new FloatParam (0,60,1, " dB", 0, "Gain");
    }

    @Override
    public ColorValue bipolarGainParam() {
         // The range is -12 to 12, with defaultPosition set to 0.5, the midpoint of the position
         // range. valueItems is overridden to return ValueItem.of for this instance.
         FloatParam param = new FloatParam (-12,12,0.1f, " dB", 1, "Gain") {
             @Override
             public ValueItem[] valueItems() {
                 return ValueItem.of(this);
             }
         };
         param.defaultPosition = 0.5f;
         return param;
    }

    @Override
    public float adjustStrength(int type, ChannelEntry channel, int targetStrip, float strength) {
        // Type 0 always gets full strength 1, whatever strength is passed; every other type keeps
        // the caller's strength unchanged.
        if (type == 0) return 1;
        return strength;
    }

    @Override
    public float defaultLevel(int type) {
        // Returns the same 0.0 for every type.
        return 0.0f;
    }

    @Override
    public ColorValue delayParam() {
        return new FloatParam (0, 85, 0.1f, " ms", 1, "Delay");
    }

    @Override
    public ColorValue longDelayParam() {
        // The long variant doubles the range, from 85 ms to 170 ms.
        return new FloatParam (0, 170, 0.1f, " ms", 1, "Delay");
    }

    @Override
    public ColorValue delayModeParam() {
        // Returns null, so no delay mode descriptor is supplied and any use of the result must
        // handle null. The gate hold, gate filter, compressor knee and compressor hold methods
        // below do the same.
        return null;
    }

    @Override
    public ColorValue levelSource() {
        return new LevelDetector();
    }

    @Override
    public ColorValue gateThresholdParam() {
        return new FloatParam(-84, 0, 0.01f, " dB", 1, "Thr");
    }

    @Override
    public ColorValue gateRangeParam() {
        // The gate range uses the inverted piecewise RangeCurve defined below.
        return new RangeCurve();
    }

    @Override
    public int channelOption(ChannelEntry channelEntry, int targetStrip) {
        // Returns 0 for every channel and strip.
        return 0;
    }

    @Override
    public ColorValue gateAttackParam() {
        // Attack maps positions through AttackCurve, with the same unit and digit arguments as the
        // release parameter.
        return new CurvedFloatParam(new AttackCurve(),
                " ms", 2, "Attack");
    }

    @Override
    public ColorValue gateHoldParam() {
        return null;
    }

    @Override
    public ColorValue gateReleaseParam() {
        // Release maps positions through the listed polynomial.
        return new CurvedFloatParam(new PolynomialCurve(
                -510.56089679, 2050.4869982, 413.60483029, 41.751551139), " ms", 2, "Release");
    }

    @Override
    public FloatParam gateFilterParam() {
        return null;
    }

    @Override
    public ColorValue compGainParam() {
        return new FloatParam(0,28,0.1f, " dB", 1, "Gain");
    }

    @Override
    public ColorValue compKneeParam() {
        return null;
    }

    @Override
    public ColorValue compHoldParam() {
        return null;
    }

    @Override
    public ColorValue compRatioParam() {
        // Returns a new RatioCurve, whose three polynomial pieces cover the knob range.
        return new RatioCurve();
    }

    @Override
    public ColorValue compAttackParam() {
        return new CurvedFloatParam(new PolynomialCurve(
                -6.4618824002, 149.81885515, 7.0117685056, -0.58887188229, 0.21372802396), " ms", 1, "Attack") {
            @Override
            public float toValue(float position) {
                // the lowest position has a fixed value
                if (position == 0.0f) {
                    // This is an exact match only: position 0.0 gives 0.2 without evaluating the
                    // polynomial, and any position above zero, however small, goes to the curve.
                    return 0.2f;
                }
                return super.toValue(position);
            }

            @Override
            public String displayText(float position) {
                // Display goes through the overridden toValue, so position 0 shows 0.2 formatted
                // by formatDuration rather than the polynomial's value there.
                return ValueFormat.formatDuration(toValue(position));
            }
        };
    }

    @Override
    public ColorValue compReleaseParam() {
        return new CurvedFloatParam(new PolynomialCurve(
                -119.58825568, 753.74431969, 283.52410383, -21.082687925, 2.9816236793), " ms", 1, "Release") {
            @Override
            public float toValue(float position) {
                // the lowest position has a fixed value
                if (position == 0.0f) {
                    // Position 0.0 is pinned to 2.5, and all other positions follow the release
                    // polynomial.
                    return 2.5f;
                }
                return super.toValue(position);
            }

            @Override
            public String displayText(float position) {
                // As with attack, the pinned value at position 0 is the one shown.
                return ValueFormat.formatDuration(toValue(position));
            }
        };
    }

    @Override
    public ColorValue compThresholdParam() {
        return new FloatParam(-56, 0, 0.1f, " dB", 1, "Thr");
    }

    @Override
    public ColorValue soloLevelParam() {
        // Returns a fresh instance, separate from the one stored under soloLvl in the constructor.
        return new SoloLevelParam();
    }

    @Override
    public ColorValue lowCutParam() {
        return new FrequencyParam(24, 1000, 300, " Hz", 0, "Freq");
    }

    @Override
    public ColorValue highCutParam() {
        // The high cut starts at 36 Hz and reaches 18000 Hz, against 24 to 1000 Hz for the low
        // cut.
        return new FrequencyParam(36, 18000, 300, " Hz", 0, "Freq");
    }

    @Override
    public ColorValue eqFrequencyParam() {
        // The constructor also stores this as bandFrequencyFormat. Unlike the cut filters, it
        // passes no label argument.
        return new FrequencyParam(20, 20000, 300, " Hz", 0);
    }

    @Override
    public ColorValue eqGainParam() {
        // The constructor stores this as bandGainFormat and stores eqQParam as bandWidthFormat.
        return new FloatParam(-15, 15, 0.1f, " dB", 1, "Gain", 0.5f);
    }

    @Override
    public ColorValue eqQParam() {
        return new CurvedFloatParam(new PolynomialCurve(
                16.110466776, -9.5980608095, 3.9712881749, -0.59372677558, 0.10773134147), "", 1, "Q");
    }

    @Override
    public ColorValue trimParam() {
        return new FloatParam(-15, 15, 0.1f, " dB", 1, "Trim");
    }

    /**
     * Maps a knob position to a non-negative gate range value by working on the inverted position
     * 1 - p: three straight pieces near the top of the knob, then a polynomial. toPosition runs
     * the same pieces backwards from the value, so the two must be changed together. For example,
     * position 0 gives 0, 0.07 gives 2 and 0.24 gives 6.
     */
    protected static final class RangeCurve extends ColorValue {

        public RangeCurve() {
           super(0.01f);
        }

        /**
         * The fitted polynomial is used for range values beyond 6; toValue evaluates it on the
         * inverted position and negates the result.
         */
        private final PolynomialCurve curve = new PolynomialCurve(17.933102133, -113.81101917,
                177.75606368, -83.958920904);

        @Override
        public String label() {
            return "Range";
        }

        @Override
        public float linearToPosition(float in0) {
            // for this curve, linear math is also inversed...
            return 1 - super.linearToPosition(in0);
        }

        @Override
        public float linearToValue(float in0) {
            return 1 - super.linearToValue(in0);
        }
        @Override
        public float toPosition(float in0) {
            // The input is the positive range value, and negating it gives the figure that the
            // piece bounds test. For example, 2 becomes -2, lands in the first piece and yields 1
            // - 26.571/28.571 = 0.07.
            float val = -in0;
            // piecewise linear above -6 dB, fitted curve below
            if (val >= - 2) {
                return 1 - (float) ((val + 28.57142857) / 28.5714285714285);
            } else if (val >= -3) {
                // For values between -2 and -3: -3 gives 1 - 45.477/49.975 = 0.09, which matches
                // the 0.90999 bound that toValue tests on the inverted side.
                return 1 - (float) ((val + 48.47676162) / 49.9750124937529);
            } else if (val >= -6) {
                // -6 gives 1 - 11.692/15.385 = 0.24, which matches the 0.76 bound in toValue.
                return 1 - (float) ((val + 17.69230769) / 15.38461538461);
            }
            // Beyond 6, the value, the curve and the bounds 0 and 1 go to
            // Interpolator.interpolate. Its result is on the inverted scale that toValue evaluates
            // the curve on, so it is complemented.
            return 1 - Interpolator.interpolate(val, curve::evaluate, 0, 1);
        }

        @Override
        public float toValue(float in0) {
            // Pieces are chosen on the inverted position, checked from the top: 0.93 and above,
            // then down to 0.90999, then down to 0.76, and below that the polynomial.
            float inverted = 1 - in0;
            float lin;
            if (inverted >= 0.93f) {
                // For example, at inverted 0.93: 0.93 × 28.571 = 26.571, minus 28.571 gives -2,
                // negated to 2.
                lin = -(float) (inverted * 28.5714285714285 - 28.57142857);
            } else if (inverted >= 0.90999f) {
                lin = -(float) (inverted * 49.9750124937529 - 48.47676162);
            } else if (inverted >= 0.76f) {
                lin = -(float) (inverted * 15.38461538461 - 17.69230769);
            } else {
                lin = -curve.evaluate(inverted);
            }
            // Clamps at zero, so rounding near position 0, where the first piece comes out a hair
            // below zero, never yields a negative range.
            return Math.max(lin, 0);
        }

        @Override
        public String displayText(float strength) {
            return valueText(strength) + " dB";
        }

        @Override
        public String valueText(float strength) {
            // Formats the mapped value through formatFixed with the arguments 1 and false. No unit
            // is added here; displayText appends the dB.
            return ValueFormat.formatFixed(toValue(strength),1,false);
        }

    }

    /**
     * Maps a knob position to a compressor ratio in three polynomial pieces, split at positions
     * 0.53 and 0.842. toPosition chooses the piece from the ratio instead, taking 2 and 5 as the
     * ratios at those split points, so the bounds in both methods and the curves must stay in
     * agreement.
     */
    final static class RatioCurve extends ColorValue {

        public RatioCurve() {
            super(0.05f);
        }
        private final CurveFunction lowCurve = new PolynomialCurve(1.9433527135, 0.75615183769,
                0.93434577838, 0.9996182449);
        private final CurveFunction midCurve = new PolynomialCurve(78.867349808, -136.6650283,
                83.772715584, -15.753501915);
        private final CurveFunction highCurve = new PolynomialCurve(53100.265197, -189553.7535,
                253869.70306, -151143.91332, 33747.630653);

        @Override
        public float toPosition(float in0) {
            if (in0 <= 2) {
                // Ratios up to 2 are looked up within positions 0 to 0.53, using the same low
                // curve that toValue evaluates there. Ratios up to 5 are looked up within 0.53 to
                // 0.842, and anything above 5 within 0.842 to 1.
                return Interpolator.interpolate(in0, lowCurve::evaluate, 0, 0.53f);
            } else if (in0 <= 5) {
                return Interpolator.interpolate(in0, midCurve::evaluate, 0.53f, 0.842f);
            }
            return Interpolator.interpolate(in0, highCurve::evaluate, 0.842f, 1);
        }

        @Override
        public float toValue(float in0) {
            // The split points go to the upper piece: exactly 0.53 already uses midCurve, and
            // exactly 0.842 uses highCurve.
            if (in0 < 0.53f) {
                return lowCurve.evaluate(in0);
            } else if (in0 < 0.842f) {
                return midCurve.evaluate(in0);
            }
            return highCurve.evaluate(in0);
        }

        @Override
        public String label() {
            return "Ratio";
        }

        @Override
        public String displayText(float strength) {
            return valueText(strength);
        }

        @Override
        public String valueText(float strength) {
            float val = toValue(strength);
            // Values of 19.8 and above read Inf:1. Otherwise, for example, a value of 4 is
            // formatted by formatFixed and followed by ':1'.
            if (val >= 19.8f) {
                return "Inf:1";
            }
            return ValueFormat.formatFixed(val,1,false) + ":1";
        }
    }
}
