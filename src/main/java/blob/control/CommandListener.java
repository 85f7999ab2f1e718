package blob.control;

/**
 * Told when a command link starts and about every value and text it receives.
 */
public interface CommandListener {

    void onStart();

    void onValue(int value);

    void onText(String text);
}
