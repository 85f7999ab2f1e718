package blob.specs;

import blob.properties.Property;

/**
 * What a channel of an effect is built from: its label and type, its main and extra parameters,
 * the properties behind its knobs, and the threshold, speed and expander properties that some
 * channels add.
 */
public class ChannelSpec {
    public String label;
    public int type;
    public Property<Float> mainParameter;
    public Property<Float> extraParameter;
    public Property<Float> secondKnob;
    public Property<Float> thirdKnob;
    public Property<Float> fourthKnob;
    public Property<Float> fifthKnob;
    public Property<Float> sixthKnob;
    public Property<Float> threshold;
    public Property<Float> lowerThreshold;
    public Property<Integer> speed;
    public Property<Boolean> expander;
}
