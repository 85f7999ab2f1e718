/*
 * Builds the "area/page/index" address strings for one strip's controls from the source's element
 * type and index. Most getters choose an area, and sometimes a page, by element type, then add the
 * index from getIndexOffset. Getters for controls with no address return null. The named methods
 * near the end only delegate to the generic getters.
 */
package blob.uo;

import blob.tree3.NodeBuilder;
import blob.channel.Channel;
import blob.handler2.LabelSource;
import blob.handler2.SourceHolder;

/** {@link LabelSource} implementation */
public final class AddressBuilder extends SourceHolder
    implements LabelSource {
  public AddressBuilder(NodeBuilder<?> master) {
    super(master);
  }

  @Override
  public final String getHead() {
    // Type 4 uses area 93 and every other type area 71, so a type 4 strip with index 5 gives
    // "93/0/5".
    if (source.element.type == 4)
      return formatAddress(93, 0, getIndexOffset());
    return formatAddress(71, 0, getIndexOffset());
  }

  @Override
  public final String getTail() {
    int id;

    // Types 4, 6, 7 and 8 have their own areas; types 0, 1 and any other type fall back to 53.
    switch (source.element.type) {
      case 4:
        id = 82;
        break;
      case 6:
        id = 113;
        break;
      case 7:
        id = 99;
        break;
      case 8:
        id = 126;
        break;
      default:
        id = 53;
        break;
    }
    return formatAddress(id, 0, getIndexOffset());
  }

  public final String getIndexAddress(int id) {
    int aux;

    // The caller's id becomes the page, so each name page has its own address under the same area.
    switch (source.element.type) {
      case 4:
        aux = 167;
        break;
      case 6:
        aux = 169;
        break;
      case 7:
        aux = 168;
        break;
      case 8:
        aux = 130;
        break;
      default:
        aux = 157;
        break;
    }
    return formatAddress(aux, id, getIndexOffset());
  }

  public final String getModeAddress() {
    int id;

    if (source.element.type == 4) id = 94;
    else id = 72;
    return formatAddress(id, 0, getIndexOffset());
  }

  @Override
  public final String getSeparator() {
    int id;

    switch (source.element.type) {
      case 4:
        id = 84;
        break;
      case 6:
        id = 115;
        break;
      case 7:
        id = 101;
        break;
      case 8:
        id = 128;
        break;
      default:
        id = 55;
        break;
    }
    return formatAddress(id, 0, getIndexOffset());
  }

  @Override
  public final String getSuffix() {
    int id;

    switch (source.element.type) {
      case 4:
        id = 170;
        break;
      case 6:
        id = 172;
        break;
      case 7:
        id = 171;
        break;
      case 8:
        id = 131;
        break;
      default:
        id = 158;
        break;
    }
    // Unlike the other per-type getters, the suffix uses page 1.
    return formatAddress(id, 1, getIndexOffset());
  }

  @Override
  public final String getHostName() {
    // null marks a control that has no address for this strip.
    return null;
  }

  @Override
  public final String pairRange(int group, int offset) {
    // Only group 0 maps to page 3; every other group maps to page 4, and offset is ignored.
    return formatAddress(getTableOffset(), (group == 0) ? 3 : 4, getIndexOffset());
  }

  @Override
  public final String indexAt(int step) {
    // Pages count up from 3 in the alternate table, so a type 0 strip at step 2 gives
    // "862/5/index".
    return formatAddress(getTableOffsetAlt(), 3 + step, getIndexOffset());
  }

  @Override
  public final String spanRange(int id, int offset) {
    // spanRange, clampRange and offsetRange each give an id a block of four pages starting at 8
    // (pages 8, 9 and 10 for id 0, pages 12, 13 and 14 for id 1). Their offset argument is
    // ignored.
    return formatAddress(getTableOffset(), 8 + (id << 2), getIndexOffset());
  }

  public final String getLaneAddress(int id) {
    // Id 0 maps to page 1 and any other id to page 2.
    return formatAddress(getTableOffsetAlt(), (id == 0) ? 1 : 2, getIndexOffset());
  }

  @Override
  public final String widthAt(int step) {
    return null;
  }

  @Override
  public final String clampRange(int id, int offset) {
    return formatAddress(getTableOffset(), 9 + (id * 4), getIndexOffset());
  }

  @Override
  public final String offsetRange(int id, int offset) {
    return formatAddress(getTableOffset(), 10 + (id << 2), getIndexOffset());
  }

  @Override
  public final String getOrigin() {
    return null;
  }

  @Override
  public final String getBase() {
    return null;
  }

  @Override
  public final String lengthAt(int step) {
    return null;
  }

  @Override
  public final String stepAt(int step) {
    return null;
  }

  public final String getNoneI() {
    return null;
  }

  public final String getNoneJ() {
    return null;
  }

  public final String getAltFixedAddress(int step, int index) {
    // Both step and index are ignored; the alternate address always uses page 6 and the plain one
    // page 5.
    return formatAddress(getTableOffset(), 6, getIndexOffset());
  }

  public final String getFixedAddress(int step, int index) {
    return formatAddress(getTableOffset(), 5, getIndexOffset());
  }

  public final int getBaseOffset() {
    // Types 0 and 1 share area 64; any type without a case, such as 8, returns -1. The callers
    // then format that into an address starting "-1/".
    switch (source.element.type) {
      case 0:
      case 1:
        return 64;
      case 4:
        return 88;
      case 6:
        return 119;
      case 7:
        return 105;
      default:
        return -1;
    }
  }

  /**
   * The area comes from the pair of element type and channel id; any other pair returns -1, which
   * the send formatters pass straight into the address.
   */
  private int modelOffset(Channel info) {
    if (source.element.type == 0
        || source.element.type == 1) {
      if (info.channelId == 4) return 73;
      if (info.channelId == 7) return 75;
    }
    if (source.element.type == 4 && info.channelId == 7)
      return 91;
    if (source.element.type == 6 && info.channelId == 7)
      return 122;
    return -1;
  }

  @Override
  public final String getTitle() {
    return formatAddress(61, 10, getIndexOffset());
  }

  @Override
  public final String getFlag() {
    return formatAddress(getTableOffset(), 2, getIndexOffset());
  }

  @Override
  public final String formatPoint(Channel source, int offset) {
    return null;
  }

  @Override
  public final String getNote() {
    return formatAddress(61, 11, getIndexOffset());
  }

  @Override
  public final String getAnchor() {
    return formatAddress(56, 2, getIndexOffset());
  }

  @Override
  public final String getBody() {
    return null;
  }

  @Override
  public final String formatRange(Channel source, int sceneIndex, int entryHint) {
    // Each scene has three pages for a send: span at 3+3s, block at 4+3s and range at 5+3s. Scene
    // 2 therefore uses pages 9, 10 and 11.
    return formatAddress(modelOffset(source), 5 + sceneIndex * 3, getIndexOffset());
  }

  /**
   * Type 8 has no case here and gets -1, even though the per-type getters above give it its own
   * area.
   */
  private int getTableOffset() {
    switch (source.element.type) {
      case 0:
      case 1:
        return 67;
      case 4:
        return 90;
      case 6:
        return 121;
      case 7:
        return 107;
      default:
        return -1;
    }
  }

  private int getTableOffsetAlt() {
    switch (source.element.type) {
      case 0:
      case 1:
        return 862;
      case 4:
        return 863;
      case 6:
        return 865;
      case 7:
        return 864;
      default:
        return -1;
    }
  }

  @Override
  public final String formatSpan(Channel s, int sceneIndex, int entryHint) {
    return formatAddress(modelOffset(s), 3 + sceneIndex * 3, getIndexOffset());
  }

  @Override
  public final String getCaption() {
    return formatAddress(61, 16, getIndexOffset());
  }

  @Override
  public final String getQuery() {
    return formatAddress(52, 0, getIndexOffset());
  }

  @Override
  public final String getAlias() {
    return formatAddress(getBaseOffset(), 9, getIndexOffset());
  }

  @Override
  public final String getType() {
    return null;
  }

  @Override
  public final String formatBlock(Channel source, int sceneIndex, int entryHint) {
    return formatAddress(modelOffset(source), 4 + sceneIndex * 3, getIndexOffset());
  }

  @Override
  public final String getScheme() {
    return formatAddress(66, 0, getIndexOffset());
  }

  @Override
  public final String getLabel() {
    return formatAddress(61, 0, getIndexOffset());
  }

  @Override
  public final String getMarker() {
    return formatAddress(56, 0, getIndexOffset());
  }

  @Override
  public final String getSummary() {
    return formatAddress(getBaseOffset(), 0, getIndexOffset());
  }

  @Override
  public final String getDetail() {
    return formatAddress(61, 12, getIndexOffset());
  }

  @Override
  public final String getCode() {
    return formatAddress(getBaseOffset(), 12, getIndexOffset());
  }

  @Override
  public final String getFragment() {
    return formatAddress(66, 1, getIndexOffset());
  }

  @Override
  public final String getRoot() {
    int aux, id;

    // Type 6 is the only type that uses page 0 for the root address.
    switch (source.element.type) {
      case 4:
        aux = 93;
        id = 1;
        break;
      case 6:
        aux = 114;
        id = 0;
        break;
      default:
        aux = 54;
        id = 1;
        break;
    }
    return formatAddress(aux, id, getIndexOffset());
  }

  /** The strip's index as text, the last part of the addresses that the strip panels format. */
  @Override
  public final String getPrefix() {
    return String.valueOf(getIndexOffset());
  }

  @Override
  public final String getFooter() {
    return formatAddress(57, 1, getIndexOffset());
  }

  @Override
  public final String getComment() {
    return formatAddress(getBaseOffset(), 13, getIndexOffset());
  }

  @Override
  public final String getExtra() {
    return formatAddress(getBaseOffset(), 14, getIndexOffset());
  }

  @Override
  public final String getKind() {
    return formatAddress(getBaseOffset(), 15, getIndexOffset());
  }

  @Override
  public final String getSubtitle() {
    return formatAddress(61, 9, getIndexOffset());
  }

  @Override
  public final String getDescription() {
    return formatAddress(getBaseOffset(), 16, getIndexOffset());
  }

  /** The input gain address, as getFooter. */
  public final String getGainAddress() {
    return getFooter();
  }

  /** The polarity invert address, as getQuery. */
  public final String getInvertAddress() {
    return getQuery();
  }

  /** The level of the strip's meter, as getScheme. */
  public final String getMeterLevel() {
    return getScheme();
  }

  /** Whether the strip's meter is on, as getFragment. */
  public final String getMeterOn() {
    return getFragment();
  }

  /** Whether the strip's meter holds its peak, as getMarker. */
  public final String getMeterHold() {
    return getMarker();
  }

  /** Whether the strip's meter is linked to its partner's, as getAnchor. */
  public final String getMeterLink() {
    return getAnchor();
  }

  /** The gain of the strip's meter, as getSeparator. */
  public final String getMeterGain() {
    return getSeparator();
  }

  /** The channel on address, as getTail. */
  public final String getOnAddress() {
    return getTail();
  }

  /** A page of the channel name, as getIndexAddress. */
  public final String getNameAddress(int page) {
    return getIndexAddress(page);
  }

  /** The level of a send, as formatRange. */
  public final String getTapLevel(Channel source, int sceneIndex, int entryHint) {
    return formatRange(source, sceneIndex, entryHint);
  }

  /** The on switch of a send, as formatSpan. */
  public final String getTapOn(Channel source, int sceneIndex, int entryHint) {
    return formatSpan(source, sceneIndex, entryHint);
  }

  /** The tap point of a send, as formatBlock. */
  public final String getTapPoint(Channel source, int sceneIndex, int entryHint) {
    return formatBlock(source, sceneIndex, entryHint);
  }

  /** The strip's own area, as getBaseOffset. */
  public final int getBlock() {
    return getBaseOffset();
  }

  /** The send mute in area 61, as getLabel. */
  public final String getSendMute() {
    return getLabel();
  }

  /** The send fader in area 61, as getCaption. */
  public final String getSendFader() {
    return getCaption();
  }

  /** The send level in area 61, as getTitle. */
  public final String getSendLevel() {
    return getTitle();
  }

  /** The send amount in area 61, as getSubtitle. */
  public final String getSendAmount() {
    return getSubtitle();
  }

  /** The send balance in area 61, as getNote. */
  public final String getSendBalance() {
    return getNote();
  }

  /** The send pan in area 61, as getDetail. */
  public final String getSendPan() {
    return getDetail();
  }

  /**
   * Type 1 strips sit above the others at 72 plus twice their index, so index 3 gives 78; every
   * other type uses the raw index.
   */
  public final int getIndexOffset() {
    switch (source.element.type) {
      case 1:
        return 72 + (source.index << 1);
      default:
        return source.index;
    }
  }

  /**
   * The numbers are joined with no check, so a -1 area from the lookups appears as is.
   */
  public static String formatAddress(int area, int page, int index) {
    return area + "/" + page + "/" + index;
  }

  /**
   * The same "area/page/index" form, with the index given as text.
   */
  public static String format(int area, int page, String index) {
    return area + "/" + page + "/" + index;
  }
}
