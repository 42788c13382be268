/*
 * Internal frame that lists the notes of one note group in a single-column table and lets the user
 * add, edit and delete them. The constructor builds the widgets, loads the group's notes when the
 * group number is positive, and fills the table from the shared notes list. New and Edit open an
 * ifrmNoteEditor and register this frame as an observer of it. update then saves the returned
 * NoteGroup, gives a new note the group number (taking the next sequence number if the frame has
 * none yet), and redraws. The frame's own observable announces "NEW" after a note created through
 * New is first saved, and on Close it announces the group number before disposing.
 */
package ie.galrirel.accounts.common;

import com.incors.plaf.alloy.AlloyLookAndFeel;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.table.DefaultTableModel;

public class ifrmNoteList extends JInternalFrame implements Observer
{
	/**
	 * Other windows subscribe to this through getEditorLink. It carries "NEW" after a new note is
	 * saved, and on Close either the group number as an Integer or null.
	 */
	private Obs 						ob = new Obs();
	private static AlloyLookAndFeel 	alloyLnF;
	
	/**
	 * Values below 1 mean no group yet: loadGroup skips loading and update allocates a number on
	 * the first new save. showMe treats exactly 0 as a request to open the editor for a new note.
	 */
	private int					notegroup = -1;
	/**
	 * Each cell holds the NoteGroup object itself, so NoteRenderer can draw it and edit and delete
	 * can read the object back from the selected row.
	 */
	private DCSTableModel		modelNotes = new DCSTableModel(new String[] {"Note"}, new Class[] {NoteGroup.class});
	/**
	 * Source for displayGroup. It starts as an empty Vector and is replaced by the loaded list
	 * when the group is positive.
	 */
	List						notes = new Vector();

	/**
	 * Set by newNote and cleared by editNote and by the first save of a new note, so "NEW" is
	 * announced at most once per click of New.
	 */
	private boolean				isInCreateNoteMode = false;
	
	/** Creates new form ifrmNoteList */
	public ifrmNoteList( int group)
	{
		// Must run before displayGroup, which uses tblNotes.
		initComponents();
		this.notegroup = group;
		loadGroup();
		displayGroup();
	}
	
	/**
	 * True disables Edit and Delete, leaving only New and Close usable.
	 */
	public final void setCreationModeOnly(boolean mode)
	{
		butEdit.setEnabled(!mode);
		butDelete.setEnabled(!mode);
	}
	
	private final void loadGroup()
	{
		// For -1 or 0 the list stays empty, so the table shows no rows.
		if (notegroup > 0)
			notes = NoteGroup.listNotesforGroup(notegroup);
	}

	private final void displayGroup()
	{
		// Clearing first keeps repeated redraws after a save or delete from duplicating rows.
		modelNotes.setRowCount(0);
		Iterator it = notes.iterator();
		while(it.hasNext())
		{
			NoteGroup note = (NoteGroup)it.next();
			modelNotes.addDataRow(new Object[]{note});
		}
		// The renderer is keyed to NoteGroup, matching the column class declared for modelNotes.
		tblNotes.setDefaultRenderer(NoteGroup.class, new NoteRenderer());
		tblNotes.setModel(modelNotes);
	}

	/**
	 * Deletes every row of group 100, then saves four fresh notes in that group for operators 1 to
	 * 4.
	 */
	private static void testData()
	{
		Helper.executeUpdate("delete from note_group where note_group = 100");
		NoteGroup note = new NoteGroup();
		note.setNoteDate(new Date());
		note.setNoteGroup(100);
		note.setNoteText("Test 1\n2\n3\nLINE 4 SDKSD ASD ADA DA DD AD A \nasasdasdasdad as asdas sd as\n123121");
		note.setOperator(1);
		note.saveNote();
		
		note = new NoteGroup();
		note.setNoteDate(new Date());
		note.setNoteGroup(100);
		note.setNoteText("Test 1000\n2\n3");
		note.setOperator(2);
		note.saveNote();

		note = new NoteGroup();
		note.setNoteDate(new Date());
		note.setNoteGroup(100);
		note.setNoteText("Test 2000\n2\n3");
		note.setOperator(3);
		note.saveNote();
		
		note = new NoteGroup();
		note.setNoteDate(new Date());
		note.setNoteGroup(100);
		note.setNoteText("Test 3000\n2\n3");
		note.setOperator(4);
		note.saveNote();

	}

	
	private void initComponents() {//GEN-BEGIN:initComponents
		jScrollPane1 = new JScrollPane();
		tblNotes = new JTable();
		jPanel1 = new JPanel();
		butNew = new JButton();
		butEdit = new JButton();
		butDelete = new JButton();
		butClose = new JButton();

		getContentPane().setLayout(new GridBagLayout());

		addInternalFrameListener(new InternalFrameListener() {
			public void internalFrameActivated(InternalFrameEvent evt) {
			}

			public void internalFrameClosed(InternalFrameEvent evt) {
			}

			public void internalFrameClosing(InternalFrameEvent evt) {
			}

			public void internalFrameDeactivated(InternalFrameEvent evt) {
			}

			public void internalFrameDeiconified(InternalFrameEvent evt) {
			}

			public void internalFrameIconified(InternalFrameEvent evt) {
			}

			public void internalFrameOpened(InternalFrameEvent evt) {
				formInternalFrameOpened(evt);
			}
		});

		// Placeholder of four empty rows. The constructor's displayGroup call replaces it with
		// modelNotes.
		tblNotes.setModel(new DefaultTableModel(new Object [][] {{null},{null},{null},{null}}, new String [] {"Note"}));
		jScrollPane1.setViewportView(tblNotes);

		// The table sits in row 0 and takes all spare height. The button panel in row 1 has no
		// weighty, so it stays at its preferred height.
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 0.5;
		gridBagConstraints1.weighty = 1;
		getContentPane().add(jScrollPane1, gridBagConstraints1);

		jPanel1.setLayout(new GridBagLayout());

		butNew.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/document_new.png")));
		butNew.setText("New");
		butNew.setMargin(new Insets(2, 4, 2, 4));
		butNew.setMaximumSize(new Dimension(80, 20));
		butNew.setMinimumSize(new Dimension(80, 20));
		butNew.setPreferredSize(new Dimension(80, 20));
		butNew.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				butNewActionPerformed(evt);
			}
		});

		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.insets = new Insets(2, 2, 2, 2);
		jPanel1.add(butNew, gridBagConstraints2);

		butEdit.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/document_edit.png")));
		butEdit.setText("Edit");
		butEdit.setMargin(new Insets(2, 4, 2, 4));
		butEdit.setMaximumSize(new Dimension(80, 20));
		butEdit.setMinimumSize(new Dimension(80, 20));
		butEdit.setPreferredSize(new Dimension(80, 20));
		butEdit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				butEditActionPerformed(evt);
			}
		});

		gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 1;
		gridBagConstraints2.gridy = 0;
		gridBagConstraints2.insets = new Insets(2, 2, 2, 2);
		jPanel1.add(butEdit, gridBagConstraints2);

		butDelete.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/document_delete.png")));
		butDelete.setText("Delete");
		butDelete.setMargin(new Insets(2, 4, 2, 4));
		butDelete.setMaximumSize(new Dimension(80, 20));
		butDelete.setMinimumSize(new Dimension(80, 20));
		butDelete.setPreferredSize(new Dimension(80, 20));
		butDelete.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				butDeleteActionPerformed(evt);
			}
		});

		gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 2;
		gridBagConstraints2.gridy = 0;
		gridBagConstraints2.insets = new Insets(2, 2, 2, 2);
		jPanel1.add(butDelete, gridBagConstraints2);

		butClose.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete2.png")));
		butClose.setText("Close");
		butClose.setMargin(new Insets(2, 4, 2, 4));
		butClose.setMaximumSize(new Dimension(80, 20));
		butClose.setMinimumSize(new Dimension(80, 20));
		butClose.setPreferredSize(new Dimension(80, 20));
		butClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				butCloseActionPerformed(evt);
			}
		});

		// With no gridx set, RELATIVE placement puts Close just after Delete in the same row.
		gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.insets = new Insets(2, 2, 2, 2);
		jPanel1.add(butClose, gridBagConstraints2);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1;
		getContentPane().add(jPanel1, gridBagConstraints1);

		pack();
	}//GEN-END:initComponents

	private void formInternalFrameOpened(InternalFrameEvent evt)//GEN-FIRST:event_formInternalFrameOpened
	{//GEN-HEADEREND:event_formInternalFrameOpened
		
	}//GEN-LAST:event_formInternalFrameOpened

	private void butCloseActionPerformed(ActionEvent evt)//GEN-FIRST:event_butCloseActionPerformed
	{//GEN-HEADEREND:event_butCloseActionPerformed
		// A non-positive group is sent as null, so listeners can tell that no note was ever given
		// a group.
		if (notegroup > 0)
			ob.announce(new Integer(notegroup));
		else
			ob.announce(null);
		dispose();	
	}//GEN-LAST:event_butCloseActionPerformed

	private void butEditActionPerformed(ActionEvent evt)//GEN-FIRST:event_butEditActionPerformed
	{//GEN-HEADEREND:event_butEditActionPerformed
		editNote();
	}//GEN-LAST:event_butEditActionPerformed

	private void butNewActionPerformed(ActionEvent evt)//GEN-FIRST:event_butNewActionPerformed
	{//GEN-HEADEREND:event_butNewActionPerformed
		newNote();
	}//GEN-LAST:event_butNewActionPerformed

	private void butDeleteActionPerformed(ActionEvent evt)//GEN-FIRST:event_butDeleteActionPerformed
	{//GEN-HEADEREND:event_butDeleteActionPerformed
		deleteNote();
	}//GEN-LAST:event_butDeleteActionPerformed

	private void deleteNote()
	{
		// Does nothing when no row is selected.
		int sel = tblNotes.getSelectedRow();
		if (sel == -1)
			return;
		
		// The note is marked deleted and saved rather than dropped directly, and it is also
		// removed from the list so the redraw leaves it out.
		NoteGroup note = (NoteGroup)modelNotes.getValueAt(sel, 0);
		notes.remove(note);
		note.setDeleted();
		note.saveNote();
		displayGroup();
	
	}

	public void showMe(JDesktopPane pane)
	{
		// The size is set before centreMe so that the centring uses it. A vetoed selection is
		// ignored and leaves the frame unselected.
		setSize(740, 500);
		setVisible(true);
		pane.add(this);
		DCSUtils.centreMe(pane, this);
		try
		{
			setSelected(true);
		}
		catch (PropertyVetoException e)
		{
		}
		// Group 0 opens the editor at once. The default of -1 does not.
		if(notegroup==0)
			newNote();
	}

	
	public static void main(String[] args)
	{
		// Standalone harness: reads config, opens a connection, sets the operator to 5, and puts a
		// background image at layer Integer.MIN_VALUE so internal frames stay above it before
		// showing group 100.
		Configuration.create("C:\\dcs-java\\config.ini");
		DBConnection.newConnection("edbo");
		SystemInfo.OPERATOR_LOGGED_IN = 5;
		JFrame frm = new JFrame("Test Prame");
		int inset = 25;
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		frm.setBounds(inset, inset, screenSize.width - inset * 2, screenSize.height - inset * 2);
		frm.addWindowListener(new WindowAdapter(){public void windowClosing(WindowEvent e){System.exit(0);}});
		JDesktopPane desktop = new JDesktopPane();
		ImageIcon icon = new ImageIcon("C:/DCS-JAVA/Images/DSC00033.JPG");
		JLabel l = new JLabel(icon);
		l.setBounds(0, 0, icon.getIconWidth(), icon.getIconHeight());
		desktop.add(l, new Integer(Integer.MIN_VALUE));
		frm.setContentPane(desktop);
		frm.setVisible(true);
		ifrmNoteList pi = new ifrmNoteList(100);
		pi.showMe(desktop);
	}
	
	/**
	 * Clears create mode so that saving an edited note never triggers "NEW".
	 */
	private void editNote()
	{
		int sel = tblNotes.getSelectedRow();
		if (sel == -1)
			return;
		
		isInCreateNoteMode = false;
		NoteGroup note = (NoteGroup)modelNotes.getValueAt(sel, 0);
		ifrmNoteEditor edit = new ifrmNoteEditor(note);
		edit.getEditorLink().addObserver(this);
		edit.showMe(getDesktopPane());
	}
	
	/**
	 * The note has no group number yet. update assigns one when the editor sends the note back.
	 */
	private void newNote()
	{
		NoteGroup note = new NoteGroup();
		isInCreateNoteMode = true;
		note.setNoteDate(new Date());
		note.setNoteText("");
		note.setOperator(SystemInfo.OPERATOR_LOGGED_IN);
		ifrmNoteEditor edit = new ifrmNoteEditor(note);
		edit.getEditorLink().addObserver(this);
		edit.showMe(getDesktopPane());
	}


	/**
	 * Receives notes from editors this frame observes. A null argument and any argument that is
	 * not a NoteGroup are ignored. A persistent note is only re-saved, since the same object is
	 * already in the list, and the redraw shows the change.
	 */
	public void update(Observable o, Object arg)
	{
		if (arg == null)
			return;
			
		
		if(arg instanceof NoteGroup)
		{
			NoteGroup note = (NoteGroup)arg;
			if (note.isPersistent())
			{
				note.saveNote();
			}
			else
			{
				// Example: a frame opened with 0 saves its first note, gets next sequence 57, and
				// stores it, so later notes join 57 and Close announces 57.
				if(notegroup < 1)
					notegroup = NoteGroup.getNextSequence();
				note.setNoteGroup(notegroup);
				note.saveNote();
				notes.add(note);
				if (isInCreateNoteMode)
				{
					ob.announce("NEW");
					isInCreateNoteMode = false;
				}
			}
			
			displayGroup();
		}
		
	}
	

	public Observable getEditorLink()
	{
		return ob;
	}
	
	/**
	 * setChanged must come before notifyObservers, because java.util.Observable skips notification
	 * when the changed flag is not set.
	 */
	public class Obs extends Observable
	{
		public void announce(Object item)
		{
			setChanged();
			notifyObservers(item);
		}
	}
	
	private JButton butClose;
	private JButton butDelete;
	private JButton butEdit;
	private JButton butNew;
	private JPanel jPanel1;
	private JScrollPane jScrollPane1;
	private JTable tblNotes;

}
