/*
 * Internal window for editing the email subject, body and archive flag of the single global
 * plantlist report distribution record, the one keyed by report 1, depot 1 and cod GLOBAL.
 * Construction builds the form and loads that record, or prepares a new one with those keys, then
 * copies its fields into the controls. Update copies the controls back, inserts or updates the
 * record and closes the window. HireReportDist is the shared state that every one of these steps
 * reads or writes.
 */
package ie.galrirel.accounts.Plantlist;

import com.incors.plaf.alloy.AlloyLookAndFeel;

import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;
import ie.galrirel.hire.HireCustomer;
import ie.galrirel.hire.HireEmailReportHandler;
import ie.galrirel.hire.HireReport;
import ie.galrirel.hire.HireReportDistribution;
import ie.galrirel.hire.HireReportDistributionDetail;
import ie.galrirel.hire.ifrmContactsEditor;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyVetoException;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JDesktopPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Window to display and update email message details for Plantlist (Global Report).
 */

public class ifrmPlantlistEmailDetails extends DCSInternalFrame
implements Observer, ListSelectionListener, MouseListener, TableModelListener
{
	private static AlloyLookAndFeel alloyLnF;

	private DCSComboBoxModel McboDepot1;

	/**
	 * Model for the report combo, filled from HireReport when the frame is constructed.
	 */
	private DCSComboBoxModel McboReport;
	private DCSComboBoxModel McboCustList3;

	private HireCustomer HContactCust = null;

	/**
	 * The distribution record being edited. getEmailDetails or ReportDistSearch sets it, and the
	 * Update handler writes it back. It holds either a loaded row or a new object carrying only
	 * report, depot and cod.
	 */
	private HireReportDistribution HireReportDist;
	private HireEmailReportHandler runPlistReport;

	private DCSTableModel SmallContactsTableModel;

	/**
	 * Models for the TO, CC and BCC recipient tables. They are separate instances built from the
	 * same column layout in SetupRDtableModels.
	 */
	private DCSTableModel TODistDetails;	
	private DCSTableModel CCDistDetails;
	private DCSTableModel BCCDistDetails;

	/**
	 * Contact editor window. When this frame closes, it removes itself from the observers of the
	 * editor's CStruct.
	 */
	private ifrmContactsEditor IFrame;
	/**
	 * Base key for reuseFrame; newIFrame appends "|BLANK" to it when looking for an open instance.
	 */
	private static final String PAGENAME = "ie.galrirel.accounts.Plantlist.ifrmPlantlistEmailDetails";

	private boolean mb_EventAlreadyHandling = false;

	/**
	 * Recipient type codes matching the three models. getReportDistDetailObj stores such a code in
	 * recipient_typ.
	 */
	final int TO = 1;
	final int CC = 2;
	final int BCC = 3;

	/** Creates new form ifrmPlantlistEmailDetails */
	public ifrmPlantlistEmailDetails()
	{
		// The controls must exist before the combo model is attached and before getEmailDetails
		// writes into the text fields.
		initComponents();

		// Created here so that formInternalFrameClosed has a CStruct to detach this frame from.
		IFrame = new ifrmContactsEditor();

		McboReport = HireReport.getComboModel();
		cboReport.setModel(McboReport);

		SetupRDtableModels();

		// The archive radio buttons are still filled from and read back into the record, but the
		// panel is disabled and hidden, so the user cannot change the flag here.
		pnl_Archive.setEnabled(false);
		pnl_Archive.setVisible(false);

		// Loads the global record straight away, so the fields open showing its stored subject and
		// body.
		getEmailDetails();
	}


	/**
	 * Returns the open window that reuseFrame finds under PAGENAME|BLANK, otherwise builds a new
	 * one. A reused window keeps whatever its fields show; only a new one reloads the record
	 * through the constructor.
	 */
	public static ifrmPlantlistEmailDetails newIFrame()
	{
		ifrmPlantlistEmailDetails ifrm =
			(ifrmPlantlistEmailDetails)reuseFrame(PAGENAME + "|BLANK");
		if (ifrm == null)
		{
			return new ifrmPlantlistEmailDetails();
		} else
		{
			return ifrm;
		}
	}

	/**
	 * Adds the frame to the desktop, centres it and tries to select it. A vetoed selection is
	 * ignored and the frame simply stays unselected.
	 */
	public void showMe(JDesktopPane pane)
	{
		this.setVisible(true);
		pane.add(this);
		DCSUtils.centreMe(pane,this);
		try
		{
			this.setSelected(true);
		} catch (PropertyVetoException ex)
		{
		}
	}

	/**
	 * Builds three identical but separate table models, one per recipient type. Visible columns 0
	 * and 1 are name and email, and 2 to 5 are the Boolean format flags. Shadow column 0 holds the
	 * contact id as an Integer. getReportDistDetailObj reads all of these by position, so
	 * reordering the arrays changes what it stores.
	 */
	private void SetupRDtableModels()
	{
		/* ************************* *
		 * Run Models For Report Tab *
		 * ************************* */

		String[] Columns =
			{"Name", "E-Mail", "pdf", "csv", "xsl", "mdb"};

		Class[] Types =
			{ String.class, String.class, Boolean.class,
			Boolean.class, Boolean.class, Boolean.class};

		String[] ShadowColumns =
			{"contact"};

		Class[] ShadowTypes =
			{Integer.class};

		TODistDetails = new DCSTableModel(Columns, Types, ShadowColumns, ShadowTypes);
		CCDistDetails = new DCSTableModel(Columns, Types, ShadowColumns, ShadowTypes);
		BCCDistDetails = new DCSTableModel(Columns, Types, ShadowColumns, ShadowTypes);
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents()//GEN-BEGIN:initComponents
	{
		ReportArchive = new javax.swing.ButtonGroup();
		ReportType = new javax.swing.ButtonGroup();
		pnl_EmailText = new javax.swing.JPanel();
		jLabel47 = new javax.swing.JLabel();
		txtEmailSubject = new javax.swing.JTextField();
		jLabel48 = new javax.swing.JLabel();
		jScrollPane18 = new javax.swing.JScrollPane();
		txtEmailBody = new javax.swing.JEditorPane();
		pnl_Archive = new javax.swing.JPanel();
		rdoArchiveOn = new javax.swing.JRadioButton();
		rdoArchiveOff = new javax.swing.JRadioButton();
		pnl_ReportType = new javax.swing.JPanel();
		cboReport = new javax.swing.JComboBox();
		pnl_Footer = new javax.swing.JPanel();
		cmdUpdateRD = new javax.swing.JButton();
		cmdCloselRD = new javax.swing.JButton();
		// The content pane is a grid bag. The report type panel sits at column 1, row 1, and the
		// archive panel at column 2, row 1. The email text spans three columns at row 3, and the
		// buttons are at row 5.
		getContentPane().setLayout(new java.awt.GridBagLayout());
		java.awt.GridBagConstraints gridBagConstraints1;
		setClosable(true);
		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);
		setTitle("Plantlist Email Subject and Body");
		setMinimumSize(new java.awt.Dimension(550, 298));
		setPreferredSize(new java.awt.Dimension(550, 298));
		setRequestFocusEnabled(false);
		// Only the closed event does any work; it detaches this frame as an observer.
		addInternalFrameListener(new javax.swing.event.InternalFrameListener()
		{
			public void internalFrameActivated(javax.swing.event.InternalFrameEvent evt)
			{
			}
			public void internalFrameClosed(javax.swing.event.InternalFrameEvent evt)
			{
				formInternalFrameClosed(evt);
			}
			public void internalFrameClosing(javax.swing.event.InternalFrameEvent evt)
			{
			}
			public void internalFrameDeactivated(javax.swing.event.InternalFrameEvent evt)
			{
			}
			public void internalFrameDeiconified(javax.swing.event.InternalFrameEvent evt)
			{
			}
			public void internalFrameIconified(javax.swing.event.InternalFrameEvent evt)
			{
			}
			public void internalFrameOpened(javax.swing.event.InternalFrameEvent evt)
			{
			}
		});

		// Labels go in column 0 and editors in column 1. The body's scroll pane spans two rows and
		// takes the spare space in both directions.
		pnl_EmailText.setLayout(new java.awt.GridBagLayout());
		pnl_EmailText.setBorder(javax.swing.BorderFactory.createTitledBorder("E-Mail Text"));
		pnl_EmailText.setMinimumSize(new java.awt.Dimension(120, 130));
		pnl_EmailText.setPreferredSize(new java.awt.Dimension(110, 130));
		jLabel47.setFont(new java.awt.Font("Dialog", 0, 12));
		jLabel47.setText("Subject:");
		java.awt.GridBagConstraints gridBagConstraints2;
		gridBagConstraints2 = new java.awt.GridBagConstraints();
		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.gridy = 0;
		gridBagConstraints2.insets = new java.awt.Insets(0, 10, 0, 0);
		pnl_EmailText.add(jLabel47, gridBagConstraints2);

		txtEmailSubject.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
		txtEmailSubject.setMinimumSize(new java.awt.Dimension(14, 24));
		txtEmailSubject.setPreferredSize(new java.awt.Dimension(14, 24));
		gridBagConstraints2 = new java.awt.GridBagConstraints();
		gridBagConstraints2.gridx = 1;
		gridBagConstraints2.gridy = 0;
		gridBagConstraints2.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints2.weightx = 1.0;
		gridBagConstraints2.insets = new java.awt.Insets(0, 15, 0, 15);
		pnl_EmailText.add(txtEmailSubject, gridBagConstraints2);

		jLabel48.setFont(new java.awt.Font("Dialog", 0, 12));
		jLabel48.setText("Body:");
		gridBagConstraints2 = new java.awt.GridBagConstraints();
		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.gridy = 1;
		gridBagConstraints2.anchor = java.awt.GridBagConstraints.NORTH;
		gridBagConstraints2.insets = new java.awt.Insets(5, 10, 0, 0);
		pnl_EmailText.add(jLabel48, gridBagConstraints2);

	jScrollPane18.setViewportView(txtEmailBody);
	gridBagConstraints2 = new java.awt.GridBagConstraints();
	gridBagConstraints2.gridx = 1;
	gridBagConstraints2.gridy = 1;
	gridBagConstraints2.gridheight = 2;
	gridBagConstraints2.fill = java.awt.GridBagConstraints.BOTH;
	gridBagConstraints2.weightx = 1.0;
	gridBagConstraints2.weighty = 1.0;
	gridBagConstraints2.insets = new java.awt.Insets(5, 15, 0, 15);
	pnl_EmailText.add(jScrollPane18, gridBagConstraints2);

	gridBagConstraints1 = new java.awt.GridBagConstraints();
	gridBagConstraints1.gridx = 0;
	gridBagConstraints1.gridy = 3;
	gridBagConstraints1.gridwidth = 3;
	gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
	// As the only content-pane panel with a vertical weight, the email text panel receives all the
	// extra height when the window is enlarged.
	gridBagConstraints1.weighty = 0.4;
	gridBagConstraints1.insets = new java.awt.Insets(0, 10, 5, 10);
	getContentPane().add(pnl_EmailText, gridBagConstraints1);

	pnl_Archive.setLayout(new java.awt.GridBagLayout());
	pnl_Archive.setBorder(javax.swing.BorderFactory.createTitledBorder("Archive"));
	pnl_Archive.setMinimumSize(new java.awt.Dimension(120, 50));
	pnl_Archive.setPreferredSize(new java.awt.Dimension(120, 50));
	// Both radio buttons share the ReportArchive group, so selecting one clears the other. Yes
	// starts selected until the record's typ is applied.
	ReportArchive.add(rdoArchiveOn);
	rdoArchiveOn.setFont(new java.awt.Font("Dialog", 0, 12));
	rdoArchiveOn.setSelected(true);
	rdoArchiveOn.setText("Yes");
	gridBagConstraints2 = new java.awt.GridBagConstraints();
	gridBagConstraints2.gridx = 0;
	gridBagConstraints2.gridy = 0;
	gridBagConstraints2.fill = java.awt.GridBagConstraints.BOTH;
	pnl_Archive.add(rdoArchiveOn, gridBagConstraints2);

	ReportArchive.add(rdoArchiveOff);
	rdoArchiveOff.setFont(new java.awt.Font("Dialog", 0, 12));
	rdoArchiveOff.setText("No");
	gridBagConstraints2 = new java.awt.GridBagConstraints();
	gridBagConstraints2.gridx = 1;
	gridBagConstraints2.gridy = 0;
	gridBagConstraints2.fill = java.awt.GridBagConstraints.BOTH;
	pnl_Archive.add(rdoArchiveOff, gridBagConstraints2);

	gridBagConstraints1 = new java.awt.GridBagConstraints();
	gridBagConstraints1.gridx = 2;
	gridBagConstraints1.gridy = 1;
	gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
	gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTH;
	gridBagConstraints1.weightx = 0.1;
	gridBagConstraints1.insets = new java.awt.Insets(0, 10, 5, 10);
	getContentPane().add(pnl_Archive, gridBagConstraints1);

	pnl_ReportType.setLayout(new java.awt.GridBagLayout());
	pnl_ReportType.setBorder(javax.swing.BorderFactory.createTitledBorder("Report Type"));
	pnl_ReportType.setMaximumSize(new java.awt.Dimension(3000, 50));
	pnl_ReportType.setMinimumSize(new java.awt.Dimension(180, 50));
	pnl_ReportType.setPreferredSize(new java.awt.Dimension(180, 50));
	cboReport.setAlignmentX(0.0F);
	cboReport.setAlignmentY(0.0F);
	cboReport.setMaximumSize(null);
	cboReport.setMinimumSize(new java.awt.Dimension(150, 20));
	cboReport.setPreferredSize(new java.awt.Dimension(150, 20));
	// cboReportActionPerformed has an empty body, so choosing a report changes no other state.
	cboReport.addActionListener(new java.awt.event.ActionListener()
	{
		public void actionPerformed(java.awt.event.ActionEvent evt)
		{
			cboReportActionPerformed(evt);
		}
	});

	gridBagConstraints2 = new java.awt.GridBagConstraints();
	gridBagConstraints2.gridx = 1;
	gridBagConstraints2.gridy = 0;
	gridBagConstraints2.anchor = java.awt.GridBagConstraints.WEST;
	gridBagConstraints2.insets = new java.awt.Insets(2, 10, 0, 0);
	pnl_ReportType.add(cboReport, gridBagConstraints2);

	gridBagConstraints1 = new java.awt.GridBagConstraints();
	gridBagConstraints1.gridx = 1;
	gridBagConstraints1.gridy = 1;
	gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
	gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTH;
	gridBagConstraints1.weightx = 0.1;
	gridBagConstraints1.insets = new java.awt.Insets(0, 10, 5, 10);
	getContentPane().add(pnl_ReportType, gridBagConstraints1);

	pnl_Footer.setLayout(new java.awt.GridBagLayout());
	// The icon is loaded from the classpath. The resource must be present for the ImageIcon to be
	// built.
	cmdUpdateRD.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/save.png")));
	cmdUpdateRD.setText("Update");
	cmdUpdateRD.setBorder(javax.swing.BorderFactory.createBevelBorder(0, java.awt.Color.white, java.awt.Color.gray, null, null));
	cmdUpdateRD.setMaximumSize(new java.awt.Dimension(80, 22));
	cmdUpdateRD.setMinimumSize(new java.awt.Dimension(80, 22));
	cmdUpdateRD.setPreferredSize(new java.awt.Dimension(80, 22));
	cmdUpdateRD.addActionListener(new java.awt.event.ActionListener()
	{
		public void actionPerformed(java.awt.event.ActionEvent evt)
		{
			cmdUpdateRDActionPerformed(evt);
		}
	});

	gridBagConstraints2 = new java.awt.GridBagConstraints();
	gridBagConstraints2.gridx = 0;
	gridBagConstraints2.gridy = 0;
	gridBagConstraints2.fill = java.awt.GridBagConstraints.BOTH;
	gridBagConstraints2.insets = new java.awt.Insets(5, 0, 10, 0);
	pnl_Footer.add(cmdUpdateRD, gridBagConstraints2);

	cmdCloselRD.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete2.png")));
	cmdCloselRD.setText("Close");
	cmdCloselRD.setBorder(javax.swing.BorderFactory.createBevelBorder(0, java.awt.Color.white, java.awt.Color.gray, null, null));
	cmdCloselRD.setMaximumSize(new java.awt.Dimension(80, 22));
	cmdCloselRD.setMinimumSize(new java.awt.Dimension(80, 22));
	cmdCloselRD.setPreferredSize(new java.awt.Dimension(80, 22));
	cmdCloselRD.addActionListener(new java.awt.event.ActionListener()
	{
		public void actionPerformed(java.awt.event.ActionEvent evt)
		{
			cmdCloselRDActionPerformed(evt);
		}
	});

	gridBagConstraints2 = new java.awt.GridBagConstraints();
	gridBagConstraints2.gridx = 1;
	gridBagConstraints2.gridy = 0;
	gridBagConstraints2.fill = java.awt.GridBagConstraints.BOTH;
	gridBagConstraints2.insets = new java.awt.Insets(5, 10, 10, 0);
	pnl_Footer.add(cmdCloselRD, gridBagConstraints2);

	gridBagConstraints1 = new java.awt.GridBagConstraints();
	gridBagConstraints1.gridx = 0;
	gridBagConstraints1.gridy = 5;
	gridBagConstraints1.gridwidth = 2;
	getContentPane().add(pnl_Footer, gridBagConstraints1);

	// pack sizes the frame from the preferred sizes set above, which is 550 by 298 for the frame
	// itself.
	pack();
	}//GEN-END:initComponents

/**
 * Runs after the frame has closed, removing it from the contact editor's observer list so it
 * receives no further notifications.
 */
private void formInternalFrameClosed(javax.swing.event.InternalFrameEvent evt)//GEN-FIRST:event_formInternalFrameClosed
{//GEN-HEADEREND:event_formInternalFrameClosed
	IFrame.CStruct.deleteObserver(this);
}//GEN-LAST:event_formInternalFrameClosed

    /**
     * Closes without saving, so any edits in the fields are discarded.
     */
    private void cmdCloselRDActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cmdCloselRDActionPerformed
    {//GEN-HEADEREND:event_cmdCloselRDActionPerformed

        CloseIFrame();
    }//GEN-LAST:event_cmdCloselRDActionPerformed

	/**
	 * Copies the fields into HireReportDist, then decides between insert and update. A zero nsuk
	 * is taken to mean the row is not yet stored, so it is inserted; any other value updates the
	 * existing row. A DCException is rethrown unchecked before CloseIFrame runs, so the frame
	 * stays open on failure.
	 */
	private void cmdUpdateRDActionPerformed(
		java.awt.event.ActionEvent evt)//GEN-FIRST:event_cmdUpdateRDActionPerformed
	{//GEN-HEADEREND:event_cmdUpdateRDActionPerformed

		RefreshHireReportDistObj();

		if (HireReportDist != null)
		{
			try
			{
				if (HireReportDist.getInt("nsuk") == 0)
				{
					HireReportDist.insert();

				} else
				{
					HireReportDist.update();
				}
			} catch (DCException e)
			{
				throw new RuntimeException("DCE", e);
			}

		}
		
		CloseIFrame();
	}//GEN-LAST:event_cmdUpdateRDActionPerformed

	private void cboReportActionPerformed(
		java.awt.event.ActionEvent evt)//GEN-FIRST:event_cboReportActionPerformed
	{//GEN-HEADEREND:event_cboReportActionPerformed
	}//GEN-LAST:event_cboReportActionPerformed

	/**
	 * Looks up the same fixed global record as getEmailDetails. Unlike that method, a DCException
	 * from the lookup is rethrown unchecked instead of being ignored.
	 */
	public void ReportDistSearch(String as_Account)
	{

		Integer li_Depot = new Integer(1);
		Integer li_Report = new Integer(1);

		HireReportDist = null;
		HashMap hmap = new HashMap();

		// Lookup keys go in as strings, for example "1" from Integer 1, while a new record stores
		// them as Integers.
		hmap.put("report", li_Report.toString());
		hmap.put("depot", li_Depot.toString());
		hmap.put("cod", "GLOBAL");

		//Search Table for DCSTableModelObject
		try
		{
			HireReportDist = new HireReportDistribution(hmap);
		} catch (DCException e)
		{
			throw new RuntimeException("DCE", e);
		}

		// A result whose report column is null counts as no match, and a new record with the three
		// keys is prepared instead.
		if (HireReportDist != null && HireReportDist.getColumn("report") != null)
		{
			RefreshDistributionFields();
		}
		else 
		{
			HireReportDist = new HireReportDistribution();

			HireReportDist.setInteger("report", li_Report);
			HireReportDist.setInteger("depot", li_Depot);
			HireReportDist.setString("cod", "GLOBAL");

			RefreshDistributionFields();
		}
	}

	/**
	 * Copies the trimmed subject and body into the text controls and maps typ to the archive
	 * buttons. Exactly "A" selects Yes; any other value, such as "N" or "X", selects No.
	 */
	private void RefreshDistributionFields()
	{
		txtEmailSubject.setText(HireReportDist.getString("subject").trim());
		txtEmailBody.setText(HireReportDist.getString("body").trim());
		
		if ( HireReportDist.getString("typ").equals("A")){
			rdoArchiveOn.setSelected(true);
			rdoArchiveOff.setSelected(false);
		}else {
			rdoArchiveOn.setSelected(false);
			rdoArchiveOff.setSelected(true);
		}

	}

	/**
	 * Loads the global distribution record using the string keys report "1", depot "1" and cod
	 * "GLOBAL".
	 */
	private void getEmailDetails()
	{

		// The field is reset first so a failed lookup leaves it null rather than holding an older
		// record. A null sends control to the new-record branch.
		HireReportDist = null;
		HashMap hmap = new HashMap();

		hmap.put("report", "1");
		hmap.put("depot", "1");
		hmap.put("cod", "GLOBAL");

		//Search Table for DCSTableModelObject
		try
		{
			// If the constructor throws, the assignment never happens and the exception is
			// swallowed. The else branch below then builds a new record.
			HireReportDist = new HireReportDistribution(hmap);
		} catch (DCException e)
		{
			// Do nothing
		}
		if (HireReportDist != null && HireReportDist.getColumn("report") != null)
		{
			RefreshDistributionFields();
		}
		else 
		{

			HireReportDist = new HireReportDistribution();

			HireReportDist.setInteger("report", 1);
			HireReportDist.setInteger("depot", 1);
			HireReportDist.setString("cod", "GLOBAL");

			RefreshDistributionFields();
		}		
	}
	
	/**
	 * Reverse of RefreshDistributionFields. The trimmed subject and body go back into the record,
	 * and typ becomes "A" when Yes is selected or "N" otherwise. A stored typ such as "X" is
	 * therefore saved back as "N". Does nothing when no record is loaded.
	 */
	private void RefreshHireReportDistObj()
	{
		if (HireReportDist != null)
		{
			HireReportDist.setString("subject", txtEmailSubject.getText().trim());
			HireReportDist.setString("body", txtEmailBody.getText().trim());
			
			if ( rdoArchiveOn.isSelected() ){
				HireReportDist.setString("typ", "A");
			}else {
				HireReportDist.setString("typ", "N");
			}
		}
	}

	/**
	 * Builds a distribution detail object from a row of the given model.
	 */
	private HireReportDistributionDetail getReportDistDetailObj(
		DCSTableModel as_model,
		int as_rownumber,
		int as_recipient)
	{
		// Fallback object, kept only when the lookup below throws, and then marked with nsuk 0.
		HireReportDistributionDetail HRDDetail = new HireReportDistributionDetail();
		//try to get existing obj
		//get columns from model

		HashMap hmap = new HashMap();
		
		// The hidden contact id is converted through its string form: Integer 42 becomes "42" and
		// then Integer 42 again. The distribution key is the parent record's nsuk as a string, so
		// the parent should already be stored.
		hmap.put("contact", new Integer(as_model.getShadowValueAt(as_rownumber, 0).toString()));
		hmap.put("distribution", HireReportDist.getString("nsuk"));
		
		
		try
		{
			// When a detail row for this contact and distribution exists, it is loaded and keeps
			// its nsuk. Otherwise the fallback's nsuk of 0 marks it as new.
			HRDDetail = new HireReportDistributionDetail(hmap);
		} catch (DCException e)
		{
			HRDDetail.setInteger("nsuk", 0);
		}

		//set other attributes

		HRDDetail.setInteger("distribution", HireReportDist.getInt("nsuk"));
		// Keys and row values are written over whatever was loaded, so the returned object
		// reflects the table row. The recipient code comes from the caller.
		HRDDetail.setInteger("contact", new Integer(as_model.getShadowValueAt(as_rownumber, 0).toString()));
		HRDDetail.setString("email", new String((String)as_model.getValueAt(as_rownumber, 1)).trim());
		HRDDetail.setInteger("recipient_typ", as_recipient);
				
		// Each flag column's Boolean is compared through its text. "true" stores Y, and anything
		// else, including false, stores N. Columns 2 to 5 map to pdf, csv, xsl and mdb in that
		// order.
		if (as_model.getValueAt(as_rownumber, 2).toString().equals("true"))
		{
			HRDDetail.setString("pdf", "Y");
		} else
		{
			HRDDetail.setString("pdf", "N");
		}

		if (as_model.getValueAt(as_rownumber, 3).toString().equals("true"))
		{
			HRDDetail.setString("csv", "Y");
		} else
		{
			HRDDetail.setString("csv", "N");
		}

		if (as_model.getValueAt(as_rownumber, 4).toString().equals("true"))
		{
			HRDDetail.setString("xsl", "Y");
		} else
		{
			HRDDetail.setString("xsl", "N");
		}

		if (as_model.getValueAt(as_rownumber, 5).toString().equals("true"))
		{
			HRDDetail.setString("mdb", "Y");
		} else
		{
			HRDDetail.setString("mdb", "N");
		}


		return HRDDetail;
	}

	/**
	 * Requests closing. A successful close fires internalFrameClosed, which runs
	 * formInternalFrameClosed. If a listener vetoes the close, the frame stays open and nothing is
	 * reported.
	 */
	private void CloseIFrame()
	{
		//Close This IFrame.
		try
		{
			setClosed(true);
		} catch (PropertyVetoException pve)
		{
		}	
	}
	//Observer Overrides
	public void update(Observable observable, Object obj)
	{

	}

	/**
	 * Like update above, this and the mouse and table listener methods below have empty bodies, so
	 * events delivered through those interfaces have no effect.
	 */
	public void valueChanged(ListSelectionEvent e)
	{
	}

	public void mouseClicked(MouseEvent e)
	{

	}

	public void mousePressed(MouseEvent e)
	{

	}

	public void mouseReleased(MouseEvent e)
	{

	}

	public void mouseEntered(MouseEvent e)
	{

	}

	public void mouseExited(MouseEvent e)
	{

	}

	public void tableChanged(TableModelEvent e)
	{
	}
	//gui variables
	private javax.swing.ButtonGroup ReportArchive;
	private javax.swing.ButtonGroup ReportType;
	private javax.swing.JComboBox cboReport;
	private javax.swing.JButton cmdCloselRD;
	private javax.swing.JButton cmdUpdateRD;
	private javax.swing.JLabel jLabel47;
	private javax.swing.JLabel jLabel48;
	private javax.swing.JScrollPane jScrollPane18;
	private javax.swing.JPanel pnl_Archive;
	private javax.swing.JPanel pnl_EmailText;
	private javax.swing.JPanel pnl_Footer;
	private javax.swing.JPanel pnl_ReportType;
	private javax.swing.JRadioButton rdoArchiveOff;
	private javax.swing.JRadioButton rdoArchiveOn;
	/**
	 * A JEditorPane with its default plain-text content type, so getText returns the body exactly
	 * as typed, before trimming.
	 */
	private javax.swing.JEditorPane txtEmailBody;
	private javax.swing.JTextField txtEmailSubject;
	// End of variables declaration//GEN-END:variables
}
