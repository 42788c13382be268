/*
 * Swing form that collects the filters for a stock reconciliation enquiry and hands them to a
 * ProcessStockAsatDate process and a StockReconciliationReport. At construction it loads every
 * non-adjustment stock freeze into two snapshot combos that share one label list and one
 * index-to-freeze map. It also puts an all-locations entry in front of the depot list. Picking a
 * snapshot pushes the chosen freeze into the process at once, and prepareProcess then copies
 * product, date, location and both snapshots into the process and the report properties. The
 * process exists only after getEnquiryProcess has been called, so that call must come before any
 * snapshot selection, prepareProcess or getReport.
 */
package ie.galrirel.accounts.stock.report.StockReconciliation.UI;

import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.IEnquiry;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.accounts.stock.report.StockReconciliation.ProcessStockAsatDate;
import ie.galrirel.accounts.stock.report.StockReconciliation.StockReconciliationReport;
import ie.galrirel.accounts.stocktake.StockFreeze;
import ie.galrirel.beans.beanDatePicker;
import ie.galrirel.beans.beanProductTypeSearch;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.TextDocument;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.text.Document;

public class PnlStockAsAtDateEnquiry extends JPanel implements IEnquiry
{
	/**
	 * Created lazily by getEnquiryProcess; the snapshot setters, prepareProcess and getReport use
	 * it directly without creating it.
	 */
	private ProcessStockAsatDate thisProcess;

	/**
	 * Report whose properties prepareProcess fills and whose table model getReport sets from the
	 * process.
	 */
	private StockReconciliationReport rpt;

	private HashMap shadow = new HashMap(); // maps each combo index to its StockFreeze
	/**
	 * Combo labels for the snapshots; position i here pairs with key i in shadow, and both
	 * snapshot combo models are built on this same vector and map.
	 */
	private Vector data = new Vector();
	/**
	 * Depot list with a leading all-locations entry whose shadow is null.
	 */
	DCSComboBoxModel thisLocationCBM = null;

	public PnlStockAsAtDateEnquiry()
	{
		// Components must exist before init sets models and visibility on them.
		initComponents();
		// Snapshot loading inside init throws ApplicationException when no snapshots exist, so
		// construction fails in that case.
		init();
		
		rpt = new StockReconciliationReport();
	}
	
	private void init()
	{
		// The as-at date row is laid out but hidden from the user.
		jLabel6.setVisible(false);
		beanAsAtDate.setVisible(false);
		thisLocationCBM = Depot.getCBM();
		// Index 0 carries a null shadow, which prepareProcess reads as no location filter;
		// selecting it makes all locations the default.
		thisLocationCBM.insertElementAt("-- All Locations", (Depot)null, 0);
		cbo_Location.setModel(thisLocationCBM);
		cbo_Location.setSelectedIndex(0);
		
		initialiseSnapshotCombos();

	}
	
	private void initComponents()
	{

		lblCode = new JLabel();
		jLabel6 = new JLabel();
		beanAsAtDate = new beanDatePicker();
		beanProductTypeSearch = new beanProductTypeSearch();
		// Text is held in a TextDocument sized by the configured product description length.
		Document textDoc = new TextDocument(SystemConfiguration.getProductDescriptionLength());
		txtProductDescription = new JTextArea(textDoc, "", 0, 0);
		jLabel1 = new JLabel();
		jLabel2 = new JLabel();
		comboStartSnapshot = new JComboBox();
		comboEndSnapshot = new JComboBox();
		lblLocation = new JLabel();
		cbo_Location = new JComboBox();

		setLayout(new GridBagLayout());

		lblCode.setText("Product Type");
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 0, 0, 0);
		add(lblCode, gridBagConstraints);

		jLabel6.setText("As At Date");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 0, 0, 0);
		add(jLabel6, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(0, 4, 0, 4);
		add(beanAsAtDate, gridBagConstraints);

		beanProductTypeSearch.addPropertyChangeListener(new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent evt)
			{
				beanProductTypeSearchPropertyChange(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(0, 2, 0, 2);
		add(beanProductTypeSearch, gridBagConstraints);

		txtProductDescription.setLineWrap(true);
		// Disabled, so the user cannot type into it; it only shows the description written by the
		// product type listener.
		txtProductDescription.setEnabled(false);
		txtProductDescription.setMaximumSize(new Dimension(120, 58));
		txtProductDescription.setMinimumSize(new Dimension(120, 58));
		txtProductDescription.setPreferredSize(new Dimension(120, 58));
		txtProductDescription.addFocusListener(new FocusAdapter()
		{
			public void focusLost(FocusEvent evt)
			{
				txtProductDescriptionFocusLost(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.insets = new Insets(3, 2, 5, 0);
		add(txtProductDescription, gridBagConstraints);

		jLabel1.setText("Start Snapshot");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 7;
		gridBagConstraints.insets = new Insets(5, 0, 0, 0);
		add(jLabel1, gridBagConstraints);

		jLabel2.setText("End Snapshot");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 8;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 0, 0, 0);
		add(jLabel2, gridBagConstraints);

		comboStartSnapshot.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				comboStartSnapshotActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 7;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 4, 0, 4);
		add(comboStartSnapshot, gridBagConstraints);

		comboEndSnapshot.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				comboEndSnapshotActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 8;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 4, 0, 4);
		add(comboEndSnapshot, gridBagConstraints);

		lblLocation.setFont(new Font("Dialog", 0, 11));
		lblLocation.setText("Location");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 9;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.ipadx = 11;
		gridBagConstraints.ipady = 4;
		gridBagConstraints.insets = new Insets(5, 0, 0, 0);
		add(lblLocation, gridBagConstraints);

		cbo_Location.setFont(new Font("Dialog", 0, 12));
		cbo_Location.setMinimumSize(new Dimension(240, 25));
		cbo_Location.setPreferredSize(new Dimension(240, 25));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 9;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 4, 0, 4);
		add(cbo_Location, gridBagConstraints);

	}

	private void beanProductTypeSearchPropertyChange(PropertyChangeEvent evt)
	{
		// Other properties fired by the search bean are ignored; only its named property carries
		// the chosen ProductType.
		if (evt.getPropertyName().equals(beanProductTypeSearch.getPropertyName()))
		{
			ProductType newVal = (ProductType) evt.getNewValue();
			txtProductDescription.setText(newVal.getDescription());
		}
	}

	private void txtProductDescriptionFocusLost(FocusEvent evt)
	{
	}

	private void comboStartSnapshotActionPerformed(ActionEvent evt)
	{
		// Runs on each selection change and stores the chosen freeze in the process right away, so
		// thisProcess must already exist.
		setTimestampProperty("start_snapshot", comboStartSnapshot);
	}

	private void comboEndSnapshotActionPerformed(ActionEvent evt)
	{
		setTimestampProperty("end_snapshot", comboEndSnapshot);
	}

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private beanDatePicker beanAsAtDate;
	private beanProductTypeSearch beanProductTypeSearch;
	private JComboBox cbo_Location;
	private JComboBox comboEndSnapshot;
	private JComboBox comboStartSnapshot;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel6;
	private JLabel lblCode;
	private JLabel lblLocation;
	private JTextArea txtProductDescription;
	// End of variables declaration//GEN-END:variables
	
	@Override
	public String getEnquiryName()
	{
		return "Pl";
	}
	
	@Override
	public AbstractEnquiryProcess getEnquiryProcess()
	{
		// Created once and reused, so filters set on earlier calls go to the same process object.
		if(thisProcess == null)
		{
			thisProcess = new ProcessStockAsatDate();
		}
		return this.thisProcess;
	}
	
	@Override
	public JComponent getGUI()
	{
		return this;
	}
	
	@Override
	public DCSReportJfree8 getReport()
	{
		// Takes the table model from the process, so the process must already have been created
		// through getEnquiryProcess.
		rpt.setTableModel(this.thisProcess.getTM());
		return rpt;
	}

	@Override
	public void prepareProcess()
	{
		// Product and date are only passed when present; an empty field leaves that key unset by
		// this call.
		if (this.beanProductTypeSearch.getProductType() != null)
			this.thisProcess.setObject("product", this.beanProductTypeSearch.getProductType());
		
		if (this.beanAsAtDate.getDate() != null)
		{
			this.thisProcess.setDate("as_at", this.beanAsAtDate.getDate());
			this.rpt.addProperty("asatDate", this.beanAsAtDate.getDate());
		}

		// A null shadow means the all-locations entry is chosen, so the process gets no location
		// and the report's location is cleared.
		if (this.cbo_Location.getSelectedIndex() > -1 && this.thisLocationCBM.getSelectedShadow() != null)
		{
			// The Depot itself goes to the process, while only its description goes to the report
			// for display.
			this.thisProcess.setObject("location", (Depot)this.thisLocationCBM.getSelectedShadow() );
			this.rpt.addProperty("Location", ((Depot)this.thisLocationCBM.getSelectedShadow()).getDescr());
		}
		else
		{
			this.rpt.addProperty("Location", null);
		}

		assignTimestampProperties();
	}

	private void assignTimestampProperties()
	{
		// Sets both snapshots again so the process holds the current selections even when no combo
		// action event has fired since the process was created.
		setTimestampProperty("start_snapshot", comboStartSnapshot);
		setTimestampProperty("end_snapshot", comboEndSnapshot);
		
		// The report shows the freeze timestamps, not the combo labels.
		rpt.addProperty("Start Timestamp", getTimeStampFromCombo(comboStartSnapshot));
		rpt.addProperty("End Timestamp", getTimeStampFromCombo(comboEndSnapshot));
	}

	private Date getTimeStampFromCombo(JComboBox comboBox)
	{
		// Requires a selected entry with a StockFreeze shadow, since the timestamp is read from it
		// directly.
		StockFreeze stockFreeze = getStockFreezeFromComboBox(comboBox);
		
		return stockFreeze.getTimestamp();
	}

	private void setTimestampProperty(String property, JComboBox comboBox)
	{
		StockFreeze stockFreeze = getStockFreezeFromComboBox(comboBox);
		
		thisProcess.setObject(property, stockFreeze);
	}

	private StockFreeze getStockFreezeFromComboBox(JComboBox combo)
	{
		// The model's selected shadow is cast to StockFreeze; both snapshot combos are built on
		// the shadow map filled by populateDataAndShadowValues.
		DCSComboBoxModel model = (DCSComboBoxModel) combo.getModel();
		return (StockFreeze) model.getSelectedShadow();
	}

	@Override
	public void handleMultiDocuments(int typ, int[] rows)
	{
		// this is an enquiry - no batch edits performed here
		
	}
	
	private void initialiseSnapshotCombos()
	{
		// The order of this list sets the order of the combo entries and of their index keys.
		Vector  vector = new Vector (StockFreeze.listAllNonAdjustmentStockFreezes());

		iterateStockFreezeHeaders(vector);

		// assigns the list of labels to the combos
		comboStartSnapshot.setModel(new DCSComboBoxModel (data, shadow));
		// Separate model instances keep the two selections independent while sharing the same
		// labels and freezes.
		comboEndSnapshot.setModel(new DCSComboBoxModel (data, shadow));
	}


	private void iterateStockFreezeHeaders(Vector vector)
	{
		if (vector.size() == 0)
		{
			// With no snapshots the constructor fails here, so the panel cannot be built.
			throw new ApplicationException("No Snapshots have been saved.");
		}
		else
		{
			// Starts at 0 and rises by one per freeze, matching the position each label takes in
			// data, so key i in shadow names the freeze shown at combo row i; for three freezes
			// the keys are 0, 1 and 2.
			int theIndex = 0;

			Iterator iter = vector.iterator();

			while(iter.hasNext())
			{
				StockFreeze freeze = (StockFreeze)iter.next();
				populateDataAndShadowValues(freeze, theIndex);
				
				theIndex ++;
			}
		}
	}


	private void populateDataAndShadowValues(StockFreeze freeze, int index)
	{
		// A label is the sales period as year-month, then the freeze time, then an EOM marker for
		// end-of-month freezes.
		String sales2013_12 = getYearMonthFromDate(freeze.getSalesPeriod());
		String time00_00 = getHourMinuteFromDate(freeze.getTimestamp());
		
		// Labels need not be unique: two freezes in the same period at the same clock time read
		// alike, and only the index key in shadow tells them apart.
		data.add(sales2013_12 + " -- " + time00_00 + (freeze.isEom() ? " - EOM " : "" ));

		shadow.put(new Integer(index), freeze);
	}

	private String getYearMonthFromDate(Date salesPeriod)
	{
		// A new formatter per call, as SimpleDateFormat instances hold mutable state.
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM");
		return fmt.format(salesPeriod).toString();
	}
	
	
	private String getHourMinuteFromDate(Date timestamp)
	{
		// hh is the 12-hour clock with no AM/PM marker, so a freeze at 14:30 shows as 02:30, the
		// same as one taken at 02:30.
		SimpleDateFormat fmt = new SimpleDateFormat("hh:mm");
		return fmt.format(timestamp).toString();
	}

}
