/*
 * Builds a Swing panel for editing one purchase line of a transaction: nominal account, cost
 * centre, VAT rate, VAT mode, amount and project. The constructor takes a TransactionManager,
 * reads its conversion rate and Money object, builds and configures the components, then shows the
 * transaction's current nominal, amounts and VAT rate. Edits to the amount field, VAT rate or VAT
 * mode flow into a Money object through calcVat, which writes the resulting goods, VAT and total
 * back into display fields. handleOK checks the screen and, if it passes, copies the nominal, VAT
 * code, goods and VAT figures into the transaction.
 */
package ie.galrirel.accounts.transaction;

import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.ComboVat;
import ie.galrirel.accounts.common.ForeignExchange;
import ie.galrirel.accounts.common.Money;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.Vat;
import ie.galrirel.accounts.nominal.CostCentre;
import ie.galrirel.accounts.nominal.Nominal;
import ie.galrirel.accounts.nominal.NominalAncestorChecker;
import ie.galrirel.accounts.nominal.NominalControl;
import ie.galrirel.accounts.nominal.ReservedAccount;
import ie.galrirel.beans.BeanNominalSearch;
import ie.galrirel.beans.BeanOneLineDescription;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSTableModel;
import ie.torletec.hire.AssetRegister;
import ie.torletec.hire.workshop.data.WsJob;
import ie.galrirel.accounts.commonUI.project.ProjectSelectDialog;
import ie.torletec.project.ui.ProjectTextField;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class PurchaseDetailPanel extends JPanel
{
	/**
	 * Transaction being edited; it supplies the rate, Money object, nominal and currency, and
	 * handleOK writes the results back to it.
	 */
	private ie.galrirel.accounts.transaction.TransactionEnquiry.TransactionManager thisTransaction = null;
	private static BigDecimal ZERO = BigDecimal.valueOf(0);
	/**
	 * The values 1 to 3 must match both the combo index plus one set in
	 * comboVatIncludedItemStateChanged and the literal case labels in calcVat's switch.
	 */
	private static int VAT_INCLUSIVE = 1;
	private static int GOODS_EXVAT = 2;
	private static int VAT_ONLY = 3;
	/**
	 * Starts as inclusive, matching the first item of comboVatIncluded.
	 */
	private int vatStatus = VAT_INCLUSIVE;
	private DCSTableModel modelccs = null;
    /**
     * Evaluated once when the class is loaded and shared by every panel; when exactly one cost
     * centre exists, init hides the cost centre label and combo.
     */
    private static final boolean singlecc = CostCentre.listCCs().size() == 1;
    /**
     * Foreign-currency amount including VAT, read from the Money object or from ftxtAmount.
     */
    private BigDecimal goodsValue = null;
    /**
     * Base-currency equivalent of goodsValue, shown in ftxtGoodsLocal.
     */
    private BigDecimal goodsValueLocal = null;
    /**
     * Conversion rate from the transaction; a zero rate is replaced by one in the constructor
     * before init reads it.
     */
    private BigDecimal rate = null;
    /**
     * Accounts the nominal search must refuse; built once by setupNoPostList, which returns early
     * when this is already set.
     */
    private List noPostList = null;
    /**
     * Money object taken from the transaction in the constructor; ftxtAmountPropertyChange pushes
     * each typed amount into it.
     */
    private Money moneyObj = null;
    private DCSComboBoxModel costCentreCBM;
    private BeanOneLineDescription beanDescription1;
    private BeanNominalSearch beanNominalSearch;
    private JButton btnNewProject;
    private JComboBox cboCC;
    private ComboVat comboVat;
    /**
     * Declared as a ComboVat, but initComponents gives it a plain model of the three VAT mode
     * names.
     */
    private ComboVat comboVatIncluded;
    /**
     * Amount as typed by the user, in foreign currency.
     */
    private FocusFormattedTextField ftxtAmount;
    private FocusFormattedTextField ftxtGoods;
    /**
     * Read-only base-currency total, hidden by init when the rate is one.
     */
    private FocusFormattedTextField ftxtGoodsLocal;
    private FocusFormattedTextField ftxtT;
    /**
     * ftxtGoods, ftxtV and ftxtT show the base-currency goods, VAT and total that calcVat
     * computes.
     */
    private FocusFormattedTextField ftxtV;
    private JLabel lblAmount;
    private JLabel lblCostCentre;
    private JLabel lblGoods;
    private JLabel lblLocal;
    private JLabel lblNominal;
    private JLabel lblProject;
    private JLabel lblT;
    private JLabel lblV;
    private JLabel lblVat;
    private ProjectTextField projectTextField;


    /**
     * The call order matters: components must exist before init and display use them, and the rate
     * must be settled before init, which hides the local amount when the rate is one.
     */
    public PurchaseDetailPanel(ie.galrirel.accounts.transaction.TransactionEnquiry.TransactionManager det)
	{
        initComponents();
		
		
		
		thisTransaction = det;
		
		rate = det.getConversionRate();
		
		moneyObj = thisTransaction.getMoneyObject();

		// a zero rate is treated as a one-to-one conversion
		if( rate.equals(ZERO) )
			rate = Helper.ONE;
		
		// Runs after the zero-rate substitution, so a zero rate counts as one and the local amount
		// field is hidden.
		init();
		
		// Pushes the possibly substituted rate into the Money object before its values are read
		// back.
		moneyObj.setAgreedRate(rate);

		goodsValueLocal = moneyObj.getBaseValueIncVat();
		goodsValue 		= moneyObj.getForeignValueIncVat();
        
        // The cost centre model is installed before updateCCComboState enables or disables the
        // combo.
        costCentreCBM = CostCentre.getComboModel();
        
        cboCC.setModel(costCentreCBM);
        
        // Runs before display, so it sees the nominal search as it stands before the transaction's
        // nominal is loaded into it.
        updateCCComboState();
        
		display();
	}
	
	/**
	 * Selecting "VAT Only" sets the nominal to the reserved VAT account and recalculates;
	 * setGoodsOrTotal is not called here, so the field visibility stays as the previous mode left
	 * it.
	 */
	private void handleVATOnly()
	{
		beanNominalSearch.setNominal(NominalControl.VatReservedAccount());
		calcVat();
	}
	
	private void handleProject()
	{
		Object object = projectTextField.getProject();
		
		if( object instanceof WsJob)
		{
		}
	}
	
	/**
	 * Opens a project selection dialog with the project field as its target.
	 */
	private void handleSelectProject()
	{
		ProjectSelectDialog frame = new ProjectSelectDialog(null);
		
		frame.setProjectable(projectTextField);
		frame.showMe(true);

		frame.addPropertyChangeListener
		(
				new PropertyChangeListener()
				{
					boolean frameVisible = false;
					public void propertyChange(PropertyChangeEvent p)
					{
						if (p.getPropertyName().equals("WindowClosed") && !frameVisible)
						{
							frameVisible = true;							
						}
					}
				}
		);
	}
	
	/**
	 * Loads the transaction's nominal, if it has one, then shows the Money object's foreign
	 * inclusive amount, its base inclusive amount and its VAT rate.
	 */
	private void display()
	{
		if(thisTransaction.getNominal() != null)
			beanNominalSearch.setNominal(thisTransaction.getNominal());

		if(moneyObj.isVatOnly())
		{
		}
		
		goodsValueLocal = moneyObj.getBaseValueIncVat();
		goodsValue 		= moneyObj.getForeignValueIncVat();
		
		ftxtAmount.setValue(goodsValue);

		ftxtGoodsLocal.setValue(goodsValueLocal);


		comboVat.setVat(moneyObj.getVat());
	}
	
	
	
	/**
	 * One-time setup that depends on the components and the rate: restricted accounts, the link
	 * between the description and the nominal search, the list of VAT rates, and hiding fields
	 * that do not apply.
	 */
	private void init()
	{
		setupNoPostList();
		beanDescription1.attachTo(beanNominalSearch);
		comboVat.loadModelAllRSaleDesc();
		
		// compareTo is used instead of equals so that a rate of 1.00 also counts as one, since
		// BigDecimal.equals also compares scale.
		if(rate == null || rate.compareTo(new BigDecimal("1")) == 0)
		{
		    ftxtGoodsLocal.setVisible(false);
		    lblLocal.setVisible(false);
		    
		}
		
		if(singlecc)
		{
		    lblCostCentre.setVisible(false);
		    cboCC.setVisible(false);
		}
	}
	
	/**
	 * Moves focus to the field the user types into in the current mode; called once a postable
	 * nominal has been chosen.
	 */
	private void selectGoodsOrTotal()
	{
	    if( vatStatus == VAT_INCLUSIVE )
	        ftxtAmount.requestFocus();
	    else
	        ftxtGoods.requestFocus();
	}
	
	/**
	 * In inclusive mode the amount is typed and goods is computed, so only the amount field is
	 * enabled. In the other modes the amount label and field are hidden and goods is enabled.
	 */
	private void setGoodsOrTotal()
	{
	    if( vatStatus == VAT_INCLUSIVE )
	    {
	        lblAmount.setVisible(true);
	        ftxtAmount.setVisible(true);
	        ftxtAmount.setEnabled(true);
	        ftxtGoods.setEnabled(false);
	    }
	    else
	    {
	        lblAmount.setVisible(false);
	        ftxtAmount.setVisible(false);
	        ftxtGoods.setEnabled(true);
	    }

	}



	/**
	 * Checks run in a fixed order (VAT rate, nominal, goods amount), and the first failure is
	 * thrown as a JDataUserException whose message handleOK shows.
	 */
	private void checkScreen()
	throws JDataUserException
	{
		if( comboVat.getVat() == null)
			throw new JDataUserException("You must choose a Vat rate");
		
		if( beanNominalSearch.getNominal() == null)
			throw new JDataUserException("You must choose a Nominal Account");
		
		// The goods check reads the local inclusive total from ftxtGoodsLocal, not the computed
		// goods field ftxtGoods.
		BigDecimal goods = (BigDecimal)ftxtGoodsLocal.getValue();
		
		// Zero is rejected unless the configuration allows zero-value purchase invoices; compareTo
		// makes 0.00 count as zero, and an empty field counts the same.
		if(!SystemConfiguration.isZeroValuePurchaseInvoice() && 
				(goods == null || goods.compareTo(ZERO) == 0))
			throw new JDataUserException("You must enter a non zero Goods amount");
		
		// The nominal search's own validation runs only after the checks above have passed.
		beanNominalSearch.triggerValidation();

		
	}
	
	/**
	 * Feeds the chosen VAT rate and the typed amount into the transaction's Money object, with the
	 * amount read according to vatStatus, then shows the base-currency VAT, goods and total; it
	 * returns the Money object so handleOK can read the same figures.
	 */
	private Money calcVat()
	{
		Money M = thisTransaction.getMoneyObject();
		Vat vat = comboVat.getVat();
		BigDecimal goods = (BigDecimal)ftxtAmount.getValue();
		
		
		//add what we know to the Money Object and get back comp values
		// which ever way we are going, the other should be calculated somehow
		if(vat != null && goods != null)
		{
			M.setVat(vat);
			
			BigDecimal vatamt = ZERO;
			
			// The case labels use the literal values of VAT_INCLUSIVE (1), GOODS_EXVAT (2) and
			// VAT_ONLY (3); in mode 2 the amount is taken as excluding VAT, in modes 1 and 3 as
			// including it.
			switch(vatStatus)
			{
				case 1:
					M.setVatOnly(false);
					M.setForeignValueIncVat(goods);
					break;	
				case 2:
					M.setVatOnly(false);
					M.setForeignValue(goods);
					break;	
				case 3:
					M.setVatOnly(true);
					M.setForeignValueIncVat(goods);
					break;
			}
			
			// Read only after the VAT rate and the amount have both been set on M.
			vatamt = M.getBaseVatValue2();//Local currency Vat
			
			ftxtV.setValueNF(vatamt);
			ftxtGoods.setValue(M.getBaseValue2());
			ftxtT.setValueNF(M.getBaseValueIncVat());
		}
		else
		{
			//assume not all set yet
			ftxtV.setText("");
		}
		
		return M;
	}

	/**
	 * If checkScreen fails, an error titled "Cannot Save" is shown and the transaction is left
	 * unchanged.
	 */
	private void handleOK()
	{
		try
		{
			checkScreen();
		}
		catch(JDataUserException e)
		{
			Helper.errorMessage(this, e, "Cannot Save");
			return;
		}
		
		// Recalculates first so the stored figures match the fields as they stand now, not the
		// last recalculation.
		Money M = calcVat();
		
		thisTransaction.setNominal(beanNominalSearch.getNominal());
		
	
		// checkScreen has already made sure a VAT rate is chosen, so getVat is not null here.
		thisTransaction.setVatCode(comboVat.getVat().getCod());
	
		// Goods and VAT are stored as base-currency values.
		thisTransaction.setGoods(M.getBaseValue2());
		thisTransaction.setVat(M.getBaseVatValue2());

	}

	
	/**
	 * Runs when the nominal search reports a new nominal: it does nothing for null and rejects
	 * accounts that are not leaves.
	 */
	private void handleNominalSelect()
	{
		Nominal nom = beanNominalSearch.getNominal();
		
		if( nom == null )
			return;
		
		if( !nom.isLeaf() )
		{
				// The search is cleared before the exception is thrown so the rejected account
				// does not stay selected.
				beanNominalSearch.setNominal((Nominal)null);
				throw new ApplicationException("You may not post to account " + nom.getCod() + "!");
		}
		
		
		selectGoodsOrTotal();
	}

	
	/**
	 * Replaces the nominal search's checker with an ancestor check on the given account code,
	 * passing true; mustNotBeAncestorOf passes false.
	 */
	public void mustBeAncestorOf(String nominal)
	{
		beanNominalSearch.setNominalChecker(new NominalAncestorChecker(nominal, true));
	}

	public void mustNotBeAncestorOf(String nominal)
	{
		beanNominalSearch.setNominalChecker(new NominalAncestorChecker(nominal, false));
	}
	
	
	/**
	 * Builds the list of nominal accounts which may not be posted to in a purchase invoice
	 * and hands it to the nominal search:
	 *	1) all asset cost accounts
	 *  2) creditor control accounts
	 */
	public void setupNoPostList()
	{
	    // Repeated calls keep the first list and do not query the registers again.
	    if (noPostList != null)
	        return;
	    
		List listAssetRegisters = AssetRegister.getList();
		
		noPostList = new Vector();
		
		for(Iterator it1 = listAssetRegisters.iterator();it1.hasNext();)
		{
			AssetRegister assetReg = (AssetRegister) it1.next();
			
			// Registers with no cost nominal add nothing.
			if(assetReg.isnullNominalCost() )
				continue;
	
			Nominal thisNominal = null;
			try
			{
				thisNominal = Nominal.findbyPK(assetReg.getNominalCost());
				// The contains check keeps each account once when several registers share the same
				// cost account.
				if(!noPostList.contains(thisNominal))
			    {
				  noPostList.add(thisNominal);
			    }
			}
			catch (ie.galrirel.JData.JDataNotFoundException e)
			{
			}
		}
	
		// Setup visible list of creditor control accounts
		try
		{
			// If the reserved creditor total key is not found, no creditor accounts are added, but
			// the asset accounts already gathered are still passed on below.
			ReservedAccount ra = ReservedAccount.findByKeyName("creditor_total");
			
			for(Iterator it2 = Nominal.getSubsidiaries(ra.getAccountCode());it2.hasNext();)
		    {
				Nominal aSub = (Nominal)it2.next();
				if(!noPostList.contains(aSub))
					noPostList.add(aSub);
		    }
		}
		catch (ie.galrirel.JData.JDataNotFoundException e)
		{
		}
		
		beanNominalSearch.setNoPostList(noPostList);
	}
	
    /**
     * The cost centre combo is enabled when no nominal is chosen or the chosen nominal is a
     * trading account.
     */
    private void updateCCComboState()
    {
        Nominal selectedNominal = beanNominalSearch.getNominal();
        
        cboCC.setEnabled(selectedNominal == null || selectedNominal.isTrading());
        
        // When the transaction has no currency yet, the chosen nominal's currency is looked up and
        // announced as a "currency" property change, with null as the old value.
        if(thisTransaction.getCurrency() == null && beanNominalSearch.getNominal() != null)
        {
            ForeignExchange curr = null;
            ForeignExchange.getHomeCurrency();
            curr = ForeignExchange.findbyPK(beanNominalSearch.getNominal().getCurrencyId());
            
            firePropertyChange("currency", null, curr);
        }
    }

	// <editor-fold defaultstate="collapsed" desc=" Generated Code ">
    private void initComponents() {
        // Layout: row 0 holds the labels, row 1 the inputs (nominal search, cost centre, VAT mode,
        // amount, goods, VAT rate, VAT, total, project and new-project button, in column order),
        // and row 2 the description and the local amount; each component's events are routed to a
        // handler method below.
        beanNominalSearch = new BeanNominalSearch();
        lblVat = new JLabel();
        projectTextField = new ProjectTextField();
        btnNewProject = new JButton();
        lblProject = new JLabel();
        comboVat = new ComboVat();
        ftxtGoodsLocal = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
        lblNominal = new JLabel();
        lblAmount = new JLabel();
        lblLocal = new JLabel();
        beanDescription1 = new BeanOneLineDescription();
        ftxtAmount = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
        lblGoods = new JLabel();
        lblV = new JLabel();
        lblT = new JLabel();
        ftxtGoods = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
        ftxtV = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
        ftxtT = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
        comboVatIncluded = new ComboVat();
        lblCostCentre = new JLabel();
        cboCC = new JComboBox<>();

        setLayout(new GridBagLayout());

        beanNominalSearch.setFont(beanNominalSearch.getFont());
        // Property changes from the nominal search go to beanNominalSearchPropertyChange, which
        // acts only on "Nominal".
        beanNominalSearch.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
			public void propertyChange(PropertyChangeEvent evt) {
                beanNominalSearchPropertyChange(evt);
            }
        });
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        add(beanNominalSearch, gridBagConstraints);

        lblVat.setText("VAT");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        add(lblVat, gridBagConstraints);

        // The project field cannot be typed into; its value changes are routed to
        // projectTextFieldPropertyChange.
        projectTextField.setEditable(false);
        projectTextField.setBackground(new Color(255, 255, 204));
        projectTextField.setFont(projectTextField.getFont());
        projectTextField.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
			public void propertyChange(PropertyChangeEvent evt) {
                projectTextFieldPropertyChange(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 10;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.insets = new Insets(5, 5, 5, 0);
        add(projectTextField, gridBagConstraints);

        btnNewProject.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/document_new.png")));
        btnNewProject.setToolTipText("Create a new Project");
        btnNewProject.setMargin(new Insets(2, 2, 2, 2));
        btnNewProject.setMaximumSize(new Dimension(40, 20));
        btnNewProject.setMinimumSize(new Dimension(25, 20));
        btnNewProject.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent evt) {
                btnNewProjectActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 11;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(5, 0, 5, 5);
        add(btnNewProject, gridBagConstraints);

        lblProject.setText("Project");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 10;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        add(lblProject, gridBagConstraints);

        comboVat.setEnabled(true);
        comboVat.setFont(comboVat.getFont());
        comboVat.addItemListener(new ItemListener() {
            @Override
			public void itemStateChanged(ItemEvent evt) {
                comboVatItemStateChanged(evt);
            }
        });
        comboVat.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent evt) {
                comboVatActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 7;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        add(comboVat, gridBagConstraints);

        // Display only; ftxtAmountPropertyChange fills it from the Money object.
        ftxtGoodsLocal.setEditable(false);
        ftxtGoodsLocal.setColumns(8);
        ftxtGoodsLocal.setHorizontalAlignment(SwingConstants.RIGHT);
        ftxtGoodsLocal.setFont(ftxtGoodsLocal.getFont());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 9;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        add(ftxtGoodsLocal, gridBagConstraints);

        lblNominal.setText("Nominal");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        add(lblNominal, gridBagConstraints);

        lblAmount.setText("Amount");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        add(lblAmount, gridBagConstraints);

        lblLocal.setText("Local");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 8;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        add(lblLocal, gridBagConstraints);

        beanDescription1.setAutoscrolls(true);
        beanDescription1.setFont(beanDescription1.getFont());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        add(beanDescription1, gridBagConstraints);

        ftxtAmount.setColumns(8);
        ftxtAmount.setHorizontalAlignment(SwingConstants.RIGHT);
        ftxtAmount.setMinimumSize(new Dimension(70, 21));
        ftxtAmount.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent evt) {
                ftxtAmountActionPerformed(evt);
            }
        });
        ftxtAmount.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
			public void propertyChange(PropertyChangeEvent evt) {
                ftxtAmountPropertyChange(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        add(ftxtAmount, gridBagConstraints);

        lblGoods.setText("Goods");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        add(lblGoods, gridBagConstraints);

        lblV.setText("VAT");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 8;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        add(lblV, gridBagConstraints);

        lblT.setText("Total");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 9;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        add(lblT, gridBagConstraints);

        ftxtGoods.setColumns(8);
        ftxtGoods.setHorizontalAlignment(SwingConstants.RIGHT);
        ftxtGoods.setFont(ftxtGoods.getFont());
        ftxtGoods.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
			public void propertyChange(PropertyChangeEvent evt) {
                ftxtGoodsPropertyChange(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        add(ftxtGoods, gridBagConstraints);

        ftxtV.setColumns(8);
        ftxtV.setHorizontalAlignment(SwingConstants.RIGHT);
        ftxtV.setFont(ftxtV.getFont());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 8;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        add(ftxtV, gridBagConstraints);

        ftxtT.setColumns(8);
        ftxtT.setHorizontalAlignment(SwingConstants.RIGHT);
        ftxtT.setFont(ftxtT.getFont());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 9;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        add(ftxtT, gridBagConstraints);

        // Item order fixes the indices 0, 1 and 2 that comboVatIncludedItemStateChanged turns into
        // vatStatus 1, 2 and 3.
        comboVatIncluded.setModel(new DefaultComboBoxModel<>(new String[] { "Inclusive", "Goods", "VAT Only" }));
        comboVatIncluded.setEnabled(true);
        comboVatIncluded.setFont(comboVatIncluded.getFont());
        comboVatIncluded.addItemListener(new ItemListener() {
            @Override
			public void itemStateChanged(ItemEvent evt) {
                comboVatIncludedItemStateChanged(evt);
            }
        });
        comboVatIncluded.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent evt) {
                comboVatIncludedActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        add(comboVatIncluded, gridBagConstraints);

        lblCostCentre.setText("Cost Centre");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        add(lblCostCentre, gridBagConstraints);

        // Fixed size so the combo keeps its width whatever cost centre names it holds.
        cboCC.setMinimumSize(new Dimension(170, 20));
        cboCC.setPreferredSize(new Dimension(170, 20));
        cboCC.addItemListener(new ItemListener() {
            @Override
			public void itemStateChanged(ItemEvent evt) {
                cboCCItemStateChanged(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        add(cboCC, gridBagConstraints);
    }// </editor-fold>

    private void beanNominalSearchPropertyChange(PropertyChangeEvent evt) {// GEN-FIRST:event_beanNominalSearchPropertyChange
        // The property name is compared ignoring case.
        if("Nominal".equalsIgnoreCase(evt.getPropertyName()))
            handleNominalSelect();
        
    }// GEN-LAST:event_beanNominalSearchPropertyChange

    private void projectTextFieldPropertyChange(PropertyChangeEvent evt) {// GEN-FIRST:event_projectTextFieldPropertyChange
        if(evt.getPropertyName().equals("value"))
            handleProject();
        
    }// GEN-LAST:event_projectTextFieldPropertyChange

    private void btnNewProjectActionPerformed(ActionEvent evt) {// GEN-FIRST:event_btnNewProjectActionPerformed
        handleSelectProject();
        
    }// GEN-LAST:event_btnNewProjectActionPerformed

    private void comboVatItemStateChanged(ItemEvent evt) {// GEN-FIRST:event_comboVatItemStateChanged
        // A JComboBox fires a DESELECTED event for the old item and a SELECTED event for the new
        // one, so filtering on SELECTED recalculates once per change.
        if(evt.getStateChange() == ItemEvent.SELECTED)
        {
            calcVat();
        }
    }// GEN-LAST:event_comboVatItemStateChanged

    private void comboVatActionPerformed(ActionEvent evt) {// GEN-FIRST:event_comboVatActionPerformed
    }// GEN-LAST:event_comboVatActionPerformed

    private void comboVatIncludedActionPerformed(ActionEvent evt) {// GEN-FIRST:event_comboVatIncludedActionPerformed
    }// GEN-LAST:event_comboVatIncludedActionPerformed

    /**
     * There is no state-change filter here, so this runs for both the deselected and the selected
     * item; both runs read the same current index, for example "VAT Only" at index 2, giving
     * status 3 and handleVATOnly.
     */
    private void comboVatIncludedItemStateChanged(ItemEvent evt) {// GEN-FIRST:event_comboVatIncludedItemStateChanged
        
        // combo indexes are zero based, the status constants start at 1
        vatStatus = comboVatIncluded.getSelectedIndex() + 1;
        
        if(vatStatus == VAT_ONLY)
            handleVATOnly();
        else
    		setGoodsOrTotal();
    }// GEN-LAST:event_comboVatIncludedItemStateChanged

    /**
     * Acts only on "value" changes: a null amount clears the local total, and calcVat then clears
     * the VAT field because it has no amount; otherwise the amount goes into the Money object and
     * its base equivalent is shown before calcVat refreshes the breakdown.
     */
    private void ftxtAmountPropertyChange(PropertyChangeEvent evt) {// GEN-FIRST:event_ftxtAmountPropertyChange
        if(!"value".equals(evt.getPropertyName()))
            return;

        goodsValue = (BigDecimal) ftxtAmount.getValue();
        
        if(goodsValue == null)
        {
            goodsValueLocal = null;
            ftxtGoodsLocal.setValue(null);            
        }
        else
        {
            moneyObj.setForeignValueIncVat(goodsValue);
            goodsValueLocal = moneyObj.getBaseValueIncVat();
            ftxtGoodsLocal.setValue(goodsValueLocal);
        }
        
        calcVat();
    }// GEN-LAST:event_ftxtAmountPropertyChange

    private void ftxtGoodsPropertyChange(PropertyChangeEvent evt) {// GEN-FIRST:event_ftxtGoodsPropertyChange
        if(!"value".equals(evt.getPropertyName()))
            return;
    }// GEN-LAST:event_ftxtGoodsPropertyChange

    private void cboCCItemStateChanged(ItemEvent evt) {// GEN-FIRST:event_cboCCItemStateChanged
        
    }// GEN-LAST:event_cboCCItemStateChanged

    private void ftxtAmountActionPerformed(ActionEvent evt) {// GEN-FIRST:event_ftxtAmountActionPerformed
    }// GEN-LAST:event_ftxtAmountActionPerformed
	
		
		
}
