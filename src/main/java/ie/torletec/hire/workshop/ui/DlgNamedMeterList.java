/*
 * Lets a user choose which WsNamedMeter entries belong to a ServiceProcedure, using a
 * PanelModelRowCopy whose right side holds the chosen meters and whose left side holds the rest.
 * The starting choice comes from the procedure's selected task when
 * SystemConfiguration.useEnhancedWorkshopTasks() is true, otherwise from the procedure itself. OK
 * writes the right side back to the place picked by that same test, and Cancel writes nothing.
 * init must build both sides before refreshLeftModel can filter the left side, which the afterInit
 * flag enforces.
 */
package ie.torletec.hire.workshop.ui;

import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.beans.PanelModelRowCopy;
import ie.galrirel.common.DCSDialog;
import ie.galrirel.common.map.LinkedMap;
import ie.torletec.hire.WsNamedMeter;
import ie.torletec.hire.workshop.ServiceProcedure;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class DlgNamedMeterList extends DCSDialog 
{		
	private boolean okClicked = false;
	
	/**
	 * Every named meter, loaded in init from WsNamedMeter.listAllNamedMeters().
	 */
	List thisFreeItems = null;
	
	/**
	 * Meters already in use; starts as an empty list, which is kept when enhanced tasks are on but
	 * no task is selected.
	 */
	Collection thisUsedItems = new ArrayList();
	
	
	/**
	 * Set only after panel setup in init; until then refreshLeftModel returns at once, as subset
	 * and the panel would not yet be ready.
	 */
	private boolean afterInit = false;
	
	//the whole list from which we choose..
	private Collection full;
	
	//the subset, the return value
	private Collection subset;
	
	private ServiceProcedure thisProcess = null;

	
    public DlgNamedMeterList( ServiceProcedure aProcess)
    {
    	super();
        initComponents();
		this.setPreferredSize(560, 370);
		
		this.thisProcess = aProcess;
		if(SystemConfiguration.useEnhancedWorkshopTasks() )
		{
			if(aProcess.getSelectedWsTask() != null)
			{
				this.thisUsedItems = aProcess.getSelectedWsTask().getWsNamedMeters();
			}
		}
		else
		{
			// Unlike the enhanced branch, this can store null; buildRightModel replaces null with
			// an empty list.
			this.thisUsedItems = aProcess.getMyNamedMeters();
		}
		this.init();
    }

    private void init()
    {
		this.thisFreeItems = WsNamedMeter.listAllNamedMeters();
    	panelCopy.setLeft(buildLeftModel());
    	panelCopy.setRight(buildRightModel());
    	panelCopy.setColumns(getColumns());
    	panelCopy.init();
    	// The left side was first given every meter and is narrowed here to those not on the
    	// right, matched by equality through contains; for example meters A, B and C with B in use
    	// leave A and C on the left.
    	afterInit = true;
		refreshLeftModel();
		super.getRootPane().setDefaultButton(btnOK);
		// OK becomes the Enter-key button; created disabled in initComponents, it is enabled just
		// below.
		super.makeCancellable(btnCancel);
		this.handleOKEnabled();
    }
    
    public Collection getSelectedMeters()
    {
    	return this.subset;
    }
    
    private LinkedMap getColumns()
    {
    	LinkedMap map = new LinkedMap();
    	// One column, headed Meter, keyed to the meterName property.
    	map.put("Meter", "meterName");    	
    	return map;
	}


    private Collection buildLeftModel()
    {
		// Copies the list so the panel gets its own collection rather than thisFreeItems itself.
		full = new ArrayList();
		Iterator it = thisFreeItems.iterator();
		
		while(it.hasNext())
		{
			WsNamedMeter aNamedMeter = (WsNamedMeter) it.next();
			full.add(aNamedMeter);
		}
    	return full;
    }
    
    private Collection buildRightModel()
    {
    	// Built as a fresh list holding the used meters, so moves in the panel before OK leave the
    	// procedure's or task's own collection untouched.
    	subset = new ArrayList();

    	if(this.thisUsedItems == null)
    	{
    		thisUsedItems = new ArrayList();
    	}
    	
    	if(thisUsedItems != null)
		{
			Iterator it = thisUsedItems.iterator();
			while(it.hasNext())
			{
				WsNamedMeter aNamedMeter = (WsNamedMeter) it.next();
				subset.add(aNamedMeter);
			}
    	}
    	return subset;
    }
    
    private void refreshLeftModel()
    {
		if(!afterInit)
		{
			return;
		}
    	Collection full = new ArrayList();
		Iterator it = thisFreeItems.iterator();
		
		while(it.hasNext())
		{
			WsNamedMeter aNamedMeter = (WsNamedMeter) it.next();
			if(!subset.contains( aNamedMeter))
			{
				full.add(aNamedMeter);
			}
			
		}
		panelCopy.setLeft(full);
    }

	
	public boolean okClicked()
	{
		return okClicked;
	}
	
	private void handleOK()
	{
		List newUsedList = new Vector();
		// The panel's current right side becomes the result and is copied into a Vector before it
		// is stored.
		subset = this.panelCopy.getRight();
		Iterator iter = subset.iterator();
		
		while(iter.hasNext())
		{
			WsNamedMeter aNamedMeter = (WsNamedMeter) iter.next();
			newUsedList.add(aNamedMeter);
		}
						
		// The configuration is tested again here, so the list goes back to where the constructor
		// read it from as long as the setting has not changed meanwhile.
		if(SystemConfiguration.useEnhancedWorkshopTasks() )
		{
			thisProcess.getSelectedWsTask().setWsNamedMeters(newUsedList);
		}
		else
		{
			thisProcess.setMyNamedMeters(newUsedList);
		}

		okClicked = true;
		setVisible(false);
	}

	private void handleCancel()
	{
		setVisible(false);
	}
	
	private void handleOKEnabled()
	{
		// No selection rule applies; OK is allowed even with nothing chosen, which stores an empty
		// list.
		this.btnOK.setEnabled(true);
	}
	
	
	
	//GEN-BEGIN:initComponents
	// <editor-fold defaultstate="collapsed" desc=" Generated Code ">
    private PanelModelRowCopy panelCopy;
    private javax.swing.JButton btnOK;
    private javax.swing.JButton btnCancel;
    private javax.swing.JPanel panelControls;
    
    
    
    private void initComponents() 
    {
        panelCopy = new PanelModelRowCopy();
        panelControls = new javax.swing.JPanel();
        btnOK = new javax.swing.JButton();
        btnCancel = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Choose Tasks");
        getContentPane().setLayout(new java.awt.GridBagLayout());

        panelCopy.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                panelCopyPropertyChange(evt);
            }
        });

        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        getContentPane().add(panelCopy, gridBagConstraints1);

        panelControls.setLayout(new java.awt.GridBagLayout());

        btnOK.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/check2.png")));
        btnOK.setText("OK");
        btnOK.setEnabled(false);
        btnOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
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
        btnCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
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
    }
	// </editor-fold>
	//GEN-END:initComponents

	
	
	
    private void panelCopyPropertyChange(PropertyChangeEvent evt)
	{
	}
	
    private void btnCancelActionPerformed(ActionEvent evt)
	{
		handleCancel();
	}

    private void btnOKActionPerformed(ActionEvent evt)
	{
		handleOK();
	}
}
