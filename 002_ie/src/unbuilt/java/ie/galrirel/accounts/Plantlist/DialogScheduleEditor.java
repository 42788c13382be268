/*
 * A modal dialog, owned by the application's master frame, that wraps a PnlScheduledListEditor to
 * create or edit one ScheduledList. The no-argument constructor puts the panel in new mode and the
 * other constructor puts it in edit mode on the given object. Save takes the panel's object, saves
 * it and closes the dialog. Close only disposes the dialog. Because the dialog is modal, showMe
 * blocks until it closes, so a caller can refresh its own data as soon as showMe returns.
 */
package ie.galrirel.accounts.Plantlist;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.ScheduledList;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class DialogScheduleEditor extends JDialog
{

	private JPanel jPanel1;
	private JButton btnSave;
	private JButton btnClose;
	private PnlScheduledListEditor pnlScheduledListEditor;

	
	public DialogScheduleEditor()
	{
		super(Helper.getMasterFrame(), true);
		initComponents();
		// In new mode the panel creates its own empty ScheduledList and offers only customer lists
		// that have no schedule yet.
		pnlScheduledListEditor.setEditing(false);
		setTitle("New Schedule Details");
	}
	
	public DialogScheduleEditor(ScheduledList schListObj)
	{
		super(Helper.getMasterFrame(), true);
		initComponents();
		// This must come before setEditing(true), because edit mode reads the stored object to
		// fill both combos.
		pnlScheduledListEditor.setScheduledList(schListObj);
		pnlScheduledListEditor.setEditing(true);
		setTitle("Edit Schedule Details");
	}
	
	private void initComponents() 
	{
		jPanel1 = new JPanel();
		btnSave = new JButton();
		btnClose = new JButton();
		pnlScheduledListEditor = new PnlScheduledListEditor();

		getContentPane().setLayout(new GridBagLayout());

		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setTitle("");
		setResizable(false);
		jPanel1.setLayout(new GridBagLayout());

		btnSave.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/save.png")));
		btnSave.setText("Save");
		btnSave.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt) 
			{
				btnSaveActionPerformed(evt);
			}
		});

		jPanel1.add(btnSave, new GridBagConstraints());

		btnClose.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete2.png")));
		btnClose.setText("Close");
		btnClose.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent evt) 
			{
				btnCloseActionPerformed(evt);
			}
		});

		jPanel1.add(btnClose, new GridBagConstraints());

		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		getContentPane().add(jPanel1, gridBagConstraints1);

		getContentPane().add(pnlScheduledListEditor, new GridBagConstraints());

		pack();
	}

	private void btnCloseActionPerformed(ActionEvent evt) 
	{
		dispose();
	}

	private void btnSaveActionPerformed(ActionEvent evt) 
	{
		// The panel's combo listeners have already copied each selection into this object, so it
		// is saved as it stands.
		ScheduledList schListObj = pnlScheduledListEditor.getScheduledList();
		try
		{
			schListObj.save();
		}
		catch(JDataUserException jerr)
		{
			// A save failure escapes as an unchecked exception before dispose, so the dialog stays
			// open.
			throw new JDataRuntimeException("Failed to Save Scheduled List", jerr);
		}
		dispose();
	}
	
	public void showMe(Component com)
	{
		// The fixed 260x200 size replaces the size that pack set in initComponents.
		setSize(260, 200);
		setLocationRelativeTo(com);
		setVisible(true);
	}

	public static void main(String args[]) 
	{
		EventQueue.invokeLater(new Runnable() 
		{
			public void run() 
			{
				new DialogScheduleEditor().setVisible(true);
			}
		});
	}

}
