/*
 * Filter panel for the sales exception enquiry: it lays out customer, date range, period range,
 * operator and location fields and turns their values into named parameters on a
 * ProcessExceptEnquiry. getEnquiryProcess creates that process lazily, and prepareProcess writes
 * into the same instance, so getEnquiryProcess must have run before prepareProcess. Each combo
 * carries an "Any" entry at index 0, and choosing it, like leaving a field blank, stores null for
 * that parameter. getReport returns the one rptSalesExcept built in the constructor.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.accounts.common.ComboDepot;
import ie.galrirel.accounts.common.IEnquiry;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.purchases.Pparams;
import ie.galrirel.accounts.sales.ProcessExceptEnquiry;
import ie.galrirel.accounts.sales.rptSalesExcept;
import ie.galrirel.beans.beanCustomerSearch;
import ie.galrirel.beans.beanDatePicker;
import ie.galrirel.common.DCSComboBox;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.Period;
import ie.galrirel.common.VerticalFiller;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class pnlExceptEnquiry extends JPanel implements IEnquiry
{

	/**
	 * Null until getEnquiryProcess first runs, then reused; prepareProcess writes all seven
	 * parameters on every call, so no value from an earlier enquiry carries over.
	 */
	private ProcessExceptEnquiry thisProcess;	
    private DCSComboBoxModel thisCashAccountCBM = null;
    private DCSComboBoxModel thisTransTypeCBM = null;
    rptSalesExcept rpt;
	private beanCustomerSearch beanCustomer;
	private beanDatePicker beanDateFrom;
	private beanDatePicker beanDateTo;
	private DCSComboBox cboOperator;
	private JComboBox cboPeriodFrom;
	private JComboBox cboPeriodTo;
	private ComboDepot comboLocation;

  public pnlExceptEnquiry()
  {
    // initComponents must come first, because init fills combos that only initComponents creates.
    initComponents();
    init();
    rpt = new rptSalesExcept();
  }
  
  private void init()
  {
  	// Period Combo
  	Pparams myParams  = Pparams.findbyPK(null);
  	// The From period is 36 months before the current period held in Pparams, and both period
  	// combos list the periods from there up to the current one.
  	Period fromPeriod = myParams.getPeriod_().addMonths( - 36);
  	Period toPeriod   = myParams.getPeriod_();
  	ComboBoxModel builtCombo  = Period.modelGetReverseCBM( fromPeriod, toPeriod );
  	cboPeriodFrom.setModel( builtCombo);
  	// Add the "Any" Option.
  	cboPeriodFrom.insertItemAt("-- Any", 0 );
  	// Index 0, "-- Any", is selected by default, which prepareProcess stores as a null PeriodFrom.
  	cboPeriodFrom.setSelectedIndex( 0 );
  	
  	// A second model is built instead of sharing the first, because a JComboBox keeps its
  	// selection in its model: a shared model would tie the From and To selections together and
  	// receive the "-- Any" item twice.
  	builtCombo  = Period.modelGetReverseCBM( fromPeriod, toPeriod );
  	cboPeriodTo.setModel  ( builtCombo);
  	// Add the "Any" Option.
  	cboPeriodTo.insertItemAt("-- Any", 0 );
  	cboPeriodTo.setSelectedIndex( 0 );

  	comboLocation.loadModel();
	((DCSComboBoxModel)comboLocation.getModel()).insertElementAt("--Any",null,0);
    comboLocation.setSelectedIndex(0);
  	
  }
    private void initComponents()
    {
        JLabel lblLocation = new JLabel();
        comboLocation = new ComboDepot();
        JLabel lblDate = new JLabel();
        JLabel lblOperator = new JLabel();
        beanDateFrom = new beanDatePicker();
        // The operator list comes from Operator.getET() shown by username, with "--Any" as the
        // third argument; prepareProcess treats index 0 as no operator.
        cboOperator = new DCSComboBox(Operator.getET(), "username", "--Any");
        JLabel lblCustomer = new JLabel();
        beanCustomer = new beanCustomerSearch();
        VerticalFiller verticalFiller1 = new VerticalFiller();
        JLabel lblPeriodFrom = new JLabel();
        cboPeriodFrom = new JComboBox<>();
        JLabel lblPeriodTo = new JLabel();
        cboPeriodTo = new JComboBox<>();
        JLabel lblDate1 = new JLabel();
        beanDateTo = new beanDatePicker();

        // Labels sit in column 0 and fields in column 1: From Date in row 1, To Date 2, From
        // Period 3, To Period 4, Operator 5 and Location 6. The customer label and search field
        // set no gridx or gridy, so their place follows the RELATIVE defaults.
        setLayout(new GridBagLayout());

        lblLocation.setText("Location");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(3, 5, 0, 0);
        add(lblLocation, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(3, 5, 0, 0);
        add(comboLocation, gridBagConstraints);

        lblDate.setText("From Date");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        add(lblDate, gridBagConstraints);

        lblOperator.setText("Operator");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(3, 5, 0, 0);
        add(lblOperator, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        add(beanDateFrom, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(3, 5, 0, 0);
        add(cboOperator, gridBagConstraints);

        lblCustomer.setText("Customer");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        add(lblCustomer, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        add(beanCustomer, gridBagConstraints);

        // The filler spans both columns in row 7 and is the only component with weighty set, so it
        // takes all spare height and keeps the fields at the top.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weighty = 1.0;
        add(verticalFiller1, gridBagConstraints);

        lblPeriodFrom.setText("From Period");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        add(lblPeriodFrom, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        add(cboPeriodFrom, gridBagConstraints);

        lblPeriodTo.setText("To Period");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        add(lblPeriodTo, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        add(cboPeriodTo, gridBagConstraints);

        lblDate1.setText("To Date");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        add(lblDate1, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        add(beanDateTo, gridBagConstraints);
    }    

  public String getEnquiryName()
  {
    return "Except";
  }

  public AbstractEnquiryProcess getEnquiryProcess()
  {
	  // Created on the first call; every later call returns the same instance.
	  if (thisProcess == null)
	  {
		  thisProcess = new ProcessExceptEnquiry();
	  }	  
    return thisProcess;
  }

  public JComponent getGUI() 
  {
    return this;
  }

  public void prepareProcess()
  {
  	if ( beanCustomer.getCustomer() != null )
  	{
  		thisProcess.setObject("Customer",beanCustomer.getCustomer());
  	}
  	else
  	{
  		thisProcess.setObject("Customer", null);
  	}

  	// A chosen date goes through setDate, while an empty one is stored as null through setObject.
  	if ( beanDateFrom.getDate() != null )
  	{
  		thisProcess.setDate("DateFrom", beanDateFrom.getDate() );
  	}
  	else
  	{
  		thisProcess.setObject("DateFrom", null);
  	}

  	if ( beanDateTo.getDate() != null )
  	{
  		thisProcess.setDate("DateTo", beanDateTo.getDate() );
  	}
  	else
  	{
  		thisProcess.setObject("DateTo", null);
  	}

  	// Index 0 is "-- Any", so only an index above 0 holds a Period and the cast is safe; picking
  	// index 2, for example, stores the second period of the model.
  	if ( cboPeriodFrom.getSelectedIndex() > 0 )
  	{
  		thisProcess.setObject("PeriodFrom", ( Period )cboPeriodFrom.getSelectedItem() );
  	}
  	else
  	{
  		thisProcess.setObject("PeriodFrom", null);
  	}

  	if ( cboPeriodTo.getSelectedIndex() > 0 )
  	{
  		thisProcess.setObject("PeriodTo", ( Period )cboPeriodTo.getSelectedItem() );
  	}
  	else
  	{
  		thisProcess.setObject("PeriodTo", null);
  	}
  
	// The location is stored as the depot's cod through setShort; the null "--Any" entry at index
	// 0 is never passed to getDepot.
	if(comboLocation.getSelectedIndex()!=0)
	{
		thisProcess.setShort("Location", comboLocation.getDepot().getCod());
	}	  	  
	else
	{
		thisProcess.setObject("Location", null);
	}
	
	if(cboOperator.getSelectedIndex()!=0)
	{
		// The selected object is cast to Operator and only its cod is stored, as a short.
		thisProcess.setShort("Operator", ((Operator)cboOperator.getSelectedObject()).getCod());
	}	  	  
	else
	{
		thisProcess.setObject("Operator", null);
	}


  }

  /**
   * The same report instance is returned each time; the constructor creates it after init.
   */
  public DCSReportJfree8 getReport()
  {
  	return rpt;
  }

	public void handleMultiDocuments(int typ, int[] rows)
	{
	}


}
