package ie.galrirel.accounts.common;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSTableModel;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

/**
 * Internal frame that edits the VAT rates (the currency list's counterpart, ifrmVat). Adds,
 * edits and deletes are held in the table model and the delete list, and reach the database only
 * when Update is pressed.
 */
public class ifrmVat extends DCSInternalFrame
{
	/**
	 * Column 0 of each row carries its Vat as the shadow value. Edit, delete and save
	 * all read the object from there.
	 */
	private DCSTableModel modelVat = null;
	
	/**
	 * Set by any add, edit or delete. Only checked on Cancel, to decide whether to ask before
	 * discarding.
	 */
	private boolean dirty = false;
	
	/**
	 * Rates removed from the table but not yet deleted in the database. They are no longer in
	 * the model, so the save loop does not write them again.
	 */
	private List tobedeleted = new Vector();
	
	private final static String PAGENAME = "ie.galrirel.accounts.common.ifrmVat";
	
	/** Standard Private Constructor */
	private ifrmVat()
	{
		initComponents();
		
		init();
	}
	
	/**
		Use this method to instantiate this class, rather than 'new'. */
	public static ifrmVat newIFrame()
	{
        // A frame that reuseFrame hands back for PAGENAME is returned as is, keeping its rows and
        // pending changes. A new frame is built only when none is returned.
        ifrmVat ifrm = (ifrmVat)reuseFrame(PAGENAME);
        if(ifrm==null)
        {
            return new ifrmVat(); 
        }
        else
        {
	        return ifrm;
	    }
    }
    
    /**
     * Same key as the one passed to reuseFrame in newIFrame.
     */
    public String getStringKey()
    {
        return PAGENAME;    
    }	
	
	
	/** Do Initialisation of class */
	public final void init()
	{
		// Replaces the empty placeholder model set in initComponents, so this must run after
		// initComponents.
		modelVat = Vat.modelVatRates();
		tblDetails.setModel(modelVat);
		Helper.fixTable(tblDetails,"0=60");
		// Enter in the frame triggers Update, which saves and closes.
		setDefaultButton( btnOK );
	}
	
	
	
	/**
	 * The dialog fills in a fresh Vat, coded one above the highest code stored or listed. A row is
	 * added only on OK; on cancel the object is dropped and nothing is marked dirty.
	 */
	private void newVat()
	{
		Vat vat = new Vat();
		short cod = Vat.nextVatCode();
		for(int row=0; row<modelVat.getRowCount(); row++)
		{
			short listed = ((Vat)modelVat.getShadowValueAt(row,0)).getCod();
			if(listed >= cod)
				cod = (short)(listed + 1);
		}
		vat.setCod(cod);
		dlgVat dlg = new dlgVat(vat);
		dlg.setLocationRelativeTo(this);
		dlg.setTitle("New Vat Rate");
		dlg.show();
		
		if(dlg.pressedOK())
		{
			// Values follow the column order Code, Rate, Resale. The object itself goes in the
			// shadow so it can be saved later.
			Object[] data = {new Short(vat.getCod()), vat.getRate(), vat.getResale_Boolean()};
			Object[] shadow = {vat};
			modelVat.addDataRow(data,shadow);
			dirty = true;
		}
	}
	
	/**
	 * With no row selected this does nothing.
	 */
	private void editVat()
	{
		int row = tblDetails.getSelectedRow();
		if(row==-1) return;
		
		// The dialog edits this shadow object in place, and that object is the one saved on
		// Update. Only the Rate and Resale cells are refreshed afterwards.
		Vat vat = (Vat)modelVat.getShadowValueAt(row,0);
		dlgVat dlg = new dlgVat(vat);
		dlg.setLocationRelativeTo(this);
		dlg.show();
		
		if(dlg.pressedOK())
		{
			modelVat.setValueAt(vat.getRate(), row, 1);
			modelVat.setValueAt(vat.getResale_Boolean(), row, 2);
			dirty = true;
		}
	}
	
	private void deleteVat()
	{
		int row = tblDetails.getSelectedRow();
		if(row==-1) return;
		
		boolean ok = Helper.msgBoxOKCancel(this,"Are you sure you want to Delete this Vat Rate","Confirm Delete");
		if(!ok) return;
		
		// The shadow value is read before the row is removed, because the row index is no longer
		// valid afterwards.
		Vat vat = (Vat)modelVat.getShadowValueAt(row,0);
		tobedeleted.add(vat);
		dirty = true;
		
		modelVat.removeDataRow(row);
	}
	
	
	/**
	 * Runs all deletes and then all saves in one transaction. On success it commits and closes the
	 * frame.
	 */
	private final void pressOK()
	{
		DBConnection.startTransaction();
		System.out.println("Saving....");
		try
		{
			Iterator it = tobedeleted.iterator();
			while(it.hasNext())
			{
				Vat vat = (Vat)it.next();
				// A rate added and then deleted in the same session was never stored, so it is
				// simply dropped.
				if(vat.isPersistent())
				{
					vat.setDeleted();
					vat.save();
				}
			}
			
			// Every remaining row is saved, whether or not it was changed.
			for(int row=0; row<modelVat.getRowCount(); row++)
			{
				Vat vat = (Vat)modelVat.getShadowValueAt(row,0);
				vat.save();
			}
			DBConnection.commit();
			dispose();
		}
		catch(Throwable t)
		{
			DBConnection.rollback();
			throw new JDataRuntimeException("Error Saving Vat Rates [rollback]",t);
		}
	}
	
	private final void pressCancel()
	{
		// Closes without asking when nothing has changed.
		if(dirty)
		{
			boolean ok = Helper.msgBoxOKCancel(this,"Are you sure you want to exit without saving","Exit without saving?");
			if(!ok) return;
		}
		dispose();
	}

	private void initComponents() {
//GEN-BEGIN:initComponents
        jSeparator91 = new JSeparator();
        jPanel1 = new JPanel();
        srlDetails = new JScrollPane();
        tblDetails = new JTable();
        btnNew = new JButton();
        btnEdit = new JButton();
        btnDelete = new JButton();
        jPanel2 = new JPanel();
        btnCancel = new JButton();
        btnOK = new JButton();

        getContentPane().setLayout(new GridBagLayout());

        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("Vat Rates");
        setMaximumSize(new Dimension(1200, 1200));
        setMinimumSize(new Dimension(450, 400));
        setPreferredSize(new Dimension(450, 500));
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        getContentPane().add(jSeparator91, gridBagConstraints1);

        jPanel1.setLayout(new GridBagLayout());

        jPanel1.setBorder(new TitledBorder(null, "Vat Rates", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", 0, 11)));
        jPanel1.setFont(new Font("Dialog", 0, 11));
        // Placeholder model with read-only cells. Changes go through the dialogs, not in-cell
        // editing, and init swaps in the real model.
        tblDetails.setModel(new DefaultTableModel(
                new Object[][] {
                }, new String[] {
                "Code", "Description", "Rate"
            }
        ) {
            Class[] types = new Class[] {
                String.class, String.class, Double.class
            };
            boolean[] canEdit = new boolean[] {
                false, false, false
            };

            public Class getColumnClass(int columnIndex) {
                return types[columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit[columnIndex];
            }
        });
        tblDetails.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                tblDetailsMouseClicked(evt);
            }
        });

        srlDetails.setViewportView(tblDetails);

        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagConstraints2.weightx = 1.0D;
        gridBagConstraints2.weighty = 1.0D;
        jPanel1.add(srlDetails, gridBagConstraints2);

        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 2;
        gridBagConstraints3.gridheight = 4;
        gridBagConstraints3.fill = GridBagConstraints.BOTH;
        gridBagConstraints3.weightx = 1.0D;
        gridBagConstraints3.weighty = 0.8D;
        gridBagConstraints3.insets = new Insets(2, 2, 2, 2);
        getContentPane().add(jPanel1, gridBagConstraints3);

        btnNew.setFont(new Font("Dialog", 0, 12));
        btnNew.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/document_new.png")));
        btnNew.setMnemonic('N');
        btnNew.setText("New");
        btnNew.setHorizontalAlignment(SwingConstants.LEFT);
        btnNew.setMargin(new Insets(2, 2, 3, 2));
        btnNew.setMaximumSize(new Dimension(70, 20));
        btnNew.setMinimumSize(new Dimension(70, 20));
        btnNew.setPreferredSize(new Dimension(70, 20));
        btnNew.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnNewActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.gridx = 1;
        gridBagConstraints4.gridy = 2;
        gridBagConstraints4.anchor = GridBagConstraints.WEST;
        gridBagConstraints4.insets = new Insets(10, 2, 2, 2);
        getContentPane().add(btnNew, gridBagConstraints4);

        btnEdit.setFont(new Font("Dialog", 0, 12));
        btnEdit.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/document_edit.png")));
        btnEdit.setMnemonic('E');
        btnEdit.setText("Edit");
        btnEdit.setHorizontalAlignment(SwingConstants.LEFT);
        btnEdit.setMargin(new Insets(2, 2, 3, 2));
        btnEdit.setMaximumSize(new Dimension(70, 20));
        btnEdit.setMinimumSize(new Dimension(70, 20));
        btnEdit.setPreferredSize(new Dimension(70, 20));
        btnEdit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnEditActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
        gridBagConstraints5.gridx = 1;
        gridBagConstraints5.gridy = 3;
        gridBagConstraints5.anchor = GridBagConstraints.WEST;
        gridBagConstraints5.insets = new Insets(2, 2, 2, 2);
        getContentPane().add(btnEdit, gridBagConstraints5);

        btnDelete.setFont(new Font("Dialog", 0, 12));
        btnDelete.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/document_delete.png")));
        btnDelete.setMnemonic('D');
        btnDelete.setText("Delete");
        btnDelete.setHorizontalAlignment(SwingConstants.LEFT);
        btnDelete.setMargin(new Insets(2, 2, 3, 2));
        btnDelete.setMaximumSize(new Dimension(70, 20));
        btnDelete.setMinimumSize(new Dimension(70, 20));
        btnDelete.setPreferredSize(new Dimension(70, 20));
        btnDelete.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnDeleteActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
        gridBagConstraints6.gridx = 1;
        gridBagConstraints6.gridy = 4;
        gridBagConstraints6.anchor = GridBagConstraints.WEST;
        gridBagConstraints6.insets = new Insets(2, 2, 2, 2);
        getContentPane().add(btnDelete, gridBagConstraints6);

        jPanel2.setLayout(new GridBagLayout());

        btnCancel.setFont(new Font("Dialog", 0, 12));
        btnCancel.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
        btnCancel.setText("Cancel");
        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
        gridBagConstraints7.gridx = 1;
        gridBagConstraints7.gridy = 0;
        gridBagConstraints7.insets = new Insets(0, 5, 0, 5);
        jPanel2.add(btnCancel, gridBagConstraints7);

        btnOK.setFont(new Font("Dialog", 0, 12));
        btnOK.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/save.png")));
        btnOK.setText("Update");
        btnOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnOKActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
        gridBagConstraints8.gridx = 0;
        gridBagConstraints8.gridy = 0;
        gridBagConstraints8.insets = new Insets(0, 5, 0, 5);
        jPanel2.add(btnOK, gridBagConstraints8);

        GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
        gridBagConstraints9.gridx = 0;
        gridBagConstraints9.gridy = 6;
        gridBagConstraints9.gridwidth = 2;
        gridBagConstraints9.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints9.insets = new Insets(4, 4, 4, 4);
        getContentPane().add(jPanel2, gridBagConstraints9);

        pack();
    }//GEN-END:initComponents

	private void tblDetailsMouseClicked(MouseEvent evt)//GEN-FIRST:event_tblDetailsMouseClicked
	{//GEN-HEADEREND:event_tblDetailsMouseClicked
		// A double left-click edits the selected row. An empty table is ignored.
		if(tblDetails.getRowCount() <= 0) return;
		if (evt.getButton() == MouseEvent.BUTTON1) {
            if (evt.getClickCount() == 2) {
                editVat();
            }
        }
	}//GEN-LAST:event_tblDetailsMouseClicked
	
	private void btnOKActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnOKActionPerformed
	{//GEN-HEADEREND:event_btnOKActionPerformed
		pressOK();
	}//GEN-LAST:event_btnOKActionPerformed
	
	private void btnCancelActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnCancelActionPerformed
	{//GEN-HEADEREND:event_btnCancelActionPerformed
		pressCancel();
	}//GEN-LAST:event_btnCancelActionPerformed
	
	private void btnDeleteActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnDeleteActionPerformed
	{//GEN-HEADEREND:event_btnDeleteActionPerformed
		deleteVat();
	}//GEN-LAST:event_btnDeleteActionPerformed
	
	private void btnEditActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnEditActionPerformed
	{//GEN-HEADEREND:event_btnEditActionPerformed
		editVat();
	}//GEN-LAST:event_btnEditActionPerformed
	
	private void btnNewActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnNewActionPerformed
	{//GEN-HEADEREND:event_btnNewActionPerformed
		newVat();
	}//GEN-LAST:event_btnNewActionPerformed

	public String getMenuName()
	{
		return "Vat Rates";
	}

// Variables declaration - do not modify//GEN-BEGIN:variables
private javax.swing.JButton btnCancel;
private javax.swing.JButton btnDelete;
private javax.swing.JButton btnEdit;
private javax.swing.JButton btnNew;
private javax.swing.JButton btnOK;
private javax.swing.JPanel jPanel1;
private javax.swing.JPanel jPanel2;
private javax.swing.JSeparator jSeparator91;
private javax.swing.JScrollPane srlDetails;
private javax.swing.JTable tblDetails;
// End of variables declaration//GEN-END:variables

}
