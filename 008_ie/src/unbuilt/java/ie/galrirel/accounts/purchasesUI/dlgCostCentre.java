/*
 * Shows a modal dialog for choosing the cost centre and amount of one purchase cost-centre split,
 * editing the PurchaseCCDetail handed to the constructor in place. The constructor builds the
 * widgets, then fills the combo and copies the detail's code and goods amount into them. OK runs
 * checkFields and, only if it passes, writes the chosen code, its description and the amount back
 * into the detail, sets the ok flag and disposes. Cancel or closing the window only disposes, so
 * ok() stays false and the detail is left as it was.
 */
package ie.galrirel.accounts.purchasesUI;

import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.nominalUI.ComboCostCentre;
import ie.galrirel.accounts.purchases.PurchaseCCDetail;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class dlgCostCentre extends JDialog
{
	/**
	 * Compared with compareTo rather than equals, so an entry of 0.00 (scale 2) still counts as
	 * zero.
	 */
	private final static BigDecimal ZERO = BigDecimal.valueOf(0);
	/**
	 * The caller's own object, not a copy: handleOK writes the user's choices straight into it.
	 */
	private PurchaseCCDetail detail = null;
	/**
	 * Set only by a successful handleOK; every other way of closing leaves it false.
	 */
	private boolean ok = false;
	
	public dlgCostCentre(PurchaseCCDetail ccd)
	{
		// Modal and owned by the application's master frame.
		super(Helper.getMasterFrame(), true);
		
		this.detail = ccd;
		
		// Must run before init, because init uses comboCC and ftxtGoods, which are only created
		// here.
		initComponents();
		init();
	}

	private void initComponents()
	{
        panelMain = new JPanel();
        comboCC = new ComboCostCentre();
        jLabel1 = new JLabel();
        lblGoods = new JLabel();
        ftxtGoods = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
        panelButtons1 = new JPanel();
        btnOK = new JButton();
        btnCancel = new JButton();

        getContentPane().setLayout(new GridBagLayout());

        // Closing the window disposes without touching the detail or ok, the same as Cancel.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        panelMain.setLayout(new GridBagLayout());

        comboCC.setFont(new Font("Dialog", 0, 11));
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.insets = new Insets(4, 0, 0, 0);
        panelMain.add(comboCC, gridBagConstraints1);

        jLabel1.setFont(new Font("Dialog", 0, 11));
        jLabel1.setText("Cost Centre");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(4, 0, 0, 7);
        panelMain.add(jLabel1, gridBagConstraints1);

        lblGoods.setFont(new Font("Dialog", 0, 11));
        lblGoods.setText("Amount");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(4, 7, 0, 7);
        panelMain.add(lblGoods, gridBagConstraints1);

        ftxtGoods.setHorizontalAlignment(SwingConstants.RIGHT);
        ftxtGoods.setFont(new Font("Dialog", 0, 11));
        ftxtGoods.setMaximumSize(new Dimension(150,20));
        ftxtGoods.setMinimumSize(new Dimension(150,20));
        ftxtGoods.setPreferredSize(new Dimension(150,20));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(4, 0, 0, 0);
        panelMain.add(ftxtGoods, gridBagConstraints1);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(10, 0, 0, 0);
        getContentPane().add(panelMain, gridBagConstraints);

        btnOK.setFont(new Font("Dialog", 0, 11));
        btnOK.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/check2.png")));
        btnOK.setText("OK");
        // Gives the buttons component names, so they can be found by name in the component tree.
        btnOK.setName("btnCCentreOK");
        btnOK.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                btnOKActionPerformed(evt);
            }
        });
        panelButtons1.add(btnOK);

        btnCancel.setFont(new Font("Dialog", 0, 11));
        btnCancel.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
        btnCancel.setText("Cancel");
        btnCancel.setName("btnCCentreCancel");
        btnCancel.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                btnCancelActionPerformed(evt);
            }
        });
        panelButtons1.add(btnCancel);

        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints2.weightx = 1.0;
        gridBagConstraints2.insets = new Insets(10, 0, 0, 0);
        getContentPane().add(panelButtons1, gridBagConstraints2);

        pack();
    }

    private void btnCancelActionPerformed(ActionEvent evt)
    {
  		handleCancel();
    }
    
    private void btnOKActionPerformed(ActionEvent evt)
    {
   		handleOK();
    }

    // init process
	private void init()
	{
    	// The combo is filled first, so that display then picks the detail's code from a loaded
    	// list.
    	comboCC.loadModel();
    	display();
	}

    private void display()
    {
    	comboCC.setCostCentre(detail.getCc());
    	ftxtGoods.setValueNF(detail.getGoods());
    }
	
    /**
     * Stops at the first rule broken and throws its message, which handleOK shows. Only a zero
     * amount is refused, so a negative amount passes, and so does null.
     */
    private void checkFields() throws JDataUserException
    {
    	if (comboCC.getCostCentre() == null)
    		throw new JDataUserException("You must select a Cost Centre");

    	// The formatted field is built with a two-decimal BigDecimal format, so its value is cast
    	// to BigDecimal.
    	BigDecimal val = (BigDecimal)ftxtGoods.getValue();
    	if ( (val == null) || (val.compareTo(ZERO) == 0) )
    		throw new JDataUserException("You must enter a Goods amount");
    }
    
    private void handleOK()
    {
		try
		{
			checkFields();
		}
		catch (JDataUserException e)
		{
			// On a failed check the dialog stays open with its fields untouched, so the user can
			// correct them.
			Helper.errorMessage(this, e, "Cannot Save");
			return;
		}
		// getCostCentre is not null here because checkFields has just checked it.
		detail.setCc(comboCC.getCostCentre().getCod());
		detail.setCCDesc(comboCC.getCostCentre().getDescription());
		detail.setGoods((BigDecimal)ftxtGoods.getValue());
		ok = true;
		dispose();
    }
    
    private void handleCancel()
    {
    	dispose();
    }
    
    /**
     * Meaningful once the dialog has closed: true only if OK passed validation and the detail was
     * updated.
     */
    public boolean ok()
    {
    	return ok;
    }
    
    // Variables declaration - do not modify
    private JButton btnCancel;
    private JButton btnOK;
    private ComboCostCentre comboCC;
    private FocusFormattedTextField ftxtGoods;
    private JLabel jLabel1;
    private JLabel lblGoods;
    private JPanel panelButtons1;
    private JPanel panelMain;
    // End of variables declaration

}
