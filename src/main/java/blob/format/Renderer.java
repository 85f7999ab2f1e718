package blob.format;

/**
 * Unit of a meter reading: turns the raw level a console reports into decibels.
 */
public interface Renderer {
    float toDb(float value);
}
