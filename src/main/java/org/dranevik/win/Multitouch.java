package org.dranevik.win;

import blob.nativelib.NativeLibraryLoader;

import java.io.IOException;

/**
 * The Windows touch input of native windows: each registered window reports its touch points to
 * its listener.
 */
public class Multitouch
{

  private static final NativeLibraryLoader library = new NativeLibraryLoader("multitouch.dll", "/org/dranevik/win/");

  public Multitouch() throws IOException
  {
    library.load();
  }

  public native void addWindow(long hwnd, TouchListener listener);

  public native void dispose();
}
