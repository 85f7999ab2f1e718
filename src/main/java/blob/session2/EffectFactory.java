/*
 * Channel factory that builds the processing models of each channel strip, choosing what to build
 * from the template's numeric type and naming each model from the template and offset. Input
 * channels are recognised by type 0 or 1 in some methods and by identity with the model's
 * monoInputs or stereoInputs template in others; they get an input attenuator, a highpass filter,
 * an EQ, both compressors and both gates. Type 3 gets an EQ, and types 4 to 7 get input models, an
 * EQ and both compressors. Routing models cover types 0 to 8. A create method returns null for any
 * template it does not handle, and the lowpass filter and both sidechain methods return null for
 * every template.
 */
package blob.session2;

import blob.channel3.ChannelFactory;
import blob.channel3.ChannelRegistry;
import blob.channel3.DummyProcessor;
import blob.device.DeviceModel;
import blob.effect.ChannelInput;
import blob.effect.Compressor;
import blob.effect.Filter;
import blob.effect.Gate;
import blob.effect.GateProcessor;
import blob.effect.HighpassFilter;
import blob.effect.IntermediateChannel;
import blob.effect.ParametricEq;
import blob.effect.ScfCompressor;
import blob.effect.ScfGate;
import blob.util.ValueFormat;
import blob.mix.AuxReturnMix;
import blob.mix.AuxSendMix;
import blob.mix.DcaMix;
import blob.mix.FxReturnMix;
import blob.mix.FxSendMix;
import blob.mix.InputMix;
import blob.mix.Mix;
import blob.mix.MonoEffectMix;
import blob.mix.SendEffectMix;
import blob.model.ConsoleModel;
import blob.params.ParamFactory;
import blob.processor.Sidechain;
import blob.channel.Channel;

public class EffectFactory extends ChannelFactory<DeviceModel>

{
    public EffectFactory(final ChannelRegistry device, final DeviceModel channel)
    {
        super(device, channel);

    }

    @Override
    public ChannelInput createInputModel(final Channel template, final int templateOffset, final int offset )
    {
        // Input types first turn the offset within the template into an overall channel number
        // with getChannelCount; the other types pass templateOffset through unchanged.
        if ( template.type == 0 || template.type ==1 )
        {
            final int channelOffset = getChannelCount(template, templateOffset);
            return new ChannelInput(createDigitalAttenuatorInput(channelOffset, offset ));
        }
        if ( template.type == 4 )
            return new ChannelInput( createAuxAttenuator( templateOffset, template.linked, offset ) );
        if ( template.type == 5 )
            return new ChannelInput( createDigitalAttenuatorChannel( template, templateOffset, offset) );
        if ( template.type == 6 )
            return new ChannelInput( createMainAttenuator( templateOffset, offset, template) );
        if ( template.type == 7 )
            return new ChannelInput( createMatrixAttenuator( templateOffset, template.linked, offset) );
        // Any other type, such as 2, 3 or 8, gets no input model, so callers receive null.
        return null;
    }

    @Override
    public Filter createHighpassFilter(final Channel template, final int offset, final int channelId2 )
    {
        // Only input types get a highpass filter, named with the overall channel number and placed
        // at channelId2.
        if ( template.type == 0 || template.type ==1 )
        {
            return createTypedChannelAt( buildName("Highpass Filter ", "Input Channel ", getChannelCount(template, offset), " - Intermediate") , channelId2, new HighpassFilter() );
        }
        return null;
    }

    @Override
    public final Filter createLowpassFilter(final Channel template, final int offset, final int channelId)
    {
        return null;
    }

    @Override
    public IntermediateChannel createIntermediateChannel()
    {
        return new IntermediateChannel();
    }

    @Override
    public ParametricEq createParametricEq(final Channel template, final int offset, final int channelId )
    {
        // Identity, not type, selects inputs here: a template equal to monoInputs or stereoInputs
        // is named by its overall channel number, while types 4 to 7 are named by buildChannelName
        // from the template and its own offset.
        if ( template == model().monoInputs || template == model().stereoInputs )
        {
            final int channelOffset = getChannelCount(template, offset);
            final String eqType = buildName("Parametric EQ, ", "Input Channel ", channelOffset," - Intermediate");
            return new ParametricEq().attach( createIndexedChannel( eqType, channelId ));
        }
        if ( template.type == 3 )
        {
            // Type 3 uses the dedicated EQ channel builder rather than a named indexed channel.
            return new ParametricEq().attach( this.createParametricEqChannel(offset, channelId ) );
        }
        if ( template.type == 4 || template.type == 5 || template.type == 6 || template.type == 7 )
        {
            return new ParametricEq().attach( this.createIndexedChannel(buildChannelName("Parametric EQ, ", template, offset, " - Intermediate"), channelId) );
        }
        return null;
    }

    @Override
    public <X extends ConsoleModel> X createCompressor(final Channel template, final int offset, final int channelOffset )
    {
        // Input compressors are named from the overall channel number; types 4 to 7 use the offset
        // within the template as given.
        if ( template == model().monoInputs || template == model().stereoInputs )
        {
            final int offset2 = getChannelCount(template, offset);
            final String editorType = buildNumberedName("Compressor, ", template, offset2);
            return new Compressor().attach( createIndexedChannel(editorType, channelOffset) );
        }
        if ( template.type == 4 || template.type == 5 || template.type == 7 || template.type == 6 )
        {
            final String editorName = buildNumberedName("Compressor, ", template, offset);
            return new Compressor().attach( createIndexedChannel( editorName, channelOffset ) );
        }
        return null;
    }

    @Override
    public <X extends ConsoleModel> X createScfCompressor(final Channel template, final int offset, final int channelOffset )
    {
        if ( template == model().monoInputs || template == model().stereoInputs )
        {
            final int offset2 = getChannelCount(template, offset);
            // The overall channel number is shifted by one before formatting, so channel 0 is
            // named as channel 1.
            final String editorName = getScfCompName() + "Input Channel " + ValueFormat.twoDigits(offset2 + 1) + " - Intermediate";
            return new ScfCompressor().attach( createIndexedChannel( editorName, channelOffset ) );
        }
        if ( template.type == 4 || template.type == 5 || template.type == 7 || template.type == 6)
        {
            // Non-input types build a typed channel named by buildChannelName rather than an
            // indexed one.
            final String compName =  buildChannelName(getScfCompName(), template, offset, " - Intermediate");
            return new ScfCompressor().attach( createTypedChannelAt( compName, channelOffset, new ScfCompressor() ));
        }
        return null;
    }

    @Override
    public final Sidechain createCompressorSidechain(final Channel template, final int offset, final int channelId)
    {
        return null;
    }

    @Override
    public <X extends ConsoleModel> X createGate(final Channel template, final int offset, final int channelId)
    {
        // Only input channels get a gate.
        if ( template != model().monoInputs && template != model().stereoInputs )
            return null;
        final int offset2 = getChannelCount(template, offset);
        final String typeT = buildName("Gate, ", "Input Channel ", offset2, null);
        return (X) createTypedChannelAt(typeT, channelId, new Gate() );
    }

    @Override
    public GateProcessor createScfGate(final Channel template, final int offset, final int channelId )
    {
        // SCF gates exist only for the mono and stereo input templates; every other template gets
        // null.
        if ( template == model().monoInputs || template == model().stereoInputs )
        {
            final int channelOffset = getChannelCount(template, offset);
            final String gateName = buildScfGateName( channelOffset );
            return createTypedChannelAt( gateName, channelId, new ScfGate() );
        }
        return null;
    }

    @Override
    public final Sidechain createGateSidechain(final Channel template, final int offset, final int channelId)
    {
        return null;
    }

    @Override
    public ParamFactory createParamFactory()
    {
        return new DummyProcessor( this.createNamedChannel("Channel Mapper") );
    }

    @Override
    public Mix createRoutingModel(final Channel template, final int offset, final int channelId )
    {
        // Input types all share the one input mixer and are keyed by their overall channel number.
        if ( template.type == 0 || template.type ==1 )
        {
            final int offset2 = getChannelCount(template, offset);
            return (Mix) new InputMix( this.device, offset2 ).attach(  this.getInputMixer() );
        }
        else if ( template.type == 3 )
        {
            // FX returns take two offsets per index: offset 5 gives channel index 5 / 2 = 2, and
            // the raw offset is passed to the mix as well.
            final int channelIndex = (offset / 2);
            return (Mix) new FxReturnMix(this.device, channelIndex, offset ).attach(  this.createFxReturnMixer(channelIndex, channelId) );
        }
        else if ( template.type == 2 )
        {
            int channelIndex = (offset / 2);
            // A linked template counts from its group's start: with a start of 4 and offset 3, the
            // index is (4 + 3) / 2 = 3 rather than 3 / 2 = 1.
            if ( template.linked )
                channelIndex =(template.group.start + offset) / 2;
            return (Mix) new FxSendMix(this.device, template, offset ).attach(  this.createFxSendMixer(channelIndex, channelId) );
        }
        else if ( template.type == 4 )
        {
            // Types 4 to 7 all attach to the shared mix mixer, differ only in their mix class, and
            // take their index from getChannelIndex.
            return (Mix) new MonoEffectMix(this.device, template, getChannelIndex( template, offset) ).attach( this.getMixMixer() );
        }
        else if ( template.type == 5 )
        {
            return (Mix) new SendEffectMix(this.device, template, getChannelIndex( template, offset) ).attach( this.getMixMixer() );
        }
        else if ( template.type == 6 )
        {
            return (Mix) new AuxReturnMix(this.device, template, getChannelIndex( template, offset) ).attach( this.getMixMixer() );
        }
        else if ( template.type == 7 )
        {
            return (Mix) new AuxSendMix(this.device, template, getChannelIndex( template, offset) ).attach( this.getMixMixer() );
        }
        else if ( template.type == 8 )
        {
            // DCAs use the raw offset and attach to the shared DCA levels-and-mutes model.
            return (Mix) new DcaMix(this.device, offset ).attach(  this.getDcaLevelsMutes() );
        }
        // Any type outside 0 to 8 gets no routing model.
        return null;
    }
}
