/*
 * Builds a quick-setup panel over a channel whose child properties change with a category and a
 * mode. The factory fills paramList and modeParam and then calls bindParams, which puts one
 * listener on modeParam and adds the hidden category parameter. setTypeAndMode writes the category
 * first and the mode second, so the mode listener reads the new category when it runs. With
 * category 0 the listener gives the saved filter, compressor and gate back to the channel. With
 * any other category it takes them from the channel, and when the category or mode differs from
 * the last applied pair it rebuilds the children for that category.
 */
package blob.fx;

import blob.dw.ParamIds;
import blob.channel.Channel;
import blob.choice.ChoiceOption;
import blob.choice.ChoiceType;
import blob.util.Functions;
import blob.param.ParamFactory;
import blob.effect.BypassableControl;
import blob.effect.ParamControl;
import blob.control.ForwardingProperty;
import blob.style.ColorValue;
import blob.tree4.ControlBase;
import blob.tree4.ParameterNode;
import blob.model2.ValueModel;
import blob.values.LabeledValue;
import blob.range.ParamRange;

import java.util.ArrayList;
import java.util.List;

public final class QuickChannel extends ControlBase
{

	/**
	 * Ten range models filled by the factory; addOption reads entries 0 to 2 and addMenuOption
	 * always reads entry 0, so "low" and "weight" relabel the same model.
	 */
	public final List<ValueModel<Float>> paramList = new ArrayList<>();
	/**
	 * These three hold the channel's processors while a non-zero category is active, and the
	 * channel's own slots are set to null meanwhile.
	 */
	public ParamControl gate;
	public BypassableControl filter;
	public ParamControl compressor;
	ValueModel<Integer> modeParam;
	Channel channel;
	/**
	 * Starts at 0, the category that leaves the processors on the channel; it changes only through
	 * setTypeAndMode, because the parameter is hidden.
	 */
	private final ValueModel<Integer> categoryParam = ParamFactory.create(0);

	/**
	 * The last applied category and mode, both starting at 0, so the first change to a non-zero
	 * value triggers a rebuild.
	 */
	private int lastType;
	private int lastMode;

	public final void bindParams()
	{
		modeParam.addListener((value, context) ->
		{
			QuickChannel self = this;

			// A category of 0 restores only when the channel's compressor slot is empty; if the
			// channel still holds its compressor, nothing is done.
			if (this.categoryParam.getValue() == 0)
			{
				// no category selected: hand the processors back to the channel
				if (self.channel.getCompressor() == null)
				{
					self.channel.setFilter(self.filter);
					self.channel.setCompressor(self.compressor);
					self.channel.setGate(self.gate);
					return;
				}
			}
			else
			{
				// The processors are taken only while the channel still holds them, so a second
				// non-zero change does not overwrite the saved references with the nulls just set.
				if (self.channel.getCompressor() != null)
				{
					self.compressor = self.channel.getCompressor();
					self.gate = self.channel.getGate();
					self.filter = self.channel.filter;
					self.channel.setFilter(null);
					self.channel.setCompressor(null);
					self.channel.setGate(null);
				}

				// For example, a repeated update to mode 60 in category 1 skips the rebuild, while
				// moving to mode 61 or to another category runs it.
				if ((self.lastMode != self.modeParam.getValue()) || (self.lastType !=
						self.categoryParam
								.getValue()))
				{
					self.lastMode = self.modeParam.getValue();
					self.lastType = self.categoryParam.getValue();

					QuickChannel owner = self;
					List list;
					// Child 0 is kept and every later child of the copied list is removed.
					if ((list = self.getChildren()).size() > 1)
					{
						for (int i = 1; i < list.size(); i++)
						{
							owner.removeChild(((ParameterNode) list.get(i)).getName(), false);
						}
					}

					int intValue;
					// Categories 9 and 7 to 5 add low, mid and high bands. Category 9 has no type
					// menu and also exposes the first input entry's frequency as "hpf". Category 1
					// alone adds the gate. Any value above 9 clears the children and adds nothing.
					if ((intValue = owner.categoryParam.getValue()) == 9)
					{
						owner.addOption("low", "Low", 0);
						owner.addOption("mid", "Mid", 1);
						owner.addOption("high", "High", 2);
						owner.addProperty("hpf", owner.channel.input.entries[0].getFrequency());
						owner.addProperty("comp", owner.compressor.getProperty());
					}
					else if (intValue == 8)
					{
						ChoiceType choice = buildTypeMenu(intValue);
						owner.addProperty("mode", new ForwardingProperty.ForwardingPropertyWithConverter(owner.modeParam,
								choice));
						owner.addOption("low", "Sub", 0);
						owner.addOption("mid", "Mid", 1);
						owner.addOption("high", "Detail", 2);
						owner.addProperty("comp", owner.compressor.getProperty());
					}
					else if ((intValue != 7) && (intValue != 6))
					{
						if (intValue == 5)
						{
							ChoiceType choice = buildTypeMenu(intValue);
							owner.addProperty("mode", new ForwardingProperty.ForwardingPropertyWithConverter(owner.modeParam,
									choice));
							// Mode 70 is the code of the "Tilts" option in the category 5 menu,
							// which gets five weight steps; "Contour" (71) gets three.
							if (owner.modeParam.getValue() == 70)
							{
								owner.addMenuOption("weight", "Weight",
										colorValue -> new StepLabels(colorValue, new String[]{"Low+", "Low", "Flat",
												"High", "High+"}));
							}
							else
							{
								owner.addMenuOption("weight", "Weight",
										colorValue -> new StepLabels(colorValue, new String[]{"-", "0", "+"}));
							}
							owner.addProperty("comp", owner.compressor.getProperty());
						}
						else if ((intValue == 4) || (intValue == 3) || (intValue == 2))
						{
							ChoiceType choice = buildTypeMenu(intValue);
							owner.addProperty("mode", new ForwardingProperty.ForwardingPropertyWithConverter(owner.modeParam,
									choice));
							owner.addMenuOption("weight", "Style",
									colorValue -> new StepLabels(colorValue, new String[]{"Dark", "Smooth", "Full",
											"Clear", "Bright"}));
							owner.addProperty("comp", owner.compressor.getProperty());
						}
						else if (intValue == 1)
						{
							ChoiceType choice = buildTypeMenu(intValue);
							owner.addProperty("mode", new ForwardingProperty.ForwardingPropertyWithConverter(owner.modeParam,
									choice));
							owner.addMenuOption("weight", "Style",
									colorValue -> new StepLabels(colorValue, new String[]{"Warm", "Punchy", "Scooped",
											"Attack", "Click"}));
							owner.addProperty("gate", owner.gate.getProperty());
							owner.addProperty("comp", owner.compressor.getProperty());
						}
					}
					else
					{
						ChoiceType choice = buildTypeMenu(intValue);
						owner.addProperty("mode", new ForwardingProperty.ForwardingPropertyWithConverter(owner.modeParam,
								choice));
						owner.addOption("low", "Low", 0);
						owner.addOption("mid", "Mid", 1);
						owner.addOption("high", "High", 2);
						owner.addProperty("comp", owner.compressor.getProperty());
					}
					// Runs only after a rebuild, so an unchanged category and mode pair causes no
					// invalidation.
					self.invalidate();
				}
			}

		});

		// Added after the listener is attached, and hidden, so the category is set from code, not
		// by the user.
		addParam(ParamIds.category, this.categoryParam).hide();

	}

	public final void setTypeAndMode(int type, int mode)
	{
		int typeIndex;
		// Several device types share one category: for example, types 8, 9 and 10 all map to 6,
		// and any type outside 1 to 14 maps to 0, which returns the processors to the channel.
		switch(type)
		{
			case 1:
				typeIndex = 1;
				break;
			case 2:
				typeIndex = 2;
				break;
			case 3:
				typeIndex = 2;
				break;
			case 4:
				typeIndex = 3;
				break;
			case 5:
				typeIndex = 3;
				break;
			case 6:
				typeIndex = 4;
				break;
			case 7:
				typeIndex = 5;
				break;
			case 8:
				typeIndex = 6;
				break;
			case 9:
				typeIndex = 6;
				break;
			case 10:
				typeIndex = 6;
				break;
			case 11:
				typeIndex = 7;
				break;
			case 12:
				typeIndex = 8;
				break;
			case 13:
				typeIndex = 8;
				break;
			case 14:
				typeIndex = 9;
				break;
			default:
				typeIndex = 0;
		}
		int typeValue = typeIndex;
		// mode codes start at 59
		mode += 59;
		// The category must be written before the mode, because the listener is on modeParam and
		// reads the category when it fires.
		this.categoryParam.update(typeValue, null);
		this.modeParam.update(mode, null);
	}

	public final String getCategoryName()
	{
		// Categories 0, 4, 8, 9 and any other value give the empty string.
		switch(this.categoryParam.getValue())
		{
			case 1:
				return "Drums / Percussion";
			case 2:
				return "Keys / Synth";
			case 3:
				return "Wind / Brass";
			case 5:
				return "Tone Shaper";
			case 6:
				return "Guitar";
			case 7:
				return "Vocal";
			default:
				return "";
		}
	}

	/**
	 * The third value of each option is the modeParam code it stands for, running from 59 (Kick)
	 * up to 91 (Jazz). Categories 0 and 9, and anything else not listed, return null.
	 */
	private static ChoiceType buildTypeMenu(int catId)
	{
		if (catId == 1)
		{
			return new ChoiceType("Type",
					new ChoiceOption[]{new ChoiceOption("Kick", 0, 59), new ChoiceOption("Snare", 1, 60),
							new ChoiceOption("Tom", 2, 61), new ChoiceOption("Overhead", 3, 62), new ChoiceOption
					("Acoustic Perc.", 4, 63), new ChoiceOption("Electric Perc.", 5, 64)});
		}
		if (catId == 2)
		{
			return new ChoiceType("Type",
					new ChoiceOption[]{new ChoiceOption("Piano / Keys", 0, 65), new ChoiceOption("Synth / Pads",
							1, 66)});
		}
		if (catId == 3)
		{
			return new ChoiceType("Type",
					new ChoiceOption[]{new ChoiceOption("Woodwind", 0, 67), new ChoiceOption("Brass", 1, 68)});
		}
		if (catId == 4)
		{
			return new ChoiceType("Type", new ChoiceOption[]{new ChoiceOption("Strings", 0, 69)});
		}
		if (catId == 5)
		{
			return new ChoiceType("Type",
					new ChoiceOption[]{new ChoiceOption("Tilts", 0, 70), new ChoiceOption("Contour", 1, 71)});
		}
		if (catId == 8)
		{
			return new ChoiceType("Type",
					new ChoiceOption[]{new ChoiceOption("Clean", 0, 86), new ChoiceOption("Rock", 1, 87),
							new ChoiceOption("Acoustic", 2, 88), new ChoiceOption("Slap", 3, 89), new ChoiceOption
							("Funk", 4, 90), new ChoiceOption("Jazz", 5, 91)});
		}
		if (catId == 7)
		{
			return new ChoiceType("Type",
					new ChoiceOption[]{new ChoiceOption("Hi Pitch", 0, 78), new ChoiceOption("Lo Pitch", 1, 79),
							new ChoiceOption("Speech", 2, 80), new ChoiceOption("Choir", 3, 81), new ChoiceOption("Lectern",
							4, 82), new ChoiceOption("Lapel", 5, 83), new ChoiceOption("Broadcast", 6, 84), new ChoiceOption
							("Ess", 7, 85)});
		}
		if (catId == 6)
		{
			return new ChoiceType("Type",
					new ChoiceOption[]{new ChoiceOption("Clean", 0, 72), new ChoiceOption("Funk", 1, 73),
							new ChoiceOption("Rhythm", 2, 74), new ChoiceOption("Lead", 3, 75), new ChoiceOption("Acoustic",
							4, 76), new ChoiceOption("Nylon", 5, 77)});
		}
		return null;
	}

	private void addOption(String ref, String text, int index)
	{
		ValueModel model;
		((ParamRange) (model = this.paramList.get(index)).getStyle()).label = text;
		addProperty(ref, model);
	}

	private void addMenuOption(String ref, String label, Functions.Mapper<ColorValue, ColorValue> formatter)
	{
		ValueModel model;
		((ParamRange) (model = this.paramList.get(0)).getStyle()).label = label;
		addProperty(ref, new ForwardingProperty
				.ForwardingPropertyWithConverter(model, formatter.get(model.getStyle())));
	}

	static final class StepLabels extends LabeledValue
	{
		private final String[] labels;
		/**
		 * Width of one band: for five labels, 1/(5-1) = 0.25.
		 */
		private final float step;

		StepLabels(ColorValue color, String[] labels)
		{
			super(color);
			this.labels = labels;
			this.step = (1.0F / (labels.length - 1));
		}

		// labels split the range evenly, the first band being half as wide
		@Override
		public final String format(float value)
		{
			// With five labels the thresholds are 0.125, 0.375, 0.625 and 0.875, so a value of 0.5
			// gives "Flat". With three labels they are 0.25 and 0.75.
			float pos = 0.0F;
			for (int i = 0; i < this.labels.length; i++)
			{
				if (i == 0)
				{
					pos += this.step * 0.5F;
				}
				else
				{
					pos += this.step;
				}
				if (value < pos)
				{
					return this.labels[i];
				}
			}
			// Reached only when the value lies at or above every threshold, for example 1.0 or
			// more.
			return this.labels[(this.labels.length - 1)];
		}
	}
}
