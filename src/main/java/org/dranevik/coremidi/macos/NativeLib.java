/*
 * Holds the shared loader for the CoreMIDI bridge library, configured with this package's resource
 * path.
 */
package org.dranevik.coremidi.macos;

import blob.nativelib.NativeLibraryLoader;

public class NativeLib {
    public static final String NATIVE_LIBRARY_NAME = "libjcoremidi.dylib";
    public static final NativeLibraryLoader loader =
        new NativeLibraryLoader(NATIVE_LIBRARY_NAME, "/org/dranevik/coremidi/macos/");
}
