/*
 * Lists currencies in an internal frame and lets the user add, edit and delete rows, with every
 * change held in memory until Update is pressed. Each table row carries its ForeignExchange object
 * as a shadow value in column 0. New and Edit pass that object to dlgCurrency to be changed, then
 * refresh the visible cells from it. Delete removes the row and queues the object in tobedeleted.
 * Update runs one transaction: it marks persistent queued objects deleted and saves them, then
 * saves the object of each remaining row and commits, or rolls back and rethrows on failure.
 * newIFrame hands back an already open frame registered under PAGENAME instead of building a
 * second one.
 */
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

public class ifrmCurrencies extends DCSInternalFrame
{
	/**
	 * Comes from ForeignExchange.modelCurrencies(); it holds the visible Code, Description and
	 * Rate cells plus each row's ForeignExchange object as shadow column 0.
	 */
	private DCSTableModel  modelCurrencies = null;
	/**
	 * Set by each completed new, edit or delete; only pressCancel reads it, to decide whether to
	 * ask before throwing changes away.
	 */
	private boolean dirty = false;
	/**
	 * Holds the ForeignExchange objects whose rows have been removed; nothing happens to them in
	 * the database until pressOK.
	 */
	private List  tobedeleted = new Vector();
	/**
	 * Returned by getStringKey and passed to reuseFrame, so newIFrame can find an open instance
	 * under this same key.
	 */
	private static final String PAGENAME = "ie.galrirel.accounts.common.ifrmCurrencies";
	
	private JButton btnCancel;
	private JButton btnDelete;
	private JButton btnEdit;
	private JButton btnNew;
	private JButton btnOK;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JSeparator jSeparator91;
	private JScrollPane srlDetails;
	private JTable tblDetails;

	
	/**
	 * The constructor is private so callers go through newIFrame. initComponents must come first,
	 * because init replaces the placeholder table model that initComponents installs.
	 */
	private ifrmCurrencies()
	{
		initComponents();
		init();
	}
	// Reuses an open frame if there is one
	public static ifrmCurrencies newIFrame()
	{
		// A null result means there is no open frame to reuse, so a new one is built.
		ifrmCurrencies ifrm = (ifrmCurrencies)reuseFrame(PAGENAME);
		if (ifrm == null)
		{
			return new ifrmCurrencies();
		}
		else
			return ifrm;
	}
	
	public String getStringKey()
	{
		return PAGENAME;
	}

	public final void init()
	{
		// This replaces the empty DefaultTableModel from initComponents, so that model's column
		// classes and read-only flags no longer apply.
		modelCurrencies = ForeignExchange.modelCurrencies();
		tblDetails.setModel(modelCurrencies);
		
		Helper.fixTable(tblDetails,"0=60");
		
		// Pressing Enter in the frame triggers Update.
		this.setDefaultButton(btnOK);
	}
	
	
	private void newCurrency()
	{
		// A fresh, unsaved object that the dialog fills in; it reaches the table only if the user
		// confirms.
		ForeignExchange fex = new ForeignExchange();
		dlgCurrency dlg = new dlgCurrency(fex);
		dlg.setLocationRelativeTo(this);
		dlg.setTitle("New Currency Details");
		dlg.show();
		if (dlg.pressedOK())
		{
			// The cell order Code, Description, Rate must match the model's columns; the shadow
			// array keeps the object itself for later edit, delete and save.
			Object[] data =
				{
					fex.getCod(),
					fex.getDescription(),
					fex.getRate()
				};
				
				Object[] shadow =
				{
					fex
				};
			modelCurrencies.addDataRow(data, shadow);
			// Nothing is written to the database here; the new row is stored by the save loop in
			// pressOK.
			dirty = true;
		}
	}
	
	private void editCurrency()
	{
		// getSelectedRow returns -1 when no row is selected, in which case the method does
		// nothing.
		int row = tblDetails.getSelectedRow();
		if (row == -1)
			return;
		
		ForeignExchange fex = (ForeignExchange)modelCurrencies.getShadowValueAt(row, 0);
		dlgCurrency dlg = new dlgCurrency(fex);
		dlg.setLocationRelativeTo(this);
		dlg.show();
		if (dlg.pressedOK())
		{
			// Only the Description and Rate cells are refreshed from the edited object; the Code
			// cell in column 1's neighbour, column 0, keeps its current text.
			modelCurrencies.setValueAt(fex.getDescription(), row, 1);
			modelCurrencies.setValueAt(fex.getRate(), row, 2);
			dirty = true;
		}
	}
	
	private void deleteCurrency()
	{
		int row = tblDetails.getSelectedRow();
		if (row == -1)
			return;
		
		boolean ok = Helper.msgBoxOKCancel(this, "Are you sure you want to Delete this Currency", "Confirm Delete");
		if (!ok)
			return;
		
		// The shadow object is read before removeDataRow, because after removal the same index
		// would point at the next row or past the end.
		ForeignExchange fex = (ForeignExchange)modelCurrencies.getShadowValueAt(row, 0);
		// A currency that was added in this session and then deleted also lands in this list, but
		// pressOK skips it because it is not persistent.
		tobedeleted.add(fex);
		dirty = true;
		modelCurrencies.removeDataRow(row);
	}
	
	
	private final void pressOK()
	{
		// The transaction is opened before the try block, so all deletes and all saves commit or
		// roll back together.
		DBConnection.startTransaction();
		System.out.println("Saving....");
		try
		{
			
			for (Iterator it = tobedeleted.iterator(); it.hasNext();)
			{
				ForeignExchange fex = (ForeignExchange)it.next();
				// An object that was never stored has nothing to delete in the database; dropping
				// it from the table is enough.
				if (fex.isPersistent())
				{
					fex.setDeleted();
					fex.save();
				}
			}
			// Every remaining row is saved, whether or not it was edited, so one pass covers both
			// new and changed currencies.
			for (int row = 0; row < modelCurrencies.getRowCount(); row++)
			{
				ForeignExchange fex = (ForeignExchange)modelCurrencies.getShadowValueAt(row, 0);
				fex.save();
			}
			// The frame is disposed only after commit; on failure it stays open with the user's
			// in-memory changes intact.
			DBConnection.commit();
			dispose();
		}
		catch (Throwable t)
		{
			// Catching Throwable covers errors as well as exceptions; the work is rolled back
			// before the failure is rethrown, wrapped with its cause.
			DBConnection.rollback();
			throw new JDataRuntimeException("Error Saving Currencies [rollback]", t);
		}
	}
	
	private final void pressCancel()
	{
		// If nothing has changed the frame closes straight away, without a prompt.
		if (dirty)
		{
			boolean ok = Helper.msgBoxOKCancel(this, "Are you sure you want to exit without saving", "Exit without saving?");
			if (!ok)
				return;
		}
		dispose();
	}

	private void initComponents()
		{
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
			setTitle("Currencies");
			setMaximumSize(new Dimension(1200, 1200));
			setMinimumSize(new Dimension(450, 400));
			setPreferredSize(new Dimension(450, 500));
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 1;
			gridBagConstraints.gridwidth = 2;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			getContentPane().add(jSeparator91, gridBagConstraints);

			jPanel1.setLayout(new GridBagLayout());

			jPanel1.setBorder(new TitledBorder(null, "Currencies", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.PLAIN, 11)));
			jPanel1.setFont(new Font("Dialog", Font.PLAIN, 11));
			// A placeholder model with three read-only columns so the table has headers when it is
			// built; init swaps it for the real model.
			tblDetails.setModel(new DefaultTableModel(
				new Object [][] {

				},
				new String [] {
					"Code", "Description", "Rate"
				}
			)
			{
				Class[] types = new Class []
				{
					java.lang.String.class, java.lang.String.class, java.lang.Double.class
				};
				boolean[] canEdit = new boolean []
				{
					false, false, false
				};

				public Class getColumnClass(int columnIndex)
				{
					return types [columnIndex];
				}

				public boolean isCellEditable(int rowIndex, int columnIndex)
				{
					return canEdit [columnIndex];
				}
			});
			tblDetails.addMouseListener(new MouseAdapter()
			{
				public void mouseClicked(MouseEvent evt)
				{
					tblDetailsMouseClicked(evt);
				}
			});

			srlDetails.setViewportView(tblDetails);

			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.fill = GridBagConstraints.BOTH;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.weighty = 1.0;
			jPanel1.add(srlDetails, gridBagConstraints);

			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 2;
			// The table panel spans rows 2 to 5 in column 0, beside the New, Edit and Delete
			// buttons stacked in column 1 at rows 2 to 4.
			gridBagConstraints.gridheight = 4;
			gridBagConstraints.fill = GridBagConstraints.BOTH;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.weighty = 0.8;
			gridBagConstraints.insets = new Insets(2, 2, 2, 2);
			getContentPane().add(jPanel1, gridBagConstraints);

			btnNew.setFont(new Font("Dialog", Font.PLAIN, 12));
			btnNew.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/document_new.png")));
			btnNew.setMnemonic('N');
			btnNew.setText("New");
			btnNew.setHorizontalAlignment(SwingConstants.LEFT);
			btnNew.setMargin(new Insets(2, 2, 3, 2));
			btnNew.setMaximumSize(new Dimension(70, 20));
			btnNew.setMinimumSize(new Dimension(70, 20));
			btnNew.setPreferredSize(new Dimension(70, 20));
			btnNew.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
					btnNewActionPerformed(evt);
				}
			});

			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = 2;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.insets = new Insets(10, 2, 2, 2);
			getContentPane().add(btnNew, gridBagConstraints);

			btnEdit.setFont(new Font("Dialog", Font.PLAIN, 12));
			btnEdit.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/document_edit.png")));
			btnEdit.setMnemonic('E');
			btnEdit.setText("Edit");
			btnEdit.setHorizontalAlignment(SwingConstants.LEFT);
			btnEdit.setMargin(new Insets(2, 2, 3, 2));
			btnEdit.setMaximumSize(new Dimension(70, 20));
			btnEdit.setMinimumSize(new Dimension(70, 20));
			btnEdit.setPreferredSize(new Dimension(70, 20));
			btnEdit.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
					btnEditActionPerformed(evt);
				}
			});

			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = 3;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.insets = new Insets(2, 2, 2, 2);
			getContentPane().add(btnEdit, gridBagConstraints);

			btnDelete.setFont(new Font("Dialog", Font.PLAIN, 12));
			btnDelete.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/document_delete.png")));
			btnDelete.setMnemonic('D');
			btnDelete.setText("Delete");
			btnDelete.setHorizontalAlignment(SwingConstants.LEFT);
			btnDelete.setMargin(new Insets(2, 2, 3, 2));
			btnDelete.setMaximumSize(new Dimension(70, 20));
			btnDelete.setMinimumSize(new Dimension(70, 20));
			btnDelete.setPreferredSize(new Dimension(70, 20));
			btnDelete.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
					btnDeleteActionPerformed(evt);
				}
			});

			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = 4;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.insets = new Insets(2, 2, 2, 2);
			getContentPane().add(btnDelete, gridBagConstraints);

			jPanel2.setLayout(new GridBagLayout());

			btnCancel.setFont(new Font("Dialog", Font.PLAIN, 12));
			btnCancel.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
			btnCancel.setText("Cancel");
			btnCancel.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
					btnCancelActionPerformed(evt);
				}
			});

			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.insets = new Insets(0, 5, 0, 5);
			jPanel2.add(btnCancel, gridBagConstraints);

			btnOK.setFont(new Font("Dialog", Font.PLAIN, 12));
			btnOK.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/save.png")));
			// Although it is labelled Update, this is the button whose handler calls pressOK and
			// that init makes the default button.
			btnOK.setText("Update");
			btnOK.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
					btnOKActionPerformed(evt);
				}
			});

			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.insets = new Insets(0, 5, 0, 5);
			jPanel2.add(btnOK, gridBagConstraints);

			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			// The Update/Cancel panel sits in row 6 across both columns, below the table and the
			// side buttons.
			gridBagConstraints.gridy = 6;
			gridBagConstraints.gridwidth = 2;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.insets = new Insets(4, 4, 4, 4);
			getContentPane().add(jPanel2, gridBagConstraints);

			pack();
		}
//GEN-END:initComponents
	private void tblDetailsMouseClicked(MouseEvent evt)//GEN-FIRST:event_tblDetailsMouseClicked
	{//GEN-HEADEREND:event_tblDetailsMouseClicked
		// Clicks on an empty table are ignored. A double left-click opens the edit dialog, and
		// editCurrency itself returns if no row is selected.
		if (tblDetails.getRowCount() <= 0)
			return;
		if (evt.getButton() == MouseEvent.BUTTON1)
		{
			if (evt.getClickCount() == 2)
			{
				editCurrency();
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
		deleteCurrency();
	}//GEN-LAST:event_btnDeleteActionPerformed

	private void btnEditActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnEditActionPerformed
	{//GEN-HEADEREND:event_btnEditActionPerformed
		editCurrency();
	}//GEN-LAST:event_btnEditActionPerformed

	private void btnNewActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnNewActionPerformed
	{//GEN-HEADEREND:event_btnNewActionPerformed
		newCurrency();
	}//GEN-LAST:event_btnNewActionPerformed
	
	

	/**
	 * @see ie.galrirel.common.DCSInternalFrame#getMenuName()
	 */
	public String getMenuName()
	{
		return "Currency List";
	}
	
	
	
}
