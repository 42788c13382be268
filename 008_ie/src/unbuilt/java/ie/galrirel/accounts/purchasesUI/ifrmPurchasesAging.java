/*
 * Shows a supplier aged-debt report in an internal frame, built from a period, a balance filter, a
 * zero-balance option and currency options. Generate starts a Rebuild worker that rebuilds
 * supplier aging for the chosen period and then calls doProcess, which fills the aged table and,
 * for a single currency, a one-row totals table. The print, preview, email and CSV buttons start
 * disabled and are enabled only after a successful run creates rpt; each one then passes the table
 * model and the currency titles to rpt. The constructor shows a rebuild dialog and observes it, so
 * each notification from that dialog reloads the period list from supplier_age.
 */
package ie.galrirel.accounts.purchasesUI;

import com.incors.plaf.alloy.AlloyLookAndFeel;

import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.ForeignExchange;
import ie.galrirel.accounts.nominalUI.CurrencyCombo;
import ie.galrirel.accounts.purchases.ProcessPurchaseAging;
import ie.galrirel.accounts.purchases.ProcessRebuildSuppAge;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.accounts.purchases.rptPurchaseAging;
import ie.galrirel.common.Cancellable;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DlgCancel;
import ie.galrirel.common.Period;
import ie.galrirel.common.SwingWorker;
import ie.galrirel.common.TableModelFromTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/**
 * Supplier Aged Debt Analysis
 */

public class ifrmPurchasesAging extends DCSInternalFrame implements Cancellable, Observer
{
	/**
	 * Key returned by getStringKey to identify this frame.
	 */
	private static final String PAGENAME = "ie.galrirel.PurchaseOrderUI.ifrmPurchasesAging";
	
	private static AlloyLookAndFeel alloyLnF;  
	private DCSComboBoxModel dcs_cboDepot = new DCSComboBoxModel();

	
	
	/**
	 * Report object for the last successful run; null until doProcess succeeds, which is why the
	 * export buttons start disabled.
	 */
	rptPurchaseAging rpt = null;
	/**
	 * Model produced by the last successful ProcessPurchaseAging run; also the source for the
	 * totals sums.
	 */
	TableModel myAgedDebtTM = null;

	/**
	 * The aging process for the current run; cancel() stops it while it is set.
	 */
	private ProcessPurchaseAging ppa = null; 

	private Thread t = null;
	private DlgCancel dlgCancel = null;
		
	/**
	 * Report heading text, not a currency code: for example "All suppliers" or a currency
	 * description followed by " suppliers". It is set in handleGenerateResults and read by every
	 * export button.
	 */
	private String currency = null;
	/**
	 * Report line that says whether values were converted to the home currency or left in each
	 * supplier's currency.
	 */
	private String converted = null;
	
	private boolean rebuild = false;
	private Date date;
	/**
	 * Read from the rebuild dialog in the constructor and passed to every supplier-age rebuild
	 * that Rebuild.construct runs.
	 */
	private boolean reverse = false;
	
	// Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JButton btnPrint;
    private javax.swing.JButton btnPreview;
    private javax.swing.JButton btnEmail;
    private javax.swing.JButton btnCSV;
    
    private javax.swing.JToolBar tbrReports;    
    private javax.swing.JSeparator jSeparator91;
    
    private javax.swing.JScrollPane srlAging;
    private javax.swing.JTable tblAgedDebt;
    
    private javax.swing.JPanel panelTotals;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JTable tblTotal;
    
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;

	private javax.swing.JLabel lblPeriod;
	private javax.swing.JComboBox cboPeriod;
    
    private javax.swing.JLabel lblFilter;
	private javax.swing.JComboBox cboFilterAging;
    
	private javax.swing.JLabel lblAccountBal;
	private javax.swing.JComboBox cboOperator;
	private FocusFormattedTextField ftxAmount;
	
	private javax.swing.JLabel lblExclude;
	private javax.swing.JCheckBox chkZeroBalance;

    private javax.swing.JRadioButton convertButton;
    private ie.galrirel.accounts.nominalUI.CurrencyCombo currencyCombo1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JRadioButton origRate;
    private javax.swing.JPanel ratePanel;
    private javax.swing.JRadioButton todaysRate;
	
	private javax.swing.JPanel jPanel4;
	private javax.swing.JPanel jPanel5;
	
	private javax.swing.JButton butGenerate;
	// End of variables declaration//GEN-END:variables	
	
	private ifrmPurchasesAging()
	{
		super();
		
		// Every component must exist before the lines below, which change the convert button text
		// and fill the combos.
		initComponents();
		// Replaces the placeholder "Convert to" text from initComponents with the home currency
		// description.
		convertButton.setText("Convert to "+ForeignExchange.getHomeCurrency().getDescription());
		currencyCombo1.init(true);
		
		
		
		setPreferredSize(800,600);
		
		// Offers a supplier-age rebuild when the frame opens; the period list is read only after
		// this, so it reflects any rebuild the dialog has done.
		DlgRebuildSuppAge dlg = new DlgRebuildSuppAge();
		// Registered before the dialog is shown, so any notification the dialog sends triggers
		// update(), which reloads the period combo.
		dlg.getEditorLink().addObserver(this);
		dlg.showMe(false);
		
		// The date and reverse flag are copied once here; later runs reuse this reverse value.
		date = dlg.getDate();
		reverse = dlg.getReverse();
		
 		// Replaces the placeholder "All" item with the real periods from supplier_age, newest
 		// first.
 		loadPeriodCombo();
		cboFilterAging.setSelectedIndex(0);
		cboOperator.setSelectedIndex(0);
		// Starts the balance filter at zero, so the default filter ">= 0" has a value and the
		// null-amount message does not appear on the first run.
		ftxAmount.setValue(BigDecimal.valueOf(0));
		// Totals stay hidden until a run succeeds and doProcess shows the panel.
		panelTotals.setVisible(false);
	}
	
	/**
	 * Factory method; the constructor is private, so frames are created only through this method.
	 */
	public static ifrmPurchasesAging newIFrame()
    {
		return new ifrmPurchasesAging();
    }
	
	/**
	 * Also called from update() after the rebuild dialog notifies, so it must be safe to run more
	 * than once.
	 */
	private void loadPeriodCombo()
	{
		// Each call builds a new model with a fresh query, so periods added by a rebuild appear.
		DCSComboBoxModel dcs_cboPeriod = ifrmPurchasesAging.modelGetAgePeriodsCBM();
 		cboPeriod.setModel(dcs_cboPeriod);
		
 		// Index 0 is the newest period because of the descending sort. With no periods there is
 		// nothing to age, so Generate is disabled.
 		if(cboPeriod.getItemCount()>0)
 			cboPeriod.setSelectedIndex(0);
 		else
 			butGenerate.setEnabled(false);
 		
	}
	
	public String getStringKey()
	{
		return PAGENAME;
	}
	

	
	/**
	 * Turns the filter controls into arguments for a Rebuild worker. Nothing runs unless an amount
	 * is present.
	 */
	private void handleGenerateResults()
	{
		if (ftxAmount.getValue() == null)
			JOptionPane.showMessageDialog(this, "Cannot generate Aged Debt Account Group Analysis Report. \n No Debt Amount has been entered");
		else
		{
			// The operator index follows the order of the cboOperator items set in initComponents:
			// 0 is ">=", 1 is "<=", 2 is "<>".
			String operator = "";
			
			if (cboOperator.getSelectedIndex() == 0)
				operator = ">=";
			
			if (cboOperator.getSelectedIndex() == 1)
				operator = "<=";
			
			if (cboOperator.getSelectedIndex() == 2)
				operator = "<>";
			
			Period filterPeriod = (Period)cboPeriod.getSelectedItem();
			// Mirrors the checkbox, which starts ticked in initComponents, so zero balances are
			// excluded by default.
			boolean exclZero = true;
			
			if(chkZeroBalance.isSelected())
				exclZero = true;
			else
				exclZero = false;
			// Currency code passed to the process; it stays null when no currency is chosen, and
			// doProcess then skips the totals.
			String cur = null;
			// This local name hides the currency field, which is why the heading text below is
			// assigned through this.currency.
			ForeignExchange currency = currencyCombo1.getSelectedCurrency();
			
			if(currency != null)
			{
				cur = currency.getCod();
				this.currency = currency.getDescription()+" suppliers";
			}
			else
			{
				this.currency = "All suppliers";
			}
			
			// How the checked options map to the flags. Convert unticked gives convert=false and
			// fx=true. Convert ticked with Original rate gives convert=false and fx=false, while
			// the heading still says the values are converted. Convert ticked with Todays rate
			// gives convert=true and fx=true.
			boolean fx = true;
			boolean convert = convertButton.isSelected();
			
			if(convert)
			{
				converted = "Values converted to "+ForeignExchange.getHomeCurrency().getDescription();
				if(origRate.isSelected())
				{
					// With the original rate, conversion is left to the rebuild (fx=false) and the
					// aging process is not asked to convert again.
					fx = false;
					convert = false;
				}
			}
			else
				converted = "Values in supplier's currency";
			
			
			(new Rebuild((BigDecimal)ftxAmount.getValue(), operator, exclZero, filterPeriod, cur, convert, fx)).start();
 		}
	}

	/**
	 * Two-step worker: construct rebuilds the supplier-age data, then finished passes the filter
	 * values captured at click time to doProcess.
	 */
	public class Rebuild extends SwingWorker
	{
		/**
		 * These values are frozen when Generate is pressed, so changing the controls during a run
		 * does not affect the results.
		 */
		private BigDecimal amount;
		private String operator;
		private boolean exclZero;
		private Period filterPeriod;
		private String currency;
		private boolean convert;
		private boolean fx;
		
		public Rebuild(BigDecimal amount, String operator, 
				boolean exclZero, Period filterPeriod, 
				String currency, boolean convert, boolean fx)
		{
			this.amount = amount;
			this.operator = operator;
			this.exclZero = exclZero;
			this.filterPeriod = filterPeriod;
			this.currency = currency;
			this.convert = convert;
			this.fx = fx;
		}
		
		/**
		 * The rebuild date comes from the period selected in cboPeriod when construct runs;
		 * reverse comes from the dialog and fx from this worker.
		 */
		public Object construct()
		{
			ProcessRebuildSuppAge.rebuildSuppAge(((Period)cboPeriod.getSelectedItem()).getDate(), reverse, true, fx);
			
			return null;
		}
	
		/**
		 * Runs after construct returns, so the aging query in doProcess reads the rebuilt data.
		 */
		public void finished()
		{
			doProcess(amount, operator, 
					exclZero, filterPeriod, 
					currency, convert);
		}
	}
	
	/**
	 * Fills the aged table from a new ProcessPurchaseAging run, sums the totals, and prepares rpt.
	 * Generate is disabled during the run and re-enabled in the finally block whether the run
	 * succeeds, fails or throws.
	 */
	private void doProcess(BigDecimal amount, String operator, 
				boolean exclZero, Period filterPeriod, 
				String currency, boolean convert)
	{
		//	Run the Report
		try
		{
			// Blocks a second Generate while this run is working; butGenerateMouseClicked checks
			// this flag.
			butGenerate.setEnabled(false);
			// Stored in the field so that cancel() can stop this run.
			ppa = new ProcessPurchaseAging();
			
			ppa.fillModel(0,
					amount, operator,
					exclZero, filterPeriod,
					currency, convert);
			
			// If the process reports failure, the table, the totals and the export buttons keep
			// their earlier state.
			if (ppa.ok() ) 
			{
				myAgedDebtTM = ppa.getModel();
				tblAgedDebt.setModel(myAgedDebtTM);
				// A new sorter is needed for each new model. Sorting changes only the view order,
				// so table row indexes are view indexes.
				TableRowSorter sorter = new TableRowSorter<>(myAgedDebtTM);
				tblAgedDebt.setRowSorter(sorter);

				
				TableModel totalTM = tblTotal.getModel();
				
				// With no single currency chosen, nothing is summed; the old totals stay in the
				// table and only the panel title changes to explain.
				if(currency == null)
				{
					totalTM = null;
					panelTotals.setBorder(BorderFactory.createTitledBorder("Totals not available when viewing multiple currencies"));
				}
				else
				{
					// Columns 3 to 10 of the report model are summed into cells 0 to 7 of the
					// single totals row. The report model must therefore have at least 11 columns,
					// with summable amounts in that range.
					totalTM.setValueAt(Helper.sumBigDecimalColumn(myAgedDebtTM, 3), 0, 0);
					totalTM.setValueAt(Helper.sumBigDecimalColumn(myAgedDebtTM, 4), 0, 1);
					totalTM.setValueAt(Helper.sumBigDecimalColumn(myAgedDebtTM, 5), 0, 2);
					totalTM.setValueAt(Helper.sumBigDecimalColumn(myAgedDebtTM, 6), 0, 3);
					totalTM.setValueAt(Helper.sumBigDecimalColumn(myAgedDebtTM, 7), 0, 4);
					totalTM.setValueAt(Helper.sumBigDecimalColumn(myAgedDebtTM, 8), 0, 5);
					totalTM.setValueAt(Helper.sumBigDecimalColumn(myAgedDebtTM, 9), 0, 6);
					totalTM.setValueAt(Helper.sumBigDecimalColumn(myAgedDebtTM, 10), 0, 7);
					Helper.fixTable(tblTotal);
					panelTotals.setBorder(BorderFactory.createTitledBorder("Totals"));
				}
				//Enable the print buttons
				rpt = new rptPurchaseAging();
				// The filter is stored as the operator's display text, for example "Greater Than
				// or Equal To", not the SQL symbol.
				rpt.addProperty("Filter Operator", cboOperator.getSelectedItem().toString());
				rpt.addProperty("Filter Amount", ftxAmount.getValue());
				rpt.addProperty("FilterPeriod", filterPeriod);
				// rpt now exists, so the export handlers that use it can be enabled.
				btnPrint.setEnabled(true);
				btnPreview.setEnabled(true);
				btnEmail.setEnabled(true);
				btnCSV.setEnabled(true);
				panelTotals.setVisible(true);
			}
			
		} 
		catch (Exception te) 
		{
			// Any failure is logged and shown to the user instead of being thrown out of the
			// handler.
			Helper.errorMessageLogged(this, te, "Error running Report");
		}
		finally
		{
			// The cancel dialog and the process are released only when a cancel dialog exists;
			// Generate is re-enabled in every case.
			if (dlgCancel!=null)
			{
				dlgCancel.dispose();
				dlgCancel = null;
				ppa = null;
			}
			butGenerate.setEnabled(true);
		}
	}
	
    /**
     * Builds the layout in content-pane grid rows: toolbar in row 0, filter panel in row 1,
     * separator in row 2, aged table in row 3 and totals in row 5. Rows take spare height in
     * proportion to their weighty values.
     */
    private void initComponents() {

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
 		ftxAmount = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
 		lblExclude = new javax.swing.JLabel();
 		chkZeroBalance = new javax.swing.JCheckBox();
 		currencyCombo1 = new ie.galrirel.accounts.nominalUI.CurrencyCombo();
 		jLabel1 = new javax.swing.JLabel();
 		convertButton = new javax.swing.JRadioButton();
 		ratePanel = new javax.swing.JPanel();
 		origRate = new javax.swing.JRadioButton();
 		todaysRate = new javax.swing.JRadioButton();
 		
 		jPanel4 = new javax.swing.JPanel();
 		jPanel5 = new javax.swing.JPanel();
 		
 		butGenerate = new javax.swing.JButton();

        getContentPane().setLayout(new GridBagLayout());

        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("Supplier Aged Debt Analysis");
        setMinimumSize(new Dimension(640, 240));
        setPreferredSize(new Dimension(700, 300));

        // The four export buttons start disabled because rpt does not exist until a run succeeds.
        tbrReports.setFloatable(false);

        // Icons are loaded from the classpath; getResource returns null if an image is missing
        // from the jar.
        btnPrint.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Print16.gif"))); 
        btnPrint.setEnabled(false);
        btnPrint.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btnPrintActionPerformed(evt);
            }
        });

        tbrReports.add(btnPrint);

        btnPreview.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/PrintPreview16.gif"))); 
        btnPreview.setEnabled(false);
        btnPreview.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btnPreviewActionPerformed(evt);
            }
        });

        tbrReports.add(btnPreview);

        btnEmail.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SendMail16.gif"))); 
        btnEmail.setEnabled(false);
        btnEmail.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btnEmailActionPerformed(evt);
            }
        });

        tbrReports.add(btnEmail);

        btnCSV.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SaveAs16.gif"))); 
        btnCSV.setEnabled(false);
        btnCSV.addActionListener(new java.awt.event.ActionListener() {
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
        // weighty 0.1 lets the toolbar take little spare height compared with the table's 0.4.
        getContentPane().add(tbrReports, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        getContentPane().add(jSeparator91, gridBagConstraints);
        
        /**
         * Aged Debt panel
         */
        srlAging.setBorder(BorderFactory.createTitledBorder("Aged Debt"));
        // Font style 0 is Font.PLAIN.
        srlAging.setFont(new Font("Dialog", 0, 11)); 
        srlAging.setMinimumSize(new Dimension(460, 250));
        srlAging.setPreferredSize(new Dimension(460, 300));

        // Placeholder model with the report headings so the empty table has columns; doProcess
        // replaces it with the process model.
        tblAgedDebt.setModel(new DefaultTableModel(
            new Object [][] {},
            new String [] {
                "Supplier", "Name", "Currency", "Current", "30 Days", "60 Days", "90 Days", "120 Days", "Unallocated", "Total","Last Payment", "Date"
            }
        ) {
            // Only the first column is typed as String; the other columns use Object, so their
            // cells are shown as text.
            Class[] types = new Class [] {
                java.lang.String.class, java.lang.Object.class, java.lang.Object.class, java.lang.Object.class, java.lang.Object.class, java.lang.Object.class, java.lang.Object.class, java.lang.Object.class, java.lang.Object.class, java.lang.Object.class, java.lang.Object.class, java.lang.Object.class
            };
            // Every cell is read-only, so a double click opens the supplier view instead of
            // starting an edit.
            boolean[] canEdit = new boolean [] {
                false, false, false, false, false, false, false, false, false, false, false, false
            };

            public Class getColumnClass(int columnIndex)
            {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        tblAgedDebt.setName("tblAgedSupplier");
        // A double click loads the supplier in the selected row; single clicks are ignored.
        tblAgedDebt.addMouseListener(new java.awt.event.MouseAdapter() {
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
        gridBagConstraints.insets = new Insets(2,2,2,2);
        // Insets of 2 on every side give a small gap around the table.
        getContentPane().add(srlAging, gridBagConstraints);
        
        /**
         * Totals
         */
        panelTotals.setLayout(new GridBagLayout());
        // doProcess may change this title to the multi-currency message; it is reset to "Totals"
        // on the next single-currency run.
        panelTotals.setBorder(BorderFactory.createTitledBorder("Totals"));
        panelTotals.setMinimumSize(new Dimension(450, 70));
        panelTotals.setPreferredSize(new Dimension(450, 70));
        
        // Exactly one row of eight cells, which doProcess overwrites by position. Its column count
        // must stay at 8 to match the eight sums.
        tblTotal.setModel(new DefaultTableModel(
                new Object[][] {
                    {null, null, null, null, null, null, null, null}
                },
                new String[] {
                    "Current", "30 Days", "60 Days", "90 Days", "120 Days", "150 Days", "Unallocated", "Total"
                }
            ) 
                {
                Class[] types = new Class [] {
                    java.lang.Double.class, java.lang.Double.class, java.lang.Double.class, java.lang.Double.class, java.lang.Double.class, java.lang.Double.class, java.lang.Double.class, java.lang.Double.class
                };
                boolean[] canEdit = new boolean [] {
                    false, false, false, false, false, false, false, false
                };

                public Class getColumnClass(int columnIndex) 
                {
                    return types [columnIndex];
                }

                public boolean isCellEditable(int rowIndex, int columnIndex) {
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
            // Row 5 leaves row 4 empty; GridBagLayout gives an empty row no height.
            gridBagConstraints.gridy = 5;
            gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints.weightx = 1.0;
            gridBagConstraints.weighty = 0.1;
            getContentPane().add(panelTotals, gridBagConstraints);
        
        /**
         * Select account panel
         */
        jPanel3.setLayout(new BoxLayout(jPanel3, BoxLayout.X_AXIS));
        // Holds the filter grid on the left and the Generate button on the right.
        jPanel3.setBorder(BorderFactory.createTitledBorder("Select Accounts"));
        jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT));
        
        
        	// Filter grid: labels in column 0, inputs in columns 1 and 2, rate choice in column 3.
        	jPanel2.setLayout(new GridBagLayout());
        	
        	lblPeriod.setFont(new Font("Dialog", 0, 11)); 
        	lblPeriod.setText("Period");
        	 gridBagConstraints = new GridBagConstraints();
             gridBagConstraints.gridx = 0;
             gridBagConstraints.gridy = 0;
             gridBagConstraints.anchor = GridBagConstraints.EAST;
             gridBagConstraints.insets = new Insets(2,2,2,2);
             jPanel2.add(lblPeriod, gridBagConstraints);
   
             cboPeriod.setFont(new Font("Dialog", 0, 11));
             // Placeholder only; loadPeriodCombo replaces this model with real periods.
             cboPeriod.setModel(new DefaultComboBoxModel(new String[]{"All"}));
             gridBagConstraints = new GridBagConstraints();
             gridBagConstraints.gridx = 1;
             gridBagConstraints.gridy = 0;
             gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
             gridBagConstraints.insets = new Insets(2,2,2,2);
             jPanel2.add(cboPeriod, gridBagConstraints);
             
             lblFilter.setFont(new Font("Dialog", 0, 11)); 
        	lblFilter.setText("Filter");
        	 gridBagConstraints = new GridBagConstraints();
             gridBagConstraints.gridx = 0;
             gridBagConstraints.gridy = 1;
             gridBagConstraints.anchor = GridBagConstraints.EAST;
             gridBagConstraints.insets = new Insets(2,2,2,2);
             jPanel2.add(lblFilter, gridBagConstraints);
   
             cboFilterAging.setFont(new Font("Dialog", 0, 11));
             // handleGenerateResults does not read this selection; the constructor only resets it
             // to "All".
             cboFilterAging.setModel(new DefaultComboBoxModel(new String[]{"All", "Unallocated", "> 30 Days", "> 60 Days", "> 90 Days", "> 120 Days", "> 150 Days", "> 180 Days"}));
             gridBagConstraints = new GridBagConstraints();
             gridBagConstraints.gridx = 1;
             gridBagConstraints.gridy = 1;
             gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
             gridBagConstraints.insets = new Insets(2,2,2,2);
             jPanel2.add(cboFilterAging, gridBagConstraints);
             
             lblAccountBal.setFont(new Font("Dialog", 0, 11)); 
        	 lblAccountBal.setText("Account Balance");
        	 gridBagConstraints = new GridBagConstraints();
             gridBagConstraints.gridx = 0;
             gridBagConstraints.gridy = 2;
             gridBagConstraints.anchor = GridBagConstraints.EAST;
             gridBagConstraints.insets = new Insets(2,2,2,2);
             jPanel2.add(lblAccountBal, gridBagConstraints);
   
             cboOperator.setFont(new Font("Dialog", 0, 11));
             // The item order fixes the operator mapping in handleGenerateResults (index 0, 1, 2);
             // reordering these items changes the filter.
             cboOperator.setModel(new DefaultComboBoxModel(new String[]{"Greater Than or Equal To", "Less Than or Equal To", "Not Equal To"}));
             // The handler is empty, so changing the operator has no effect until Generate is
             // pressed.
             cboOperator.addActionListener(new java.awt.event.ActionListener() {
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
             gridBagConstraints.insets = new Insets(2,2,2,2);
             jPanel2.add(cboOperator, gridBagConstraints);
   
             // A fixed 70-pixel width keeps the amount field from collapsing in the grid.
             ftxAmount.setMinimumSize(new Dimension(70, 21));
             ftxAmount.setPreferredSize(new Dimension(70, 21));
             gridBagConstraints = new GridBagConstraints();
             gridBagConstraints.gridx = 2;
             gridBagConstraints.gridy = 2;
             gridBagConstraints.insets = new Insets(2,2,2,2);
             jPanel2.add(ftxAmount, gridBagConstraints);
   
             lblExclude.setFont(new Font("Dialog", 0, 11)); 
        	 lblExclude.setText("Exclude Zero Balances");
             gridBagConstraints = new GridBagConstraints();
             gridBagConstraints.gridx = 0;
             gridBagConstraints.gridy = 3;
             gridBagConstraints.anchor = GridBagConstraints.EAST;
             gridBagConstraints.insets = new Insets(2,2,2,2);
             jPanel2.add(lblExclude, gridBagConstraints);
             
             chkZeroBalance.setFont(new Font("Dialog", 0, 11));
             // Ticked by default, so zero balances are excluded unless the user clears it.
             chkZeroBalance.setSelected(true);
             chkZeroBalance.setHorizontalTextPosition(10);
             chkZeroBalance.setMaximumSize(new Dimension(137, 20));
             chkZeroBalance.setMinimumSize(new Dimension(137, 20));
             chkZeroBalance.setPreferredSize(new Dimension(137, 20));
             gridBagConstraints = new GridBagConstraints();
             gridBagConstraints.gridx = 1;
             gridBagConstraints.gridy = 3;
             gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
             gridBagConstraints.anchor = GridBagConstraints.WEST;
 			gridBagConstraints.insets = new Insets(2,2,2,2);
             jPanel2.add(chkZeroBalance, gridBagConstraints);   
             
             gridBagConstraints = new GridBagConstraints();
             gridBagConstraints.gridx = 1;
             gridBagConstraints.gridy = 4;
             gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
             gridBagConstraints.anchor = GridBagConstraints.WEST;
             gridBagConstraints.insets = new Insets(2,2,2,2);
             // The currency selector shares row 4 with its label, the convert toggle and the rate
             // panel.
             jPanel2.add(currencyCombo1, gridBagConstraints);
 			
			 jLabel1.setText("Supplier currency");
             gridBagConstraints = new GridBagConstraints();
             gridBagConstraints.gridx = 0;
             gridBagConstraints.gridy = 4;
             gridBagConstraints.anchor = GridBagConstraints.EAST;
             gridBagConstraints.insets = new Insets(2,2,2,2);
             jPanel2.add(jLabel1, gridBagConstraints);
             
             convertButton.setText("Convert to");
             convertButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
             convertButton.setMargin(new Insets(0, 0, 0, 0));
             // convertButton is not in buttonGroup1, so it toggles on and off by itself; each
             // click flips the rate options.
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
    		
             // The rate options start disabled and are enabled only while conversion is ticked.
             ratePanel.setLayout(new GridBagLayout());
             ratePanel.setBorder(BorderFactory.createTitledBorder("Using"));
             ratePanel.setEnabled(false);
             
             // Original and Todays rate are exclusive through buttonGroup1; Original starts
             // selected.
             buttonGroup1.add(origRate);
             origRate.setSelected(true);
             origRate.setText("Original rate");
             origRate.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
             origRate.setEnabled(false);
             origRate.setMargin(new Insets(0, 0, 0, 0));
             gridBagConstraints = new GridBagConstraints();
             gridBagConstraints.anchor = GridBagConstraints.WEST;
             gridBagConstraints.insets = new Insets(2,2,2,2);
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
             gridBagConstraints.insets = new Insets(2,2,2,2);
			ratePanel.add(todaysRate, gridBagConstraints);
			
			gridBagConstraints = new GridBagConstraints();
             gridBagConstraints.gridx = 3;
             gridBagConstraints.gridy = 4;
             // Spans three rows so the two rate buttons fit beside the currency and convert row.
             gridBagConstraints.gridheight = 3;
             gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
			jPanel2.add(ratePanel, gridBagConstraints);
			
        jPanel1.add(jPanel2);

        jPanel3.add(jPanel1);

        
        	jPanel4.setLayout(new BorderLayout());

	            butGenerate.setFont(new Font("Dialog", 0, 11)); 
	            butGenerate.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/gears_run.png"))); 
	            butGenerate.setText("Generate");
	            butGenerate.setBorder(BorderFactory.createBevelBorder(0, Color.white, Color.gray, null, null));
	            // A mouse listener rather than an action listener, so keyboard activation of the
	            // button does not start a run.
	            butGenerate.addMouseListener(new java.awt.event.MouseAdapter() {
	                public void mouseClicked(java.awt.event.MouseEvent evt)
	                {
	                    butGenerateMouseClicked(evt);
	                }
	            });

	            jPanel5.add(butGenerate);

            jPanel4.add(jPanel5, BorderLayout.SOUTH);

        jPanel3.add(jPanel4);

        // Filter panel in row 1, between the toolbar and the separator.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        getContentPane().add(jPanel3, gridBagConstraints);

        // Sizes the frame to the preferred sizes set above; the constructor sets its own preferred
        // size later.
        pack();
    }
	
	/**
	 * Keeps the rate options enabled exactly while conversion is ticked. This works because both
	 * start false and every click flips both: the first click ticks Convert and enables the rates,
	 * the second clears both.
	 */
	private void convertButtonActionPerformed(ActionEvent evt)
	{
		boolean enabled = !ratePanel.isEnabled();
		ratePanel.setEnabled(enabled);
		origRate.setEnabled(enabled);
		todaysRate.setEnabled(enabled);
		
	}
	
	/**
	 * Opens the supplier whose code is in column 0 of the selected view row, looked up by primary
	 * key.
	 */
	private void handleLoadSupplier()
	{
		HashMap hmDepots = new HashMap();
		
		//	Get the row no
		int row = tblAgedDebt.getSelectedRow();
		//  Get the code
		String suppCode = tblAgedDebt.getValueAt(row,0).toString();
		// Passes the code shown in the table straight to Supplier.findbyPK.
		ifrmSupplierView.newIFrame(Supplier.findbyPK(suppCode)).showMe();
	}
	
	private void tblAgedDebtMouseClicked(MouseEvent evt)
	{
		// Only a double click opens the supplier, so single clicks can still select rows.
		if(evt.getClickCount()==2)
		{
			handleLoadSupplier();
		}
	}
	
	/**
	 * Writes CSV from the table's underlying model with the current currency and conversion
	 * titles. It needs rpt from a successful run.
	 */
	private void btnCSVActionPerformed(ActionEvent evt)
	{
		new TableModelFromTable(tblAgedDebt).getSortedModel();
		rpt.setModel(tblAgedDebt.getModel());
		// Titles are re-added on each export, so they reflect the most recent Generate.
		rpt.addProperty("CurrencyTitle", this.currency);
		rpt.addProperty("Converted", this.converted);
		rpt.saveAsCSV(this);
	}
	
	/**
	 * Emails the report of the underlying model, in model order rather than sort order, through
	 * the desktop pane.
	 */
	private void btnEmailActionPerformed(ActionEvent evt)
	{		
		rpt.setModel(tblAgedDebt.getModel());
		rpt.addProperty("CurrencyTitle", this.currency);
		rpt.addProperty("Converted", this.converted);
		rpt.sendByEmail(getDesktopPane());
	}
	
	/**
	 * Unlike print and email, preview uses the sorted view model, so the PDF rows follow the
	 * on-screen sort.
	 */
	private void btnPreviewActionPerformed(ActionEvent evt)
	{
		TableModel model = (new TableModelFromTable(tblAgedDebt)).getSortedModel();
		rpt.setModel(model);
		rpt.addProperty("CurrencyTitle", this.currency);
		rpt.addProperty("Converted", this.converted);
		rpt.previewPDF();
	}
	
	/**
	 * Prints from the underlying model in model order, without waiting for a dialog (false).
	 */
	private void btnPrintActionPerformed(ActionEvent evt)
	{		
		rpt.setModel(tblAgedDebt.getModel());
		rpt.addProperty("CurrencyTitle", this.currency);
		rpt.addProperty("Converted", this.converted);
		rpt.printPDF(false);
	}

	private void cboOperatorActionPerformed(ActionEvent evt)
	{
		// Nothing yet
	}
	
	/**
	 * Closes the frame and turns a veto of the close into an unchecked WrappedException.
	 */
	private void shutUpShop()
	{	
		try
		{
			this.setClosed(true);
		}
		catch (PropertyVetoException pve)
		{ 
			throw new WrappedException(pve);
		} 
    }
	
	/**
	 * Runs only while Generate is enabled; doProcess disables it during a run and the constructor
	 * disables it when there are no periods.
	 */
	private void butGenerateMouseClicked(MouseEvent evt)
	{
		if (butGenerate.isEnabled())
			handleGenerateResults();
	}
	
	/**
	 * Called through Cancellable; it does nothing when no aging process is running.
	 */
	public void cancel() 
	{
		if (ppa!=null)
			ppa.stop();
	}
	
	/**
	 * Loads the distinct aging periods from supplier_age, newest first.
   	 * 
   	 * @return ie.galrirel.common.DCSComboBoxModel
   	 */
   	public static DCSComboBoxModel modelGetAgePeriodsCBM()
   	{
   		// An empty model is returned when the query gives no result set; loadPeriodCombo then
   		// disables Generate.
   		DCSComboBoxModel myModel = new DCSComboBoxModel();
   		
   		try
		{
			// Distinct periods in supplier_age, sorted by the first column in descending order so
			// the newest period comes first.
			ResultSet rs = Helper.executeQuery("SELECT distinct(period) AS period FROM supplier_age order by 1 desc");
			
			if(rs == null)
			{
				return myModel;
			}
			else
			{
				while (rs.next())
	            {
	               // Each row's date is wrapped in a Period; the combo shows the Period, and
	               // Rebuild reads its date.
	               myModel.addElement(new Period(rs.getDate(1)));
	            }
			}
			
			
		}
		catch (SQLException excp)
		{
			// SQL errors are rethrown unchecked with a message, so callers need no throws clause.
			throw new JDataRuntimeException("Error loading Periods", excp) ;
		}
		
   		return myModel;
   	}
   	


	/**
	 * Observer callback from the rebuild dialog's editor link; the argument is ignored and the
	 * period list is always reloaded.
	 */
	public void update(Observable o, Object arg)
	{		
		// The reload is queued on the Swing event thread, whatever thread sent the notification,
		// because it changes the combo model.
		SwingUtilities.invokeLater(
				new Runnable() 
				{
				     public void run() 
				     {
				    	 loadPeriodCombo();
				     }              
				});
	}
}
