/*
 * Callback that receives the release chosen for an update track.
 */
package org.dranevik.mixingstation.gdx.desktop.update;

import blob.releases.Release;

public interface ReleaseListener {
	void onReleaseFound(Release release);
}
