/*
 * A modal dialog that edits one NamedMeter record, loaded by its nsuk key: its name, its meter
 * type chosen from a combo box, and whether it may be reset. Choosing a type loads that MeterType
 * and then its MeterUnits, so the read-only units field shows the unit's description. OK checks
 * that the name is not blank, copies the fields into the NamedMeter and updates it inside a
 * ConnectDB transaction; the dialog closes with RET_OK only after the commit. Cancel, Enter on
 * Cancel or closing the window returns RET_CANCEL. Callers read the result with getReturnStatus
 * once the modal dialog has returned.
 */
package ie.galrirel.WorkShopUI;

import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.workshop.MeterType;
import ie.galrirel.workshop.MeterUnits;
import ie.galrirel.workshop.NamedMeter;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * A NamedMeterEditor. The NamedMeter record for the passed key is loaded and updated.
 * It is assumed by this class that the NamedMeter record has already been inserted and so exists.
 * A record without a meter type is shown with default values.
 */
public class NamedMeterEditor extends JDialog
{
	
	private boolean mb_Update;
	private int mi_Serial;
	
	/**
	 * The record being edited; it stays null if loading it in the constructor fails.
	 */
	private NamedMeter thisNamedMeter;
	/**
	 * Units record of the currently selected type, reloaded by setupMeterUnitsDetails.
	 */
	private MeterUnits thisMeterUnits;
	/**
	 * MeterType of the current selection; it is set to null when its load fails, which
	 * setupMeterUnitsDetails treats as having no units.
	 */
	private MeterType thisMeterType;
	/**
	 * Combo model whose shadow values are meter-type nsuk keys, read back as Integer by the combo
	 * handler and handleOK.
	 */
	private DCSComboBoxModel thisMeterTypeCBM;
		

    /** A return status code - returned if Cancel button has been pressed */	
    public static final int RET_CANCEL = 0;
    /** A return status code - returned if OK button has been pressed */
    public static final int RET_OK = 1;
        
	/**
	 * Starts as RET_CANCEL, so any close that does not pass through a successful OK reports
	 * cancel.
	 */
	private int returnStatus = RET_CANCEL;



    /** Creates new form */
    public NamedMeterEditor (Frame parent, boolean modal, int pk)
    {
    	super(parent, modal);
    	
        initComponents();
        
        // A fixed size replaces the packed size, and initComponents makes the dialog
        // non-resizable.
        setSize(440, 220);
                
		//set comboModels
		thisMeterTypeCBM=MeterType.getMeterTypesCBM();
		// The combo model is installed before the record is loaded, so setupMeterTypeDetails can
		// select the stored type within it.
		cboMeterType.setModel(thisMeterTypeCBM);
		

		Integer nsuk = new Integer(pk);
		
		//load object					
		HashMap hkey = new HashMap();
		hkey.put("nsuk", nsuk);
		
		try
		{
			thisNamedMeter = new NamedMeter(hkey);				
		}
			catch (DCException e)
			{
				//if exception while loading dso, display a dialog
				JOptionPane.showMessageDialog ( this,	e.getDescription() );						
				// When the record cannot load, OK and the type combo are disabled so nothing can
				// be written, and only Cancel or closing the window remains.
				btnOK.setEnabled(false);
				cboMeterType.setEnabled(false);
				return;
			}
						
		// A meter type of 0 is a record with no type yet, so the fields get defaults instead of
		// stored values and the units field stays empty.
		if (thisNamedMeter.getMeterType()!=0)
			{
				//existing meter
				setupDetails();
			}
		else
			{
				//defaults
				txtDescription.setText("Enter Description here..");
				jchbxResettable.setSelected(true);										
			}
			
    }

    
    /*
     * setup details for update
     */
    public void setupDetails()
    {

		//name		
		txtDescription.setText(thisNamedMeter.getMeterName().trim());

		//meterType
	    setupMeterTypeDetails();
		
		//meterUnits
	    setupMeterUnitsDetails();
		    
		//resetAllowed
	    jchbxResettable.setSelected(thisNamedMeter.resetAllowed());	
    }

    /*
     * setup Meter Type
     */
    public void setupMeterTypeDetails()
    {
		//meterType
		Integer nsuk = new Integer(thisNamedMeter.getMeterType());
		
		//load object					
		HashMap hkey = new HashMap();
		// Loads the MeterType keyed by the record's current meter type, then selects it in the
		// combo by that same key.
		hkey.put("nsuk", nsuk);
		
		try
		{
			thisMeterType = new MeterType(hkey);				
		}
			catch (DCException e)
			{
				//if exception while loading dso, display a dialog
				JOptionPane.showMessageDialog ( this,	e.getDescription() );						
				// Clearing the type on failure makes setupMeterUnitsDetails blank the units field
				// instead of using a previous type; the combo selection is not changed.
				thisMeterType = null;
				return;
			}
		
		//set combo	
		thisMeterTypeCBM.setSelectedViaShadow(new Integer(thisMeterType.getNsuk()));
    }

    /*
     * set up MeterUnits details
     */
    public void setupMeterUnitsDetails()
    {
		//meterUnits
		if (thisMeterType == null)
			{
				// With no loaded type there are no units to show.
				txtMeterUnits.setText("");
				return;
			}
		// The type's unit value is the nsuk key of its MeterUnits record, whose description column
		// fills the units field.
		Integer nsuk = new Integer(thisMeterType.getUnit());
		
		//load object					
		HashMap hkey = new HashMap();
		hkey.put("nsuk", nsuk);
		
		try
		{
			thisMeterUnits = new MeterUnits(hkey);				
		}
			catch (DCException e)
			{
				//if exception while loading dso, display a dialog
				JOptionPane.showMessageDialog ( this,	e.getDescription() );						
				// On a failed units load the field is blanked, so it never shows the units of a
				// different type.
				txtMeterUnits.setText("");
				return;
			}
		
		
		//set text	
		txtMeterUnits.setText(thisMeterUnits.getString("description"));    
    }
    
	/**
	 * @return the return status of this dialog - one for RET values.
	 */
	public int getReturnStatus()
	{
		// Holds RET_CANCEL until doClose records another value, and is only meaningful once the
		// modal dialog has closed.
		return returnStatus;
	}

    private void doClose (int retStatus)
   	{
   		// The status is stored before hiding, because setVisible(false) releases a modal caller's
   		// setVisible(true), and the caller then reads the status.
   		returnStatus = retStatus;
        setVisible(false);
        dispose();
    }

    private void initComponents()
    {
        buttonPanel = new JPanel();
        btnOK = new JButton();
        btnCancel = new JButton();
        PanelHead = new JPanel();
        jLabel1 = new JLabel();
        jLabel11 = new JLabel();
        txtDescription = new JTextField();
        jLabel111 = new JLabel();
        cboMeterType = new JComboBox();
        txtMeterUnits = new JTextField();
        jchbxResettable = new JCheckBox();
        getContentPane().setLayout(new GridBagLayout());

        setTitle("Meter Editor");
        setResizable(false);
        addWindowListener(new WindowAdapter() {
            public void windowOpened(WindowEvent evt) {
                // On opening, the name field gets focus with its whole text selected.
                formWindowOpened(evt);
            }
            public void windowClosing(WindowEvent evt) {
                // Closing the window through its frame counts as Cancel.
                closeDialog(evt);
            }
        });

        buttonPanel.setLayout(new GridBagLayout());

        buttonPanel.setBorder(new TitledBorder(""));
        buttonPanel.setMinimumSize(new Dimension(142, 35));
        buttonPanel.setPreferredSize(new Dimension(142, 35));
        btnOK.setFont(new Font("Dialog", Font.PLAIN, 12));
        btnOK.setText("OK");
        btnOK.setMaximumSize(new Dimension(80, 20));
        btnOK.setMinimumSize(new Dimension(80, 20));
        btnOK.setPreferredSize(new Dimension(80, 20));
        btnOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnOKActionPerformed(evt);
            }
        });

        // Enter on a focused OK button also saves, through btnOKKeyPressed.
        btnOK.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                btnOKKeyPressed(evt);
            }
        });

        GridBagConstraints gridBagConstraints2;
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.insets = new Insets(5, 5, 5, 5);
        buttonPanel.add(btnOK, gridBagConstraints2);

        btnCancel.setFont(new Font("Dialog", Font.PLAIN, 12));
        btnCancel.setText("Cancel");
        btnCancel.setMaximumSize(new Dimension(80, 20));
        btnCancel.setMinimumSize(new Dimension(80, 20));
        btnCancel.setPreferredSize(new Dimension(80, 20));
        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelActionPerformed(evt);
            }
        });

        btnCancel.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                btnCancelKeyPressed(evt);
            }
        });

        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.insets = new Insets(5, 5, 5, 5);
        buttonPanel.add(btnCancel, gridBagConstraints2);

        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagConstraints2.ipadx = 120;
        gridBagConstraints2.ipady = 10;
        gridBagConstraints2.insets = new Insets(0, 10, 10, 10);
        getContentPane().add(buttonPanel, gridBagConstraints2);

        PanelHead.setLayout(new GridBagLayout());

        PanelHead.setBorder(new TitledBorder(""));
        jLabel1.setFont(new Font("Dialog", Font.PLAIN, 12));
        jLabel1.setText("Meter Units:");
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 2;
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagConstraints2.insets = new Insets(2, 2, 2, 2);
        PanelHead.add(jLabel1, gridBagConstraints2);

        jLabel11.setFont(new Font("Dialog", Font.PLAIN, 12));
        jLabel11.setText("Meter Type : ");
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagConstraints2.insets = new Insets(2, 2, 2, 2);
        PanelHead.add(jLabel11, gridBagConstraints2);

        txtDescription.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtDescriptionKeyPressed(evt);
            }
        });

        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagConstraints2.ipadx = 256;
        gridBagConstraints2.weightx = 0.8;
        gridBagConstraints2.insets = new Insets(2, 2, 2, 2);
        PanelHead.add(txtDescription, gridBagConstraints2);

        jLabel111.setFont(new Font("Dialog", Font.PLAIN, 12));
        jLabel111.setText("Meter Name:");
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagConstraints2.insets = new Insets(2, 2, 2, 2);
        PanelHead.add(jLabel111, gridBagConstraints2);

        cboMeterType.setFont(new Font("Dialog", Font.PLAIN, 12));
        cboMeterType.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cboMeterTypeActionPerformed(evt);
            }
        });

        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagConstraints2.ipadx = 229;
        gridBagConstraints2.ipady = -5;
        gridBagConstraints2.insets = new Insets(2, 2, 2, 2);
        PanelHead.add(cboMeterType, gridBagConstraints2);

        // Read-only; the text only follows the chosen meter type's units.
        txtMeterUnits.setEditable(false);
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 2;
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagConstraints2.ipadx = 256;
        gridBagConstraints2.weightx = 0.8;
        gridBagConstraints2.insets = new Insets(2, 2, 2, 2);
        PanelHead.add(txtMeterUnits, gridBagConstraints2);

        jchbxResettable.setFont(new Font("Dialog", Font.PLAIN, 12));
        jchbxResettable.setSelected(true);
        jchbxResettable.setText("Resettable Meter");
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 3;
        gridBagConstraints2.gridwidth = 2;
        gridBagConstraints2.anchor = GridBagConstraints.WEST;
        gridBagConstraints2.insets = new Insets(2, 2, 2, 2);
        PanelHead.add(jchbxResettable, gridBagConstraints2);

        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagConstraints2.weightx = 1.0;
        gridBagConstraints2.weighty = 1.0;
        gridBagConstraints2.insets = new Insets(10, 10, 10, 10);
        getContentPane().add(PanelHead, gridBagConstraints2);

        pack();
    }//GEN-END:initComponents

    private void btnCancelKeyPressed (KeyEvent evt)//GEN-FIRST:event_btnCancelKeyPressed
    {
    	// Enter while Cancel has focus cancels, the same as clicking it.
    	if (	evt.getKeyCode() == KeyEvent.VK_ENTER)
    		{
    			doClose (	RET_CANCEL );    			    			    			
    		}
    }//GEN-LAST:event_btnCancelKeyPressed

    private void btnOKKeyPressed (KeyEvent evt)//GEN-FIRST:event_btnOKKeyPressed
    {
    	if (	evt.getKeyCode() == KeyEvent.VK_ENTER)
    		{
    			handleOK();    	
    		}
    }//GEN-LAST:event_btnOKKeyPressed

    private void txtDescriptionKeyPressed (KeyEvent evt)//GEN-FIRST:event_txtDescriptionKeyPressed
    {//GEN-HEADEREND:event_txtDescriptionKeyPressed
    	// Enter in the name field moves focus to the meter type combo instead of saving.
    	if (	evt.getKeyCode() == KeyEvent.VK_ENTER)
			{
				cboMeterType.requestFocus();				
			}    	
    }//GEN-LAST:event_txtDescriptionKeyPressed

    private void formWindowOpened (WindowEvent evt)//GEN-FIRST:event_formWindowOpened
    {//GEN-HEADEREND:event_formWindowOpened    	
    	// Selecting all the name text lets typing replace it, for example the default "Enter
    	// Description here..".
    	txtDescription.requestFocus();
    	txtDescription.setSelectionStart(0);
    	txtDescription.setSelectionEnd(txtDescription.getText().length());    	 	    			
    }//GEN-LAST:event_formWindowOpened

    /**
     * Each combo selection writes the chosen type key into the record at once and reloads the
     * MeterType and MeterUnits so the units field follows the choice; nothing reaches the database
     * until OK succeeds.
     */
    private void cboMeterTypeActionPerformed (ActionEvent evt)//GEN-FIRST:event_cboMeterTypeActionPerformed
    {
    	//get selectionId
    	Integer nsuk = (Integer) thisMeterTypeCBM.getSelectedShadow();
    		
		//set dso		
		thisNamedMeter.setMeterType(nsuk);
		nsuk = null;
		
		//meterType Object
	    setupMeterTypeDetails();
		
		//meterUnits Object
	    setupMeterUnitsDetails();
    }//GEN-HEADEREND:event_cboMeterTypeActionPerformed

    private void btnCancelActionPerformed (ActionEvent evt)//GEN-FIRST:event_btnCancelActionPerformed
    {
    	doClose (	RET_CANCEL );    	    	
    }//GEN-LAST:event_btnCancelActionPerformed

    /**
     * Shared by clicking OK and pressing Enter on it: validate the name, copy every field into
     * thisNamedMeter, then update and commit in one transaction.
     */
    private void handleOK()
    {
		if (!validDescription())
			{
				JOptionPane.showMessageDialog ( this,
				"Please enter Name for this meter.");	
								
				// A blank name keeps the dialog open with focus back on the name field.
				txtDescription.requestFocus();	   						
				return;				
			}
			

    	// set from GUI components into Data Object
		// strings
		// ints		
		thisNamedMeter.setMeterName(txtDescription.getText().trim());

		//set combo
    	Integer nsuk = (Integer) thisMeterTypeCBM.getSelectedShadow();
    		
		//set dso		
		thisNamedMeter.setMeterType(nsuk);
		nsuk = null;		
						
		//booleans
		thisNamedMeter.setResetAllowed(jchbxResettable.isSelected());
    	    
    	//attempt save
	    try
	    	{					
				// If the transaction cannot start, the dialog stays open and no update is
				// attempted.
				ConnectDB.startTransaction();															
			}
		catch(DCException e)
	    	{
				JOptionPane.showMessageDialog ( this,
				"Cannot start the Transaction.\n" +e.getOriginalDescription());									
				return;
			}				    																	


		try
			{
				// The update and the commit share one try, so a failure in either leads to a
				// rollback.
				thisNamedMeter.update();				
				ConnectDB.commit();				
			}
	    catch(DCException e)
    		{
				JOptionPane.showMessageDialog ( this,
				"Cannot Perform Update.\n" +e.getOriginalDescription());

				try
					{
						ConnectDB.rollback();
					}
				catch(DCException dce)
					{
						JOptionPane.showMessageDialog ( this,
						"Cannot rollBack the Transaction.\n" +dce.getOriginalDescription());							
					}							
					
					//didnt save, so stay on form
					txtDescription.setSelectionStart(0);
					// After a failed save the name text is selected again and the dialog stays
					// open, with the status still RET_CANCEL.
					txtDescription.setSelectionEnd(txtDescription.getText().length());    	
					txtDescription.requestFocus();											
					return;
			}			    	
    	    						

		//close form
    	doClose (	RET_OK );        
    }    

    private void btnOKActionPerformed (ActionEvent evt)//GEN-FIRST:event_btnOKActionPerformed
    {    	
    	handleOK();
    }//GEN-LAST:event_btnOKActionPerformed


	//check for valid description
	//cant be blank..
	private boolean validDescription()
	{
		// A name counts as blank when its trimmed length is 0. For example, "   " is rejected and
		// " a " is accepted.
		if ( new StringBuffer(txtDescription.getText() .trim()).length() == 0)
			{	
				return false;							
			}
		else
			return true;					
	}
	
    private void closeDialog (WindowEvent evt)//GEN-FIRST:event_closeDialog
   {
       // Same outcome as Cancel: the status is RET_CANCEL and the dialog is disposed.
       doClose (	RET_CANCEL);
    }//GEN-LAST:event_closeDialog

    public static void main (String args[])
    {
        // Runs the dialog on its own for key 0; show on a modal dialog blocks until the dialog
        // closes.
        new NamedMeterEditor(new JFrame(), true, 0).show();
    }

    //GEN-BEGIN:variables
    private JPanel buttonPanel;
    private JButton btnOK;
    /**
     * Displays the description of the selected type's units, or nothing when they could not be
     * loaded.
     */
    private JTextField txtMeterUnits;
    private JButton btnCancel;
    private JPanel PanelHead;
    private JTextField txtDescription;
    private JLabel jLabel111;
    private JCheckBox jchbxResettable;
    /**
     * Its model is replaced in the constructor with thisMeterTypeCBM.
     */
    private JComboBox cboMeterType;
    private JLabel jLabel11;
    private JLabel jLabel1;
    //GEN-END:variables

}
