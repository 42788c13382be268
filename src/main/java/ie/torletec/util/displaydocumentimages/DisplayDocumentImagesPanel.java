package ie.torletec.util.displaydocumentimages;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.torletec.dao.SigcapQueueDao;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * Shows the model's image grid inside a scroll pane and rebuilds the viewport whenever the model
 * notifies its observers.
 */
public class DisplayDocumentImagesPanel extends JPanel implements Observer {

    private DisplayDocumentImagesModel model = new DisplayDocumentImagesModel();
    private PropertyChangeSupport support = new PropertyChangeSupport(this);
    private JScrollPane scrollPane;

    public DisplayDocumentImagesPanel() {
        initComponents();
        init();
    }
    
    /**
     * Listeners added here go to this panel's own support, so they receive the event fired after
     * each viewport update.
     */
    @Override
    public void addPropertyChangeListener(PropertyChangeListener li) {
        support.addPropertyChangeListener(li);
    }

    private void initComponents() {
        scrollPane = new JScrollPane();
        setLayout(new BorderLayout());
        // Minimum and preferred size are fixed at 681x200, so pack() sizes the frame to that.
        scrollPane.setMinimumSize(new Dimension(681, 200));
        scrollPane.setPreferredSize(new Dimension(681, 200));
        add(scrollPane, BorderLayout.CENTER);
    }

    private void init() {
        // Registered after initComponents, so scrollPane exists by the time update runs.
        getModel().addObserver(this);
    }

    /**
     * Generates a list of images. (ImagePanel) an instance of the ImagePanel class is a panel that contains a checkbox and an image
     *
     * @param sigcapQueue parent transaction object I.E. SigcapQueue.
     */
    public void loadSigcapQueueImages(SigcapQueueDao sigcapQueue) {
        //This sets the message to display on the JFrame while the images are being uploaded from the server.
        displayLoadingMessageInFrame();
        
        //This loads the images from the server later on the event dispatch thread
        SwingUtilities.invokeLater(new Runnable(){
            @Override
            public void run(){
                // Queued behind the current event, so the loading panel is installed first; the
                // server call and the resulting update both run on the event dispatch thread.
                getModel().loadSigcapQueueImages(sigcapQueue);
            }
        });
    }

    @Override
    public void update(Observable o, Object arg) {
        // Called synchronously from notifyObservers, on the same thread that loaded the model.
        updateViewportPanel();
    }

    /**
     * The empty name with null old and new values still fires, because PropertyChangeSupport skips
     * only events whose values are non-null and equal.
     */
    public void updateViewportPanel() {
        //the following two lines reset the viewport before showing the new panel
        scrollPane.setViewportView(new JPanel());
        scrollPane.setViewportView(getModel().getParentPanel());
        //this notifies the property change listeners that the panel was updated
        support.firePropertyChange("", null, null);
    }

    /**
     * Manual test entry point; it needs config.ini and a reachable database holding sigcap queue
     * record 15460.
     */
    public static void main(String[] args) {

        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                setupTest();
                DisplayDocumentImagesPanel imagesPanel = new DisplayDocumentImagesPanel();
                imagesPanel.loadSigcapQueueImages(getTestSigcapQueue());
                JFrame jFrame = new JFrame("Display images from panel");
                jFrame.add(imagesPanel);
                jFrame.pack();
                jFrame.setVisible(true);
                jFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            }
        });
    }

    //    Sets up the configuration and database connection for testing.
    private static void setupTest(){
        ie.galrirel.JData.Configuration.create("config.ini");
        DBConnection.newConnection("9.4PostgresLESSERIALS", "postgres", "<password>");
    }

//    Loads a sigcap queue record for testing.
    private static SigcapQueueDao getTestSigcapQueue(){
        return SigcapQueueDao.findbyPK(15460);
    }

    //This is the content of the JPanel that is displayed in the JFrame while the images are being uploaded from the server.
    private void displayLoadingMessageInFrame(){
        javax.swing.JPanel jPanel = new javax.swing.JPanel();
        javax.swing.JLabel jLabel = new javax.swing.JLabel();

        jPanel.setBackground(new java.awt.Color(255, 255, 255));
        jPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());
        // Same 681x200 as the scroll pane's preferred size, so the message fills the visible area
        // at the initial size.
        jPanel.setPreferredSize(new Dimension(681, 200));

        jLabel.setFont(new java.awt.Font("Tahoma", 0, 36)); // NOI18N
        jLabel.setForeground(new java.awt.Color(51, 51, 255));
        jLabel.setText("Loading ...");
        // Width and height of -1 let the label keep its preferred size at the absolute position
        // 300,70.
        jPanel.add(jLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(300, 70, -1, -1));
        scrollPane.setViewportView(jPanel);
    }

    public DisplayDocumentImagesModel getModel() {
        return model;
    }    
}
