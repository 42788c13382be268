/*
 * A window for building one batch of disposals. The constructor creates a ProcessDisposalBatch,
 * binds its model to the details table and shows the batch number and source in read-only fields.
 * The table's "NEW" command opens DlgDisposal, and a dialog result of 1 becomes a ProcessDisposal
 * added to the batch. The Complete action asks for confirmation, then completes the batch and
 * disposes the frame. newIFrame returns the frame that reuseFrame finds for PAGENAME, so that
 * frame keeps its open batch.
 */
package ie.galrirel.PointOfHireUI;

import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.beans.PanelDetailsTable;
import ie.galrirel.beans.PanelReportIcons;
import ie.galrirel.common.DCSInternalFrame;
import ie.torletec.hire.ProcessDisposal;
import ie.torletec.hire.ProcessDisposalBatch;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.TooManyListenersException;

import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.border.EmptyBorder;

public class IfrmDisposal extends DCSInternalFrame
{
	/**
	 * The same key is passed to reuseFrame and returned by getStringKey.
	 */
	private static final String PAGENAME = "ie.galrirel.PointOfHireUI.IfrmDisposal";
    
	private Action						completeAction;	
	private	Action[]					actions;		
	/**
	 * Created once per frame in the constructor; its model feeds the table and each accepted
	 * dialog selection is added to it.
	 */
	private ProcessDisposalBatch		thisProcessDisposalBatch;
	
	FocusFormattedTextField ftxtBatchNo;
	FocusFormattedTextField ftxtSource;
	JPanel panelBody;
	PanelDetailsTable panelDetails;
	PanelReportIcons reporting;
	JSeparator sepDevide;
	JToolBar toolbar;
		
	public				IfrmDisposal()
	{
		// Must run first, because init dereferences panelDetails, ftxtBatchNo and ftxtSource; if
		// init ran before it, it would throw a NullPointerException.
		initComponents();
	
		// The batch must exist before init reads its model, batch number and source.
		thisProcessDisposalBatch = new ProcessDisposalBatch();
		
		init();
	}
	
	public static IfrmDisposal newIFrame()
	{
		final IfrmDisposal ifrm = (IfrmDisposal)reuseFrame(PAGENAME);
		
		// A null result means no frame is registered under PAGENAME, so a new frame with a fresh
		// batch is built.
		if(ifrm == null)
		{
			return new IfrmDisposal();	
		}
		else
		{
			return ifrm;
		}
	}		
	
	private void		init()
	{
		completeAction = super.createStandardAction("Complete Process", "Complete the disposal process", null);
		
		actions = new Action[]{completeAction};
		
		// Rows reach the batch only through the table's "NEW" command, the one command
		// panelDetailsActionPerformed acts on.
		panelDetails.setDeleteVisible(false);
		panelDetails.setEditVisible(false);
		
	
		panelDetails.setModel(thisProcessDisposalBatch.getModel());
		// Concatenating with "" turns the batch number into text whatever its type; for example,
		// 42 becomes "42".
		ftxtBatchNo.setText("" + thisProcessDisposalBatch.getBatchNumber());
		ftxtSource.setText( thisProcessDisposalBatch.getBatchSource() );

	    super.setActions(actions);
		// A single listener serves every frame action, and isEventFiredByAction filters it so that
		// only completeAction reaches handleComplete.
		super.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					if(isEventFiredByAction(e, completeAction)) handleComplete();
				}
			});
					    
		pack();
		// pack has just sized the frame to its preferred layout, so this size becomes the minimum
		// and the user cannot shrink the window below it.
		super.setMinimumSize(getSize());
	}

	public String		getStringKey()
	{
		return PAGENAME;
	}
	
	public String		getMenuName()
	{
		return "Disposal";
	}
	
	private void initComponents()
	{
        sepDevide = new JSeparator();
        toolbar = new JToolBar();
        reporting = new PanelReportIcons();
        panelBody = new JPanel();
        panelDetails = new PanelDetailsTable();
        JLabel lblSource = new JLabel();
        JLabel lblBatchNo = new JLabel();
        ftxtSource = new FocusFormattedTextField();
        ftxtBatchNo = new FocusFormattedTextField();
      
        // The content pane holds the toolbar in row 0, a separator in row 1 and the body panel in
        // row 2, which takes all extra height.
        getContentPane().setLayout(new GridBagLayout());
       
        GridBagConstraints gridBagConstraints;  
        
        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("Disposal Batch");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        getContentPane().add(sepDevide, gridBagConstraints);
        toolbar.setFloatable(false);
                
        reporting.setBorder(new EmptyBorder(new Insets(1, 1, 1, 1)));
        toolbar.add(reporting);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.weightx = 1.0;
        getContentPane().add(toolbar, gridBagConstraints);
        
        panelBody.setLayout(new GridBagLayout());

       
        // addActionListener declares TooManyListenersException; if it is thrown, the stack trace
        // is printed and construction continues, but table events would then never reach
        // handleNew.
        try {
			panelDetails.addActionListener(
					new ActionListener() 
					{
						public void actionPerformed(ActionEvent evt) { panelDetailsActionPerformed(evt); }
					});
			
		} catch (TooManyListenersException e1) 
		{
			e1.printStackTrace();
		}

        // The table fills the top of the body and absorbs extra space; the row below places, in
        // columns 0 to 3, the Source label, the Source field, the Batch No label and the Batch No
        // field.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        panelBody.add(panelDetails, gridBagConstraints);

        lblSource.setText("Source");
       
       
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(5, 0, 0, 0);
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        panelBody.add(lblSource, gridBagConstraints);

        lblBatchNo.setText("Batch No");
                
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(5, 10, 0, 0);
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        panelBody.add(lblBatchNo, gridBagConstraints);

        ftxtSource.setColumns(10);
        // Both fields only display values that init copies from the batch.
        ftxtSource.setEditable(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        panelBody.add(ftxtSource, gridBagConstraints);

        ftxtBatchNo.setColumns(10);
        ftxtBatchNo.setEditable(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        panelBody.add(ftxtBatchNo, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        getContentPane().add(panelBody, gridBagConstraints);
        pack();
	
	}
		
	private void		panelDetailsActionPerformed(ActionEvent evt)
	{
		// Any other command from the table is ignored.
		if(evt.getActionCommand().equals("NEW") )
		{
			handleNew();	
		}
	}
	
	
	private void	handleComplete()
	{
		// Cancel returns early, so the batch stays open and the frame stays shown.
		if(!Helper.msgBoxOKCancel(this, "Close this Batch and mark as complete?", "Confirm Finish"))
		{
			return;
		}
		
		// The batch is completed before the frame is disposed.
		thisProcessDisposalBatch.completeProcess();
		dispose();
	}
	
	// Shows the disposal dialog and adds the chosen item to the batch
	public void 	handleNew()
	{
		DlgDisposal.DisposalSelection thisSelection;
		DlgDisposal 			thisDlg;

		thisSelection 	= new DlgDisposal.DisposalSelection();
		thisDlg 		= new DlgDisposal(thisSelection);
		thisDlg.setLocationRelativeTo(this);
		thisDlg.show();
		
		// Only a return status of 1 adds a disposal; any other status leaves the batch unchanged.
		if(thisDlg.getReturnStatus() == 1)
		{
			ProcessDisposal thisProcessDisposal = new ProcessDisposal();
			thisProcessDisposal.setQty( new Integer(thisSelection.getQuantity()) );
			
			// Item type 0 copies the single item's description, asset register and code into the
			// record; any other type uses the multiple item's code as the description and leaves
			// the reg unset.
			if(thisSelection.getItemType() == 0)
			{
				thisProcessDisposal.setPdesc(thisSelection.getSingle().getPdesc());
				thisProcessDisposal.setAssetReg(thisSelection.getSingle().getAssetReg());
				thisProcessDisposal.setReg(thisSelection.getSingle().getCod());
			}
			else
			{
				thisProcessDisposal.setPdesc(thisSelection.getMultiple().getCod());
				thisProcessDisposal.setAssetReg(thisSelection.getMultiple().getAssetReg());
			}

			thisProcessDisposal.setDisp_type(thisSelection.getDisposalType().getCod());
			// The customer and invoice reference are empty and the depot is 0; the location and
			// operator come from the current SystemInfo depot and operator codes.
			thisProcessDisposal.setCust("");
			thisProcessDisposal.setDate(thisSelection.getDate());
			thisProcessDisposal.setDepot(new Short((short)0));
			thisProcessDisposal.setInvoice_ref("");
			thisProcessDisposal.setLocation( new Short(SystemInfo.getDepot().getCod()));
			thisProcessDisposal.setOperator( new Short(SystemInfo.getOperator().getCod()));
			// The unit sell price starts at Helper.ZERO for every disposal this dialog adds.
			thisProcessDisposal.setUnit_sell(Helper.ZERO);

			thisProcessDisposalBatch.addDisposal(thisProcessDisposal);
		}
	}
}
