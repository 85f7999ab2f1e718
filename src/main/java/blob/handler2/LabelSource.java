/*
 * Declares string accessors, formatters that take a Channel and one or two ints, and builders that
 * take ints, all of which return strings. SourceHolder implements this type abstractly around a
 * NodeBuilder, and PathBuilderFactory creates instances from a NodeBuilder.
 */
package blob.handler2;

import blob.channel.Channel;

public interface LabelSource {

	String getPrefix();

	String getSuffix();

	String getBase();

	String getTail();

	String getHead();

	String getRoot();

	String getBody();

	String getFooter();

	String getQuery();

	String getFragment();

	String getScheme();

	String getHostName();

	/**
	 * The four channel formatters take the same Channel argument; only formatPoint takes a single
	 * int.
	 */
	String formatRange(Channel channel, int first, int second);

	String formatSpan(Channel channel, int first, int second);

	String formatPoint(Channel channel, int value);

	String formatBlock(Channel channel, int first, int second);

	String getAnchor();

	String getMarker();

	String getLabel();

	String getCaption();

	String getTitle();

	String getSubtitle();

	String getNote();

	String getDetail();

	String getSummary();

	String getDescription();

	String getComment();

	String getExtra();

	String getAlias();

	String getCode();

	String getKind();

	String getType();

	String getFlag();

	/**
	 * Builders that take two ints.
	 */
	String clampRange(int length, int target);

	String offsetRange(int period, int width);

	String spanRange(int duration, int interval);

	String pairRange(int divisor, int ratio);

	/**
	 * Builders that take one int.
	 */
	String indexAt(int size);

	String getOrigin();

	String stepAt(int distance);

	String lengthAt(int interval);

	String widthAt(int preference);

	String getSeparator();
}
