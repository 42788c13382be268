/*
 * Lists every SystemConfiguration record from SystemConfiguration.getList() in a table inside an
 * internal frame, opens an editor on a chosen or newly created record, and saves the whole list in
 * one database transaction when OK is pressed. The frame keeps that list in theCollection, and
 * resetTableData rebuilds the table model from it. When an opened editor's link notifies this
 * frame as an Observer, resetTableData runs again. Row selection, heard through
 * ListSelectionListener, sets thisSystemConfiguration, which handleEdit then hands to the editor.
 * newIFrame reuses a frame already registered under the class name before it builds a new one.
 */
package ie.galrirel.PointOfHireUI;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;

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
import java.beans.PropertyVetoException;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

public class ifrmSystemConfigurationListEditor extends DCSInternalFrame
    implements Observer, ListSelectionListener
{

	// ///////////////////////////////////////////////////
	// *************************************************
	// Fields
	// *************************************************
	private static final String PAGENAME = ifrmSystemConfigurationListEditor.class.getName();

	/**
	 * The record the next edit will open. A single-row selection or handleNew sets it, and
	 * clearing the selection leaves it unchanged.
	 */
	private SystemConfiguration thisSystemConfiguration = null;	
	/**
	 * The list shown in the table. handleNew appends to it and handleOK saves every element, so
	 * changes made in child editors are written to the database only through OK.
	 */
	private java.util.List theCollection = null;
	/**
	 * Table model built from theCollection. Its shadow values in column 0 hold the record objects
	 * that valueChanged reads back.
	 */
	private DCSTableModel thisDetailTM;
	
	private JButton btnCancel;
	private JButton btnDelete;
	private JButton btnEdit;
	private JButton btnNew;
	private JButton btnOK;
	private JLabel jLabel31;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JScrollPane jScrollPane1;
	private JLabel lblTotalRecs;
	private JTable tblDetail;
	
	
	
	/**
	 * 
	 * constructor
	 */
	private ifrmSystemConfigurationListEditor()
	{
		super();
		initComponents();

		theCollection = SystemConfiguration.getList();
		resetTableData();
		
		setPreferredSize(440,460 );
	}

	
	
	/**
	 * 
	 * newIFrame
	 */
	public static ifrmSystemConfigurationListEditor newIFrame()
	{
		// The cast assumes the frame stored under this class name is of this type. A null result
		// means no such frame is open, so a fresh one is built.
		ifrmSystemConfigurationListEditor ifrm = (ifrmSystemConfigurationListEditor) reuseFrame(PAGENAME);
		if (ifrm == null) 
			return new ifrmSystemConfigurationListEditor();
		return ifrm;
	}

	
	public String getStringKey()
	{
		return PAGENAME;
	}

	
	public String getMenuName()
	{
		return "System Configuration Options";
	}

	
	
	private void resetTableData()
	{
		// strHeadings and strCols are paired by position, so "num" shows under "Number" and
		// "value" under "Value". Adding a column means adding an entry to both arrays at the same
		// index.
		String[]	strHeadings = { "Number", "Description", "Set", "Value"};
		String[]	strCols = { "num", "nam", "set", "value"};
		thisDetailTM = Helper.buildTM(theCollection, strCols, strHeadings, SystemConfiguration.getET());
		tblDetail.setModel(thisDetailTM);

		Helper.fixTable(tblDetail, "0=55,2=70");

		tblDetail.getSelectionModel().addListSelectionListener(this);	// Now can hear row selection change events 
		// The count is read after the new model is set, so it reflects the rows buildTM produced
		// from theCollection.
		lblTotalRecs.setText("" + tblDetail.getRowCount());
		
		// Edit and Delete start disabled until valueChanged sees a single-row selection; New stays
		// available.
		setModesOnForm();
	}

	
	
	
	private void setModesOnForm()
	{
		btnEdit.setEnabled(false);
		btnDelete.setEnabled(false);
		btnNew.setEnabled(true);
	}

	
	
	/**
	 * Sizes and shows the frame, adds it to the given desktop pane and centres it there.
	 * setSelected asks for it to become the active frame, and a veto is ignored, so the frame
	 * stays shown but may not have focus.
	 */
	public void showMe(JDesktopPane pane)
	{
		setSize(300, 600);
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
	}

	
	// ///////////////////////////////////////////////////
	// *************************************************
	// This method is called from within the constructor
	// to
	// initialize the form.
	// *************************************************
	private void initComponents()
	{
		jPanel1 = new JPanel();
		jScrollPane1 = new JScrollPane();
		tblDetail = new JTable();
		jLabel31 = new JLabel();
		lblTotalRecs = new JLabel();
		btnNew = new JButton();
		btnEdit = new JButton();
		btnDelete = new JButton();
		jPanel2 = new JPanel();
		jPanel3 = new JPanel();
		btnCancel = new JButton();
		btnOK = new JButton();

		getContentPane().setLayout(new GridBagLayout());

		setClosable(true);
		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);
		setTitle("System Configuration Options");
		jPanel1.setLayout(new GridBagLayout());

		jPanel1.setBorder(new TitledBorder(""));
		// Placeholder model with two columns and three empty rows; the constructor's call to
		// resetTableData replaces it.
		tblDetail.setModel(new DefaultTableModel(new Object[][]
		{
		{null, null},
		{null, null},
		{null, null}}, new String[]
		{"Title 1", "Title 2"}));
		tblDetail.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent evt)
			{
				tblDetailMouseClicked(evt);
			}
		});

		jScrollPane1.setViewportView(tblDetail);

		GridBagConstraints gridBagConstraints = new GridBagConstraints();

		gridBagConstraints.gridx = 0;        gridBagConstraints.gridy = 0;        gridBagConstraints.gridheight = 6;
		gridBagConstraints.fill = GridBagConstraints.BOTH;        gridBagConstraints.weightx = 1.0;        gridBagConstraints.weighty = 0.9;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanel1.add(jScrollPane1, gridBagConstraints);


		jLabel31.setFont(new Font("Dialog", Font.PLAIN, 11));
		jLabel31.setText("Total No:");        gridBagConstraints = new GridBagConstraints();

		gridBagConstraints.gridx = 1;        gridBagConstraints.gridy = 4;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanel1.add(jLabel31, gridBagConstraints);


		lblTotalRecs.setFont(new Font("Dialog", Font.PLAIN, 11));
		lblTotalRecs.setHorizontalAlignment(SwingConstants.CENTER);
		lblTotalRecs.setBorder(new LineBorder(new Color(0, 0, 0)));
		lblTotalRecs.setMaximumSize(new Dimension(50, 20));
		lblTotalRecs.setMinimumSize(new Dimension(50, 20));
		lblTotalRecs.setPreferredSize(new Dimension(50, 20));
		gridBagConstraints = new GridBagConstraints();

		gridBagConstraints.gridx = 1;        gridBagConstraints.gridy = 5;
		gridBagConstraints.anchor = GridBagConstraints.EAST;        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanel1.add(lblTotalRecs, gridBagConstraints);


		btnNew.setFont(new Font("Dialog", Font.PLAIN, 11));
		btnNew.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/New16.gif")));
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

		gridBagConstraints.gridx = 1;        gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanel1.add(btnNew, gridBagConstraints);


		btnEdit.setFont(new Font("Dialog", Font.PLAIN, 11));
		btnEdit.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Edit16.gif")));
		btnEdit.setMnemonic('E');
		btnEdit.setText("Edit");
		btnEdit.setHorizontalAlignment(SwingConstants.LEFT);
		btnEdit.setMargin(new Insets(2, 2, 3, 2));
		btnEdit.setMaximumSize(new Dimension(70, 20));
		btnEdit.setMinimumSize(new Dimension(70, 20));
		btnEdit.setPreferredSize(new Dimension(70, 20));
		btnEdit.setEnabled(false);
		btnEdit.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				btnEditActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();

		gridBagConstraints.gridx = 1;        gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanel1.add(btnEdit, gridBagConstraints);


		btnDelete.setFont(new Font("Dialog", Font.PLAIN, 11));
		btnDelete.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Delete16.gif")));
		btnDelete.setMnemonic('D');
		btnDelete.setText("Delete");
		btnDelete.setHorizontalAlignment(SwingConstants.LEFT);
		btnDelete.setMargin(new Insets(2, 2, 3, 2));
		btnDelete.setMaximumSize(new Dimension(70, 20));
		btnDelete.setMinimumSize(new Dimension(70, 20));
		btnDelete.setPreferredSize(new Dimension(70, 20));
		btnDelete.setEnabled(false);
		btnDelete.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				btnDeleteActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();

		gridBagConstraints.gridx = 1;        gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanel1.add(btnDelete, gridBagConstraints);


		gridBagConstraints = new GridBagConstraints();

		gridBagConstraints.gridx = 1;        gridBagConstraints.gridy = 3;
		// jPanel2 is empty and takes spare vertical space with weighty 0.4. This keeps the buttons
		// near the top of column 1 and the count near the bottom.
		gridBagConstraints.fill = GridBagConstraints.BOTH;        gridBagConstraints.weighty = 0.4;
		jPanel1.add(jPanel2, gridBagConstraints);


		gridBagConstraints = new GridBagConstraints();

		gridBagConstraints.gridx = 0;        gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;        gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		getContentPane().add(jPanel1, gridBagConstraints);


		jPanel3.setLayout(new GridBagLayout());

		jPanel3.setBorder(new EtchedBorder());btnCancel.setFont(new Font("Dialog", Font.PLAIN, 11));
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
		gridBagConstraints.gridy = 0;        gridBagConstraints.insets = new Insets(0, 4, 0, 0);
		jPanel3.add(btnCancel, gridBagConstraints);


		btnOK.setFont(new Font("Dialog", Font.PLAIN, 11));
		btnOK.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/check2.png")));
		btnOK.setText("OK");
		btnOK.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				btnOKActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();

		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;        gridBagConstraints.insets = new Insets(0, 0, 0, 4);
		jPanel3.add(btnOK, gridBagConstraints);


		gridBagConstraints = new GridBagConstraints();

		gridBagConstraints.gridx = 0;        gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;        gridBagConstraints.weightx = 1.0;
		getContentPane().add(jPanel3, gridBagConstraints);


		pack();
	}

	
	
	private void btnOKActionPerformed(ActionEvent evt)
	{
		handleOK();
	}

	

	private void btnCancelActionPerformed(ActionEvent evt)
	{
		// Closes the frame without writing anything to the database.
		this.dispose();
	}

	
	// ///////////////////////////////////////////////////
	// *************************************************
	// Event handlers 
	// *************************************************

	

	private void btnDeleteActionPerformed(ActionEvent evt)
	{
		handleDelete();
	}

	

	private void btnEditActionPerformed(ActionEvent evt)
	{
		handleEdit();
	}

	

	private void btnNewActionPerformed(ActionEvent evt)
	{
		handleNew();
	}

	

	private void tblDetailMouseClicked(MouseEvent evt)
	{
		// Only a double-click opens the editor. Single clicks are left to the selection listener,
		// which updates the chosen record.
		if (evt.getClickCount() == 2)
		{
			handleEdit();
		}
	}

	
	// ///////////////////////////////////////////////////
	// *************************************************
	// Helper methods 
	// *************************************************

	private void handleOK()
	{
		// All saves share one transaction. If any save throws, the batch is rolled back and the
		// error is rethrown unchecked, so commit is skipped and the frame stays open. On success
		// it commits, shows the restart notice and closes.
		DBConnection.startTransaction();
		try
		{
			// A null list saves nothing, but the method still commits, shows the notice and
			// closes.
			if (theCollection != null)
			{
				Iterator i = theCollection.iterator();
				while (i.hasNext())
				{
					SystemConfiguration aSystemConfiguration = (SystemConfiguration) i.next();
					aSystemConfiguration.save();
				}
			}
		}
		catch (Exception e)
		{
			DBConnection.rollback();
			throw new RuntimeException("Error saving System Configuration Options\n", e);
		}
		DBConnection.commit();
		Helper.msgBoxI(this, "Changes made here won't take effect\nuntil application is next started.", "Restart required");
		dispose();
	}

	
	
	private void handleEdit()
	{
		// Opens a separate editor on thisSystemConfiguration. This frame registers as an observer
		// of the editor's link, so a notification from the editor reaches update and rebuilds the
		// table.
		ifrmSystemConfigurationEditor thisSystemConfigurationEditor = new ifrmSystemConfigurationEditor(thisSystemConfiguration);
		thisSystemConfigurationEditor.getEditorLink().addObserver(this);
		thisSystemConfigurationEditor.showMe(this.getDesktopPane());
	}

	
	
	private void handleNew()
	{
		// The new record is appended to theCollection before editing. It therefore shows in the
		// table once the editor notifies, and it is saved with the others when OK is pressed.
		thisSystemConfiguration = new SystemConfiguration();
		theCollection.add(thisSystemConfiguration);			
		handleEdit();
	}

	
	
	private void handleDelete()
	{
		
	}

	

	
		
	// ///////////////////////////////////////////////////
	// *************************************************
	// Observer method
	// *************************************************
	public void update(Observable o, Object arg)
	{
		// Rebuilds the table from theCollection, ignoring which Observable called and what
		// argument it passed.
		this.resetTableData();
	}

	
	
	
	// ///////////////////////////////////////////////////
	// *************************************************
	// ListSelectionListener method for tblDetail
	// *************************************************
	public void valueChanged(ListSelectionEvent e)
	{
		// Only final events from this table's own selection model count. The intermediate events
		// fired while a selection is still being dragged are skipped.
		if (e.getSource().equals(tblDetail.getSelectionModel()) && !e.getValueIsAdjusting())
		{
			btnEdit.setEnabled(false);
			btnDelete.setEnabled(false);

			// For example, with rows 2 and 3 both selected, getSelectedRowCount is 2, so Edit
			// stays disabled and thisSystemConfiguration keeps its earlier value. Delete stays
			// disabled in every case here.
			if (tblDetail.getSelectedRow() >= 0 && tblDetail.getSelectedRowCount() == 1)
			{
				btnEdit.setEnabled(true);
				// Column 0's shadow value is the record object behind the row, not the number
				// displayed in that cell.
				thisSystemConfiguration = (SystemConfiguration) thisDetailTM.getShadowValueAt(tblDetail.getSelectedRow(),0);
			}
		}
	}

	

}
