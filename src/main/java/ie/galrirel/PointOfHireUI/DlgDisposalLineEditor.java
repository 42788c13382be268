/*
 * Edits one DisposalLine. The user picks either a plant description or a single registered plant
 * item and enters a quantity, and one shared PriceItem holds the VAT, unit and total figures shown
 * in two price panels. The constructor builds the components, binds the PriceItem and the actions,
 * and then loads an existing line with programInControl set, so the plant listener only adjusts
 * the quantity field. The plant and quantity listeners keep the PriceItem in step with the
 * selection. OK validates the input and copies the selection, quantity and prices back into the
 * line. The caller then reads getReturnStatus.
 */
package ie.galrirel.PointOfHireUI;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.PanelPriceItem;
import ie.galrirel.accounts.common.PanelPriceTotal;
import ie.galrirel.accounts.common.PriceItem;
import ie.galrirel.beans.beanDescription;
import ie.galrirel.beans.beanPlantSearch;
import ie.galrirel.common.DCSDialog;
import ie.torletec.hire.BusinessDocument;
import ie.torletec.hire.BusinessProcess;
import ie.torletec.hire.DisposalLine;
import ie.torletec.hire.PlantDesc;
import ie.torletec.hire.PlantStatus;
import ie.torletec.hire.SingleItem;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

public class DlgDisposalLineEditor extends DCSDialog
{
    public static final int RET_CANCEL = 0;
    public static final int RET_OK = 1;
    /**
     * Starts as RET_CANCEL, and only doClose changes it, so closing the window by its frame still
     * reports a cancel.
     */
    private int returnStatus = RET_CANCEL;

    private Action[] actions;
    /**
     * This first instance is replaced in initPricePanel. The replacement is the object shown by
     * both price panels and handed to the disposal line on OK.
     */
    private PriceItem thisPriceItem = new PriceItem();
    /**
     * While true, beanPlantCodePropertyChange stops after setting the quantity field, so plant
     * changes made by code do not reset prices, VAT or the selection.
     */
    private boolean programInControl = false;
    private DisposalLine thisDisposalLine;
    private BusinessProcess thisBusinessProcess;
    /**
     * Set only when the process has a customer with a VAT code, and otherwise left null.
     */
    private Short thisFixedVatCode = null;


    public DlgDisposalLineEditor(BusinessProcess aBusinessProcess, BusinessDocument aDocument, 
            DisposalLine aDisposalLine)
    {
        if(aDisposalLine == null) throw new IllegalArgumentException("A DisposalLine is required");
        if(aBusinessProcess == null) throw new IllegalArgumentException("A BusinessProcess is required");
        if(aDocument == null) throw new IllegalArgumentException("A BusinessDocument is required");

        thisBusinessProcess = aBusinessProcess;
        thisDisposalLine = aDisposalLine;
               
        // initComponents must run first, because init configures the panels it creates.
        // displayDisposalLine must come last, because it writes into the PriceItem that init binds
        // to the panels.
        initComponents();
        init();
        // A line with a non-empty pdesc is treated as existing and loaded. A new line keeps the
        // zeroed price item.
        if (!(thisDisposalLine.getPdesc() == null || "".equals(thisDisposalLine.getPdesc())))
        {
            displayDisposalLine();
        }

    }
    
    /**
     * Handles layout and placement of components that are not in the generated
     * initComponents().
     */
    private void init()
    {
        panelUnitPrice.setMarginVisible(false);
        panelTotalPrice.setMarginVisible(false);
        
        panelTotalPrice.setDiscountVisible(false);
        panelUnitPrice.setDiscountVisible(false);
        
        initPricePanel();
        // Runs on the item that initPricePanel has just created, so the list price starts at zero
        // in both branches.
        thisPriceItem.setListPrice(new BigDecimal("0"));
        
        beanPlantDescription.attachTo(beanPlantCode);
        beanPlantDescription.setFocusable(false);

        //------
        actions = new Action[] {CANCEL_ACTION, OK_ACTION};
        super.setActions(actions, false);

        super.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                if (DCSDialog.isEventFiredByAction(e, CANCEL_ACTION))
                {
                    doClose(RET_CANCEL);
                }
                else if (DCSDialog.isEventFiredByAction(e, OK_ACTION))
                {
                    // A failed validation returns false and leaves the dialog open with the user's
                    // input intact.
                    if(handleOK())
                      doClose(RET_OK);
                }
            }
        });
        // Cancel is bound through makeCancellable, and OK becomes the root pane's default button,
        // so Enter triggers the same validation as clicking OK.
        super.makeCancellable(getButtonForAction(CANCEL_ACTION));
        getRootPane().setDefaultButton(getButtonForAction(OK_ACTION));
        //------
        
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                setVisible(false); // hide the Dialog
                dispose(); // free the system resources
            }
        });

        // The dialog is packed first so that the minimum size is the packed size. It is then fixed
        // because resizing is turned off.
        pack();
        setMinimumSize(this.getSize());
        setResizable(false);
    }
    
    private void initPricePanel()
    {
       
        BigDecimal zero = BigDecimal.valueOf(0);   
        // When the customer has a VAT code, the price item is built with that code and the unit
        // panel's VAT selector is disabled, so the rate cannot be changed. Otherwise the item has
        // no preset VAT code and the selector stays usable.
        if(thisBusinessProcess.getCustomer()!=null && !thisBusinessProcess.getCustomer().isnullVatCode())
        {
            thisFixedVatCode = new Short(thisBusinessProcess.getCustomer().getVatCode());
            thisPriceItem = new PriceItem(
            zero,
            zero,
            zero,
            thisFixedVatCode.shortValue());
            panelUnitPrice.setPriceItem(thisPriceItem);
            panelTotalPrice.setPriceItem(thisPriceItem);
            panelUnitPrice.setVatCodeEnabled(false);
            return;
        }

        thisPriceItem = new PriceItem(zero, zero, zero);
        panelUnitPrice.setPriceItem(thisPriceItem);
        panelTotalPrice.setPriceItem(thisPriceItem);
    }
    
    private void displayDisposalLine()
    {
        programInControl = true;
        
        BusinessObject selectedObject = null;
        
        // A line with no reg refers to a plant description and is looked up by pdesc alone.
        // Otherwise the specific item is found by asset register, pdesc and reg, which matches how
        // handleOK stores the two kinds of selection.
        if(thisDisposalLine.getReg()==null || "".equals(thisDisposalLine.getReg()))
        {
            selectedObject = PlantDesc.findbyPK(thisDisposalLine.getPdesc());
        }
        else
        {
            selectedObject = SingleItem.findbyRegPdescCod(
            thisDisposalLine.getAssetReg(),
            thisDisposalLine.getPdesc(),
            thisDisposalLine.getReg());
        }
        // Any plant change event this raises reaches the listener while programInControl is true.
        // The listener still locks quantity to 1 for a single item, but it changes nothing else.
        beanPlantCode.setSelectedObject(selectedObject);
        
        // JFormattedTextField fires a "value" change on setValue. ftxQuantityPropertyChange does
        // not check programInControl, so this also pushes the quantity into the price item.
        ftxQuantity.setValue(new Integer(thisDisposalLine.getQty()));
    
        // The saved VAT code and unit price are applied before setTotals, so the totals panel
        // reflects the stored line and not the plant's current price.
        thisPriceItem.setVatRate(thisDisposalLine.getVcode());
        thisPriceItem.setSellPriceExVat(thisDisposalLine.getUnitSell());
        thisPriceItem.setTotals();
        programInControl = false;
    }

    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents() {
        panelHeader = new JPanel();
        lblRegister = new JLabel();
        lblAssetRegister = new JLabel();
        beanPlantCode = new beanPlantSearch();
        beanPlantDescription = new beanDescription();
        lblQuantity = new JLabel();
        // The value of this field is cast to Integer in the quantity listener and in the
        // validation, so the number format must produce Integer values.
        ftxQuantity = new FocusFormattedTextField(Helper.getFormatNumber());
        pnlTotal = new JPanel();
        panelTotalPrice = new PanelPriceTotal();
        pnlUnit = new JPanel();
        panelUnitPrice = new PanelPriceItem();

        getContentPane().setLayout(new GridBagLayout());

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Disposal Line");
        panelHeader.setLayout(new GridBagLayout());

        lblRegister.setFont(new Font("Dialog", 0, 11));
        lblRegister.setText("Register");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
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
    }//GEN-END:initComponents

    private void beanPlantCodePropertyChange(PropertyChangeEvent evt)//GEN-FIRST:event_beanPlantCodePropertyChange
    {//GEN-HEADEREND:event_beanPlantCodePropertyChange
                
        // A SingleItem is one physical item, so its quantity is forced to 1 and the field is
        // disabled. A plant description leaves the quantity editable.
        boolean isSingle = (beanPlantCode.getSelectedObject() != null && 
                beanPlantCode.getSelectedObject() instanceof SingleItem);
        
        ftxQuantity.setEnabled(!isSingle);
        ftxQuantity.setFocusable(!isSingle);
        if(isSingle)
        {
            ftxQuantity.setValue(new Integer("1"));
            thisPriceItem.setQuantity(new BigDecimal(1));
            thisPriceItem.setTotals();
        }
        
        // The quantity lock above runs even when programInControl is set, so a loaded single-item
        // line also shows a fixed quantity.
        if(programInControl)
            return;
        
        if (evt.getPropertyName().equals("Plant"))    //  Changing the plant records
        {
            Object selectedObject = beanPlantCode.getSelectedObject();
            PlantDesc myPlantDesc = null;
            if (selectedObject instanceof SingleItem)
            {
                SingleItem mySingleItem = (SingleItem) selectedObject;
                
                // An item whose status is not AVAILABLE is rejected. The selection and description
                // are cleared under the guard so the clearing does not re-enter this logic, and
                // myPlantDesc stays null.
                if(mySingleItem != null && mySingleItem.getStat() != PlantStatus.AVAILABLE)
                {
                    Helper.msgBoxI(this, "This plant item is not available.", "Info");
                    programInControl = true;
                    beanPlantCode.setSelectedObject(null);
                    beanPlantDescription.setDescription("");
                    programInControl = false; 
                }
                else
                {
                    myPlantDesc = PlantDesc.findbyPK(mySingleItem.getPdesc());
                }
            }
            else
            {
                // A null selection, for example after clearing, leaves myPlantDesc null.
                myPlantDesc = (PlantDesc) selectedObject;
            }
            
            // Only a line that is not yet persistent takes its price and VAT from the chosen
            // plant. A persistent line keeps its stored unit price when the plant changes.
            if(!thisDisposalLine.isPersistent())
            {
                setPlantDescDependents(myPlantDesc);
            }
            
            // This sets the VAT precedence. A customer's own VAT code overrides the plant's code
            // set just above. A customer without a VAT code leaves the rate unchanged here, and
            // the plant's code is used only when there is no customer at all.
            if(thisBusinessProcess.getCustomer() != null)
            {
                if(!thisBusinessProcess.getCustomer().isnullVatCode())
                    thisPriceItem.setVatRate(thisBusinessProcess.getCustomer().getVatCode());
            }
            else if(myPlantDesc != null)
            {
                thisPriceItem.setVatRate(myPlantDesc.getVcode());
            }
        }
    }//GEN-LAST:event_beanPlantCodePropertyChange

    private void ftxQuantityPropertyChange(PropertyChangeEvent evt)//GEN-FIRST:event_ftxQuantityPropertyChange
    {//GEN-HEADEREND:event_ftxQuantityPropertyChange
        // Only "value" changes matter. An empty field counts as zero, and for example an entry of
        // 3 becomes quantity 3 with the totals recomputed.
        if("value".equals(evt.getPropertyName()))
        {
            Integer qty = (Integer) ftxQuantity.getValue();
            BigDecimal qtyAsBD = null;
            if(qty == null){qtyAsBD = Helper.ZERO;}
            else{qtyAsBD = new BigDecimal(qty.intValue());}
            thisPriceItem.setQuantity(qtyAsBD);
            thisPriceItem.setTotals();
            
        }
    }//GEN-LAST:event_ftxQuantityPropertyChange

    /**
     * Sets the price and vat from the selected plant description.
     * @param plantDesc 
     */
    private void setPlantDescDependents(PlantDesc plantDesc) 
    {
        // With no plant, only the list price is zeroed. The sell price and VAT rate are left
        // unchanged and setTotals is not called.
        if(plantDesc == null)
        {
            thisPriceItem.setListPrice(Helper.ZERO);
            return;
        }
        else
        {
            thisPriceItem.setSellPriceExVat(plantDesc.getSellingPrice());
        }
        thisPriceItem.setVatRate(plantDesc.getVcode());
        thisPriceItem.setTotals();
    }
    
    /**
     * Constructs the error message for validation
     * @return at this stage error message with new lines
     */
    private String getErrorMessages()
    {
        // Each message starts with a newline, and an empty result means the input is valid. For
        // example, no selection and an empty quantity give "\nProduct not selected\nQuantity value
        // is invalid". Only a zero quantity is rejected, so negative quantities pass.
        StringBuffer result = new StringBuffer();
        if(beanPlantCode.getSelectedObject() == null)
        {
            result.append("\nProduct not selected");
        }
        if(ftxQuantity.getValue() == null || ((Integer)ftxQuantity.getValue()).intValue() == 0)
        {
            result.append("\nQuantity value is invalid");
        }
        return result.toString();
    }  
    
    /**
     * Validate and fill the disposal line from the details entered
     * @return true if the details were valid
     */
    private boolean handleOK()
    {
        String errorMessages = getErrorMessages();
        if(errorMessages.length() > 0)
        {
            Helper.msgBoxE(this, "The following errors were found\n" + errorMessages, "Could not save");
            return false;
        }

        Object selectedObject = beanPlantCode.getSelectedObject();
        // A plant description stores its code as pdesc and clears reg. A single item stores its
        // own pdesc plus its code as reg. displayDisposalLine relies on an empty reg to tell the
        // two apart.
        if(selectedObject instanceof PlantDesc)
        {
            thisDisposalLine.setPdesc(((PlantDesc)selectedObject).getCod());
            thisDisposalLine.setReg(null);
        }
        else
        {
            thisDisposalLine.setPdesc(((SingleItem)selectedObject).getPdesc());
            thisDisposalLine.setReg(((SingleItem)selectedObject).getCod());
        }
        
        // The asset register comes from the search bean in both cases.
        thisDisposalLine.setAssetReg(beanPlantCode.getAssetRegister().getCod());
        thisDisposalLine.setQty((Integer) ftxQuantity.getValue());

        thisDisposalLine.setUnitSell(thisPriceItem.getSellPriceExVat());
        
        // Goods is the unit price excluding VAT times the quantity, for example 12.50 × 4 = 50.00,
        // because BigDecimal multiply adds the scales.
        thisDisposalLine.setGoods(
                thisPriceItem.getSellPriceExVat().multiply(thisPriceItem.getQuantity()));
        thisDisposalLine.setVcode(thisPriceItem.getVatRate().getCod());
       
        // The line receives this dialog's PriceItem object itself, after the individual fields
        // have been set.
        thisDisposalLine.setPriceItem(thisPriceItem);
        return true;
    }

    /**
     * The status is stored before the dialog is hidden and disposed, so a caller resuming after
     * the dialog closes reads the final value.
     */
    private void doClose(int retStatus)
    {
        returnStatus = retStatus;
        setVisible(false);
        dispose();
    }

    public int getReturnStatus()
    {
        return returnStatus;
    }


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private beanDescription beanPlantDescription;
    private beanPlantSearch beanPlantCode;
    private FocusFormattedTextField ftxQuantity;
    private JLabel lblAssetRegister;
    private JLabel lblQuantity;
    private JLabel lblRegister;
    private JPanel panelHeader;
    private PanelPriceTotal panelTotalPrice;
    private PanelPriceItem panelUnitPrice;
    private JPanel pnlTotal;
    private JPanel pnlUnit;
    // End of variables declaration//GEN-END:variables

}
