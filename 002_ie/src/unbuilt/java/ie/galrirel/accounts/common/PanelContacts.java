/*
 * Shows the contacts of one Contactable source in a PanelDetailsTable and lets the user add, edit
 * and delete them through dialogs. A setter stores the source and builds a table model from its
 * contact list, replacing each type code with its ContactType description; the customer variant
 * adds a plant list flag column. NEW, EDIT and DELETE actions from the table pick a dialog by the
 * contact's class, save the contact, refresh the source and rebuild the model. For customer
 * contacts, saving also inserts, updates or deletes a hire report distribution detail row keyed on
 * the contact. Table edits and rebuilds are re-announced as a "changed" property change.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.purchases.SupplierContact;
import ie.galrirel.accounts.sales.ContactType;
import ie.galrirel.accounts.sales.CustomerContact;
import ie.galrirel.beans.PanelDetailsTable;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.hire.HireReportDistribution;
import ie.galrirel.hire.HireReportDistributionDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class PanelContacts extends JPanel implements TableModelListener {
	/**
	 * Entity whose contacts are shown; null means nothing is shown and the table is read-only.
	 */
	private Contactable	source	= null;
	/**
	 * Model built from listContacts; null until the first build, which getListSize and clear both
	 * check.
	 */
	private DCSTableModel model	= null;
	/**
	 * Contacts as returned by the source; delete removes from it by table row index, so its order
	 * must match the model rows.
	 */
	private List listContacts = null;
	/**
	 * ContactType records found for the rows of the last build, handed to the customer contact
	 * dialog so it can drop those types.
	 */
	private List contactTypes = new ArrayList();

   /**
    * Stays read-only until a persistent source is set.
    */
   public PanelContacts() {
		super();
		initComponents();
		contacts.setEditable(false);
   }
   
  /**
	* 
	* Supplier Contact builds without Plantlist
	* @param master
	*/
   public void setSupplierContactable(Contactable master){
	   this.source = master;
		if(source == null){
			contacts.setEditable(false);
			listContacts = new Vector();
			clear();
		}
		else{
			// Contacts can only be read and saved against an entity that is already stored.
			if(master.isPersistent() == false)
				throw new JDataRuntimeException("Cannot manage Contacts for a Non Persistant Entity");
			buildSupplierTM();
			contacts.setEditable(true);
		}
   }

	/**
	 * Builds a five-column model, used for supplier contacts and for contacts that are neither
	 * customer nor supplier.
	 */
	public void buildSupplierTM(){
		// the contacts of the current source
		listContacts = source.listContacts();
		String[] cols = 		{"nam","typ","phone","email","fax"};
		String[] heads = 		{"Name","Type","Phone","EMail","Fax"};

		model = Helper.buildTM(listContacts, cols , heads, source.getContactET());
		// Rebuilt from scratch on every build so types of removed contacts do not linger.
		contactTypes.clear();
		
		for(int i=0 ; i < model.getRowCount() ; i++){
		   String typ = (String)model.getValueAt(i,1);
		   if(typ != null && typ.length() > 0){
		       try{
				   ContactType type = ContactType.findbyPK(typ);
				   contactTypes.add(type);
				   model.setValueAt(type.getDescription(),i,1);
		       }
		       catch(JDataNotFoundException jData){
				   // An unknown code is shown as the raw code and is not added to contactTypes.
				   model.setValueAt(typ,i,1);
			   }
		   }
		}

		contacts.setModel(model);
		// The listener is added to the new model each build, so table edits fire "changed" through
		// tableChanged.
		contacts.getTable().getModel().addTableModelListener(this);
		firePropertyChange("changed",null,null);
   }

   /**
	* 
	* Non Supplier Contact Builds With Plantlist
	* @param master
	*/
   public void setContactable(Contactable master){
	   this.source = master;
		if(source == null){
			contacts.setEditable(false);
			listContacts = new Vector();
			clear();
		}
		else{
			if(master.isPersistent() == false)
				throw new JDataRuntimeException("Cannot manage Contacts for a Non Persistant Entity");
			buildTM();
			contacts.setEditable(true);
		}
   }

	/**
	 * Same as buildSupplierTM plus a sixth "plantlist" column with an empty header, shown as "P"
	 * when set.
	 */
	public void buildTM() {

		// the contacts of the current source
		listContacts = source.listContacts();
		String[] cols = {"nam", "typ", "phone", "email", "fax" , "plantlist"};
		String[] heads = {"Name", "Type", "Phone", "EMail", "Fax", ""};

		model = Helper.buildTM(listContacts, cols, heads,
				source.getContactET());
		contactTypes.clear();
		for (int i = 0; i < model.getRowCount(); i++) {
			String typ = (String) model.getValueAt(i, 1);
			if (typ != null && typ.length() > 0) {
				try {
					ContactType type = ContactType.findbyPK(typ);
					contactTypes.add(type);
					model.setValueAt(type.getDescription(), i, 1);
				} catch (JDataNotFoundException jData) {
					model.setValueAt(typ, i, 1);
				}
			}
			// The value is cast to Integer and unboxed without a null check; 0 becomes "" and any
			// other value, such as 1, becomes "P".
			Integer plantlist = (Integer) model.getValueAt(i, 5);
			if(plantlist.intValue() == 0)
				model.setValueAt("", i , 5);
			else
				model.setValueAt("P" , i , 5);
		}

		contacts.setModel(model);
		HashMap hmap = new HashMap();
		// Passes Helper.fixTable a map of column index 5 to the value 10 for the plant list
		// column.
		hmap.put(new Integer(5), new Integer(10));
		Helper.fixTable(contacts.getTable(), hmap);
		contacts.getTable().getModel().addTableModelListener(this);
		firePropertyChange("changed", null, null);
	}   
   
   /**
    * Empties the current model, if any, and makes the table read-only, keeping the model object
    * itself.
    */
   public void clear(){
		if(model != null) model.setRowCount(0);
		contacts.setEditable(false);
   }

    /**
     * Need to decide on what gui type we are using
     */    
   private void handleNewContact(){
		// This contact is only used to test its class; each handler asks the source for its own
		// new contact.
		Contactee newContact = source.newContact();
	    if(newContact instanceof CustomerContact){
	   	   handleNewCustomerContact();
	    } else
	        if(newContact instanceof SupplierContact){
	         	handleNewSupplierContact();
	        } else{
	             	handleNewOtherContact();
		}   	   
   }

	/**
	 * 
	 * Brand new customer contact
	 */
	private void handleNewCustomerContact() {
		Contactee newContact = source.newContact();
		DialogCustomerContact dlg = new DialogCustomerContact((CustomerContact)newContact);
		// Hides the types already held by this source's contacts from the dialog.
		dlg.removeTypes(contactTypes);
		dlg.setLocationRelativeTo(this);
		dlg.setVisible(true);
		// A return status of 1 means the dialog was accepted; any other value discards the new
		// contact.
		if (dlg.getReturnStatus() == 1) {
			try {
				newContact.save();
				// Runs after save so the contact key it stores in the distribution detail exists.
				handlePlantlistDetails((CustomerContact)newContact);
				source.refreshContacts();
			    buildTM();
				contacts.setEditable(true);
			} catch (JDataUserException jdue) {
				// A duplicate-key failure becomes a message that the type is taken; other user
				// errors are shown without rethrowing.
				if (Helper.isCausedByDuplicate(jdue))
					throw new ApplicationException("Please use a different contact type for this customer\n"
							+ "as type "
							+ newContact.getTyp()
							+ " is being used by another customer.");
				 else
					 Helper.errorMessage(this, jdue, "Error Creating New Contact");
		    }							
		}
	}

	/**
	 * 
	 * Brand new supplier contact
	 */
    private void handleNewSupplierContact(){
		Contactee newContact = source.newContact();
		DialogSupplierContact dlg = new DialogSupplierContact((SupplierContact)newContact);
		dlg.setLocationRelativeTo(this);
		dlg.show();
		if(dlg.getReturnStatus() == 1)
		   try{
			   newContact.save();
			   source.refreshContacts();
			   buildSupplierTM();
			   contacts.setEditable(true);
		   }
		   catch(JDataUserException jdue){
			   Helper.errorMessage(this,jdue,"Error Creating New Contact");
		   }
    }
   
   /**
    * Brand new Non supplier Contact
    *
    */
   private void handleNewOtherContact(){
		Contactee newContact = source.newContact();
		DialogContact dlg = new DialogContact(newContact);
		dlg.setLocationRelativeTo(this);
		dlg.show();
 		if(dlg.getReturnStatus() == 1)
		   try{
			   newContact.save();
			   source.refreshContacts();
			   // Other contacts are rebuilt without the plant list column.
			   buildSupplierTM();
			   contacts.setEditable(true);
		   }
		   catch(JDataUserException jdue){
			   Helper.errorMessage(this,jdue,"Error Creating New Contact");
		   }   
   }

	/**
	 * Need to decide on what gui type we are using
	 * 
	 */
	private void handleEditContact() {
		int row = contacts.getTable().getSelectedRow();
		if (row == -1)
			return;
		// The shadow value at column 0 is the contact object behind the selected row.
		Contactee editdetail = (Contactee) model.getShadowValueAt(row, 0);
		if (editdetail instanceof CustomerContact) {
			handleEditCustomerContact((CustomerContact)editdetail, row);
		} else if (editdetail instanceof SupplierContact) {
			handleEditSupplierContact((SupplierContact)editdetail, row);
		} else {
			handleEditOtherContact(editdetail, row);
		}
	}	

	private void handleEditCustomerContact(CustomerContact editdetail, int row) {
        DialogCustomerContact dlg = new DialogCustomerContact((CustomerContact)editdetail);
		dlg.setLocationRelativeTo(this);
		dlg.show();
		if (dlg.getReturnStatus() == 1)
			try {			
				// Runtime errors from save are handled here; duplicate or not-updatable failures
				// are rethrown with a type-in-use message, while any other is shown and the plant
				// list, refresh and rebuild still run.
				try{
					editdetail.save();
				}
     		    catch(JDataRuntimeException jrun){
				              if(Helper.isCausedByDuplicate(jrun))
                  				  throw new ApplicationException("Please use a different contact type for this customer\n"
	      				  				    +"as type " +editdetail.getTyp()+" is being used by another customer.");

                  else if(Helper.cannotUpdateRow(jrun))
                  				  throw new ApplicationException("Please use a different contact type for this customer\n"
	      						    +"as type "+editdetail.getTyp()+" is being used by another customer.");

                  else
                              Helper.errorMessage(this,jrun,"Error Creating New Contact");
    			}
		    handlePlantlistDetails((CustomerContact)editdetail);
			source.refreshContacts();
			buildTM();
			contacts.setEditable(true);
			} catch (JDataUserException jdue) {
			if(Helper.isCausedByDuplicate(jdue))
				  throw new ApplicationException("Please use a different contact type for this customer\n"
	      				  				    +"as type " +editdetail.getTyp()+" is being used by another customer.");

			else if(Helper.cannotUpdateRow(jdue))
				  throw new ApplicationException("Please use a different contact type for this customer\n"
						    +"as type "+editdetail.getTyp()+" is being used by another customer.");

			else
			   Helper.errorMessage(this,jdue,"Error Creating New Contact");
			}
	}

	/**
	 * Keeps one distribution detail row per customer contact in step with the contact's plant list
	 * setting. For example, a contact with plantlist 1 and no existing row gets a new row pointing
	 * at the global distribution, while plantlist 0 with an existing row deletes it.
	 */
	private void handlePlantlistDetails(CustomerContact editdetail) {
		boolean anInsert = false;
		HashMap hmap = new HashMap();
		HireReportDistributionDetail HRDD = new HireReportDistributionDetail();
		try {
			hmap = new HashMap();
			hmap.put("contact", new Integer(editdetail.getNsuk()));
			HRDD = new HireReportDistributionDetail(hmap);
		}catch(DCException serr){new JDataRuntimeException("Rpt Distribution Detail SQL Loading Error", serr);}
		
		// A detail loaded by contact that has no contact column means no row exists yet, so the
		// save must insert.
		if(HRDD.getColumn("contact") == null)
			anInsert = true;

		hmap = new HashMap();
		// Only a value of exactly 1 adds the contact to the list; any other value deletes an
		// existing row.
		if (editdetail.getPlantlist() == 1) {
			HireReportDistribution HR = new HireReportDistribution();
			// Look up the global plant list distribution
			hmap.put("report", new Integer(1));
			hmap.put("depot", new Integer(1));
			hmap.put("cod", "GLOBAL");
			try {
				HR = new HireReportDistribution(hmap);
			} catch (DCException derr) {
				throw new JDataRuntimeException("Rpt Distribution Detail SQL error", derr);
			}
			Integer nsuk = new Integer(HR.getColumn("nsuk").toString());
			HRDD.setColumn("distribution", nsuk);
			HRDD.setColumn("contact", new Integer(editdetail.getNsuk()));
			HRDD.setColumn("email", editdetail.getEmail());
			HRDD.setColumn("recipient_typ", new Integer(1));
			HRDD.setColumn("pdf", editdetail.getPdf());
			HRDD.setColumn("xsl", editdetail.getXsl());
			// Key the detail on our contact, then insert or update it
			hmap = new HashMap();
			hmap.put("contact", new Integer(editdetail.getNsuk()));
			// The key is set to the contact before saving, so update and delete act on this
			// contact's row.
			HRDD.setKey(hmap);
			try{
				if(anInsert)
				   HRDD.insert();
				else			   
					HRDD.update();
				}catch (DCException derr) {
					throw new JDataRuntimeException("Rpt Distribution Detail SQL Saving Error", derr);
				}
		} else 
			if(!anInsert)
				HRDD.delete();
	}	

	private void handleEditSupplierContact(SupplierContact editdetail, int row) {
        DialogSupplierContact dlg = new DialogSupplierContact((SupplierContact)editdetail);
		dlg.setLocationRelativeTo(this);
		dlg.show();
		if (dlg.getReturnStatus() == 1)
			try {
				editdetail.save();
				source.refreshContacts();
				buildSupplierTM();
				contacts.setEditable(true);
			} catch (JDataUserException jdue) {
				Helper.errorMessage(this,jdue,"Error Editing Contact");
			}
	}	

	private void handleEditOtherContact(Contactee editdetail, int row) {
        DialogContact dlg = new DialogContact(editdetail);
		dlg.setLocationRelativeTo(this);
		dlg.show();
 		if(dlg.getReturnStatus() == 1)
		   try{
			   editdetail.save();
			   source.refreshContacts();
			   buildSupplierTM();
			   contacts.setEditable(true);
		   }
		   catch(JDataUserException jdue){
			   Helper.errorMessage(this,jdue,"Error Editing Contact");
		   }
	}
    
   private void handleDeleteContact(){
 		int row = contacts.getTable().getSelectedRow();
	 	if(row == -1) return; //no selected row
	 	
	 	// Nothing is changed unless the user confirms.
	 	boolean confirm = Helper.msgBoxOKCancel(this,"Are you sure you want to delete this Contact","Confrim Delete");
		if(!confirm) return;

    	Contactee detail = (Contactee)model.getShadowValueAt(row,0);
	   try{
	   		System.out.println("type: " + detail.getTyp());
	   		if(detail.getTyp() != null && detail.getTyp().length() > 0){
	   		    try{
	   		    	ContactType type = ContactType.findbyPK(detail.getTyp());
	   	    		// Removing the type lets the customer contact dialog offer it again after the
	   	    		// delete.
	   	    		contactTypes.remove(type);
	   		    }catch(JDataNotFoundException jData){
	   		    	// A type code with no ContactType record was never listed.
	   		    }
	   		}
		   // The contact is marked deleted and then saved, so the delete is stored through save.
		   detail.setDeleted();
		   detail.save();
		   // The same row index is used for the list and the model, so both lose the same entry
		   // without a rebuild.
		   listContacts.remove(row);
		   model.removeDataRow(row);
	   }
	   catch(JDataUserException jdue){
   		    Helper.errorMessage(this, jdue,"Error Deleting Contact");
	   }   	   
   }

    /**
     * Returns the current selected contact reference or null
     */
    public Contactee getSelectedContact(){
   	   int row = contacts.getTable().getSelectedRow();
	   if(row == -1) return null; //no selected row
	   // Returns the contact object behind the selected row, not the shown cell text.
	   return (Contactee)model.getShadowValueAt(row,0);
    }
	
	public int getListSize(){
	   // Zero before any model is built; after clear the model is emptied, so this also gives
	   // zero.
	   if(model == null) return 0;
	   else return model.getRowCount();
	}
	
	/**
	 * TableModelListener interface method
	 */ 
	public void tableChanged(TableModelEvent e){
  	   // Re-sent as a property change with null values so panel listeners only learn that
  	   // something changed.
  	   firePropertyChange("changed",null,null);
	}

   /**
    * Details table that holds the model and raises the NEW, EDIT and DELETE actions.
    */
   private PanelDetailsTable contacts;

   private void initComponents() {

			contacts = new PanelDetailsTable();
			setLayout(new java.awt.BorderLayout());
			contacts.setIconsOnly(true);
			// Placeholder one-column empty model shown until a source is set.
			contacts.setModel(new javax.swing.table.DefaultTableModel(new Object[][] {},
					new String[] { " " }));
			// Registering the listener declares TooManyListenersException, which is only printed
			// here.
			try {
				contacts
						.addActionListener(new java.awt.event.ActionListener() {
							public void actionPerformed(java.awt.event.ActionEvent evt) {
								contactsActionPerformed(evt);
							}
						});
			} catch (java.util.TooManyListenersException e1) {
				e1.printStackTrace();
			}
			add(contacts, java.awt.BorderLayout.CENTER);

		}

		private void contactsActionPerformed(java.awt.event.ActionEvent evt) {
			// Each command string is checked in turn; unknown commands do nothing.
			if (evt.getActionCommand().equals("NEW"))
				handleNewContact();
			if (evt.getActionCommand().equals("EDIT"))
				handleEditContact();
			if (evt.getActionCommand().equals("DELETE"))
				handleDeleteContact();
		}
   
   
}
