/*
 * Maps one row of ws_job_chead, which holds a workshop job id, a location and a contract, and
 * provides finders on those columns. The static block builds the entity table and registers the
 * two queries the finders use: one by ws_job, and one generated from location and contract. The
 * no-arg constructor starts a new row in creation, and the other constructor wraps a loaded row.
 * The accessors read and write columns on that row until save writes it.
 */
package ie.torletec.hire.workshop.data;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings( {"UnusedDeclaration", "RedundantIfStatement", "RedundantTypeArguments"} )
public class WsJobChead implements BusinessObject
{
  private static EntityTable thisTable;

  private static final String STMT_FIND_BY_JOB = "WsJobChead.FIND_BY_JOB";

  static
  {
    String[] pks = {"id"};
    thisTable = new EntityTable("ws_job_chead", WsJobChead.class, pks);

    MappedStatement.registerMS(STMT_FIND_BY_JOB,
            "select * from ws_job_chead where ws_job=:ws_job");

    Object[] cols = {"location", "contract"};
    // Generates the statement that findAllByLocationContact runs, with location and contract as
    // its parameters; the name used there must match this one.
    thisTable.generateMSfromArray("ws_job_chead.SELECT_BY_LOCATION_CONTRACT", cols, null, null);

  }
  
  private JDataRow myRow = null;
  
  // Create a new entry
  public WsJobChead()
  {
    myRow = new JDataRow(thisTable);
    myRow.setInCreation(true);
    initialise();
  }


  // load an existing entry
  public WsJobChead(JDataRow dr)
  {
    myRow = dr;
  }

  private void initialise()
  {
  }

  // find-by helpers
  public static final WsJobChead findbyPK(Integer key)
  {
    return (WsJobChead) thisTable.loadbyPK(key);
  }

  public static WsJobChead findbyHashMap(HashMap key, String mappedstatement)
  {
    return (WsJobChead) thisTable.loadbyHashMap(key, mappedstatement);
  }
  
  // Public methods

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
      setDeleted();
    }
    else
    { 
      revert();
    }
  }
  
  // Clears the in-creation flag without writing the row, so a later cancel reverts the row instead
  // of marking it deleted.
  public final void virtualSave() throws JDataUserException
  {
    readyToSave();    
    // Need the deleted/isincreation states to fire the correct code.
    myRow.setInCreation(false);
    myRow.snapShot();
  }

// ****************** getters and setters
  public final  int getId()
  {
    return myRow.getInt("id");
  }

  public final  int getWsJob()
  {
    return myRow.getInt("ws_job");
  }
                 
  public final  void setWsJob(int wsJob)
  {
    myRow.setInt("ws_job", wsJob);
  }

  public final  void setWsJob(Integer wsJob)
  {
    myRow.setInteger("ws_job", wsJob);
  }
  
  // getWsJob returns a primitive int and cannot show an empty column, so this checks the raw
  // column value for null. isnullContract and isnullLocation do the same for their columns.
  public final boolean isnullWsJob()
  {
    if (myRow.getColumnValue("ws_job") == null)
    {
      return true;
    }
    return false;
  }


  public final  int getContract()
  {
    return myRow.getInt("contract");
  }
                 
  public final  void setContract(int contract)
  {
    myRow.setInt("contract", contract);
  }

  public final  void setContract(Integer contract)
  {
    myRow.setInteger("contract", contract);
  }
  
  public final boolean isnullContract()
  {
    if (myRow.getColumnValue("contract") == null)
    {
      return true;
    }
    return false;
  }


  public final  int getLocation()
  {
    return myRow.getInt("location");
  }
                 
  public final  void setLocation(int location)
  {
    myRow.setInt("location", location);
  }

  public final  void setLocation(Integer location)
  {
    myRow.setInteger("location", location);
  }
  
  public final boolean isnullLocation()
  {
    if (myRow.getColumnValue("location") == null)
    {
      return true;
    }
    return false;
  }


  public final boolean isInCreation()
  {
    return myRow.isInCreation();
  }
  
  public boolean isPersistent()
  {
    return myRow.isPersistent();
  }
  
  
  
  //Save
  
  private final void readyToSave() throws JDataUserException
  {

  }
  
  public final void save() throws JDataUserException
  {
    readyToSave();
    myRow.save();
  }
  
  
  public String toString()
  {
    return myRow.toString();
  }

  // static finders

  public static WsJobChead findByJob(WsJob j)
  {
    HashMap key = new HashMap();
    key.put("ws_job", new Integer(j.getNsuk()));

    try
    {
      return findbyHashMap(key, STMT_FIND_BY_JOB);

    }
    catch (JDataNotFoundException e)
    {
      return null;
    }
  }
  
  // Same query as findByJob, for callers that hold only the job id.
  public static WsJobChead findByJobId(int nsuk)
  {
    HashMap key = new HashMap();
    key.put("ws_job", new Integer(nsuk));

    try
    {
      return findbyHashMap(key, STMT_FIND_BY_JOB);

    }
    catch (JDataNotFoundException e)
    {
      return null;
    }
  }

  // Unlike the ws_job finders, this throws JDataNotFoundException when nothing matches. When
  // several rows match, it returns the first in the order buildList gives.
  public static WsJobChead findByLocationContract(int location, int contract) {
    List<WsJobChead> wsJobCheads = new ArrayList<WsJobChead>();
    wsJobCheads = findAllByLocationContact(location, contract);
    if (wsJobCheads.isEmpty()) {
      throw new JDataNotFoundException();
    }
    return wsJobCheads.get(0);
  }

  // The map keys are the generated statement's parameter names, with location and contract
  // autoboxed. The ArrayList made first is replaced by the list that buildList returns.
  public static List<WsJobChead> findAllByLocationContact(int location, int contract) {
    HashMap map = new HashMap();
    map.put("location", location);
    map.put("contract", contract);
    List<WsJobChead> wsJobCheads = new ArrayList<WsJobChead>();
    wsJobCheads =  getET().buildList(map, "ws_job_chead.SELECT_BY_LOCATION_CONTRACT");
    return wsJobCheads;
  }

}
