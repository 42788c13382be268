/*
 * Dialog that lists the notes of one note group in a single-column table and lets the user add new
 * notes. A positive group number loads that group's notes; any other value starts with an empty
 * list and no group. newNote prefills a NoteGroup, edits it in dlgNoteEditor and, on OK, saves it,
 * allocating a group number from NoteGroup.getNextSequence the first time a group needs one. After
 * closing, the caller reads getNoteGroupNumber, getNoteCount and persistentItemUpdated to pick up
 * a new group number and learn what changed.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.common.DCSDialog;
import ie.galrirel.common.DCSTableModel;

import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class dlgNoteList extends DCSDialog
{
	/**
	 * Any value below 1 means no group has been assigned yet; newNote replaces it with a newly
	 * allocated number.
	 */
	private int myNoteGroup = -1;
	private DCSTableModel modelNotes = new DCSTableModel(
		new String[] { "Note"}, 
		new Class[]  {NoteGroup.class});
	/**
	 * In-memory list that the table is built from; it stays an empty Vector unless loadGroup
	 * replaces it with a stored group's notes.
	 */
	List notes = new Vector();
	/**
	 * Set only when a note is added to a group that already existed when the dialog was built.
	 */
	private boolean persistentItemUpdated = false;
	/**
	 * Fixed at construction time; allocating a group in newNote does not change it, so adding
	 * notes to a brand-new group never sets persistentItemUpdated.
	 */
	private boolean persistentToStart = false; 
	
	
	public dlgNoteList(int group)
	{
		initComponents();
		this.setPreferredSize(740, 500);
		myNoteGroup = group;
		init();
	}

	private void init()
	{
		// For example, a group of 5 counts as existing, while 0 or -1 does not.
		if (this.myNoteGroup > 0)
		{
			persistentToStart = true;
		}
		loadGroup();
		displayGroup();
	}
	
	public int getNoteGroupNumber()
	{
		return this.myNoteGroup;
	}
	
	/**
	 * Edit and Delete start disabled in initComponents; passing false is the only shown way to
	 * enable them, and passing true leaves only New and Close usable.
	 */
	public final void setCreationModeOnly(boolean creationonly)
	{
		this.butEdit.setEnabled(!creationonly);
		this.butDelete.setEnabled(!creationonly);
	}
	

	private final void loadGroup()
	{
		// A group below 1 leaves notes as the empty Vector created with the field.
		if (myNoteGroup > 0)
		{
			notes = NoteGroup.listNotesforGroup(myNoteGroup);			
		}
	}
	
	/**
	 * Rebuilds the whole table from notes each time it is called: it clears the rows, adds one row
	 * per note holding the NoteGroup object itself, and lets NoteRenderer draw that class.
	 */
	private final void displayGroup()
	{
		modelNotes.setRowCount(0);
		Iterator it = notes.iterator();
		while (it.hasNext())
		{
			NoteGroup note = (NoteGroup)it.next();
			modelNotes.addDataRow(new Object[] {note});
		}
		tblNotes.setDefaultRenderer(NoteGroup.class, new NoteRenderer());
		tblNotes.setModel(modelNotes);
	}
	
	private void deleteNote()
	{
	}
	
	private void editNote()
	{
	}
	
	/**
	 * The new note gets the current date, empty text and the logged-in operator before the editor
	 * opens.
	 */
	private void newNote()
	{
		NoteGroup note = new NoteGroup();
		note.setNoteDate(new Date());
		note.setNoteText("");
		note.setOperator(SystemInfo.OPERATOR_LOGGED_IN);
		
		dlgNoteEditor noteEdit = new dlgNoteEditor(note);
		noteEdit.showMe();
		// When the editor was cancelled, nothing is saved and the table is left as it was.
		if (noteEdit.ok())		
		{
			if (persistentToStart)
			{
				this.persistentItemUpdated = true;
			}
			// A note that is already persistent is saved again but not added to notes, since the
			// list is not changed on this path.
			if (note.isPersistent())
			{
				note.saveNote();
			}
			else
			{
				// Only the first note of a new group allocates a number. For example, if
				// myNoteGroup is -1 and getNextSequence returns 42, this note and every later note
				// in this dialog are saved under group 42.
				if (this.myNoteGroup < 1)
				{
					myNoteGroup = NoteGroup.getNextSequence();
				}
				note.setNoteGroup(myNoteGroup);
				note.saveNote();
				// The note is added after it is saved, so the next displayGroup call shows it.
				notes.add(note);
			}
			displayGroup();
		}
	}
	

	public boolean persistentItemUpdated() {
		return persistentItemUpdated;
	}

	/**
	 * Counts the in-memory list, including notes added in this session.
	 */
	public int getNoteCount()
	{
		return notes.size();
	}
	
	private void initComponents()//GEN-BEGIN:initComponents
	{
		java.awt.GridBagConstraints gridBagConstraints;

		jScrollPane1 = new javax.swing.JScrollPane();
		tblNotes = new javax.swing.JTable();
		jPanel1 = new javax.swing.JPanel();
		butNew = new javax.swing.JButton();
		butEdit = new javax.swing.JButton();
		butDelete = new javax.swing.JButton();
		butClose = new javax.swing.JButton();

		getContentPane().setLayout(new java.awt.GridBagLayout());

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		// This placeholder model is replaced by modelNotes when the constructor calls
		// displayGroup.
		tblNotes.setModel(new javax.swing.table.DefaultTableModel(
			new Object [][]
			{
				{null},
				{null},
				{null},
				{null}
			},
			new String []
			{
				"Note"
			}
		));
		jScrollPane1.setViewportView(tblNotes);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 0.5;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		getContentPane().add(jScrollPane1, gridBagConstraints);

		jPanel1.setLayout(new java.awt.GridBagLayout());

		butNew.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/document_new.png")));
		butNew.setText("New");
		butNew.setMargin(new java.awt.Insets(2, 4, 2, 4));
		butNew.setMaximumSize(new java.awt.Dimension(80, 20));
		butNew.setMinimumSize(new java.awt.Dimension(80, 20));
		butNew.setPreferredSize(new java.awt.Dimension(80, 20));
		butNew.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				butNewActionPerformed(evt);
			}
		});

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
		jPanel1.add(butNew, gridBagConstraints);

		butEdit.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/document_edit.png")));
		butEdit.setText("Edit");
		butEdit.setEnabled(false);
		butEdit.setMargin(new java.awt.Insets(2, 4, 2, 4));
		butEdit.setMaximumSize(new java.awt.Dimension(80, 20));
		butEdit.setMinimumSize(new java.awt.Dimension(80, 20));
		butEdit.setPreferredSize(new java.awt.Dimension(80, 20));
		butEdit.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				butEditActionPerformed(evt);
			}
		});

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
		jPanel1.add(butEdit, gridBagConstraints);

		butDelete.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/document_delete.png")));
		butDelete.setText("Delete");
		butDelete.setEnabled(false);
		butDelete.setMargin(new java.awt.Insets(2, 4, 2, 4));
		butDelete.setMaximumSize(new java.awt.Dimension(80, 20));
		butDelete.setMinimumSize(new java.awt.Dimension(80, 20));
		butDelete.setPreferredSize(new java.awt.Dimension(80, 20));
		butDelete.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				butDeleteActionPerformed(evt);
			}
		});

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
		jPanel1.add(butDelete, gridBagConstraints);

		butClose.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete2.png")));
		butClose.setText("Close");
		butClose.setMargin(new java.awt.Insets(2, 4, 2, 4));
		butClose.setMaximumSize(new java.awt.Dimension(80, 20));
		butClose.setMinimumSize(new java.awt.Dimension(80, 20));
		butClose.setPreferredSize(new java.awt.Dimension(80, 20));
		butClose.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				butCloseActionPerformed(evt);
			}
		});

		// gridx is left at its default, RELATIVE, so Close is placed to the right of Delete in row
		// 0.
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
		jPanel1.add(butClose, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(0, 4, 4, 4);
		getContentPane().add(jPanel1, gridBagConstraints);

		pack();
	}//GEN-END:initComponents

	/**
	 * Closing leaves the group number, note count and update flag readable by the caller.
	 */
	private void butCloseActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_butCloseActionPerformed
	{
		this.dispose();
	}//GEN-LAST:event_butCloseActionPerformed

	private void butDeleteActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_butDeleteActionPerformed
	{
		deleteNote();
	}//GEN-LAST:event_butDeleteActionPerformed

	private void butEditActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_butEditActionPerformed
	{
		editNote();
	}//GEN-LAST:event_butEditActionPerformed

	private void butNewActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_butNewActionPerformed
	{
		newNote();
	}//GEN-LAST:event_butNewActionPerformed

	/**
	 * @param args the command line arguments
	 */
	public static void main(String args[])
	{
	}
	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JButton butClose;
	private javax.swing.JButton butDelete;
	private javax.swing.JButton butEdit;
	private javax.swing.JButton butNew;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JTable tblNotes;
	// End of variables declaration//GEN-END:variables

}
