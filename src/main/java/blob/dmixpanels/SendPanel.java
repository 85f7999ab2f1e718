/*
 * Builds the send section of a strip as a ChannelView, a StripView whose stored mode, held at
 * block 61 index 1 of the strip's prefix, picks the editor handed to host.setSendControl. Stored
 * modes 0 and 1 get a send editor; other values go to the StripView editor. buildPanel binds every
 * value and the meter source before the first updateView, since the editors read them when they
 * are built.
 */
package blob.dmixpanels;

import blob.uo.AddressBuilder;
import blob.dmixchannel.MixerEngine;
import blob.format.Formats;
import blob.effect.ModeControl;
import blob.effect.ParamControl;
import blob.bound.MappedParameter;
import blob.callback.ParamUtils;
import blob.section.SectionBuilder;
import blob.section.SendControl;
import blob.dmixpanels.Source;
import blob.stripmodel.StripModel;
import blob.model2.ValueModel;
import blob.channel.ChannelEntry;
import blob.channel.ChannelSet;
import blob.channel.ChannelUnit;

public final class SendPanel extends SectionBuilder<ModeControl, MixerEngine>
{
  static final class ChannelView extends StripPanel.StripView
  {
    ValueModel<Float> levelBinding;
    ValueModel<Float> panBinding2;


    ChannelView(StripModel channel, Formats labels)
    {
      super(channel, labels);
    }


    @Override
    public final void updateView()
    {
      // The editor is rebuilt from scratch on every call, replacing the one the host held.
      final ParamControl editor = buildEditor(ParamUtils.intValue(modeBinding));

      host.setSendControl(editor);
    }


    @Override
    protected final ParamControl buildEditor(int mode)
    {
      switch (mode)
      {
        case 0:
        case 1:
        {
          final SendControl adapter = new ChannelAdapter(this, new MappedParameter());
          adapter.extra = new MappedParameter();

          adapter.bindMute(muteBinding);
          adapter.bindFader(faderBinding);
          adapter.bindLevel(levelBinding);
          adapter.bindSend(sendBinding);
          adapter.bindPanAlt(panBinding2);
          adapter.bindPan(panBinding);

          adapter.bindSource(meterSource);

          return adapter;
        }

        default:
        {
          // Stored values 2 to 6 get StripView's editors and any other value gets null; these
          // editors are still handed to setSendControl.
          return super.buildEditor(mode);
        }
      }
    }


    @Override
    public final boolean isModeSupported(int mode)
    {
      // The supported modes are the requested values 0, 4 and 5, which onModeChanged translates
      // before storing.
      switch (mode)
      {
        case 0:
        case 4:
        case 5:
        {
          return true;
        }

        default:
        {
          return false;
        }
      }
    }


    @Override
    public final void onModeChanged(int mode)
    {
      // Requests are translated before storing: 0 stays 0, 4 becomes 1 and 5 becomes 3, and other
      // values leave the stored mode unchanged. For example, requesting 5 stores 3, so
      // getChannelCount reports 5 and buildEditor falls through to the StripView case for 3.
      switch (mode)
      {
        case 0:
        {
          ParamUtils.setInt(modeBinding, 0, this);
          break;
        }

        case 4:
        {
          ParamUtils.setInt(modeBinding, 1, this);
          break;
        }

        case 5:
        {
          ParamUtils.setInt(modeBinding, 3, this);
          break;
        }
      }
    }


    @Override
    public final void dataChanged(Object data, Object source)
    {
      final Integer mode = (Integer) data;

      // Any change to the mode value rebuilds the editor.
      updateView();
    }
  }

  public SendPanel(MixerEngine channel)
  {
    super(channel);
  }


  public final ChannelView buildPanel()
  {
    final ChannelView comp = new ChannelView(owner.strip, formats);

    final ValueModel<Integer> modeBinding = intParam(AddressBuilder.format(61, 1, owner.addresses.getPrefix()), 0, formats.get("g")); //$NON-NLS-1$
    // The listener is added before binding so that every later mode change reaches dataChanged.
    modeBinding.addListener(comp);
    comp.bindModeControl(modeBinding);

    comp.muteBinding = boolParam(owner.addresses.getSendMute(), false);
    comp.faderBinding = floatParam(owner.addresses.getSendFader(), formats.fader);
    comp.levelBinding = floatParam(owner.addresses.getSendLevel(), formats.sendLevel);
    comp.sendBinding = floatParam(owner.addresses.getSendAmount(), formats.send);
    comp.panBinding2 = floatParam(owner.addresses.getSendBalance(), formats.sendBalance);
    comp.panBinding = floatParam(owner.addresses.getSendPan(), formats.pan);

    // Indexes 13 to 15 of block 61 feed only the editors inherited from StripView.
    comp.trimBinding = floatParam(AddressBuilder.format(61, 13, owner.addresses.getPrefix()), formats.trim);
    comp.widthBinding = floatParam(AddressBuilder.format(61, 14, owner.addresses.getPrefix()), formats.width);
    comp.balanceBinding = floatParam(AddressBuilder.format(61, 15, owner.addresses.getPrefix()), formats.balance);

    final Source source = new DMixMeterSource(owner.strip, owner.module);
    source.setSelector(sourceParam(AddressBuilder.format(61, 4, owner.addresses.getPrefix()), source));

    final ChannelSet models = new ChannelSet();

    final ChannelUnit ch = new ChannelUnit(0, source);

    // The meter source takes its selector from index 4 and the enabled flag from index 5; its
    // single unit's mode, frequency and Q come from indexes 6 to 8.
    models.setEnabled(boolParam(AddressBuilder.format(61, 5, owner.addresses.getPrefix()), false));
    ch.setMode(intParam(AddressBuilder.format(61, 6, owner.addresses.getPrefix()), 0, formats.get("gf"))); //$NON-NLS-1$
    ch.setFrequency(floatParam(AddressBuilder.format(61, 7, owner.addresses.getPrefix()), formats.frequency));
    ch.setQ(floatParam(AddressBuilder.format(61, 8, owner.addresses.getPrefix()), formats.get("dq"))); //$NON-NLS-1$

    models.setUnits(new ChannelEntry[] { ch });

    source.setChannelSet(models);
    comp.meterSource = source;

    final Integer mode = comp.modeBinding.getValue();
    comp.updateView();

    return comp;
  }
}
