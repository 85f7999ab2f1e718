/*
 * Abstract control node for a channel module that owns its filter routes, an optional source
 * selector, and the enabled and mode values it exposes through ChannelState and FilterControls.
 * Routes are mounted under a child node named "raw" that holds one indexed lookup per route, and
 * the strip is mounted as a child named "key". The setters attach a child or parameter to the tree
 * and also cache the value in a field that the getters return, so each getter reports null until
 * its setter or bind call has run.
 */
package blob.channel5;

import blob.model2.ValueModel;
import blob.bound.ControlGroup;
import blob.device.Device;
import blob.dw.ParamIds;
import blob.effect.ChannelState;
import blob.property2.PropertyFactory;
import blob.ut.ChannelSettings;
import blob.nn.ModuleSpec;
import blob.scene.Capture;
import blob.tree4.ControlBase;
import blob.tree4.ParamLookup;
import blob.params.ParameterDef;

public abstract class BaseModule

        extends ControlBase
        implements ChannelState, FilterControls {

    public final ControlGroup controls = new ControlGroup();

    @Capture(label = "mdl", maxDepth = 2)
    public ValueModel<Integer> modeParam;
    
    @Capture(label = "on", maxDepth = 2)
    private ValueModel<Boolean> enabledParam;
    
    @Capture(label = "raw")
    public PropertyFactory[] routes;
    
    public SourceSelector strip;

    public final ChannelSettings settings;
    public final Device owner;

    public BaseModule(ChannelSettings settings, Device owner) {

        this.owner = owner;
        this.settings = settings;
    }

    /**
     * Takes settings and routes from the spec and has no owning device; the routes are mounted at
     * once, while the other constructor leaves routes null until setRoutes is called.
     */
    public BaseModule(ModuleSpec config) {
        
        owner = null;
        settings = config.settings;

        setRoutes(config.routes);
    }

    @Override
    public final void bindModeControl(ValueModel<Integer> paramValue) {
        // The interface's default handling runs before the field is stored, so getModeControl
        // still returns the previous value while it runs.
        FilterControls.super.bindModeControl(paramValue);

        this.modeParam = paramValue;
    }

    public final void setRoutes(PropertyFactory[] routes) {
        
        this.routes = routes;
        
        // Each call builds a fresh "raw" node, so a second call adds another one beside the first
        // rather than replacing it.
        ControlBase host = new ControlBase(); 
        
        ParameterDef attributes = host.getAttributes();
        attributes.name = "raw";
        attributes.update();

        for (int i = 0; i < routes.length; i++) {
            host.addChild(
                new ParamLookup(i, routes[i]),
                    false);
        }

        addChild(host, false);
    }

    public final void setStrip(SourceSelector strip) {
        
        // The strip is renamed before it is attached as a child.
        strip.getAttributes().name = "key";
        
        addChild(strip, false);

        this.strip = strip;
    }

    public abstract ControlGroup getControls();

    @Override
    public PropertyFactory[] getFilters() {
        return routes;
    }

    @Override
    public ValueModel<Boolean> getEnabled() {
        return enabledParam;
    }

    public final void setEnabledParam(ValueModel<Boolean> paramValue) {
        
        addParam(ParamIds.ENABLED, paramValue);

        this.enabledParam = paramValue;
    }

    @Override
    public ValueModel<Float> getGain() {
        return null;
    }

    @Override
    public ValueModel<Integer> getModeControl() {
        return modeParam;
    }
}
