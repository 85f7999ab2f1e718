/*
 * Wraps a native digitizer library: the constructor loads it and starts a background thread that
 * calls the native start, polls every 300 ms until connected or until running is cleared, then
 * registers for digitizer events.
 */
package org.dranevik.touchbase;

import blob.nativelib.NativeLibraryLoader;

import java.io.File;
import java.io.IOException;

public class TouchBaseApi
{

  private static final NativeLibraryLoader library = new NativeLibraryLoader("libtouchbase.dylib", "/org/dranevik/touchbase/");

  private final DigitizerConnection connection;

  /**
   * Clearing this ends the connect wait; the events are then registered only if already connected.
   */
  public boolean running = true;

  public TouchBaseApi(DigitizerConnection connection) throws IOException
  {
    library.load();
    this.connection = connection;
    new Thread(this::connectLoop, "UPDDConnect").start();
  }

  void connectLoop()
  {
    start(connection);

    // Wait for connection
    while (running && !isConnected())
    {
      try
      {
        Thread.sleep(300);
      }
      catch (InterruptedException e)
      {
      }
    }
    if (isConnected())
    {
      registerDigitizerEvents();
    }
  }

  public static boolean isLibraryLoaded()
  {
    return library.loaded;
  }

  public static boolean isInstalled()
  {
    // Checks for the UPDD support folder without touching the native library.
    return new File("/Library/Application Support/UPDD").exists();
  }

  public static native boolean isConnected();

  public static native void start(DigitizerConnection connection);

  public static native void registerDigitizerEvents();

  public static native void stop();

}
