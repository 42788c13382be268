/*
 * Lists type 27 hire dockets that have no type 37 docket with the same number and location, and
 * lets the user turn a selected one into a return. The constructor sets the title and hands the
 * query from buildQueryString to the base review frame. It then replaces the first popup entry
 * with Create Return and defaults the date to the operating date and the depot to the system
 * depot. Create Return builds a ProcessReturn for the selected docket and checks that it can be
 * reversed. When configured, it also checks that no post-hire inspection is found, then opens the
 * process in a document editor. The frame listens to that process and reacts to its Finished
 * event.
 */
package ie.torletec.hire.contract.report.ui;

import ie.galrirel.JData.Helper;
import ie.galrirel.PointOfHireUI.ifrmBusinessDocumentEditor;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.common.DCSComboBoxModel;
import ie.torletec.configuration.ConfigurationManager;
import ie.torletec.hire.Chdetail;
import ie.torletec.hire.Hmdetail;
import ie.torletec.hire.Hmhead;
import ie.torletec.hire.ProcessPlantMovement;
import ie.torletec.hire.ProcessReturn;
import ie.torletec.hire.SingleItem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.JMenuItem;

public class IfrmReturnFromCollection extends	IfrmDocketReview  implements PropertyChangeListener
{
 
	
	private DCSComboBoxModel thisDocketTypeCBM = null;
	public IfrmReturnFromCollection()
	{
		super(true);
		init();	
		this.beanDateRange.setDate(SystemInfo.getOperatingDate());
		this.cboDepot.setSelectedItem(SystemInfo.getDepot());
	}
	
	private void init()
	{
		this.setTitle("Create Return from Collection");
		
		setQueryString();
		setPopupMenuItems();
	}
	
	 /**
	  * The docket type this frame's listing selects, matching the 27 in buildQueryString.
	  */
	 private int getDocketType(){return 27;}
	private void setPopupMenuItems()
	{
		// Drops the first entry the base frame put in the popup; the popup must hold at least one
		// item or this removal fails.
		mnuPopup.remove(0);
		
		JMenuItem mniReverseDocket = new JMenuItem();
		mniReverseDocket.setText("Create Return");
		mniReverseDocket.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				mniReverseDocketActionPerformed(evt);
			}
		});
		mnuPopup.add(mniReverseDocket);
	}
	
	private void mniReverseDocketActionPerformed(java.awt.event.ActionEvent evt)
	{
		// With nothing selected the row is -1 and the menu item does nothing.
		int sel = tblDockets.getSelectedRow();
		if(sel != -1)
		{
			// The view row is mapped to the model row so a sorted or filtered table still picks
			// the docket the user clicked.
			sel = tblDockets.convertRowIndexToModel(sel);
			DocketDescriptor dd = (DocketDescriptor) _docketTM.getShadowValueAt(sel, 0);
			ProcessReturn process = new ProcessReturn();
			process.setDocketLocation(dd._location);
			process.setDocketNumber(dd._docNo);
			
			// Registered before the editor opens, so the Finished event from this process reaches
			// propertyChange below.
			process.getPropertyChangeSupport().addPropertyChangeListener(this);
			Hmhead hmhead = Hmhead.findbyTypeNumberLocation((short) dd._docType, dd._docNo, (short) dd._location);
		

			// The customer is looked up by the header's depot and customer code; the off-hire
			// frame uses the header's location instead.
			Customer customer = Customer.findbyLocationCust(new Integer(hmhead.getDepot()).shortValue(), hmhead.getCust());
			process.setShowSelectDetailsPanel(false);
			process.setCustomer(customer);
			// okToReverse is checked first, so an already reversed docket gets that message even
			// when inspections are outstanding.
			if (process.okToReverse())
			{
				if (okToCreateReturn(hmhead) )
				{
					process .createReturnFromOffHire();
					ifrmBusinessDocumentEditor dlg = ifrmBusinessDocumentEditor.newIFrame(process);
					dlg.showMe(false);
				}
				else
				{
					Helper.msgBoxI(this,
							"This collection cannot be returned as there are uncompleted\nPost Hire Inspections",
							"Uncompleted Post Hire Inspections");
				}
			}
			else
				Helper.msgBoxI(this, "Docket has been reversed previously", "Cannot create Return");
		}
	}
	
	/**
	 * 
	 * @param hmhead - the collection being selected for return
	 * @return boolean - true if there is no incomplete post-hire inspection, false otherwise
	 */
	private boolean okToCreateReturn(Hmhead hmhead) {
		// Starts true, so a collection with no rental lines, or none with a registration, can be
		// returned.
		boolean isOkToCreateReturn = true;
		
		// With the stopping option off, no inspection lookups are made at all.
		if (!ConfigurationManager.isStoppingReturnFromCollectionForContractWithIncompletePostHireInspection()
				) {
			return isOkToCreateReturn;
		}
		
		List<Hmdetail> rentalLines = hmhead.getRentalLines();
		for (Hmdetail each: rentalLines) {
			// Lines with a null or empty registration are skipped.
			if (each.getReg() != null && !each.getReg().isEmpty() ) {
				
				// The contract line behind the rental line supplies the asset registration,
				// description and registration used to find the single item. It also gives the
				// location and contract for the inspection check.
				Chdetail chdetail = Chdetail.findbyLocationContractLin(each.getContractLocation(), each.getContract(), each.getContractLine());
				
				SingleItem single = new SingleItem();
				single = SingleItem.findbyRegPdescCod(chdetail.getAssetReg(), chdetail.getPdesc(), chdetail.getReg());
				//first need to check if there is an incomplete post-hire inspection for the contract and asset
				
				
				if(ProcessPlantMovement .isPostHireInspectionExistsForThisContractAndSingleItem(
						 chdetail.getLocation(), 
						 chdetail.getContract()
						 , single
						 	, chdetail
						,false)) {
					
						// The first line with a matching post-hire inspection settles the answer,
						// so the loop stops there.
						isOkToCreateReturn = false;
						break;
				}
			}
		}
		
		return isOkToCreateReturn;
	}
	
	private void setQueryString()
	{
		this.setSqlRoot(buildQueryString());
	}
		
	private String buildQueryString(){
		StringBuilder sql = new StringBuilder(
						"select distinct h.dat, h.tim,");
		
		// With this option on, the operator column shows the username on the type 7 header with
		// the same number and location, in place of the operator on this docket.
		if (ConfigurationManager.isShowOriginalOperatorOfOffhireOnReturnFromCollection()) {
			//gets original operator of the offhire that this collection is based upon 
			
			sql.append("(\n" + 
					"select distinct op2.username\n" + 
					"             from hmhead head \n" + 
					"               join operator as op2 on (op2.cod=head.operator)\n" + 
					"                 where head.doc_type in ( 7 )\n" + 
					"                 and head.doc_number = h.doc_number\n" + 
					"                 and head.location = h.location            \n" + 
					"),");
		}else {
			sql.append("o.username,");
		}
		
		// Columns keep a fixed order: date, time, operator, customer code and name, then type,
		// number, location and image reference. The joins to detail and contract lines drop
		// headers with no linked contract line, and distinct folds the per-line rows back to one
		// per header. A docket stays listed only while no type 37 header shares its number and
		// location.
		sql.append(
						" h.cust || ' - ' || c.nam, "
						+ " h.doc_type, h.doc_number, h.location, h.image_ref_id "
						+ " from hmhead h "
						+ " join operator as o on (o.cod=h.operator) "
						+ " join cust     as c on (c.depot=h.depot and c.cod=h.cust) "
						+ " join hmdetail as d on (h.doc_type = d.doc_type and h.doc_number = d.doc_number ) "
						+ " join chdetail as r on (d.contract_location = r.location and d.contract = r.contract and d.contract_line = r.lin ) "
						+ "where h.doc_type in (  27 )"
						+ "    and ( h.doc_number,h.location ) not in (\n"
						+ "                select doc_number,location from hmhead \n" + 
						"                where doc_number = h.doc_number\n" + 
						"                and   location = h.location\n" + 
						"                and   doc_type = 37)");
		return sql.toString();
	}
	
	private void setupCombo()
	{
		// The shadow map holds null for All and the codes 1 to 5 and 7; no code 6 is added, so
		// Off-Hire, the sixth label after All, carries 7.
		HashMap shadow = new HashMap();
		Vector data = new Vector();
		data.add(0, "All");
		shadow.put(null, null);
		data.add(1, "Delivery");
		shadow.put(new Integer(1), new Integer(1));
		data.add(2, "Return");
		shadow.put(new Integer(2), new Integer(2));
		data.add(3,"Add. Delivery");
		shadow.put(new Integer(3), new Integer(3));
		data.add(4,"Change Over");
		shadow.put(new Integer(4), new Integer(4));
		data.add(5,"Adjustment");
		shadow.put(new Integer(5), new Integer(5));
		data.add(6,"Off-Hire");
		shadow.put(new Integer(7), new Integer(7));
		
		
		
		thisDocketTypeCBM = new DCSComboBoxModel(data, shadow);
	}

	public void propertyChange(PropertyChangeEvent evt) {
		if (evt.getPropertyName().equals("Finished"))
		{
			// A copy of the date is taken, the date is set to now and then back to the copy, so
			// the bean goes through two changes while the shown date ends as it was.
			Date originalDate = new Date(this.beanDateRange.getDate().getTime());
			this.beanDateRange.setDate(new Date());
			this.beanDateRange.setDate(originalDate);
		}
		
	}
}
