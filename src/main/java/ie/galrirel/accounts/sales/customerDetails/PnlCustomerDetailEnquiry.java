/*
 * Builds a Swing filter panel for a customer details enquiry and turns the user's choices into
 * parameters on a ProcessCustomerDetailEnquiry. The constructors call initComponents first, to
 * create and lay out every control, and then init, to fill the lookup combos, create the process
 * with default filter values and install the recent-transactions model. The fixed-choice combos
 * push a coded string into the process each time their selection fires an action event. The
 * operator, depot, date, contact type and interval controls are read only when prepareProcess is
 * called. getReport then hands the process's table model to the report, so the process object is
 * the state shared by the panel, the enquiry interface methods and the report.
 */
package ie.galrirel.accounts.sales.customerDetails;

import ie.galrirel.JData.BOComparator;
import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.IEnquiry;
import ie.galrirel.accounts.common.OmniCombo;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.common.comparators.DepotCodComparator;
import ie.galrirel.accounts.sales.ContactType;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.rptCustomerDetailsReport;
import ie.galrirel.accounts.salesUI.ContactTypeCombo;
import ie.galrirel.beans.beanDatePicker;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSReportJfree8;
import ie.torletec.hire.workshop.trigger.bean.DateIntervalBean;
import ie.torletec.util.depot.RestrictedDepotComboBoxFactory;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;

public class PnlCustomerDetailEnquiry extends JPanel implements IEnquiry
{
	/**
	 * Created once in init and shared by the combo listeners, prepareProcess, getReport,
	 * handleMultiDocuments and the two process getters, so all of them work on the same instance.
	 */
	private ProcessCustomerDetailEnquiry process = null;
	private DCSComboBoxModel thisAssetRegCBM = null;
	private DCSComboBoxModel dateIntervalCBM = null;
	/**
	 * Assigned only by the package-private constructor or by setTable.
	 */
	private JTable table = null;
	private Customer myCustomer = null;
	/**
	 * Created once in init; getReport reuses this same instance and refreshes its table model on
	 * each call.
	 */
	private rptCustomerDetailsReport rpt = null;
	/**
	 * The model installed in cboRecentTransactionsDateInterval; prepareProcess reads the selection
	 * from this model rather than from the combo, because it needs the bean behind the entry and
	 * not the displayed text.
	 */
	private DCSComboBoxModel dateIntervalComboBoxModel;


	/**
	 * initComponents must run before init, because init configures combos that initComponents
	 * creates; in the other order every combo field would still be null.
	 */
	public PnlCustomerDetailEnquiry()
	{
		initComponents();
		init();
	}

    /**
     * The table is stored between the two init steps, so it is already set by the time init runs.
     */
    PnlCustomerDetailEnquiry( JTable table )
    {
        initComponents();
        this.table = table;
        init();
    }

	/**
	 * Fills the lookup combos, applies the depot restriction, creates the process with its
	 * defaults, creates the report and replaces the recent-transactions placeholder model.
	 */
	private void init()
	{
		// Each operator combo shows the username and sorts by it; the null choice is labelled
		// "All", and prepareProcess treats a null selection as "no operator filter" by not setting
		// the key.
		cboOperator2.init(Operator.class, new String[]{ "username" }, new BOComparator( Operator.class, "username"), true);
		cboOperator2.setNullText("All");

		cboCreditController.init(Operator.class, new String[]{ "username" }, new BOComparator( Operator.class, "username"), true);
		cboCreditController.setNullText("All");

		salesRepCombo.init( Operator.class, new String[]
		{
			"username"
		}, new BOComparator( Operator.class, "username" ), true);
		salesRepCombo.setNullText( "All" );

		// Without the restriction the depot combo is initialised with no explicit list; with it,
		// the combo receives only the depots gathered below.
		if ( !SystemConfiguration.isRestrictDepotCBMtoLoggedInDepot() )
		{
		    location.init( Depot.class, new String[]
		    {
		        "descr"
		    }, new DepotCodComparator(), true );
		}
		else
		{
		    // The restricted list takes the factory's depots, or, when the factory returns none,
		    // the logged-in depot alone, so the list always gets at least one element.
		    List<Depot> list = new ArrayList<Depot>();

		    if( !RestrictedDepotComboBoxFactory.getDepots().isEmpty() )
		        list.addAll( RestrictedDepotComboBoxFactory.getDepots() );
		    else
		        list.add( SystemInfo.getDepot() );

		    location.init( Depot.class, new String[]
		    {
		        "descr"
		    }, new DepotCodComparator(), true, list );
		}
		// Unlike the operator combos, location is passed to the process even when "All" (null) is
		// selected, so the "location" key receives null in that case.
		location.setNullText( "All" );

		typesCombo.initAll();

		process = new ProcessCustomerDetailEnquiry();

		getProcess().setPrepared( true );
		// These defaults equal what index 0 of each fixed combo maps to ("Both" or "All"). The
		// setters otherwise run only on action events, so without these lines a user who never
		// touches a combo would leave the process without values that match the visible selection.
		process.setAccType( "Both" );
		process.setStatement( "All" );
		process.setSuspended( "Both" );
		process.setVatExempt( "Both" );
		process.setLoyaltyCust( "Both" );

		rpt = new rptCustomerDetailsReport();

        // Replaces the placeholder string model set in initComponents, so the entries the user
        // sees come from the bean factory and not from that string array.
        dateIntervalComboBoxModel = getDateIntervalComboBoxModel();
        cboRecentTransactionsDateInterval.setModel(dateIntervalComboBoxModel);

	}

    /**
     * Builds two structures kept in step by a running index: shadow holds each bean's description
     * at position i, and items maps Integer i to the bean itself. For example, three beans b0, b1
     * and b2 give shadow [d0, d1, d2] and items {0→b0, 1→b1, 2→b2}. Each call creates a new
     * factory and a new model, so calling it again does not change the model init installed.
     */
    public DCSComboBoxModel getDateIntervalComboBoxModel()
    {
        HashMap items = new HashMap();
        Vector shadow = new Vector();
        RecentTransctionsDateIntervalBeanListFactory recentTransctionsDateIntervalBeanListFactory = new RecentTransctionsDateIntervalBeanListFactory();
        // The same counter is used as both the shadow position and the map key, so description i
        // and bean i stay paired.
        int index = 0;
        for (DateIntervalBean dateIntervalBean : recentTransctionsDateIntervalBeanListFactory.buildDateIntervalBeans())
        {
            shadow.add(index, dateIntervalBean.getDescription());
            items.put(new Integer(index), dateIntervalBean);
            index++;
        }
        return new DCSComboBoxModel(shadow, items);
    }

	/**
	 * Creates every control and places it in a two-column GridBagLayout, with labels in column 0
	 * and inputs in column 1. The rows by gridy are: location 0, date from 1, to 2, operator 3,
	 * sales rep 4, credit controller 5, account type 10, VAT 11, suspended 12, statement form 13,
	 * loyalty 14, contact type 15 and recent transactions 16. Rows 6 to 9 hold no component, so
	 * GridBagLayout gives them no height and leaves no visible gap.
	 */
	private void initComponents()
	{
        JLabel lblCreditController = new JLabel();
        cboCreditController = new OmniCombo();
        jLabel3 = new JLabel();
        salesRepCombo = new OmniCombo();
        JLabel lblOperator2 = new JLabel();
        cboOperator2 = new OmniCombo();
        JLabel lblDateTo = new JLabel();
        beanDateTo = new beanDatePicker(  );
        JLabel lblDateFrom = new JLabel();
        beanDateFrom = new beanDatePicker(  );
        cboLoyaltyCust = new JComboBox();
        jLabel2 = new JLabel();
        cboVatExempt = new JComboBox();
        vatExemptLabel = new JLabel();
        cboStatementForm = new JComboBox();
        statementFormLabel = new JLabel();
        suspendedLabel = new JLabel();
        cboSuspended = new JComboBox();
        cboAccountType = new JComboBox();
        jLabel1 = new JLabel();
        location = new OmniCombo();
        lblLocation = new JLabel();
        typesCombo = new ContactTypeCombo();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        cboRecentTransactionsDateInterval = new JComboBox();

        setLayout( new GridBagLayout() );

        lblCreditController.setText( "Credit Controller" );
        // A fresh constraints object is built for each component, so settings such as fill or
        // weightx from one component do not carry over to the next.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets( 3, 5, 0, 0 );
        add( lblCreditController, gridBagConstraints );

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets( 3, 5, 2, 2 );
        add( cboCreditController, gridBagConstraints );

        jLabel3.setText( "Sales Rep" );
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets( 3, 5, 2, 2 );
        add( jLabel3, gridBagConstraints );

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets( 2, 5, 2, 2 );
        add( salesRepCombo, gridBagConstraints );

        lblOperator2.setText( "Operator" );
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets( 3, 5, 0, 0 );
        add( lblOperator2, gridBagConstraints );

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets( 3, 5, 2, 2 );
        add( cboOperator2, gridBagConstraints );

        lblDateTo.setText( "To" );
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets( 5, 5, 0, 0 );
        add( lblDateTo, gridBagConstraints );

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets( 5, 5, 0, 0 );
        add( beanDateTo, gridBagConstraints );

        lblDateFrom.setText( "Date From" );
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets( 5, 5, 0, 0 );
        add( lblDateFrom, gridBagConstraints );

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets( 5, 5, 0, 0 );
        add( beanDateFrom, gridBagConstraints );

        // The handler maps by index rather than by text, so this order (Both, Yes, No) must match
        // the switch in cboLoyaltyCustActionPerformed.
        cboLoyaltyCust.setModel( new DefaultComboBoxModel( new String[]
        {
                "Both", "Yes", "No"
        } ) );
        // Fires on each selection change and writes the mapped value into the process at once,
        // before prepareProcess runs.
        cboLoyaltyCust.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent evt )
            {
                cboLoyaltyCustActionPerformed( evt );
            }
        } );
        cboLoyaltyCust.addPropertyChangeListener( new PropertyChangeListener()
        {
            public void propertyChange( PropertyChangeEvent evt )
            {
                cboLoyaltyCustPropertyChange( evt );
            }
        } );

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 14;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets( 3, 5, 2, 2 );
        add( cboLoyaltyCust, gridBagConstraints );

        jLabel2.setText( "Loyalty Customer" );
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 14;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets( 5, 5, 0, 0 );
        add( jLabel2, gridBagConstraints );

        // The order must match the index switch in cboVatExemptActionPerformed.
        cboVatExempt.setModel( new DefaultComboBoxModel( new String[]
        {
                "Both", "Exempt", "Not Exempt"
        } ) );
        cboVatExempt.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent evt )
            {
                cboVatExemptActionPerformed( evt );
            }
        } );
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 11;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets( 3, 5, 2, 2 );
        add( cboVatExempt, gridBagConstraints );

        vatExemptLabel.setText( "Vat Exempt" );
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 11;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets( 5, 5, 0, 0 );
        add( vatExemptLabel, gridBagConstraints );

        // The handler maps by index: the fourth entry, shown as "Print & Email", is sent to the
        // process as "Print and Email".
        cboStatementForm.setModel( new DefaultComboBoxModel( new String[]
        {
                "All", "Email", "Print", "Print & Email"
        } ) );
        cboStatementForm.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent evt )
            {
                cboStatementFormActionPerformed( evt );
            }
        } );
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 13;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets( 3, 5, 2, 2 );
        add( cboStatementForm, gridBagConstraints );

        statementFormLabel.setText( "Statement Form" );
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 13;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets( 5, 5, 0, 0 );
        add( statementFormLabel, gridBagConstraints );

        suspendedLabel.setText( "Suspended" );
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 12;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets( 5, 5, 0, 0 );
        add( suspendedLabel, gridBagConstraints );

        // The order must match the index switch in cboSuspendedActionPerformed.
        cboSuspended.setModel( new DefaultComboBoxModel( new String[]
        {
                "Both", "Suspended", "Unsuspended"
        } ) );
        cboSuspended.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent evt )
            {
                cboSuspendedActionPerformed( evt );
            }
        } );
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 12;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets( 3, 5, 2, 2 );
        add( cboSuspended, gridBagConstraints );

        // The order must match the index switch in cboAccountTypeActionPerformed.
        cboAccountType.setModel( new DefaultComboBoxModel( new String[]
        {
                "Both", "Account", "Cash"
        } ) );
        cboAccountType.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent evt )
            {
                cboAccountTypeActionPerformed( evt );
            }
        } );
        cboAccountType.addPropertyChangeListener( new PropertyChangeListener()
        {
            public void propertyChange( PropertyChangeEvent evt )
            {
                cboAccountTypePropertyChange( evt );
            }
        } );

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 10;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets( 3, 5, 2, 2 );
        add( cboAccountType, gridBagConstraints );

        jLabel1.setText( "Account Type" );
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 10;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets( 5, 5, 0, 0 );
        add( jLabel1, gridBagConstraints );

        location.addItemListener( new ItemListener()
        {
            public void itemStateChanged( ItemEvent evt )
            {
                locationItemStateChanged( evt );
            }
        } );

        // This is the only component with weightx 1.0 and fill BOTH, so column 1 takes all the
        // extra width. The other column-1 controls use HORIZONTAL fill, so they stretch with it.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets( 1, 5, 2, 2 );
        add( location, gridBagConstraints );

        // The location label alone has a fixed font and sizes; its preferred width of 50 pixels
        // sets the minimum width of column 0 in row 0.
        lblLocation.setFont( new Font( "Dialog", Font.PLAIN, 11 ) );
        lblLocation.setText( "Location" );
        lblLocation.setMaximumSize( new Dimension( 69, 15 ) );
        lblLocation.setMinimumSize( new Dimension( 50, 15 ) );
        lblLocation.setPreferredSize( new Dimension( 50, 15 ) );
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets( 1, 5, 0, 1 );
        add( lblLocation, gridBagConstraints );

        typesCombo.addActionListener( new java.awt.event.ActionListener()
        {
            public void actionPerformed( java.awt.event.ActionEvent evt )
            {
                typesComboActionPerformed( evt );
            }
        } );

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 15;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets( 3, 5, 2, 2 );
        add( typesCombo, gridBagConstraints );

        jLabel4.setText( "Contact Type" );
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 15;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets( 3, 5, 2, 2 );
        add( jLabel4, gridBagConstraints );

        jLabel5.setText("Recent Transactions");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 16;
        gridBagConstraints.insets = new Insets( 3, 5, 2, 2 );
        add( jLabel5, gridBagConstraints );

        // This string model is only a placeholder: init replaces it with the bean-backed model
        // from getDateIntervalComboBoxModel.
        cboRecentTransactionsDateInterval.setModel(new DefaultComboBoxModel(new String[]{"Any", "In Last 1 Month", "In Last 2 Months", "In Last 3 Months", "In Last 4 Months", "In Last 5 Months", "In Last 6 Months", "In Last 1 Year", "In Last 2 Years", "In Last 3 Years"}));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 16;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets( 3, 5, 2, 2 );
        add( cboRecentTransactionsDateInterval, gridBagConstraints );
    }

    private void cboAccountTypePropertyChange(PropertyChangeEvent evt){
    }

    /**
     * Index 0 maps to "Both" and index 1 to "A"; every other index, including -1 for no selection,
     * falls to "C". For example, choosing "Cash" (index 2) sends "C".
     */
    private void cboAccountTypeActionPerformed(ActionEvent evt){
            String accountType = null;
            switch( cboAccountType.getSelectedIndex() )
            {
                case 0:
                    accountType = "Both";
                    break;
                case 1:
                    accountType = "A";
                    break;
                default:
                    accountType = "C";
            }
            process.setAccType( accountType );
        
    }

    /**
     * Index 0 maps to "Both" and index 1 to "Y"; any other index, including -1, sends "N". For
     * example, "Unsuspended" (index 2) sends "N".
     */
    private void cboSuspendedActionPerformed(ActionEvent evt){
            String suspended = null;
            switch( cboSuspended.getSelectedIndex() )
            {
                case 0:
                    suspended = "Both";
                    break;
                case 1:
                    suspended = "Y";
                    break;
                default:
                    suspended = "N";
            }
            process.setSuspended( suspended );
    }

    /**
     * Indexes 1 to 3 map to the named forms; index 0 and any unmatched index, including -1, fall
     * to "All". For example, choosing "Print & Email" (index 3) sends "Print and Email". Every
     * branch assigns a non-null string.
     */
    private void cboStatementFormActionPerformed(ActionEvent evt){
          String statement = null;
            switch( cboStatementForm.getSelectedIndex() )
            {
                case 1:
                    statement = "Email";
                    break;
                case 2:
                    statement = "Print";
                    break;
                case 3:
                    statement = "Print and Email";
                    break;
                default:
                    statement = "All";
            }
            if( statement != null )
            process.setStatement( statement );
    }

    /**
     * Index 1 ("Exempt") sends "Y"; index 0 sends "Both"; any other index, including -1, sends
     * "N".
     */
    private void cboVatExemptActionPerformed(ActionEvent evt){
            String vatExempt = null;
            switch( cboVatExempt.getSelectedIndex() )
            {
                case 0:
                    vatExempt = "Both";
                    break;
                case 1:
                    vatExempt = "Y";
                    break;
                default:
                    vatExempt = "N";
            }
            process.setVatExempt( vatExempt );
    }

    /**
     * Unlike the suspended and VAT handlers, this one sends the words "Yes" and "No" rather than
     * "Y" and "N"; any index other than 0 or 1 sends "No".
     */
    private void cboLoyaltyCustActionPerformed(ActionEvent evt){
    String loyaltyCust = null;
            switch( cboLoyaltyCust.getSelectedIndex() )
            {
                case 0:
                    loyaltyCust = "Both";
                    break;
                case 1:
                    loyaltyCust = "Yes";
                    break;
                default:
                    loyaltyCust = "No";
            }
            process.setLoyaltyCust( loyaltyCust );
    }

    private void cboLoyaltyCustPropertyChange(PropertyChangeEvent evt){
    }

    private void locationItemStateChanged(ItemEvent evt){
       
    }

    /**
     * The contact type reaches the process only through prepareProcess, which reads the combo's
     * selection directly; nothing here writes to the process.
     */
    private void typesComboActionPerformed(java.awt.event.ActionEvent evt){
        ContactType type = (ContactType) typesCombo.getSelectedItem();
        type = ContactType.findbyPK("P");
    }

    /**
     * The panel itself is the component the enquiry framework displays.
     */
    public JComponent getGUI()
	{
		return this;
	}
	/**
	 * Returns the same process instance that getProcess returns.
	 */
	public AbstractEnquiryProcess getEnquiryProcess()
	{
		return getProcess();
	}
	/**
	 * Copies into the process the filters that have no listener of their own: the operators,
	 * dates, location, sales rep, contact type and recent-transactions interval. When a combo or
	 * date picker is empty, its setter is skipped, so no value is passed for that key in this
	 * call.
	 */
	public void prepareProcess()
	{
		//-------------------------------------------------------
		// Prepare the process with parameters from the gui
		//-------------------------------------------------------

        if ( cboCreditController.getSelectedItem() != null )
        {
            process.setObject("Credit Controller", ((Operator)cboCreditController.getSelectedItem()).getCod() );
        }

        if ( cboOperator2.getSelectedItem() != null )
        {
            process.setObject("Operator", ((Operator)cboOperator2.getSelectedItem()).getCod() );
		}

		// Each date is sent only when the picker holds one, so either end of the range can be left
		// open.
		if( ( beanDateFrom.getDate() != null ) )
		{
			process.setDate( "DateFrom", beanDateFrom.getDate() );
		}
		if( ( beanDateTo.getDate() != null ) )
		{
			process.setDate( "DateTo", beanDateTo.getDate() );
		}
		// Sent without a null check; the "All" choice passes null under "location".
		process.setObject( "location", (Depot) location.getSelectedItem() );
		Operator salesRep = (Operator) salesRepCombo.getSelectedItem();
		// The sales rep's code is boxed as an Integer before it is stored.
		if( salesRep != null )
		    process.setObject("Sales Rep", new Integer( salesRep.getCod() ));


        // This writes the "Credit Controller" key a second time in this method, with the code
        // boxed as an Integer; this is the last write to that key.
        Operator cController = (Operator) cboCreditController.getSelectedItem();
        if( cController != null )
		    process.setObject("Credit Controller", new Integer( cController.getCod() ));

        ContactType type = (ContactType) typesCombo.getSelectedItem();

        // A contact type whose code is "-" is handled the same as no selection, and nothing is
        // stored under "ContactType".
        if( type != null && !type.getCod().equals( "-" ) )
            process.setObject("ContactType", type );

        // The selected shadow is cast to DateIntervalBean; a bean whose id is 0 is not passed to
        // the process, so only beans with a non-zero id set "RecentTransactions".
        DateIntervalBean recentTransactionsDateIntervalBean = (DateIntervalBean) dateIntervalComboBoxModel.getSelectedShadow();
        if (recentTransactionsDateIntervalBean.getId() != 0)
        {
            process.setObject("RecentTransactions", recentTransactionsDateIntervalBean);
        }
    }

	public String getEnquiryName()
	{
		return "Customer Details";
	}
	/**
	 * Copies the process's current table model into the report on every call, so the report shows
	 * the latest enquiry results; the same report object is returned each time.
	 */
	public DCSReportJfree8 getReport()
	{

	    rpt.setTableModel(process.getTM());
		return rpt;
	}

	/**
	 * Passes the document type and the selected row indices straight to the process.
	 */
	public void handleMultiDocuments(int typ, int[] rows)
	{
		process.handleMultiDocument( typ, rows );
	}

    void setTable( JTable table )
    {
        this.table = table;
    }

	public ProcessCustomerDetailEnquiry getProcess()
	{
		return process;
	}

	public Customer getMyCustomer() {
		return myCustomer;
	}

    /**
     * Returns the raw selection, including a "-" type, which prepareProcess would skip.
     */
    public ContactType getContactType(){
        return (ContactType) typesCombo.getSelectedItem();
    }

    /**
     * These controls are created in initComponents and are null until it has run.
     */
    private beanDatePicker beanDateFrom;
    private beanDatePicker beanDateTo;
    private JComboBox cboAccountType;
    private OmniCombo cboCreditController;
    private JComboBox cboLoyaltyCust;
    private OmniCombo cboOperator2;
    private JComboBox<String> cboRecentTransactionsDateInterval;
    private JComboBox cboStatementForm;
    private JComboBox cboSuspended;
    private JComboBox cboVatExempt;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel lblLocation;
    private OmniCombo location;
    private OmniCombo salesRepCombo;
    private JLabel statementFormLabel;
    private JLabel suspendedLabel;
    private ContactTypeCombo typesCombo;
    private JLabel vatExemptLabel;

}
