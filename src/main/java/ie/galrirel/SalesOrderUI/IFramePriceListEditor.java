/*
 * Shows every price list in a table and lets the user edit one or create a new one by copying. The
 * constructor builds the layout, then init wires the Close button and calls fillModel, which
 * stores the model that the edit and new handlers later update. Table events arrive as action
 * commands. EDIT carries the PriceList as the event source, and NEW runs a copy dialog followed by
 * the editor dialog. The table is updated only when the editor dialog reports OK.
 */
package ie.galrirel.SalesOrderUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.SalesOrder.PriceList;
import ie.galrirel.beans.PanelDetailsTable;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSTableModel;

import java.util.List;

import javax.swing.Action;
import javax.swing.JPanel;

/**
 * This is the form for editing price lists
 */

public class IFramePriceListEditor extends DCSInternalFrame
{
	/**
	 * Built by fillModel and updated in place by handleEdit and handleNew.
	 */
	private DCSTableModel model = null;
	
	/**
	 * Private constructor, use newIFrame() to instantiate from outside
	 */
	private IFramePriceListEditor()
	{
		setPreferredSize(600, 400);
		initComponents();
		init();
	}
	
	/**
	 * Instantiate the IFrame
	 */
	public static final IFramePriceListEditor newIFrame()
	{
		return new IFramePriceListEditor();
	}

	// ----------------------------------------------------------
	// GUI construction
	// ----------------------------------------------------------
	private void initComponents()
	{
		panelTable = new PanelDetailsTable();
		panelButtons = new JPanel();

		java.awt.GridBagConstraints gridBagConstraints;

		getContentPane().setLayout(new java.awt.GridBagLayout());

		setTitle("Price List Editing");
		// The delete button is hidden, and no DELETE command is handled below.
		panelTable.setDeleteVisible(false);
		// An empty one-column model gives the panel a model until fillModel replaces it during
		// init.
		panelTable.setModel(new javax.swing.table.DefaultTableModel(new Object[][] {}, new String [] {" "}));
		try {
		panelTable.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				panelTableActionPerformed(evt);
			}
		});
		} catch (java.util.TooManyListenersException e1) {
			// If the listener is refused, only a stack trace is printed and the table's buttons
			// have no effect.
			e1.printStackTrace();
		}
		
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(7, 7, 3, 7);
		getContentPane().add(panelTable, gridBagConstraints);

		//
		// add buttons panel
		//
		panelButtons.setLayout(new java.awt.GridBagLayout());
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx =0;
		// Row 1 puts the button panel under the table, stretched horizontally only.
		gridBagConstraints.gridy =1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		getContentPane().add(panelButtons, gridBagConstraints);
		
		pack();
	}
	
	private void panelTableActionPerformed(java.awt.event.ActionEvent evt) {
		if (evt.getActionCommand().equals("EDIT")) {
			// The panel must send the row's PriceList as the event source for EDIT; any other
			// source type throws ClassCastException here.
			PriceList thisList = (PriceList) evt.getSource();
			handleEdit(thisList);
		}
		// The two checks are independent, and a command that matches neither is ignored.
		if (evt.getActionCommand().equals("NEW")) {
			handleNew();
		}
	}        
	
	private void init() {
		super.setActions(new Action[] { CLOSE_ACTION }, false);
		// Close is the only action, so any action event hides and disposes the frame.
		super.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				setVisible(false);
				dispose();
			}
		});
		super.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		
		fillModel();
	}
	
	private void fillModel() {
		// cols are PriceList properties and heads are their column titles, matched by position, so
		// "cod" appears under "Code".
		String[] cols = {"cod", "description"};
		String[] heads = {"Code", "Description"};
		
		List lists = PriceList.listAll();
		model = Helper.buildTM(lists, cols, heads, PriceList.getET());
		
		panelTable.setModel(model);
		
		Helper.fixTable(panelTable.getTable(), "0=100");
	}
	
	private void handleEdit(PriceList list) {
		DlgPriceList dlg = new DlgPriceList(list);
		dlg.showMe();
		// Only a confirmed edit refreshes that object's row; a cancel leaves the table as it was.
		if (dlg.ok()) {
			Helper.refreshDCSTableModel(model, list);
		}
	}
	
	private void handleNew() {
		DlgCopyPriceList.Parameters parameters = new DlgCopyPriceList.Parameters();
		
		DlgCopyPriceList dlgCopy = new DlgCopyPriceList(parameters);
		dlgCopy.showMe(false);
		
		// The copy dialog fills in parameters, and the price list is read from it only after
		// RET_OK.
		if (dlgCopy.getReturnStatus() == DlgCopyPriceList.RET_OK) {
			PriceList list = parameters.getPriceList();
			DlgPriceList dlg = new DlgPriceList(list);
			dlg.showMe();
			if (dlg.ok()) {
				// The new list is appended only after the editor reports OK, so a cancel there
				// keeps it out of the table.
				Helper.addShadowObject2TM(model, list);
			}
		}
		
	}

	// ----------------------------------------------------------
	// END :- GUI construction
	// ----------------------------------------------------------	
	
	// ----------------------------------------------------------
	// Attributes
	// ----------------------------------------------------------
	private JPanel panelButtons;
	private PanelDetailsTable panelTable;
	
	
}
