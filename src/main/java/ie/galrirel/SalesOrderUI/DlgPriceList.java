/*
 * Dialog that edits one PriceList: code, description, discountable flag and the parent list it is
 * based on, plus a Product tab of PriceListDetail rows and a Plant tab of rental rates. Rows
 * added, edited or deleted in the tabs change the PriceList object in memory at once, and only OK
 * saves it. Cancel or closing the window reverts a persistent list and leaves a new one unsaved.
 * Callers build the dialog, then call setType, which drops the tab that does not apply and reloads
 * the parent list choices, then call showMe and check ok(). The report icons print the Product
 * table together with the header values gathered in getMap.
 */
package ie.galrirel.SalesOrderUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.SalesOrder.PriceList;
import ie.galrirel.SalesOrder.PriceListDetail;
import ie.galrirel.accounts.common.Company;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.beans.AbstractReportable;
import ie.galrirel.beans.Reportable;
import ie.galrirel.common.DCSDialog;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.report.SalesPriceListReport;
import ie.torletec.hire.ChargeRate;
import ie.torletec.hire.Hrates;
import ie.torletec.hire.RentalRate;

import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.List;

import javax.swing.DefaultComboBoxModel;

public class DlgPriceList extends DCSDialog
{

	/**
	 * The list being edited; the tab handlers change it in place, so its owner sees the edits even
	 * before save.
	 */
	private PriceList pricelist = null;		// data class
	/**
	 * Parent looked up from the list's stored key; handleOK later reuses the field for the combo's
	 * current choice.
	 */
	private PriceList parentPriceList = null;		// data class
	/**
	 * Product table model; each row has its PriceListDetail bean as the shadow value in column 0.
	 */
	private DCSTableModel details_model = null;
	/**
	 * Plant table model; rows hold ChargeRate or Hrates beans, depending on the contract-style
	 * setting.
	 */
	private DCSTableModel crates_model = null;
	private DefaultComboBoxModel thisPriceListCBM = null;
	/**
	 * Becomes true only after a successful save in handleOK.
	 */
	private boolean ok_pressed = false;
	private Reportable reportable = new MyReportable();
	/**
	 * Starts as 1 until setType replaces it; handleOK stores this value as the list's type id.
	 */
	private int type = 1;
	
	public DlgPriceList(PriceList list)
	{
		super();
		setPreferredSize(650,450);
		initComponents();
		pricelist = list;


		// The constructor fills the combo from the list itself; setType later swaps in a model
		// filtered by type.
		thisPriceListCBM = pricelist.getParentCBM();
		cboPriceList.setModel(thisPriceListCBM);

		// A parent key of 0 means no parent; if the lookup throws, the combo is simply left with
		// no selection.
		if(pricelist.getParent() != 0){
			try
			{
				parentPriceList = PriceList.findbyPK(pricelist.getParent());
				cboPriceList.setSelectedItem(parentPriceList);
			}
			catch (Throwable t)
			{
				cboPriceList.setSelectedIndex(-1);			
			}
		}else{
			cboPriceList.setSelectedIndex(-1);			
		}
		
		// display reads the list and builds the table models, so it must run after pricelist is
		// set.
		display();
		
		// The report icons call MyReportable when a report is requested.
		panelReportIcons.setReportSource(reportable);		
	}

  
    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents() {//GEN-BEGIN:initComponents
        java.awt.GridBagConstraints gridBagConstraints;

        paneltop = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        chkDisc = new javax.swing.JCheckBox();
        txtCode = new ie.galrirel.common.text.AlphaTextField();
        txtDesc = new ie.galrirel.common.text.AlphaTextField();
        lbl_PriceList = new javax.swing.JLabel();
        cboPriceList = new javax.swing.JComboBox<>();
        panelTabs = new javax.swing.JTabbedPane();
        panelProducts = new ie.galrirel.beans.PanelDetailsTable();
        panelPlant = new ie.galrirel.beans.PanelDetailsTable();
        panelButtons = new javax.swing.JPanel();
        btnOK = new javax.swing.JButton();
        btnCancel = new javax.swing.JButton();
        panelReportIcons = new ie.galrirel.beans.PanelReportIcons();

        // The content pane stacks report icons in row 0, the header panel in row 1, the tabs in
        // row 2 and the buttons in row 3; only the tabs have weights, so resizing grows the
        // tables.
        getContentPane().setLayout(new java.awt.GridBagLayout());

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // Closing from the title bar reverts the list as Cancel does.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                handleCancel();
            }
        });
        paneltop.setLayout(new java.awt.GridBagLayout());

        paneltop.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jLabel1.setText("Code");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(7, 5, 7, 5);
        paneltop.add(jLabel1, gridBagConstraints);

        jLabel2.setText("Description");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 7, 5);
        paneltop.add(jLabel2, gridBagConstraints);

        chkDisc.setText("Discountable");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 7, 7, 0);
        paneltop.add(chkDisc, gridBagConstraints);

        txtCode.setMaximumSize(new java.awt.Dimension(100, 20));
        txtCode.setMinimumSize(new java.awt.Dimension(100, 20));
        txtCode.setPreferredSize(new java.awt.Dimension(100, 20));
        // Code input allows 12 characters here; setType lowers this to 8 for type 1.
        txtCode.setStringLength(12);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(7, 0, 7, 0);
        paneltop.add(txtCode, gridBagConstraints);

        txtDesc.setAlphaType(2);
        txtDesc.setMaximumSize(new java.awt.Dimension(200, 20));
        txtDesc.setMinimumSize(new java.awt.Dimension(200, 20));
        txtDesc.setPreferredSize(new java.awt.Dimension(200, 20));
        txtDesc.setStringLength(30);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 7, 0);
        paneltop.add(txtDesc, gridBagConstraints);

        lbl_PriceList.setFont(new java.awt.Font("Dialog", 0, 11));
        lbl_PriceList.setText("Based on ");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(7, 0, 7, 0);
        paneltop.add(lbl_PriceList, gridBagConstraints);

        cboPriceList.setFont(new java.awt.Font("Dialog", 0, 11));
        cboPriceList.setMinimumSize(new java.awt.Dimension(100, 20));
        cboPriceList.setPreferredSize(new java.awt.Dimension(120, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(7, 0, 7, 0);
        paneltop.add(cboPriceList, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        getContentPane().add(paneltop, gridBagConstraints);

        panelProducts.setModel(new javax.swing.table.DefaultTableModel(
                        new Object [][] {

                        },
                        new String [] {
                                " "
                        }
                ));
        panelProducts.setRequestFocusEnabled(false);
        // If the panel refuses another listener, the stack trace is printed and the tab stays
        // without its NEW, EDIT and DELETE handling.
        try {
            panelProducts.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    panelProductsActionPerformed(evt);
                }
            });
        } catch (java.util.TooManyListenersException e1) {
            e1.printStackTrace();
        }
        panelTabs.addTab("Product", panelProducts);

        panelPlant.setModel(new javax.swing.table.DefaultTableModel(
                        new Object [][] {

                        },
                        new String [] {
                                " "
                        }
                ));
        try {
            panelPlant.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    panelPlantActionPerformed(evt);
                }
            });
        } catch (java.util.TooManyListenersException e1) {
            e1.printStackTrace();
        }
        panelTabs.addTab("Plant", panelPlant);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        getContentPane().add(panelTabs, gridBagConstraints);

        panelButtons.setLayout(new java.awt.GridBagLayout());

        btnOK.setText("OK");
        btnOK.setMaximumSize(new java.awt.Dimension(80, 20));
        btnOK.setMinimumSize(new java.awt.Dimension(80, 20));
        btnOK.setPreferredSize(new java.awt.Dimension(80, 20));
        btnOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnOKActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(7, 0, 7, 10);
        panelButtons.add(btnOK, gridBagConstraints);

        btnCancel.setText("Cancel");
        btnCancel.setMaximumSize(new java.awt.Dimension(80, 20));
        btnCancel.setMinimumSize(new java.awt.Dimension(80, 20));
        btnCancel.setPreferredSize(new java.awt.Dimension(80, 20));
        btnCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(7, 10, 7, 0);
        panelButtons.add(btnCancel, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        getContentPane().add(panelButtons, gridBagConstraints);

        panelReportIcons.setBorder(null);
        panelReportIcons.setMargin(new java.awt.Insets(2, 2, 2, 2));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        getContentPane().add(panelReportIcons, gridBagConstraints);

        pack();
    }//GEN-END:initComponents

	private void panelPlantActionPerformed(ActionEvent evt) {
		// Selected rows are read before the command is checked, so DELETE acts on the selection at
		// the moment of the event.
		int[] rows = this.panelPlant.getSelectedRows() ; 
		int rowCount = this.panelPlant.getTable().getSelectedRowCount();
		if(evt.getActionCommand().equals("NEW"))
			handleNewPlant() ;
		if(evt.getActionCommand().equals("DELETE") && rowCount >= 1)
			handleDeletePlant(rows);
		// EDIT needs exactly one selected row, and the event source is that row's rate bean.
		if(evt.getActionCommand().equals("EDIT") && rowCount == 1)
		{
			RentalRate crate = (RentalRate)evt.getSource();
			handleEditPlant(crate);
		}
	}

    private void btnOKActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnOKActionPerformed
    	handleOK();
    }//GEN-LAST:event_btnOKActionPerformed

	private void panelProductsActionPerformed(ActionEvent evt) {

		// Same dispatch as the Plant tab: NEW always, DELETE with at least one row selected, EDIT
		// with exactly one.
		int[] rows = this.panelProducts.getSelectedRows() ; 
		int rowCount = this.panelProducts.getTable().getSelectedRowCount();
		if(evt.getActionCommand().equals("NEW"))
			handleNew() ;
		if(evt.getActionCommand().equals("DELETE") && rowCount >= 1)
			handleDelete(rows);
		if(evt.getActionCommand().equals("EDIT") && rowCount == 1)
		{
			// For EDIT the panel passes the selected row's PriceListDetail as the event source.
			PriceListDetail detail = (PriceListDetail)evt.getSource();
			handleEdit(detail);
		}
	}
	
    private void btnCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCancelActionPerformed
    	handleCancel();
    }//GEN-LAST:event_btnCancelActionPerformed


private void display()
{
	// A persistent list shows its code in the title and keeps the code read-only.
	if(pricelist.isPersistent())
	{
		setTitle("Pricelist Editor <" + pricelist.getCod() + ">");
	}
	else
	{
		setTitle("Pricelist Editor <NEW PRICELIST>");
	}
	txtCode.setText(pricelist.getCod());
	txtDesc.setText(pricelist.getDescription());
	chkDisc.setSelected(pricelist.isDiscountable());
	if(pricelist.isPersistent())
	{
		txtCode.setEditable(false);
	}
	// Both models must be built before they are handed to the panels below.
	buildPriceListModel();					// build the details table model
	buildRentalRatesModel();
	panelProducts.setModel(details_model);// assign the new table model to the panel
	panelPlant.setModel(crates_model);

	Helper.fixTable(panelProducts.getTable(), "0=100,2=100,BD=80");// fix the table column widths
	Helper.fixTable(panelPlant.getTable(), "BD=80,0=100");// fix the table column widths
	// The list coded STANDARD shows no Product tab.
	if("STANDARD".equals(pricelist.getCod())){
		panelTabs.remove(panelProducts);
	}
}


private void buildPriceListModel()
{
	// Each cols entry pairs by position with the heading in heads, giving five columns from
	// Product Code to Price.
	String[] cols = { "<M>getProdCode", "<M>getProdDesc", "<M>getPTypePlu", "<M>getPTypeDesc", "sell_price" };
	String[] heads = { "Product Code", "Product Desc", "PLU", "Product Type", "Price" };
	List list = pricelist.listDetails();
	details_model = Helper.buildTM(list, cols, heads, PriceListDetail.getET());
}


private void buildRentalRatesModel()
{
	String[] cols = { "pdesc", "<M>getPDescDesc", "day1", "week" };
	String[] heads = { "Plant", "Description", "Day 1", "Week"};
	List list = pricelist.listRentalRates();
	// The entity type passed to buildTM must match the rate objects in the list: ChargeRate under
	// the new contract style, Hrates otherwise.
	if(SystemConfiguration.usingNewContractStyle()){
		crates_model = Helper.buildTM(list, cols, heads, ChargeRate.getET());
	}else{
		crates_model = Helper.buildTM(list, cols, heads, Hrates.getET());
	}
	
}
private void handleDelete(int[] rows){
	// Rows are removed from last to first so earlier removals do not shift rows still to be
	// removed; with ascending rows {1,3}, row 3 goes first and row 1 stays at index 1, whereas
	// removing 1 first would move the old row 3 to index 2.
	for(int i=rows.length - 1; i>=0 ; i--){
		int currRow = rows[i];
		// The shadow value in column 0 is the bean behind the row; it is taken off the list before
		// its table row is deleted.
		PriceListDetail det = (PriceListDetail)details_model.getShadowValueAt(currRow,0);
		pricelist.removeDetail(det);
		details_model.removeDataRow(currRow);
	}
}

private void handleNew(){
	PriceListDetail newdetail = new PriceListDetail();
	dlgPriceListDetailEditor dlg = new dlgPriceListDetailEditor(newdetail);
	dlg.showMe();
	if (dlg.ok())
	{
		// check if item is already in the list
		if(pricelist.hasDetail(newdetail))
		{ 	// the price list already has this product on it
			Helper.msgBoxE(this,"This item is already in the Price List and may not be added again","Cannot add");
			return;
		}
		pricelist.addDetail(newdetail);
		Helper.addShadowObject2TM(details_model, newdetail);
	}              	
}

private void handleEdit(PriceListDetail detail){
	dlgPriceListDetailEditor  dlg = new dlgPriceListDetailEditor(detail);
	dlg.showMe();
	if (dlg.ok())
	{
		// The editor changed the bean in place, so only its table row needs refreshing.
		Helper.refreshDCSTableModel(details_model, detail);
	}                 
}

private void handleDeletePlant(int[] rows){
	for(int i=rows.length - 1; i>=0 ; i--){
		int currRow = rows[i];
		RentalRate det = (RentalRate)crates_model.getShadowValueAt(currRow,0);
		pricelist.removeRentalRate(det);
		crates_model.removeDataRow(currRow);
	}
}

private void handleNewPlant(){
	RentalRate newcrate = null;
	// The new rate's class follows the same setting used to build crates_model, so the row added
	// below fits the model.
	if(SystemConfiguration.usingNewContractStyle()){
		newcrate = new ChargeRate();
	}else{
		newcrate = new Hrates();
	}
	
	DlgChargeRate dlg = new DlgChargeRate(newcrate);
	dlg.showMe();
	if (dlg.ok())
	{
		// check if item is already in the list
		if(pricelist.hasRentalRate(newcrate.getPdesc()))
		{ 	// the price list already has this product on it
			Helper.msgBoxE(this,"This Plant item is already in the Price List and may not be added again","Cannot add");
			return;
		}
		pricelist.addRentalRate(newcrate);
		if(SystemConfiguration.usingNewContractStyle()){
			Helper.addShadowObject2TM(crates_model, (ChargeRate)newcrate);
		}else{
			Helper.addShadowObject2TM(crates_model, (Hrates)newcrate);
		}
	}              	
}

/**
 * The rate dialog edits the bean in place; the cast for the refresh follows the current contract
 * style, matching how crates_model was built.
 */
private void handleEditPlant(RentalRate crate){
	DlgChargeRate  dlg = new DlgChargeRate(crate);
	dlg.showMe();
	if (dlg.ok())
	{
		if(SystemConfiguration.usingNewContractStyle()){
			Helper.refreshDCSTableModel(crates_model, (ChargeRate)crate);
		}else{
			Helper.refreshDCSTableModel(crates_model, (Hrates)crate);
		}
	}                 
}


private void checkScreen() throws JDataUserException
{
	// Code is required only for a new list, since a persistent list's code cannot be changed; both
	// checks trim, so text of spaces alone fails.
	if(!pricelist.isPersistent())
	{
		String cod = txtCode.getText().trim();
		if(cod.length() == 0)
			throw new JDataUserException("You must enter a Code");
	}
	String desc = txtDesc.getText().trim();
	if(desc.length() == 0)
		throw new JDataUserException("You must enter a Description");
}


private void handleOK()
{
	try
	{
		// Validation runs first, so a missing code or description stops here before any field is
		// copied onto the list.
		checkScreen();
		pricelist.setDescription(txtDesc.getText());
		if(!pricelist.isPersistent())
			pricelist.setCod(txtCode.getText());
		pricelist.setDiscountable(chkDisc.isSelected());
		// get price list info if set
		if(cboPriceList.getSelectedIndex() != -1){
			parentPriceList = (PriceList)cboPriceList.getSelectedItem();
			if(parentPriceList != null){
				pricelist.setParent(parentPriceList.getNsuk());
			}	
		}

		pricelist.setTypeId(type);
		// If save throws JDataUserException the message is shown, ok_pressed stays false and the
		// dialog stays open, although the header values are already on the list object.
		pricelist.save();
		ok_pressed = true;
		this.dispose();
	}
	catch (JDataUserException e)
	{
		Helper.errorMessage(this, e, "Cannot Save");
	}
}
private void handleCancel()
{
	// Only a persistent list is reverted; a new one is just dropped with the dialog.
	if(pricelist.isPersistent())
	{
		pricelist.revertBack();
	}
	this.dispose();
}


/**
 * PriceListsIFrame reloads its table only when this returns true.
 */
public boolean ok()
{
	return ok_pressed;
}

  
public void setType(int type){
	this.type = type;
	// Type 1 keeps only the Plant tab and an 8-character code; any other type keeps only the
	// Product tab and a 12-character code.
	if(type == 1){
		panelTabs.remove(panelProducts);
		txtCode.setStringLength(8);
	}else{
		panelTabs.remove(panelPlant);
		txtCode.setStringLength(12);
	}

	// Replacing the model discards the selection made in the constructor, so the parent is looked
	// up and selected again below.
	thisPriceListCBM = PriceList.getParentCBMByType(type, true);
	cboPriceList.setModel(thisPriceListCBM);
	// The renderer shows each PriceList in the combo by its description.
	cboPriceList.setRenderer(new ie.galrirel.common.BeanComboRenderer (PriceList.class,"description"));
	
	if(pricelist.getParent() != 0){
		try
		{
			parentPriceList = PriceList.findbyPK(pricelist.getParent());
			cboPriceList.setSelectedItem(parentPriceList);
		}
		catch (Throwable t)
		{
			cboPriceList.setSelectedIndex(-1);			
		}
	}else{
		cboPriceList.setSelectedIndex(-1);			
	}
}



	/**
	 *  Builds the sales price list report from the products table
	 *  and the dialog's parameter map.
	 */
	private class MyReportable extends AbstractReportable
	{

		/**
		 * The report always reads the Product table's model, even when setType has removed that
		 * tab.
		 */
		public DCSReportJfree8 getReport()
		{
			SalesPriceListReport rpt = new SalesPriceListReport();
			rpt.setTableModel(DlgPriceList.this.panelProducts.getTable().getModel());
			rpt.setMap(DlgPriceList.this.getMap());
			return rpt;
		}
	}

	/**
	 * Gathers the report parameters: company details, the code and description as typed, the
	 * parent's description when one is selected, the operator number and the discountable flag as
	 * Yes or No.
	 */
	public HashMap getMap(){
		
		HashMap hmap = new HashMap();
		hmap.putAll(getCompanyMapHash());
		hmap.put("PriceListCode",txtCode.getText());
		hmap.put("PriceListDescription",txtDesc.getText());
		
		PriceList pl = (PriceList)cboPriceList.getSelectedItem();
		if(pl != null){
			hmap.put("BasedOn",pl.getDescription());
		}
		// The operator code is parsed as a short, so it must be numeric text within short range or
		// this throws.
		hmap.put("OperatorNo",new Short(SystemInfo.getOperator().getCod()).intValue());
		if(chkDisc.isSelected()){
			hmap.put("Discountable","Yes");
		}else{
			hmap.put("Discountable","No");
		}
		
		return hmap;
	}
	
	public HashMap getCompanyMapHash(){
		HashMap hmap = new HashMap();
		
		// Uses the first company from listAll; with no companies a new empty Company supplies the
		// values.
		Company company = new Company();
		java.util.List companyList = ie.galrirel.accounts.common.Company.getET().listAll();
		if(companyList.size() > 0){
			company = (Company)companyList.get(0);
		}
				
		hmap.put("Company", company.getNam());
		hmap.put("CompanyAdd1", company.getAdd1());
		hmap.put("CompanyAdd2", company.getAdd2());
		hmap.put("CompanyAdd3", company.getAdd3());
		hmap.put("CompanyAdd4", company.getAdd4());		
		hmap.put("CompanyPhone", company.getPhone());
		hmap.put("CompanyFax", company.getFax());
		
		return hmap;		
	}

    // Variables declaration//GEN-BEGIN:variables
	private javax.swing.JButton btnCancel;
    private javax.swing.JButton btnOK;
    private javax.swing.JComboBox cboPriceList;
    private javax.swing.JCheckBox chkDisc;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel lbl_PriceList;
    private javax.swing.JPanel panelButtons;
    private ie.galrirel.beans.PanelDetailsTable panelPlant;
    private ie.galrirel.beans.PanelDetailsTable panelProducts;
    private ie.galrirel.beans.PanelReportIcons panelReportIcons;
    private javax.swing.JTabbedPane panelTabs;
    private javax.swing.JPanel paneltop;
    private ie.galrirel.common.text.AlphaTextField txtCode;
    private ie.galrirel.common.text.AlphaTextField txtDesc;
    // End of variables declaration//GEN-END:variables

}
