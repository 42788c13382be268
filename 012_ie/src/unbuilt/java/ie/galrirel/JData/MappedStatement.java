/*
 * Keeps a process-wide registry of named SQL statements whose parameters are written as
 * colon-prefixed names and bound by name instead of by position. registerMS rewrites each name to
 * a JDBC placeholder and records which positions it fills. getRegisteredMS then returns the shared
 * instance. Its PreparedStatement is created lazily by getPS. The set methods record a value and
 * JDBC type per name in setObject, and setParam converts and binds it at every position. finish
 * closes the statement so the next use prepares it again, and closeAll does this for every
 * registered statement.
 */
package ie.galrirel.JData;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

public class MappedStatement
{
   /**
    * Registry shared by every caller, keyed by statement name; registering an existing name
    * replaces the entry.
    */
   private static Map mlist = new HashMap();
   private static Logger logger = Logger.getLogger("JData");
   
   /**
    * Null until the first getPS call and again after finish; any non-null value is reused for
    * every binding.
    */
   private PreparedStatement stmt = null;
   /**
    * Maps each parameter name to an Integer position, or to a List of Integers when the name
    * occurs more than once; null when the SQL had no named parameters.
    */
   private Map params = null;
   private String sql = null;
   private String name = null;
   /**
    * The last value and JDBC type set for each name, kept in step by setObject; clearParameters
    * does not empty them.
    */
   private Map values = new HashMap(); // HashMap<String,Object>
   private Map types = new HashMap();
   
//================================================================================================
// private constructor to prevent instantiation except for static method
//================================================================================================

   @SuppressWarnings("unchecked")
   private MappedStatement(String i_name, String i_sql, Map i_params)
   {
      sql = i_sql;
      params = i_params;
      name = i_name;
   }

//================================================================================================
// public methods
//================================================================================================

   public PreparedStatement getPS()
   {
      // Prepares at most once per open period, on the connection DBConnection returns at that
      // moment, and hands back the same statement until finish resets it.
      try
      {
    	 if( stmt == null )
    		 stmt = DBConnection.getConnection().prepareStatement( sql );
      }
      catch(SQLException e)
      {
         throw new JDataRuntimeException("SQLException Preparing:\n[" + sql + "]", e);
      }
      return stmt;
   }

   public final String toString()
   {
      // The two trailing spaces pad "[PREPARED]" to the width of "[UNPREPARED]" so
      // debugCheckClosure output lines up.
      String msg = stmt == null ? "[UNPREPARED]" : "[PREPARED]  ";
      return msg + ":" + name + "[" + sql + "]";
   }

   public final void clearParameters()
   {
      try
      {
         // Going through getPS prepares the statement if it is not prepared yet, so clearing
         // always has a statement to act on.
         getPS().clearParameters();
      }
      catch(SQLException t)
      {
         throw new JDataRuntimeException("Error clearing MappedStatement", t);
      }
   }

   public final Map getParams()
   {
      return params;
   }

   public final void setString(String param, String value)
   {
      setObject(param, value, Types.CHAR);
   }

   public final void setInt(String param, int value)
   {
      setObject(param, new Integer(value), Types.INTEGER);
   }

   public final void setShort(String param, short value)
   {
      setObject(param, new Short(value), Types.SMALLINT);
   }

   public final void setDate(String param, java.util.Date value)
   {
      // With Types.DATE, conversionStuff turns a java.util.Date or GregorianCalendar into a
      // java.sql.Date before binding.
      setObject(param, value, Types.DATE);
   }

   public final void setTime( String param, java.sql.Time value )
   {
      setObject( param, value, Types.TIME );
   }
   
   public final void finish()
   {
      // Calling finish on an unprepared statement is a no-op, so closeAll can call it on every
      // entry.
      if( stmt == null )
    	 return;
      	 
      try
      {
      	stmt.close();
      	// Nulling the field makes the next getPS prepare a fresh statement.
      	stmt = null;
      }
      catch(SQLException e)
      {
         throw new JDataRuntimeException("SQLException", e);
      }
   }

//================================================================================================
// parameter binding
//================================================================================================


   public final void setObject(String param, Object value, int type)
   {
      // params is null when registerMS found no named parameters, so any binding on such a
      // statement fails here.
      if(params == null)
         throw new JDataRuntimeException("Attempt to set Parameter '" + param 
                                                                + "' : Statement has no parameters");
      
      // The value and type are recorded before the name is checked, so a name unknown to the SQL
      // still shows up in showParams even though setParam then throws.
      values.put( param, value );
      types.put( param, new Integer(type) );
      setParam( param );
   }

   private final void setParam(String param)
   {
      PreparedStatement ps = getPS();
      
      if(ps == null)
         throw new JDataRuntimeException("Internal PreparedStatement is null" );
     
      try
      {
         Object pos = params.get(param);
         // A name not found in the parsed SQL is rejected with the statement name in the message.
         if(pos == null)
         {
           throw new JDataRuntimeException("[" + name + "] Attempt to set Parameter '"
                                                 + param + "' : Statement has no such parameter");
         }
         
         Object value = values.get( param );
         // A name used more than once maps to a List of its positions, each bound in turn.
         List positions = pos instanceof List ? (List)pos : Collections.singletonList(pos);
         for(int k = 0; k < positions.size(); k++)
         {
         int pi = ((Integer)positions.get(k)).intValue();
         // Positions that are not above zero are skipped; registerMS numbers positions from 1, so
         // its positions are always bound.
         if(pi > 0)
         {
            int type = ((Integer)types.get(param)).intValue();
            // A null value is bound with setNull using the type declared by the setter, such as
            // Types.INTEGER for setInt.
            if( value == null )
            {
               ps.setNull( pi, type );
            }
            else
            {
               // The value is converted only when it is non-null, so conversionStuff never sees
               // null.
               Object conv_value = conversionStuff( value , type );
               try
               {
                  if( conv_value instanceof String )
                     ps.setString( pi, (String) conv_value );
                  else if( conv_value instanceof java.sql.Time )
                     ps.setTime( pi, (java.sql.Time)conv_value );
                  else if( conv_value instanceof java.sql.Time )
                     ps.setDate( pi, (java.sql.Date) conv_value );
                  else
                     ps.setObject( pi, conv_value);
               }
               catch(SQLException e)
               {
                  // The message shows the original value and its class, not the converted one,
                  // along with the position and SQL.
                  String desc = "<NULL>";
                  if(value != null)
                     desc = "[" + value.toString() + "](" + value.getClass().toString() + ")";
                  throw new JDataRuntimeException("SQLError setting " + pi + " to " + desc + "[" + sql +"]", e);
               }
            }
         }
         }
      }
      catch(SQLException ex)
      {
         // Catches SQLExceptions from setNull and other calls outside the inner try.
         throw new JDataRuntimeException("SQLError", ex);
      }
   }
   
   
//================================================================================================
// private methods
//================================================================================================

   private Object conversionStuff(Object value, int type)
   {
      // Later checks overwrite earlier ones. A java.util.Date with Types.TIMESTAMP becomes a
      // Timestamp, and with any other type it becomes a java.sql.Date. A Period always becomes its
      // getSQLDate result, whatever the type. Other values pass through unchanged.
      Object conv_value = value;
      // TIME accepts only java.sql.Time; a plain java.util.Date is refused here rather than
      // converted.
      if(type == Types.TIME)
      {
         if(value instanceof java.sql.Time )
            return value;
         else
            throw new RuntimeException("Attempt to insert a " + value.getClass().toString() + " into a TIME field");
      }
      if(value instanceof java.util.Date)
      {
         if(type == Types.TIMESTAMP)
         {
            conv_value = new java.sql.Timestamp(((java.util.Date)value).getTime());
         }
         else
         {
            conv_value = new java.sql.Date(((java.util.Date)value).getTime());
         }

      }
      
      if(value instanceof GregorianCalendar)
      {
         if(type == Types.TIMESTAMP)
         {
            conv_value = new java.sql.Timestamp(((GregorianCalendar)value).getTimeInMillis());
         }
         else
         {
            conv_value = new java.sql.Date(((GregorianCalendar)value).getTimeInMillis());
         }
      }
      
      if(value instanceof ie.galrirel.common.Period)
      {
            conv_value = ((ie.galrirel.common.Period)value).getSQLDate();
      }
      
      return conv_value;
   }

//================================================================================================
// static methods
//================================================================================================

   private static int findEndOfParam(String S)
   {
      // Returns the index of the first character that cannot be part of a parameter name, or the
      // token length when the whole token is name characters; for "id and b = " it returns 2.
      int len = S.length();
      int i;
      for(i = 0; i < len; i++)
      {
         char c = S.charAt(i);
         if(!Character.isLetterOrDigit(c) && (int)c != 95)
            return i;
      }

      return i;
   }

   @SuppressWarnings("unchecked")
public static final void registerMS(String name, String sql)
   {
	  // Double quotes are turned into single quotes before parsing when the DB helper asks for it.
	  if( DBConnection.getDBHelper().replaceDoubleQuotes() )
		 sql = sql.replace( '"', '\'' );
	  
      Map myParams = new HashMap();
      // Example: "select * from t where a = :id and b = :x or c = :id" splits into "select * from
      // t where a = ", "id and b = ", "x or c = " and "id". It gives id to [1, 3], x to 2 and
      // "select * from t where a = ? and b = ? or c = ?".
      StringTokenizer ST = new StringTokenizer(sql, ":");
      StringBuffer SB = new StringBuffer();
      // The text before the first colon is copied unchanged.
      SB.append(ST.nextToken());
      int parampos = 1;
      while(ST.hasMoreTokens())
      {
         String next = ST.nextToken();
         int pos = findEndOfParam(next);
         String param = next.substring(0, pos);
         // A name used more than once collects its positions in a List, so every occurrence gets bound.
         Object prev = myParams.get(param);
         // Positions are counted across every occurrence in order, so they match the order of the
         // placeholders written below.
         Integer p = new Integer(parampos++);
         if(prev == null)
            myParams.put(param, p);
         else
         {
            // The second occurrence turns the single Integer into a mutable List; later
            // occurrences append to it.
            List l = prev instanceof List ? (List)prev : new ArrayList(Collections.singletonList(prev));
            l.add(p);
            myParams.put(param, l);
         }
         SB.append('?');
         if(pos < next.length())
         {
            // Whatever follows the name in the token, such as " and b = ", is copied after the
            // placeholder.
            SB.append(next.substring(pos));
         }
      }
      // No named parameters leaves params null, which setObject checks.
      if(myParams.size() == 0)
         myParams = null;
      
      registerMS(name, SB.toString(), myParams);
   }

   public static final void registerMS(String name, String sql, Map params)
   {
	  if( mlist.containsKey( name ) )
		 logger.warn("MappedStatement registed as [" + name + "] is being replaced.");
	  
      mlist.put(name, new MappedStatement(name, sql, params));
   }

   public static final MappedStatement getRegisteredMS(String name)
   {
      // An unknown name is an error rather than a null result; isRegisteredMS tests existence
      // without throwing.
      MappedStatement ms = (MappedStatement)mlist.get(name);
      if(ms == null)
         throw new JDataRuntimeException("Requested MappedStatement [" 
                                                       + name + "] does not exist");
      return ms;
   }

   public static final void debugCheckClosure()
   {
      // Prints every registered statement's prepared or unprepared state to standard output.
      System.out.println("MappedStatement Status\n---------------------------");
      Iterator it = mlist.values().iterator();
      while(it.hasNext())
      {
         MappedStatement ms = (MappedStatement)it.next();
         System.out.println(ms.toString());
      }
   }

   public static final boolean isRegisteredMS( String name )
   {
      return mlist.containsKey( name );
   }

   public final String showParams()
   {
      StringBuffer sb = new StringBuffer();
      // Lists values in HashMap order, so the order of the pairs is not that of the SQL.
      Iterator it = values.keySet().iterator();
      
      while( it.hasNext() )
      {
         String key = (String) it.next();
         Object o = values.get( key );
         String val = "";
         if( o == null )
            val = "<NULL>";
         else
            val = "[" + o.toString() + "]";
            
         sb.append("(" + key + "=" + val + ")");
      }
      return sb.toString();
   }
   
   public static void closeAll()
   {
      // The first finish that throws stops the loop, leaving later statements unclosed.
      Iterator it = mlist.values().iterator();
      while(it.hasNext())
      {
        MappedStatement ms = (MappedStatement)it.next();
        ms.finish();
      }
   }
   
}
