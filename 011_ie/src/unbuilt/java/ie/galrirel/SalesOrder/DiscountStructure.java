/*
 * Wraps one disc_struct row, identified by its cod, and manages the DiscountDetail rows that
 * belong to it. Details load lazily through listDetails, and addDetail, removeDetail and copy work
 * on that cached list, while removed stored details wait in deleted_details. save first saves
 * those pending deletions, then saves the structure row with the current details. revertBack drops
 * both lists so they are built again on next use.
 */
package ie.galrirel.SalesOrder;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSTableModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class DiscountStructure 
		implements BusinessObject
{
	private static EntityTable thisTable;
	private JDataRow myRow = null;
	/**
	 * Null until listDetails first runs; addDetail depends on it having been set.
	 */
	private List details = null;
	/**
	 * Details removed after they were stored, held until save deletes them.
	 */
	private List deleted_details = new Vector();

	static
	{
		String [] pks = {"nsuk"};
		thisTable = new EntityTable("disc_struct", DiscountStructure.class, pks);

	    //get one based on cod
	    Object[] cols = new Object[1];
	    cols[0] = "cod";
	    thisTable.generateMSfromArray("disc_struct.SELECT_BY_COD", cols, null, null);
	}
	
	public DiscountStructure()
	{
		myRow = new JDataRow( thisTable );
		myRow.setInCreation(true);
		initialise();
	}

	public DiscountStructure( JDataRow dr )
	{
		myRow = dr;
	}

	private void initialise()
	{
	}
	public final static DiscountStructure findbyPK(Integer key)
	{
		return (DiscountStructure) thisTable.loadbyPK(key);
	}

	public static DiscountStructure findbyHashMap(HashMap key, String mappedstatement)
	{
		return (DiscountStructure) thisTable.loadbyHashMap(key, mappedstatement);
	}
	
	public final void setDeleted()
	{
		myRow.setDeleted();
	}
	
	public final void unDelete()
	{
		myRow.unDelete();
	}
	
	public final boolean isDeleted()
	{
		return myRow.isDeleted();
	}
	
	public void setRow(JDataRow row)
	{
		myRow = row;
	}
	
	public JDataRow getRow()
	{
		return myRow;
	}
	
	public static EntityTable getET()
	{
		return thisTable;
	}
	
	public boolean equals(Object o)
	{
		return myRow.equals(o);
	}
	
	public void revert()
	{
		myRow.revert();
	}
	
	public final void cancel()
	{
		if (isInCreation())
		{
			this.setDeleted();
		}
		else
		{
			revert();
		}
	}	
	
	/**
	 * Only the structure row is snapshotted; its details are left as they are.
	 */
	public final void virtualSave() throws JDataUserException
	{
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}	

	public final java.lang.String getCod()
	{
		return myRow.getString("cod");
	}

	public final void setCod(java.lang.String cod)
	{
		myRow.setString("cod", cod);
	}

	public final int getNsuk()
	{
		return myRow.getInt("nsuk");
	}

	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}

	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}
	
	private final void readyToSave() throws JDataUserException
	{
	}

	/**
	 * Only persistent items are marked deleted if not already, and saved. The list is cleared only after
	 * every item succeeds, so a failure leaves it intact for retry.
	 */
	private final void removeDeleted(List items) throws JDataUserException
	{
		Iterator it = items.iterator();
		while (it.hasNext())
		{
			BusinessObject item = (BusinessObject) it.next();
			if (item.isPersistent())
			{
				if (!item.isDeleted())
					item.setDeleted();
				item.save();	
			}
		}
		items.clear();
	}

	/**
	 * Pending deletions are saved before the row and its details, so details dropped through
	 * removeDetail are deleted before the remaining ones are written.
	 */
	public final void save() throws JDataUserException
	{
		readyToSave();
		removeDeleted(deleted_details);
		myRow.saveWithDetails(new List[] {details});
	}

	public String toString()
	{
		return myRow.toString();
	}
	public static final DCSComboBoxModel getComboModel()
	{
		return thisTable.getComboModel("cod", true);
	}
	
	/**
	 * Same cod list as getCBMpkAll, with a blank entry whose value is null inserted at position 0.
	 */
	public static DCSComboBoxModel getCBMpk()
	{
	    DCSComboBoxModel tm = thisTable.getComboModel("cod", false);
	    tm.insertElementAt("", null, 0);
	    return tm;
	}
	public static DCSComboBoxModel getCBMpkAll()
	{
	    DCSComboBoxModel tm = thisTable.getComboModel("cod", false);	    
	    return tm;
	}
	public static List listAllDiscountStructures()
	{
		return thisTable.buildList(null, "disc_struct.SELECT_ALL");
	}	
	
	
	/**
	 * A persistent structure loads its details by nsuk, a new one starts empty; the list is
	 * cached, so every caller sees later additions and removals.
	 */
	public List listDetails()
	{
		if (details == null)
		{
			if (isPersistent())				
				details = DiscountDetail.listDetails(getNsuk());
			else
				details = new Vector();
		}
			
		return details;
	}

	/**
	 * Keeps only details whose disc_type equals discType, skipping null types, and shows the
	 * department and group descriptions through their getters plus the discount column.
	 */
	public DCSTableModel detailsTM(short discType)
	{
		DCSTableModel result=null;
		List allDetails=listDetails();
		List filteredDetails=new ArrayList();
		Iterator iter=allDetails.iterator();
		while (iter.hasNext())
		{
			DiscountDetail currentDiscountDetail=(DiscountDetail)iter.next();
			if (!currentDiscountDetail.isnullDiscType())
				if (currentDiscountDetail.getDiscType() == discType)
					filteredDetails.add(currentDiscountDetail);
		}
		String [] cols = {"<M>getDeptDesc", "<M>getDeptGroupDesc", "discount"};
		String [] heads = {"Dept", "Dept Group", "Discount"};
	    result=Helper.buildTM(filteredDetails,cols,heads,DiscountDetail.getET());
		return result;
	}
		
	/**
	 * listDetails must have run first, or details is still null.
	 */
	public void addDetail(DiscountDetail newdetail)
	{
		details.add(newdetail);
	}
		
	/**
	 * Throws JDataRuntimeException when the detail is absent; a never-saved detail is just
	 * dropped, a stored one is queued for deletion on the next save.
	 */
	public void removeDetail(DiscountDetail detail)
	{
		if (!details.contains(detail))
			throw new JDataRuntimeException("detail not in details list");
		details.remove(detail);
		if (detail.isPersistent())
			deleted_details.add(detail);
	}

	public DiscountStructure copy()
	{
		// The cod is not copied, and each detail is copied through DiscountDetail.copy rather than
		// shared.
		DiscountStructure copy = new DiscountStructure();
		// initialises the copy's empty details list
		copy.listDetails();
		Iterator iterator = this.listDetails().iterator();
		while (iterator.hasNext())
			copy.addDetail(((DiscountDetail) iterator.next()).copy());
		
		return copy;
	}

	/**
	 * Discards cached and pending details so the next listDetails rebuilds the list, then reverts
	 * the structure row.
	 */
	public void revertBack()
	{
		details = null;
		deleted_details = new Vector();
		
		revert();
	}

	/**
	 * Looks up a structure by its cod through SELECT_BY_COD, registered in the static block.
	 */
	public static final DiscountStructure findbyCod(String cod)
	{
		HashMap key = new HashMap();
		key.put("cod", cod);
		return DiscountStructure.findbyHashMap(key, "disc_struct.SELECT_BY_COD");
	}
}
