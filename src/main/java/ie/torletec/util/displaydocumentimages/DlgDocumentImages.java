/*
 * Shows the images held by SigcapQueueDao records tied to a workshop job or an Hmhead, and lets
 * the user save, email or open the ones they tick. On construction the dialog builds a list of
 * DocumentComboBoxObject entries, each pairing a label with a SigcapQueueDao that may be null. It
 * puts them in the combo box and immediately loads the selected entry's images into
 * DisplayDocumentImagesPanel. The Load Images button is disabled while a load runs and re-enabled
 * by any property change the panel fires. The Selected Images popup gathers the checked ImagePanel
 * URLs as DocumentImageBean objects and hands them to DocumentImagesManager.
 */
package ie.torletec.util.displaydocumentimages;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSDialog;
import ie.torletec.dao.SigcapQueueDao;
import ie.torletec.dao.WsJobToSigcapQueueMapDAO;
import ie.torletec.hire.Chead;
import ie.torletec.hire.Hmhead;
import ie.torletec.hire.workshop.data.WsJob;
import ie.torletec.hire.workshop.data.WsJobChead;
import ie.torletec.hire.workshop.process.CertificateToWsJobTemplateMapManager;
import ie.torletec.hire.workshop.process.ProcessWsJob;
import ie.torletec.util.displaydocumentimages.beans.DocumentImageBean;
import ie.torletec.webproduct.mvc.imagechooser.ImagePanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.Action;

public class DlgDocumentImages extends DCSDialog implements PropertyChangeListener {

    public static final int RET_CANCEL = 0;
    public static final int RET_OK = 1;
    /**
     * Stays RET_CANCEL unless doClose sets it; closing the window with its close control does not
     * change it.
     */
    private int returnStatus = RET_CANCEL;

    private Action[] actions;

    private boolean openCertificate = true;
    private CertificateToWsJobTemplateMapManager certificateToWsJobTemplateMapManager = new CertificateToWsJobTemplateMapManager();
    private ProcessWsJob processWsJob;
    private WsJob wsJob;
    private Hmhead hmhead;
    /**
     * Combo entries in build order: for a workshop job, "Workshop" comes first, followed by any
     * associated movements; init replaces this list before it is filled.
     */
    private List<DocumentComboBoxObject> documentComboBoxObjects = new ArrayList<>();
    private DCSComboBoxModel documentComboBoxModel;
    /**
     * Only read on the workshop job path; QUOTATION_MODE keeps the list to the Workshop entry and
     * hides the document controls.
     */
    private int mode;

    public static int STANDARD_MODE = 1;
    public static int QUOTATION_MODE = 2;

    /**
     * initComponents must run first because init uses the components it creates, and the job must
     * be stored before init because init builds the combo list from wsJob or hmhead.
     */
    public DlgDocumentImages(WsJob job) {
        initComponents();
        wsJob = job;
        mode = STANDARD_MODE;
        init();
    }

    /**
     * wsJob stays null here, so the combo list is built from this Hmhead alone; mode is set but
     * not read on this path.
     */
    public DlgDocumentImages(Hmhead hmhead) {
        initComponents();
        this.hmhead = hmhead;
        mode = STANDARD_MODE;
        init();
    }

    public DlgDocumentImages(WsJob job, int mode) {
        initComponents();
        wsJob = job;
        this.mode = mode;
        init();
    }

    /**
     * Wires the dialog's buttons and listeners, then builds the combo list and starts the first
     * image load, and only then packs and fixes the size.
     */
    public void init() {
        documentComboBoxObjects = new ArrayList<>();
        actions = new Action[]{OK_ACTION};
        super.setActions(actions);
        super.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Cancel records RET_CANCEL; OK closes with RET_OK only when handleOK returns
                // true.
                if (DCSDialog.isEventFiredByAction(e, CANCEL_ACTION)) {
                    doClose(RET_CANCEL);
                } else if (DCSDialog.isEventFiredByAction(e, OK_ACTION)) {
                    if (handleOK()) {
                        doClose(RET_OK);
                    }
                }
            }
        });

        // make sure that when cancel button is hit
        // the RET_CANCEL value is returned
        super.makeCancellable(getButtonForAction(CANCEL_ACTION));

        // make sure that the Ok button is always registered
        // as the default button on this dlg
        getRootPane().setDefaultButton(getButtonForAction(OK_ACTION));

        addWindowListener(new java.awt.event.WindowAdapter() {

            @Override
            public void windowClosing(java.awt.event.WindowEvent evt) {
                // Hides and disposes without touching returnStatus, so a dialog closed this way
                // reports RET_CANCEL unless doClose ran first.
                setVisible(false);
                dispose();
            }
        });

        setPreferredSize(905, 504);
        // Registered before handleSettingComboBox so that the panel's property change after the
        // first load can re-enable Load Images.
        displayDocumentImagesPanel.addPropertyChangeListener(this);
        handleSettingComboBox();
        // pack sizes the dialog to the 905 by 504 preferred size set above; that packed size
        // becomes the minimum and resizing is then turned off.
        pack();
        setMinimumSize(getSize());
        setResizable(false);
        setTitle("Display Document Images");
    }

    /**
     * Creates the popup menu, combo box, image panel and two buttons, and lays them out with
     * GridBagLayout.
     */
    private void initComponents() {

        popDocumentImages = new javax.swing.JPopupMenu();
        mnuSaveImages = new javax.swing.JMenuItem();
        mnuEmailImages = new javax.swing.JMenuItem();
        mnuOpenImages = new javax.swing.JMenuItem();
        cboDocuments = new javax.swing.JComboBox<>();
        lblAdditionalDocuments = new javax.swing.JLabel();
        displayDocumentImagesPanel = new ie.torletec.util.displaydocumentimages.DisplayDocumentImagesPanel();
        btnLoadImages = new javax.swing.JButton();
        btnSelectedImages = new javax.swing.JButton();

        mnuSaveImages.setText("Save Images");
        mnuSaveImages.setToolTipText("");
        mnuSaveImages.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuSaveImagesActionPerformed(evt);
            }
        });
        popDocumentImages.add(mnuSaveImages);

        mnuEmailImages.setText("Email Images");
        mnuEmailImages.setToolTipText("");
        mnuEmailImages.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuEmailImagesActionPerformed(evt);
            }
        });
        popDocumentImages.add(mnuEmailImages);

        mnuOpenImages.setText("Open Images");
        mnuOpenImages.setActionCommand("");
        mnuOpenImages.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuOpenImagesActionPerformed(evt);
            }
        });
        popDocumentImages.add(mnuOpenImages);

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // Replaced by the title that init sets afterwards.
        setTitle("Choose Asset Register");
        addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                formActionPerformed(evt);
            }
        });

        java.awt.GridBagLayout layout = new java.awt.GridBagLayout();
        // Zero-width columns alternate with 5-pixel gap columns (35 entries, indices 0 to 34), so
        // components sit in even columns; the image panel spans 31 columns from column 2, ending
        // at column 32 where Selected Images is placed.
        layout.columnWidths = new int[] {0, 5, 0, 5, 0, 5, 0, 5, 0, 5, 0, 5, 0, 5, 0, 5, 0, 5, 0, 5, 0, 5, 0, 5, 0, 5, 0, 5, 0, 5, 0, 5, 0, 5, 0};
        // Same pattern for rows: content goes in rows 0 and 2, with a 4-pixel gap row between
        // them.
        layout.rowHeights = new int[] {0, 4, 0, 4, 0};
        getContentPane().setLayout(layout);

        // Placeholder entries; handleSettingComboBox swaps in a DCSComboBoxModel of
        // DocumentComboBoxObject values.
        cboDocuments.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Workshop", "Contract", "Return", "Changeover", "Delivery", "Adjustment" }));
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 13;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        getContentPane().add(cboDocuments, gridBagConstraints);

        lblAdditionalDocuments.setText("Associated Documents");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        getContentPane().add(lblAdditionalDocuments, gridBagConstraints);

        displayDocumentImagesPanel.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                displayDocumentImagesPanelMouseClicked(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 31;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        // Only the image panel carries weight, so it takes all extra space.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        getContentPane().add(displayDocumentImagesPanel, gridBagConstraints);

        btnLoadImages.setText("Load Images");
        btnLoadImages.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnLoadImagesActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 20;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 5;
        getContentPane().add(btnLoadImages, gridBagConstraints);

        btnSelectedImages.setText("Selected Images");
        btnSelectedImages.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSelectedImagesActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 32;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
        getContentPane().add(btnSelectedImages, gridBagConstraints);

        pack();
    }

    private void formActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void btnLoadImagesActionPerformed(java.awt.event.ActionEvent evt) {
        loadImages();
    }
    
    /**
     * Disables Load Images before loading so it cannot be pressed again mid-load, and
     * propertyChange turns it back on. If nothing is selected or the entry's SigcapQueueDao is
     * null, the user sees a message and the button is re-enabled at once.
     */
    private void loadImages() {
        btnLoadImages.setEnabled(false);
        // documentComboBoxModel is only set in handleSettingComboBox, so this must not run before
        // it; the cast holds because that model is built solely from DocumentComboBoxObject
        // values.
        DocumentComboBoxObject obj = (DocumentComboBoxObject) documentComboBoxModel.getSelectedItem();
        if (obj != null && obj.getDao() != null) {
            displayDocumentImagesPanel.loadSigcapQueueImages(obj.getDao());
        } else {
            Helper.msgBoxI(this, "This document has no images.", "No Images Found");
            btnLoadImages.setEnabled(true);
        }
    }

    private void displayDocumentImagesPanelMouseClicked(java.awt.event.MouseEvent evt) {
    }

    private void btnSelectedImagesActionPerformed(java.awt.event.ActionEvent evt) {
        // Shows the Save, Email and Open menu at the button's top-left corner.
        popDocumentImages.show(btnSelectedImages, 0, 0);
    }

    private void mnuSaveImagesActionPerformed(java.awt.event.ActionEvent evt) {
        // Collects the checked images the same way getSelectedDocumentImageBeans does;
        // DocumentImagesManager then asks the user for a target directory.
        List<ImagePanel> images = displayDocumentImagesPanel.getModel().getImages();
        List<DocumentImageBean> selectedDocumentImageBeans = new ArrayList<>();
        for (ImagePanel image : images) {
            if (image.isImageChecked()) {
                selectedDocumentImageBeans.add(new DocumentImageBean(image.getImageURL()));
                System.out.println("Image Selected : " + image.getImageURL());
            }
        }
        DocumentImagesManager manager = new DocumentImagesManager(selectedDocumentImageBeans);
        manager.saveDocumentImages();

    }

    /**
     * The customer comes from the job when one is set; for an Hmhead it is looked up by its
     * location and cust. A null customer leaves the mail form without one.
     */
    private void mnuEmailImagesActionPerformed(java.awt.event.ActionEvent evt) {
        DocumentImagesManager manager = new DocumentImagesManager(getSelectedDocumentImageBeans());
        Customer cust = null;
        if (wsJob != null) {
            cust = wsJob.getCustomer();
        }
        if (hmhead != null) {
            cust = Customer.findbyLocationCust(hmhead.getLocation(), hmhead.getCust());
        }
        manager.emailDocumentImages(cust);
    }

    private void mnuOpenImagesActionPerformed(java.awt.event.ActionEvent evt) {
        DocumentImagesManager manager = new DocumentImagesManager(getSelectedDocumentImageBeans());
        manager.openDocumentImages();
    }


        /**
         * Walks the panel's images in display order and wraps the URL of each checked one in a new
         * DocumentImageBean; the list is empty when none are checked.
         */
        public List<DocumentImageBean> getSelectedDocumentImageBeans() {
        List<ImagePanel> images = displayDocumentImagesPanel.getModel().getImages();
        List<DocumentImageBean> selectedDocumentImageBeans = new ArrayList<>();
        for (ImagePanel image : images) {
            if (image.isImageChecked()) {
                selectedDocumentImageBeans.add(new DocumentImageBean(image.getImageURL()));
                System.out.println("Image Selected : " + image.getImageURL());
            }
        }
        return selectedDocumentImageBeans;
    }

    private boolean handleOK() {
        return true;
    }

    /**
     * Hides without disposing, so the caller can still read getReturnStatus afterwards.
     */
    private void doClose(int retStatus) {
        returnStatus = retStatus;
        setVisible(false);
    }

    public int getReturnStatus() {
        return returnStatus;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        btnLoadImages.setEnabled(true);
    }

    /**
     * Builds the entry list from the job if there is one, otherwise from the Hmhead. It then wraps
     * a copy in a Vector for DCSComboBoxModel and loads the images of the model's selected item.
     */
    private void handleSettingComboBox() {
        if (wsJob != null) {
            handleSettingComboBoxFromWorkshopJob();
        } else {
            handleSettingComboBoxFromHmhead();
        }

        Vector<DocumentComboBoxObject> vector = new Vector<>(documentComboBoxObjects);
        documentComboBoxModel = new DCSComboBoxModel(vector, new HashMap());
        cboDocuments.setModel(documentComboBoxModel);

        loadImages();
    }

    /**
     * Always adds a "Workshop" entry first, even when no queue record is found; its SigcapQueueDao
     * is then null, and loading it shows the no-images message. In STANDARD_MODE the contract
     * linked through WsJobChead adds one entry per Hmhead whose doc type has a label, so doc types
     * 2, 3 and 9 give "Workshop", "Return", "Delivery".
     */
    private void handleSettingComboBoxFromWorkshopJob() {
        WsJobToSigcapQueueMapDAO dao = null;
        SigcapQueueDao sigcapQueueDao = null;
        try {
            // A missing map row or queue row is swallowed, leaving sigcapQueueDao null; when the
            // first lookup fails, the second is skipped.
            dao = WsJobToSigcapQueueMapDAO.findByWsJobId(wsJob.getNsuk());
            sigcapQueueDao = SigcapQueueDao.findbyPK(dao.getSigcapQueueId());

        } catch (JDataNotFoundException e) {

        }
        documentComboBoxObjects.add(new DocumentComboBoxObject("Workshop", sigcapQueueDao));
        if (mode == STANDARD_MODE) {
            try {
                WsJobChead wsJobChead = WsJobChead.findByJob(wsJob);
                if (wsJobChead != null) {
                    Chead chead = Chead.findbyLocationContract(wsJobChead.getLocation(), wsJobChead.getContract());
                    addAssociatedDocumentsForChead(chead);
                }
            } catch (JDataNotFoundException e) {

            }
        }

        // Hides the label, combo box and Selected Images button, leaving Load Images and the panel
        // for the single Workshop entry.
        if (mode == QUOTATION_MODE) {
            lblAdditionalDocuments.setVisible(false);
            cboDocuments.setVisible(false);
            btnSelectedImages.setVisible(false);
        }
    }

    private void handleSettingComboBoxFromHmhead() {
        List<Hmhead> hmheads = new ArrayList<>();
        hmheads.add(hmhead);
        buildComboBoxFromHmheads(hmheads);
    }

    /**
     * Each Hmhead yields at most one entry. Unmapped doc types are dropped even if images exist,
     * and several movements of one type give repeated labels told apart only by their
     * SigcapQueueDao.
     */
    private void buildComboBoxFromHmheads(List<Hmhead> hmheads) {
        for (Hmhead eachHmhead : hmheads) {
            SigcapQueueDao sigcapQueueDao = null;
            try {
                // A record that is not found leaves this entry with a null SigcapQueueDao.
                sigcapQueueDao = SigcapQueueDao.findbyHireMovement(eachHmhead.getHmheadId());
            } catch (JDataNotFoundException e) {

            }
            String description = getComboBoxObjectDescription(eachHmhead.getDocType());
            if (!description.isEmpty()) {
                documentComboBoxObjects.add(new DocumentComboBoxObject(description, sigcapQueueDao));
            }
        }
    }

    private void addAssociatedDocumentsForChead(Chead chead) {
        List<Hmhead> additionalHmheads = new ArrayList<>();
        additionalHmheads = Hmhead.findHmheadsByContract(chead);
        buildComboBoxFromHmheads(additionalHmheads);

    }
    /**
     * Pairs a combo label with the queue record whose images it loads; toString supplies the text
     * the combo box shows.
     */
    private class DocumentComboBoxObject {

        private String description;
        private SigcapQueueDao dao;

        DocumentComboBoxObject(String description, SigcapQueueDao dao) {
            this.description = description;
            this.dao = dao;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public SigcapQueueDao getDao() {
            return dao;
        }

        public void setDao(SigcapQueueDao dao) {
            this.dao = dao;
        }

        @Override
        public String toString() {
            return description;
        }

    }

    /**
     * Maps an Hmhead doc type to its combo label; any code not listed, such as 0 or 6, returns an
     * empty string, which buildComboBoxFromHmheads treats as a signal to skip the entry.
     */
    private String getComboBoxObjectDescription(int docType) {
        switch (docType) {
            case 1: {
                return "Contact";
            }
            case 2: {
                return "Return";
            }
            case 3: {
                return "Delivery";
            }
            case 4: {
                return "Changeover";
            }
            case 5: {
                return "Adjustment";
            }
            case 27: {
                return "Collection";
            }
            case 128: {
                return "Breakdown Collection";
            }
            default: {
                return "";
            }
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnLoadImages;
    private javax.swing.JButton btnSelectedImages;
    private javax.swing.JComboBox cboDocuments;
    private ie.torletec.util.displaydocumentimages.DisplayDocumentImagesPanel displayDocumentImagesPanel;
    private javax.swing.JLabel lblAdditionalDocuments;
    private javax.swing.JMenuItem mnuEmailImages;
    private javax.swing.JMenuItem mnuOpenImages;
    private javax.swing.JMenuItem mnuSaveImages;
    private javax.swing.JPopupMenu popDocumentImages;
    // End of variables declaration//GEN-END:variables


}
