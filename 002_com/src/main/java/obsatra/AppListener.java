package obsatra;

/**
 * The MIDlet that a full-screen AdCanvas hands back to when its ad ends.
 */
public interface AppListener {

    /** The start ad is over: the application goes on. */
    void startMainApp();

    /** The exit ad is over: the application ends. */
    void ExisMainApp();
}
