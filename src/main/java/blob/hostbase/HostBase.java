/*
 * Wraps a MixerModel delegate. The constructor installs a family object as the delegate and links
 * it back to this host. Nearly every MixerModel query is then forwarded to the delegate, most of
 * them through final methods that subclasses cannot change. A static switch turns an integer type
 * id into a new concrete host. Subclasses add view factories on top: the menu, which also serves
 * as the editor, the access settings panel, and the required processor factory.
 */
package blob.hostbase;

import blob.mixers.AccessSettingsPanel;
import blob.appmenu.AppMenu;
import blob.host.AudioEffectFactory;
import blob.basichost.BasicHost;
import blob.binding3.Binding;
import blob.connection.ConnectionPacket;
import blob.effect.EffectBase;
import blob.seriesg.ConsoleFactory;
import blob.config.ApplicationContext;
import blob.mixer20.ChannelController;
import blob.discovery.BaseDiscovery;
import blob.editor.MixerEditor;
import blob.copypaste.ProcessorFactory;
import blob.hosttype1.HostType1;
import blob.hosttype11.HostType11;
import blob.hosttype12.HostType12;
import blob.hosttype13.HostType13;
import blob.hosttype14.HostType14;
import blob.hosttype15.HostType15;
import blob.hosttype16.HostType16;
import blob.hosttype17.HostType17;
import blob.hosttype2.HostType2;
import blob.hosttype20.HostType20;
import blob.hosttype22.HostType22;
import blob.hosttype25.HostType25;
import blob.hosttype25.HostType26;
import blob.hosttype3.HostType3;
import blob.hosttype8.HostType8;
import blob.hosttype9.HostType9;
import blob.hosttypeother.HostTypeOther;
import blob.app.LauncherScreen;
import blob.factory2.LoaderFactory;
import blob.meter.MeterLayout;
import blob.mixerfactory.MixerFactory;
import blob.catalog.Brand;
import blob.model.FirmwareTooNewException;
import blob.console.FirmwareTooOldException;
import blob.mixer.MixOutput;
import blob.mixer.MixerFamily;
import blob.mixer.MixerModel;
import blob.model.UnknownModelException;
import blob.model.UnsupportedFirmwareException;
import blob.options.Option;
import blob.mixerui.PlatformFactory;
import blob.factory.PluginFactory;
import blob.stage.ScreenManager;
import blob.mix.ServiceContext;
import blob.settings.ControllerSettings;
import blob.sq2.StereoFactory;
import blob.aey.SynthPlugin;
import blob.version.Version;

import java.util.List;

/**
 * All mixer models extend HostBase.
 * 
 * HostBase is a wrapper / proxy for a {@link MixerModel} that forwards all model queries to its delegate.
 * Instances are created by a static factory function based on a type identifier.
 */
public abstract class HostBase implements MixerModel
{

  /**
   * The field is public and not final, so it can be reassigned directly, but only setDelegate also
   * relinks the parent. Every forwarding method dereferences it, so it must not be null.
   */
  public MixerModel delegate;

  public HostBase(MixerFamily base)
  {
    // This runs inside the constructor, so the delegate is linked to this host before any subclass
    // constructor body runs.
    setDelegate(base);
  }

  /**
   * Sets delegate and links the delegate to this.
   */
  public final void setDelegate(MixerModel delegate)
  {
    this.delegate = delegate;
    // Passing null throws NullPointerException here, after the field has already been assigned.
    delegate.setParent(this);
  }

  @Override
  public final void setParent(MixerModel model)
  {
    // The call is forwarded, so the host itself keeps no parent. Calling this after setDelegate
    // points the delegate's parent away from this host.
    delegate.setParent(model);
  }

  public static HostBase createForType(int device)
  {
    // Each call builds a new instance. Ids 1 to 26 map to fixed types, except 7. Id 7 and any
    // unlisted value, such as 0, a negative number or 27 and above, get HostTypeOther. For
    // example, 10 gives a BasicHost.
    switch (device)
    {
    case 1:
      return new HostType1();
    case 2:
      return new HostType2();
    case 3:
      return new HostType3();
    case 4:
      return new SynthPlugin();
    case 5:
      return new StereoFactory();
    case 6:
      return new PlatformFactory();
    case 8:
      return new HostType8();
    case 9:
      return new HostType9();
    case 10:
      return new BasicHost();
    case 11:
      return new HostType11();
    case 12:
      return new HostType12();
    case 13:
      return new HostType13();
    case 14:
      return new HostType14();
    case 15:
      return new HostType15();
    case 16:
      return new HostType16();
    case 17:
      return new HostType17();
    case 18:
      return new PluginFactory();
    case 19:
      return new LoaderFactory();
    case 20:
      return new HostType20();
    case 21:
      return new MixerFactory();
    case 22:
      return new HostType22();
    case 23:
      return new AudioEffectFactory();
    case 24:
      return new ConsoleFactory();
    case 25:
      return new HostType25();
    case 26:
      return new HostType26();
    default:
      return new HostTypeOther();
    }
  }

  // ///////////////////////////////////////////////////////
  // VIEW FACTORIES
  // ///////////////////////////////////////////////////////
  /**
   * Returns the menu for the mixer.
   */
  public AppMenu createMenu(ServiceContext ctx)
  {
    // createEditor also returns this, so overriding it changes the editor as well.
    return new AppMenu(ctx);
  }

  // //////////////////////////////////////////////////////

  @Override
  public final int getModelId()
  {
    return delegate.getModelId();
  }

  /**
   * The console type id, as {@link #createForType(int)} takes it.
   */
  public final int getTypeId()
  {
    // Returns the same value as getModelId.
    return getModelId();
  }

  /**
   * The name that a new mixer entry of this type starts with: the console's name.
   */
  public final String defaultName()
  {
    return getName();
  }

  @Override
  public final String getName()
  {
    return delegate.getName();
  }

  @Override
  public final String getModelName()
  {
    return delegate.getModelName();
  }

  @Override
  public final Brand getBrand()
  {
    return delegate.getBrand();
  }

  @Override
  public final boolean isVisible()
  {
    return delegate.isVisible();
  }

  @Override
  public final BaseDiscovery createController(ApplicationContext ctx, ControllerSettings callback)
  {
    return delegate.createController(ctx, callback);
  }

  @Override
  public final ChannelController<?> createChannelController(ConnectionPacket discovery)
      throws UnsupportedFirmwareException, FirmwareTooNewException, FirmwareTooOldException, UnknownModelException
  {
    return delegate.createChannelController(discovery);
  }

  @Override
  public final EffectBase getLatestFirmware(int maxSeri)
  {
    return delegate.getLatestFirmware(maxSeri);
  }

  @Override
  public final EffectBase[] getFirmwares(int maxSeri)
  {
    return delegate.getFirmwares(maxSeri);
  }

  @Override
  public final Version findProtocol(String firmwareVersion)
  {
    return delegate.findProtocol(firmwareVersion);
  }

  @Override
  public final List<MixOutput> getOutputs()
  {
    return delegate.getOutputs();
  }

  @Override
  public List<Binding> createPanels(ServiceContext ctx)
  {
    // Unlike most of the forwarders this one is not final, so subclasses may supply their own
    // panels.
    return delegate.createPanels(ctx);
  }

  @Override
  public final Option[] getMixes()
  {
    return delegate.getMixes();
  }

  @Override
  public final MeterLayout getLayout()
  {
    return delegate.getLayout();
  }

  // //////////////////////////////////////////////////////
  // =====================================================

  /**
   * Creates the access settings panel. Can be overridden.
   */
  public AccessSettingsPanel createSession(ScreenManager ctx)
  {
    return new AccessSettingsPanel(ctx);
  }

  /**
   * Main factory for the mixer. Each subclass must define this method.
   */
  public abstract ProcessorFactory createProcessorFactory(LauncherScreen displayManager);

  // =====================================================

  @Override
  public final String getImagePath()
  {
    return delegate.getImagePath();
  }

  @Override
  public final boolean isSupported()
  {
    return delegate.isSupported();
  }

  /**
   * The name this model's files are kept under: its model number.
   */
  public final String getId()
  {
    // For example, a model id of 12 gives "12".
    return String.valueOf(getModelId());
  }

  /**
   * True when no session can be started for this model, as it is not supported.
   */
  public boolean isIdle()
  {
    // This is the negation of the delegate's isSupported. It stays the opposite of this host's
    // final isSupported unless a subclass overrides isIdle.
    return !delegate.isSupported();
  }

  @Override
  public MixerEditor createEditor(ServiceContext ctx)
  {
    // The menu from createMenu, typed AppMenu, is handed back as the editor.
    return createMenu(ctx);
  }

}
