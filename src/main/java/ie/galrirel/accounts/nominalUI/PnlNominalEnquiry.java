/*
 * Swing form that collects filters for a nominal ledger enquiry and passes them to a
 * ProcessNominalEnquiry. The constructor lays out the controls and fills the lookup combos, each
 * with an "-- Any" entry at index 0. It then creates the NominalDetailReport that getReport
 * returns. A caller gets the process through getEnquiryProcess, which creates it on the first
 * call, and then calls prepareProcess. That method copies each control that holds a value into the
 * process under a fixed key such as "Code", "PeriodFrom" or "Amount". A combo left on index 0, an
 * empty date or an empty text field adds no key, so that filter is not sent.
 */
package ie.galrirel.accounts.nominalUI;

import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.accounts.common.ComboDepot;
import ie.galrirel.accounts.common.IEnquiry;
import ie.galrirel.accounts.nominal.CostCentre;
import ie.galrirel.accounts.nominal.Nominal;
import ie.galrirel.accounts.nominal.ProcessNominalEnquiry;
import ie.galrirel.accounts.nominal.Source;
import ie.galrirel.accounts.nominal.report.NominalDetailReport;
import ie.galrirel.beans.beanDatePicker;
import ie.galrirel.common.ComboYesNo;
import ie.galrirel.common.DCSComboBox;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.Period;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.math.BigDecimal;
import java.util.List;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class PnlNominalEnquiry extends JPanel implements IEnquiry
{
	/**
	 * Created only by getEnquiryProcess. prepareProcess uses it without a null check, so
	 * getEnquiryProcess must be called before prepareProcess.
	 */
	private ProcessNominalEnquiry thisProcess;
	/**
	 * prepareProcess reads the selected Nominal through getSelectedShadow on this model, not
	 * through the combo, and only when index 0 is not selected.
	 */
	private DCSComboBoxModel myCodeCBM = null;
	/**
	 * Read the same way as myCodeCBM: through getSelectedShadow, and only when the selected index
	 * is above 0.
	 */
	private DCSComboBoxModel myCostCentreCBM = null;
	/**
	 * Built once in the constructor; getReport hands out this same instance on every call.
	 */
	private NominalDetailReport rpt = null;
    private beanDatePicker beanDateFromPicker;
    private beanDatePicker beanDateToPicker;
    private ComboYesNo cboAccrual;
    private JComboBox cboAmountOp;
    private ComboYesNo cboCleared;
    private JComboBox cboCode;
    private JComboBox cboCostCentre;
    private ComboDepot cboLocation;
    private JComboBox cboPeriodFrom;
    private JComboBox cboPeriodTo;
    private DCSComboBox cboSource;
    private ComboYesNo cboTemporary;
    private FocusFormattedTextField ftxAmount;
    private FocusFormattedTextField ftxBatch;
    private FocusFormattedTextField ftxDescription;
    private FocusFormattedTextField ftxRef;
    private JLabel lblAccrual;
    private JLabel lblAmount;
    private JLabel lblBatch;
    private JLabel lblCleared;
    private JLabel lblCode;
    private JLabel lblCostCentre;
    private JLabel lblDateFrom;
    private JLabel lblDateTo;
    private JLabel lblDescription;
    private JLabel lblLocation;
    private JLabel lblPeriod;
    private JLabel lblPeriodTo;
    private JLabel lblRef;
    private JLabel lblSource;
    private JLabel lblTemporary;

    /**
     * initComponents must run before init, because init sets models on combos that initComponents
     * creates.
     */
    public PnlNominalEnquiry()
	{
		initComponents();
		init();
		rpt = new NominalDetailReport();
	}
	
	/**
	 * Gives every lookup combo a leading "-- Any" entry and selects it, so a new form starts with
	 * no filters chosen.
	 */
	private void init()
	{
		myCodeCBM = Nominal.modelLeafsUnfilteredCBM();
		// The placeholder goes in at index 0, and the selection below makes it the default.
		// prepareProcess tests getSelectedIndex() > 0, so this entry means "no code filter".
		myCodeCBM.insertElementAt("-- Any", null, 0);
		cboCode.setModel(myCodeCBM);
		cboCode.setSelectedIndex(0);
		
		myCostCentreCBM = CostCentre.modelCCs();
		myCostCentreCBM.insertElementAt("-- Any", null, 0);
		cboCostCentre.setModel(myCostCentreCBM);
		cboCostCentre.setSelectedIndex(0);

		// One period list feeds both the From and To combos.
		List periods = Period.getUniquePeriods("sledger", null, Period.DESCENDING);
		
		// Two separate models are needed because a DefaultComboBoxModel stores its own selected
		// item. If the combos shared one model, choosing a From period would change To as well.
		// Each new Vector copies the list.
		ComboBoxModel builtCombo1 = new DefaultComboBoxModel(new Vector(periods));
		ComboBoxModel builtCombo2 = new DefaultComboBoxModel(new Vector(periods));
		
		cboPeriodFrom.setModel(builtCombo1);
		// insertItemAt works here because DefaultComboBoxModel is mutable. The placeholder shifts
		// every period down one place, so index 1 holds the first period from getUniquePeriods.
		cboPeriodFrom.insertItemAt("-- Any", 0);
		cboPeriodFrom.setSelectedIndex(0);

		cboPeriodTo.setModel(builtCombo2);
		cboPeriodTo.insertItemAt("-- Any", 0);
		cboPeriodTo.setSelectedIndex(0);

		
		// loadModel must fill the model before the placeholder is inserted. The cast on the next
		// line assumes loadModel installed a DCSComboBoxModel; any other model type throws
		// ClassCastException.
		cboLocation.loadModel();
		
		((DCSComboBoxModel)cboLocation.getModel()).insertElementAt("--Any", null, 0);
		cboLocation.setSelectedIndex(0);

		
	}
	
	public String getEnquiryName() 
	{
		return "Nominal";
	}
	
	/**
	 * Later calls return the same instance, so each prepareProcess call writes its settings onto
	 * that one process object.
	 */
	public AbstractEnquiryProcess getEnquiryProcess() 
	{
		if (thisProcess == null)
			thisProcess = new ProcessNominalEnquiry();
		
		return thisProcess;
	}
	
	public JComponent getGUI() 
	{
		return this;
	}
	
	public DCSReportJfree8 getReport()
	{
		return rpt;
	}
	
	/**
	 * Only controls holding a value add a key. For example, take Period From at index 3, Batch 42,
	 * and every other control blank or on index 0. Then only "PeriodFrom" (the third period in the
	 * list) and "Batch" = 42 are set. Nothing here removes a key.
	 */
	public void prepareProcess() 
	{
		// Index 0 is the "-- Any" entry. Any higher index sends the code of the Nominal behind
		// that entry.
		if (cboCode.getSelectedIndex() > 0)
		{
			thisProcess.setString("Code", ((Nominal)myCodeCBM.getSelectedShadow()).getCod());
		}

		if (cboCostCentre.getSelectedIndex() > 0)
		{
			// The cost-centre code goes through setObject, while the nominal code above goes
			// through setString.
			thisProcess.setObject("CostCentre", ((CostCentre)myCostCentreCBM.getSelectedShadow()).getCod());
		}

		if (cboPeriodFrom.getSelectedIndex() > 0)
		{
			// The test index > 0 keeps out the "-- Any" String at index 0. The cast therefore only
			// meets entries taken from getUniquePeriods.
			thisProcess.setObject("PeriodFrom", (Period)cboPeriodFrom.getSelectedItem());
		}

		if (cboPeriodTo.getSelectedIndex() > 0)
		{
			thisProcess.setObject("PeriodTo", (Period)cboPeriodTo.getSelectedItem());
		}

		// A picker with no date picked returns null here, so neither end of the date range is
		// required.
		if (beanDateFromPicker.getDate() != null)
		{
			thisProcess.setDate("DateFrom", beanDateFromPicker.getDate());
		}

		if (beanDateToPicker.getDate() != null)
		{
			thisProcess.setDate("DateTo", beanDateToPicker.getDate());
		}

		// Index 0 of the source combo is the "-- Any" label passed to its constructor. Any higher
		// entry is cast to Source, and its code is sent.
		if (cboSource.getSelectedIndex() > 0)
		{
			thisProcess.setString("Source", ((Source)cboSource.getSelectedObject()).getCod());
		}

		// The batch field uses Helper.getFormatNumber(), and its value is cast to Integer. A null
		// value means nothing was entered, and no Batch key is added.
		Integer i = (Integer)ftxBatch.getValue();
		if (i != null)
		{
			thisProcess.setInt("Batch", i);
		}

		// The test is on length only. Text made of spaces counts as filled in and is sent as
		// given.
		if (ftxRef.getText().length() != 0)
		{
			thisProcess.setString("Reference", ftxRef.getText());
		}

		if (ftxDescription.getText().length() != 0)
		{
			thisProcess.setString("Description", ftxDescription.getText());
		}

		// Amount and operator are always set together, and only when the amount text is non-empty.
		// For example, "100.00" with ">=" chosen sends Amount 100.00 and AmountOp ">=".
		if (ftxAmount.getText().length() != 0)
		{
			thisProcess.setBigDecimal("Amount", (BigDecimal)ftxAmount.getValue());
			thisProcess.setString("AmountOp", cboAmountOp.getSelectedItem().toString());
			
		}

		// A null short string from the yes/no combo means no choice, so no "Accrual" key is set.
		// The same rule applies to Temporary and Cleared below.
		if(cboAccrual.getSelectedShortString() != null)
		{
			thisProcess.setString("Accrual", cboAccrual.getSelectedShortString());
		}

		if(cboTemporary.getSelectedShortString() != null)
		{
			thisProcess.setString("Temporary", cboTemporary.getSelectedShortString());
		}
		
		if(cboCleared.getSelectedShortString() != null)
		{
			thisProcess.setString("Cleared", cboCleared.getSelectedShortString());
		}
		
		// Index 0 is the "--Any" entry added in init. Any other index sends the selected depot's
		// code as a short.
		if(cboLocation.getSelectedIndex() > 0)
		{
			thisProcess.setShort("Location", cboLocation.getDepot().getCod());
		}		
		
		
	}

	/**
	 * Ignores both arguments and only shows an information message box over this panel.
	 */
	public void handleMultiDocuments(int typ, int[] rows) 
	{
		Helper.msgBoxI(this, "Sorry this functionality has not yet been added", "Information");
	}
	
	/**
	 * Labels go in column 0 at rows 0 to 14 and inputs in column 1.
	 */
	private void initComponents()
	{
		this.lblCode = new JLabel();
		this.lblCostCentre = new JLabel();
		this.lblPeriod = new JLabel();
		this.lblPeriodTo = new JLabel();
		this.lblDateFrom = new JLabel();
		this.lblSource = new JLabel();
		this.lblBatch = new JLabel();
		this.lblRef = new JLabel();
		this.lblAmount = new JLabel();
		this.lblDescription = new JLabel();
		this.lblAccrual = new JLabel();
		this.lblTemporary = new JLabel();
		this.lblLocation = new JLabel();
		this.lblCleared = new JLabel();
		this.cboCode = new JComboBox();
		this.cboCostCentre = new JComboBox();
		this.cboPeriodFrom = new JComboBox();
		this.cboPeriodTo = new JComboBox();
		this.beanDateFromPicker = new beanDatePicker();
		// Each text field gets its formatter from Helper. prepareProcess casts the batch value to
		// Integer and the amount value to BigDecimal, so these formatters decide those types.
		this.ftxBatch = new FocusFormattedTextField(Helper.getFormatNumber());
		this.ftxRef = new FocusFormattedTextField(Helper.getFormatString());
		this.ftxAmount = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
		this.ftxDescription = new FocusFormattedTextField(Helper.getFormatString());
		this.cboAccrual = new ComboYesNo();
		this.cboTemporary = new ComboYesNo();
		this.cboCleared = new ComboYesNo();
		// "-- Any" is given as the label for the source combo. prepareProcess treats index 0 of
		// this combo as "no source filter".
		this.cboSource = new DCSComboBox(Source.getET(), "description", "-- Any");
		this.cboLocation = new ComboDepot();
		// prepareProcess sends the chosen entry, through toString, as AmountOp, but only when an
		// amount is typed.
		this.cboAmountOp = new JComboBox(new String[]{"=", "<", ">", "<=", ">="});
		this.lblDateTo = new JLabel();
		this.beanDateToPicker = new beanDatePicker();

		// One GridBagConstraints object is created for each component, so no setting carries over
		// from one add to the next.
		setLayout(new GridBagLayout());

		this.lblCode.setText("Code");
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		add(this.lblCode, gridBagConstraints);

		this.lblCostCentre.setText("Cost Centre");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 0, 0, 0);
		add(this.lblCostCentre, gridBagConstraints);

		this.lblPeriod.setText("Period - From  ");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 0, 0, 0);
		add(this.lblPeriod, gridBagConstraints);

		this.lblPeriodTo.setText("           - To");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 0, 0, 0);
		add(this.lblPeriodTo, gridBagConstraints);

		this.lblDateFrom.setText("Date From");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 0, 0, 0);
		add(this.lblDateFrom, gridBagConstraints);

		this.lblSource.setText("Source");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 0, 0, 0);
		add(this.lblSource, gridBagConstraints);

		this.lblBatch.setText("Batch");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 7;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 0, 0, 0);
		add(this.lblBatch, gridBagConstraints);

		this.lblRef.setText("Reference");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 8;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 0, 0, 0);
		add(this.lblRef, gridBagConstraints);

		this.lblAmount.setText("Amount");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 9;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 0, 0, 0);
		add(this.lblAmount, gridBagConstraints);

		this.lblDescription.setText("Description");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 10;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 0, 0, 0);
		add(this.lblDescription, gridBagConstraints);

		this.lblAccrual.setText("Accrual");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 11;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 0, 0, 0);
		add(this.lblAccrual, gridBagConstraints);

		this.lblTemporary.setText("Temporary");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 12;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 0, 0, 0);
		add(this.lblTemporary, gridBagConstraints);

		this.lblLocation.setText("Location");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 13;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 0, 0, 0);
		add(this.lblLocation, gridBagConstraints);

		this.lblCleared.setText("Cleared");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 14;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		// Only row 14 has a vertical weight, so any extra height the panel is given goes to that
		// last row.
		gridBagConstraints.weighty = 1.0D;
		gridBagConstraints.insets = new Insets(5, 0, 0, 0);
		add(this.lblCleared, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 5, 0, 0);
		add(this.cboCode, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		add(this.cboCostCentre, gridBagConstraints);

		// The prototype string sets the combo's width, rather than the width of the longest period
		// entry.
		this.cboPeriodFrom.setPrototypeDisplayValue(new String("MMMM-MM"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		add(this.cboPeriodFrom, gridBagConstraints);

		this.cboPeriodTo.setPrototypeDisplayValue(new String("MMMM-MM"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		add(this.cboPeriodTo, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		add(this.beanDateFromPicker, gridBagConstraints);

		this.ftxBatch.setColumns(5);
		this.ftxBatch.setHorizontalAlignment(SwingConstants.RIGHT);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 7;
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		add(this.ftxBatch, gridBagConstraints);

		this.ftxRef.setColumns(10);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 8;
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		add(this.ftxRef, gridBagConstraints);

		this.ftxAmount.setColumns(15);
		this.ftxAmount.setHorizontalAlignment(SwingConstants.RIGHT);
		gridBagConstraints = new GridBagConstraints();
		// The amount row uses two input cells: the operator combo in column 1 and the value field
		// in column 2.
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 9;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		add(this.ftxAmount, gridBagConstraints);

		this.ftxDescription.setColumns(15);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 10;
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		add(this.ftxDescription, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 11;
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		add(this.cboAccrual, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 12;
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		add(this.cboTemporary, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 14;
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		add(this.cboCleared, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		// The source and location combos fill their cells horizontally. The other inputs keep
		// their preferred width.
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		add(this.cboSource, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 13;
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		add(this.cboLocation, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 9;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		add(this.cboAmountOp, gridBagConstraints);

		// The Date To row is added last but placed at row 5, between Date From and Source. Order
		// of adding does not decide position when gridx and gridy are set.
		this.lblDateTo.setText("Date To");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 0, 0, 0);
		add(this.lblDateTo, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		add(this.beanDateToPicker, gridBagConstraints);
	}

	
}
