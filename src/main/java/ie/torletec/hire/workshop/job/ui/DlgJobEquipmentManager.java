/*
 * Lets the user pick which of an engineer's equipment items belong on a job, then writes the
 * chosen list back onto the job. The constructor builds the Swing components first; init then
 * loads the engineer's items and the job's current items, hands them to a PanelModelRowCopy as its
 * left and right lists and sets the starting OK state. After that, the panel's subset property
 * change events enable or disable OK. OK replaces the job's equipment list with the panel's
 * right-hand list and sets okClicked; Cancel or closing the window leaves the job unchanged.
 * Callers read okClicked once the dialog is hidden.
 */
package ie.torletec.hire.workshop.job.ui;

import ie.galrirel.beans.PanelModelRowCopy;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSDialog;
import ie.galrirel.common.map.LinkedMap;
import ie.torletec.hire.WorkerEquipment;
import ie.torletec.hire.employee.data.Worker;
import ie.torletec.hire.workshop.WsJobEquipment;
import ie.torletec.hire.workshop.data.WsJob;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * DlgJobEquipmentManager.java
 * 
 * Purpose: Choose which of the selected engineer's equipment is used on a job.
 * 
 *
 */
public class DlgJobEquipmentManager extends DCSDialog 
{

	private WsJob thisWsJob = null ;
	private int thisQtyRequired = 0 ;
	
	private boolean okClicked = false ;
	
	private boolean thisIsCreditNote = false ;
	
    Collection possibleItems = null ;
    Collection thisUsedItems = null;
    private DCSComboBoxModel thisLocationModel = null ;
	
	private boolean afterInit = false ;
	private Collection full, subset;
	private Integer mode ;
	private Worker currentSelectedEngineer;
	private javax.swing.JButton btnCancel;
	private javax.swing.JButton btnOK;
	private javax.swing.JPanel panelControls;
	private PanelModelRowCopy panelCopy;
	
	
	/**
	 * initComponents has to run first, because init passes models to panelCopy and sets the
	 * enabled state of btnOK, both of which it creates; setPreferredSize then applies after its
	 * pack.
	 */
	public DlgJobEquipmentManager(WsJob item, Worker currentSelectedEngineer) 
	{
		initComponents();
		setPreferredSize(560, 370);
		this.thisWsJob = item ;
		this.currentSelectedEngineer = currentSelectedEngineer;
		init() ;
	}
	

	
	private void init()
	{

		// Equipment is looked up by the engineer's getNsuk value, so the engineer passed in must
		// not be null.
		this.possibleItems = WorkerEquipment.getWorkerEquipmentByWorkerId(currentSelectedEngineer.getNsuk());
		
		// The job's own list is only read here and copied in buildRightModel, so panel edits do
		// not reach the job until OK.
		this.thisUsedItems = this.thisWsJob.getMyEquipmentList();
		
		panelCopy.setLeft(buildLeftModel());
		
		panelCopy.setRight(buildRightModel());
		
		panelCopy.setColumns(getColumns());
		
		// The panel is initialised only after its left list, right list and columns have all been
		// supplied.
		panelCopy.init();

		afterInit = true;
		
		// Pressing Enter triggers OK through the default button.
		super.getRootPane().setDefaultButton(btnOK) ;
		super.makeCancellable(btnCancel) ;

		// Sets the starting OK state from the two lists built above; later changes come through
		// panelCopyPropertyChange.
		handleOKEnabled();
		
	}
	

	/**
	 * Columns in the list
	 * @return column titles mapped to property names
	 */
	private LinkedMap getColumns() 
	{
		// Keys are the column titles and values the property names the panel reads from each row
		// object.
		LinkedMap map = new LinkedMap();
		map.put("Equipment Type", "description");
		map.put("Item No", "plantCode");
		return map;
	}


	/**
	 * buildLeftModel
	 * @return job equipment built from the engineer's equipment
	 */
	private Collection buildLeftModel() 
	{
		// Each engineer item becomes a new WsJobEquipment carrying only its Pdesc and Reg, so left
		// rows have the same type as the job's rows.
		full = new ArrayList<WorkerEquipment>();
		Iterator it = possibleItems.iterator();
    	while (it.hasNext())
        {
    		
    		WorkerEquipment aWorkerEquipment = (WorkerEquipment)it.next();
    		WsJobEquipment jobEquipment = new WsJobEquipment();
    		jobEquipment.setPdesc(aWorkerEquipment.getPdesc());
    		jobEquipment.setReg(aWorkerEquipment.getReg());
    		full.add(jobEquipment);
        }
		// Kept in the full field because handleOKEnabled checks its size.
		return full;
	}


	/**
	 * buildRightModel
	 * @return the equipment already on the job
	 */
	private Collection buildRightModel() 
	{
		// Copies the job's items into a new list, so the panel works on a copy; subset is kept for
		// handleOKEnabled.
		subset = new ArrayList<WsJobEquipment>();
		Iterator it = thisUsedItems.iterator();
		
		while(it.hasNext())
		{
			WsJobEquipment aPt = (WsJobEquipment)it.next();
			subset.add(aPt);
		}

		return subset;
	}


	/**
	 * True only after OK; stays false after Cancel or closing the window.
	 */
	public boolean okClicked() 
	{
		return this.okClicked;
	}

	
	private void handleOK() 
	{
	
		// The panel's subset list becomes the job's equipment list, so getSubsetList must return a
		// List of WsJobEquipment for this cast and setter.
		this.thisUsedItems = (Collection)panelCopy.getSubsetList();
		thisWsJob.setMyEquipmentList((List<WsJobEquipment>)thisUsedItems);
		this.okClicked = true ;
		// Hiding returns control to the caller, which then checks okClicked.
		setVisible(false) ;
		
	}

	private void handleCancel()
	{
		
		// Cancel only hides the dialog; the job's list and okClicked are left as they were.
		this.setVisible(false);
		
	}
	

    private void handleOKEnabled()
    {     
        // OK is allowed when the engineer has no equipment, so an empty choice can be confirmed,
        // or when the job already lists at least one item. Example: three engineer items and an
        // empty job leave OK disabled until the panel fires a subset change carrying true.
        if ((full.size() == 0) || (subset.size() > 0))
        {
            this.btnOK.setEnabled(true);
        }
        else
        {
            this.btnOK.setEnabled(false);
        }
    
    }

	private void initComponents()//GEN-BEGIN:initComponents
    {
        this.panelCopy = new PanelModelRowCopy();
        this.panelControls = new javax.swing.JPanel();
        this.btnOK = new javax.swing.JButton();
        this.btnCancel = new javax.swing.JButton();

        // Closing from the window frame disposes the dialog without calling handleCancel, so
        // okClicked stays false.
        this.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        this.setTitle("Confirm Bundle Sale");
        getContentPane().setLayout(new java.awt.GridBagLayout());

        // The listener is attached before init fills the panel, so subset events fired from init
        // onward reach panelCopyPropertyChange.
        this.panelCopy.addPropertyChangeListener(new java.beans.PropertyChangeListener()
            {
                public void propertyChange(java.beans.PropertyChangeEvent evt)
                {
                    panelCopyPropertyChange(evt);
                }
            });

        java.awt.GridBagConstraints gridBagConstraints1;
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        // The copy panel sits in row 1 across two columns and takes all extra space; the button
        // bar goes below it in row 2.
        getContentPane().add(panelCopy, gridBagConstraints1);

        panelControls.setLayout(new java.awt.GridBagLayout());

        btnOK.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/check2.png")));
        btnOK.setText("OK");
        // OK starts disabled; init then sets its real state through handleOKEnabled.
        btnOK.setEnabled(false);
        btnOK.setMaximumSize(new java.awt.Dimension(80, 24));
        btnOK.setMinimumSize(new java.awt.Dimension(80, 24));
        btnOK.setPreferredSize(new java.awt.Dimension(80, 24));
        btnOK.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(java.awt.event.ActionEvent evt)
                {
                    btnOKActionPerformed(evt);
                }
            });

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.insets = new java.awt.Insets(0, 4, 0, 0);
        panelControls.add(btnOK, gridBagConstraints1);

        btnCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
        btnCancel.setText("Cancel");
        btnCancel.setMaximumSize(new java.awt.Dimension(90, 20));
        btnCancel.setMinimumSize(new java.awt.Dimension(90, 20));
        btnCancel.setPreferredSize(new java.awt.Dimension(90, 20));
        btnCancel.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(java.awt.event.ActionEvent evt)
                {
                    btnCancelActionPerformed(evt);
                }
            });

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.insets = new java.awt.Insets(0, 0, 0, 4);
        panelControls.add(btnCancel, gridBagConstraints1);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(4, 0, 8, 0);
        getContentPane().add(panelControls, gridBagConstraints1);

        pack();
    }//GEN-END:initComponents

	private void panelCopyPropertyChange(java.beans.PropertyChangeEvent evt)//GEN-FIRST:event_panelCopyPropertyChange
    {//GEN-HEADEREND:event_panelCopyPropertyChange
        // Only the subset property is handled; its new value is read as a Boolean and used
        // directly as the OK enabled flag.
        if(evt.getPropertyName() == "subset")
        {
            btnOK.setEnabled((Boolean)evt.getNewValue());
        }
    }//GEN-LAST:event_panelCopyPropertyChange

    private void btnCancelActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnCancelActionPerformed
    {//GEN-HEADEREND:event_btnCancelActionPerformed
        handleCancel();
    }//GEN-LAST:event_btnCancelActionPerformed

    private void btnOKActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnOKActionPerformed
    {//GEN-HEADEREND:event_btnOKActionPerformed
        handleOK();
    }//GEN-LAST:event_btnOKActionPerformed
}
