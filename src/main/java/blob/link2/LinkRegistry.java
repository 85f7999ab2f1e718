package blob.link2;

import blob.model2.ValueModel;
import blob.control.IntToggleProperty;
import blob.group.LinkGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the link groups, keyed by the first model passed to createLink.
 */
public final class LinkRegistry {
	//region model
	final Map<ValueModel<?>, LinkGroup<?>> activeLinks = new HashMap<>();
	LinkOptions options;
	//endregion
	
	//region linking
	public final void releaseLink(ValueModel<?> anchor, ValueModel<?> member) {
		// Int toggles were linked through their source models, so those are looked up.
		if (anchor instanceof IntToggleProperty && member instanceof IntToggleProperty) {
			anchor = ((IntToggleProperty) anchor).source;
			member = ((IntToggleProperty) member).source;
		}
		// Nothing to release when no groups exist or the anchor has no group.
		if (activeLinks.isEmpty()) {
			return;
		}
		LinkGroup<?> group;
		if ((group = activeLinks.get(anchor)) == null) {
			return;
		}
		
		// The linking flag decides which side was stored as a group member, so the matching model
		// is removed.
		if (options.linking) {
			group.removeModel(member);
		} else {
			group.removeModel(anchor);
		}
		
		// A group with one model or none links nothing, so it is unlinked and dropped.
		if ((group.models.size() <= 1)) {
			group.unlink();
			activeLinks.remove(anchor);
		}
	}
	
	public final LinkGroup createLink(ValueModel model1, ValueModel model2) {
		//avoid links to themselves
		if (model1 == null || model2 == null || (model1 == model2)) {
			return null;
		}
		
		//special conversion for Int toggles
		if (model1 instanceof IntToggleProperty && model2 instanceof IntToggleProperty) {
			// Int toggles are linked through their source models.
			model1 = ((IntToggleProperty) model1).source;
			model2 = ((IntToggleProperty) model2).source;
		}
		
		LinkGroup group;
		
		//check if group already exists and add the model
		if ((group = activeLinks.get(model1)) != null) {
			// When a group already exists, the model is added to it but null is returned, so
			// callers treat this as a failed link.
			if (!options.linking) {
				group.addModel(model1);
			} else {
				group.addModel(model2);
			}
			return null;
		}
		
		//create group
		List list = new ArrayList();
		list.add(model2);
		// With linking set, model1 is the anchor; otherwise model2 is, and the split and inverse
		// flags are swapped.
		if (options.linking) {
			//first model as anchor
			group = newLinkGroup(model1, list);
			group.setDirections(options.linkSplit, options.linkInverse);
		} else {
			//second model as anchor
			group = newLinkGroup((ValueModel) list.get(0), new ArrayList(Collections.singleton(model1)));
			group.setDirections(options.linkInverse, options.linkSplit);
		}
		
		//copy stored options
		group.allowRelink = options.allowRelink;
		group.autoLink = options.autoLink;
		
		// Link mode 1 is the only mode that passes false as the first configure argument.
		group.configure(options.linkMode != 1, options.linkEnabled);
		
		activeLinks.put(model1, group);
		
		return group;
	}
	//endregion
	
	//region implementation
	private LinkGroup<?> newLinkGroup(ValueModel value, List<ValueModel> others) {
		// Float models in link mode 1 get a FloatGroup.
		if (options.linkMode == 1 && value.getValue() instanceof Float) {
			List others1 = new ArrayList();
			for (ValueModel other : others) others1.add(other);
			return new LinkGroup.FloatGroup(value, others1);
		}
		return new LinkGroup<>(value, others);
	}
	//endregion
}
