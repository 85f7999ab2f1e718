package blob.midasmodel;

import blob.palette.MixerPalette;
import blob.channel.Channel;
import blob.group.ChannelGroup;
import blob.device.BaseDevice;
import blob.device.DeviceSpec;

import java.util.ArrayList;
import java.util.List;

/** Device description for a Midas HD console. **/
public final class MidasHdProfile extends BaseDevice {
  /** POP Group. **/
  public ChannelGroup popGroup 
    = new ChannelGroup("PopGrp", "POP", 101, 8);

  /** The VCA groups, whose members a channel's primary assignments are. **/
  public final ChannelGroup primaryBank = auxInputChannels;

  /** The POP groups, whose members a channel's secondary assignments are. **/
  public final ChannelGroup secondaryBank = popGroup;

  {
    // The console's own channel-type codes, which its keys and rules are written in.
    number(inputChannels, 0);
    number(auxChannels, 4);
    number(masterChannels, 6);
    number(matrixChannels, 7);
    number(auxInputChannels, 8);
    number(popGroup, 101);
    // The groups again under the names the console's address codec reads them by.
    micInputs = inputChannels;
    subMixes = auxChannels;
    masters = masterChannels;
    mainOuts = matrixChannels;
    vcaGroups = auxInputChannels;
  }

  /** Defines a new Midas HD profile. **/
  public MidasHdProfile() {
    // The input group is sized 72 + 72 = 144 strips.
    inputChannels.length = 72 + 72;
    auxChannels.length = 96;
    matrixChannels.length = 24;
    masterChannels.length = 3;
    auxInputChannels.length = 24;
    // Overrides the width of 8 passed to the constructor, so the POP group spans 24 strips.
    popGroup.length = 24;
    
    inputChannels.addRoute(auxChannels);
    inputChannels.addRoute(matrixChannels);
    
    auxChannels.addRoute(auxChannels);
    auxChannels.addRoute(matrixChannels);
    
    masterChannels.addRoute(matrixChannels);
    
    // Runs after every length and route is set; changing a length afterwards would not be seen by
    // it.
    setup();
  }
  
  @Override
  public final List<Channel> getStrips() {
    // A new list on every call, so callers may change it without touching the profile.
    List<Channel> result = new ArrayList<Channel>();
    result.add(this.inputChannels);
    result.add(this.auxChannels);
    result.add(this.matrixChannels);
    result.add(this.masterChannels);
    result.add(this.auxInputChannels);
    result.add(this.popGroup);
    
    return result;
  }
  
  @Override
  public final int getChannelCount() {
    // The POP group is added on top of the base length, giving 144 + 96 + 24 + 3 + 24 + 24
    // channels if the base counts the other five groups.
    return super.getChannelCount() + this.popGroup.length;
  }
  
  public final float getSpacing() {
    return 20f;
  }
  
  @Override
  public final String getModelName() {
    return "midas-hd";
  }
  
  @Override
  public final DeviceSpec createSpec() {
    return new MixerPalette();
  }
}
