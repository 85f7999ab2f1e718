package blob.paths;

/**
 * The channel links of a mixer, made before the mixer's settings are applied.
 */
public final class LinkController {
}
