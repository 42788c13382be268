/*
 * Shows lodgements for one depot between two dates in a table and lets the user open or reverse
 * one. Load and reload ask Lodgement.getLodgementHistoryTM for a DCSTableModel and install it in
 * the table. Selecting a row looks up that row's Lodgement and fires an "enable" property change,
 * which reaches the ReverseLodgementAction offered in the popup menu. Double-clicking a row opens
 * that lodgement in ifrmLodgement through a ProcessLodgement. Construction must create the widgets
 * before setupPage fills them and before initPopup attaches listeners, and instances come from
 * newIFrame, which reuses an open frame keyed by PAGENAME.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.accounts.common.ComboDepot;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.commonUI.Popup;
import ie.galrirel.accounts.sales.Lodgement;
import ie.galrirel.accounts.sales.ProcessLodgement;
import ie.galrirel.accounts.salesUI.action.ReverseLodgementAction;
import ie.galrirel.beans.beanDatePicker;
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

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

public class ifrmLodgementHistory extends DCSInternalFrame
							implements ListSelectionListener
{
	/**
	 * Starts true and is set false at the end of the constructor, once initComponents and
	 * setupPage have run.
	 */
	private boolean systemInControl = true;

	/**
	 * Holds the model from the last successful Load and is null until then. valueChanged and
	 * handleLodgement read rows from it, so it must be the same model tblDetails is showing.
	 */
	private DCSTableModel myModel = null;

	private static final String PAGENAME = "ie.galrirel.accounts.salesUI.ifrmLodgementHistory";
	
	private JPopupMenu popup;
	private beanDatePicker beanFromDate;
	private beanDatePicker beanToDate;
	private JButton butLoad;
	private ComboDepot comboDepot;
	private JLabel lblDepot;
	private JLabel lblFromDate;
	private JLabel lblToDate;
	private JPanel panelHeader;
	private JScrollPane srlDetails;
	private JTable tblDetails;

private ifrmLodgementHistory()
{
	super();
	// initComponents must run first, because setupPage sets the pickers and depot combo it creates
	// and initPopup hooks listeners onto tblDetails.
	initComponents();
	setupPage();
	systemInControl = false;

	initPopup();
}

private void initPopup()
{
	popup = new JPopupMenu();
	// The action is added as a property change listener on this frame, so it receives every
	// property change the frame fires, including the "enable" event sent from valueChanged.
	final ReverseLodgementAction reverse = new ReverseLodgementAction(this);
	popup.add(reverse);
	
	this.addPropertyChangeListener(reverse);
	
	// JTable.setModel keeps the same selection model, so this listener stays attached after
	// handleHistory swaps in a new model.
	tblDetails.getSelectionModel().addListSelectionListener(this);
	tblDetails.addMouseListener(new Popup(tblDetails, popup));
}

/**
 * Re-queries using the depot and dates currently on screen, exactly as pressing Load does.
 */
public void reload()
{
	handleHistory();
}

public void valueChanged(ListSelectionEvent event)
{
	// Converts the view row to a model row so that a sorted view still maps to the right
	// lodgement. A row of -1 (nothing selected), or one at or past the model's row count, is
	// skipped and fires nothing.
	int row = tblDetails.convertRowIndexToModel(tblDetails.getSelectedRow());
	
	if (row != -1 && row < myModel.getRowCount())
	{
		//work out which lodgement is selected
		int l = (Integer) myModel.getShadowValueAt(row, 0);
		
		// The shadow value in column 0 holds the lodgement key. findbyPK turns that key into the
		// Lodgement, which is sent as the new value of "enable" with null as the old value.
		Lodgement lodgement = Lodgement.findbyPK(l);
		
		firePropertyChange("enable", null, lodgement);
	}
}

public static ifrmLodgementHistory newIFrame()
{
	ifrmLodgementHistory ifrm = (ifrmLodgementHistory)reuseFrame(PAGENAME);
	
	if (ifrm == null)
	{
		return new ifrmLodgementHistory();
	}
	else
	{
		return ifrm;
	}
}





public String getStringKey()
{
	return PAGENAME;
}



public String getMenuName()
{
	return "Lodgement History";
}




/**
 * set up page to show lodgements from yesterday to today
 */
private void setupPage()
{
	// Yesterday here means exactly 24 hours before now: 1000*60*60*24 = 86,400,000 ms, which fits
	// in an int, subtracted from the current time.
	java.util.Date yest = new java.util.Date();
	yest.setTime(yest.getTime() - (1000 * 60 * 60 * 24));
	beanFromDate.setDate(yest);
	beanToDate.setDate(new java.util.Date());
	
	// Fills the depot list and selects its first entry so handleHistory has a depot to read; no
	// history is loaded until Load is pressed.
	comboDepot.loadModel();
	comboDepot.setSelectedIndex(0);
	
	ie.galrirel.JData.Helper.fixTable(tblDetails);
}

private void handleHistory()
{
	// With no depot selected it logs to standard output and returns, leaving the previous table
	// contents and myModel in place.
	Depot itemDepot = comboDepot.getDepot();
	if (itemDepot == null)
	{
		System.out.println("comboDepot item is NULL");
		return;
	}

	// The dates go in exactly as the pickers return them, and the new model is stored in myModel
	// and set on the table together so row lookups stay in step.
	myModel = Lodgement.getLodgementHistoryTM(itemDepot.getCod(), beanFromDate.getDate(), beanToDate.getDate());
	tblDetails.setModel(myModel);
	
	// fixTable is applied again, as in setupPage, because the table now holds a different model.
	ie.galrirel.JData.Helper.fixTable(tblDetails);
	
}




private void handleLodgement()
{


	// Reads column 2 of myModel at the selected row as the Integer lodgement number.
	// ProcessLodgement is built from that number, and an ifrmLodgement for it is obtained through
	// newIFrame and shown, all under the wait cursor.
	this.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
	int row = tblDetails.getSelectedRow();
	Integer num = (Integer) myModel.getValueAt(row, 2);
	ProcessLodgement process = new ProcessLodgement(num.intValue());
	ifrmLodgement.newIFrame(process).showMe();
	this.setCursor(java.awt.Cursor.getDefaultCursor());



														 
}

private void initComponents()//GEN-BEGIN:initComponents
{
		panelHeader = new JPanel();
		lblDepot = new JLabel();
		comboDepot = new ComboDepot();
		lblFromDate = new JLabel();
		beanFromDate = new beanDatePicker();
		lblToDate = new JLabel();
		beanToDate = new beanDatePicker();
		butLoad = new JButton();
		srlDetails = new JScrollPane();
		tblDetails = new JTable();

		getContentPane().setLayout(new GridBagLayout());

		setClosable(true);
		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);
		setTitle("Lodgement History");
		setMinimumSize(new Dimension(653, 516));
		setPreferredSize(new Dimension(653, 516));
		panelHeader.setLayout(new GridBagLayout());
	
		panelHeader.setMaximumSize(new Dimension(2000, 50));
			panelHeader.setMinimumSize(new Dimension(623, 50));
			panelHeader.setPreferredSize(new Dimension(623, 50));
			panelHeader.setRequestFocusEnabled(false);
			lblDepot.setFont(new Font("Dialog", 0, 11));
			lblDepot.setText("Depot");
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
			panelHeader.add(lblDepot, gridBagConstraints1);

			comboDepot.setMinimumSize(new Dimension(140, 21));
			comboDepot.setPreferredSize(new Dimension(140, 21));
			gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
			panelHeader.add(comboDepot, gridBagConstraints1);

			lblFromDate.setFont(new Font("Dialog", 0, 11));
			lblFromDate.setText("From Date");
			gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.insets = new Insets(0, 10, 0, 0);
			panelHeader.add(lblFromDate, gridBagConstraints1);

			beanFromDate.setMinimumSize(new Dimension(120, 20));
			beanFromDate.setPreferredSize(new Dimension(120, 20));
			gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
			panelHeader.add(beanFromDate, gridBagConstraints1);

			lblToDate.setFont(new Font("Dialog", 0, 11));
			lblToDate.setText("To Date");
			gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.insets = new Insets(0, 10, 0, 0);
			panelHeader.add(lblToDate, gridBagConstraints1);

			beanToDate.setMinimumSize(new Dimension(120, 20));
			beanToDate.setPreferredSize(new Dimension(120, 20));
			gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
			panelHeader.add(beanToDate, gridBagConstraints1);

			butLoad.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/load.png")));
			butLoad.setText("Load");
			butLoad.setMargin(new Insets(2, 2, 2, 2));
			butLoad.setMaximumSize(new Dimension(59, 20));
			butLoad.setMinimumSize(new Dimension(59, 200));
			butLoad.setPreferredSize(new Dimension(59, 20));
			butLoad.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
					butLoadActionPerformed(evt);
				}
			});

			gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.insets = new Insets(0, 18, 0, 0);
			panelHeader.add(butLoad, gridBagConstraints1);

			// The header takes 10% of extra height and the table row below takes 90% (weighty 0.1
			// against 0.9), and both stretch fully across.
			gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 0;
			gridBagConstraints1.gridy = 1;
			gridBagConstraints1.fill = GridBagConstraints.BOTH;
			gridBagConstraints1.weightx = 1.0;
			gridBagConstraints1.weighty = 0.1;
			gridBagConstraints1.insets = new Insets(5, 0, 10, 0);
			getContentPane().add(panelHeader, gridBagConstraints1);

		// This placeholder model fixes the column types (Integer for Lodgement and Batch, Double
		// for Amount) and makes no cell editable; handleHistory replaces it on Load.
		tblDetails.setModel(new DefaultTableModel(
		new Object [][]{},
		new String []{"Depot", "Date", "Lodgement", "Nominal", "Batch", "Operator", "Amount"}
												 )
									   {
										   Class[] types = new Class []{String.class, String.class, Integer.class, String.class, Integer.class, String.class, Double.class};
										   boolean[]
										   canEdit = new boolean []{false, false, false, false, false, false, false};

										   public Class getColumnClass(int columnIndex)
										   {
											   return types [columnIndex];
										   }

										   public boolean isCellEditable(int rowIndex, int columnIndex)
										   {
											   return canEdit[columnIndex];
										   }
									   }
								  );

		// Clicks go to tblDetailsMouseClicked, which acts only on double-clicks; the popup menu is
		// attached separately in initPopup.
		tblDetails.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent evt)
			{
				tblDetailsMouseClicked(evt);
			}
		});

		srlDetails.setViewportView(tblDetails);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.weighty = 0.9;
		gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
		getContentPane().add(srlDetails, gridBagConstraints1);

		pack();
	}//GEN-END:initComponents

	private void tblDetailsMouseClicked(MouseEvent evt)//GEN-FIRST:event_tblDetailsMouseClicked
	{//GEN-HEADEREND:event_tblDetailsMouseClicked
		// A single click only changes the selection, which triggers valueChanged, while a
		// double-click opens the lodgement.
		if (evt.getClickCount() == 2)
		{
			handleLodgement();
		}
	}//GEN-LAST:event_tblDetailsMouseClicked

	private void butLoadActionPerformed(ActionEvent evt)//GEN-FIRST:event_butLoadActionPerformed
	{//GEN-HEADEREND:event_butLoadActionPerformed
		handleHistory();
	}//GEN-LAST:event_butLoadActionPerformed
}
