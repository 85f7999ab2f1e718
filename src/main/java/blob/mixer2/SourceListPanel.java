/*
 * Source list whose entries are ProcessingSource widgets. createSource casts each entry to T, so T
 * must be a type that ProcessingSource satisfies.
 */
package blob.mixer2;

import blob.widget.Widget;
import blob.lists.SourceList;
import blob.strips.TypedListener;
import blob.effect.ParamControl;
import blob.stage.ScreenManager;
import blob.source.SourceProvider;

public final class SourceListPanel<T extends Widget & TypedListener<ParamControl>>
extends SourceList<T> {
	@Override
	public T createSource() {
		return (T) new ProcessingSource(context);
	}

	public SourceListPanel(ScreenManager c, SourceProvider l) {
		super(c, l);
	}
}
