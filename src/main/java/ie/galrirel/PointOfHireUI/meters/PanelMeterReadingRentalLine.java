/*
 * Shows the meter name and meter reading for one rental line and lets the user take a new reading
 * through a dialog. initialize must be called before the button is used: it stores the line and
 * business process, registers the panel as an observer of a shared reading model, and, for a saved
 * line, finds the matching hire document detail to copy its stored meter and reading onto the
 * line. The dialog gets the same model, so each change the model reports calls update, which
 * refreshes the two read-only fields from the rental line.
 */
package ie.galrirel.PointOfHireUI.meters;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.torletec.dao.WsMeterDAO;
import ie.torletec.dao.WsMeterReadingsDAO;
import ie.torletec.hire.BusinessProcess;
import ie.torletec.hire.Hmdetail;
import ie.torletec.hire.Hmhead;
import ie.torletec.hire.ProcessReturn;
import ie.torletec.hire.RentalLine;
import ie.torletec.hire.WsNamedMeter;
import ie.torletec.hire.workshop.meters.MetersManager;
import ie.torletec.hire.workshop.meters.ui.DlgTakeMeterReading;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class PanelMeterReadingRentalLine extends JPanel implements Observer {

    private RentalLine rentalLine;
    private BusinessProcess thisBusinessProcess;
    private MetersManager metersManager;
    /**
     * One model per panel; it is handed to each dialog opened from this panel and notifies this
     * panel on changes.
     */
    private TakeDetailLineMeterReadingModel takeDetailLineMeterReadingModel = new TakeDetailLineMeterReadingModel();

    private JButton btnTakeMeterReading;
    private JLabel lblMeterName;
    private JLabel lblReading;
    private JTextField txtMeterName;
    private JTextField txtMeterReading;

    /**
     * Creates new form PanelMeterReadingRentalLine
     */
    public PanelMeterReadingRentalLine() {
        initComponents();
    }

    private void initComponents() {

        btnTakeMeterReading = new JButton();
        lblMeterName = new JLabel();
        txtMeterName = new JTextField();
        lblReading = new JLabel();
        txtMeterReading = new JTextField();

        btnTakeMeterReading.setText("Take Meter Reading");
        btnTakeMeterReading.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnTakeMeterReadingActionPerformed(evt);
            }
        });
        add(btnTakeMeterReading);

        lblMeterName.setText("Meter Name:");
        add(lblMeterName);

        txtMeterName.setEditable(false);
        txtMeterName.setMinimumSize(new java.awt.Dimension(100, 20));
        txtMeterName.setPreferredSize(new java.awt.Dimension(100, 20));
        add(txtMeterName);

        lblReading.setText("Reading");
        add(lblReading);

        txtMeterReading.setEditable(false);
        txtMeterReading.setMinimumSize(new java.awt.Dimension(80, 20));
        txtMeterReading.setPreferredSize(new java.awt.Dimension(80, 20));
        add(txtMeterReading);
    }

    private void btnTakeMeterReadingActionPerformed(java.awt.event.ActionEvent evt) {
        handleTakeMeterReading();
    }

    /**
     * Registers as observer before setting the rental line on the model, so a notification raised
     * by that call already reaches this panel.
     */
    public void initialize(RentalLine rentalLine, BusinessProcess businessProcess) {
        this.rentalLine = rentalLine;
        thisBusinessProcess = businessProcess;
        takeDetailLineMeterReadingModel.addObserver(this);
        takeDetailLineMeterReadingModel.setRentalLine(rentalLine);

        // An unsaved line has no document detail to read, so only a saved line's stored reading is
        // loaded.
        if (rentalLine.isPersistent()) {
            assignRentalLineMeterReading();
        }
        displayValues();
    }

    private void assignRentalLineMeterReading() {
        Hmdetail hmdetail = getHmdetail();

        if (hmdetail == null) {
            return;
        }

        WsMeterReadingsDAO dao = hmdetail.getMeterReading();

        // The meter and reading are copied onto the rental line only when the detail's reading
        // record is persistent.
        if (dao.isPersistent()) {
            assignWsMeterDAO(dao);
            rentalLine.setWsMeterReadingValue(dao.getReadingValue());
            takeDetailLineMeterReadingModel.setHmdetail(hmdetail);
        }
    }

    private Hmdetail getHmdetail() {
        Hmdetail hmdetail = null;
        Hmhead hmhead = thisBusinessProcess.getDeliveryDocket();

        if (hmhead == null) {
            return hmdetail;
        }

        // The docket's short document type is widened to an Integer so it can be replaced and
        // switched on.
        Integer docType = new Short(hmhead.getDocType()).intValue();

        if (thisBusinessProcess instanceof ProcessReturn) {
            // Returns always look up document type 2
            docType = 2;
        }

        switch (docType) {
            case 3:
                // Type 3 tries document type 1 first and then type 3; see getContractHmdetail.
                hmdetail = getContractHmdetail();
                break;
            default:
                try {
                    // A line that is not found leaves the result null, and the caller then loads
                    // no reading.
                    hmdetail = Hmdetail.findCurrentLine(rentalLine.getLocation(), docType, rentalLine.getDocumentNo(), rentalLine.getLineNumber());
                } catch (JDataNotFoundException ex) {
                }
                break;
        }

        return hmdetail;
    }

    private Hmdetail getContractHmdetail() {
        Hmdetail hmdetail = null;

        try {
            // Look for the line on document type 1 first
            hmdetail = Hmdetail.findCurrentLine(rentalLine.getLocation(), 1, rentalLine.getDocumentNo(), rentalLine.getLineNumber());
        } catch (JDataNotFoundException ex) {
            try {
                // Otherwise fall back to document type 3
                hmdetail = Hmdetail.findCurrentLine(rentalLine.getLocation(), 3, rentalLine.getDocumentNo(), rentalLine.getLineNumber());
            } catch (JDataNotFoundException ex1) {
            }
        }

        return hmdetail;
    }

    private void assignWsMeterDAO(WsMeterReadingsDAO dao) {
        // Looks up the meter by the reading's plant meter key and stores it on the rental line,
        // which displayValues reads.
        WsMeterDAO wsMeterDAO = WsMeterDAO.findbyPK(dao.getPlantMeter());
        rentalLine.setWsMeterDAO(wsMeterDAO);
    }

    private void displayValues() {
        // Until the line has a meter, the two fields are left as they are.
        if (rentalLine.getWsMeterDAO() != null) {
            WsNamedMeter wsNamedMeter = WsNamedMeter.findbyPK(rentalLine.getWsMeterDAO().getNamedMeter());
            txtMeterName.setText(wsNamedMeter.getMeterName());
            txtMeterReading.setText(rentalLine.getWsMeterReadingValue().toString());
        }
    }

    public void handleTakeMeterReading() {
        // A reading needs a plant description on the line; without one a message is shown and no
        // dialog opens.
        if (rentalLine.getPdesc() == null || rentalLine.getPdesc().isEmpty()) {
            Helper.msgBoxI(this, "Rental Item must be a Valid Single Item.", "No Rental Item Selected");
            return;
        }

        // A new MetersManager is built on each click for the line's plant description and
        // registration.
        this.metersManager = new MetersManager(rentalLine.getPdesc(), rentalLine.getReg());

        WsMeterDAO wsMeterDAO = rentalLine.getWsMeterDAO();
        if (wsMeterDAO == null) {
            // Create a meter without a named meter assigned
            wsMeterDAO = metersManager.createNewWsMeterDAOWithoutNamedMeterAssigned();
        }

        // Shares the panel's model with the dialog, so a reading taken there reaches this panel
        // through update.
        DlgTakeMeterReading dlgTakeMeterReading = new DlgTakeMeterReading(wsMeterDAO, takeDetailLineMeterReadingModel, metersManager, new ArrayList<>());
        dlgTakeMeterReading.showMe(false);
    }

    @Override
    public void update(Observable o, Object arg) {
        displayValues();
    }

}
