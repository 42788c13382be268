/*
 * Lets the user pick one Android device from a combo box, optionally narrowed to the devices of a
 * depot chosen in a second combo that is shown only when depot filtering is switched on in the
 * system configuration. The constructor lays out the components and then loads every device once
 * into deviceList, preselects the current depot and fills the device combo. Each later depot
 * selection rebuilds the device combo from that cached list. Ok and Back both close the dialog;
 * getMobileDeviceID then returns -2 after Back, or otherwise the id the model derives from the
 * selected device.
 */
package ie.torletec.androidsignaturecapture.document.utility.factory.ui.dlgmobiledevice;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.OmniCombo;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.common.comparators.DepotCodComparator;
import ie.galrirel.common.DCSDialog;
import ie.galrirel.common.DescriptionComparator;
import ie.torletec.dao.AndroidDevice;

import java.awt.GridBagConstraints;
import java.awt.event.ItemEvent;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Dialog for choosing a mobile device, optionally filtered by depot.
 */

public class DlgMobileDevice extends DCSDialog{

	/**
	 * Turns the selected AndroidDevice into the id returned by getMobileDeviceID.
	 */
	MobileDeviceModel model = new MobileDeviceModel();
	/**
	 * Set only by the Back handler and checked first by getMobileDeviceID, so it overrides any
	 * device selection.
	 */
	private boolean backOptionChosen = false;
	/**
	 * Loaded once in init and reused as the source for every depot filter, so devices are not
	 * reloaded when the depot changes.
	 */
	List deviceList = null;
	/**
	 * Replaced with a fresh Vector on each filtered rebuild, so devices never accumulate across
	 * depot changes.
	 */
	List depotDeviceList = null;

    public DlgMobileDevice() {
        initComponents();
        // Must run after initComponents, because init uses the combos and labels that
        // initComponents creates.
        init();
    }
    
    private void initComponents() {
        jLabel1 = new JLabel();
        cboMobileDevice = new OmniCombo<>();
        pnlOkButton = new JPanel();
        btnOk = new JButton();
        btnBack = new JButton();
        lblDepot = new JLabel();
        cboDepot = new OmniCombo<>();
        GridBagConstraints gridBagConstraints;

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Choose Mobile Device ");
        setMinimumSize(new java.awt.Dimension(270, 112));
        setResizable(false);
        getContentPane().setLayout(new java.awt.GridBagLayout());

        jLabel1.setText("Mobile Device ");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        getContentPane().add(jLabel1, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(1, 1, 1, 1);
        getContentPane().add(cboMobileDevice, gridBagConstraints);

        btnOk.setText("Ok");
        btnOk.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnOkActionPerformed(evt);
            }
        });
        pnlOkButton.add(btnOk);

        btnBack.setText("Back");
        btnBack.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnBackActionPerformed(evt);
            }
        });
        pnlOkButton.add(btnBack);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        getContentPane().add(pnlOkButton, gridBagConstraints);

        lblDepot.setText("Depot");
        // No gridx or gridy is set, so both stay RELATIVE and the depot label's cell depends on
        // the order in which components are added.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        getContentPane().add(lblDepot, gridBagConstraints);

        cboDepot.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                cboDepotItemStateChanged(evt);
            }
        });
        // The handler it calls is empty; depot changes are handled by the item listener above.
        cboDepot.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cboDepotActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(1, 1, 1, 1);
        getContentPane().add(cboDepot, gridBagConstraints);

        pack();
    }

	/**
	 * Stand-alone harness that runs on the event thread, connects to a database, shows the dialog
	 * and prints the chosen id once setVisible returns.
	 */
	public static void main(String[] args) {

        java.awt.EventQueue.invokeLater(new Runnable() {
			public void run() {
				setupTest();
				DlgMobileDevice dialog = new DlgMobileDevice();
				dialog.addWindowListener(new java.awt.event.WindowAdapter() {
					public void windowClosing(java.awt.event.WindowEvent e) {
						// Closing the window in this harness ends the whole JVM.
						System.exit(0);
					}
				});
				dialog.setVisible(true);
				System.out.println("Chose MobileDevice id : " + dialog.getMobileDeviceID());
			}
		});
	}

    // Variables declaration - do not modify
    private javax.swing.JButton btnBack;
    private javax.swing.JButton btnOk;
    private OmniCombo cboDepot;
    private OmniCombo cboMobileDevice;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel lblDepot;
    private javax.swing.JPanel pnlOkButton;
    // End of variables declaration//GEN-END:variables


	private static void setupTest()	{

			Configuration.create("config.ini");
			DBConnection.newConnection("PostgresSampleClientVersion9LOCAL", "informix", "DATABASE");
	}
	
	/**
	 * Only closes the dialog; the combo keeps its selection, so getMobileDeviceID can still read
	 * it afterwards.
	 */
	private void btnOkActionPerformed(java.awt.event.ActionEvent evt) {
		this.dispose();
	}
	

	private void btnBackActionPerformed(java.awt.event.ActionEvent evt) {
		// The flag is set before dispose so that a caller reading the result after the dialog
		// closes sees -2.
		backOptionChosen = true;
		this.dispose();
	}
	
	private void cboDepotItemStateChanged(java.awt.event.ItemEvent evt) {
		// A selection change fires a DESELECTED and a SELECTED event; reacting to SELECTED alone
		// rebuilds the list once per change.
		if (evt.getStateChange() == ItemEvent.SELECTED) {buildLocationDeviceList();}
	}


	private void cboDepotActionPerformed(java.awt.event.ActionEvent evt) {
	}


	@SuppressWarnings("unchecked")
	private void init()	{
		setPreferredSize(248, 112);
		// Fetches every device at once; filtering by depot happens in memory in
		// buildLocationDeviceList.
		deviceList = AndroidDevice.getET().listAll();
		cboDepot.init(Depot.class, new String[]{"descr"}, new DepotCodComparator(), true);
		// Preselects the current depot from SystemInfo, so the first build filters on it.
		cboDepot.setSelectedItem(SystemInfo.getDepot());
		// When filtering is off, the depot controls are hidden but still initialised.
		lblDepot.setVisible(SystemConfiguration.isFilterMobileDevicesByDepot());
		cboDepot.setVisible(SystemConfiguration.isFilterMobileDevicesByDepot());

		buildLocationDeviceList();
	}
	
	private void buildLocationDeviceList(){

		// The flag is read again on every call rather than being cached at startup.
		if (SystemConfiguration.isFilterMobileDevicesByDepot()) {

			// 1 sort out the depot list so we dont have all of them when we really only need those pertaining to user selected depot.
			depotDeviceList = new Vector();
			Iterator iterator = deviceList.iterator();
			while (iterator.hasNext()) {
				AndroidDevice aDevice = (AndroidDevice) iterator.next();
				// Keeps devices whose depot equals the selected depot's code; with code 3 and
				// devices at depots 3, 5 and 3, two devices are kept.
				if (aDevice.getDepot() == ((Depot)cboDepot.getSelectedItem()).getCod()) {
					depotDeviceList.add(aDevice);
				}
			}


			// 2 filter the combo box to that depot
			cboMobileDevice.init(AndroidDevice.class, new String[]{"person_name"}, new DescriptionComparator(), true,
					depotDeviceList);
		}else {
			// Called without a device list argument, so deviceList is not passed to the combo on
			// this path.
			cboMobileDevice.init(AndroidDevice.class, new String[]{"person_name"}, new DescriptionComparator(), true);
		}
		// Labels the combo's empty entry as "No Device".
		cboMobileDevice.setNullText("No Device");
		

	}

	/** Returns the id of the selected mobile device, or -2 if Back was chosen. */
	public int getMobileDeviceID()	{
		// -2 marks Back, so callers can tell a cancelled choice apart from a real device id.
		if (backOptionChosen) {return -2;}
		else {return model.getMobileDeviceID((AndroidDevice) cboMobileDevice.getSelectedItem());}
	}

}
