/*
 * Reads and writes single columns of the dparams table through static helpers. Each helper builds
 * a fresh DparamsDB from an empty key map, then either reads one column or sets one column and
 * calls update. Nothing is kept between calls except current_period, which getCurrentPeriod fills
 * and setCurrentPeriod clears once its update succeeds. The two counter methods read a short,
 * store it plus one and hand back the old value. getPeriods builds on currentPeriod to fill a
 * combo box model with period strings.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSUtils;
import ie.galrirel.common.Period;

import java.util.HashMap;

public class DparamsDB extends DBTable
{

  /**
   * Set only by getCurrentPeriod and cleared by setCurrentPeriod, while current() always reads
   * the database.
   */
  public static Period current_period = null;

  public DparamsDB(){}

  /**
   * Passes the map to DBTable; every static helper here passes an empty HashMap, so no key columns
   * are given.
   */
  public DparamsDB(HashMap map) throws DCException
  {
    super(map);
  }

  /**
   * Supplies the table name that the DBTable base class works against.
   */
  protected void setTableName()
  {
    tableName = "dparams";
  }

  /**
   * Returns the period column through toString, not as a Period. If construction throws, only the
   * message is printed, and the column is then read from the no-argument instance created above.
   */
  public static String currentPeriod()
  {
     HashMap m = new HashMap();
     DparamsDB dp = new DparamsDB();
     
     try {
     	  dp = new DparamsDB(m);
     }
     catch(DCException d) {
	System.out.println(d.getMessage());
     }
     return dp.getColumn("period").toString();		
  }

  /**
   * Unlike getCurrentPeriod, this reads the table on every call and neither reads nor fills
   * current_period. A load failure is rethrown as a RuntimeException that keeps the DCException as
   * its cause.
   */
  public static Period current()
  {
     HashMap m = new HashMap();
     DparamsDB dp = new DparamsDB();

     try
     {
       dp = new DparamsDB(m);
     }
     catch(DCException d)
     {
		throw new RuntimeException("Error loading dparams",d);
	}
	return new Period(dp.getDate("period"));	  	
  }

  /**
   * Loads once and then keeps returning the same Period until setCurrentPeriod changes it.
   */
  public static Period getCurrentPeriod()
  {
	if ( current_period != null )
		return current_period;
	else
	{
	 HashMap m = new HashMap();
	 DparamsDB dp = new DparamsDB();

	 try
	 {
	   dp = new DparamsDB(m);
	 }
	 catch(DCException d)
	 {
		throw new RuntimeException("Error loading dparams",d);
	 }
	 // The cache is assigned only after a successful load, so a failure leaves it null and the
	 // next call tries the load again.
	 current_period = new Period(dp.getDate("period"));
	 return current_period;
	}
  }
  
  /**
   * Stores the period's SQL date in the period column and writes the row back.
   */
  public static void setCurrentPeriod(Period period)
  {
    HashMap m = new HashMap();
    DparamsDB dp = null;

     try
     {
       dp = new DparamsDB(m);
     }
     catch(DCException d)
     {
	System.out.println(d.getMessage());
     }
     dp.setDate("period", period.getSQLDate() );
     try
     {
     	dp.update();
     	// Cleared only after update succeeds, so the next getCurrentPeriod rereads the new value.
     	// If update throws, the old cached Period stays, and only the exception's message is
     	// carried into the RuntimeException.
     	current_period = null;
     }
	 catch ( DCException e ) 
	 {
	     throw new RuntimeException("Error setting sales control period " + e.getMessage() );
	 }			
  }

  /**
   * Hands out the stored allocation number and stores the next one. For example, if allocation
   * holds 41, the column becomes 42 and the caller gets 41.
   */
  public static short getNextAllocation()
  {
    HashMap m = new HashMap();
    DparamsDB dp = null;

     try
     {
       dp = new DparamsDB(m);
     }
     catch(DCException d)
     {
	System.out.println(d.getMessage());
     }
     short nextAllocation = dp.getShort("allocation");
     // The sum is computed as an int and cast back to short, so a stored 32767 becomes -32768.
     dp.setShort("allocation", (short)(nextAllocation+1) );
     try
     {
     	dp.update();
     }
	 catch ( DCException e ) 
	 {
	     throw new RuntimeException("Error setting Allocation number " + e.getMessage() );
	 }	
	 
	return nextAllocation;			
  }

  /**
   * Works like getNextAllocation on the lodgement column: a stored 7 becomes 8 and 7 is returned,
   * with the same short wrap at 32767.
   */
  public static short getNextLodgement()
  {
    HashMap m = new HashMap();
    DparamsDB dp = null;

     try
     {
       dp = new DparamsDB(m);
     }
     catch(DCException d)
     {
	System.out.println(d.getMessage());
     }
     short nextLodgement = dp.getShort("lodgement");
     dp.setShort("lodgement", (short)(nextLodgement+1) );
     try
     {
     	dp.update();
     }
	 catch ( DCException e ) 
	 {
	     throw new RuntimeException("Error setting Lodgement number " + e.getMessage() );
	 }			
	 
	return nextLodgement;
  }

  /**
   * Reads the boy_period column as a string on each call; it has no cache.
   */
  public static String BOYPeriod()
  {
     HashMap m = new HashMap();
     DparamsDB dp = new DparamsDB();
     
     try {
     	  dp = new DparamsDB(m);
     }
     catch(DCException d) {
	System.out.println(d.getMessage());
     }
     return dp.getColumn("boy_period").toString();		
  }

  public static void setBOYPeriod(Period period)
  {
    HashMap m = new HashMap();
    DparamsDB dp = null;

     try
     {
       dp = new DparamsDB(m);
     }
     catch(DCException d)
     {
	System.out.println(d.getMessage());
     }
     // Writes the period's SQL date into boy_period; current_period is left alone because it holds
     // the period column.
     dp.setDate("boy_period", period.getSQLDate() );
     try
     {
     	dp.update();
     }
	 catch ( DCException e ) 
	 {
	     throw new RuntimeException("Error setting sales params BOY Period " + e.getMessage() );
	 }			
  }

   /**
   * To supply a list of available periods
   * 
   * @return The list of periods as a ComboBoxModel
   */
 public static DCSComboBoxModel getPeriods()
 {
	DCSComboBoxModel cmbPeriod = new DCSComboBoxModel();
	String period = currentPeriod();
	cmbPeriod.addElement(period);
	// Runs 36 times, so with the first entry the model holds 37 strings. Each string is
	// DCSUtils.derivePeriod applied with -1 to the one before it, starting from the current
	// period.
	for (int i = 1; i < 37; i++)
	{
	    period = DCSUtils.derivePeriod(period, -1);
 	    cmbPeriod.addElement(period);
 	}
 
	return cmbPeriod;
 }

  /**
   * Uses getString, while the p1 to p5 readers below use getColumn followed by toString.
   */
  public static String curDesc()
  {
     HashMap m = new HashMap();
     DparamsDB dp = new DparamsDB();
     
     try {
     	  dp = new DparamsDB(m);
     }
     catch(DCException d) {
	System.out.println(d.getMessage());
     }
     return dp.getString("cur_desc");		
  }

  public static void setCurDesc(String desc)
  {
    HashMap m = new HashMap();
    DparamsDB dp = null;

     try
     {
       dp = new DparamsDB(m);
     }
     catch(DCException d)
     {
	System.out.println(d.getMessage());
     }
     dp.setString("cur_desc", desc );
     try
     {
     	dp.update();
     }
	 catch ( DCException e ) 
	 {
	     throw new RuntimeException("Error setting dparams current description" + e.getMessage() );
	 }			
  }

  /**
   * p1Desc through p5Desc repeat the same read on their own column, and each setter writes only
   * its own column.
   */
  public static String p1Desc()
  {
     HashMap m = new HashMap();
     DparamsDB dp = new DparamsDB();
     
     try {
     	  dp = new DparamsDB(m);
     }
     catch(DCException d) {
	System.out.println(d.getMessage());
     }
     return dp.getColumn("p1_desc").toString();		
  }

  public static void setP1Desc(String desc)
  {
    HashMap m = new HashMap();
    DparamsDB dp = null;

     try
     {
       dp = new DparamsDB(m);
     }
     catch(DCException d)
     {
	System.out.println(d.getMessage());
     }
     dp.setString("p1_desc", desc );
     try
     {
     	dp.update();
     }
	 catch ( DCException e ) 
	 {
	     throw new RuntimeException("Error setting dparams p1_desc" + e.getMessage() );
	 }			
  }

  public static String p2Desc()
  {
     HashMap m = new HashMap();
     DparamsDB dp = new DparamsDB();
     
     try {
     	  dp = new DparamsDB(m);
     }
     catch(DCException d) {
	System.out.println(d.getMessage());
     }
     return dp.getColumn("p2_desc").toString();		
  }

  public static void setP2Desc(String desc)
  {
    HashMap m = new HashMap();
    DparamsDB dp = null;

     try
     {
       dp = new DparamsDB(m);
     }
     catch(DCException d)
     {
	System.out.println(d.getMessage());
     }
     dp.setString("p2_desc", desc );
     try
     {
     	dp.update();
     }
	 catch ( DCException e ) 
	 {
	     throw new RuntimeException("Error setting dparams p2_desc" + e.getMessage() );
	 }			
  }

  public static String p3Desc()
  {
     HashMap m = new HashMap();
     DparamsDB dp = new DparamsDB();
     
     try {
     	  dp = new DparamsDB(m);
     }
     catch(DCException d) {
	System.out.println(d.getMessage());
     }
     return dp.getColumn("p3_desc").toString();		
  }

  public static void setP3Desc(String desc)
  {
    HashMap m = new HashMap();
    DparamsDB dp = null;

     try
     {
       dp = new DparamsDB(m);
     }
     catch(DCException d)
     {
	System.out.println(d.getMessage());
     }
     dp.setString("p3_desc", desc );
     try
     {
     	dp.update();
     }
	 catch ( DCException e ) 
	 {
	     throw new RuntimeException("Error setting dparams p3_desc" + e.getMessage() );
	 }			
  }

  public static String p4Desc()
  {
     HashMap m = new HashMap();
     DparamsDB dp = new DparamsDB();
     
     try {
     	  dp = new DparamsDB(m);
     }
     catch(DCException d) {
	System.out.println(d.getMessage());
     }
     return dp.getColumn("p4_desc").toString();		
  }

  public static void setP4Desc(String desc)
  {
    HashMap m = new HashMap();
    DparamsDB dp = null;

     try
     {
       dp = new DparamsDB(m);
     }
     catch(DCException d)
     {
	System.out.println(d.getMessage());
     }
     dp.setString("p4_desc", desc );
     try
     {
     	dp.update();
     }
	 catch ( DCException e ) 
	 {
	     throw new RuntimeException("Error setting dparams p4_desc" + e.getMessage() );
	 }			
  }

  public static String p5Desc()
  {
     HashMap m = new HashMap();
     DparamsDB dp = new DparamsDB();
     
     try {
     	  dp = new DparamsDB(m);
     }
     catch(DCException d) {
	System.out.println(d.getMessage());
     }
     return dp.getColumn("p5_desc").toString();		
  }

  /**
   * As with the other description setters, an update failure becomes a RuntimeException whose text
   * is the fixed message followed directly by the DCException message.
   */
  public static void setP5Desc(String desc)
  {
    HashMap m = new HashMap();
    DparamsDB dp = null;

     try
     {
       dp = new DparamsDB(m);
     }
     catch(DCException d)
     {
	System.out.println(d.getMessage());
     }
     dp.setString("p5_desc", desc );
     try
     {
     	dp.update();
     }
	 catch ( DCException e ) 
	 {
	     throw new RuntimeException("Error setting dparams p5_desc" + e.getMessage() );
	 }			
  }

}
