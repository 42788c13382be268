/*
 * Builds and registers the SQL for one database table and turns its result rows into business
 * objects of a given class. A constructor first loads the table's column definitions, either from
 * the JDBC schema metadata or from a local serialized copy. If the table exists, it then registers
 * the mapped statements named "<table>.SELECT_PK", ".INSERT", ".UPDATE_PK", ".DELETE_PK" and
 * ".SELECT_ALL". Later calls look those statements up by name, bind parameter values and build one
 * object per row through the class's JDataRow constructor. A per-instance cache keyed by primary
 * key value, relationship SELECTs registered on child tables and combo box models all build on
 * that same row-loading path.
 */
package ie.galrirel.JData;

import ie.galrirel.common.DCSComboBoxModel;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * EntityTable - A class that builds SQL statements for a database Entity
 *
 */
public class EntityTable implements Serializable {
   /**
    * Cache levels for setCacheLevel; any value other than CACHE_OFF makes loadbyPK and loadfirst
    * read and fill the cache.
    */
   public static final int CACHE_OFF = 0;
   public static final int CACHE_ON = 1;

   private static final Logger logger = Logger.getLogger("JData");

   private final String tablename;
   private int cachelevel = CACHE_OFF;

   /**
    * Maps a child BusinessObject class to the parent-to-child column map given to addRelationship.
    */
   private final HashMap relationships = new HashMap();
   /**
    * Primary key column names as passed to the constructor; null means the table has no key, which
    * makes the update and delete statements use "1=1" as their condition.
    */
   private String[] pks = null;
   private final Class myClass;

   private String selectClause = null; //  Holds the "select * from table " clause
   private String wherePKclause = null;

   /**
    * Column definitions for the table, replaced wholesale by buildFromCache when a serialized copy
    * is found.
    */
   private ColumnDefs columns = new ColumnDefs();
   /**
    * Objects loaded by loadbyPK or loadfirst, keyed by the exact pk argument given (a single value
    * or a HashMap of key columns).
    */
   private HashMap cache = new HashMap();

   /**
    * Column names added by addLookupCol, each kept once.
    */
   private final Vector lookupcols = new Vector();
   /**
    * Set by the static block below; because this initializer appears earlier in the class, it runs
    * first, so the block's true is not overwritten.
    */
   private static boolean localMetaDataCache = false;
   private boolean usesRowID = false;
   private String sequenceName = "";
   /**
    * Sequence name given to the four-argument constructor; when non-empty it is passed on to the
    * insert statement builder, and it stays "" for the other constructors.
    */
   private String sequenceNameConstr = "";

   // Returns the table name of this Business Object
   public final String getTableName() {
      return tablename;
   } // end getTableName

   public final Class getBOClass() {
      return myClass;
   } // end getBOClass

   public final String getIndentity() {
      return columns.getIdentity();
   }

   public final boolean hasLockCount() {
      return columns.isLockCount();
   }

   public final String[] getPrimaryKeys() {
      return pks;
   }

   public final Iterator columnIterator() {
      return columns.getMap().values().iterator();
   }

   /**
    * Looks up a column by name and throws rather than returning null, so callers can use the
    * result directly.
    */
   public final ColumnInfo getColInfo(final String col) {
      final ColumnInfo info = columns.getColumnInfo(col);
      if (info == null) {
         throw new JDataRuntimeException("Entity [" + tablename + "] does not have a column called '" + col + "'");

      }
      return info;
   }

   /**
    * Marks an existing column as auto-increment after construction; it throws if the column is
    * unknown. Statements already registered by the constructor are not rebuilt here.
    */
   public final void setAutoIncCol(final String col) {
      final ColumnInfo thisCol = columns.getColumnInfo(col);
      if (thisCol == null) {
         throw new JDataRuntimeException("setAutoIncCol: column [" + col + "] does not exist.");
      }
      thisCol.setAutoInc(true);
   }

   /**
    * Validates the class, fixes the select prefix, loads the column definitions and, only when the
    * table was found, registers the standard statements. Those builders read pks and columns, so
    * they must run after the metadata load.
    */
   public EntityTable (final String name, final Class epclass, final String[] pks, final String sequenceName) {
      this.sequenceNameConstr = sequenceName;
      this.pks = pks;

      if (epclass == null) throw new JDataRuntimeException("BusinessObject Class cannot be null");
      if (!BusinessObject.class.isAssignableFrom(epclass)) throw new JDataRuntimeException("Class provided does not implement BusinessObject");
      myClass =epclass;
      tablename = name;
      // usesRowID is still at its default false in this constructor, so the plain "select * from"
      // prefix is taken.
      if (usesRowID) {
         selectClause = "select *,rowid from " + tablename + " ";
      } else {
         selectClause = "select * from " + tablename + " ";
      }

      // The metadata source is chosen once for the whole JVM by the static block.
      if (localMetaDataCache == true) {
         buildFromCache();
      } else {
         buildFromSchema();
      }

      // A missing table leaves no statements registered; buildList and buildListFromPS then throw
      // "not found on database" instead of failing on a missing mapped statement.
      if (isTableInDatabase()) {
         buildSQLSelect();
         buildSQLInsert();
         buildSQLUpdate();
         buildSQLDelete();
         buildSQLAll();
      }

   } // end Constructor

   /**
    * Same steps as the constructor above, without a sequence name, so inserts use the database
    * helper's default.
    */
   public EntityTable (final String name, final Class epclass, final String[] pks) {
      this.pks = pks;

      if (epclass == null) throw new JDataRuntimeException("BusinessObject Class cannot be null");
      if (!BusinessObject.class.isAssignableFrom(epclass)) throw new JDataRuntimeException("Class provided does not implement BusinessObject");
      myClass =epclass;
      tablename = name;
      if (usesRowID) {
         selectClause = "select *,rowid from " + tablename + " ";
      } else {
         selectClause = "select * from " + tablename + " ";
      }

      if (localMetaDataCache == true) {
         buildFromCache();
      } else {
         buildFromSchema();
      }

      if (isTableInDatabase()) {
         buildSQLSelect();
         buildSQLInsert();
         buildSQLUpdate();
         buildSQLDelete();
         buildSQLAll();
      }

   } // end Constructor

   // Decide from the configuration whether a local cache of database meta data is used
   static {
      // Reads the DMD_CACHE setting; only "YES", in any letter case, turns the local metadata
      // cache on, and any other value, including a missing one, leaves it off.
      final String cache = Configuration.get("DMD_CACHE");

      if ("YES".equalsIgnoreCase(cache)) {
         localMetaDataCache = true;
         logger.debug("This machine will use a cache of local Database meta data");
      } else {
         logger.debug("No local Metadata cache is used");
      }

   }

   /**
    * Same steps as the other constructors, but usesRowID is set before the select prefix is built,
    * so a true flag adds ",rowid" to every select and makes update and delete match on rowid.
    */
   public EntityTable (final String name, final Class epclass, final String[] pks, final boolean useRowID) {
      this.pks = pks;
      this.usesRowID = useRowID;

      if (epclass == null) throw new JDataRuntimeException("BusinessObject Class cannot be null");
      if (!BusinessObject.class.isAssignableFrom(epclass)) throw new JDataRuntimeException("Class provided does not implement BusinessObject");
      myClass =epclass;
      tablename = name;
      if (usesRowID) {
         selectClause = "select *,rowid from " + tablename + " ";
      } else {
         selectClause = "select * from " + tablename + " ";
      }

      if (localMetaDataCache == true) {
         buildFromCache();
      } else {
         buildFromSchema();
      }

      if (isTableInDatabase()) {
         buildSQLSelect();
         buildSQLInsert();
         buildSQLUpdate();
         buildSQLDelete();
         buildSQLAll();
      }

   } // end Constructor

   /**
    * Reads column metadata through DatabaseMetaData.getColumns and builds a ColumnInfo for each
    * returned row. The loop detects auto-increment columns with a per-database rule, marks a
    * "lock_count" column and flags the primary key columns. No rows means the table is treated as
    * absent.
    */
   private void buildFromSchema() {
      final Connection myConnection = DBConnection.getConnection();
      ResultSet rs = null;

      try {
         final DatabaseMetaData dmd = myConnection.getMetaData();

         // Null catalog and schema patterns match the table name in any catalog or schema; "%"
         // selects all its columns.
         rs = dmd.getColumns(null, null,tablename, "%");

         boolean foundcol = false;
         while (rs.next() == true) {
            foundcol = true;
            // Index 4 is COLUMN_NAME in the JDBC getColumns layout; it is trimmed because some
            // drivers pad names.
            final String cname = rs.getString(4).trim();

            /*
             * 5. SQL Type from java.sql.Types 6. Name 7. Column Size 9. Scale (or zero)
             * 11. Nullable Flag 0 = No, 1 =yes 13. Base 16. Char Octet Length - Max bytes for binary columns 17. Column position (starting at 1)
             */
            final String tname = rs.getString(6).trim();
            final int    sz   = rs.getInt(7);
            boolean autoi = false;

            // All the wacky special cases
            if (DBConnection.getDBType() == DBConnection.DB_SQLSERVER) {
               // mssql column name is bigint IDENTITY
               if (tname != null) {
                  // For SQL Server the identity flag is read from the end of TYPE_NAME, e.g.
                  // "bigint identity".
                  autoi = tname.endsWith("identity");
               }
            }

            if (DBConnection.getDBType() == DBConnection.DB_MYSQL) {
               // mysql column name is BIGINT(20)  with column AUTO_INCREMENT
               if (tname != null) {
                  // For MySQL the decision comes from result column 12 (REMARKS in the JDBC
                  // layout), compared exactly with "auto_increment" after trimming.
                  autoi = rs.getString(12).trim().equals("auto_increment");
               }
            }

            if (DBConnection.getDBType() == DBConnection.DB_INFORMIX) {
               // We use serial for all integer autoincrement columns in PGSql
               if (tname != null) {
                  // For this database type a column is auto-increment only when its type name is
                  // exactly "serial".
                  autoi = tname.equals("serial");
               }
            }

            if (DBConnection.getDBType() == DBConnection.DB_POSTGRES) {
               // Postgres uses serial and bigserial to add a sequence to default int and long
               if (tname.equals("serial") || tname.equals("bigserial")) {
                  // For Postgres, both "serial" and "bigserial" type names mean a sequence-backed
                  // column.
                  autoi = true;
               }
            }

            // Built from the trimmed name, a nullable flag (NULLABLE equal to 1, columnNullable),
            // the java.sql.Types code from index 5 and the auto-increment decision.
            final ColumnInfo newColumn = new ColumnInfo(cname, rs.getInt(11) == 1,rs.getInt(5), autoi, false);

            // Store Column Size
            newColumn.setSize(sz);

            // A column named exactly "lock_count" turns on optimistic locking for the table;
            // buildSQLUpdate then increments it and checks it in the WHERE clause.
            if (cname.equals("lock_count")) {
               columns.setLockCount(true);
               newColumn.setLockCol(true);
            }

            // If more than one column qualifies, the last one read becomes the identity.
            if (autoi) {
               columns.setIdentity(cname);
            }

            columns.setColumnInfo(cname,newColumn);

         } // end While

         columns.setGenerated(new Date());
         columns.setTableName(tablename);

         // Generation date and table name are recorded even for a missing table, so a serialized
         // copy still carries them. Returning here skips the primary key check, because no columns
         // exist to check against.
         if (foundcol == false) {
            logger.warn("Table " + tablename + " does not exist");
            return;
         } else {
            columns.setTableExists(true);
         }

         // Every configured key column must exist in the metadata, otherwise construction fails.
         if (pks != null) {
            for (int i = 0; i < pks.length; i++) {
               final ColumnInfo ci = columns.getColumnInfo(pks[i]);
               if (ci == null) {
                  throw new JDataRuntimeException("Cannot find specified pk [" + pks[i] + "] in column list for " + tablename);
               }
               ci.setPk(true);
            } // end for
         } // end pks not null

      } // end Try
      catch (final SQLException ex) {
         throw new JDataRuntimeException("SQL:" + tablename, ex);
      } finally {
         if (rs != null) {
            // Releases the metadata result set and its statement on both the normal path and the
            // exception path.
            Helper.killResultSetandStatement(rs);
         }
      }
   }

   private void buildFromCache() {
      // Uses the serialized column definitions for this table name when present; otherwise it
      // reads the schema and writes the result out so later runs can skip the database.
      final ColumnDefs cachecols = HelperFiles.getSerializedColumns(tablename);
      if (cachecols != null) {
         columns = cachecols;
         logger.debug("The table [" + tablename + "] has been loaded from a cache dated " + columns.getGenerated());
         // The loaded definitions are checked against the requested table name after they replace
         // columns, so a mismatched file stops construction with an exception.
         if (!cachecols.getTableName().equals(tablename)) {
            throw new RuntimeException("When loading a cache for [" + tablename + "] found a file for [" + columns.getTableName() + "]");
         }
      } else {

         buildFromSchema();
         HelperFiles.serializeColumns(tablename,columns);
      }

   } // build From Cache

   private final void buildSQLSelect() {
      // The lookup-by-key statement is a select filtered on each primary key column, with
      // parameters numbered in pks order: for pks {a,b} it is "... where t.a=? and t.b=?" with a→1
      // and b→2.
      generateMSfromArray(tablename + ".SELECT_PK", pks, null, null);
   } // Build Select Statement for Single Lookup by PK

   /**
    * Builds the column list and "?" placeholders for an INSERT in column-map order and records
    * each column's 1-based position. The SQL text itself comes from the database helper.
    */
   private final void buildSQLInsert() {
      final StringBuffer cols = new StringBuffer();
      final StringBuffer values = new StringBuffer();
      final HashMap params = new HashMap();

      try {
         final Iterator it = columnIterator();
         int i = 1;
         String serialCol = null;
         while (it.hasNext()) {
            final ColumnInfo ci = (ColumnInfo) it.next();
            // An auto-increment column is always reported to the helper as serialCol, but it is
            // left out of the column list unless the helper says it needs an inserted value.
            if (ci.getAutoInc()) {
               serialCol = ci.getName();
               if (!(DBConnection.getDBHelper().needsIncColInserted())) {
                  continue;
               }
            }

            if (cols.length() != 0) {
               cols.append(',');
               values.append(',');
            }
            cols.append(ci.getName());
            values.append('?');
            // Positions count only the columns actually listed; for columns id(auto), name and qty
            // with id skipped, name→1 and qty→2.
            params.put(ci.getName(), new Integer(i++));
         } // end while

         // The constructor-supplied sequence name takes precedence; otherwise the helper picks its
         // default.
         if (sequenceNameConstr.length() > 0) {
            //if sequence is constraint to the class just use that otherwise default should apply;
            MappedStatement.registerMS(tablename + ".INSERT", DBConnection.getDBHelper().buildSQLInsertStatement(tablename, cols, values, serialCol, sequenceNameConstr), params);
         } else {
            MappedStatement.registerMS(tablename + ".INSERT", DBConnection.getDBHelper().buildSQLInsertStatement(tablename, cols, values, serialCol), params);
         }

      } catch (final Exception ex) {
         throw new JDataRuntimeException("Error creating prepared statement", ex);
      }
   }

   /**
    * Builds "update ... set ... where ..." over every non-key column and numbers the parameters in
    * the order they appear. For columns id(pk), name and lock_count this gives "update t set name=
    * ?,lock_count = lock_count + 1 where id=? and lock_count = ?" with name→1, id→2 and
    * lock_count→3.
    */
   private final void buildSQLUpdate() {

      DBPostgres dbpostgres = new  DBPostgres();

      ColumnInfo ci;
      final StringBuffer cols = new StringBuffer();
      final StringBuffer where = new StringBuffer();

      try {
         final Iterator it = columnIterator();
         int colpos = 1;
         ColumnInfo lcCol = null;

         final Map params = new HashMap();

         while (it.hasNext()) {
            ci = (ColumnInfo) it.next();
            // Key columns are never assigned by the update; they only identify the row.
            if (ci.getPk()) {
               continue;
            }
            if (cols.length() != 0) {
               cols.append(',');
            }

            // The lock column takes no SET parameter: the database increments it, and its old
            // value is bound only in the trailing condition.
            if (ci.getName().equals("lock_count")) {

               cols.append("lock_count = lock_count + 1");
               lcCol = ci;

            } else {
               // If a ColumnName is a reserved word it needs to be filtered
               String colName = ci.getName();
               if (DBConnection.getDBType() == DBConnection.DB_POSTGRES) {
                  colName = dbpostgres.filterReservedWord(colName);
               }
               cols.append(colName + "= ?");
               // The parameter is keyed by the unfiltered column name, even when the SQL text uses
               // a name filtered for Postgres reserved words.
               params.put(ci.getName(), new Integer(colpos++));

            } // if

         } // end while each col

         // Where parameters continue numbering after the SET parameters, so colpos is shared
         // across both parts.
         if (usesRowID) {
            where.append("rowid=?");
            params.put("rowid", new Integer(colpos++));
         } else {
            if (pks == null) {
               where.append("1=1");
            } else {
               for (int i = 0; i < pks.length; i++) {
                  Helper.sepAppend(where, " and ", pks[i] + "=?");
                  ci = columns.getColumnInfo(pks[i]);
                  if (ci == null) {
                     throw new JDataRuntimeException("Cannot find specified pk [" + pks[i] + "] in column list for " + tablename);
                  }
                  params.put(pks[i], new Integer(colpos++));
               } // end for
            } // end pks not null
         }
         // A Postgres table name is rebuilt here in double quotes, which makes the name
         // case-sensitive there.
         String sql =  "update " + tablename + " set " + cols + " where " + where;

         // Postgres: the table name is quoted
         if (DBConnection.getDBType() == DBConnection.DB_POSTGRES) {
            sql =  "update \"" + tablename + "\" set " + cols + " where " + where;
         }

         // The lock check is appended last so its parameter takes the highest position; a table
         // flagged for lock counting without the column found in the loop throws.
         if (columns.isLockCount()) {
            if (lcCol == null) {
               throw new JDataRuntimeException("LockCount column not found");
            }
            sql += " and lock_count = ?";
            params.put("lock_count", new Integer(colpos++));

         } // End Lock Count Column

         MappedStatement.registerMS(tablename + ".UPDATE_PK", sql, params);

      } catch (final Exception ex) {
         throw new JDataRuntimeException("Error creating prepared statement", ex);
      }

   } // end buildSqlUpdate

   /**
    * Builds a delete matching the row's rowid, each primary key column, or every row when no key
    * is defined.
    */
   private final void buildSQLDelete() {

      final StringBuffer where = new StringBuffer();
      final HashMap params = new HashMap();

      if (usesRowID) {
         where.append("rowid = ?");
         params.put("rowid", new Integer(1));
      } else {
         if (pks == null) {
            where.append("1=1");
         } else {
            for (int i = 0; i < pks.length; i++) {
               Helper.sepAppend(where, " and ", pks[i] + "=?");

               final ColumnInfo ci = columns.getColumnInfo(pks[i]);
               if (ci == null) {
                  throw new JDataRuntimeException("Cannot find specified pk [" + pks[i] + "] in column list for " + tablename);
               }
               // Key parameters are numbered from 1 in pks order: for pks {a,b}, a→1 and b→2.
               params.put(ci.getName(), new Integer((i + 1)));
            } // end for
         }
      }
      final String sql = "delete from " + tablename + " where " + where;
      MappedStatement.registerMS(tablename + ".DELETE_PK", sql, params);

   } // end buildSQLDelete

   private final void buildSQLAll() {
      // Registered without parameters, so buildList accepts a null parameter map for it. The rowid
      // column is not added here even when usesRowID is set.
      final String sql = "select * from " + tablename;
      MappedStatement.registerMS(tablename + ".SELECT_ALL", sql, null);
   }

   /**
    * if hashmap is null then the mappedStatement choosen must relate to no sql parameters
    */
   public final Vector buildList(final HashMap hash, final String mappedstatement) {

      Vector newRows = null;

      // Guards every query helper that goes through this method against a table that was missing
      // at construction.
      if (!columns.getTableExists()) {
         throw new JDataRuntimeException("Table " + tablename + " not found on database");
      }

      final MappedStatement stmt = MappedStatement.getRegisteredMS(mappedstatement);

      // A null map is allowed only for statements registered with no parameters; a statement with
      // parameters and a null map throws with the expected parameter count.
      if (hash == null) {
         if (stmt.getParams() != null) {
            throw new JDataRuntimeException("key hashmap is null, this MS requires parameters (" + stmt.getParams().size() + ")");
         }
      }

      if (hash != null) {
         final Iterator it = hash.entrySet().iterator();
         while (it.hasNext()) {
            final Map.Entry me = (Map.Entry) it.next();
            final String param = (String) me.getKey();
            final Object o = me.getValue();
            // Each entry binds a value to the statement parameter with the same name; keys not
            // matching a registered parameter are handled by MappedStatement.
            stmt.setObject(param, o, 1);
         }

      }

      newRows = buildListFromPS(stmt.getPS());

      return newRows;
   } // end buildList

   public final List listAll() {

      return buildList(null, tablename + ".SELECT_ALL");

   }

   /**
    * Runs a statement owned by this table and indexes the resulting objects by their single-column
    * key value. Duplicate key values keep the last object read.
    */
   public final HashMap buildBusinessObjectHashMap(final HashMap params, final String mappedstatement) {
      if (pks.length != 1) {
         throw new JDataRuntimeException("Cannot build a HashMap for this BusinessObject - it has a composite primary key");
      }

      if (mappedstatement == null) {
         throw new JDataRuntimeException("The name of a MappedStatement must be given (null received)");
      }

      // The ownership check is only a prefix test on the name, e.g. "orders.SELECT_PK" for table
      // "orders".
      if (!mappedstatement.startsWith(tablename)) {
         throw new JDataRuntimeException("MappedStatement [" + mappedstatement + "] does not belong to this Entity");
      }
      final Vector list = buildList(params, mappedstatement);

      final HashMap hashEP = new HashMap();

      final Iterator it = list.iterator();
      while (it.hasNext()) {
         final BusinessObject ep = (BusinessObject) it.next();
         final Object o = ep.getRow().getPK();
         // A HashMap key means a composite key on the loaded rows, which cannot serve as one map
         // key.
         if (o instanceof HashMap) {
            throw new JDataRuntimeException("buildHashMap: child entity has multi-column PK - can't build a key for the HashMap");
         }
         hashEP.put(o, ep);
      } // end while builing hashMap

      return hashEP;
   } // end buildBusinessObjectHashMap

   // Method for build a combmodel with 2 diffent column names for display and sort
   public DCSComboBoxModel getComboModel(final String col, final String sort, final boolean shadowobject) {

      final HashMap shadow = new HashMap();
      final Vector data = new Vector();

      // Lists every row through SELECT_ALL, sorts it with BOComparator on the sort column, and
      // fills the display list with the trimmed text of col (null becomes ""). The shadow map
      // sends each display index to either the object or its key.
      final Vector ents = buildList(null, tablename + ".SELECT_ALL");

      if (ents == null) {
         return new DCSComboBoxModel(null, null);
      }

      final BOComparator sorter = new BOComparator(myClass, sort);
      Collections.sort(ents, sorter);

      int index = 0;
      final Iterator it = ents.iterator();
      while (it.hasNext()) {
         final BusinessObject b = (BusinessObject) it.next();

         final Object o = b.getRow().getColumnValue(col);

         String str;
         if (o == null) {
            str = "";
         } else {
            str = o.toString().trim();
         }

         data.add(index, str);
         if (shadowobject) {
            shadow.put(new Integer(index), b);
         } else {
            // With shadowobject false only the key is kept, so a caller must reload the object
            // itself if it needs more than the key.
            shadow.put(new Integer(index), b.getRow().getPK());
         }
         index++;
      }
      return new DCSComboBoxModel(data, shadow);
   }

   public DCSComboBoxModel getComboModel(final String col, final boolean shadowobject) {
      return getComboModel(col, col, shadowobject);
   }

   /**
    * Like getComboModel, but sorted on the display column and with an "--All--" entry at index 0,
    * which shifts every row's index up by one.
    */
   public DCSComboBoxModel getComboModelAll(final String col, final boolean shadowobject) {

      final HashMap shadow = new HashMap();
      final Vector data = new Vector();

      final Vector ents = buildList(null, tablename + ".SELECT_ALL");

      if (ents == null) {
         return new DCSComboBoxModel(null, null);
      }

      final BOComparator sorter = new BOComparator(myClass, col);
      Collections.sort(ents, sorter);

      int index = 0;
      // The "--All--" entry is always present; in shadow it maps to null only when objects are
      // kept, and with keys it has no shadow entry at all.
      data.add(index, "--All--");

      if (shadowobject) {
         shadow.put(new Integer(0), null);
      }

      index = 1;

      final Iterator it = ents.iterator();
      while (it.hasNext()) {
         final BusinessObject b = (BusinessObject) it.next();

         final Object o = b.getRow().getColumnValue(col);

         String str;
         if (o == null) {
            str = "";
         } else {
            str = o.toString().trim();
         }

         data.add(index, str);
         if (shadowobject) {
            shadow.put(new Integer(index), b);
         } else {
            shadow.put(new Integer(index), b.getRow().getPK());
         }
         index++;
      }
      return new DCSComboBoxModel(data, shadow);
   }

   /**
    *  Return an DCSComboBoxModel that sorts according by the Comparator provided The builder cbm must provide data for the combo rendering
    */
   public DCSComboBoxModel getComboModel(final CBMBuilder cbm, final Comparator comp) {

      final HashMap shadow = new HashMap();
      final Vector data = new Vector();

      final Vector ents = buildList(null, tablename + ".SELECT_ALL");
      if (ents == null) {
         return new DCSComboBoxModel(null, null);
      }

      // With a null comparator the rows keep the order returned by SELECT_ALL.
      if (comp != null) {
         Collections.sort(ents, comp);
      }

      int index = 0;
      final Iterator it = ents.iterator();
      while (it.hasNext()) {
         final BusinessObject b = (BusinessObject) it.next();

         // The builder supplies the displayed value for each row, and shadow always holds the
         // object itself.
         final Object o = cbm.formatRow(b);

         data.add(index, o);
         shadow.put(new Integer(index), b);
         index++;
      }
      return new DCSComboBoxModel(data, shadow);
   }

   // Method to register a SELECT MS for this entity. All columns will be included.
   public final void generateMSfromVec(final String name, final Vector cols, final String order) {
      final Object[] array = cols.toArray();
      generateMSfromArray(name, array, null, order);
   }

   /**
    * Registers a select named name over all columns, with "=?" tests on each given column, an
    * optional extra condition and an optional order. For table t, columns {a,b}, where "x>1" and
    * order "a", this gives "select * from t where t.a=? and t.b=? and x>1 order by a " with a→1
    * and b→2.
    */
   public final void generateMSfromArray(final String name, final Object[] cols, final String where, final String order) {

      int colpos;
      HashMap params = new HashMap();
      final StringBuffer sqlwhere = new StringBuffer();
      colpos = 1;

      if (cols != null) {
         for (int i = 0; i < cols.length; i++) {
            if (cols[i] == null) {
               throw new JDataRuntimeException("null passed as column at position:" + i);
            }
            final String x = cols[i].toString();
            Helper.sepAppend(sqlwhere, " and ", getTableName() + "." + x + "=?");
            // Parameters are keyed by the column's toString value, so callers bind them with those
            // names.
            params.put(x, new Integer(colpos++));
         }
      }

      if (where != null) {
         if (where.length() > 0) {
            Helper.sepAppend(sqlwhere, " and ", where);
         }
      }

      final StringBuffer sql = new StringBuffer(selectClause);
      if (sqlwhere.length() > 0) {
         sql.append("where " + sqlwhere + " ");
      }
      if (order != null) {
         if (order.length() > 0) {
            sql.append("order by " + order + " ");
         }
      }
      // No column tests leaves the parameter map null, which is what lets buildList run the
      // statement with a null map.
      if (params.size() == 0) {
         params = null;
      }
      MappedStatement.registerMS(name, sql.toString(), params);
   }

   /**
    * Prepares an ad-hoc SQL string on the shared connection and converts its rows. The statement
    * is closed here after the list is built, so the objects cannot rely on it afterwards.
    */
   public final List buildListFromSQL(final String sql) {
      PreparedStatement ps = null;
      try {
         ps = DBConnection.getConnection().prepareStatement(sql);
         return buildListFromPS(ps);
      } catch (final SQLException e) {
         throw new WrappedException(e);
      } finally {
         // Runs even when preparation failed, when ps is still null.
         Helper.killPreparedStatement(ps);
      }
   }

   public final Vector buildListFromPS(final PreparedStatement stmt) {
      return buildListFromPS(stmt, -1);
   }

   // Return Vector Holding a list of EP Elements that correspond to a given "WHERE" clause
   public final synchronized Vector buildListFromPS(final PreparedStatement stmt, final int max) {

      BusinessObject ep = null;
      JDataRow thisRow = null;
      Vector newRows = null;

      if (!columns.getTableExists()) {
         throw new JDataRuntimeException("Table " + tablename + " not found on database");
      }

      ResultSet rs = null;

      try {
         newRows = new Vector();
         rs = Helper.executeQuery(stmt);

         int count = 0;
         while (rs.next()) {
            count++;
            // A max of zero or less means no limit. With max 2, the third row makes count 3 and
            // the two objects built so far are returned.
            if (max > 0) {
               if (count > max) {
                  return newRows;
               }
            }
            thisRow = new JDataRow(this);
            thisRow.loadFromRS(rs);
            try {
               // Every BusinessObject class used here needs a public constructor taking a
               // JDataRow; a missing one shows up only at the first row.
               final Constructor c = myClass.getConstructor(JDataRow.class);
               ep = (BusinessObject) c.newInstance(thisRow);

            } catch (final Exception e) {
               throw new JDataRuntimeException("Can not find JDataRow Constructor for " + myClass.toString(), e);
            }
            newRows.add(ep);

         } // end While

      } // end Try
      catch (final SQLException ex) {
         throw new JDataRuntimeException("Build SQL Error", ex);
      } finally {
         Helper.killResultSet(rs);
      }
      return newRows;
   }

   /**
    * Builds one object from the result set's current row; the caller positions and closes rs.
    */
   public final BusinessObject generateBOfromRS(final ResultSet rs) {
      JDataRow thisRow = null;
      BusinessObject ep = null;

      thisRow = new JDataRow(this);
      thisRow.loadFromRS(rs);
      try {
         final Constructor c = myClass.getConstructor(JDataRow.class);
         ep = (BusinessObject) c.newInstance(thisRow);

      } catch (final Exception e) {
         throw new JDataRuntimeException("Can not find JDataRow Constructor for " + myClass.toString(), e);
      }
      return ep;
   }

   /**
    * A row of this entity loaded from the current position of rs, read by plain column names.
    */
   public final JDataRow generateJDataRowfromRS(final ResultSet rs) {
      final JDataRow thisRow = new JDataRow(this);
      thisRow.loadFromRS(rs);
      return thisRow;
   }

   /**
    * A row of this entity loaded from the current position of rs, read under the labels that
    * getColumnListWithAlias(alias) gives.
    */
   public final JDataRow generateJDataRowfromRS(final ResultSet rs, final String alias) {
      final JDataRow thisRow = new JDataRow(this);
      thisRow.loadFromRS(rs, alias + "_");
      return thisRow;
   }

   /**
    * Every column of this entity for a select list, labelled with the alias so that they do not
    * clash with other tables' columns: alias a over columns id and name gives "a.id as a_id,a.name
    * as a_name".
    */
   public final String getColumnListWithAlias(final String alias) {
      final StringBuffer strList = new StringBuffer();
      final Iterator it = columns.getMap().keySet().iterator();
      while (it.hasNext()) {
         final String strCol = ((String) it.next()).trim();
         Helper.sepAppend(strList, ",", alias + "." + strCol + " as " + alias + "_" + strCol);
      }
      return strList.toString();
   }

   // Registers a relationship from this entity to a child BusinessObject class
   public final void addRelationship(final Class cls, final HashMap fkmap, final String strORCol) {
      // Gets the child table through the child class's static getET method, then registers
      // "<child>.<parent>.SELECT" on the child. That statement matches the child columns named by
      // fkmap's values and is ordered by strORCol. The map itself is stored for
      // getRelationshipHashMap.
      final Vector childCols = new Vector();
      EntityTable childET;

      // Call the static getET() method of the child class to retrieve the child ET
      try {
         // Only a method declared on the child class itself is found, so a getET inherited from a
         // superclass does not satisfy this lookup.
         final Method m = cls.getDeclaredMethod("getET");
         if (m == null) {
            throw new JDataRuntimeException("Class :" + cls.toString() + " does not have a static getET() method.");
         }
         final Object o = m.invoke(null);

         childET = (EntityTable) o;

      } catch (final Exception e) {
         throw new JDataRuntimeException("Exception Looking up static method", e);
      }

      // A child table missing from the database causes only a warning; no statement or map entry
      // is added.
      if (childET.isTableInDatabase() == false) {
         logger.warn("Releationship From [" + tablename + "] To [" + childET.getTableName() + "] not created.");
         return;
      }

      // Collect the child columns of the relationship
      final Iterator it = fkmap.entrySet().iterator();
      // Only the map values, the child columns, shape the SQL. Their order follows the HashMap
      // iteration, and the statement's parameter positions follow that order.
      while (it.hasNext()) {
         final Map.Entry me = (Map.Entry) it.next();
         // You want Key and Value - the TKey is the "parent" column part of the relationship
         final String col1 = (String) me.getKey();
         final String col2 = (String) me.getValue();

         // The Value is the "Child" column part of the relationship.
         childCols.add(col2);

      }

      // Create a SELECT statement in the child entity table
      final String name = childET.getTableName() + "." + tablename + ".SELECT";
      // The child's statement is named after both tables, e.g. "lines.orders.SELECT" for child
      // "lines" and parent "orders".
      childET.generateMSfromVec(name, childCols, strORCol);

      // Add this relationship to the HashMap
      relationships.put(cls, fkmap);

   } // end addRelationship

   /**
    * Returns null for a class never passed to addRelationship.
    */
   public final HashMap getRelationshipHashMap(final Class cls) {
      return (HashMap) relationships.get(cls);
   }

// Build an SQL String that can be used in "select"  (table alias added)
   public final String getColumnList(final String strAlias) {
      final StringBuffer strList = new StringBuffer();

      // A null or empty alias falls back to the table name, so "" on table t gives "t.id,t.name".
      String strName = strAlias;
      if (strName == null) {
         strName = tablename;
      }
      if (strName.length() == 0) {
         strName = tablename;
      }

      final Iterator it = columns.getMap().keySet().iterator();
      while (it.hasNext()) {
         final String strCol = (String) it.next();
         Helper.sepAppend(strList, ",", strName + "." + strCol.trim());

      }
      return strList.toString();

   } // end getColumnList

   // Load a BusinessObject
   public final BusinessObject loadbyPK(final Object pk) {
      HashMap key = null;
      BusinessObject bo = null;

      // Null is accepted only for a table with no primary key. In that case the map passed on is
      // null, which buildList rejects for the parameterised SELECT_PK statement.
      if ((pk == null) && (pks != null)) {
         throw new IllegalArgumentException("Key == null sent to loadDB");
      }

      // Check the Cache
      if (cachelevel != CACHE_OFF) {
         // The cache lookup uses the caller's pk object as given, so 5 and a HashMap {id=5} are
         // separate cache entries.
         final Object cached = cache.get(pk);
         if (cached != null) {
            return (BusinessObject) cached;
         }
      }

      // Construct param hashmap
      if ((pk != null) && (!(pk instanceof HashMap))) {
         // A single value is wrapped as {pk column = value}, which is only possible for a
         // one-column key; a composite key must be passed as a HashMap of column to value.
         if (pks.length == 1) {
            key = new HashMap();
            key.put(pks[0], pk);
         } else {
            throw new JDataRuntimeException("PK for Table " + tablename + " is a composite key");
         }
      } else {
         key = (HashMap) pk;
      }
      final String ms = getTableName() + ".SELECT_PK";
      // SELECT_PK was registered by the constructor, so this depends on the table having been
      // found at construction.
      bo = loadbyHashMap(key, ms);

      if (cachelevel != CACHE_OFF) {
         // The result is stored under the same pk object used for the lookup above.
         cache.put(pk, bo);
      }

      return bo;

   }

   /**
    * Same flow as loadbyPK, including the cache, but it goes through loadfirstbyHashMap, so a key
    * matching several rows does not throw.
    */
   public final BusinessObject loadfirst(final Object pk) {
      HashMap key = null;
      BusinessObject bo = null;

      if ((pk == null) && (pks != null)) {
         throw new IllegalArgumentException("Key == null sent to loadDB");
      }

      // Check the Cache
      if (cachelevel != CACHE_OFF) {
         final Object cached = cache.get(pk);
         if (cached != null) {
            return (BusinessObject) cached;
         }
      }

      // Construct param hashmap
      if ((pk != null) && (!(pk instanceof HashMap))) {
         if (pks.length == 1) {
            key = new HashMap();
            key.put(pks[0], pk);
         } else {
            throw new JDataRuntimeException("PK for Table " + tablename + " is a composite key");
         }
      } else {
         key = (HashMap) pk;
      }
      final String ms = getTableName() + ".SELECT_PK";
      bo = loadfirstbyHashMap(key, ms);

      if (cachelevel != CACHE_OFF) {
         cache.put(pk, bo);
      }

      return bo;

   }

   /**
    * Requires exactly one matching row. For zero or several rows it throws JDataNotFoundException
    * listing the key values, e.g. "KEYVALUES=[id = 5] Rows found :0".
    */
   public final BusinessObject loadbyHashMap(final HashMap key, final String mappedstatement) {
      final Vector v = buildList(key, mappedstatement);
      String keys = "";
      if (v.size() != 1) {
         if (key == null) {
            keys = "NULL";
         } else {
            final Iterator it = key.keySet().iterator();
            while (it.hasNext()) {
               final String col = (String) it.next();
               String val = "";
               if (key.get(col) == null) {
                  val = "<null>";
               } else {
                  val = key.get(col).toString();
               }
               keys = keys + "[" + col + " = " + val + "]";
            }
         }

         throw new JDataNotFoundException("TABLE:" + tablename + " KEYVALUES=" + keys + " Rows found :" + v.size());
      }

      return (BusinessObject) v.get(0);

   }

   /**
    * Runs the statement like loadbyHashMap but does not throw when the count differs from one. The
    * key text is assembled without being used.
    */
   public final BusinessObject loadfirstbyHashMap(final HashMap key, final String mappedstatement) {
      final Vector v = buildList(key, mappedstatement);
      String keys = "";
      if (v.size() != 1) {
         if (key == null) {
            keys = "NULL";
         } else {
            final Iterator it = key.keySet().iterator();
            while (it.hasNext()) {
               final String col = (String) it.next();
               String val = "";
               if (key.get(col) == null) {
                  val = "<null>";
               } else {
                  val = key.get(col).toString();
               }
               keys = keys + "[" + col + " = " + val + "]";
            }
         }
      }

      // Returns the first object in the order produced by the statement.
      return (BusinessObject) v.get(0);

   }

   public final int getCacheLevel() {
      return cachelevel;
   }

   /**
    * Turning caching off also drops every stored object, so switching it on again starts empty.
    */
   public final void setCacheLevel(final int cachelevel) {
      this.cachelevel = cachelevel;
      if (this.cachelevel == CACHE_OFF) {
         cache = new HashMap();
      }
   }

   // Remove this object from cache
   public final void removefromCache(final Object pk) {
      // A missing key only logs a warning, so removing an object that was never cached is
      // harmless.
      if (pk == null) {
         throw new IllegalArgumentException("null object request for removal from cache");
      }

      if (cache.remove(pk) == null) {
         logger.warn("Cache removal called with key not in cache " + pk);
      }

   }

   // Registers the atomic increment statements for a column
   public final void buildAtomicIncStatements(final String col) {
      final StringBuffer where = new StringBuffer();

      // Registers three statements for col, using named parameters and matched on every primary
      // key column: add :increment, read the value, and set it to :initial. For col "cnt" and key
      // id the first is "update t set cnt = cnt + :increment  where id= :id".
      if ((col == null) || (col.length() == 0)) {
         throw new IllegalArgumentException("column for increment is null or blank [" + col + "]");
      }

      // Check if we have built these already
      final String regname_up = tablename + ".ATOMIC_I." + col + ".UP";
      final String regname_sel = tablename + ".ATOMIC_I." + col + ".SEL";
      final String regname_fix = tablename + ".ATOMIC_I." + col + ".FIX";

      // Only the UP name is checked, on the basis that the three statements are always registered
      // together.
      if (MappedStatement.isRegisteredMS(regname_up)) {
         return;
      }

      try {
         String upsql  = "update " + tablename + " set " + col + " = " + col + " + :increment ";
         String selsql = "select " + col + " from " + tablename;
         String fixsql = "update " + tablename + " set " + col + " = :initial ";

         // Each key column becomes a named parameter with its own name; with no key the statements
         // cover every row.
         if (pks != null) {
            for (int i = 0; i < pks.length; i++) {
               Helper.sepAppend(where, " and ", pks[i] + "= :" + pks[i]);
            } // end for

            upsql  += " where " + where;
            selsql += " where " + where;
            fixsql += " where " + where;

         } // end pks not null

         MappedStatement.registerMS(regname_up, upsql);
         MappedStatement.registerMS(regname_sel, selsql);
         MappedStatement.registerMS(regname_fix, fixsql);

      } catch (final Exception ex) {
         throw new JDataRuntimeException("Error creating prepared statement", ex);
      }

   } //  end buildAtomicIncStatements

   /**
    * Ignores a column already in the list, so repeated calls keep one entry.
    */
   public final void addLookupCol(final String col) {
      if (!lookupcols.contains(col)) {
         lookupcols.add(col);
      }
   }

   public final Vector getLookupCols() {
      return lookupcols;
   }

   /**
    * Replaces the map without changing the cache level, so caching carries on from empty.
    */
   public final void clearCache() {
      cache = new HashMap();
   }

   public final boolean isTableInDatabase() {
      return columns.getTableExists();
   }

   public final boolean isRowIDUsed() {
      return usesRowID;
   }

   public String getSequenceName() {
      return sequenceName;
   }

   /**
    * Only stored and returned here; the insert statement uses the constructor's sequence name, not
    * this one.
    */
   public void setSequenceName(final String sequenceName) {
      this.sequenceName = sequenceName;
   }
}
