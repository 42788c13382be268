/*
 * Shows a supplier aged-debt analysis in a Swing internal frame and turns it into printed,
 * previewed, emailed or CSV reports. The constructor builds the controls, shows a rebuild dialog
 * and registers as its observer, so the period list reloads whenever that dialog reports a change.
 * Clicking Generate reads the filter controls in handleGenerateResults and starts a Rebuild
 * worker. Its nonGui step rebuilds supplier aging for the chosen period, and its postGui step
 * calls doProcess. doProcess fills the table from ProcessPurchaseAging, sums the totals row and
 * creates the report object that the output buttons use. The title text fields (currency,
 * converted) and filterAging are set per run and read later by doProcess and the output handlers.
 */
package ie.galrirel.accounts.purchasesUI;

import com.incors.plaf.alloy.AlloyLookAndFeel;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.ForeignExchange;
import ie.galrirel.accounts.nominal.Nominal;
import ie.galrirel.accounts.purchases.ProcessPurchaseAging;
import ie.galrirel.accounts.purchases.ProcessRebuildSuppAge;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.accounts.purchases.rptPurchaseAging;
import ie.galrirel.common.Cancellable;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSSwingWorker;
import ie.galrirel.common.DlgCancel;
import ie.galrirel.common.Period;
import ie.galrirel.common.TableModelFromTable;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.beans.PropertyVetoException;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/**
 * Acts as Cancellable so a running aging fill can be stopped through cancel(), and as Observer so
 * the rebuild dialog can trigger a period reload.
 */
public class ifrmPurchasesAging extends DCSInternalFrame 
		implements Cancellable, Observer
{
	/**
	 * Fixed key that getStringKey returns for this frame.
	 */
	private static final String PAGENAME = "ie.galrirel.PurchaseOrderUI.ifrmPurchasesAging";
	
	private static AlloyLookAndFeel alloyLnF;
	
    private DCSComboBoxModel dcs_cboDepot = new DCSComboBoxModel();
    
	/**
	 * Created anew only on a successful fill in doProcess; the four output buttons use it and are
	 * enabled only after it has been set.
	 */
	rptPurchaseAging rpt = null;
	/**
	 * Model from the most recent successful fill; doProcess sums its columns 3 to 10 into the
	 * totals table.
	 */
	TableModel myAgedDebtTM = null;
	/**
	 * The aging process currently filling the table; cancel() stops it while this is non-null.
	 */
	private ProcessPurchaseAging ppa = null;
	private Thread t = null;
	private DlgCancel dlgCancel = null;
	/**
	 * Report title text, such as "All suppliers", "<currency> suppliers" or a creditors control
	 * description; the output handlers send it as the CurrencyTitle property.
	 */
	private String currency = null;
	/**
	 * Caption sent as the Converted report property; set in handleGenerateResults from the Convert
	 * button state.
	 */
	private String converted = null;
	private boolean rebuild = false;
	/**
	 * Aging filter index read from cboFilterAging when Generate is clicked.
	 */
	private int filterAging = 0;
	/**
	 * Both are read once from DlgRebuildSuppAge in the constructor; reverse is then passed to
	 * every rebuild that Rebuild.nonGui starts.
	 */
	private java.util.Date date;
	private boolean reverse = false;
	
    private javax.swing.JButton btnCSV;
    private javax.swing.JButton btnEmail;
    private javax.swing.JButton btnPreview;
    private javax.swing.JButton btnPrint;
    private javax.swing.JButton butGenerate;
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JComboBox cboFilterAging;
    private javax.swing.JComboBox cboOperator;
    private javax.swing.JComboBox cboPeriod;
    private javax.swing.JCheckBox chkZeroBalance;
    private javax.swing.JRadioButton convertButton;
    private ie.galrirel.accounts.nominalUI.CreditorsControlCombo creditorsControlCombo1;
    private ie.galrirel.accounts.nominalUI.CurrencyCombo currencyCombo1;
    private ie.galrirel.JData.FocusFormattedTextField ftxAmount;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JSeparator jSeparator91;
    private javax.swing.JLabel lblAccountBal;
    private javax.swing.JLabel lblExclude;
    private javax.swing.JLabel lblFilter;
    private javax.swing.JLabel lblPeriod;
    private javax.swing.JRadioButton origRate;
    private javax.swing.JPanel panelTotals;
    private javax.swing.JPanel ratePanel;
    private javax.swing.JScrollPane srlAging;
    private javax.swing.JTable tblAgedDebt;
    private javax.swing.JTable tblTotal;
    private javax.swing.JToolBar tbrReports;
    private javax.swing.JRadioButton todaysRate;
	
	
    /**
     * Private so instances come from newIFrame; initComponents must run first because every
     * control field is created there.
     */
    private ifrmPurchasesAging()
    {
        initComponents();
        creditorsControlCombo1.initAll("");
        convertButton.setSelected(true);
        // Called directly with a null event because setSelected does not fire ActionListeners;
        // this brings the rate panel's enabled state into line with the now-selected Convert
        // button.
        convertButtonActionPerformed(null);
        // Replaces the plain "Convert to" label from initComponents with one naming the home
        // currency.
        convertButton.setText("Convert to " + ForeignExchange.getHomeCurrency().getDescription());
        currencyCombo1.init(true);
        setPreferredSize(800, 600);

        DlgRebuildSuppAge dlg = new DlgRebuildSuppAge();
		// Registered before the dialog is shown, so any notification from its editor link reaches
		// update() and reloads the period combo.
		dlg.getEditorLink().addObserver(this);
		dlg.showMe(false);
		// Read after showMe returns, so they hold whatever the dialog ended with.
		date = dlg.getDate();
		reverse = dlg.getReverse();
		
        // Replaces the placeholder "All" period model and sets Generate's enabled state from the
        // periods found.
        loadPeriodCombo();
        cboFilterAging.setSelectedIndex(0);
        // Index 2 is "Not Equal To"; with the amount set to 0 below, the default balance filter is
        // "<> 0".
        cboOperator.setSelectedIndex(2);
        ftxAmount.setValue(BigDecimal.valueOf(0));
        // Kept hidden until doProcess fills the totals after a successful run.
        panelTotals.setVisible(false);

    }
    
	/**
	 * Each call builds a new frame, which runs the rebuild dialog again.
	 */
	public static ifrmPurchasesAging newIFrame()
	{
		return new ifrmPurchasesAging();		
	}

    /**
     * Rebuilds the period list from the supplier_age table each time it is called. Generate is
     * enabled only when at least one period exists, because Rebuild.nonGui dereferences the
     * selected Period and would fail on an empty combo.
     */
    private void loadPeriodCombo()
    {
        // need to lookup the prd cbms
        DCSComboBoxModel dcs_cboPeriod = modelGetAgePeriodsCBM();
        cboPeriod.setModel(dcs_cboPeriod);

        if(cboPeriod.getItemCount() > 0)
        {
            // Index 0 is the newest period, since the query sorts periods in descending order.
            cboPeriod.setSelectedIndex(0);
            butGenerate.setEnabled(true);
        }
        else
        {
            // no aged periods, so nothing to generate
            butGenerate.setEnabled(false);
        }
    }
   
	public String getStringKey()
	{
		return PAGENAME;
	}   


	/**
	 * Gathers the filters on the event thread and hands them to a Rebuild worker. It shows a
	 * message and does nothing else if the amount field has no value. Generate stays disabled
	 * until doProcess's finally block, or the failure path in Rebuild.nonGui, enables it again.
	 */
	private void handleGenerateResults()
	{
	
		// The formatted field yields null when it holds no valid amount, and the filter cannot be
		// built without one.
		if ( ftxAmount.getValue() == null )
		{
			JOptionPane.showMessageDialog(this, "Cannot generate Aged Debt Account Group Analysis Report. \n " + 
								"No Debt Amount has been entered");
		}
		else
		{
			// The operator index maps to comparison text: 0 gives ">=", 1 gives "<=" and 2 gives
			// "<>". Any other index leaves it empty, so the order of cboOperator's items must
			// match these checks.
			String operator = "";
			if (cboOperator.getSelectedIndex() == 0) operator = ">=";
			if (cboOperator.getSelectedIndex() == 1) operator = "<=";
			if (cboOperator.getSelectedIndex() == 2) operator = "<>";
			
			Period filterPeriod = (Period) cboPeriod.getSelectedItem();
			// Stored in the field rather than passed to Rebuild, because doProcess reads
			// filterAging directly when the fill runs.
			filterAging = cboFilterAging.getSelectedIndex();
			
			// exclZero simply mirrors the "Exclude Zero Balances" checkbox.
			boolean exclZero = true;
			if (chkZeroBalance.isSelected())
				exclZero = true;
			else
				exclZero = false;

			// cur stays null when no currency is chosen, which the fill receives as "no currency
			// filter".
			String cur = null;
			
			// This local shadows the currency field, which is why the title below is written
			// through this.currency.
			ForeignExchange currency = currencyCombo1.getSelectedCurrency();
			if (currency != null)
			{
				cur = currency.getCod();
				this.currency = currency.getDescription()+" suppliers";
			}
			else
			{
				this.currency = "All suppliers";
			}

			// Worked cases: Convert with "Original rate" gives convert=false and fx=false, but the
			// caption still says values are converted. Convert with "Todays rate" gives
			// convert=true and fx=true. No Convert gives convert=false, fx=true and the
			// supplier's-currency caption.
			boolean fx = true;
			boolean convert = convertButton.isSelected();
			if (convert)
			{
				converted = "Values converted to " + ForeignExchange.getHomeCurrency().getDescription();
				if (origRate.isSelected())
				{
					fx = false;
					convert = false;
				}
			}
			else
			{
				converted =  "Values in supplier's currency";
			}
			
			// ctrl stays null when no creditors control is chosen; the title and the report's
			// Control property depend on it.
			Nominal ctrl = null;
			if (creditorsControlCombo1.getSelectedItem() != null)
			{
				ctrl = (Nominal)creditorsControlCombo1.getSelectedItem();
			}

			// With a control selected, replaces the title set above with one that adds the creditors
			// control description, for example "Sterling: Trade Creditors".
			if (currency != null && ctrl != null)
			{
				cur = currency.getCod();
				this.currency = currency.getDescription()+": "+ctrl.getDescription();
			}
			else if (ctrl != null)
			{
				// With only a control chosen, the title is just its description and cur stays
				// null.
				this.currency = ctrl.getDescription();
			}

			// Disabled before the worker starts so that a further click cannot launch a second
			// run; the mouse handler checks isEnabled.
			butGenerate.setEnabled(false);
			// The worker takes a snapshot of the values read above; fx affects only the rebuild,
			// while the others are passed on to doProcess.
			new Rebuild((BigDecimal)ftxAmount.getValue(), operator, 
					exclZero, filterPeriod, cur, convert, fx, ctrl).go();			
		}
	}
	
	/**
	 * Worker that runs the supplier aging rebuild in nonGui and then the table fill in postGui. It
	 * holds the filter values captured at click time; its currency field holds the currency code,
	 * not the title text.
	 */
	public class Rebuild extends DCSSwingWorker
	{
		private BigDecimal amount;
		private String operator;
		private boolean exclZero;
		private Period filterPeriod;
		private String currency;
		private boolean convert;
		private boolean fx;
		private Nominal ctrl;
		
		public Rebuild(BigDecimal amount, String operator, 
				boolean exclZero, Period filterPeriod, String currency, boolean convert, boolean fx, Nominal ctrl)
		{
			this.amount = amount;
			this.operator = operator;
			this.exclZero = exclZero;
			this.filterPeriod = filterPeriod;
			this.currency = currency;
			this.convert = convert;
			this.fx = fx;
			this.ctrl = ctrl;
		}
		
		/**
		 * Reads the period date from cboPeriod at run time, not from the captured filterPeriod,
		 * and passes the dialog's reverse flag and the fx flag to the rebuild.
		 */
		public Object nonGui()
		{
			try
			{
				ProcessRebuildSuppAge.rebuildSuppAge(
						((Period)cboPeriod.getSelectedItem()).getDate(), reverse, true, fx);
			}
			catch (RuntimeException e)
			{
				// postGui is skipped after a failure, so Generate is enabled again here.
				SwingUtilities.invokeLater(new Runnable(){
					public void run(){
						butGenerate.setEnabled(true);
					}
				});
				// Rethrown after scheduling the re-enable so the worker still sees the failure.
				throw e;
			}
			return null;		
		}

		public void postGui()
		{
			// Passes the captured filters on to doProcess; fx is not needed there because it only
			// steers the rebuild.
			doProcess(amount, operator, exclZero, filterPeriod, currency, convert, ctrl);
		}
	}

	/**
	 * Fills the aging table from a new ProcessPurchaseAging, then sets up sorting and the totals
	 * and creates the report. When ppa.ok() is false, the table, totals and buttons are left as
	 * they were. Any exception is shown and logged through Helper.errorMessageLogged instead of
	 * propagating, and the finally block always enables Generate again.
	 */
	private void doProcess(BigDecimal amount, String operator, 
			boolean exclZero, Period filterPeriod, String currency, boolean convert, Nominal ctrl)
	{
		try
		{
			butGenerate.setEnabled(false);
			
			ppa = new ProcessPurchaseAging();

			// filterAging is the index of the aging filter chosen at click time;
			// ProcessPurchaseAging interprets it, so the order of the cboFilterAging items
			// matters.
			ppa.fillModel(filterAging, amount, operator, exclZero, filterPeriod, currency, convert, ctrl);
			
			if( ppa.ok() == true )
			{		
				// The model from the process replaces the design-time model, so the real column
				// layout comes from ProcessPurchaseAging and not from the header list in
				// initComponents.
				myAgedDebtTM = ppa.getModel();
				tblAgedDebt.setModel( myAgedDebtTM );
		
				// add sorting 
				TableRowSorter sorter = new TableRowSorter(myAgedDebtTM);
				// With a sorter the table's view order can differ from model order. Print and
				// preview rebuild a sorted model through TableModelFromTable to follow what the
				// user sees.
				tblAgedDebt.setRowSorter(sorter);
		
				// set up the totals
				TableModel totalTM = tblTotal.getModel();
				// Aging model columns 3 to 10 map in order onto the eight cells of the single
				// totals row. For example, the sum of column 3 goes to cell (0,0) and the sum of
				// column 10 goes to cell (0,7).
				totalTM.setValueAt(Helper.sumBigDecimalColumn(myAgedDebtTM, 3), 0,0);
				totalTM.setValueAt(Helper.sumBigDecimalColumn(myAgedDebtTM, 4), 0,1);
				totalTM.setValueAt(Helper.sumBigDecimalColumn(myAgedDebtTM, 5), 0,2);
				totalTM.setValueAt(Helper.sumBigDecimalColumn(myAgedDebtTM, 6), 0,3);
				totalTM.setValueAt(Helper.sumBigDecimalColumn(myAgedDebtTM, 7), 0,4);
				totalTM.setValueAt(Helper.sumBigDecimalColumn(myAgedDebtTM, 8), 0,5);
				totalTM.setValueAt(Helper.sumBigDecimalColumn(myAgedDebtTM, 9), 0,6);
				totalTM.setValueAt(Helper.sumBigDecimalColumn(myAgedDebtTM, 10), 0,7);
		
				Helper.fixTable(tblTotal);
				
				panelTotals.setBorder(BorderFactory.createTitledBorder( "Totals" ));
		
				// A fresh report object per run, so filter properties from an earlier run do not
				// carry over.
				rpt = new rptPurchaseAging();
				
				// Records the operator's display text, such as "Not Equal To", rather than the
				// comparison symbol.
				rpt.addProperty("Filter Operator", cboOperator.getSelectedItem().toString());
				rpt.addProperty("Filter Amount", ftxAmount.getValue());
				rpt.addProperty("FilterPeriod", filterPeriod);
				// Control is added only when a creditors control was chosen, so reports for all
				// controls have no Control property.
				if (ctrl != null)
					rpt.addProperty("Control", ctrl.getDescription());
				// The output buttons become usable only once a fill has succeeded and rpt exists.
				btnPrint.setEnabled(true);
				btnPreview.setEnabled(true);
				btnEmail.setEnabled(true);
				btnCSV.setEnabled(true);
		
				panelTotals.setVisible(true);
		
			}		
		}
		catch ( Exception te)
		{
			Helper.errorMessageLogged(this, te, "Error running Report");
		}
		finally
		{
		    if( dlgCancel != null )
		    {
		        dlgCancel.dispose();
		        dlgCancel = null;
		        // ppa is cleared only together with a cancel dialog; otherwise it keeps referring
		        // to the last process.
		        ppa = null;
		    }
			butGenerate.setEnabled(true);	
		}		
	}
    
    /**
     * Builds the frame's controls and layout. The content pane rows are: 0 for the toolbar, 1 for
     * the selection panel and Generate button, 2 for a separator, 3 for the aging table and 5 for
     * the totals panel. The output buttons start disabled, and the icon resources must exist on
     * the classpath for the ImageIcon constructors to succeed.
     */
    private void initComponents()
    {
        buttonGroup1 = new javax.swing.ButtonGroup();
        tbrReports = new javax.swing.JToolBar();
        btnPrint = new javax.swing.JButton();
        btnPreview = new javax.swing.JButton();
        btnEmail = new javax.swing.JButton();
        btnCSV = new javax.swing.JButton();
        jSeparator91 = new javax.swing.JSeparator();
        srlAging = new javax.swing.JScrollPane();
        tblAgedDebt = new javax.swing.JTable();
        panelTotals = new javax.swing.JPanel();
        jScrollPane2 = new javax.swing.JScrollPane();
        tblTotal = new javax.swing.JTable();
        jPanel3 = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        lblPeriod = new javax.swing.JLabel();
        cboPeriod = new javax.swing.JComboBox();
        lblFilter = new javax.swing.JLabel();
        cboFilterAging = new javax.swing.JComboBox();
        lblAccountBal = new javax.swing.JLabel();
        cboOperator = new javax.swing.JComboBox();
        ftxAmount = new ie.galrirel.JData.FocusFormattedTextField(Helper.getFormatBigDecimal2());
        lblExclude = new javax.swing.JLabel();
        chkZeroBalance = new javax.swing.JCheckBox();
        currencyCombo1 = new ie.galrirel.accounts.nominalUI.CurrencyCombo();
        jLabel1 = new javax.swing.JLabel();
        convertButton = new javax.swing.JRadioButton();
        ratePanel = new javax.swing.JPanel();
        origRate = new javax.swing.JRadioButton();
        todaysRate = new javax.swing.JRadioButton();
        jLabel2 = new javax.swing.JLabel();
        creditorsControlCombo1 = new ie.galrirel.accounts.nominalUI.CreditorsControlCombo();
        jPanel4 = new javax.swing.JPanel();
        jPanel5 = new javax.swing.JPanel();
        butGenerate = new javax.swing.JButton();

        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("Supplier Aged Debt Analysis");
        setMinimumSize(new java.awt.Dimension(640, 240));
        setPreferredSize(new java.awt.Dimension(700, 300));
        getContentPane().setLayout(new java.awt.GridBagLayout());

        tbrReports.setFloatable(false);
        btnPrint.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Print16.gif")));
        btnPrint.setEnabled(false);
        btnPrint.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btnPrintActionPerformed(evt);
            }
        });

        tbrReports.add(btnPrint);

        btnPreview.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/PrintPreview16.gif")));
        btnPreview.setEnabled(false);
        btnPreview.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btnPreviewActionPerformed(evt);
            }
        });

        tbrReports.add(btnPreview);

        btnEmail.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SendMail16.gif")));
        btnEmail.setEnabled(false);
        btnEmail.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btnEmailActionPerformed(evt);
            }
        });

        tbrReports.add(btnEmail);

        btnCSV.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SaveAs16.gif")));
        btnCSV.setEnabled(false);
        btnCSV.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btnCSVActionPerformed(evt);
            }
        });

        tbrReports.add(btnCSV);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.1;
        getContentPane().add(tbrReports, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        getContentPane().add(jSeparator91, gridBagConstraints);

        srlAging.setBorder(BorderFactory.createTitledBorder("Aged Debt"));
        srlAging.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        srlAging.setMinimumSize(new java.awt.Dimension(460, 250));
        srlAging.setPreferredSize(new java.awt.Dimension(460, 300));
        // Placeholder model with the expected headings and read-only cells; doProcess replaces it
        // with the model from ProcessPurchaseAging.
        tblAgedDebt.setModel(new DefaultTableModel(new Object [][]
            {
            
            },
            new String [] {
                "Supplier", "Name", "Currency", "Current", "30 Days", "60 Days", "90 Days", "120 Days", "Unallocated", "Total", "Last Payment", "Date"
            }
        )
            {
                Class[] types = new Class []
                {
                    java.lang.String.class, java.lang.Object.class, java.lang.Object.class, java.lang.Object.class, java.lang.Object.class, java.lang.Object.class, java.lang.Object.class, java.lang.Object.class, java.lang.Object.class, java.lang.Object.class, java.lang.Object.class, java.lang.Object.class
                };
                boolean[] canEdit = new boolean []
                {
                    false, false, false, false, false, false, false, false, false, false, false, false
                };

                public Class getColumnClass(int columnIndex)
                {
                    return types [columnIndex];
                }

                public boolean isCellEditable(int rowIndex, int columnIndex)
                {
                    return canEdit [columnIndex];
                }
            });
            // Column 0 is a String here, and handleLoadSupplier reads the supplier code from
            // column 0, so the real model must keep the code in that column.
            tblAgedDebt.setName("tblAgedSupplier");
            tblAgedDebt.addMouseListener(new java.awt.event.MouseAdapter()
            {
                public void mouseClicked(java.awt.event.MouseEvent evt)
                {
                    tblAgedDebtMouseClicked(evt);
                }
            });

            srlAging.setViewportView(tblAgedDebt);

            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = 3;
            gridBagConstraints.fill = GridBagConstraints.BOTH;
            gridBagConstraints.weightx = 1.0;
            gridBagConstraints.weighty = 0.4;
            gridBagConstraints.insets = new Insets(2, 2, 2, 2);
            getContentPane().add(srlAging, gridBagConstraints);

            panelTotals.setBorder(BorderFactory.createTitledBorder("Totals"));
            panelTotals.setMinimumSize(new java.awt.Dimension(450, 70));
            panelTotals.setPreferredSize(new java.awt.Dimension(450, 70));
            panelTotals.setLayout(new java.awt.GridBagLayout());

            // A single row of eight cells, filled by doProcess with the column sums of the aging
            // model.
            tblTotal.setModel(new DefaultTableModel(new Object [][]
                {
                    { null, null, null, null, null, null, null, null}
                },
                new String [] {
                    "Current", "30 Days", "60 Days", "90 Days", "120 Days", "150 Days", "Unallocated", "Total"
                }
            )
                {
                    Class[] types = new Class []
                    {
                        java.lang.Double.class, java.lang.Double.class, java.lang.Double.class, java.lang.Double.class, java.lang.Double.class, java.lang.Double.class, java.lang.Double.class, java.lang.Double.class
                    };
                    boolean[] canEdit = new boolean []
                    {
                        false, false, false, false, false, false, false, false
                    };

                    public Class getColumnClass(int columnIndex)
                    {
                        return types [columnIndex];
                    }

                    public boolean isCellEditable(int rowIndex, int columnIndex)
                    {
                        return canEdit [columnIndex];
                    }
                });
                jScrollPane2.setViewportView(tblTotal);

                gridBagConstraints = new GridBagConstraints();
                gridBagConstraints.fill = GridBagConstraints.BOTH;
                gridBagConstraints.weightx = 1.0;
                gridBagConstraints.weighty = 1.0;
                panelTotals.add(jScrollPane2, gridBagConstraints);

                gridBagConstraints = new GridBagConstraints();
                gridBagConstraints.gridx = 0;
                gridBagConstraints.gridy = 5;
                gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
                gridBagConstraints.weightx = 1.0;
                gridBagConstraints.weighty = 0.1;
                getContentPane().add(panelTotals, gridBagConstraints);

                jPanel3.setBorder(BorderFactory.createTitledBorder("Select Accounts"));
                jPanel3.setLayout(new javax.swing.BoxLayout(jPanel3, javax.swing.BoxLayout.LINE_AXIS));

                jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

                jPanel2.setLayout(new java.awt.GridBagLayout());

                lblPeriod.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
                lblPeriod.setText("Period");
                gridBagConstraints = new GridBagConstraints();
                gridBagConstraints.gridx = 0;
                gridBagConstraints.gridy = 0;
                gridBagConstraints.anchor = GridBagConstraints.EAST;
                gridBagConstraints.insets = new Insets(2, 2, 2, 2);
                jPanel2.add(lblPeriod, gridBagConstraints);

                cboPeriod.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
                // A placeholder only; the constructor's call to loadPeriodCombo replaces it with
                // Period items.
                cboPeriod.setModel(new DefaultComboBoxModel(new String [] {"All"}));
                gridBagConstraints = new GridBagConstraints();
                gridBagConstraints.gridx = 1;
                gridBagConstraints.gridy = 0;
                gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
                gridBagConstraints.insets = new Insets(2, 2, 2, 2);
                jPanel2.add(cboPeriod, gridBagConstraints);

                lblFilter.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
                lblFilter.setText("Filter");
                gridBagConstraints = new GridBagConstraints();
                gridBagConstraints.gridx = 0;
                gridBagConstraints.gridy = 1;
                gridBagConstraints.anchor = GridBagConstraints.EAST;
                gridBagConstraints.insets = new Insets(2, 2, 2, 2);
                jPanel2.add(lblFilter, gridBagConstraints);

                cboFilterAging.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
                // Only the selected index is used, stored in filterAging, so inserting or
                // reordering entries changes the value ProcessPurchaseAging receives.
                cboFilterAging.setModel(new DefaultComboBoxModel(new String [] {"All", "Unallocated", "> 30 Days", "> 60 Days", "> 90 Days", "> 120 Days", "> 150 Days", "> 180 Days"}));
                gridBagConstraints = new GridBagConstraints();
                gridBagConstraints.gridx = 1;
                gridBagConstraints.gridy = 1;
                gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
                gridBagConstraints.insets = new Insets(2, 2, 2, 2);
                jPanel2.add(cboFilterAging, gridBagConstraints);

                lblAccountBal.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
                lblAccountBal.setText("Account Balance");
                gridBagConstraints = new GridBagConstraints();
                gridBagConstraints.gridx = 0;
                gridBagConstraints.gridy = 2;
                gridBagConstraints.anchor = GridBagConstraints.EAST;
                gridBagConstraints.insets = new Insets(2, 2, 2, 2);
                jPanel2.add(lblAccountBal, gridBagConstraints);

                cboOperator.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
                // The index order here must match the operator mapping in handleGenerateResults:
                // >=, <=, <>.
                cboOperator.setModel(new DefaultComboBoxModel(new String [] {"Greater Than or Equal To", "Less Than or Equal To", "Not Equal To"}));
                cboOperator.addActionListener(new java.awt.event.ActionListener()
                {
                    public void actionPerformed(java.awt.event.ActionEvent evt)
                    {
                        cboOperatorActionPerformed(evt);
                    }
                });

                gridBagConstraints = new GridBagConstraints();
                gridBagConstraints.gridx = 1;
                gridBagConstraints.gridy = 2;
                gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
                gridBagConstraints.anchor = GridBagConstraints.WEST;
                gridBagConstraints.insets = new Insets(2, 2, 2, 2);
                jPanel2.add(cboOperator, gridBagConstraints);

                ftxAmount.setMinimumSize(new java.awt.Dimension(70, 21));
                ftxAmount.setPreferredSize(new java.awt.Dimension(70, 21));
                gridBagConstraints = new GridBagConstraints();
                gridBagConstraints.gridx = 2;
                gridBagConstraints.gridy = 2;
                gridBagConstraints.insets = new Insets(2, 2, 2, 2);
                jPanel2.add(ftxAmount, gridBagConstraints);

                lblExclude.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
                lblExclude.setText("Exclude Zero Balances");
                gridBagConstraints = new GridBagConstraints();
                gridBagConstraints.gridx = 0;
                gridBagConstraints.gridy = 3;
                gridBagConstraints.anchor = GridBagConstraints.EAST;
                gridBagConstraints.insets = new Insets(2, 2, 2, 2);
                jPanel2.add(lblExclude, gridBagConstraints);

                chkZeroBalance.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
                // Selected by default, so runs exclude zero balances unless the user clears it.
                chkZeroBalance.setSelected(true);
                chkZeroBalance.setHorizontalTextPosition(javax.swing.SwingConstants.LEADING);
                chkZeroBalance.setMaximumSize(new java.awt.Dimension(137, 20));
                chkZeroBalance.setMinimumSize(new java.awt.Dimension(137, 20));
                chkZeroBalance.setPreferredSize(new java.awt.Dimension(137, 20));
                gridBagConstraints = new GridBagConstraints();
                gridBagConstraints.gridx = 1;
                gridBagConstraints.gridy = 3;
                gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
                gridBagConstraints.anchor = GridBagConstraints.WEST;
                gridBagConstraints.insets = new Insets(2, 2, 2, 2);
                jPanel2.add(chkZeroBalance, gridBagConstraints);

                gridBagConstraints = new GridBagConstraints();
                gridBagConstraints.gridx = 1;
                gridBagConstraints.gridy = 4;
                gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
                gridBagConstraints.anchor = GridBagConstraints.WEST;
                gridBagConstraints.insets = new Insets(2, 2, 2, 2);
                jPanel2.add(currencyCombo1, gridBagConstraints);

                jLabel1.setText("Supplier currency");
                gridBagConstraints = new GridBagConstraints();
                gridBagConstraints.gridx = 0;
                gridBagConstraints.gridy = 4;
                gridBagConstraints.anchor = GridBagConstraints.EAST;
                gridBagConstraints.insets = new Insets(2, 2, 2, 2);
                jPanel2.add(jLabel1, gridBagConstraints);

                convertButton.setText("Convert to");
                convertButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
                convertButton.setMargin(new Insets(0, 0, 0, 0));
                convertButton.addActionListener(new java.awt.event.ActionListener()
                {
                    public void actionPerformed(java.awt.event.ActionEvent evt)
                    {
                        convertButtonActionPerformed(evt);
                    }
                });

                gridBagConstraints = new GridBagConstraints();
                gridBagConstraints.gridx = 2;
                gridBagConstraints.gridy = 4;
                jPanel2.add(convertButton, gridBagConstraints);

                ratePanel.setBorder(BorderFactory.createTitledBorder("Using"));
                ratePanel.setEnabled(false);
                ratePanel.setLayout(new java.awt.GridBagLayout());

                // Grouping makes "Original rate" and "Todays rate" exclusive; convertButton is not
                // in the group and toggles on its own.
                buttonGroup1.add(origRate);
                origRate.setSelected(true);
                origRate.setText("Original rate");
                origRate.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
                // Both rate buttons start disabled; convertButtonActionPerformed enables them
                // while Convert is selected.
                origRate.setEnabled(false);
                origRate.setMargin(new Insets(0, 0, 0, 0));
                gridBagConstraints = new GridBagConstraints();
                gridBagConstraints.anchor = GridBagConstraints.WEST;
                gridBagConstraints.insets = new Insets(2, 2, 2, 2);
                ratePanel.add(origRate, gridBagConstraints);

                buttonGroup1.add(todaysRate);
                todaysRate.setText("Todays rate");
                todaysRate.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
                todaysRate.setEnabled(false);
                todaysRate.setMargin(new Insets(0, 0, 0, 0));
                gridBagConstraints = new GridBagConstraints();
                gridBagConstraints.gridx = 0;
                gridBagConstraints.gridy = 1;
                gridBagConstraints.anchor = GridBagConstraints.WEST;
                gridBagConstraints.insets = new Insets(2, 2, 2, 2);
                ratePanel.add(todaysRate, gridBagConstraints);

                gridBagConstraints = new GridBagConstraints();
                gridBagConstraints.gridx = 3;
                gridBagConstraints.gridy = 4;
                gridBagConstraints.gridheight = 3;
                gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
                jPanel2.add(ratePanel, gridBagConstraints);

                jLabel2.setText("Creditors Control");
                gridBagConstraints = new GridBagConstraints();
                gridBagConstraints.gridx = 0;
                gridBagConstraints.gridy = 6;
                gridBagConstraints.anchor = GridBagConstraints.EAST;
                jPanel2.add(jLabel2, gridBagConstraints);

                gridBagConstraints = new GridBagConstraints();
                gridBagConstraints.gridx = 1;
                gridBagConstraints.gridy = 6;
                gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
                gridBagConstraints.insets = new Insets(2, 2, 2, 2);
                jPanel2.add(creditorsControlCombo1, gridBagConstraints);

                jPanel1.add(jPanel2);

                jPanel3.add(jPanel1);

                jPanel4.setLayout(new java.awt.BorderLayout());

                butGenerate.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
                butGenerate.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/gears_run.png")));
                butGenerate.setText("Generate");
                butGenerate.setBorder(BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED, java.awt.Color.white, java.awt.Color.gray, null, null));
                // Generate uses a mouse listener rather than an ActionListener, so only mouse
                // clicks start a run, and butGenerateMouseClicked has to check the enabled state
                // itself.
                butGenerate.addMouseListener(new java.awt.event.MouseAdapter()
                {
                    public void mouseClicked(java.awt.event.MouseEvent evt)
                    {
                        butGenerateMouseClicked(evt);
                    }
                });

                jPanel5.add(butGenerate);

                jPanel4.add(jPanel5, java.awt.BorderLayout.SOUTH);

                jPanel3.add(jPanel4);

                gridBagConstraints = new GridBagConstraints();
                gridBagConstraints.gridx = 0;
                gridBagConstraints.gridy = 1;
                gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
                gridBagConstraints.anchor = GridBagConstraints.WEST;
                getContentPane().add(jPanel3, gridBagConstraints);

                pack();
            }

            /**
             * Enables the rate panel while the Convert button is selected and disables it
             * otherwise.
             */
            private void convertButtonActionPerformed(java.awt.event.ActionEvent evt)
            {//GEN-FIRST:event_convertButtonActionPerformed
                // The rate choice only matters when converting, so the panel and both buttons
                // follow the Convert selection.
                boolean enabled = convertButton.isSelected();
                ratePanel.setEnabled(enabled);
                origRate.setEnabled(enabled);
                todaysRate.setEnabled(enabled);
            }//GEN-LAST:event_convertButtonActionPerformed

            /**
             * JTable.getValueAt takes view coordinates, so the selected row gives the right
             * supplier even after sorting. The code in column 0 is looked up with
             * Supplier.findbyPK and opened in a supplier view frame.
             */
            private void handleLoadSupplier()
            {
                int row = tblAgedDebt.getSelectedRow();
                String suppCode = tblAgedDebt.getValueAt(row, 0).toString();
                ifrmSupplierView.newIFrame(Supplier.findbyPK(suppCode)).showMe();    
            }

            /**
             * Only a double click opens the supplier; single clicks just select a row.
             */
            private void tblAgedDebtMouseClicked(java.awt.event.MouseEvent evt)
            {//GEN-FIRST:event_tblAgedDebtMouseClicked
                // a double click opens the selected supplier
                if( evt.getClickCount() == 2 )
                {
                    handleLoadSupplier();                
                }
            }//GEN-LAST:event_tblAgedDebtMouseClicked

            /**
             * Hands the report the table's own model, in model order, together with the current
             * title and conversion caption, and saves it as CSV.
             */
            private void btnCSVActionPerformed(java.awt.event.ActionEvent evt)
            {//GEN-FIRST:event_btnCSVActionPerformed
                TableModel model = new TableModelFromTable(tblAgedDebt).getSortedModel();
                rpt.setModel(tblAgedDebt.getModel());
                rpt.addProperty("CurrencyTitle", currency);
                rpt.addProperty("Converted", converted);
                rpt.saveAsCSV(this );

            }//GEN-LAST:event_btnCSVActionPerformed

            /**
             * Sends the report by email using the table's own model, in model order, with this
             * frame's desktop pane as the parent.
             */
            private void btnEmailActionPerformed(java.awt.event.ActionEvent evt)
            {//GEN-FIRST:event_btnEmailActionPerformed
                rpt.setModel(tblAgedDebt.getModel());
                rpt.addProperty("CurrencyTitle", currency);
                rpt.addProperty("Converted", converted);
                rpt.sendByEmail(this.getDesktopPane());
            }//GEN-LAST:event_btnEmailActionPerformed

            /**
             * Uses a model sorted to match the table's current view order, so the preview lists
             * rows as they are shown on screen.
             */
            private void btnPreviewActionPerformed(java.awt.event.ActionEvent evt)
            {//GEN-FIRST:event_btnPreviewActionPerformed
                TableModel model = new TableModelFromTable(tblAgedDebt).getSortedModel();                
                rpt.setModel(model);
                rpt.addProperty("CurrencyTitle", currency);
                rpt.addProperty("Converted", converted);
                rpt.previewPDF();
            }//GEN-LAST:event_btnPreviewActionPerformed

            /**
             * Prints the sorted view order, with the same title and caption properties as the
             * preview.
             */
            private void btnPrintActionPerformed(java.awt.event.ActionEvent evt)
            {//GEN-FIRST:event_btnPrintActionPerformed
                TableModel model = new TableModelFromTable(tblAgedDebt).getSortedModel();                
                rpt.setModel(model);
                rpt.addProperty("CurrencyTitle", currency);
                rpt.addProperty("Converted", converted);
                rpt.printPDF(false);
            }//GEN-LAST:event_btnPrintActionPerformed

            private void cboOperatorActionPerformed(java.awt.event.ActionEvent evt)
            {//GEN-FIRST:event_cboOperatorActionPerformed
            }//GEN-LAST:event_cboOperatorActionPerformed

            /**
             * Closes the frame; a veto from a listener is rethrown as an unchecked
             * WrappedException.
             */
            private void shutUpShop()
            {
                try
                {
                    this.setClosed(true);
                }
                catch ( PropertyVetoException pve )
                {
                    throw new WrappedException(pve);
                }
            }

            private void butGenerateMouseClicked(java.awt.event.MouseEvent evt)
            {//GEN-FIRST:event_butGenerateMouseClicked
            	
				// Ignores clicks while a run is in progress, because handleGenerateResults
				// disables Generate until the run finishes.
				if (butGenerate.isEnabled())
					handleGenerateResults();
				
            }//GEN-LAST:event_butGenerateMouseClicked

			/**
			 * Called through Cancellable; stops the aging fill if one is in progress and does
			 * nothing otherwise.
			 */
			public void cancel()
			{
				if( ppa != null )
				{
					ppa.stop();
				}
			}

			/** Loads a DCSComboBoxModel with all of the supplier aging periods, newest first
         */
        public static DCSComboBoxModel modelGetAgePeriodsCBM()
        {
            DCSComboBoxModel myModel = new DCSComboBoxModel();
            
			try
			{
				// Distinct periods, newest first; loadPeriodCombo depends on this order when it
				// selects index 0.
				ResultSet rs = Helper.executeQuery("SELECT distinct(period) AS period FROM supplier_age order by 1 desc");
				// A null result gives an empty model, which leaves Generate disabled in
				// loadPeriodCombo.
				if(rs == null)
					return myModel;

				while( rs.next() == true )
					myModel.addElement(new Period(rs.getDate(1)));
				return myModel;
			}
			catch(SQLException excp)
			{
				// SQL failures are rethrown unchecked, with the cause attached.
				throw new JDataRuntimeException("Error loading Periods", excp);
			}
        }        
        
        /**
         * Observer callback from the rebuild dialog's editor link. The reload is posted through
         * invokeLater because the combo and Generate button are Swing components and must be
         * changed on the event thread.
         */
        public void update(Observable o, Object arg)
		{
			SwingUtilities.invokeLater(new Runnable(){
				public void run(){
					loadPeriodCombo();
				}
			});
		}
}
