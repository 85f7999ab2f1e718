package org.dranevik.macos;

/**
 * Receives the URLs that macOS opens with this application.
 */
public interface UrlEventListener {
    void onUrlEvent(String uri);
}
