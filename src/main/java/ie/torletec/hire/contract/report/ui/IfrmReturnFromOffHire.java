/*
 * Lists type 7 off-hire dockets that have no type 27 or type 17 docket with the same number and
 * location, and lets the user create a return from a selected one. Setup and the Create Return
 * flow match the collection frame. The differences are that the customer is found by the header's
 * location and no post-hire inspection check is made. The frame listens to the return process for
 * its Finished event.
 */
package ie.torletec.hire.contract.report.ui;

import ie.galrirel.JData.Helper;
import ie.galrirel.PointOfHireUI.ifrmBusinessDocumentEditor;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.common.DCSComboBoxModel;
import ie.torletec.hire.Hmhead;
import ie.torletec.hire.ProcessReturn;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JMenuItem;

public class IfrmReturnFromOffHire extends	IfrmDocketReview  implements PropertyChangeListener
{
 
	
	private DCSComboBoxModel thisDocketTypeCBM = null;
	public IfrmReturnFromOffHire()
	{
		super(true);
		init();	
		this.beanDateRange.setDate(SystemInfo.getOperatingDate());
		this.cboDepot.setSelectedItem(SystemInfo.getDepot());
	}
	
	private void init()
	{
		this.setTitle("Create Return from OffHire");
		
		setQueryString();
		setPopupMenuItems();
	}
	
	 /**
	  * The docket type this frame's listing selects, matching the 7 in the query.
	  */
	 private int getDocketType(){return 7;}
	private void setPopupMenuItems()
	{
		// Replaces the first popup entry from the base frame; an empty popup would make this
		// removal fail.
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
		int sel = tblDockets.getSelectedRow();
		// With no selected row the menu item does nothing.
		if(sel != -1)
		{
			// Maps the view row to the model row so sorting or filtering does not pick the wrong
			// docket.
			sel = tblDockets.convertRowIndexToModel(sel);
			DocketDescriptor dd = (DocketDescriptor) _docketTM.getShadowValueAt(sel, 0);
			ProcessReturn process = new ProcessReturn();
			process.setDocketLocation(dd._location);
			process.setDocketNumber(dd._docNo);
			
			// Registered before the editor opens, so the process's Finished event reaches
			// propertyChange.
			process.getPropertyChangeSupport().addPropertyChangeListener(this);
			Hmhead hmhead = Hmhead.findbyTypeNumberLocation((short) dd._docType, dd._docNo, (short) dd._location);
			// The customer is looked up by the header's location and customer code.
			Customer customer = Customer.findbyLocationCust(new Integer(hmhead.getLocation()).shortValue(), hmhead.getCust());
			process.setShowSelectDetailsPanel(false);
			process.setCustomer(customer);
			// A docket that okToReverse rejects gets a message instead of an editor.
			if (process.okToReverse())
			{
				process .createReturnFromOffHire();
				ifrmBusinessDocumentEditor dlg = ifrmBusinessDocumentEditor.newIFrame(process);
				dlg.showMe(false);
			}
			else
				Helper.msgBoxI(this, "Docket has been reversed previously", "Cannot create Return");
		}
	}

	private void setQueryString()
	{
		// A docket drops out of the listing once a type 27 or type 17 header shares its number and
		// location. The detail and contract line joins keep only headers with a linked contract
		// line, and distinct gives one row per header.
		String sql = "select distinct h.dat, h.tim, o.username, h.cust || ' - ' || c.nam, "
						+ " h.doc_type, h.doc_number, h.location, h.image_ref_id "
						+ " from hmhead h "
						+ " join operator as o on (o.cod=h.operator) "
						+ " join cust     as c on (c.depot=h.depot and c.cod=h.cust) "
						+ " join hmdetail as d on (h.doc_type = d.doc_type and h.doc_number = d.doc_number ) "
						+ " join chdetail as r on (d.contract_location = r.location and d.contract = r.contract and d.contract_line = r.lin ) "
						+ "where h.doc_type in (  7 )"
						+ "    and ( h.doc_number,h.location ) not in (\n" 
        		+ "                select doc_number,location from hmhead \n" + 
        		"                where doc_number = h.doc_number\n" + 
        		"                and   location = h.location\n" + 
        		"                and   doc_type in ( 27,17))";
		
		this.setSqlRoot(sql);
	}
	
	private void setupCombo()
	{
		// Shadow codes are null for All, then 1 to 5 and 7, so Off-Hire, the sixth label after
		// All, carries 7.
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
			// The date is set to now and back to a copy taken first, so it changes twice yet ends
			// unchanged.
			Date originalDate = new Date(this.beanDateRange.getDate().getTime());
			this.beanDateRange.setDate(new Date());
			this.beanDateRange.setDate(originalDate);
		}
		
	}
}
