/*
 * Builds the Swing filter panel for the collectable debt enquiry and passes the user's choices to
 * a ProcessCollectableDebtEnquiry, which the panel creates and keeps. initComponents must run
 * before init, because init fills the combos it creates: periods come from the cust_age table,
 * locations get an "Any" entry, and operators fill the credit controller and sales rep combos.
 * Each combo listener writes its choice to the process as soon as it changes. prepareProcess then
 * writes the choices again as keyed properties, including a SQL filter fragment built from the
 * Filter combo. getReport binds the report to the process's current table model.
 */
package ie.galrirel.accounts.sales.collectableDebtReport;

import ie.galrirel.JData.BOComparator;
import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.accounts.common.ComboDepot;
import ie.galrirel.accounts.common.IEnquiry;
import ie.galrirel.accounts.common.OmniCombo;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.rptCollectableDebtReport;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.Period;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;

/***********************************************************************************
*	PnlCollectableDebtEnquiry
*		The GUI class for the collectable debt enquiry process.
***********************************************************************************/

public class PnlCollectableDebtEnquiry extends JPanel implements IEnquiry {

	/**
	 * Created in init and written by every combo listener, so no listener may fire before init has
	 * assigned it.
	 */
	private ProcessCollectableDebtEnquiry process;
	private DCSComboBoxModel thisAssetRegCBM;	
	private DCSComboBoxModel dateIntervalCBM;
	private JTable table;
	private Customer myCustomer;

	/**
	 * Built once in init; getReport rebinds it to the process's latest table model on each call.
	 */
	private rptCollectableDebtReport rpt;
    /**
     * After loadPeriodCombo this is the same model object that cboPeriod displays, so a combo
     * index picks out the matching Period directly.
     */
    private DCSComboBoxModel dcs_cboPeriod;
	/**
	 * Stays false unless the configuration value "Merged" reads TRUE in any letter case.
	 */
	private boolean merged;
	private JPanel AccountTypePanel;
	private JPanel CreditControllerPanel;
	private JPanel LocationPanel;
	private JPanel PeriodPanel;
	private JPanel SalesRepPanel;
	private JPanel SuspendPanel;
	private JComboBox cboAccountType;
	private OmniCombo cboCreditController;
	private JComboBox cboFilter;
	private ComboDepot cboLocation;
	private JComboBox cboPeriod;
	private JComboBox cboSuspend;
	private JLabel creditControllerLabel;
	private JLabel jLabel1;
	private JLabel jLabel4;
	private JLabel locationLabel;
	private JLabel periodLabel;
	private OmniCombo salesRepCombo;
	private JLabel salesRepLabel;
	private JLabel suspendLabel;
	
	/**
	 * initComponents must come before init, since init loads models into and selects items in the
	 * combos that initComponents creates.
	 */
	public PnlCollectableDebtEnquiry() {
		super();
		dcs_cboPeriod = new DCSComboBoxModel();
		initComponents();
		init();		
	}


	/**
	 * dcs_cboPeriod is not created here; init's call to loadPeriodCombo assigns it before anything
	 * reads it.
	 */
	PnlCollectableDebtEnquiry(final JTable table) {
		super();
		initComponents();
		this.table = table;
		init();
	}

	private void init() {
    	Configuration conf = Configuration.retrieve();  	
    	if (conf.getValue("Merged").toUpperCase().equals("TRUE"))
    		merged = true;
				
		// The process must exist before loadPeriodCombo runs, because selecting a period can fire
		// cboPeriodActionPerformed, which writes to the process.
		process = new ProcessCollectableDebtEnquiry();
		getProcess().setPrepared(true);		
		
		// Seeds the process with the literal "Both" for both settings. Once the user picks from
		// these combos, the listeners replace it with null or a one-letter code.
		process.setAccType("Both");
		process.setSuspended("Both");
		// -1 stands for no location until a location other than "Any" is chosen.
		process.setDepot(-1);
        loadPeriodCombo();     

		
		// loadPeriodCombo has just replaced dcs_cboPeriod with the database periods, newest first,
		// so element 0 is the latest period.
		// Until the aged debt is first rebuilt there is no period to select.
		if (dcs_cboPeriod.getSize() > 0)
		{
			process.setPeriod( getStringDate(  (Period) dcs_cboPeriod.getElementAt(0)  )  );
		}
		// Fills the depot list, then puts "Any" at index 0 and selects it. Index 0 therefore means
		// no location filter, and both the listener and prepareProcess act only on indexes above
		// 0.
		cboLocation.loadModel();		
		((DCSComboBoxModel)cboLocation.getModel()).insertElementAt("Any", null, 0);
		cboLocation.setSelectedIndex(0);
		// Loads Operator objects shown by username and sorted by a username comparator. With
		// setNullText, a null selection shows as "All", and the listeners and prepareProcess skip
		// it.
		cboCreditController.init(Operator.class, new String[]{"username"}, new BOComparator(Operator.class, "username"), true);
		cboCreditController.setNullText("All");
		
		salesRepCombo.init(Operator.class, new String[]{"username"}, new BOComparator(Operator.class, "username"), true);
		salesRepCombo.setNullText("All");

		// Created once per panel; getReport supplies its data later.
		rpt = new rptCollectableDebtReport();
	}	
	

	//GEN-BEGIN:initComponents
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {
       AccountTypePanel = new JPanel(); 
       jLabel1 = new JLabel();
       cboAccountType = new JComboBox<>();
       PeriodPanel = new JPanel();
       periodLabel = new JLabel();
       cboPeriod = new JComboBox<>();
       jLabel4 = new JLabel();
       cboFilter = new JComboBox<>();
       SuspendPanel = new JPanel();
       cboSuspend = new JComboBox<>();
       suspendLabel = new JLabel();
       LocationPanel = new JPanel();
       locationLabel = new JLabel();
       cboLocation = new ComboDepot();
       SalesRepPanel = new JPanel();
       salesRepLabel = new JLabel();
       salesRepCombo = new OmniCombo<>();
       CreditControllerPanel = new JPanel();
       creditControllerLabel = new JLabel();
       cboCreditController = new OmniCombo<>();
        // The outer grid stacks the sub-panels by gridy: Period/Filter at 0, Account Type at 1,
        // Suspended at 2, Location at 3, Credit Controller at 4 and Sales Rep at 5.
        setLayout(new GridBagLayout());

        AccountTypePanel.setLayout(new GridBagLayout());

        jLabel1.setText("Account Type");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(10, 0, 0, 0);
        AccountTypePanel.add(jLabel1, gridBagConstraints);

        // The order matters: cboAccountTypeActionPerformed maps index 0 to no filter, index 1 to
        // "A" and any later index to "C".
        cboAccountType.setModel(new DefaultComboBoxModel<>(new String[] {"Both", "Account", "Cash" }));
        cboAccountType.setPreferredSize(new Dimension(120, 20));
        cboAccountType.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cboAccountTypeActionPerformed(evt);
            }
        });
        cboAccountType.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                cboAccountTypePropertyChange(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(5, 25, 0, 0);
        AccountTypePanel.add(cboAccountType, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(AccountTypePanel, gridBagConstraints);

        PeriodPanel.setLayout(new GridBagLayout());

        periodLabel.setText("Period");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        PeriodPanel.add(periodLabel, gridBagConstraints);

        cboPeriod.setFont(new Font("Dialog", 0, 11));
        // Holds only the "All" entry until loadPeriodCombo replaces the model with the database
        // periods.
        cboPeriod.setModel(new DefaultComboBoxModel<>(new String[] {"All" }));
        cboPeriod.setMaximumSize(new Dimension(150, 20));
        cboPeriod.setMinimumSize(new Dimension(150, 20));
        cboPeriod.setPreferredSize(new Dimension(120, 20));
        cboPeriod.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cboPeriodActionPerformed(evt);
            }
        });
        cboPeriod.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                cboPeriodPropertyChange(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        PeriodPanel.add(cboPeriod, gridBagConstraints);

        jLabel4.setFont(new Font("Dialog", 0, 11));
        jLabel4.setText("Filter");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        PeriodPanel.add(jLabel4, gridBagConstraints);

        cboFilter.setFont(new Font("Dialog", 0, 11));
        // The order of these entries must match the case numbers in buildLsFilter, and "Over
        // Credit Terms" must stay at index 8 for isOverCreditLimitFilterUsed.
        cboFilter.setModel(new DefaultComboBoxModel<>(new String[] {"All", "Current+", "30 Days+", "60 Days+", "90 Days+", "120 Days+", "150 Days+", "Unallocated", "Over Credit Terms" }));
        cboFilter.setMaximumSize(new Dimension(150, 20));
        cboFilter.setMinimumSize(new Dimension(150, 20));
        cboFilter.setName("cboFilter");
        cboFilter.setPreferredSize(new Dimension(150, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        PeriodPanel.add(cboFilter, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        add(PeriodPanel, gridBagConstraints);

        SuspendPanel.setLayout(new GridBagLayout());

        // The order matters: cboSuspendActionPerformed maps index 0 to no filter, 1 to "Y" and any
        // later index to "N".
        cboSuspend.setModel(new DefaultComboBoxModel<>(new String[] {"Both", "Suspended", "Unsuspended" }));
        cboSuspend.setPreferredSize(new Dimension(120, 20));
        cboSuspend.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cboSuspendActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new Insets(5, 38, 0, 0);
        SuspendPanel.add(cboSuspend, gridBagConstraints);

        suspendLabel.setText("Suspended");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(10, 0, 0, 0);
        SuspendPanel.add(suspendLabel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        add(SuspendPanel, gridBagConstraints);

        LocationPanel.setLayout(new GridBagLayout());

        locationLabel.setText("Location");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(10, 0, 0, 0);
        LocationPanel.add(locationLabel, gridBagConstraints);

        cboLocation.setPreferredSize(new Dimension(120, 20));
        cboLocation.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cboLocationActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(10, 52, 0, 0);
        LocationPanel.add(cboLocation, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(LocationPanel, gridBagConstraints);

        SalesRepPanel.setLayout(new GridBagLayout());

        salesRepLabel.setText("Sales Rep");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(10, 0, 0, 0);
        SalesRepPanel.add(salesRepLabel, gridBagConstraints);

        salesRepCombo.setEnabled(true);
        salesRepCombo.setPreferredSize(new Dimension(120, 20));
        salesRepCombo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                salesRepComboActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 44, 0, 0);
        SalesRepPanel.add(salesRepCombo, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        add(SalesRepPanel, gridBagConstraints);

        CreditControllerPanel.setLayout(new GridBagLayout());

        creditControllerLabel.setText("Credit Controller");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(10, 0, 0, 0);
        CreditControllerPanel.add(creditControllerLabel, gridBagConstraints);

        cboCreditController.setPreferredSize(new Dimension(120, 20));
        cboCreditController.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cboCreditControllerActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 15, 0, 0);
        CreditControllerPanel.add(cboCreditController, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        add(CreditControllerPanel, gridBagConstraints);

    }// </editor-fold>                        
	 

    /**
     * Registered on the account type combo but does nothing.
     */
    private void cboAccountTypePropertyChange(PropertyChangeEvent evt) {
		
	}
	
    private void cboAccountTypeActionPerformed(ActionEvent evt) {
		
		
		String accountType = null;
		
		// Picking "Cash" (index 2) lands in default and gives "C". Picking "Both" (index 0) passes
		// null, meaning either type.
		switch(cboAccountType.getSelectedIndex()){
			case 0: 
							accountType = null;
								break;
			case 1:	 
							accountType = "A";
							break;
			default:
							accountType = "C";
		}
		
		process.setAccType(accountType);
		
	}                                              

    private void cboSuspendActionPerformed(ActionEvent evt) {
		
		String suspended = null;
		
		// "Unsuspended" (index 2) falls to default and gives "N". "Both" gives null, so no
		// suspended restriction applies.
		switch(cboSuspend.getSelectedIndex()){
			case 0: 
							suspended = null;
							break;
			case 1:	 
							suspended = "Y";
							break;
			default:
							suspended = "N";
		}
		
		process.setSuspended(suspended);	
	}   
	
    private void cboPeriodActionPerformed(ActionEvent evt) {
		int selected = cboPeriod.getSelectedIndex();			
		
		// Uses the combo index to read dcs_cboPeriod, because that model holds Period objects. The
		// process receives the period's date as yyyy-MM-dd text.
		process.setPeriod( getStringDate(  (Period) dcs_cboPeriod.getElementAt(selected)  )  );
	}                                              
        
    private void cboPeriodPropertyChange(PropertyChangeEvent evt) {
		           
	}                                            

    private void cboLocationActionPerformed(ActionEvent evt) {
		int selected = cboLocation.getSelectedIndex();

		// Only a real depot (index above 0) updates the process, using that depot's code. The
		// value of selected is not read afterwards.
		if( cboLocation.getSelectedIndex() > 0  )
			process.setDepot( cboLocation.getDepot().getCod() );
	}                                           

    private void cboCreditControllerActionPerformed(ActionEvent evt) {
		Operator cc = (Operator)cboCreditController.getSelectedItem();
		// The null "All" entry leaves the process's credit controller as it was; a real operator
		// passes its code.
		if(cc != null)
				process.setCreditController(cc.getCod());
    }                                          

 

	private void salesRepComboActionPerformed(ActionEvent evt) {
		Operator sr = (Operator)salesRepCombo.getSelectedItem();
		// Same rule as the credit controller: only a non-null operator passes its code to the
		// process.
		if(sr != null)
			process.setSalesRep(sr.getCod());
	}                                               

    public static DCSComboBoxModel modelGetCustAgePeriodsCBM(){
    
        DCSComboBoxModel myModel = new DCSComboBoxModel();
    
        try{
            // Lists each distinct cust_age period, newest first, wrapped as Period objects. An
            // empty table gives an empty model, and init then skips setting a period.
            ResultSet rs = Helper.executeQuery("SELECT distinct period AS period FROM cust_age order by 1 desc");
            while(rs.next())
                myModel.addElement(new Period(rs.getDate(1)));
            return myModel;
        }
        catch (SQLException excp){
            // Wraps the checked SQLException in a runtime exception, so callers such as the
            // constructor need no throws clause.
            throw new JDataRuntimeException("Error loading Periods", excp );
        }     
    }

    public void loadPeriodCombo(){
        // Assigns the field before setModel so that an action event raised by the selection below
        // reads the new periods. The guard avoids selecting index 0 when the model is empty.
        dcs_cboPeriod = modelGetCustAgePeriodsCBM();
        cboPeriod.setModel(dcs_cboPeriod);
        if(cboPeriod.getItemCount() > 0){
            cboPeriod.setSelectedIndex(0);
        }
    }

	
	public JComponent getGUI() {
		return this;
	}
	
	
	/**
	 * Returns the same process object that the listeners and prepareProcess fill.
	 */
	public AbstractEnquiryProcess getEnquiryProcess() {
		return getProcess();		
	}

	
	/**
	 * Writes the current choices to the process as keyed properties. Each block runs only when its
	 * combo is away from its first "no filter" entry, so unused properties are left unset.
	 */
	public void prepareProcess() {
		// Location
	    if( cboLocation.getSelectedIndex() > 0  )
	    {
	    	// The value stored is the combo index, not the depot code that
	    	// cboLocationActionPerformed passes.
	    	int location = cboLocation.getSelectedIndex();
	    	process.setObject(process.PROPERTY_LOCATION, location);
	    }
	    
	    // Customer Type
	    if(cboAccountType.getSelectedIndex() > 0)
	    {
	    	// Stores the visible text, "Account" or "Cash", rather than the one-letter code the
	    	// listener sets.
	    	String accType = (String)cboAccountType.getSelectedItem();
	    	process.setObject(process.PROPERTY_ACC_TYP, accType);
	    }
	    
	    // Suspended
	    if( cboSuspend.getSelectedIndex() > 0  )
	    {
			String status = (String)cboSuspend.getSelectedItem();
	    	process.setObject(process.PROPERTY_SUSPENDED, status);    	
	    }
	    
	    // The credit controller is stored as its code, while the sales rep below is stored as the
	    // whole Operator object.
	    if(cboCreditController.getSelectedItem() != null)
	    	process.setObject(
	    		process.PROPERTY_CREDIT_CONTROLLER, 
	    		((Operator)cboCreditController.getSelectedItem()).getCod()	    		
	    	);
	    Operator salesRep= (Operator)salesRepCombo.getSelectedItem();
	    if(salesRep != null)
	        process.setObject(process.PROPERTY_SALES_REP, salesRep);
	    
	    // Index 0 ("All") and any unexpected index give an empty string, so no filter property is
	    // set.
	    String ls_Filter = buildLsFilter(cboFilter.getSelectedIndex());
	    if(!ls_Filter.isEmpty())
			process.setObject(process.PROPERTY_FILTER, ls_Filter);
	}

    /**
     * Turns a Filter combo index into a SQL condition over the aged debt columns (alias CA:
     * current, age1 to age5, unallocated) and customer columns (alias c). Each "N Days+" option
     * ORs its own bucket with every older one. For example, index 3 ("60 Days+") tests age2
     * through age5.
     */
    private String buildLsFilter(int selectedIndex) {
		String ls_Filter="";
		
		switch(selectedIndex)	{
			case 0: // All
				ls_Filter = "";
				break;
			case 1: //  Current +
				// Matches rows with any non-zero amount in the current bucket, whatever the older
				// buckets hold.
				ls_Filter = "CA.current <> 0.00";
				break;
			case 2: // 30 +
				ls_Filter = " (CA.age1 <> 0.00 or CA.age2 <> 0.00 or CA.age3 <> 0.00 or CA.age4 <> 0.00 or CA.age5 <> 0.00) ";
				break;
			case 3: // 60 +
				ls_Filter = " (CA.age2 <> 0.00 or CA.age3 <> 0.00 or CA.age4 <> 0.00 or CA.age5 <> 0.00) ";
				break;
			case 4: // 90 +
				ls_Filter = " (CA.age3 <> 0.00 or CA.age4 <> 0.00 or CA.age5 <> 0.00) ";
				break;
			case 5: // 120 +
				ls_Filter = " (CA.age4 <> 0.00 or CA.age5 <> 0.00) ";
				break;
			case 6: // 150+
				ls_Filter = " (CA.age5 <> 0.00) ";
				break;
			case 7: // Unallocated
				ls_Filter = "CA.unallocated <> 0.00";
				break;
			case 8: // Over Credit Terms
				// Informix compares the balance against c.limit; every other type uses
				// c.cr_limit. Both still require c.cr_limit above zero.
				if (DBConnection.getDBType() == DBConnection.DB_INFORMIX) {
					ls_Filter = "((c.cr_limit > 0 AND CA.balance >= c.limit) OR ";
				} else {
					ls_Filter = "((c.cr_limit > 0 AND CA.balance >= c.cr_limit) OR ";
				}
				// A customer with no credit days is over terms if any bucket from current to age5
				// is non-zero. With 30 credit days, only age2 to age5 count. For example, a
				// balance only in age1 on 30 days does not match this clause, but one in age2
				// does.
				ls_Filter += "(c.credit_days is null and (CA.current <> 0 OR CA.age1 <> 0 or CA.age2 <> 0 or CA.age3 <> 0 or CA.age4 <> 0 or CA.age5 <> 0)) or";
				ls_Filter += "(c.credit_days = 30    and (CA.age2 <> 0 or CA.age3 <> 0 or CA.age4 <> 0 or CA.age5 <> 0)) or ";
				ls_Filter += "(c.credit_days = 60    and (CA.age3 <> 0 or CA.age4 <> 0 or CA.age5 <> 0)) or ";
				ls_Filter += "(c.credit_days = 90    and (CA.age4 <> 0 or CA.age5 <> 0)) or ";
				// A credit_days value outside null, 30, 60, 90 or above 119 (for example 45) can
				// match only through the limit clause. The outer parentheses keep the whole OR
				// chain together when it is joined with other conditions.
				ls_Filter += "(c.credit_days > 119   and (CA.age5 <> 0)) )";
				break;
			default:
				ls_Filter = "";
				break;
		}
		
		return ls_Filter;
	}




	public String getEnquiryName() {
		return "Collectable Debt";
	}

	/**
	 * Rebinds the table model on every call, so the report shows the process's most recent
	 * results.
	 */
	public DCSReportJfree8 getReport() {
		rpt.setTableModel(process.getTM());	
		
		return rpt;
	}
	
	/**
	 * Shows the same information message whatever typ and rows are given.
	 */
	public void handleMultiDocuments(final int typ, final int[] rows) {
		Helper.msgBoxI(this, "Multi Selection is not available here.", "Multi Selection Unavailable");
	}

	/**
	 * Lets the owner supply the results table after construction. The second constructor sets it
	 * at construction instead.
	 */
	void setTable(final JTable table) {
		this.table = table;
	}

	public JTable getTable() {
		return table;
	}
	
	public ProcessCollectableDebtEnquiry getProcess() {
		return process;
	}
	
	
	public Customer getMyCustomer() {
		return myCustomer;
	}
	
	/**
	 * A new formatter is built on each call. It renders the Period's date with a four-digit year,
	 * two-digit month and two-digit day joined by hyphens.
	 */
	private String getStringDate(Period aValue){
		SimpleDateFormat sdformat = new SimpleDateFormat("yyyy-MM-dd");
		return sdformat.format(aValue.getDate());
	}


	/**
	 * Index 8 is "Over Credit Terms", the same index buildLsFilter uses for the credit terms
	 * condition.
	 */
	public boolean isOverCreditLimitFilterUsed() {
		return cboFilter.getSelectedIndex() == 8;
	}

}
