/*
 * Holds the shared loader for the macOS utility library, configured with its package resource
 * path.
 */
package org.dranevik.macos;

import blob.nativelib.NativeLibraryLoader;

public final class MacosUtilsLoader {
    public static final NativeLibraryLoader loader =
        new NativeLibraryLoader("libjmacosutils.dylib", "/org/dranevik/macos/");
}
