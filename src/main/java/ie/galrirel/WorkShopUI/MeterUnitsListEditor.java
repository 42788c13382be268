/*
 * Shows every meter-units record in a table inside an internal frame, and lets the user add, edit
 * or delete one. The table model comes from MeterUnits.getMeterUnitsTM. resetTableData reloads it
 * after each change, refreshing the record count and resetting the buttons. New inserts and
 * commits a blank record, then opens a MeterUnitsEditor on its nsuk key, and deletes the record
 * again unless the editor reports RET_OK. Edit, a double click and Delete all take the key from
 * the shadow value in column 0 of the selected row, and only RET_OK from the editor or a confirmed
 * delete triggers a reload.
 */
package ie.galrirel.WorkShopUI;

import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.workshop.MeterUnits;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

/**
 * A MeterUnitsListEditor. Provides insert functionalty via
 * a MeterUnitsEditor.
 */
public class MeterUnitsListEditor extends JInternalFrame
{

	/**
	 * Model currently shown by the table; it is replaced on every reload and is the source of the
	 * shadow key values read by the edit, double-click and delete handlers.
	 */
	private DCSTableModel thisTableModel;

	private boolean mb_Update;
	private int mi_Serial;





    /** Creates new form */
    public MeterUnitsListEditor ()
    {
    	// The components must exist before resetTableData installs the model and sets the count
    	// label on them, so initComponents has to run first.
    	this.initComponents ();
    	this.setDefaults();
    	resetTableData();
    }


    /*
     * Reset and reload the table data.
     */
    private void resetTableData()
    {
	    // get model and set as the table model	
	    thisTableModel = MeterUnits.getMeterUnitsTM();
	    
	    //add in the model
	    tblMeterUnits.setModel(thisTableModel);

	    //set count
	    lblTotalRecs.setText(new Integer(thisTableModel.getRowCount()).toString());

		// After every reload Edit and Delete are disabled again, so a row has to be clicked before
		// either can be used on the new data.
		setModesOnForm();
	}    

	/*
	 * Set the defaults
	 */
	private void setDefaults()
	{
		mb_Update=false;
	}


	/**
	 * Update the form modes
	 */
	private void setModesOnForm()
	{
		// Edit and Delete stay disabled until a single click in the table enables them, while New
		// is enabled on every reset.
		btnEdit.setEnabled(false);
		btnDelete.setEnabled(false);
		btnNew.setEnabled(true);
	}
	

    private void initComponents()//GEN-BEGIN:initComponents
    {
        jPanel1 = new JPanel();
        jScrollPane1 = new JScrollPane();
        tblMeterUnits = new JTable();
        jLabel31 = new JLabel();
        lblTotalRecs = new JLabel();
        btnNew = new JButton();
        btnDelete = new JButton();
        btnEdit = new JButton();
        getContentPane().setLayout(new GridBagLayout());

        setClosable(true);
        setIconifiable(true);
        setResizable(true);
        setTitle("Meter Units");
        setMinimumSize(new Dimension(600, 300));
        setPreferredSize(new Dimension(600, 300));
        jPanel1.setLayout(new GridBagLayout());

        jPanel1.setBorder(new TitledBorder(""));
        // An empty model keeps the table valid until resetTableData installs the real one in the
        // constructor.
        tblMeterUnits.setModel(new DefaultTableModel(new Object [][] {}, new String [] { }));
        tblMeterUnits.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                tblMeterUnitsMouseClicked(evt);
            }
        });

        jScrollPane1.setViewportView(tblMeterUnits);

        GridBagConstraints gridBagConstraints1;
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        // The table spans all five rows of the button column (New 0, Edit 1, Delete 2, label 3,
        // count 4) and takes all the extra width.
        gridBagConstraints1.gridheight = 5;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        jPanel1.add(jScrollPane1, gridBagConstraints1);

        jLabel31.setFont(new Font("Dialog", Font.PLAIN, 12));
        jLabel31.setText("Total No:");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        jPanel1.add(jLabel31, gridBagConstraints1);

        lblTotalRecs.setHorizontalAlignment(SwingConstants.CENTER);
        lblTotalRecs.setVerticalAlignment(SwingConstants.BOTTOM);
        lblTotalRecs.setBorder(new LineBorder(new Color(0, 0, 0)));
        lblTotalRecs.setMaximumSize(new Dimension(50, 20));
        lblTotalRecs.setMinimumSize(new Dimension(50, 20));
        lblTotalRecs.setPreferredSize(new Dimension(50, 20));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.insets = new Insets(2, 2, 0, 0);
        gridBagConstraints1.anchor = GridBagConstraints.SOUTHEAST;
        jPanel1.add(lblTotalRecs, gridBagConstraints1);

        btnNew.setFont(new Font("Dialog", Font.PLAIN, 12));
        btnNew.setText("New");
        btnNew.setMaximumSize(new Dimension(80, 20));
        btnNew.setMinimumSize(new Dimension(80, 20));
        btnNew.setPreferredSize(new Dimension(80, 20));
        btnNew.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnNewActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.insets = new Insets(22, 2, 2, 2);
        jPanel1.add(btnNew, gridBagConstraints1);

        btnDelete.setFont(new Font("Dialog", Font.PLAIN, 12));
        btnDelete.setText("Delete");
        btnDelete.setMaximumSize(new Dimension(80, 20));
        btnDelete.setMinimumSize(new Dimension(80, 20));
        btnDelete.setPreferredSize(new Dimension(80, 20));
        btnDelete.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnDeleteActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        gridBagConstraints1.anchor = GridBagConstraints.SOUTH;
        gridBagConstraints1.weighty = 1.0;
        jPanel1.add(btnDelete, gridBagConstraints1);

        btnEdit.setFont(new Font("Dialog", Font.PLAIN, 12));
        btnEdit.setText("Edit");
        btnEdit.setMaximumSize(new Dimension(80, 20));
        btnEdit.setMinimumSize(new Dimension(80, 20));
        btnEdit.setPreferredSize(new Dimension(80, 20));
        btnEdit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnEditActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        jPanel1.add(btnEdit, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.ipadx = 10;
        gridBagConstraints1.ipady = 10;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        getContentPane().add(jPanel1, gridBagConstraints1);

        pack();
    }//GEN-END:initComponents

    private void btnNewActionPerformed (ActionEvent evt)//GEN-FIRST:event_btnNewActionPerformed
    {
    	// The record is inserted and committed before the editor opens, because the editor is
    	// given only the new record's nsuk key, which is read back from newUnits after the insert.
    	MeterUnits newUnits = new MeterUnits();
	    try
	    	{				
				// If the transaction cannot start, a message is shown and the insert below is
				// still attempted.
				ConnectDB.startTransaction();															
			}
		catch(DCException e)
	    	{
				JOptionPane.showMessageDialog ( this,
				"Cannot start the Transaction.\n" +e.getDescription());							
			}				    																	


		try
			{	
				newUnits.insert();				
				ConnectDB.commit();				

				//initialize an editor
				//pass new object
				MeterUnitsEditor thisEditor = new MeterUnitsEditor(new JFrame(), true, newUnits.getInt("nsuk"));
				 
				thisEditor.setLocationRelativeTo(this);
				thisEditor.setVisible(true);

				// RET_OK reloads the table; any other status leaves the committed blank row in
				// place, so the else branch loads it again by key and deletes it without a reload.
				if (thisEditor.getReturnStatus()==MeterUnitsEditor.RET_OK)
					{
						resetTableData();																
					}
				else
						{
							HashMap hkey = new HashMap();
							// This key is put as the string form of nsuk, whereas the edit and
							// delete paths put an Integer.
							hkey.put("nsuk", (newUnits.getString("nsuk")));
							
							MeterUnits deleteUnit = new MeterUnits(hkey); 
							deleteUnit.delete();			
						}			

				thisEditor = null;
				newUnits = null;									
			}
	    catch(DCException e)
	    	{
				// A DCException from the insert, the commit, or the cleanup load and delete ends
				// here and triggers a rollback.
				JOptionPane.showMessageDialog ( this,
				"Cannot Perform insert.\n" +e.getOriginalDescription());

				try
					{
						ConnectDB.rollback();
					}
				catch(DCException dce)
					{
						JOptionPane.showMessageDialog ( this,
						"Cannot rollBack the Transaction.\n" +dce.getDescription());							
					}													
			}			    	
    	    	
    }//GEN-LAST:event_btnNewActionPerformed

    private void tblMeterUnitsMouseClicked (MouseEvent evt)//GEN-FIRST:event_tblMeterUnitsMouseClicked
    {//GEN-HEADEREND:event_tblMeterUnitsMouseClicked
    	// A single click only enables Edit and Delete. A double click first delivers an event with
    	// count 1, so the buttons are enabled on that path as well before the editor opens.
    	if (	evt.getClickCount() ==1	)
    		{
				btnEdit.setEnabled(true);
    			btnDelete.setEnabled(true);    			    				
    		}
    	
    	if (	evt.getClickCount()==2	)
	    	{
	    	// getSelectedRow gives -1 when no row is selected, and then nothing happens.
	    	int row= tblMeterUnits.getSelectedRow();
	    	if (row != -1)
	    		{			 					
					//get nsuk
					Object uk = thisTableModel.getShadowValueAt(row, 0);
					// The shadow value is parsed from its string form. For example, a value that
					// prints as 42 gives key 42; anything that is not a plain integer throws
					// NumberFormatException.
					Integer nsuk =new Integer(uk.toString());	
	    						    			
	    			//initialize an editor with single selected object
					MeterUnitsEditor thisEditor = new MeterUnitsEditor(new JFrame(), true, nsuk);				 					
					thisEditor.setLocationRelativeTo(this);
					thisEditor.setVisible(true);
	    	    	
	    	    	// handle return
	  	    		if (thisEditor.getReturnStatus()==MeterUnitsEditor.RET_OK)
	    				{		
	    					resetTableData();
	    				}
	    			
	    			}	    						    						    					
	    	}    								    				    	
	}//GEN-LAST:event_tblMeterUnitsMouseClicked

    /**
     * Same flow as a double click: open the editor on the selected row's key and reload only when
     * it returns RET_OK.
     */
    private void btnEditActionPerformed (ActionEvent evt)//GEN-FIRST:event_btnEditActionPerformed
    {
    	int row= tblMeterUnits.getSelectedRow();
    	if (row != -1)
    		{			 					
				//get nsuk
				Object uk = thisTableModel.getShadowValueAt(row, 0);
				Integer nsuk =new Integer(uk.toString());	
					    			
    			//initialize an editor with single selected object
				MeterUnitsEditor thisEditor = new MeterUnitsEditor(new JFrame(), true, nsuk);				 					
				thisEditor.setLocationRelativeTo(this);
				thisEditor.setVisible(true);
    	    	
    	    	// handle return
  	    		if (thisEditor.getReturnStatus()==MeterUnitsEditor.RET_OK)
    				{		
    					resetTableData();
    				}
    			
    			}	    						    						    					
    }//GEN-LAST:event_btnEditActionPerformed

    private void btnDeleteActionPerformed (ActionEvent evt)//GEN-FIRST:event_btnDeleteActionPerformed
    {
    	// With no selected row the button does nothing.
    	int row= tblMeterUnits.getSelectedRow();
    	if (row != -1)
    		{			    		    				
				//get nsuk
				Object uk = thisTableModel.getShadowValueAt(row, 0);
				Integer nsuk =new Integer(uk.toString());	
				
				//load object					
				HashMap hkey = new HashMap();
				hkey.put("nsuk", nsuk);
				
				try
					{
						// The record is loaded by key before the user is asked, so a load failure
						// is reported and no confirmation appears.
						MeterUnits deleteUnits = new MeterUnits(hkey); 
						// user confirmation
						int n = JOptionPane.showConfirmDialog (
															this,
				    										"Do you wish to delete this Meter Units ?",
				    										"Choose",
				    										JOptionPane.YES_NO_OPTION);
										
						Integer res = new Integer(n);
					
						// Only Yes reaches the delete.
						if (res.intValue() == JOptionPane.NO_OPTION || res.intValue() == JOptionPane.CLOSED_OPTION)
						    {			    													
							    return;							    							    																		    															    															   
							}
						else
			    		    {					
								deleteUnits.delete();				
								// Reloading after the delete removes the row from the table and
								// lowers the count by one.
								resetTableData();
			    		    }
						}
				catch (DCException e)
					{
						// Failures from loading or deleting are shown with getDescription, and the
						// table is left as it was.
						JOptionPane.showMessageDialog ( this,e.getDescription() );						
					}	    					    						    					
    		}    
    }//GEN-LAST:event_btnDeleteActionPerformed


    //GEN-BEGIN:variables
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    /**
     * Shows the row count of the current model, set on each reload.
     */
    private JLabel lblTotalRecs;
    private JButton btnDelete;
    private JButton btnNew;
    private JLabel jLabel31;
    private JButton btnEdit;
    /**
     * Its model is always thisTableModel once the constructor has finished.
     */
    private JTable tblMeterUnits;
    //GEN-END:variables

}
