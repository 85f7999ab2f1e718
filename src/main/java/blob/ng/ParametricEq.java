/*
 * Three-band parametric equalizer whose bypass toggle and per-band frequency, gain and Q are bound
 * under "<base>.peq" and registered. processBlock applies the band at index i to the sample
 * buffer.
 */
package blob.ng;

import blob.model2.ValueModel;
import blob.style.ColorValue;
import blob.channel.ChannelBase;
import blob.channel.ChannelEntry;
import blob.channel.ChannelUnit;
import blob.nd.ChannelContext;
import blob.nj.MixerRouting;
import blob.wx.AudioBlock;

public class ParametricEq extends ChannelBase {
    public ParametricEq(ChannelContext ctx) {
        super(ctx);

        String p=ctx.keys.baseKey()+".peq";

        ValueModel<Boolean> inBypass=((MixerRouting) ctx.host).bindingFactory.toggle(p+".on",false);
        setEnabled(inBypass);
        ctx.registry.register(inBypass);

        ChannelUnit[]bands=new ChannelUnit[3];

        // Band n (from 1) uses keys such as "<base>.peq.1f", "1g" and "1q". Its default frequency
        // is the freqRange point at n/4, so the bands start at 0.25, 0.5 and 0.75 of the
        // normalized range, with gain 0 and Q 1.
        for(int i=0;i<bands.length;i++) {
            ChannelUnit band=new ChannelUnit(i,this);
            ValueModel<Float> inFreq=((MixerRouting) ctx.host).bindingFactory.bindFloat(p+"."+(i+1)+"f",ctx.settings.freqRange.denormalize((i+1)/4f),ctx.settings.freqRange);
            band.setFrequency(inFreq);
            ctx.registry.register(inFreq);
            ValueModel<Float> inGain=((MixerRouting) ctx.host).bindingFactory.bindFloat(p+"."+(i+1)+"g",0,ctx.settings.gainRange);
            band.setGain(inGain);

           ctx.registry.register(inGain);
            ValueModel<Float> inQ=((MixerRouting) ctx.host).bindingFactory.bindFloat(p+"."+(i+1)+"q",1,ctx.settings.qRange);
            band.setQ(inQ);

            ctx.registry.register(inQ);
            bands[i]=band;
        }

        setUnits(bands);

    }

    @Override
    public boolean processBlock(AudioBlock block,float[]b,ChannelEntry entry,int i,boolean blockChanged) {
        ChannelUnit band=(ChannelUnit) getUnits()[i];
        ColorValue q=band.getQ().getStyle();
        ColorValue f=band.getFrequency().getStyle();
        ColorValue g=band.getGain().getStyle();
        // Each value goes through its own style's normalize and then denormalize before reaching
        // applyBand, with a fixed factor of 1.0.
        block.applyBand(f.denormalize(f.normalize(band.getFrequency().getValue())),g.denormalize(g.normalize(band.getGain().getValue())),q.denormalize(q.normalize(band.getQ().getValue())),b, 1.0);
        // True when the bypass value is true or the block had already changed.
        return getBypass().getValue()||blockChanged;
    }



}
