/*
 * The category row is loaded by its nsuk before anything is shown, and its triggers fill the table
 * from the category's own table model. A new trigger is inserted and committed first, then opened
 * in a CategoryTriggerEditor that has this frame as an observer. update() reloads the table
 * whenever one of those editors reports back. OK writes the description. The close handler then
 * reads returnStatus to decide whether to notify observers, or to delete a new category before
 * notifying them.
 */
package ie.galrirel.WorkShopUI;

import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;
import ie.galrirel.workshop.CategoryTrigger;
import ie.galrirel.workshop.EquipmentCategory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * Internal frame that edits an equipment category: its description, saved on OK in one
 * transaction, and its category triggers, each opened in a CategoryTriggerEditor. Observers of the
 * editor link hear of a save; a new category is deleted again when the editor is left without OK.
 */
public class EquipmentCategoryEditor extends JInternalFrame implements Observer
{
	public static final int RET_CANCEL = 0;
	public static final int RET_OK = 1;
	/**
	 * Starts as cancel, so closing with the frame's close box counts the same as Cancel. For a new
	 * category that means deletion.
	 */
	private int returnStatus = RET_CANCEL;

	private EquipmentCategory thisEquipmentCategory;
	/**
	 * Set by the caller. The category row already exists when the editor opens, and this flag only
	 * decides whether closing without OK deletes it.
	 */
	private boolean isNewCategory;
	private EditorLink thisEditorLink;
	private DCSTableModel tblmodelTriggers;

	private JTextField txtDescription = new JTextField();
	private JTable tblTrigger = new JTable();
	private JButton btnNewTrigger = new JButton("New");
	private JButton btnEditTrigger = new JButton("Edit");
	private JButton btnDeleteTrigger = new JButton("Delete");

	public EquipmentCategoryEditor(int categorySerial, boolean isNew)
	{
		isNewCategory = isNew;
		initComponents();
		HashMap keys = new HashMap();
		keys.put("nsuk", new Integer(categorySerial));
		// If loading fails, the message is shown but the frame is still built.
		// thisEquipmentCategory stays null, so the close handler skips the delete.
		try
		{
			thisEquipmentCategory = new EquipmentCategory(keys);
			txtDescription.setText(thisEquipmentCategory.getString("description") == null ? ""
					: thisEquipmentCategory.getString("description").trim());
			loadTriggers();
		}
		catch (DCException e)
		{
			JOptionPane.showMessageDialog(this, e.getDescription());
		}
	}

	public EditorLink getEditorLink()
	{
		// Created lazily, and the same instance is returned every time, so observers added by
		// callers are the ones notified when the frame closes.
		if (thisEditorLink == null)
			thisEditorLink = new EditorLink();
		return thisEditorLink;
	}

	public int getReturnStatus()
	{
		return returnStatus;
	}

	private void initComponents()
	{
		setTitle("Equipment Category");
		setClosable(true);
		setIconifiable(true);
		setResizable(true);
		addInternalFrameListener(new InternalFrameAdapter()
		{
			public void internalFrameClosed(InternalFrameEvent evt)
			{
				formInternalFrameClosed();
			}
		});

		JPanel pnlHead = new JPanel(new BorderLayout(5, 5));
		pnlHead.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
		pnlHead.add(new JLabel("Description : "), BorderLayout.WEST);
		pnlHead.add(txtDescription, BorderLayout.CENTER);

		JPanel pnlTriggers = new JPanel(new BorderLayout(5, 5));
		pnlTriggers.setBorder(BorderFactory.createTitledBorder("Service Plan"));
		// Single selection lets getSelectedRow() name exactly one trigger for Edit and Delete.
		tblTrigger.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tblTrigger.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent evt)
			{
				// Any click enables Edit and Delete. loadTriggers() disables them again, because a
				// fresh model drops the selection.
				btnEditTrigger.setEnabled(true);
				btnDeleteTrigger.setEnabled(true);
				if (evt.getClickCount() == 2)
					editTrigger();
			}
		});
		JScrollPane scroll = new JScrollPane(tblTrigger);
		scroll.setPreferredSize(new Dimension(600, 200));
		pnlTriggers.add(scroll, BorderLayout.CENTER);
		JPanel pnlTriggerButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		pnlTriggerButtons.add(btnNewTrigger);
		pnlTriggerButtons.add(btnEditTrigger);
		pnlTriggerButtons.add(btnDeleteTrigger);
		pnlTriggers.add(pnlTriggerButtons, BorderLayout.SOUTH);
		btnNewTrigger.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				newTrigger();
			}
		});
		btnEditTrigger.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				editTrigger();
			}
		});
		btnDeleteTrigger.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				deleteTrigger();
			}
		});

		JPanel pnlButtons = new JPanel(new FlowLayout(FlowLayout.CENTER));
		JButton btnOK = new JButton("OK");
		JButton btnCancel = new JButton("Cancel");
		pnlButtons.add(btnOK);
		pnlButtons.add(btnCancel);
		btnOK.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				handleOK();
			}
		});
		btnCancel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				doClose(RET_CANCEL);
			}
		});

		getContentPane().setLayout(new BorderLayout(5, 5));
		getContentPane().add(pnlHead, BorderLayout.NORTH);
		getContentPane().add(pnlTriggers, BorderLayout.CENTER);
		getContentPane().add(pnlButtons, BorderLayout.SOUTH);
		pack();
	}

	private void loadTriggers()
	{
		tblmodelTriggers = thisEquipmentCategory.getTriggersTM();
		tblTrigger.setModel(tblmodelTriggers);
		btnEditTrigger.setEnabled(false);
		btnDeleteTrigger.setEnabled(false);
	}

	private void newTrigger()
	{
		// The trigger row is inserted and committed in its own transaction before its editor
		// opens. If the insert fails, the transaction is rolled back and no editor is shown.
		CategoryTrigger trigger = new CategoryTrigger(thisEquipmentCategory.getInt("nsuk"));
		try
		{
			ConnectDB.startTransaction();
			trigger.insert();
			ConnectDB.commit();
		}
		catch (DCException e)
		{
			JOptionPane.showMessageDialog(this, "Cannot Perform insert.\n" + e.getDescription());
			try
			{
				ConnectDB.rollback();
			}
			catch (DCException e1)
			{
				JOptionPane.showMessageDialog(this, "Cannot rollBack the Transaction.\n" + e1.getDescription());
			}
			return;
		}
		openTriggerEditor(trigger.getNsuk(), true);
	}

	private void editTrigger()
	{
		int row = tblTrigger.getSelectedRow();
		// The model's hidden value in column 0 of the selected row holds the trigger's nsuk as an
		// Integer.
		if (row != -1)
			openTriggerEditor(((Integer) tblmodelTriggers.getShadowValueAt(row, 0)).intValue(), false);
	}

	private void openTriggerEditor(int triggerNsuk, boolean isNew)
	{
		// The editor is added to this frame's desktop pane, so this frame must already be on one.
		// Registering as an observer makes update() refresh the table when the editor reports a
		// change.
		CategoryTriggerEditor editor = new CategoryTriggerEditor(triggerNsuk, isNew);
		getDesktopPane().add(editor);
		editor.getEditorLink().addObserver(this);
		DCSUtils.centreMe(getDesktopPane(), editor);
		editor.setVisible(true);
	}

	private void deleteTrigger()
	{
		int row = tblTrigger.getSelectedRow();
		if (row == -1)
			return;
		// Only Yes goes on. No, or closing the confirm box, returns with nothing deleted.
		if (JOptionPane.showConfirmDialog(this, "Do you wish to delete this Trigger ?", "Choose", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
			return;
		HashMap keys = new HashMap();
		keys.put("nsuk", tblmodelTriggers.getShadowValueAt(row, 0));
		try
		{
			new CategoryTrigger(keys).delete();
		}
		catch (DCException e)
		{
			JOptionPane.showMessageDialog(this, e.getDescription());
		}
		// The table is reloaded even when the delete failed, so it always shows what the database
		// now holds.
		loadTriggers();
	}

	/** A trigger editor opened from here has saved: the list is read again. */
	public void update(Observable o, Object arg)
	{
		loadTriggers();
	}

	private void handleOK()
	{
		String description = txtDescription.getText().trim();
		// A description of only spaces trims to length 0 and is refused. For example, "   " gives
		// length 0.
		if (description.length() == 0)
		{
			JOptionPane.showMessageDialog(this, "Please enter the Category Description.");
			txtDescription.requestFocus();
			return;
		}
		thisEquipmentCategory.setString("description", description);
		try
		{
			// The update runs in its own transaction. On failure it is rolled back and the frame
			// stays open with returnStatus unchanged, so the user can retry or cancel.
			ConnectDB.startTransaction();
			thisEquipmentCategory.update();
			ConnectDB.commit();
		}
		catch (DCException e)
		{
			JOptionPane.showMessageDialog(this, "Cannot Perform Update.\n" + e.getOriginalDescription());
			try
			{
				ConnectDB.rollback();
			}
			catch (DCException e1)
			{
				JOptionPane.showMessageDialog(this, "Cannot rollBack the Transaction.\n" + e1.getDescription());
			}
			return;
		}
		doClose(RET_OK);
	}

	private void doClose(int retStatus)
	{
		// The status must be set before dispose(), because dispose() fires internalFrameClosed and
		// formInternalFrameClosed() reads returnStatus.
		returnStatus = retStatus;
		setVisible(false);
		dispose();
	}

	private void formInternalFrameClosed()
	{
		// After OK, observers are told of the save. A new category left any other way is deleted
		// and observers are told as well. An existing category left without OK causes no
		// notification.
		if (returnStatus == RET_OK)
		{
			getEditorLink().setChanged();
			getEditorLink().notifyObservers();
		}
		else if (isNewCategory && thisEquipmentCategory != null)
		{
			thisEquipmentCategory.delete();
			getEditorLink().setChanged();
			getEditorLink().notifyObservers();
		}
	}
}
