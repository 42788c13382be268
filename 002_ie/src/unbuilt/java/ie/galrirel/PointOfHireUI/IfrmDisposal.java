/*
 * Hosts a disposal batch in an internal frame: it builds the layout, creates a new
 * ProcessDisposalBatch, binds the batch's model to the details table and shows the batch number
 * and source in read-only fields. A "NEW" command from the details table opens DlgDisposal, turns
 * the confirmed selection into a ProcessDisposal and adds it to the batch. The toolbar's Complete
 * action asks for confirmation, calls completeProcess on the batch and disposes the frame. The
 * constructor must run initComponents, then create the batch, then init, because init reads both
 * the generated components and the batch.
 */
package ie.galrirel.PointOfHireUI;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.HelperSwing;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.common.DCSInternalFrame;
import ie.torletec.hire.ProcessDisposal;
import ie.torletec.hire.ProcessDisposalBatch;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;

public class IfrmDisposal extends DCSInternalFrame
{
	/**
	 * The same string is passed to reuseFrame in newIFrame and returned by getStringKey, so frame
	 * lookup and the frame's own key stay in step.
	 */
	private static final String PAGENAME = "ie.galrirel.PointOfHireUI.IfrmDisposal";

	/**
	 * Kept as a field so the shared action listener can tell, by comparing against this object,
	 * that an event came from Complete.
	 */
	private Action completeAction;
	private Action[] actions;

	// The current batch
	private ProcessDisposalBatch thisProcessDisposalBatch;
		
    /**
     * Create an instance
     */
    public IfrmDisposal()
    {
    	initComponents();
    	thisProcessDisposalBatch = new ProcessDisposalBatch();
    	init();
    }
    
    public static IfrmDisposal newIFrame()
    {
    	// reuseFrame yields null when no frame is held under this key, and a new frame is then
    	// built; the cast requires that anything held under the key is an IfrmDisposal.
    	IfrmDisposal ifrm = (IfrmDisposal)reuseFrame(PAGENAME);
    	if (ifrm == null)
    		return new IfrmDisposal();
    	else
    		return ifrm;
    }

    private void init()
    {
    	completeAction = super.createStandardAction("Complete Process", "Complete the disposal process", null);
    	actions = new Action[] { completeAction };

    	// Edit and delete are hidden, so the table's remaining route for changing rows is the
    	// "NEW" command handled in panelDetailsActionPerformed.
    	panelDetails.setDeleteVisible(false);
    	panelDetails.setEditVisible(false);
    	
    	panelDetails.setModel(thisProcessDisposalBatch.getModel());
    	// Concatenating with an empty string turns the batch number into text whatever its type.
    	ftxtBatchNo.setText("" + thisProcessDisposalBatch.getBatchNumber());
    	ftxtSource.setText(thisProcessDisposalBatch.getBatchSource());
    	
    	
    	super.setActions(actions);
    
    	// One listener receives every frame action; only events matching completeAction are acted
    	// on, and any others fall through without effect.
    	super.addActionListener(new ActionListener()
    			{
						public void actionPerformed(ActionEvent e)
						{
							if (isEventFiredByAction(e, completeAction))
							{
								handleComplete();
							}
						}
    	
    			});
    	
    	pack();
    	
 		// Sets the minimum size to whatever size pack just produced.
 		super.setMinimumSize(this.getSize());
    }
    
    public String getStringKey()
    {
    	return PAGENAME;
    }
    
    public String getMenuName()
    {
    	return "Disposal";
    }
    
    
  // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents() {//GEN-BEGIN:initComponents
        // Content pane rows are toolbar (0), separator (1) and body (2); inside the body the table
        // spans the first row, with Source and Batch No labels and fields in columns 0 to 3 of the
        // next row.
        java.awt.GridBagConstraints gridBagConstraints;

        sepDevide = new javax.swing.JSeparator();
        toolbar = new javax.swing.JToolBar();
        reporting = new ie.galrirel.beans.PanelReportIcons();
        panelBody = new javax.swing.JPanel();
        panelDetails = new ie.galrirel.beans.PanelDetailsTable();
        javax.swing.JLabel lblSource = new javax.swing.JLabel();
        javax.swing.JLabel lblBatchNo = new javax.swing.JLabel();
        ftxtSource = new ie.galrirel.JData.FocusFormattedTextField();
        ftxtBatchNo = new ie.galrirel.JData.FocusFormattedTextField();

        getContentPane().setLayout(new java.awt.GridBagLayout());

        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("Disposal Batch");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        getContentPane().add(sepDevide, gridBagConstraints);

        toolbar.setFloatable(false);
        reporting.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(1, 1, 1, 1)));
        toolbar.add(reporting);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints.weightx = 1.0;
        getContentPane().add(toolbar, gridBagConstraints);

        panelBody.setLayout(new java.awt.GridBagLayout());

        try {
            // addActionListener declares TooManyListenersException; if it is thrown the trace is
            // printed and the frame still builds, but "NEW" commands would then not reach
            // handleNew.
            panelDetails.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    panelDetailsActionPerformed(evt);
                }
            });
        }
        catch (java.util.TooManyListenersException e1) {
            e1.printStackTrace();
        }
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        panelBody.add(panelDetails, gridBagConstraints);

        lblSource.setText("Source");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        panelBody.add(lblSource, gridBagConstraints);

        lblBatchNo.setText("Batch No");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(5, 10, 0, 0);
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        panelBody.add(lblBatchNo, gridBagConstraints);

        ftxtSource.setColumns(10);
        // Read-only display; the text is filled in by init from the batch.
        ftxtSource.setEditable(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        panelBody.add(ftxtSource, gridBagConstraints);

        ftxtBatchNo.setColumns(10);
        ftxtBatchNo.setEditable(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        panelBody.add(ftxtBatchNo, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        getContentPane().add(panelBody, gridBagConstraints);

        pack();
    }//GEN-END:initComponents

  

  private void panelDetailsActionPerformed(ActionEvent evt)
  {
      // Only the "NEW" command is handled; every other command from the table is ignored.
      if (evt.getActionCommand().equals("NEW"))
            handleNew();
  }

  private void handleComplete()
  {
  	// Cancel returns at once, leaving the batch open and the frame showing.
  	if (!Helper.msgBoxOKCancel(this, "Close this Batch and mark as complete?", "Confirm Finish"))
  		return;
  	
  	// The batch is completed before the frame is disposed.
  	thisProcessDisposalBatch.completeProcess();
  	dispose();
  }
  
  public void handleNew()
  {
  	// Get info
  	DlgDisposal.DisposalSelection selection = new DlgDisposal.DisposalSelection();
  	// The dialog writes its choices into the selection object passed here, which is read back
  	// after it closes.
  	DlgDisposal dlgDisposal = new DlgDisposal(selection);
  	dlgDisposal.setLocationRelativeTo(this);
  	dlgDisposal.show();
  	// A return status of 1 is the only value that adds a row; any other status discards the
  	// selection.
  	if (dlgDisposal.getReturnStatus() == 1)
  	{
  		ProcessDisposal disposal = new ProcessDisposal();
  		disposal.setQty(new Integer(selection.getQuantity()));
    	// Item type 0 copies description, asset register and code from the single item, the code
    	// going into reg; any other type takes the description from the multiple item's code and
    	// sets no reg.
    	if (selection.getItemType() == 0)
    	{
    		disposal.setPdesc(selection.getSingle().getPdesc());
    		disposal.setAssetReg(selection.getSingle().getAssetReg());
    		disposal.setReg(selection.getSingle().getCod());
    	}
    	else
    	{
    		disposal.setPdesc(selection.getMultiple().getCod());
    		disposal.setAssetReg(selection.getMultiple().getAssetReg());
    	}
    		disposal.setDisp_type(selection.getDisposalType().getCod());
    		// Customer and invoice reference start empty, depot is 0 and unit sell is Helper.ZERO;
    		// location and operator come from SystemInfo's current depot and operator codes.
    		disposal.setCust("");
    		disposal.setDate(selection.getDate());
    		disposal.setDepot(new Short((short)0));
    		disposal.setInvoice_ref("");
    		disposal.setLocation(new Short(SystemInfo.getDepot().getCod()));
    		disposal.setOperator(new Short(SystemInfo.getOperator().getCod()));
    		disposal.setUnit_sell(Helper.ZERO);
    		
    	// The disposal is added to the batch whose model is bound to the details table.
    	thisProcessDisposalBatch.addDisposal(disposal);
  	}
  	
  }

  // <editor-fold defaultstate="collapsed" desc=" Generated Variables ">//GEN-BEGIN:variables
  ie.galrirel.JData.FocusFormattedTextField ftxtBatchNo;
  ie.galrirel.JData.FocusFormattedTextField ftxtSource;
  javax.swing.JPanel panelBody;
  ie.galrirel.beans.PanelDetailsTable panelDetails;
  ie.galrirel.beans.PanelReportIcons reporting;
  javax.swing.JSeparator sepDevide;
  javax.swing.JToolBar toolbar;
  // End of variables declaration//GEN-END:variables

  /**
   Instantiate a frame and connect to database
   */
  public static void main(String[] args)
  {
  	// Configuration is loaded before the database connection is opened.
  	Configuration.create("config.ini");
    DBConnection.newConnection("podevelop");
    
    javax.swing.JFrame testFrame = new javax.swing.JFrame();
    javax.swing.JDesktopPane desktop = new javax.swing.JDesktopPane();
    
    testFrame.getContentPane().setLayout(new BorderLayout());
    testFrame.getContentPane().add(desktop, BorderLayout.CENTER);

    testFrame.setDefaultCloseOperation(testFrame.EXIT_ON_CLOSE);
    
    // The desktop and master frame are registered before the disposal frame is constructed, so
    // they are already set when it is built.
    HelperSwing.setDesktop(desktop);
    Helper.setMasterFrame(testFrame);

    IfrmDisposal obj = new IfrmDisposal();

    testFrame.show();
    // The host window is shown and then maximised before the internal frame is displayed on it.
    testFrame.setExtendedState(javax.swing.JFrame.MAXIMIZED_BOTH);
    
    obj.showMe(false);
  }

}
