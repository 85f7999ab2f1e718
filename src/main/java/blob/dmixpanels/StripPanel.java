/*
 * Builds a StripView for a strip and wires its values to addresses under the strip's block. A
 * change to the stored mode rebuilds the editor and installs it with host.setStripControl;
 * SendPanel's ChannelView reuses these bindings and editors but installs them as a send control.
 * buildStrip must bind every value and the meter source before its first updateView, because
 * buildEditor reads the fields at that moment rather than later.
 */
package blob.dmixpanels;

import blob.dw.ParamIds;
import blob.uo.AddressBuilder;
import blob.dmixchannel.MixerEngine;
import blob.format.Formats;
import blob.effect.ModeControl;
import blob.effect.ParamControl;
import blob.bound.MappedParameter;
import blob.callback.ParamUtils;
import blob.control.FloatToIntConverter;
import blob.property.Properties;
import blob.section.SectionBuilder;
import blob.section.StripControl;
import blob.dmixpanels.Source;
import blob.stripmodel.StripModel;
import blob.style.ColorValue;
import blob.model2.ValueModel;
import blob.channel.ChannelEntry;
import blob.channel.ChannelSet;
import blob.channel.ChannelUnit;
import blob.view.DefaultSource;

/**
 * Strip section that shows one of several editors chosen by a stored mode value; its fader and pan
 * are the channel's processing level and pan, the strip's fader on the mixer.
 */
public final class StripPanel extends SectionBuilder<ModeControl, MixerEngine>
{
  public static class StripView extends AbstractPanel
  {
    /**
     * These fields are filled by buildStrip or SendPanel.buildPanel; an editor built while one of
     * them is still null gets that null.
     */
    ValueModel<Boolean> muteBinding;
    ValueModel<Float> faderBinding;
    ValueModel<Float> sendBinding;
    ValueModel<Float> panBinding;
    ValueModel<Float> trimBinding;
    ValueModel<Float> widthBinding;
    ValueModel<Float> balanceBinding;

    Source meterSource;

    final Formats labels;


    StripView(StripModel channel, Formats labels)
    {
      super(channel);

      this.labels = labels;
    }


    public void updateView()
    {
      final ParamControl editor = buildEditor(ParamUtils.intValue(modeBinding));

      host.setStripControl(editor);
    }


    protected ParamControl buildEditor(int mode)
    {
      switch (mode)
      {
        // Stored modes 2 to 5 bind all seven values to one full editor.
        case 2:
        case 3:
        case 4:
        case 5:
        {
          final StripControl adapter = new StripAdapter(this, new MappedParameter());
          adapter.secondary = new MappedParameter();

          adapter.setMute(muteBinding);
          adapter.setFader(faderBinding);
          adapter.setTrim(trimBinding);
          adapter.setWidth(widthBinding);
          adapter.setSend(sendBinding);
          adapter.setPan(panBinding);
          adapter.setBalance(balanceBinding);

          // Set only when present, so a view without a meter source still builds an editor.
          if (meterSource != null)
          {
            adapter.setSource(meterSource);
          }

          return adapter;
        }

        // Mode 6 binds only mute and fader directly, and reuses trim, pan and width as the mode,
        // frequency and Q of a single unit on a fresh Source over a DefaultSource. Trim goes
        // through a FloatToIntConverter for the int-style mode property.
        case 6:
        {
          final StripControl adapter = new StripAdapter(this, new MappedParameter());
          adapter.secondary = new MappedParameter();

          adapter.setMute(muteBinding);
          adapter.setFader(faderBinding);

          final Properties.Labeled trimProp = new Properties.Labeled<>(new FloatToIntConverter(trimBinding), labels.get("dt")); //$NON-NLS-1$

          final DefaultSource saturation = new DefaultSource();
          final Source source = new Source(saturation);

          final ChannelSet channels = new ChannelSet();

          final ChannelUnit ch = new ChannelUnit(0, source);

          ch.setMode(trimProp);
          ch.setFrequency(new Properties.Labeled(panBinding, labels.get("df"))); //$NON-NLS-1$
          ch.setQ(new Properties.Labeled(widthBinding, labels.get("dq"))); //$NON-NLS-1$

          channels.setUnits(new ChannelEntry[] { ch });

          source.setChannelSet(channels);

          adapter.setSource(source);

          return adapter;
        }
      }

      // Modes 0, 1 and anything above 6 give no editor.
      return null;
    }


    @Override
    public boolean isModeSupported(int mode)
    {
      // Only mode 2 is offered, and onModeChanged writes only 2; any other request leaves the
      // stored mode as it was.
      if (mode == 2)
      {
        return true;
      }

      return false;
    }


    @Override
    public void onModeChanged(int mode)
    {
      if (mode == 2)
      {
        ParamUtils.setInt(modeBinding, 2, this);
      }
    }


    @Override
    public void dataChanged(Object data, Object source)
    {
      final Integer mode = (Integer) data;

      updateView();
    }
  }

  public StripPanel(MixerEngine channel)
  {
    super(channel);
  }


  public final StripView buildStrip()
  {
    final StripView comp = new StripView(owner.strip, formats);

    final ColorValue colorSource;

    // Descriptor types 0 and 1 take the ci format for the mode value, and every other type takes
    // the cm format.
    if ((owner.descriptor.type != 0) && (owner.descriptor.type != 1))
    {
      colorSource = formats.get("cm"); //$NON-NLS-1$
    }
    else
    {
      colorSource = formats.get("ci"); //$NON-NLS-1$
    }

    final ValueModel<Integer> modeBinding = intParam(AddressBuilder.format(owner.addresses.getBlock(), 1, owner.addresses.getPrefix()), 0, colorSource);
    modeBinding.addListener(comp);
    comp.bindModeControl(modeBinding);

    comp.muteBinding = boolParam(owner.addresses.getSummary(), false);
    comp.faderBinding = floatParam(owner.addresses.getDescription(), formats.fader);
    // The fader is also registered under the mixer fader id.
    comp.addParam(ParamIds.MixerParams.FADER, comp.faderBinding);
    comp.sendBinding = floatParam(owner.addresses.getAlias(), formats.send);
    comp.panBinding = floatParam(owner.addresses.getCode(), formats.pan);
    // The strip's processing values are the same binding objects, not copies, so they follow this
    // panel's fader and pan.
    owner.strip.processing.level = comp.faderBinding;
    owner.strip.processing.state = comp.panBinding;

    comp.trimBinding = floatParam(owner.addresses.getComment(), formats.trim);
    comp.widthBinding = floatParam(owner.addresses.getExtra(), formats.width);
    comp.balanceBinding = floatParam(owner.addresses.getKind(), formats.balance);

    final Source source = new DMixMeterSource(owner.strip, owner.module);
    source.setSelector(sourceParam(AddressBuilder.format(owner.addresses.getBlock(), 4, owner.addresses.getPrefix()), source));

    // The strip view's meter source starts with an empty channel set, unlike the send view's
    // one-unit set.
    source.setChannelSet(new ChannelSet());

    comp.meterSource = source;

    final Integer mode = comp.modeBinding.getValue();
    // With a stored mode of 0 or 1, this passes null to setStripControl.
    comp.updateView();

    return comp;
  }
}
