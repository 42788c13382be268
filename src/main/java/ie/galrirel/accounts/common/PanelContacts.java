/*
 * Shows the contacts of a Contactable owner in a table and lets the user add, edit and delete them
 * through the table's NEW, EDIT and DELETE actions. setContactable or setSupplierContactable binds
 * the owner, and then buildTM or buildSupplierTM fetches its contacts and builds a fresh model.
 * Edit and delete read the selected contact from the model's shadow value in column 0. Each
 * successful save refreshes the owner's contacts and rebuilds the model. A "changed" property
 * change is fired after each rebuild and on any edit of the table's data, so an owner must be
 * bound before any action is used.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.purchases.SupplierContact;
import ie.galrirel.accounts.sales.ContactType;
import ie.galrirel.accounts.sales.CustomerContact;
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

public class PanelContacts extends JPanel implements TableModelListener
{
	/**
	 * Owner whose contacts are listed; null while nothing is bound, and the panel is then
	 * read-only.
	 */
	private Contactable source = null;
	private DCSTableModel model = null;
	/**
	 * Contacts fetched from the owner; delete removes the same row index here and in the model so
	 * the two stay aligned.
	 */
	private List listContacts = null;
	/**
	 * ContactType records found while building the model; the customer dialog removes these from
	 * its choices, and delete takes a type back out.
	 */
	private List contactTypes = new ArrayList();
	
	public PanelContacts()
	{
		// Editing stays off until a persistent owner is bound.
		initComponents();
		contacts.setEditable(false);
	}

    private void initComponents()
    {
        contacts = new ie.galrirel.beans.PanelDetailsTable();

        setLayout(new java.awt.BorderLayout());

        contacts.setIconsOnly(true);
        // One blank column is shown until a contacts model is built.
        contacts.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][]
            {

            },
            new String []
            {
                " "
            }
        ));
        // addActionListener declares TooManyListenersException; if it is thrown, the trace is
        // printed and the buttons stay unwired.
        try
        {
            contacts.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(java.awt.event.ActionEvent evt)
                {
                    contactsActionPerformed(evt);
                }
            });
        }
        catch (java.util.TooManyListenersException e1)
        {
            e1.printStackTrace();
        }
        add(contacts, java.awt.BorderLayout.CENTER);

    }
    
    /**
     * Commands other than NEW, EDIT and DELETE are ignored.
     */
    private void contactsActionPerformed(java.awt.event.ActionEvent evt)
    {
    	if(evt.getActionCommand().equals("NEW"))
    		handleNewContact();
    	if(evt.getActionCommand().equals("EDIT"))
    		handleEditContact();
    	if(evt.getActionCommand().equals("DELETE"))
			handleDeleteContact();
    }
    
    /**
     * A null owner empties the table and locks it; a non-persistent owner raises
     * JDataRuntimeException before any model is built.
     */
    public void setSupplierContactable(Contactable master)
    {
    	source = master;
    	if(source == null)
    	{
    		contacts.setEditable(false);
    		listContacts = new Vector();
    		clear();
    	}
    	else
    	{
    		if(master.isPersistent() == false)
    			throw new JDataRuntimeException("Cannot manage Contacts for a Non Persistant Entity");
    			
    		buildSupplierTM();
    		contacts.setEditable(true);
    	}
    }
    
    /**
     * Builds the five-column layout. The type code in column 1 is swapped for its ContactType
     * description when a record exists and is kept as the raw code otherwise.
     */
    public void buildSupplierTM()
    {
    	listContacts = source.listContacts();
    	
    	String cols[] = new String[] {"nam", "typ", "phone", "email", "fax"};
    	String heads[] = new String[] {"Name", "Type", "Phone","EMail","Fax"};
    	model = Helper.buildTM(listContacts, cols, heads, source.getContactET());
    	contactTypes.clear();
    	for (int i = 0; i < model.getRowCount(); i++)
	    {
    		String typ = (String)model.getValueAt(i, 1);
    		// Rows with a null or empty type code keep that cell unchanged and add nothing to
    		// contactTypes.
    		if(typ != null && typ.length() > 0)
    		{
    			try
				{
					ContactType type = ContactType.findbyPK(typ);
					contactTypes.add(type);
					model.setValueAt(type.getDescription(), i, 1);
				} 
    			catch(JDataNotFoundException jData)
				{
    				model.setValueAt(typ, i, 1);
				}
    		}
	    }
    	contacts.setModel(model);
    	
    	// The listener is added to the newly set model, so later cell edits reach tableChanged.
    	contacts.getTable().getModel().addTableModelListener(this);
    	firePropertyChange("changed", null, null);
    }
    
    public void setContactable(Contactable master)
    {
    	source = master;
    	if(source == null)
    	{
    		contacts.setEditable(false);
    		listContacts = new Vector();
    		clear();
    	}
    	else
    	{
    		if(master.isPersistent() == false)
    			throw new JDataRuntimeException("Cannot manage Contacts for a Non Persistant Entity");
    			
    		buildTM();
    		contacts.setEditable(true);
    	}
    }
    
    /**
     * Same steps as buildSupplierTM, plus a sixth plant-list column whose integer is turned into a
     * marker.
     */
    public void buildTM()
    {
    	listContacts = source.listContacts();
    	
    	String cols[] = new String[] {"nam", "typ", "phone", "email", "fax", "plantlist"};
    	String heads[] = new String[] {"Name", "Type", "Phone","EMail","Fax",""};
    	model = Helper.buildTM(listContacts, cols, heads, source.getContactET());
    	contactTypes.clear();
    	for (int i = 0; i < model.getRowCount(); i++)
	    {
    		String typ = (String)model.getValueAt(i, 1);
    		if(typ != null && typ.length() > 0)
    		{
    			try
				{
					ContactType type = ContactType.findbyPK(typ);
					contactTypes.add(type);
					model.setValueAt(type.getDescription(), i, 1);
					model.setShadowValueAt(listContacts.get(i), i, 0);
				} 
    			catch(JDataNotFoundException jData)
				{
    				model.setValueAt(typ, i, 1);
				}
    		}
    		// The cast expects an Integer here; 0 shows as blank and any other value, such as 1,
    		// shows as "P".
    		Integer plantlist = (Integer)model.getValueAt(i, 5);
    		if ( plantlist.intValue() == 0 ) model.setValueAt("", i, 5);
    		else  model.setValueAt("P", i, 5);
    		
	    }
    	contacts.setModel(model);
    	// Helper.fixTable gets a map from column index to a value, applied after setModel so it
    	// acts on the new columns.
    	java.util.HashMap hmap = new java.util.HashMap();
		hmap.put(new Integer(5), new Integer(10));
		Helper.fixTable(contacts.getTable(), hmap);
    	contacts.getTable().getModel().addTableModelListener(this);
    	firePropertyChange("changed", null, null);
    }

	/**
	 * Keeps the existing model and columns but drops every row.
	 */
	public void clear()
	{
		if(model != null)
			model.setRowCount(0);
		contacts.setEditable(false);
	}
	
	
	/**
	 * Picks the dialog by the runtime class of a contact made by source.newContact(); each handler
	 * then asks the owner for its own new contact.
	 */
	private void handleNewContact()
	{
		Contactee newContact = source.newContact();
		if(newContact instanceof CustomerContact)
			handleNewCustomerContact();
		else if(newContact instanceof SupplierContact)
			handleNewSupplierContact();
		else
			handleNewOtherContact();
	}
	
	/**
	 * Nothing is saved unless the dialog returns RET_OK. After the save, the plant-list
	 * distribution row is synced, the contacts are reloaded and the model is rebuilt.
	 */
	private void handleNewCustomerContact()
	{
		Contactee newContact = source.newContact();
		DialogCustomerContact dlg = new DialogCustomerContact((CustomerContact)newContact);
		dlg.removeTypes(contactTypes);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
        CustomerContact cc = (CustomerContact)newContact;
        if (dlg.getReturnStatus() == DialogCustomerContact.RET_OK)
        {
            try 
            {
            	newContact.save();
				handlePlantlistDetails( (CustomerContact) newContact);
            	source.refreshContacts();
            	buildTM();
            	
            	int row = 0;
            	for(row = 0; row < contacts.getModel().getRowCount(); row++)
            	{
            		if(((DCSTableModel)contacts.getModel()).getShadowValueAt(row, 0).equals(cc))
            			break;
            	}
            	contacts.setEditable(true);
            } 
            catch (JDataUserException jdue)
            {
               // A duplicate key or a row that cannot be updated becomes an ApplicationException
               // naming the clashing type; any other failure is wrapped.
               if(Helper.isCausedByDuplicate(jdue)
               		|| Helper.cannotUpdateRow(jdue))
               	throw new ApplicationException("Please use a different contact type for this customer\nas type " + newContact.getTyp() + " is being used by another customer.");
               else
               	throw new WrappedException(jdue);
            }
        }
	}
	
	private void handleNewSupplierContact()
	{
		Contactee newContact = source.newContact();
		DialogSupplierContact dlg = new DialogSupplierContact((SupplierContact)newContact);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
        if (dlg.getReturnStatus() == DialogSupplierContact.RET_OK)
        {
            try 
            {
            	newContact.save();
            	source.refreshContacts();
            	buildSupplierTM();
            	contacts.setEditable(true);
            } 
            catch (JDataUserException jdue)
            {
               Helper.errorMessage(this, jdue, "Error Creating New Contact");
            }
        }
	}
	
	private void handleNewOtherContact()
	{
		Contactee newContact = source.newContact();
		DialogContact dlg = new DialogContact(newContact);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
        if (dlg.getReturnStatus() == DialogContact.RET_OK)
        {
            try 
            {
            	newContact.save();
            	source.refreshContacts();
            	buildSupplierTM();
            	contacts.setEditable(true);
            } 
            catch (JDataUserException jdue)
            {
               Helper.errorMessage(this, jdue, "Error Creating New Contact");
            }
        }
	}

	/**
	 * Does nothing when no row is selected; otherwise dispatches on the class of the row's shadow
	 * contact.
	 */
	private void handleEditContact()
	{
    	int row = contacts.getSelectedRow();
    	if(row == -1)
    		return;
    	
    	Contactee editdetail = (Contactee)model.getShadowValueAt(row, 0);

    	if(editdetail instanceof CustomerContact)
    		handleEditCustomerContact((CustomerContact)editdetail, row);
    	else if(editdetail instanceof SupplierContact)
    		handleEditSupplierContact((SupplierContact)editdetail, row);
    	else	
    		handleEditOtherContact(editdetail, row);
	}
	
	/**
	 * The save can fail with JDataRuntimeException, which the inner catch handles, or
	 * JDataUserException, which the outer catch handles. Both map duplicates and non-updatable
	 * rows to the same message, and the plant-list sync runs only after a successful save.
	 */
	private void handleEditCustomerContact(CustomerContact editdetail, int row)
	{
		DialogCustomerContact dlg = new DialogCustomerContact(editdetail);
		dlg.setLocationRelativeTo(this);
		dlg.setVisible(true);

		if(dlg.getReturnStatus() == DialogCustomerContact.RET_OK)
		{
			try
			{
				try
				{
					editdetail.save();
				}
				catch(JDataRuntimeException jrun)
				{
					if(Helper.isCausedByDuplicate(jrun))
	                	throw new ApplicationException("Please use a different contact type for this customer\nas type " + editdetail.getTyp() + " is being used by another customer.");
					else if( Helper.cannotUpdateRow( jrun ) )
						throw new ApplicationException("Please use a different contact type for this customer\nas type " + editdetail.getTyp() + " is being used by another customer.");
	                else
	                   throw new WrappedException(jrun);
				}
				handlePlantlistDetails(editdetail);
				source.refreshContacts();
				buildTM();
				contacts.setEditable(true);
			}
			catch(JDataUserException jdue)
			{
	            if(Helper.isCausedByDuplicate(jdue))
	            	throw new ApplicationException("Please use a different contact type for this customer\nas type " + editdetail.getTyp() + " is being used by another customer.");
            	else if( Helper.cannotUpdateRow( jdue ) )
        			throw new ApplicationException("Please use a different contact type for this customer\nas type " + editdetail.getTyp() + " is being used by another customer.");
                else
                    throw new WrappedException(jdue);
			}
		}
	}
	
	/**
	 * Keeps one HireReportDistributionDetail row per contact, keyed by the contact's getNsuk(), in
	 * step with its plant-list flag. With flag 1 and no stored row, it inserts; with flag 1 and a
	 * row, it updates; with any other flag and a row, it deletes; with any other flag and no row,
	 * it does nothing.
	 */
	private void handlePlantlistDetails(CustomerContact editdetail)
	{
		boolean anInsert = false;
		HashMap hmap = new HashMap();
		hmap = new HashMap();
		hmap.put("contact", new Integer(editdetail.getNsuk()));
		HireReportDistributionDetail HRDD = new HireReportDistributionDetail();
		try
		{
			HRDD = new HireReportDistributionDetail(hmap);
		}
		catch (DCException serr)
		{
			 new JDataRuntimeException("Rpt Distribution Detail SQL Loading Error", serr); 
		}
		// A null contact column after loading means no row is stored for this contact.
		if( HRDD.getColumn("contact") == null ){
			anInsert = true;
		}
		hmap = new HashMap();		
		// The detail takes its distribution id from the HireReportDistribution row matched by
		// report, depot and cod, and copies the contact's email, pdf and xsl settings.
		if( editdetail.getPlantlist() == 1)
		{
			HireReportDistribution HR = new HireReportDistribution();
			hmap.put("report", new Integer(1));
			hmap.put("depot", new Integer(1));
			hmap.put("cod", "GLOBAL");
			try
			{
				HR = new HireReportDistribution(hmap);
			}
			catch (DCException derr)
			{
				 throw new JDataRuntimeException("Rpt Distribution Detail SQL error", derr);
			}
			// The column value is converted through its string form into an Integer.
			Integer nsuk = new Integer( HR.getColumn("nsuk").toString() );	
			HRDD.setColumn("distribution", nsuk);
			HRDD.setColumn("contact", new Integer(editdetail.getNsuk()) );
			HRDD.setColumn("email", editdetail.getEmail() );
			HRDD.setColumn("recipient_typ", new Integer(1) );
			HRDD.setColumn("pdf", editdetail.getPdf() );
			HRDD.setColumn("xsl", editdetail.getXsl() );
			hmap = new HashMap();
			hmap.put("contact", new Integer(editdetail.getNsuk()) );
			// Keying on the contact makes the update target this contact's row.
			HRDD.setKey(hmap);
			try{
				if ( anInsert ) HRDD.insert();
				else HRDD.update();					
			}
			catch( DCException derr )
			{
				 throw new JDataRuntimeException("Rpt Distribution Detail SQL Saving Error", derr);
			}
		} else {
			if ( ! anInsert ) HRDD.delete();
		}
		
		
	}
	
	/**
	 * Save errors are shown in a message box instead of thrown, and the dialog's edits stay on the
	 * object.
	 */
	private void handleEditSupplierContact(SupplierContact editdetail, int row)
	{
		DialogSupplierContact dlg = new DialogSupplierContact(editdetail);
		dlg.setLocationRelativeTo(this);
		dlg.setVisible(true);
		if(dlg.getReturnStatus() == DialogSupplierContact.RET_OK)
		{
			try
			{
				editdetail.save();
				source.refreshContacts();
				buildSupplierTM();
				contacts.setEditable(true);
			}
			catch(JDataUserException jdue)
			{
				Helper.errorMessage(this, jdue, "Error Editing Contact");
			}
		}
	}
	
	/**
	 * Contacts that are neither customer nor supplier are rebuilt with the five-column supplier
	 * layout.
	 */
	private void handleEditOtherContact(Contactee editdetail, int row)
	{
		DialogContact dlg = new DialogContact(editdetail);
		dlg.setLocationRelativeTo(this);
		dlg.setVisible(true);
		if(dlg.getReturnStatus() == DialogContact.RET_OK)
		{
			try
			{
				editdetail.save();
				source.refreshContacts();
				buildSupplierTM();
				contacts.setEditable(true);
			}
			catch(JDataUserException jdue)
			{
				Helper.errorMessage(this, jdue, "Error Editing Contact");
			}
		}
	}
	
	/**
	 * Asks for confirmation first. It then frees the contact's type in contactTypes, marks the
	 * contact deleted and saves it, and removes the row in place without rebuilding.
	 */
	private void handleDeleteContact()
	{
    	int row = contacts.getSelectedRow();
    	if(row == -1)
    		return;
    	if(Helper.msgBoxOKCancel(this, "Are you sure you want to delete this Contact", "Confrim Delete") == false)
    		return;
		
		Contactee detail = (Contactee)model.getShadowValueAt(row, 0);
		try
		{
			System.out.println("type: " + detail.getTyp());
			if(detail.getTyp() != null && detail.getTyp().length() > 0)
			{
				try
				{
					ContactType type = ContactType.findbyPK(detail.getTyp());
					// Removal relies on ContactType equality; if no equal entry is listed, the
					// list is unchanged.
					contactTypes.remove(type);
				}
				catch(JDataNotFoundException jData)
				{
					// A type code with no ContactType record was never listed.
				}
			}
			detail.setDeleted();
			detail.save();
			// Reached only after the save succeeds, so a failed delete leaves both the list and
			// the table intact.
			listContacts.remove(row);
			model.removeDataRow(row);
		}
		catch (JDataUserException jdue)
		{
			Helper.errorMessage(this, jdue, "Error Deleting Contact");
		}
	}

	/**
	 * Returns null when no row is selected.
	 */
	public Contactee getSelectedContact()
	{
    	int row = contacts.getSelectedRow();
    	if(row == -1)
    		return null;
		return (Contactee)model.getShadowValueAt(row, 0);
	}
	
	/**
	 * Reports 0 before any model has been built.
	 */
	public int getListSize()
	{
		if(model == null)
			return 0;
		return model.getRowCount();
	}
    
    /**
     * Every data change in the current model is passed on as a "changed" property change with null
     * old and new values.
     */
    public void tableChanged(TableModelEvent e)
    {
       firePropertyChange("changed", null, null);
    }

    /**
     * Table bean whose buttons raise the NEW, EDIT and DELETE commands.
     */
    private ie.galrirel.beans.PanelDetailsTable contacts;
    
}
