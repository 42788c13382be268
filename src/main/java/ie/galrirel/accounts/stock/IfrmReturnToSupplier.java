/*
 * Collects a batch of supplier returns for one depot and saves them together with header details.
 * The frame owns a ProcessReturnToSupplier, and the details table shows that process's model. NEW,
 * EDIT and DELETE commands from the table open DlgReturnToSupplier against the process's returns.
 * On OK the header fields are checked and copied into the process, then completeProcess runs and
 * the user is offered a report preview. Cancel closes the frame without completing the process.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.common.DCSComboBoxModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.Action;
import javax.swing.JOptionPane;

public class IfrmReturnToSupplier extends ie.galrirel.common.DCSInternalFrame
{

	/**
	 * One key serves both the reuseFrame lookup in newIFrame and getStringKey, so both must use
	 * this same value for an open frame to be found again.
	 */
	private static final String PAGENAME = "ie.galrirel.accounts.stock.IfrmReturnToSupplier";
	/**
	 * Holds the OK and Cancel actions shown by the frame; the listener in init tells them apart by
	 * identity.
	 */
	private Action[]	actions ;

	/**
	 * The selected shadows of these models are cast to Depot and Operator when the depot and
	 * operator are passed on.
	 */
	private DCSComboBoxModel	modelLocation;
	private DCSComboBoxModel	modelOperator;
	
	/**
	 * Creates new IfrmReturnToSupplier 
	 */
	private IfrmReturnToSupplier()
	{
		// The components must exist before init runs, and the process must exist before init reads
		// its details model; changing this order leaves init working on null fields.
		this.initComponents();
		thisProcess = new ProcessReturnToSupplier();
		init();
	}
	
	public static IfrmReturnToSupplier newIFrame()
	{
		// reuseFrame gives back the frame already open under PAGENAME, or null, in which case a
		// new frame is built.
		IfrmReturnToSupplier ifrm = (IfrmReturnToSupplier)reuseFrame(PAGENAME);
		if( ifrm == null )
			return new IfrmReturnToSupplier();
		else
			return ifrm;
	}

	/**
	 * Initialise the Combobox model, table model and resize panel
	 */
	private void init()
	{
		// The location and operator combo boxes get their models here; handleNew, handleEdit and
		// handleOK later read the selected Depot and Operator from these models.
		this.modelLocation = Depot.getCBM();
		this.cboLocation.setModel(modelLocation);
		this.modelOperator = Operator.getCBM();
		this.cboOperator.setModel(modelOperator);
		
		this.panelDetails.setModel(thisProcess.modelDetails());
		// Attaches the name and address display to the supplier search bean.
		this.beanSupplierNameAddress.setAttached(beanSupplierCode);
		
		// The date field starts at the current date, so the date check in getErrorMessages only
		// fails if the user clears it.
		this.beanDateReceived.setDate(new Date());
		
		actions = new Action[]{OK_ACTION, CANCEL_ACTION};
		super.setActions(actions, false);
		// Cancel closes at once. OK closes only when handleOK returns true, so a failed validation
		// leaves the frame open with its entries kept.
		super.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				if(isEventFiredByAction(e, CANCEL_ACTION))
					dispose();
				else if(isEventFiredByAction(e, OK_ACTION))
				{
					if(handleOK())
						dispose();
				}
			}
		});
		
		this.pack();
		// The packed size becomes the minimum size, so the user cannot shrink the frame below its
		// laid-out size.
		super.setMinimumSize(this.getSize());
	}
	
	public String getStringKey()
	{
		return PAGENAME;
	}
	
	@Override
	public String getMenuName()
	{
		return this.getTitle();
	}
	
	public void handleNew()
	{
		ProcessReturnToSupplier.Return myReturn = new ProcessReturnToSupplier.Return();
		// The dialog edits the new Return for the depot currently selected. The Return is added to
		// the process only when the dialog reports RET_OK.
		DlgReturnToSupplier dlg = new DlgReturnToSupplier(myReturn, (Depot)modelLocation.getSelectedShadow());
		dlg.showMe(false);
		if(dlg.getReturnStatus() == DlgReturnToSupplier.RET_OK)
			thisProcess.addReturn(myReturn);
		
		// The location can be changed only while no returns are listed, which keeps every return
		// in the batch tied to one depot. After the first return is added the size is 1 and the
		// combo is disabled; if the dialog is cancelled on an empty list, it stays enabled.
		cboLocation.setEnabled(thisProcess.getReturns().size() == 0);
	}
	
	public void handleEdit()
	{
		// The selected table row index is used directly as the index into the process's returns;
		// the table's model comes from the same process.
		ProcessReturnToSupplier.Return myReturn = thisProcess.getReturn(panelDetails.getTable().getSelectedRow());
		// The dialog gets the existing Return object, so edits apply to it in place.
		DlgReturnToSupplier dlg = new DlgReturnToSupplier(myReturn, (Depot)modelLocation.getSelectedShadow());
		dlg.showMe(false);
		// RET_OK tells the process the return changed so its table can refresh.
		if(dlg.getReturnStatus() == DlgReturnToSupplier.RET_OK)
			thisProcess.fireReturnUpdated(myReturn);
	}

	public void handleDelete()
	{
		ProcessReturnToSupplier.Return myReturn = thisProcess.getReturn(panelDetails.getTable().getSelectedRow());
		
		// Choosing Cancel returns before anything is removed.
		if(!Helper.msgBoxOKCancel(this, "Are you sure you want to delete this return", "Confrim Delete"))
			return;
		
		thisProcess.deleteReturn(myReturn);
		// Deleting the last return turns the location combo back on.
		cboLocation.setEnabled(thisProcess.getReturns().size() == 0);
	}
	
	/**
	 * Holds the returns and the header values for this frame; it is created once in the
	 * constructor.
	 */
	private ProcessReturnToSupplier	thisProcess;
	
	/**
	 * Carries out any validation on the associated data.
	 * @return a list of errors or else an empty string
	 */
	private String getErrorMessages()
	{
		// Each failed check adds a line that starts with a newline, and an empty result means the
		// entries are valid. With no supplier and no date the result is "\nSupplier not
		// selected\nDate not selected".
		StringBuffer result = new StringBuffer();
		
		if(beanSupplierCode.getSupplier() == null)
			result.append("\nSupplier not selected");
		if(beanDateReceived.getDate() == null)
			result.append("\nDate not selected");
		
		return result.toString();
	}
	
	/**
	 * On ok firstly check entries and then do all tasks.
	 */
	private boolean handleOK()
	{
		String s = getErrorMessages();
		// Any message means validation failed; returning false keeps the frame open.
		if(s.length() > 0)
		{
			Helper.msgBoxE(this, "The following errors were found\n" + s, "Could not save");
			return false;
		} 

		// The header values are copied into the process only now, just before completeProcess, so
		// whatever the fields hold when OK is pressed is what gets saved.
		thisProcess.setOperator((Operator)modelOperator.getSelectedShadow());
		thisProcess.setDate(beanDateReceived.getDate());
		thisProcess.setSupplier(beanSupplierCode.getSupplier());
		thisProcess.setDepot((Depot) modelLocation.getSelectedShadow());
		
		// The process is completed before the print question is asked, and the report is taken
		// from the process after that.
		thisProcess.completeProcess();
		
		// The result of the preview prompt does not matter; handleOK returns true either way and
		// the frame closes.
		handlePrintPreview();
		return true;
	}
	
	private void handlePrintPreview()
	{
		int answer = Helper.msgBoxYesNo(this, "Would you like to print Return to Supplier Report?",
				"Print Report"); 

		if (answer == JOptionPane.YES_OPTION)
		{
			// The report is built only when the user answers Yes.
			rptReturnToSupplier rpt = thisProcess.getReport();
			rpt.previewPDF();
		}
	}
	
	////////////////////////////////////////////////////////////////////////////
	////////////////// Auto Generated Code Below ///////////////////////////////
	////////////////////////////////////////////////////////////////////////////
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        // In panelBody, column 0 holds the supplier labels and column 1 holds the supplier search,
        // with the name/address block spanning rows 1 to 4. Columns 2 and 3 hold the location,
        // operator and date pairs, and row 5 holds the details panel across the full width.
        java.awt.GridBagConstraints gridBagConstraints;

        panelBody = new javax.swing.JPanel();
        beanSupplierCode = new ie.galrirel.beans.beanSupplierSearch();
        beanSupplierNameAddress = new ie.galrirel.beans.beanNameAddress();
        lblName = new javax.swing.JLabel();
        lblAddress = new javax.swing.JLabel();
        lblSupplier = new javax.swing.JLabel();
        lblDate = new javax.swing.JLabel();
        beanDateReceived = new ie.galrirel.beans.beanDatePicker();
        cboOperator = new javax.swing.JComboBox();
        lblOperator = new javax.swing.JLabel();
        lblLocation = new javax.swing.JLabel();
        cboLocation = new javax.swing.JComboBox();
        pnlDetails = new javax.swing.JPanel();
        panelDetails = new ie.galrirel.beans.PanelDetailsTable();

        getContentPane().setLayout(new java.awt.GridBagLayout());

        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("Returns to Supplier");
        panelBody.setLayout(new java.awt.GridBagLayout());

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
        panelBody.add(beanSupplierCode, gridBagConstraints);

        beanSupplierNameAddress.setFocusable(false);
        beanSupplierNameAddress.setMinimumSize(new java.awt.Dimension(200, 71));
        beanSupplierNameAddress.setPreferredSize(new java.awt.Dimension(200, 71));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridheight = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.4;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
        panelBody.add(beanSupplierNameAddress, gridBagConstraints);

        lblName.setFont(new java.awt.Font("Dialog", 0, 11));
        lblName.setText("Name");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
        panelBody.add(lblName, gridBagConstraints);

        lblAddress.setFont(new java.awt.Font("Dialog", 0, 11));
        lblAddress.setText("Address");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
        panelBody.add(lblAddress, gridBagConstraints);

        lblSupplier.setFont(new java.awt.Font("Dialog", 0, 11));
        lblSupplier.setText("Supplier");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        panelBody.add(lblSupplier, gridBagConstraints);

        lblDate.setFont(new java.awt.Font("Dialog", 0, 11));
        lblDate.setText("Date Received");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 10, 0, 0);
        panelBody.add(lblDate, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
        panelBody.add(beanDateReceived, gridBagConstraints);

        cboOperator.setFont(new java.awt.Font("Dialog", 0, 11));
        // The prototype value fixes the combo width whatever the model contains.
        cboOperator.setPrototypeDisplayValue(new String("mmmmmmmmmmmmmmmmmmmm"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
        panelBody.add(cboOperator, gridBagConstraints);

        lblOperator.setFont(new java.awt.Font("Dialog", 0, 11));
        lblOperator.setText("Received By");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 10, 0, 0);
        panelBody.add(lblOperator, gridBagConstraints);

        lblLocation.setFont(new java.awt.Font("Dialog", 0, 11));
        lblLocation.setText("Location");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 0);
        panelBody.add(lblLocation, gridBagConstraints);

        cboLocation.setFont(new java.awt.Font("Dialog", 0, 11));
        // Uses the same prototype width as the operator combo, so both columns line up.
        cboLocation.setPrototypeDisplayValue(new String("mmmmmmmmmmmmmmmmmmmm"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
        panelBody.add(cboLocation, gridBagConstraints);

        pnlDetails.setLayout(new java.awt.GridBagLayout());

        pnlDetails.setBorder(new javax.swing.border.TitledBorder("Details"));
        panelDetails.setPreferredSize(new java.awt.Dimension(200, 200));
        // addActionListener on the details panel can throw TooManyListenersException. If it does,
        // the stack trace is printed and the NEW, EDIT and DELETE commands are not routed to this
        // frame.
        try {
            panelDetails.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    panelDetailsActionPerformed(evt);
                }
            });
        } catch (java.util.TooManyListenersException e1) {
            e1.printStackTrace();
        }

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 3, 3, 3);
        pnlDetails.add(panelDetails, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        // REMAINDER makes the details panel span every column after column 0, so it takes the full
        // width of the body.
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 2;
        gridBagConstraints.ipady = 2;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
        panelBody.add(pnlDetails, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        getContentPane().add(panelBody, gridBagConstraints);

        pack();
    }//GEN-END:initComponents

	/**
	 * Any command other than NEW, EDIT or DELETE is ignored.
	 */
	private void panelDetailsActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_panelDetailsActionPerformed
	    if("NEW".equals(evt.getActionCommand()))
	    	handleNew();
	    else
	    if("EDIT".equals(evt.getActionCommand()))
	    	handleEdit();
	    else
	    if("DELETE".equals(evt.getActionCommand()))
	    	handleDelete();
	}//GEN-LAST:event_panelDetailsActionPerformed

	/**
	 * Standalone harness: it loads configuration, opens a database connection, then shows the
	 * frame inside a desktop pane in a maximized window. Both setup calls run before the frame is
	 * built, because init fills the combo models during construction.
	 */
	public static void main(String[] args)
	{
			ie.galrirel.JData.Configuration.create("config.ini");
			ie.galrirel.JData.DBConnection.newConnection("podevelop");
			
			javax.swing.JFrame test = new javax.swing.JFrame();
			javax.swing.JDesktopPane jdp = new javax.swing.JDesktopPane();
			test.getContentPane().setLayout(new java.awt.BorderLayout());
			test.getContentPane().add(jdp,java.awt.BorderLayout.CENTER);
			test.setDefaultCloseOperation(javax.swing.JFrame.EXIT_ON_CLOSE);
			
			// The desktop and master frame are registered before the frame is shown.
			ie.galrirel.JData.HelperSwing.setDesktop(jdp);
			ie.galrirel.JData.Helper.setMasterFrame(test);
			
			IfrmReturnToSupplier obj = new IfrmReturnToSupplier();
			
			test.show();
			test.setExtendedState(test.MAXIMIZED_BOTH);
			obj.showMe(false);
	}

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private ie.galrirel.beans.beanDatePicker beanDateReceived;
    private ie.galrirel.beans.beanSupplierSearch beanSupplierCode;
    private ie.galrirel.beans.beanNameAddress beanSupplierNameAddress;
    private javax.swing.JComboBox cboLocation;
    private javax.swing.JComboBox cboOperator;
    private javax.swing.JLabel lblAddress;
    private javax.swing.JLabel lblDate;
    private javax.swing.JLabel lblLocation;
    private javax.swing.JLabel lblName;
    private javax.swing.JLabel lblOperator;
    private javax.swing.JLabel lblSupplier;
    private javax.swing.JPanel panelBody;
    private ie.galrirel.beans.PanelDetailsTable panelDetails;
    private javax.swing.JPanel pnlDetails;
    // End of variables declaration//GEN-END:variables

}
