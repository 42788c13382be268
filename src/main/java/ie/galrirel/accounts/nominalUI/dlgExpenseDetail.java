/*
 * Modal dialog for editing one purchase line: its nominal account, amount, VAT rate, VAT-inclusive
 * flag and cost-centre breakdown. The constructor builds the widgets, loads the VAT rates and then
 * shows the line's current values. Changes to the amount, rate or checkbox all go through calcVat,
 * which refreshes the read-only Goods/VAT/Total summary. A nominal change goes through
 * handleNominalSelect, which may reject it and revert, and which sets the trading flag that
 * controls whether cost centres can be edited. OK runs checkScreen, writes the nominal code, VAT
 * code, goods and VAT back to the line, closes the dialog and sets the flag that callers read
 * through ok().
 */
package ie.galrirel.accounts.nominalUI;

import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.ComboVat;
import ie.galrirel.accounts.common.Money;
import ie.galrirel.accounts.common.Vat;
import ie.galrirel.accounts.nominal.Nominal;
import ie.galrirel.accounts.purchases.PurchaseCCDetail;
import ie.galrirel.accounts.purchases.PurchaseTxDetail;
import ie.galrirel.accounts.purchasesUI.dlgCostCentre;
import ie.galrirel.beans.BeanNominalSearch;
import ie.galrirel.beans.PanelDetailsTable;
import ie.galrirel.beans.beanDescription;
import ie.galrirel.common.DCSTableModel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.util.TooManyListenersException;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

/**
 * Manages a single expense line item
 */
public class dlgExpenseDetail extends JDialog
{
	// True if the Ok button was pressed
	private boolean	ok = false;
	// Line item
	private PurchaseTxDetail	detail = null;
	// Zero constant
	private static BigDecimal ZERO = new BigDecimal(0);
	// Model Ccs
	private DCSTableModel modelccs = null;
	// True if this is a trading a/c
	private boolean trading = false;


	/**
	 * The order matters: initComponents creates the widgets that init and display use. The line is
	 * stored before display runs because display reads it and the handlers reach it. The first
	 * argument makes the dialog modal over the application's master frame.
	 */
	public dlgExpenseDetail(PurchaseTxDetail det)
	{
		super(Helper.getMasterFrame(), true);
		initComponents();
		init();
		detail = det;
		display();
	}
	/**
	 * Lays out one GridBagLayout grid. Row 0 holds the nominal search, row 1 its description, row
	 * 2 the amount and VAT-inclusive checkbox, and row 3 the VAT combo. Rows 4 to 6 hold the
	 * summary panel, row 7 the cost-centre table and row 8 the buttons. Each listener only
	 * forwards to a named handler method further down.
	 */
	private void initComponents()//GEN-BEGIN:initComponents
    {
        lblNominal = new JLabel();
        ftxtGoods = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
        lblGoods = new JLabel();
        comboVat = new ComboVat();
        lblVat = new JLabel();
                panelButtons = new JPanel();
        btnOK = new JButton();
        btnCancel = new JButton();
        lblCC = new JLabel();
        chkVAT = new JCheckBox();
        panelCCs = new PanelDetailsTable();
        panelSummary = new JPanel();
        lblG = new JLabel();
        lblV = new JLabel();
        lblT = new JLabel();
        ftxtG = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
        ftxtV = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
        ftxtT = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
        beanNominalSearch = new BeanNominalSearch();
        beanNominalDescription = new beanDescription();

        getContentPane().setLayout(new GridBagLayout());

        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        lblNominal.setFont(new Font("Dialog", 0, 11));
        lblNominal.setHorizontalAlignment(SwingConstants.LEFT);
        lblNominal.setText("Nominal");

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 7, 0, 3);
        getContentPane().add(lblNominal, gridBagConstraints);

        ftxtGoods.setHorizontalAlignment(SwingConstants.RIGHT);
        ftxtGoods.setFont(new Font("Dialog", 0, 11));
        ftxtGoods.setMaximumSize(new Dimension(150, 20));
        ftxtGoods.setMinimumSize(new Dimension(150, 20));
        ftxtGoods.setPreferredSize(new Dimension(150, 20));
        // The field reports changes to every bound property, so the handler has to filter for
        // "value".
        ftxtGoods.addPropertyChangeListener(new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent evt)
            {
                ftxtGoodsPropertyChange(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 0, 0, 0);
        getContentPane().add(ftxtGoods, gridBagConstraints);

        lblGoods.setFont(new Font("Dialog", 0, 11));
        lblGoods.setHorizontalAlignment(SwingConstants.LEFT);
        lblGoods.setText("Amount");

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 7, 0, 3);
        getContentPane().add(lblGoods, gridBagConstraints);

        comboVat.setFont(new Font("Dialog", 0, 11));
        comboVat.setMaximumSize(new Dimension(150, 20));
        comboVat.setMinimumSize(new Dimension(150, 20));
        comboVat.setPreferredSize(new Dimension(150, 20));
        comboVat.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                comboVatActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 0, 0, 0);
        getContentPane().add(comboVat, gridBagConstraints);

        lblVat.setFont(new Font("Dialog", 0, 11));
        lblVat.setHorizontalAlignment(SwingConstants.LEFT);
        lblVat.setText("VAT");

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 7, 0, 3);
        getContentPane().add(lblVat, gridBagConstraints);

        
        btnOK.setFont(new Font("Dialog", 0, 11));
        btnOK.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/check2.png")));
        btnOK.setText("OK");
        btnOK.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                btnOKActionPerformed(evt);
            }
        });

        panelButtons.add(btnOK);

        btnCancel.setFont(new Font("Dialog", 0, 11));
        btnCancel.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
        btnCancel.setText("Cancel");
        btnCancel.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                btnCancelActionPerformed(evt);
            }
        });

        panelButtons.add(btnCancel);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(10, 0, 0, 0);
        getContentPane().add(panelButtons, gridBagConstraints);

        lblCC.setFont(new Font("Dialog", 0, 11));
        lblCC.setText("Cost Centre");

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new Insets(4, 7, 0, 4);
        getContentPane().add(lblCC, gridBagConstraints);

        chkVAT.setFont(new Font("Dialog", 0, 11));
        // Starts ticked, and display ticks it again, so by default the typed amount is taken as
        // the VAT-inclusive total.
        chkVAT.setSelected(true);
        chkVAT.setText("VAT Inclusive");
        chkVAT.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                chkVATActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 0, 0, 0);
        getContentPane().add(chkVAT, gridBagConstraints);

        // The cost-centre table starts read-only and only becomes editable through
        // handleCCsEditable, once a trading nominal and a non-zero amount are present.
        panelCCs.setEditable(false);
        panelCCs.setIconsOnly(true);
        // This one-column empty model is a placeholder; display replaces it with the line's own
        // cost-centre model.
        panelCCs.setModel(new DefaultTableModel(new Object [][]
        {

        }, new String []
        {
            " "
        }
        ));
        panelCCs.setPreferredSize(new Dimension(200, 100));
        try
        {
            // The panel's addActionListener can throw TooManyListenersException, so it accepts a
            // single listener. If registration fails, the stack trace is printed and the table's
            // New/Edit/Delete actions reach no handler.
            panelCCs.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
                {
                    panelCCsActionPerformed(evt);
                }
            });
        }
        catch (TooManyListenersException e1)
        {
            e1.printStackTrace();
        }

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(4, 0, 0, 7);
        getContentPane().add(panelCCs, gridBagConstraints);

        panelSummary.setLayout(new GridBagLayout());

        panelSummary.setBorder(new TitledBorder("Line Summary"));
        lblG.setFont(new Font("Dialog", 0, 11));
        lblG.setText("Goods");

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 2, 0, 0);
        panelSummary.add(lblG, gridBagConstraints);

        lblV.setFont(new Font("Dialog", 0, 11));
        lblV.setText("VAT");

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 2, 0, 0);
        panelSummary.add(lblV, gridBagConstraints);

        lblT.setFont(new Font("Dialog", 0, 11));
        lblT.setText("Total");

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 2, 0, 0);
        panelSummary.add(lblT, gridBagConstraints);

        ftxtG.setBackground(new Color(255, 255, 204));
        // The summary fields cannot be edited; calcVat is the only code that writes them.
        ftxtG.setEditable(false);
        ftxtG.setHorizontalAlignment(SwingConstants.RIGHT);
        ftxtG.setMaximumSize(new Dimension(100, 20));
        ftxtG.setMinimumSize(new Dimension(100, 20));
        ftxtG.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(4, 2, 4, 7);
        panelSummary.add(ftxtG, gridBagConstraints);

        ftxtV.setBackground(new Color(255, 255, 204));
        ftxtV.setEditable(false);
        ftxtV.setHorizontalAlignment(SwingConstants.RIGHT);
        ftxtV.setMaximumSize(new Dimension(100, 20));
        ftxtV.setMinimumSize(new Dimension(100, 20));
        ftxtV.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(4, 2, 4, 7);
        panelSummary.add(ftxtV, gridBagConstraints);

        ftxtT.setBackground(new Color(255, 255, 204));
        ftxtT.setEditable(false);
        ftxtT.setHorizontalAlignment(SwingConstants.RIGHT);
        ftxtT.setMaximumSize(new Dimension(100, 20));
        ftxtT.setMinimumSize(new Dimension(100, 20));
        ftxtT.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(4, 2, 4, 7);
        panelSummary.add(ftxtT, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.gridheight = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(7, 7, 0, 7);
        getContentPane().add(panelSummary, gridBagConstraints);

        // The search bean fires property changes; the handler reacts only to the "Nominal"
        // property.
        beanNominalSearch.addPropertyChangeListener(new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent evt)
            {
                beanNominalSearchPropertyChange(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(4, 0, 0, 0);
        getContentPane().add(beanNominalSearch, gridBagConstraints);

        beanNominalDescription.setMinimumSize(new Dimension(104, 54));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(4, 0, 0, 7);
        getContentPane().add(beanNominalDescription, gridBagConstraints);

        pack();
    }//GEN-END:initComponents

    /**
     * When handleNominalSelect rejects the new account, the bean is set back to the event's old
     * value. Either way, the description panel shows whichever nominal ends up selected.
     */
    private void beanNominalSearchPropertyChange(PropertyChangeEvent evt)
    {
       	if("Nominal".equalsIgnoreCase(evt.getPropertyName()))
       	{
			Nominal val = null;
			if(!handleNominalSelect())
			{
				val = (Nominal)evt.getOldValue();
				beanNominalSearch.setNominal(val);
			}
			else
				val = (Nominal)evt.getNewValue();

			beanNominalDescription.setObject(val);
       	}
    }

    private void chkVATActionPerformed(ActionEvent evt)//GEN-FIRST:event_chkVATActionPerformed
    {//GEN-HEADEREND:event_chkVATActionPerformed
        calcVat();
    }//GEN-LAST:event_chkVATActionPerformed

    /**
     * The table reports actions by command string; for DELETE and EDIT the event source is the row
     * object, which the handlers cast to PurchaseCCDetail.
     */
    private void panelCCsActionPerformed(ActionEvent evt)//GEN-FIRST:event_panelCCsActionPerformed
    {//GEN-HEADEREND:event_panelCCsActionPerformed
        String com = evt.getActionCommand();
        if("DELETE".equals(com))
            handleDeleteCC(evt.getSource());
        if("NEW".equals(com))
            handleNewCC();
        if("EDIT".equals(com))
            handleEditCC(evt.getSource());
    }//GEN-LAST:event_panelCCsActionPerformed

    private void btnCancelActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnCancelActionPerformed
    {//GEN-HEADEREND:event_btnCancelActionPerformed
        handleCancel();
    }//GEN-LAST:event_btnCancelActionPerformed

    private void comboVatActionPerformed(ActionEvent evt)//GEN-FIRST:event_comboVatActionPerformed
    {//GEN-HEADEREND:event_comboVatActionPerformed
        calcVat();
    }//GEN-LAST:event_comboVatActionPerformed

    /**
     * The amount feeds both the summary and the rule that cost centres need a non-zero amount, so
     * both are recomputed on each value change.
     */
    private void ftxtGoodsPropertyChange(PropertyChangeEvent evt)//GEN-FIRST:event_ftxtGoodsPropertyChange
    {//GEN-HEADEREND:event_ftxtGoodsPropertyChange
        if("value".equals(evt.getPropertyName()))
        {
            calcVat();
            handleCCsEditable();
        }
    }//GEN-LAST:event_ftxtGoodsPropertyChange

    private void btnOKActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnOKActionPerformed
    {//GEN-HEADEREND:event_btnOKActionPerformed
        handleOK();
    }//GEN-LAST:event_btnOKActionPerformed
	
	// Display stuff
	private void display()
	{
		// The amount field shows goods plus VAT, the gross figure. For example, goods 100 and VAT
		// 23 show as 123. This matches the VAT-inclusive box being forced on just below, so
		// calcVat splits the same total back into its parts.
		beanNominalSearch.setNominal(detail.getNominal());
		ftxtGoods.setValueNF(detail.getGoods().add(detail.getVat()));		
		chkVAT.setSelected(true);
		// The table is bound to the line's own cost-centre model, and add, edit and delete go
		// through the line's methods on that data.
		modelccs = detail.modelCCs();
		panelCCs.setModel(modelccs);
		// The VAT rate is selected last, after the amount and nominal.
		comboVat.setVat(detail.getVcode());
	}
	
	/**
	 * Runs before display, so the combo already holds the rate list when display selects the
	 * line's VAT code.
	 */
	private void init()
	{
		// Load all vat rates
	    comboVat.loadModelAllRSaleDesc();
	}
	
	/**
	 * The checks run in a fixed order and stop at the first failure with a JDataUserException
	 * whose message handleOK shows. The nominal is known to be non-null by the time its trading
	 * and leaf flags are read.
	 */
	private void checkScreen() throws JDataUserException
	{
		// Ensure Vat rate
		if(comboVat.getVat() == null)
			throw new JDataUserException("You must choose a Vat rate");

		// Ensure nominal account
		if(beanNominalSearch.getNominal() == null)
			throw new JDataUserException("You must choose a Nominal Account");

		// Ensure there is a Goods amount
		BigDecimal goods = (BigDecimal)ftxtG.getValue();
		// The goods tested here come from the computed summary field, which is the net amount, not
		// from the typed amount. compareTo is used because BigDecimal.equals depends on scale, so
		// 0 and 0.00 would not be equal under it.
		if(goods == null || goods.compareTo(ZERO) == 0)
			throw new JDataUserException("You must enter a non zero Goods amount");
		
		// Ensure CC amounts sum to goods amount
		Nominal N = beanNominalSearch.getNominal();
		// A trading account needs at least one cost centre, and their total must match the net
		// goods exactly. With goods 100.00, cost centres of 60 and 40 pass, while 60 and 30 fail.
		if(N.isTrading())
		{
			if(detail.childPurchaseCCDetails().size() == 0)
				throw new JDataUserException("This is a Trading Account and Must have cost centre breakdown");
			
			// compareTo ignores scale, so a sum of 100 matches goods of 100.00.
			BigDecimal sumccs = detail.sumCCs();
			if(sumccs.compareTo(goods) != 0)
				throw new JDataUserException("Cost Centre breakdown " + sumccs + "does no sum to goods amount (" + goods + ")");
		}
		else
		{
			// If not trading then you can't have CC details
			if(detail.childPurchaseCCDetails().size() != 0)
				throw new JDataUserException("This is NOT a trading account and cannot have cost centre breakdown");
		}
		
		// Ensure account is a leaf
		if(!N.isLeaf())
			throw new JDataUserException("Cannot post to a parent account");

	}
	
	/**
	 * Builds a Money from the typed amount and rate. With the box ticked, the typed figure is set
	 * as the VAT-inclusive value, so goods and VAT are split out of it. Unticked, the typed figure
	 * is the goods and VAT comes on top. The same Money fills the summary and is returned so
	 * handleOK can store its values.
	 */
	private Money calcVat()
	{
		Vat vat = comboVat.getVat();
		BigDecimal goods = (BigDecimal)ftxtGoods.getValue();
		// With no rate or no amount the summary fields are cleared, and a zero Money is returned.
		if(vat == null|| goods == null)
		{
			// Clearing the summary here also makes checkScreen fail on goods until both a rate and
			// an amount are present.
			ftxtV.setText("");
			ftxtG.setValue(null);
			ftxtT.setValue(null);
			return new Money(ZERO);
		}
		
		BigDecimal vatamt = ZERO;
		Money M;
		M = new Money(goods);
		M.setVat(vat);
		if(chkVAT.isSelected())			
			M.setBaseValueIncVat(goods);

		vatamt = M.getBaseVatValue2();
		ftxtV.setValueNF(vatamt);
		ftxtG.setValueNF(M.getBaseValue2());
		ftxtT.setValueNF(M.getBaseValueIncVat());
				
		return M;
	}
	
	/**
	 * A failed check shows the message and returns, leaving the dialog open and the line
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
		
		// The amounts are recalculated at this point instead of being read back from the summary
		// fields, so what is stored matches the current inputs.
		Money M = calcVat();
		// The line keeps codes, not the Nominal and Vat objects themselves.
		detail.setNominal(beanNominalSearch.getNominal().getCod());
		detail.setVcode(comboVat.getVat().getCod());
		detail.setGoods(M.getBaseValue2());		
		detail.setVat(M.getBaseVatValue2());
				
		dispose();		
		// The flag is set only on this path. Cancel, closing the window or a failed check leave it
		// false.
		ok = true;
	}
	
	/**
	 * Only closes the dialog. Cost-centre changes have already been applied to the line as each
	 * sub-dialog closed, so they are not tied to OK.
	 */
	private void handleCancel()
	{
		dispose();
	}
	
	/**
	 * Callers read this after the modal dialog returns to decide whether the line was accepted.
	 */
	public boolean ok()
	{
		return ok;
	}
	
	/**
	 * Returning false tells the caller to put the previous nominal back. A null nominal is
	 * accepted without changing the trading flag or the table's editability. A parent account is
	 * refused with a message.
	 */
	private boolean handleNominalSelect()
  	{
		Nominal nom = beanNominalSearch.getNominal();
		if(nom == null)
			return true;

		if(!nom.isLeaf())
		{
			Helper.msgBoxI(this, "Cannot post to a parent account", "Invalid Account");
			return false;
		}
		
		// A trading account keeps any existing cost centres; the flag allows them to be edited
		// once there is a non-zero amount.
		if(nom.isTrading())
			trading = true;
		else
		{
			// If not trading then you can't have CC details
			if(detail.childPurchaseCCDetails().size() > 0)
			{
				// This prompt appears only when leaving for a non-trading account while cost
				// centres exist.
				int answer = Helper.msgBoxYesNo(this,
						"Newly selected account is not a trading account, however cost center\n" +
						"details were added for previous account. Chose the following:\n" +
						"\tYes : Continue with selected account and delete details\n" +
						"\tNo : Revert to previous selected account", 
						"Cost Center Details Exist");
				
				// Only an explicit No reverts; any other answer goes on and drops the breakdown.
				if(answer == JOptionPane.NO_OPTION)
					return false;
			}
			// Runs on every non-trading selection, including when the line has no cost centres.
			detail.removeAll();
			trading = false;
		}
			
		handleCCsEditable();
		
		return true;
	}
	
	/**
	 * Uses the typed amount, not the net goods. For example, a trading account with a typed amount
	 * of 0 or none keeps the table read-only.
	 */
	private void handleCCsEditable()
	{
		BigDecimal goods = (BigDecimal)ftxtGoods.getValue();		
		panelCCs.setEditable(trading && (goods != null && goods.compareTo(ZERO) != 0));
	}
	
	// New Cost Centre
  	private void handleNewCC()
  	{
  		// The new cost centre starts with the unallocated remainder, which is net goods minus the
  		// cost centres already on the line. With goods 100 and existing cost centres of 60, it
  		// starts at 40. It is added to the line only if the cost-centre dialog ends with OK.
  		PurchaseCCDetail ccd = new PurchaseCCDetail();
  		BigDecimal diff = (BigDecimal)ftxtG.getValue();
  		if(diff == null)
  			diff = ZERO;
  		diff = diff.subtract(detail.sumCCs());
  		ccd.setGoods(diff);
  		dlgCostCentre dlg = new dlgCostCentre(ccd);
  		dlg.setLocationRelativeTo(this);
		dlg.setVisible(true);
		if(dlg.ok())
			detail.addCC(ccd);
  	}
  	
  	// Edit Cost Centre
  	private void handleEditCC(Object objcc)
  	{
  		// The object is the table row passed in the event source. The line is told of the change
  		// through touchCC only when the cost-centre dialog ends with OK.
  		PurchaseCCDetail ccd = (PurchaseCCDetail)objcc;
  		dlgCostCentre dlg = new dlgCostCentre(ccd);
  		dlg.setLocationRelativeTo(this);
		dlg.setVisible(true);
		if(dlg.ok())
			detail.touchCC(ccd);
  	}
  	
  	// Delete Cost Centre
  	private void handleDeleteCC(Object objcc)
  	{
		// The record is removed only after the user confirms; Cancel leaves the line as it was.
		PurchaseCCDetail ccd = (PurchaseCCDetail)objcc;
		boolean answerOK = Helper.msgBoxOKCancel(this, "Are you sure you want to delete this Cost centre", "Confirm");
		
		if(!answerOK) 
			return;
		
		detail.removeCC(ccd);
  	}
  	
  	/**
  	 * Makes the cost centres editable when the selected nominal is a trading account
  	 */
	private void handleSelectNominal()
	{
		// Unlike handleCCsEditable, this ignores the amount and does not update the trading flag.
		// A null nominal leaves the table's editability as it was.
		Nominal N = beanNominalSearch.getNominal();
		if(N == null)
			return;
			
		panelCCs.setEditable(N.isTrading());
		
	}
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private beanDescription beanNominalDescription;
    private BeanNominalSearch beanNominalSearch;
    private JButton btnCancel;
    private JButton btnOK;
    /**
     * When ticked, the typed amount is read as gross; when unticked, as net goods.
     */
    private JCheckBox chkVAT;
    private ComboVat comboVat;
    /**
     * The net goods shown in the summary, written by calcVat. checkScreen validates against it and
     * handleNewCC uses it for the remainder.
     */
    private FocusFormattedTextField ftxtG;
    /**
     * The amount the user types, read by calcVat and handleCCsEditable.
     */
    private FocusFormattedTextField ftxtGoods;
    private FocusFormattedTextField ftxtT;
    private FocusFormattedTextField ftxtV;
    private JLabel lblCC;
    private JLabel lblG;
    private JLabel lblGoods;
    private JLabel lblNominal;
    private JLabel lblT;
    private JLabel lblV;
    private JLabel lblVat;
    private JPanel panelButtons;
    /**
     * The cost-centre table; its editability follows the trading flag and the typed amount.
     */
    private PanelDetailsTable panelCCs;
    private JPanel panelSummary;
    // End of variables declaration//GEN-END:variables

	
}
