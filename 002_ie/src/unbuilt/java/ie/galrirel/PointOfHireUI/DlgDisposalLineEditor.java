/*
 * Edits one DisposalLine: the user picks a plant description or a single asset in a plant search
 * bean and enters a quantity, while a unit panel and a total panel both show one shared PriceItem.
 * The constructor checks its arguments, builds the layout, sets up the PriceItem from the
 * customer's VAT code and wires the OK and Cancel actions. If the line already has a plant
 * description, it then loads that line into the controls. Property change listeners on the search
 * bean and the quantity field keep the item's quantity, sell price and VAT rate in step, and
 * programInControl holds back the selection-driven pricing while the code sets the selection
 * itself. On OK, handleOK validates the input and writes it back into the DisposalLine;
 * getReturnStatus tells the caller whether OK or Cancel closed the dialog.
 */
package ie.galrirel.PointOfHireUI;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.Money;
import ie.galrirel.accounts.common.PanelPriceItem;
import ie.galrirel.accounts.common.PanelPriceTotal;
import ie.galrirel.accounts.common.PriceItem;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.sales.InvoiceDisposalDetail;
import ie.galrirel.accounts.sales.ProcessInvoiceSimple;
import ie.galrirel.beans.beanDescription;
import ie.galrirel.beans.beanPlantSearch;
import ie.galrirel.common.DCSDialog;
import ie.torletec.hire.BusinessDocument;
import ie.torletec.hire.BusinessProcess;
import ie.torletec.hire.DisposalLine;
import ie.torletec.hire.PlantDesc;
import ie.torletec.hire.SingleItem;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DlgDisposalLineEditor extends DCSDialog
{

	public static final int RET_CANCEL = 0;
	public static final int RET_OK = 1;
	/**
	 * Stays RET_CANCEL unless OK passes validation; closing by the window frame leaves it
	 * unchanged.
	 */
	private int returnStatus = RET_CANCEL;
	private	Action[]		actions;
	/**
	 * initPricePanel replaces this instance in both of its branches, so the item created here is
	 * never the one the panels show.
	 */
	private PriceItem               thisPriceItem = new PriceItem();

	/**
	 * True while the code itself sets the plant selection, so beanPlantCodePropertyChange skips
	 * the availability check and repricing meant for a user's choice.
	 */
	private boolean							programInControl = false;

	private DisposalLine						thisDisposalLine;
	private BusinessProcess 				thisBusinessProcess;
	private Short 							thisFixedVatCode = null;
    private beanPlantSearch beanPlantCode;
    private beanDescription beanPlantDescription;
    private FocusFormattedTextField ftxQuantity;
    private JLabel lblAssetRegister;
    private JLabel lblQuantity;
    private JLabel lblRegister;
    private JPanel panelHeader;
    private PanelPriceTotal panelTotalPrice;
    private PanelPriceItem panelUnitPrice;
    private JPanel pnlTotal;
    private JPanel pnlUnit;
	
	

	/**
	 * aDocument is only checked for null, not kept. initComponents must run before init, which
	 * configures the components it creates. displayDisposalLine runs last so the loaded values
	 * land on the PriceItem that init installed.
	 */
	public DlgDisposalLineEditor(BusinessProcess aBusinessProcess, BusinessDocument aDocument, DisposalLine aDisposalLine)
	{
		if (aDisposalLine == null)
			throw new IllegalArgumentException("A DisposalLine is required");
		if (aBusinessProcess == null)
			throw new IllegalArgumentException("A BusinessProcess is required");
		if (aDocument == null)
			throw new IllegalArgumentException("A BusinessDocument is required");
		this.thisBusinessProcess = aBusinessProcess;
		this.thisDisposalLine = aDisposalLine;

		initComponents();
		init();

		// A null or empty plant description marks a new line, which opens with blank controls.
		if (thisDisposalLine.getPdesc() != null && !"".equals(thisDisposalLine.getPdesc()))	// Existing line, display data
			displayDisposalLine();
	}
	
	private void init()
	{
		panelUnitPrice.setMarginVisible(false);
		panelTotalPrice.setMarginVisible(false);
		
		panelTotalPrice.setDiscountVisible(false);
		panelUnitPrice.setDiscountVisible(false);
		
		// This replaces thisPriceItem, so the list price reset below must follow it to reach the
		// item the panels hold.
		initPricePanel();
		
		thisPriceItem.setListPrice(new BigDecimal("0"));
		
		beanPlantDescription.attachTo(beanPlantCode);
		beanPlantDescription.setFocusable(false);
		
		actions = new Action[] {CANCEL_ACTION, OK_ACTION};
		super.setActions(actions, false);
		// OK closes only when handleOK returns true, so a validation failure keeps the dialog open
		// with what was entered.
		super.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
			    if (DCSDialog.isEventFiredByAction(e, CANCEL_ACTION))
			    	doClose(RET_CANCEL);
			    else if (DCSDialog.isEventFiredByAction(e, OK_ACTION))
			    {
			    	if (handleOK())
			    		doClose(RET_OK);
			    }
			}
		});
		
		super.makeCancellable(getButtonForAction(CANCEL_ACTION));
		// Pressing Enter activates the default button, which runs the same OK path and its
		// validation.
		getRootPane().setDefaultButton(getButtonForAction(OK_ACTION));
		
        // Hides and disposes without touching returnStatus, so the caller sees RET_CANCEL.
        addWindowListener(new java.awt.event.WindowAdapter()
        {
 	       public void windowClosing(java.awt.event.WindowEvent evt) {
 	            setVisible(false);
	            dispose();
	        }
        });
        
        pack();
		// The packed size becomes the minimum and resizing is then switched off, so the dialog
		// stays at its preferred layout.
		this.setMinimumSize(getSize());
		this.setResizable(false);
	}
	
	private void initPricePanel()
	{
		BigDecimal zero = BigDecimal.valueOf(0);
		
		// With no customer, or one without a VAT code, the item is built with no VAT code and the
		// unit VAT control stays editable. Otherwise the customer's VAT code is fixed on the item
		// and the unit panel's VAT code is disabled.
		if (thisBusinessProcess.getCustomer()==null || thisBusinessProcess.getCustomer().isnullVatCode())
		{
			thisPriceItem = new PriceItem(zero, zero, zero);
			panelUnitPrice.setPriceItem(thisPriceItem);
			panelTotalPrice.setPriceItem(thisPriceItem);
		}			
		else
		{
			thisFixedVatCode = new Short(thisBusinessProcess.getCustomer().getVatCode());
			thisPriceItem = new PriceItem(zero, zero, zero, thisFixedVatCode.shortValue());
			panelUnitPrice.setPriceItem(thisPriceItem);
			panelTotalPrice.setPriceItem(thisPriceItem);
			panelUnitPrice.setVatCodeEnabled(false);
		}
	}
	
	/**
	 * An asset line, meaning one with a non-empty reg, is looked up by asset register, plant
	 * description and register code; any other line is looked up by its plant description key.
	 * programInControl is set around the whole load so the selection event does not overwrite the
	 * stored price with the plant's current one.
	 */
	private void displayDisposalLine()
	{
		this.programInControl = true;

		BusinessObject selectedObject = null;
		if (thisDisposalLine.getReg() != null && !"".equals(thisDisposalLine.getReg()))	// Original item line was an asset
			selectedObject = SingleItem.findbyRegPdescCod(thisDisposalLine.getAssetReg(), thisDisposalLine.getPdesc(), thisDisposalLine.getReg());
		else																			// Original item line was a plant desc
			selectedObject = PlantDesc.findbyPK(thisDisposalLine.getPdesc());
		
		// The single-item block of beanPlantCodePropertyChange runs before its programInControl
		// check, so selecting an asset here still forces the quantity field to 1.
		beanPlantCode.setSelectedObject(selectedObject);						
		
		// The quantity listener has no programInControl guard, so this also pushes the stored
		// quantity into the price item before the setTotals call below.
		ftxQuantity.setValue(new Integer(thisDisposalLine.getQty()));
		
		thisPriceItem.setVatRate(thisDisposalLine.getVcode());
		thisPriceItem.setSellPriceExVat(thisDisposalLine.getUnitSell());
		thisPriceItem.setTotals();
		
		this.programInControl = false;
	}

	private void initComponents()
	{
        GridBagConstraints gridBagConstraints;

        panelHeader = new JPanel();
        lblRegister = new JLabel();
        lblAssetRegister = new JLabel();
        beanPlantCode = new beanPlantSearch();
        beanPlantDescription = new beanDescription();
        lblQuantity = new JLabel();
        // The listener, getErrorMessages and handleOK all cast this field's value to Integer, so
        // this format must yield Integer values or those casts fail.
        ftxQuantity = new FocusFormattedTextField(Helper.getFormatNumber());
        pnlTotal = new JPanel();
        panelTotalPrice = new PanelPriceTotal();
        pnlUnit = new JPanel();
        panelUnitPrice = new PanelPriceItem();

        getContentPane().setLayout(new GridBagLayout());

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Disposal Line");
        panelHeader.setLayout(new GridBagLayout());

        // Style 0 is Font.PLAIN.
        lblRegister.setFont(new Font("Dialog", 0, 11));
        lblRegister.setText("Register");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        panelHeader.add(lblRegister, gridBagConstraints);

        lblAssetRegister.setFont(new Font("Dialog", 0, 11));
        lblAssetRegister.setText("Code");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        panelHeader.add(lblAssetRegister, gridBagConstraints);

        beanPlantCode.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                beanPlantCodePropertyChange(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 5;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.weightx = 0.3;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        panelHeader.add(beanPlantCode, gridBagConstraints);

        beanPlantDescription.setEditable(false);
        beanPlantDescription.setEnabled(false);
        beanPlantDescription.setMinimumSize(new Dimension(104, 70));
        beanPlantDescription.setPreferredSize(new Dimension(104, 70));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 5;
        gridBagConstraints.gridheight = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 0.7;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        panelHeader.add(beanPlantDescription, gridBagConstraints);

        lblQuantity.setFont(new Font("Dialog", 0, 11));
        lblQuantity.setText("Quantity");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 0, 0, 0);
        panelHeader.add(lblQuantity, gridBagConstraints);

        ftxQuantity.setColumns(6);
        ftxQuantity.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                ftxQuantityPropertyChange(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        panelHeader.add(ftxQuantity, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        // The header spans both grid columns in row 0, with the Unit panel at column 0 and the
        // Total panel at column 1 of row 1.
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(panelHeader, gridBagConstraints);

        pnlTotal.setLayout(new GridBagLayout());
        pnlTotal.setBorder(BorderFactory.createTitledBorder("Total"));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        pnlTotal.add(panelTotalPrice, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 5, 2);
        getContentPane().add(pnlTotal, gridBagConstraints);

        pnlUnit.setLayout(new GridBagLayout());
        pnlUnit.setBorder(BorderFactory.createTitledBorder("Unit"));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        pnlUnit.add(panelUnitPrice, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 5, 0);
        getContentPane().add(pnlUnit, gridBagConstraints);

        pack();
	}

	/**
	 * Runs on every property change from the search bean, whatever its name. Selecting an asset
	 * disables the quantity field and sets both the field and the item quantity to 1, even under
	 * programInControl. Only user-driven "Plant" events reach the availability and pricing steps.
	 */
	private void beanPlantCodePropertyChange(PropertyChangeEvent evt)
	{
		boolean isSingle = (this.beanPlantCode.getSelectedObject() != null && this.beanPlantCode.getSelectedObject() instanceof SingleItem) ? true: false;
		this.ftxQuantity.setEnabled(!isSingle);
		this.ftxQuantity.setFocusable(!isSingle);
		if (isSingle)
		{
			this.ftxQuantity.setValue(new Integer("1"));
			thisPriceItem.setQuantity(new BigDecimal(1.0));
			thisPriceItem.setTotals();
		}
			
		
		if (this.programInControl)
			return;
			
		if (evt.getPropertyName().equals("Plant"))
		{
			Object selectedObject = this.beanPlantCode.getSelectedObject();

	        PlantDesc myPlantDesc = null;
	        if (selectedObject instanceof SingleItem)
	        {
	        	SingleItem mySingleItem = (SingleItem) selectedObject;
	        	// Only status 1 counts as available. Any other status shows a message and clears
	        	// the selection under programInControl, so the clearing event is not handled
	        	// again. myPlantDesc then stays null, which resets a new line's list price to zero
	        	// below.
	        	if (mySingleItem == null || mySingleItem.getStat() == 1)
			        myPlantDesc = PlantDesc.findbyPK(mySingleItem.getPdesc());
	        	else
	        	{
       	         Helper.msgBoxI(this, "This plant item is not available.", "Info");
	             this.programInControl = true;
	             this.beanPlantCode.setSelectedObject(null);
	             this.beanPlantDescription.setDescription("");
	             this.programInControl = false;
	        	}
	        }
	        else
		        myPlantDesc = (PlantDesc) selectedObject;

	        // Only a line that is not yet persistent takes the plant's selling price and VAT code;
	        // a saved line keeps its stored price when the product changes.
	        if (!this.thisDisposalLine.isPersistent())
				setPlantDescDependents(myPlantDesc);
	        
			// A customer's VAT code overrides the plant's. With a customer who has no VAT code,
			// nothing is set here, so a new line keeps the plant VAT set just above. With no
			// customer, the plant's VAT code is used.
			if (this.thisBusinessProcess.getCustomer() != null)
			{
				if (!(this.thisBusinessProcess.getCustomer().isnullVatCode()))
					this.thisPriceItem.setVatRate(this.thisBusinessProcess.getCustomer().getVatCode());
			}
			else if (myPlantDesc != null)
				this.thisPriceItem.setVatRate(myPlantDesc.getVcode());
		}
	}

	private void ftxQuantityPropertyChange(PropertyChangeEvent evt)
	{
		// Only "value" events change the item. An empty field counts as zero quantity, so the
		// totals drop to zero. Entering 3 becomes the BigDecimal 3 before setTotals recalculates.
		if ("value".equals(evt.getPropertyName()))
		{
			Integer qty = (Integer) this.ftxQuantity.getValue();
			BigDecimal qtyAsBD = null;
			if (qty == null)
				qtyAsBD = Helper.ZERO;
			else
				qtyAsBD = new BigDecimal((double)qty.intValue());
			this.thisPriceItem.setQuantity(qtyAsBD);
			this.thisPriceItem.setTotals();
		}
	}

	private void setPlantDescDependents(PlantDesc plantDesc)
	{
		// With no plant, only the list price is zeroed; the previous sell price and VAT rate stay
		// on the item.
		if (plantDesc == null)
		{
			this.thisPriceItem.setListPrice(Helper.ZERO);
			return;
		}

		this.thisPriceItem.setSellPriceExVat(plantDesc.getSellingPrice());
		this.thisPriceItem.setVatRate(plantDesc.getVcode());
	}

	/**
	 * Each failed check adds a line that starts with a newline, and an empty result means the
	 * input is valid. A quantity of 0 is rejected, but a negative one passes.
	 */
	private String getErrorMessages()
	{
		StringBuffer result = new StringBuffer();
		if ((beanPlantCode.getSelectedObject()) == null)
			result.append("\nProduct not selected");
      if (this.ftxQuantity.getValue() == null || (((Integer)this.ftxQuantity.getValue()).intValue() == 0))
			result.append("\nQuantity value is invalid");
		return result.toString();
	}

	private boolean handleOK()
	{
		String errorMessages = getErrorMessages();
		if (errorMessages.length() > 0)
		{
			Helper.msgBoxE(this, new StringBuffer().append("The following errors were found\n").append(errorMessages).toString(), "Could not save");
			return false;
		}

		// Validation guarantees a selection here. Any selection that is not a PlantDesc is treated
		// as a SingleItem.
		Object selectedObject = this.beanPlantCode.getSelectedObject();
		if (selectedObject instanceof PlantDesc)
		{
			// A plant description line stores its code as pdesc and clears reg; an asset line
			// stores its plant description as pdesc and its own code as reg.
			this.thisDisposalLine.setPdesc(((PlantDesc)selectedObject).getCod());
			this.thisDisposalLine.setReg(null);
		}
		else
		{
			this.thisDisposalLine.setPdesc(((SingleItem)selectedObject).getPdesc());
			this.thisDisposalLine.setReg(((SingleItem)selectedObject).getCod());
		}
		
		this.thisDisposalLine.setAssetReg(this.beanPlantCode.getAssetRegister().getCod());
		
		this.thisDisposalLine.setQty((Integer) this.ftxQuantity.getValue());
		this.thisDisposalLine.setUnitSell(this.thisPriceItem.getSellPriceExVat());
		// Goods uses the item quantity, which the quantity listener keeps equal to the field; for
		// example, a unit price of 25.00 at quantity 4 stores 100.00.
		this.thisDisposalLine.setGoods(this.thisPriceItem.getSellPriceExVat().multiply(this.thisPriceItem.getQuantity()));
		this.thisDisposalLine.setVcode(this.thisPriceItem.getVatRate().getCod());

		this.thisDisposalLine.setPriceItem(this.thisPriceItem);
		
		return true;

	}

	/**
	 * Records the status before disposing, so getReturnStatus stays readable after the window is
	 * gone.
	 */
	private void doClose(int retStatus)
	{
		returnStatus = retStatus;
		setVisible(false);
		dispose();
	}

	/**
	* @return the return status of this dialog - one of RET_OK or RET_CANCEL
	*/
	public int getReturnStatus()
	{
		return returnStatus;
	}

	/**
	 * Loads config.ini, opens the "podevelop" connection, sets the base currency and opens the
	 * editor on a fresh invoice disposal detail; the JVM exits when the dialog is closed.
	 */
	public static void main(String args[])
	{
		Configuration.create("config.ini");
		DBConnection.newConnection("podevelop");
		Money.setBaseCurrency(SystemConfiguration.getHomeCurrency());
		BusinessProcess bp = new ProcessInvoiceSimple();
		DlgDisposalLineEditor obj = new DlgDisposalLineEditor(bp, bp.getDocument(), new InvoiceDisposalDetail());
		obj.addWindowListener(new java.awt.event.WindowAdapter()
		{
			public void windowClosed(java.awt.event.WindowEvent e)
			{
				System.exit(0);
			}
		});
		obj.showMe(false);
	}

	

}
