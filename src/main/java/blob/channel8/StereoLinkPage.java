/*
 * Builds a link module for a track: a link toggle under P/link, created with values.create and
 * registered by hand, plus a linkPan parameter from P/linkoptions/pan that defaults to false.
 */
package blob.channel8;

/**
 * Builder for Stereo Link Page.
 */
public final class StereoLinkPage extends blob.modules.PageBuilder<blob.modules.LinkModule, blob.track.ChannelTrack> {
   
  public StereoLinkPage(blob.track.ChannelTrack x) {
    super(x);
  }

  public final blob.modules.LinkModule build() {
    final blob.modules.LinkModule mod = new blob.modules.LinkModule(track);

        mod.setLink(
      values.create(track.paths.prefix()+"/link",false));
        registry.register(mod.link);
        
        mod.addParam("linkPan",
      param(track.paths.prefix()+"/linkoptions/pan",false));

    return mod;
  }
    
        
}
