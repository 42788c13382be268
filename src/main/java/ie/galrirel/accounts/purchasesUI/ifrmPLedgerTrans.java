/*
 * Shows the purchase ledger transactions of one type for a period in a sortable table, with a
 * report built on the same sorted data. newIFrame builds a key from period, type name and
 * restricted, and returns an open frame under that key if reuseFrame finds one; otherwise it
 * constructs a new frame. The constructor stores the parameters, builds the components, then init
 * fills the read-only period and type fields and calls displayData. displayData loads
 * PurchaseLedger.modelPeriodTypeTrans into a TableSorter that drives both the table and
 * rptPurchaseLedgerDetails. The report panel gets that report through MyReportable.
 */
package ie.galrirel.accounts.purchasesUI;

import ie.galrirel.accounts.purchases.PurchaseLedger;
import ie.galrirel.accounts.purchases.rptPurchaseLedgerDetails;
import ie.galrirel.beans.AbstractReportable;
import ie.galrirel.beans.PanelReportIcons;
import ie.galrirel.beans.Reportable;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.Period;
import ie.galrirel.common.TableSorter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

public class ifrmPLedgerTrans extends DCSInternalFrame
{
	/**
	 * Reads rpt only when the panel asks for it, so it is null until displayData has built the
	 * report.
	 */
	private Reportable reportable = new MyReportable();
	/**
	 * Used only as the prefix of the keys built by getMN.
	 */
	private static final String PAGENAME = "ie.galrirel.accounts.purchasesUI.ifrmPurchaseControl";
	/**
	 * Static, so every frame of this class writes the same field; each frame's table keeps its own
	 * sorter over the model it loaded.
	 */
	private static DCSTableModel model = null;

	//Instance Variables 
	private Period period = null;
	/**
	 * Passed to PurchaseLedger.modelPeriodTypeTrans to choose the transaction type; the
	 * constructor always overwrites the -1.
	 */
	private int type = -1;
	private String type_name = null;
	/**
	 * Passed to the model query and added to the frame key, so a restricted frame and an
	 * unrestricted frame for the same period and type are kept apart.
	 */
	private boolean restricted = false;
	private rptPurchaseLedgerDetails rpt = null;
	
	// use this sorter for table sorting
	private TableSorter thisSorter;
	private JButton btnClose;

	private JScrollPane jScrollPane1;
	private JLabel lblPeriod;
	private JLabel lblType;
	private JPanel panelOverall;
	private JPanel panelSummary;
	private PanelReportIcons reportPanel;
	private JTable tblSummary;
	private JToolBar toolbar;
	private JTextField txtPeriod;
	private JTextField txtType;

	// constructor
	private ifrmPLedgerTrans(Period period, int type, String t_name, boolean restricted)
	{
		// instance variables
		this.period = period;
		// These fields must be set before init runs, because init and displayData read period,
		// type, type_name and restricted.
		this.type = type;
		this.type_name = t_name;
		this.restricted = restricted;
		
		initComponents();
		init();		
		setPreferredSize(600, 400);
		// Registered last; the report itself was already built by displayData during init.
		reportPanel.setReportSource(reportable);
	}

	/**
	 * restricted lists the transactions of the period only, otherwise those of the period and
	 * every later one, as the purchase control summary they are drilled from.
	 */
	public static ifrmPLedgerTrans newIFrame(Period period, int type, String t_name, boolean restricted)
	{
		// The same key that getStringKey produces, so a frame opened earlier with equal arguments
		// is found again.
		String n = getMN(period, t_name, restricted);
		ifrmPLedgerTrans ifrm = (ifrmPLedgerTrans)reuseFrame(n);
		if(ifrm==null)
		{
			// A reused frame keeps the data it loaded when it was first built, because displayData
			// runs only from the constructor.
			ifrm = new ifrmPLedgerTrans(period, type, t_name, restricted);
		}
		return ifrm;
	}


	/**
	 * @see ie.galrirel.common.DCSInternalFrame#getStringKey()
	 */
	public String getStringKey()
	{
		// Built from the instance fields through getMN, so it matches the key newIFrame looks up.
		return getMN(period, type_name, restricted);
	}


	// key used to find an already open frame for this period and type
	private static String getMN(Period period, String t_name, boolean restricted)
	{
		// With t_name "X" the key is PAGENAME + "." + period + ".X", followed by ".restricted" for
		// the period-only listing; a null t_name becomes the text "null" through concatenation.
		return PAGENAME + "." + period + "." + t_name + (restricted ? ".restricted" : "");
	}

	/**
	 * @see ie.galrirel.common.DCSInternalFrame#getMenuName()
	 */
	@Override
	public String getMenuName()
	{
		// For type name "Invoices" this gives "PLedger Invoices Trans (" plus the period and ")";
		// restricted is not shown, so two frames that differ only in that flag have the same menu
		// name.
		return "PLedger "+type_name+" Trans ("+period+")";
	}

	/**
	 * Builds four rows in the content pane: toolbar with report icons, the period and type fields,
	 * the transactions table, and Close. The weights 0.1 and 0.8 give most extra height to the
	 * table.
	 */
	private void initComponents()//GEN-BEGIN:initComponents
	{
        toolbar = new JToolBar();
        reportPanel = new PanelReportIcons();
        panelOverall = new JPanel();
        lblPeriod = new JLabel();
        txtPeriod = new JTextField();
        lblType = new JLabel();
        txtType = new JTextField();
        panelSummary = new JPanel();
        jScrollPane1 = new JScrollPane();
        tblSummary = new JTable();
        btnClose = new JButton();

        getContentPane().setLayout(new GridBagLayout());

        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("Purchase Ledger Control");
        toolbar.setFloatable(false);
        toolbar.add(reportPanel);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.weightx = 1.0;
        getContentPane().add(toolbar, gridBagConstraints);

        panelOverall.setLayout(new GridBagLayout());

        panelOverall.setBorder(new TitledBorder("Purchase Ledger Transaction for"));
        lblPeriod.setText("Period");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        panelOverall.add(lblPeriod, gridBagConstraints);

        txtPeriod.setBackground(new Color(255, 255, 204));
        txtPeriod.setEditable(false);
        txtPeriod.setMaximumSize(new Dimension(100, 20));
        txtPeriod.setMinimumSize(new Dimension(100, 20));
        txtPeriod.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 4, 0, 0);
        panelOverall.add(txtPeriod, gridBagConstraints);

        lblType.setText("Type");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 10, 0, 0);
        panelOverall.add(lblType, gridBagConstraints);

        txtType.setBackground(new Color(255, 255, 204));
        txtType.setEditable(false);
        txtType.setMaximumSize(new Dimension(150, 20));
        txtType.setMinimumSize(new Dimension(150, 20));
        txtType.setPreferredSize(new Dimension(150, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 4, 0, 0);
        panelOverall.add(txtType, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.1;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(panelOverall, gridBagConstraints);

        panelSummary.setLayout(new GridBagLayout());

        panelSummary.setBorder(new TitledBorder("Transactions"));
        // A placeholder of four empty rows; displayData replaces it with the TableSorter over the
        // real model.
        tblSummary.setModel(new DefaultTableModel(new Object [][] {
            {null, null, null},
            {null, null, null},
            {null, null, null},
            {null, null, null}
        }, new String [] {
            "Transaction", "Transaction Count", "Total"
        }) {
            Class[] types = new Class [] {
                java.lang.String.class, java.lang.Integer.class, java.lang.Double.class
            };
            boolean[] canEdit = new boolean [] {
                false, false, false
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        jScrollPane1.setViewportView(tblSummary);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        panelSummary.add(jScrollPane1, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.8;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(panelSummary, gridBagConstraints);

        btnClose.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete2.png")));
        btnClose.setText("Close");
        btnClose.setMaximumSize(new Dimension(80, 20));
        btnClose.setMinimumSize(new Dimension(80, 20));
        btnClose.setPreferredSize(new Dimension(80, 20));
        btnClose.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCloseActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.insets = new Insets(6, 0, 7, 0);
        getContentPane().add(btnClose, gridBagConstraints);

        pack();
    }//GEN-END:initComponents


	//=== Event Handling Methods ===
	private void btnCloseActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnCloseActionPerformed
	{//GEN-HEADEREND:event_btnCloseActionPerformed
		dispose();
	}//GEN-LAST:event_btnCloseActionPerformed




// =========================== other methods ============================

	private void init()
	{
		// The report icons stay off until displayData has created the report.
		reportPanel.setEnabled(false);
		// Set the text Field properly.
		txtPeriod.setText(period.toString());
		txtType.setText(type_name);
		//Add the table stuff
		displayData();
	}

	private void displayData()
	{
		// Loaded fresh on every call and stored in the shared static field before it is wrapped or
		// swapped into the sorter.
		model = PurchaseLedger.modelPeriodTypeTrans(period, type, restricted);
		
		boolean inited = false;
		// On the first call the sorter is created, installed on the table, given header-click
		// sorting, and used as the report's data. On later calls the new model is put into the
		// existing sorter, which is then sorted again, so the header listener and the report stay
		// in place.
		if (thisSorter == null)
		{
			inited = true;
			thisSorter = new TableSorter(model);
			tblSummary.setModel(thisSorter);
			thisSorter.addMouseListenerToHeaderInTable(tblSummary);
			
			rpt = new rptPurchaseLedgerDetails();
			// The type name is passed to the report as its "Type" property.
			rpt.addProperty("Type", type_name);
			// The report reads from the sorter rather than the raw model.
			rpt.setModel(thisSorter);
			reportPanel.setEnabled(true);
		}
		else
		{
			thisSorter.setModel(model);
			thisSorter.sort(this);
		}

	}

   /**
    * Returns the enclosing frame's current rpt each time the report panel asks for it.
    */
   private class MyReportable extends AbstractReportable
	{
   		public DCSReportJfree8 getReport()
   		{
   			return rpt;
   		}
	}



}
