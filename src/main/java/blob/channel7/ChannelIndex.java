package blob.channel7;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks an int that holds the index of a headamp channel.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ChannelIndex {}
