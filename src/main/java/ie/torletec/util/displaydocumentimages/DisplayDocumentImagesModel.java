/*
 * Loads the images for a sigcap queue record and turns them into one panel for display. It fetches
 * the image panels through CreateListOfImagesFromSigcapQueueFactory and lays them out with
 * AssembleImagesPanelFactory. It then notifies its Observers, which read the result through
 * getParentPanel. All of this runs synchronously on the calling thread.
 */
package ie.torletec.util.displaydocumentimages;

import ie.torletec.dao.SigcapQueueDao;
import ie.torletec.util.displaydocumentimages.factory.AssembleImagesPanelFactory;
import ie.torletec.webproduct.mvc.imagechooser.ImagePanel;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import javax.swing.JPanel;

public class DisplayDocumentImagesModel extends Observable {

    private SigcapQueueDao sigcapQueueDao;
    /**
     * Starts empty, so getImages returns a list rather than null before the first load.
     */
    private List<ImagePanel> images = new ArrayList<ImagePanel>();
    /**
     * Stays null until the first load.
     */
    private JPanel parentPanel;

    /**
     * Generate a list of images (ImagePanels)
     *
     * @param sigcapQueue
     */
    void loadSigcapQueueImages(SigcapQueueDao sigcapQueue) {
        this.sigcapQueueDao = sigcapQueue;
        setupImages();
        // The grid is built from the list that setupImages just stored, and observers are told
        // only once parentPanel is ready.
        generateImagePanel();
        fireChangeEvent();
    }

    private void setupImages() {
        images = CreateListOfImagesFromSigcapQueueFactory.createListOfImagesFromSigcapQueue(sigcapQueueDao);
    }

    /**
     * Creates the Panel that feeds into a JScrollPane for display
     */
    private void generateImagePanel() {
        AssembleImagesPanelFactory factory = new AssembleImagesPanelFactory(getImages());
        parentPanel = factory.createGridOfImagesPanel();
    }

    public JPanel getParentPanel() {
        return parentPanel;
    }

    /**
     * Notify Observers to update.
     */
    private void fireChangeEvent() {
        // Observable notifies observers only while the changed flag is set, and notifyObservers
        // clears it again.
        this.setChanged();
        this.notifyObservers();
    }

    public List<ImagePanel> getImages() {
        return images;
    }
}
