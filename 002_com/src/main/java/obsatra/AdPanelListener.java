package obsatra;

/**
 * The canvas that shows an AdPanel; the panel asks it to repaint when an ad arrives or skip becomes
 * possible.
 */
public interface AdPanelListener {

    /**
     * Also called when the user skips a full-screen ad.
     */
    void refresh();
}
