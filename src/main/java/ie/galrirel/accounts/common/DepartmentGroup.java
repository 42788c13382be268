/*
 * Wraps one row of the dept_group table as a business object: each instance holds a JDataRow, and
 * its getters, setters and null checks read or write the dept, cod, descr and nsuk columns of that
 * row. A shared EntityTable, built once in the static block, maps the table, its nsuk key and two
 * named lookup statements, which the static finders use to load groups by key, by code, or by
 * department and code. Other finders and the combo-model builders run SQL over dept_group, dept
 * and product directly. Saving passes through readyToSave, which requires a non-empty description,
 * and cancel either marks a new row deleted or reverts an existing one.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.stock.ProductDB;
import ie.galrirel.beans.Describable;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSComboBoxModel;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

@SuppressWarnings({"unchecked","serial"})
public class DepartmentGroup implements BusinessObject, IDeptDeptGroup, Describable
{
    // Shared by all instances; describes dept_group with nsuk as its primary key.
    private static EntityTable thisTable;
    private JDataRow myRow = null;

    static
       {
        String[] pks =
           {
            "nsuk"
        };
        thisTable = new EntityTable("dept_group", DepartmentGroup.class, pks);
        // Registers named statements selecting by dept and cod, and by cod alone; findbyDeptCod
        // and findbyCod pass these exact names to findbyHashMap, so the strings must stay in step.
        thisTable.generateMSfromArray("dept_group.SELECTDEPTCOD", new String[] { "dept", "cod" }, null, null);
        thisTable.generateMSfromArray("dept_group.SELECTCOD", new String[] { "cod" }, null, null);
    }


    // Builds a blank row flagged as in creation, so a later cancel marks it deleted rather than
    // reverting it.
    public DepartmentGroup()
       {
        myRow = new JDataRow(thisTable);
        myRow.setInCreation(true);
        initialise();
    }


    // Wraps a loaded row as given, leaving its creation flag untouched.
    public DepartmentGroup(JDataRow dr)
       {
        myRow = dr;
    }


    private void initialise()
       {
        // nothing to initalise
    }


    public final static DepartmentGroup findbyPK(Integer key)
       {
        return (DepartmentGroup) thisTable.loadbyPK(key);
    }
    
    public static DepartmentGroup findbyHashMap(HashMap key, String mappedstatement)
    {    	
    	return (DepartmentGroup) thisTable.loadbyHashMap(key, mappedstatement);
    }


    final public void setDeleted()
       {
        myRow.setDeleted();
    }


    public final void unDelete()
       {
        myRow.unDelete();
    }


    final public boolean isDeleted()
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


    // Compares the wrapped row with o itself, so the result rests on how JDataRow.equals treats o,
    // not on o being a DepartmentGroup.
    public boolean equals(Object o)
       {
        return myRow.equals(o);
    }


    public void revert()
       {
        myRow.revert();
    }


    // A row still in creation has no earlier state to return to, so cancelling it marks it
    // deleted; otherwise its changes are reverted.
    public final void cancel()
       {
        if (isInCreation())
           {
            this.setDeleted();
        } else
           {
            this.revert();
        }
    }


    // Validates the description, then clears the creation flag and snapshots the row without
    // writing it, so a later cancel reverts instead of deleting.
    public final void virtualSave() throws JDataUserException
       {
        readyToSave();
        myRow.setInCreation(false);
        myRow.snapShot();
    }


    public final String getCod()
       {
        return myRow.getString("cod");
    }


    public final void setCod(String i)
       {
        myRow.setString("cod", i);
    }


    public final boolean isnullCod()
       {
        if (myRow.getColumnValue("cod") == null)
           {
            return true;
        }
        return false;
    }


    public final int getDept()
       {
        return myRow.getInt("dept");
    }


    public final void setDept(int i)
       {
        myRow.setInt("dept", i);
    }


    public final void setDept(Integer i)
       {
        myRow.setInteger("dept", i);
    }


    public final boolean isnullDept()
       {
        if (myRow.getColumnValue("dept") == null)
           {
            return true;
        }
        return false;
    }


    public final String getDescr()
       {
        return myRow.getString("descr");
    }


    public final void setDescr(String i)
       {
        myRow.setString("descr", i);
    }


    public final boolean isnullDescr()
       {
        if (myRow.getColumnValue("descr") == null)
           {
            return true;
        }
        return false;
    }


    // There is no setter for nsuk; the key is only read from the row.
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

    // Custom Code
    private final void checkUniqueCod() throws JDataUserException
    {
        //  If the Code column has been changed
        if (myRow.isColChanged("cod"))
        {
            //  Attempt to load a version of this one
            try
            {
                // A match on the code clashes at once for an unsaved group; for a saved group it
                // only clashes when the match has a different nsuk. A not-found lookup means the
                // code is free.
                DepartmentGroup deptg = DepartmentGroup.findbyCod(getCod());
                //  Is this a new one ?
                if (isPersistent() == false)
                {
                    //  is created from this table
                    throw new JDataUserException("The Department Group Code [" + getCod() + "] is already used");
                } else
                {
                    //  this exsisting one shares the same code... are they the same?
                    if (getNsuk() != deptg.getNsuk())
                    {
                        //  the code belongs to another department group
                        throw new JDataUserException("The Department Group Code [" + getCod() + "] is already used");
                    }
                }
            } catch (JDataNotFoundException e)
            {
                //  Ok.. Not already used by another...
            }
        }
    }

    /**
     *  has it got a description
     *
     *@exception  JDataUserException  Description of the Exception
     */
    private final void readyToSave() throws JDataUserException
       {
        // isnullDescr is checked first so length() is only reached when descr has a value; null
        // and "" both fail, while a single space passes.
        if (this.isnullDescr() || (getDescr().length() == 0))
           {
            throw new JDataUserException("The Description cannot be blank");
        }
    }


    public final void save() throws JDataUserException
       {
        // Deleted rows skip validation, so a group with a blank description can still be deleted.
        if (!isDeleted())
           {
            readyToSave();
        }
        myRow.save();
    }


    public String toString()
       {
        // For descr "Dairy" and cod "D1" this gives "Dairy(D1)".
        return getDescr() + "(" + getCod() + ")";
    }


    public final static DepartmentGroup findbyPK(int nsuk)
       {
        return DepartmentGroup.findbyPK(new Integer(nsuk));
    }


    public static final DepartmentGroup findbyDeptCod(int dept, String cod)
    {    	
        // The map keys are the column names listed for the SELECTDEPTCOD statement.
        HashMap key = new HashMap();
        key.put("dept",new Integer(dept));
        key.put("cod",cod);
        return findbyHashMap(key, "dept_group.SELECTDEPTCOD");
    }


    public final static DepartmentGroup findbyCod(String cod)
       {
        HashMap key = new HashMap();
        key.put("cod", cod);
        return findbyHashMap(key, "dept_group.SELECTCOD");
    }
    
    
    public final Department getDeptartment()
       {
        return Department.findbyPK(getDept());
    }	
    
      
    
	/**
	@return Returns A Model For Displaying Department Group's In A Combo
	*/
	public static DCSComboBoxModel getComboModel(int dept)
	{
		// Selects key and description for groups of department dept, ordered by description; descr
		// is the shown text and nsuk the value.
		String sql = new String("select nsuk, descr from dept_group ");
		sql = sql +	"where dept = " + Integer.toString(dept) + " order by descr";
		return Helper.buildDCSComboFromSQL(sql, "descr", "nsuk");
	}
	
	/**
	 * Return Dept Groups for a given department
	 * @param dept
	 * @return
	 */	
	public static Collection findByDepartment(int dept)
	{
		String sql = new String("select * from dept_group ");
        sql = sql +	"where dept = " + Integer.toString(dept) + " order by descr";
        // Declared outside the try so the finally block can release it both after the loop and
        // after an SQLException.
        ResultSet results = null;
        ArrayList data = new ArrayList();
        try
           {
            results = Helper.executeQuery(sql);
            while (results.next())
               {
                // Each row becomes a DepartmentGroup through the shared EntityTable; an
                // SQLException is rethrown unchecked with its cause.
                data.add(getET().generateBOfromRS(results));
            }
        } catch (SQLException sqlEx)
           {
            throw new RuntimeException(sqlEx);
        } finally
           {
            Helper.killResultSet(results);
        }
        return data;
	}
	
    public static DepartmentGroup findFirstDepartmentGroupByDescription(String deptName, String groupName )
    {
        // Joins each group to its department so both descriptions can be matched; only the first
        // row's nsuk is used.
        String sql = 
        	"select dg.nsuk from " +
        	"dept_group as dg join dept as d " +
        	"on (dg.dept = d.nsuk) where d.descr = ? and dg.descr = ? ";
        PreparedStatement stat;
        ResultSet rs;
		try
		{
			stat = DBConnection.getConnection().prepareStatement(sql);
			stat.setString(1, deptName);
			stat.setString(2, groupName);
			rs  = stat.executeQuery();
				
			// The cursor is moved once; when nothing matches, reading nsuk raises SQLException and
			// the method returns null, as it does when findbyPK reports the key not found.
			rs.next();
			return DepartmentGroup.findbyPK(rs.getInt("nsuk"));
		} catch (SQLException serr)
		{
			return null;
		} catch (JDataNotFoundException jerr)
		{
			return null;
		}
    }

    /**
     * 
     *@return Returns A Model For Displaying Department Group's In A Combo
     */
    public static DCSComboBoxModel getComboModelWithHeaders(int dept)
    {
        DCSComboBoxModel model = getComboModel(dept);
        // Puts an all-groups entry with value 0 at index 0, ahead of the groups ordered by
        // description.
        model.insertElementAt("** All Dept Groups",new Integer(0),0);
        return model;
    }

    public Iterator getProducts()
    {
        List ptl = new Vector();
        try
        {
            // Each product of this group is built by handing its nsuk, as a string, to ProductDB
            // in a map; on an error the message is reported and the iterator holds whatever was
            // read before it.
            String sql = "select nsuk, cod from product where product.dept_group = " + this.getNsuk();
            
            ResultSet r = Helper.executeQuery(sql);
           
            while (r.next())
            {
                HashMap pmap = new HashMap();
                pmap.put("nsuk",r.getString(1));
                ProductDB pt = new ProductDB(pmap);
                ptl.add(pt);
                
            }
        } catch (SQLException e)
        {
            System.out.println(e.getMessage());
        }catch (DCException d)
        {
            d.handleException();
        }
        
        
        return ptl.iterator();
    }
    
    
    // Returns the dept column of the group whose key is nsuk.
    public static int getProduct (int nsuk)
	{
	    DepartmentGroup dg = DepartmentGroup.findbyPK(nsuk);
	    return dg.getDept();
	}

    
    
//Implementation of IDeptDeptGroup
    public boolean isDept()
    {
        // A department group always answers false here.
        return false;
    }
    
    public static DepartmentGroup getDefault()
    {
        // The default group is the one whose code is "000".
        return DepartmentGroup.findbyCod("000");
    }
	
	public boolean isAssociatedToProduct()
	{
		// Counts products whose dept_group is this group's nsuk; a count of 3 returns true, a
		// count of 0 returns false.
		String sql = "select count(p.nsuk) from product p, dept_group dg where p.dept_group = dg.nsuk " +
						" and dg.nsuk = " + getNsuk();
		
		ResultSet rs = Helper.executeQuery(sql);
		try
		{
			rs.next();
			int result = rs.getInt(1);
			
			if (result != 0)
				return true;
			else
				return false;
		} catch (SQLException sex)
		{
			// SQL errors are rethrown unchecked, keeping the original exception as the cause.
			throw new JDataRuntimeException("Error checking if Dept Group associated to Product", sex);
		}
	}


	public String getDescription()
	{
		// The Describable text is the descr column, without the code that toString adds.
		return getDescr();
	}
  
}
