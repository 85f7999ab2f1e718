/*
 * Hosts several plugin types over one shared parameter pool. There are two sides, and each has a
 * bypass, a library name and 64 value slots bound under its LR path. The same slots are also laid
 * out in one flat array, so views that need one side index params directly, while per-side views
 * use sections[i].params. The type option goes through a PluginName.Model that wraps the type
 * property together with both sides' library names. createBlock turns a type index into a section
 * view.
 */
package blob.vs;

import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.style.ColorValue;
import blob.validate.Validator;
import blob.control.NegationConverter;
import blob.block.BlockIndex;
import blob.em.NodeEntry;
import blob.property2.IndexedOptionProperty;
import blob.effects.DefaultNode;
import blob.effects.EffectModule;
import blob.effects.ParamSlot;
import blob.effects.PluginName;
import blob.vn.EffectHost;
import blob.vq.ModuleContext;
import blob.oscpath.OscPathBuilder;
import blob.handler2.HandlerRegistry;

import java.util.ArrayList;
import java.util.List;

public final class EqPlugin
    extends EffectModule
{
    /**
     * Plugin type names, indexed like createBlock.
     */
    private static final String[] pluginNames = {
        "", "Max100",
        "Portico5033 Dual", "Portico5033 St",
        "EQ-1A Dual", "EQ-1A St",
        "Equalizer601",
        "REV-X"
    };

    /**
     * Parameters of the two sides (L/R).
     */
    public final ChannelParams[] sections = new ChannelParams[2];

    /**
     * The parameter slots of both sides in one array, side 0 first.
     */
    public ParamSlot[] params;
    /**
     * Per-side state: bypass holds the negated remote Bypass (true while the side is active), and
     * params holds that side's 64 slots.
     */
    public static final class ChannelParams// LR
    {
        ValueModel<Boolean> bypass;
        ParamSlot[] params;
    }

    /**
     * idx is passed to super in the channel position, and ch and idx together form every path
     * below.
     */
    public EqPlugin(final ModuleContext context, int position, int ch, final int idx, final EffectHost host)
    {
        super(context, position, idx, host);
        setChannelCount( 2 );
        
        HandlerRegistry binder = host.getRegistry();
        ValueModel typeProperty = host.bindingFactory.stringParam(
            OscPathBuilder.premiumPlugIn( ch, idx )+"/PluginName", pluginNames[ 0 ], new Validator[0] );
        binder.onRemoved(typeProperty);
        slotSize = host.bindingFactory.intParam(OscPathBuilder.premiumPlugIn(ch, idx)+"/SlotSize", 1 );
        binder.register(slotSize);

        // One library-name model per side, side 0 first, handed to the type model below.
        final List<ValueModel> channelLibrarySelectors = new ArrayList<ValueModel>();

        // 64 slots per side, all sides flattened into params
        paramSlots = new ParamSlot[sections.length << 6];
        params = paramSlots;
        // Counts up through both sides, so side i slot n ends at index 64*i+n; side 1 slot 3 lands
        // at 67.
        int paramIndex = 0;

        for(int i=0; i<sections.length; i++)
        {
            ChannelParams p = new ChannelParams();
            p.params = new ParamSlot[64];
            
            ValueModel bypass = host.bindingFactory.boolParam(OscPathBuilder.premiumPlugIn(ch, idx)
                    +"/LR,"+i+"/Bypass", false );
            binder.onRemoved(bypass);
            // Remote Bypass false gives p.bypass true.
            p.bypass = new NegationConverter ( bypass );
            final ValueModel libraryName = host.bindingFactory.stringParam(OscPathBuilder.premiumPlugIn(ch, idx)
                    +"/LR,"+i+"/LibraryName", "", new Validator[0] );
            binder.onRemoved(libraryName);
            channelLibrarySelectors.add( libraryName );

            for(int n=0; n<p.params.length; n++)
            {
                ParamSlot pius = new ParamSlot(binder, 
                    OscPathBuilder.premiumPlugIn(ch, idx)+"/LR,"+i+"/Parameter,"+n+
                        "/Value", 0f);
                binder.register(pius);
                p.params[n] = pius;
                paramSlots[paramIndex++] = pius;
            }
            sections[ i ] = p;
        }
        // Negating the side-0 value again makes bypassParam follow side 0's remote Bypass
        // directly; side 1's bypass does not feed it.
        bypassParam = new NegationConverter(sections[0].bypass);

        IndexedOptionProperty option = new IndexedOptionProperty(
            (ValueModel) new PluginName.Model(typeProperty,this, channelLibrarySelectors), pluginNames, (ColorValue) null );
        // -1 matches no entry in pluginNames.
        option.selectedIndex = -1;
        typeOption = option;
        typeOption.addListener( (ChangeListener) this );
        addControl(typeOption.createNode());
    }

    @Override
    public final BlockIndex<?> createBlock(final int pluginId)
    {
        // Cases 2/3 and 4/5 pass true for the two-sided Dual view and false for the one-sided St
        // view. Index 0 and anything outside 1..7 fall to DefaultNode.
        switch(pluginId){
            case 1: return new ModulationSection(this);
            case 2: return new Portico5033Section(this, true);
            case 3: return new Portico5033Section(this, false);
            case 4: return new Eq1aSection(this, true);
            case 5: return new Eq1aSection(this, false);
            case 6: return new Equalizer601Section(this);
            case 7: return new RevXSection(this);
            default:
                return new DefaultNode(this);
        }
    }
    
    @Override
    public final NodeEntry[] getEntries()
    {
        // Eight entries, one per pluginNames index, each built fresh through createBlock.
        List<NodeEntry> result = new ArrayList();
        for(int i=0; i<pluginNames.length; i++) {
            BlockIndex section = createBlock(i);
            result.add(new NodeEntry(section,i));
        }
        return result.toArray( new NodeEntry[0] );
    }
}
