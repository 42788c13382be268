/*
 * Wraps one pdesc row, a plant description keyed by asset register and code, and holds the SQL
 * that reads and changes the rental tables around it. Instance methods run on the connection held
 * in conn. addPlant writes a new purchase to the unmatched, pmoves, pavail, singles and phistory
 * tables inside one ConnectDB transaction. availabilityTable rebuilds statusModel and lets
 * loadPlantStatus choose the loaders for single items, quantity stock and on-hire contracts, and
 * rate lookups read hrates, falling back to the STANDARD tender when a tender has no row. Static
 * helpers ask ConnectDB or DCSUtils for records on each call: they turn keyword strings into
 * pdsearch queries, build price, disposal and status report models, fill a combo model and link a
 * plant to a stock product.
 */
package ie.galrirel.hire;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.accounts.common.DCSLogin;
import ie.galrirel.accounts.stock.Product;
import ie.galrirel.accounts.stock.ProductDB;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSError;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * <p> Title: PDesc</p>
 *
 * <p> Description: PDesc, or Plant Description, is the class for the pdesc
 * table. It holds information regarding the Plant Descriptions to manage
 * for Rental and status.</p>
 *
 */
public class PDesc extends DBTable
{
	private String onHireSql						= null;
	/**
	 * Rebuilt by initialiseStatusModel at the start of every availabilityTable call and then
	 * filled by the load methods. It has eight visible and four shadow columns, so each loader
	 * must pass arrays of exactly those sizes.
	 */
	private DCSTableModel statusModel 		= null;
	/**
	 * Taken from ConnectDB once, when the instance is created, and used by every instance query
	 * and update below. The static methods instead ask ConnectDB for a connection each time they
	 * run.
	 */
	private Connection conn 							= ConnectDB.getConnection();
	private static int nxt = 100000;
	
	public PDesc()
	{

	}
	
	/**
	 * Loads the row named by the key map; LoadList and loadSearchList build that map from the
	 * asset_reg and cod columns. Any DCException from the superclass load passes straight to the
	 * caller.
	 */
	public PDesc(HashMap lhm_Key) throws DCException
	{
		super(lhm_Key);
	}

	/**
	 * Supplies the table name that the DBTable superclass works against for this record.
	 */
	protected void setTableName()
	{
		this.tableName = "pdesc";
	}

	
	/**
	 * Adds a new Plant/Product to all the relevant tables. This method adds
	 * each new Plant/Product to the Unmatched, Stock Movements, Availability,
	 * Singles and Plant History tables.
	 * 
	 * @param plantCode the product code for the unique product
	 * @param location  the depot for the branch depot for the product
	 * @param supplier  the supplier of the product
	 * @param purchaseDate  the date of purchase from the main supplier
	 * @param qty   the number of products in the consignment
	 * @param serialNumber  the serial number of the product
	 * @param unitCost  the price per unit purchased of the product
	 * 
	 */
	public void addPlant(String plantCode, int location, String supplier, String purchaseDate, int qty, String serialNumber, double unitCost) throws DCException 
	{
		// Every row written below carries this plant's asset register and cod. The order is fixed:
		// unmatched, then pmoves, then pavail, then singles for single items only, and phistory
		// last. Each failure before the commit is meant to undo the earlier writes through
		// ConnectDB.rollback.
		String sql = null;
		//Start the big transaction on all the recordsets for the plant class in the DB
		try
		{
			// A failure to start the transaction is only printed, and the inserts still run.
			ConnectDB.startTransaction();
		}
		catch(DCException d)
		{
			System.out.println(d.getMessage());
		}

			// Values are positional, so they must follow the unmatched column order exactly;
			// plantCode goes in the slot after cod. The same qty value is written in two
			// positions, so both start equal.
			sql = 	"insert into unmatched "
				  	+ "values (0,"
				  	+ "\"" + this.getAssetReg() + "\","
					+ "\"" + this.getColumn("cod") + "\","
				  	+ "\"" + plantCode + "\","
					+ qty + ","
					+ "\"" + purchaseDate + "\","
				  	+ unitCost + ","
				  	+ "\"" + supplier + "\","
				  	+ qty + ","
				  	+ "0,"
				  	+ location + ")";

			// Each step builds its own Statement on the shared conn; the statement is not reused
			// between steps.
			try
			{
				Statement stmt = this.conn.createStatement();
				stmt.executeUpdate(sql);
			}
			catch(SQLException e)
			{
				// Every failed insert is wrapped the same way: a DCSError number and text, the
				// method and class names, and the driver's message, error code and exception. The
				// error is then rolled back and thrown.
				this.dce = new DCException(DCSError.UNMATCHED_INSERT_ERROR.errorNumber(), DCSError.UNMATCHED_INSERT_ERROR.errorText());
		 		this.dce.setMethodName("addPlant");
		 		this.dce.setClassName("pdesc");
		 		this.dce.setOriginalDescription(e.getMessage());
		 		this.dce.setOriginalErrorNumber(e.getErrorCode());
		 		this.dce.setOriginalException(e);
				// If the rollback itself fails, its DCException is thrown instead of the insert
				// error, so the caller sees the rollback failure.
				try
				{
					ConnectDB.rollback();
				}
				catch(DCException d)
				{
					throw d;
				}
				throw this.dce;
			}
			
			// Records the addition as a stock movement of type ADDITION, stamped with
			// DCSUtils.getWhenn and the logged-in operator. The operator value is written without
			// quotes, as a number would be.
			sql = 	"insert into pmoves("
				  	+ "asset_reg, pdesc, reg, typ, qty, location, whenn, operator) "
				  	+ "values (\""
					+ this.getAssetReg() + "\","
				  	+ "\"" + this.getColumn("cod") + "\","
				  	+ "\"" + plantCode + "\","
					+ plantHistoryType.ADDITION.historyNumber() + ","
				  	+ qty + ","
				  	+ location + ","
				  	+ "\"" + DCSUtils.getWhenn() + "\","
				  	+ DCSLogin.getOperator() + ")";

			try
			{
				Statement stmt = this.conn.createStatement();
				stmt.executeUpdate(sql);
			}
			catch(SQLException e)
			{
				this.dce = new DCException(DCSError.PMOVES_INSERT_ERROR.errorNumber(), DCSError.PMOVES_INSERT_ERROR.errorText());
		 		this.dce.setMethodName("addPlant");
		 		this.dce.setClassName("pdesc");
		 		this.dce.setOriginalDescription(e.getMessage());
		 		this.dce.setOriginalErrorNumber(e.getErrorCode());
		 		this.dce.setOriginalException(e);
				try
				{
					ConnectDB.rollback();
				}
				catch(DCException d)
				{
					throw d;
				}
				throw this.dce;
			}
			
			try
			{
				// Adds qty to the AVAILABLE pavail row for this plant and location, and creates
				// that row when none exists. See updateAvailability for the update-then-insert
				// steps.
				this.updateAvailability(location, qty, PlantStatusType.AVAILABLE);
			}
			catch(DCException d)
			{
				try
				{
					ConnectDB.rollback();
				}
				catch(DCException d2)
				{
					throw d2;
				}
			}

			// Only typ S plant gets an individual item row here; multiples and packages get no
			// per-item row in this method.
			if(this.isSingle())
			{
				// plantCode becomes the singles cod, and the item starts as AVAILABLE with picked
				// set to N. loadSinglesToTable later keys its SingleItem lookups by the same
				// asset_reg, pdesc and cod values written here.
				sql = 	"insert into singles (asset_reg, pdesc, cod, "
					  	+ "serial_no, stat, picked, location) "
					  	+ "values (\""
					  	+ this.getAssetReg() + "\","
						+ "\"" + this.getColumn("cod") + "\","
					  	+ "\"" + plantCode + "\","
					  	+ "\"" + serialNumber + "\","
					  	+ PlantStatusType.AVAILABLE.statusNumber() + ","
					  	+ "\"N\","
					  	+ location + ")";

				try
				{
					Statement stmt = this.conn.createStatement();
					stmt.executeUpdate(sql);
				}
				catch(SQLException e)
				{
					this.dce = new DCException(DCSError.SINGLES_INSERT_ERROR.errorNumber(), DCSError.SINGLES_INSERT_ERROR.errorText());
			 		this.dce.setMethodName("addPlant");
			 		this.dce.setClassName("pdesc");
			 		this.dce.setOriginalDescription(e.getMessage());
			 		this.dce.setOriginalErrorNumber(e.getErrorCode());
			 		this.dce.setOriginalException(e);
					try
					{
						ConnectDB.rollback();
					}
					catch(DCException d)
					{
						throw d;
					}
					throw this.dce;
				}
			}
			
			// Writes the purchase history as type ADDITION. It is dated with the logged-in date,
			// not with purchaseDate, and unit depreciation starts at 0.00. The unit cost is
			// written through Double.toString, so for example 1250.5 is written as 1250.5.
			sql = 	"insert into phistory (ser,asset_reg,pdesc,reg,typ,dat,"
				  	+ "location,supp,unit_cost,unit_depn,qty) "
				  	+ "values (0,"
				  	+ "\"" + this.getAssetReg() + "\","
					+ "\"" + this.getColumn("cod") + "\","
				  	+ "\"" + plantCode + "\","
					+ plantHistoryType.ADDITION.historyNumber() + ","
				  	+ "\"" + DCSUtils.stringDate(DCSLogin.getLoggedInDate()) + "\","
				  	+ location + ","
				  	+ "\"" + supplier + "\","
				  	+ Double.toString(unitCost) + ","
				  	+ "0.00,"
				  	+ qty + ")";

			try
			{
				Statement stmt = this.conn.createStatement();
				stmt.executeUpdate(sql);
			}
			catch(SQLException e)
			{
				this.dce = new DCException(DCSError.PHISTORY_INSERT_ERROR.errorNumber(), DCSError.PHISTORY_INSERT_ERROR.errorText());
		 		this.dce.setMethodName("addPlant");
		 		this.dce.setClassName("pdesc");
		 		this.dce.setOriginalDescription(e.getMessage());
		 		this.dce.setOriginalErrorNumber(e.getErrorCode());
		 		this.dce.setOriginalException(e);
				try
				{
					ConnectDB.rollback();
				}
				catch(DCException d)
				{
					throw d;
				}
				throw this.dce;
			}

		//Make a big commit of the whole method call to save the updates to all the tables
		try
		{
			// A commit failure, like a start failure, is printed rather than thrown, so addPlant
			// returns normally in both cases.
			ConnectDB.commit();
		}
		catch(DCException d)
		{
			System.out.println(d.getMessage());
		}
	}

	/**
	 * Returns the value held in the cod column of the pdesc table. This 
	 * should be unique for each plant in the database.
	 * 
	 * @return string representing the code for the product
	 */
	public String getCode()
	{
		return this.getString("cod");
	}
	
	/**
	 * Returns the value held in the typ column of the pdesc table. This 
	 * can be one of three values:-
	 * <p>S - for Singles product</p>
	 * <p>M - for Multiple Quantity products</p>
	 * <p>P - for Package products</p>
	 * 
	 * @see hire.PDesc.isSingle()
	 * @see hire.PDesc.isMultiple()
	 * @see hire.PDesc.isPackage()
	 * 
	 * @return string representing the type of the plant description 
	 */
	public String getType()
	{
		return this.getString("typ");
	}
	
	/**
	 * Returns the value held in the desc1 column of the pdesc table. This
	 * value is a short description for the product.
	 * 
	 * @return string containing the description of the product, or an empty
	 * string if none is set
	 */
	public String getDesc1()
	{
		// Turns a null desc1 into an empty string, so callers such as mapToProduct can join it to
		// other text without the word null appearing.
		if(this.getString("desc1") != null) return this.getString("desc1");
		return "";
	}
	
	/**
	 * Returns the value held in the dep_months column of the pdesc table. This 
	 * value is the number of months that a plant depreciates over. For instance,
	 * a plant depreciating over 3 years has:
	 * <p>dep_months = 36</p> 
	 * 
	 * @return integer representing the number of months held in the database
	 */
	public int getDepMonths()
	{
		return this.getInt("dep_months");
	}

	/**
	 * Update the availability table for a given location and status with the
	 * quantity.
	 * 
	 * @param location integer representing the location
	 * @param qty integer representing the quantity to update with (positive or 
	 * negative)
	 * @param status available or on hire
	 */
	private void updateAvailability(int location, int qty, PlantStatusType status) throws DCException 
	{
		// Tries an increment first. The row is keyed by plant cod, location and status, and qty
		// may be negative: an existing row of 4 with qty -1 becomes 3.
		String sqlString = "update pavail set pavail.qty = pavail.qty + " + qty +
						   " where pavail.pdesc = \"" + this.getColumn("cod") + "\" and " +
						   		 "pavail.location = " + location + " and " +
						   		 "pavail.stat = " + status.statusNumber();
		try
		{
			Statement obj_ST = this.conn.createStatement();
			int rowsUpdated = obj_ST.executeUpdate(sqlString);
			// Zero rows updated means no row exists for that key yet, so a new row is inserted
			// with qty as its whole value. For example, qty 5 at a new location gives a row of 5.
			// The insert lists values by position: pdesc, location, status, qty.
			if(rowsUpdated == 0)
			{
				sqlString = "insert into pavail values (" +
							"\"" + this.getColumn("cod") + "\"," +       
							location + "," +      
							status.statusNumber() + "," +      
							qty + ")";      
				try
				{
					rowsUpdated = obj_ST.executeUpdate(sqlString);
				}
				catch(SQLException e)
				{
					// Insert and update failures are told apart by INSERT_ERROR and UPDATE_ERROR.
					// Neither path rolls back; that is left to the caller, as addPlant does.
					this.dce = new DCException(DCSError.INSERT_ERROR.errorNumber(), DCSError.INSERT_ERROR.errorText());
			 		this.dce.setMethodName("updateAvailability");
			 		this.dce.setClassName("pdesc");
			 		this.dce.setOriginalDescription(e.getMessage());
			 		this.dce.setOriginalErrorNumber(e.getErrorCode());
			 		this.dce.setOriginalException(e);
					throw this.dce;
				}
			}
		}
		catch(SQLException e)
		{
			this.dce = new DCException(DCSError.UPDATE_ERROR.errorNumber(), DCSError.UPDATE_ERROR.errorText());
	 		this.dce.setMethodName("updateAvailability");
	 		this.dce.setClassName("pdesc");
	 		this.dce.setOriginalDescription(e.getMessage());
	 		this.dce.setOriginalErrorNumber(e.getErrorCode());
	 		this.dce.setOriginalException(e);
			throw this.dce;
		}
	}
	
	/**
	 * Update the stock table for a given location with the
	 * quantity.
	 * 
	 * @param location integer representing the location
	 * @param qty integer representing the quantity to update with (positive or 
	 * negative)
	 */
	private void updateStock(int location, int qty) throws DCException 
	{
		// Uses the same update-then-insert steps as updateAvailability, but keys the row by plant
		// cod, location and asset register, with no status.
		String sqlString = "update stock set stock.qty = stock.qty + " + qty +
						   " where stock.pdesc = \"" + this.getColumn("cod") + "\" and " +
						   		 "stock.location = " + location + " and " +
						   		 "stock.asset_reg = \"" + this.getAssetReg() + "\")";
		try
		{
			Statement obj_ST = this.conn.createStatement();
			int rowsUpdated = obj_ST.executeUpdate(sqlString);
			if(rowsUpdated == 0)
			{
				// A new stock row takes asset register, cod, location and qty, with a final column
				// set to 0.
				sqlString = "insert into stock values (\"" + this.getAssetReg() + "\"," +
							"\"" + this.getColumn("cod") + "\"," +
							location + "," +      
							qty + ",0)";      
				try
				{
					rowsUpdated = obj_ST.executeUpdate(sqlString);
				}
				catch(SQLException e)
				{
					this.dce = new DCException(DCSError.INSERT_ERROR.errorNumber(), DCSError.INSERT_ERROR.errorText());
			 		this.dce.setMethodName("updateStock");
			 		this.dce.setClassName("pdesc");
			 		this.dce.setOriginalDescription(e.getMessage());
			 		this.dce.setOriginalErrorNumber(e.getErrorCode());
			 		this.dce.setOriginalException(e);
					throw this.dce;
				}
			}
		}
		catch(SQLException e)
		{
			this.dce = new DCException(DCSError.UPDATE_ERROR.errorNumber(), DCSError.UPDATE_ERROR.errorText());
	 		this.dce.setMethodName("updateStock");
	 		this.dce.setClassName("pdesc");
	 		this.dce.setOriginalDescription(e.getMessage());
	 		this.dce.setOriginalErrorNumber(e.getErrorCode());
	 		this.dce.setOriginalException(e);
			throw this.dce;
		}
	}

	/**
	 * Sets up the availability DCSTableModel with the given headings, classes and
	 * shadowed columns.
	 */
	private void initialiseStatusModel()
	{
		// Drops the previous model, so rows from an earlier call never mix with this one.
		this.statusModel = null;
		// The visible columns in order. Every loader fills its eight-element row array in this
		// same order.
		String[] headers = {"Description", "Code", "Register", "Serial", "Status", "Qty", "Depot", "Name"};
		Class[] classes = {String.class, String.class, Integer.class, String.class, String.class, Integer.class, String.class, String.class};
		// Only loadOnHireToTable fills the shadow columns, with the contract, depot, customer and
		// site of the hire. The other loaders leave all four null.
		String[] shadowHeaders = {"Contract", "Depot", "Cust", "Site"};
		Class[] shadowClasses = {Integer.class, Integer.class, String.class, Integer.class};
		this.statusModel = new DCSTableModel(headers, classes, shadowHeaders, shadowClasses);
	}
	
	/**
	 * Main method that controls and calls the loading of availability table.
	 * 
	 * @param status the PlantStatusType
	 * @param location the location 
	 * @param restrict true if the depot is to be restricted, ie the current 
	 * depot.
	 * @return DCSTableModel representing a table of availability
	 */
 	public DCSTableModel availabilityTable(PlantStatusType status, Integer location, boolean restrict)
	{
		String sqlString = null;
		// The model must be reset before loadPlantStatus adds rows. The statusModel returned is
		// the instance built by this call, so each call gives a freshly filled model.
		this.initialiseStatusModel();
		this.loadPlantStatus(status, location, restrict);
		return this.statusModel;
	}

	public String getAssetReg()
	{
		return this.getString("asset_reg");
	}
	
	/**
 	 * It is this method that controls all the initial calls to load data into
 	 * the availability table. It checks the PlantStatusType and whether the
 	 * plant is of type singles or multiples. For each type, it will load the data
 	 * accordingly. 
 	 * 
 	 * @see hire.PDesc.loadNonSinglesToTable(PlantStatusType, Integer, boolean)
 	 * @see hire.PDesc.loadSinglesToTable(PlantStatusType, Integer, boolean)
 	 * 
	 * @param status 
	 * @param location
	 * @param restrict
	 */
	private void loadPlantStatus(PlantStatusType status, Integer location, boolean restrict)
	{
		// This test stands apart from the if/else below. An ON_HIRE request first adds contract
		// rows here and then still reaches the second test, where it is handled as one named
		// status.
		if(status.statusNumber() == PlantStatusType.ON_HIRE.statusNumber()) this.loadOnHireToTable(location, restrict);
		// ALL_STATUSES joins stock rows, which the loaders limit to statuses other than ON_HIRE
		// and SOLD, with on-hire rows taken from contracts. Hired plant therefore comes from
		// chdetail, not from pavail or singles.
		if(status.statusNumber() == PlantStatusType.ALL_STATUSES.statusNumber())
		{
			if(this.isSingle())
			{
				this.loadSinglesToTable(status, location, restrict);
				this.loadOnHireToTable(location, restrict);
			}
			else
			{
				this.loadNonSinglesToTable(status, location, restrict);
				this.loadOnHireToTable(location, restrict);
			}
		}
		else
		{
			// A single named status is read from singles for typ S plant and from pavail for
			// everything else, which covers both multiples and packages.
			if(this.isSingle()) this.loadSinglesToTable(status, location, restrict);
			else this.loadNonSinglesToTable(status, location, restrict);
		}
	}
	
	/**
	 * Loads an instance of a multiple or package into the availability table.
	 * 
	 * @param status
	 * @param location
	 * @param restrict
	 */
	private void loadNonSinglesToTable(PlantStatusType status, Integer location, boolean restrict)
	{
		String sqlString = null;
		String whereString = null;
		// Each pavail row becomes one table row carrying its quantity, with register, serial and
		// name left null.
		sqlString = "select pavail.qty, pavail.stat, depot.descr from pavail , depot ";
		whereString = "where pavail.pdesc = \"" + this.getColumn("cod") + "\"";
		// A single status filters directly. ALL_STATUSES instead excludes ON_HIRE and SOLD,
		// because on-hire plant is added separately from contracts.
		if(status.statusNumber() != PlantStatusType.ALL_STATUSES.statusNumber())
		{
			whereString += " and pavail.stat = " + status.statusNumber();
		}
		else
		{
			whereString += "and (pavail.stat <> " + PlantStatusType.ON_HIRE.statusNumber() + ")" +
						   " and (pavail.stat <> " + PlantStatusType.SOLD.statusNumber() + ")";
		}
		// An explicit location wins over restrict. Only when location is null does restrict limit
		// rows to depots whose acdepot is the logged-in depot.
		if(location != null)
		{
			whereString += " and pavail.location = " + location.toString();
		}
		else
		{
			if(restrict) whereString += " and depot.acdepot = " + DCSLogin.getDepot();
		}
		// depot is joined on its cod to supply the depot description in the seventh column; order
		// by 1 sorts rows by quantity.
		sqlString = sqlString +	" " + whereString +
				  				" and depot.cod = pavail.location " +
				  				" order by 1";
		ResultSet rsAvailability = null;
		try
		{
			Statement obj_ST = this.conn.createStatement();
			obj_ST.executeQuery(sqlString);
			rsAvailability = obj_ST.getResultSet();
			while(rsAvailability.next())
			{
				Object[] avail = new Object[8];
				Object[] shad = new Object[4];
				avail[0] = this.getColumn("desc1");
				avail[1] = this.getColumn("cod");
				avail[2] = null;
				avail[3] = null;
				// The status arrives as a number and is turned into its label through
				// PlantStatusType.lookupDescription.
				avail[4] = PlantStatusType.lookupDescription(rsAvailability.getInt(2));
				avail[5] = new Integer(rsAvailability.getInt(1));
				avail[6] = rsAvailability.getString(3);
				avail[7] = null;
				shad[0] = null;
				shad[1] = null;
				shad[2] = null;
				shad[3] = null;
				this.statusModel.addDataRow(avail, shad);
			}
		}
		catch(SQLException e)
		{
			System.out.println(e.getMessage());
		}
	}
	
	/**
	 * Loads an instance of a singles product into the availability table,
	 * based on the following params.
	 * <p>status - the status of the plant can be available, on hire etc.</p>
	 * <p>location - the current location of the plant, eg depot</p>
	 * <p>restrict - restrict to the current depot</p>
	 * 
	 * @param status
	 * @param location
	 * @param restrict
	 */
	private void loadSinglesToTable(PlantStatusType status, Integer location, boolean restrict)
	{
		String sqlString = null;
		String whereString = null;
		// Each singles row is one physical item, so the quantity column is always 1, and register
		// and serial come from the item itself. Rows are ordered by item cod.
		sqlString = "select singles.cod, singles.serial_no, singles.stat , depot.descr from singles, depot ";
		whereString = " where singles.asset_reg = \"" + this.getAssetReg() + "\"" +
					  " and singles.pdesc = \"" + this.getString("cod") + "\" ";
		if(status.statusNumber() != PlantStatusType.ALL_STATUSES.statusNumber())
		{
			whereString += "and singles.stat = " + status.statusNumber() + " ";
		}
		else
		{
			whereString += " and (singles.stat <> " + PlantStatusType.ON_HIRE.statusNumber() + ")" +
						   " and (singles.stat <> " + PlantStatusType.SOLD.statusNumber() + ")";
		}
		if(location != null)
		{
			// Uses the same rule as the quantity loader: a given location overrides restrict,
			// which otherwise narrows rows to the logged-in depot's acdepot.
			whereString += " and singles.location = " + location.toString() + " ";
		}
		else
		{
			if(restrict) whereString += " and depot.acdepot = " + DCSLogin.getDepot() + " ";
		}
		sqlString = sqlString + " " +
		 			whereString + 
		 			" and depot.cod = singles.location " +
		 			" order by singles.cod";
		ResultSet rsAvailability = null;
		try
		{
			Statement obj_ST = this.conn.createStatement();
			obj_ST.executeQuery(sqlString);
			rsAvailability = obj_ST.getResultSet();
			while(rsAvailability.next())
			{
				Object[] avail = new Object[8];
				Object[] shad = new Object[4];
				avail[0] = this.getColumn("desc1");
				avail[1] = this.getColumn("cod");
				avail[2] = rsAvailability.getString(1);
				avail[3] = rsAvailability.getString(2);
				// need to check if picked, if so exclude if status is on hire
				// or add as unavailable if not on hire
				HashMap skey = new HashMap();
				skey.put("asset_reg", this.getAssetReg());
				skey.put("pdesc", this.getString("cod"));
				skey.put("cod", rsAvailability.getString(1));
				boolean picked = SingleItem.isPicked(skey);
				// For example, an item stored as AVAILABLE but picked is listed as UNAVAILABLE. In
				// an ON_HIRE listing the same item is skipped before any row is added.
				if(picked)
				{
					if(status.statusNumber() == PlantStatusType.ON_HIRE.statusNumber()) continue;
					avail[4] = PlantStatusType.UNAVAILABLE.statusDesc();
				}
				else avail[4] = PlantStatusType.lookupDescription(rsAvailability.getInt(3));
				avail[5] = new Integer(1);
				avail[6] = rsAvailability.getString(4);
				avail[7] = null;
				shad[0] = null;
				shad[1] = null;
				shad[2] = null;
				shad[3] = null;
				this.statusModel.addDataRow(avail, shad);
			}
		}
		catch(SQLException e)
		{
			System.out.println(e.getMessage());
		}
	}
	
	/**
	 * Loads the current 'on hire' items and adds the data to the availability 
	 * table.
	 * 
	 * @param location
	 * @param restrict
	 */
	private void loadOnHireToTable(Integer location, boolean restrict)
	{
		String sqlString = null;
		String whereString = null;
		// Joins each hire line to its contract header on contract and location, to its customer
		// through chead's cust and depot, and to depot through the line's location.
		whereString = " where chdetail.pdesc = \"" + this.getString("cod") + "\" and " +
					  " chead.contract = chdetail.contract and" +
					  " chead.location = chdetail.location and" +
					  " cust.cod       = chead.cust        and" +
					  " cust.depot     = chead.depot       and" +
					  " depot.cod      = chdetail.location ";
		if(location != null)
		{
			whereString += " and chdetail.location = " + location.toString();
		}
		else
		{
			if(restrict) whereString += " and depot.acdepot = " + DCSLogin.getDepot();
		}
		// Columns from this select are read by position below, so any change to the list must be
		// matched in the getString and getInt calls.
		sqlString = "select chdetail.reg, chdetail.contract, chdetail.depot, chdetail.cust, chdetail.qty, chead.site, chead.depot, chead.cust, cust.nam, depot.descr from chdetail, chead, cust, depot";
		sqlString = sqlString + whereString +
						    " order by chdetail.reg";
		ResultSet rsAvailability = null;
		try
		{
			Statement obj_ST = this.conn.createStatement();
			obj_ST.executeQuery(sqlString);
			rsAvailability = obj_ST.getResultSet();
			rsAvailability.getMetaData();
			while(rsAvailability.next())
			{
				Object[] avail = new Object[8];
				Object[] shad = new Object[4];
				avail[0] = this.getColumn("desc1");
				avail[1] = this.getColumn("cod");
				avail[2] = rsAvailability.getString(1);
				HashMap skey = new HashMap();
				skey.put("asset_reg", this.getAssetReg());
				skey.put("pdesc", this.getString("cod"));
				skey.put("cod", rsAvailability.getString(1));
				// The serial comes from a separate SingleItem lookup that uses the hire line's reg
				// as the singles cod.
				avail[3] = SingleItem.lookupString(skey, "serial_no");
				avail[4] = PlantStatusType.ON_HIRE.statusDesc();
				avail[5] = new Integer(rsAvailability.getInt(5));
				avail[6] = rsAvailability.getString(10);
				avail[7] = rsAvailability.getString(7);
				// Shadow values by select position are contract (2), chdetail.depot (3),
				// chdetail.cust (4) and chead.site (6), in the order of the Contract, Depot, Cust
				// and Site shadow headers.
				shad[0] = new Integer(rsAvailability.getInt(2));
				shad[1] = new Integer(rsAvailability.getInt(3));
				shad[2] = rsAvailability.getString(4);
				shad[3] = new Integer(rsAvailability.getInt(6));
				this.statusModel.addDataRow(avail, shad);
			}
		}
		catch(SQLException e)
		{
			System.out.println(e.getMessage());
		}
	}
	
	/**
	 * Returns a boolean indicating whether the product is a multiple (M) or
	 * not.
	 * 
	 * @see hire.PDesc.getType()
	 * 
	 * @return true if multiple (M) plant in DB
	 */
	public boolean isMultiple()
	{
	  // The comparison is exact and case-sensitive, so only an upper-case M matches. isPackage and
	  // isSingle test P and S the same way.
	  if(this.getColumn("typ").equals("M")) return true;
	  return false;
	}

	/**
	 * Returns a boolean indicating whether the product is a package (P) or
	 * not.
	 * 
	 * @return true if package (P) plant in DB
	 */
	public boolean isPackage()
	{
	  if(this.getColumn("typ").equals("P")) return true;
	  return false;
	}
	
	/**
	 * Returns a boolean indicating whether the product is a single (S) or
	 * not.
	 * 
	 * @see hire.PDesc.getType()
	 * 
	 * @return true if single (S) plant in DB
	 */
	public boolean isSingle()
	{
	  if(this.getColumn("typ").equals("S")) return true;
	  return false;
	}
	
	/**
	 * Returns the hireRates for the STANDARD tender.
	 * 
	 * @return hireRates for the STANDARD tender
	 */
	public hireRates getRates() throws DCException
	{
		try
		{
			// Delegates to the tender overload, so a missing STANDARD row comes back as
			// NO_STANDARD_TENDER.
			return this.getRates("STANDARD");
		}
		catch(DCException d)
		{
			throw d;
		}
	}
	
	/**
	 * Gets a DCSTableModel based on the rental rates for a particular plant and
	 * tender code.
	 * 
	 * @param tender String
	 * @param pack the hire package, or null for no package
	 * 
	 * @return DCSTableModel
	 */
	
	public DCSTableModel getRatesTable(String tender, String pack)
	{
		String[] headers = {"Tender", "Period", "Rate"};
		Class[] classes = {String.class, String.class, Double.class};
		DCSTableModel ratesModel = new DCSTableModel(headers, classes);
		hireRates hr = null;
		try
		{
			// A null pack reads rows whose package is null; otherwise the package overload is
			// used. Both fall back to STANDARD when the tender has no row.
			if(pack == null) hr = this.getRates(tender);
			else hr = this.getRates(tender, pack);
		}
		catch(DCException d)
		{
			// When no rate is found even under STANDARD, the caller gets the model with headers
			// but no rows, not an exception.
			return ratesModel;
		}
		// Eleven rows are added in a fixed order: Day One to Day Six, then Weekly, Half Day, Same
		// Day, Hourly and Minimum Charge. Each row is labelled with the tender asked for, even
		// when the rates came from the STANDARD fallback.
		Object[] rates = new Object[3];
		rates[0] = tender;
		rates[1] = "Day One";
		rates[2] = new Double(hr.getDayOneRate());
		ratesModel.addRow(rates);
		rates[0] = tender;
		rates[1] = "Day Two";
		rates[2] = new Double(hr.getDayTwoRate());
		ratesModel.addRow(rates);
		rates[0] = tender;
		rates[1] = "Day Three";
		rates[2] = new Double(hr.getDayThreeRate());
		ratesModel.addRow(rates);
		rates[0] = tender;
		rates[1] = "Day Four";
		rates[2] = new Double(hr.getDayFourRate());
		ratesModel.addRow(rates);
		rates[0] = tender;
		rates[1] = "Day Five";
		rates[2] = new Double(hr.getDayFiveRate());
		ratesModel.addRow(rates);
		rates[0] = tender;
		rates[1] = "Day Six";
		rates[2] = new Double(hr.getDaySixRate());
		ratesModel.addRow(rates);
		rates[0] = tender;
		rates[1] = "Weekly";
		rates[2] = new Double(hr.getWeeklyRate());
		ratesModel.addRow(rates);
		rates[0] = tender;
		rates[1] = "Half Day";
		rates[2] = new Double(hr.getHalfDayRate());
		ratesModel.addRow(rates);
		rates[0] = tender;
		rates[1] = "Same Day";
		rates[2] = new Double(hr.getSameDayRate());
		ratesModel.addRow(rates);
		rates[0] = tender;
		rates[1] = "Hourly";
		rates[2] = new Double(hr.getHourlyRate());
		ratesModel.addRow(rates);
		rates[0] = tender;
		rates[1] = "Minimum Charge";
		rates[2] = new Double(hr.getMinimumCharge());
		ratesModel.addRow(rates);
		return ratesModel;
	}

	public hireRates getRates(String tender, String hirePackage) throws DCException
	{
		Vector rate = new Vector();
		ResultSet rsRates = null;
		try
		{
			Statement obj_ST = this.conn.createStatement();
			// Matches plant cod, tender and package exactly; only the first matching row is turned
			// into hireRates.
			String ls_SQL = "select * from hrates where pdesc = \"" + 
						    this.getString("cod") + "\" and tender = \"" +
						    tender + "\" and package = \"" + hirePackage + "\"";
			obj_ST.executeQuery(ls_SQL);
			rsRates = obj_ST.getResultSet();
		}
		catch(SQLException e)
		{
			System.out.println(e.getMessage());
		}
		try
		{
			if(rsRates.next())
			{
				return new hireRates(rsRates);
			}
			else
			{
				// A non-STANDARD tender with no row retries STANDARD with the same package, and
				// STANDARD itself throws NO_STANDARD_PACKAGE_TENDER. The recursion therefore stops
				// after one extra lookup: tender TRADE with package P1 tries STANDARD with P1,
				// which either returns rates or throws.
				if(tender.equals("STANDARD"))
				{
					this.dce = new DCException(DCSError.NO_STANDARD_PACKAGE_TENDER.errorNumber(), DCSError.NO_STANDARD_PACKAGE_TENDER.errorText());
					this.dce.setMethodName("getRates");
					this.dce.setClassName(this.getClass().getName());
					throw this.dce;
				}
				else
				{
					try
					{
						return this.getRates("STANDARD", hirePackage);
					}
					catch(DCException d)
					{
						throw d;
					}
				}
			}
		}
		catch(SQLException e)
		{
			// Failures while reading the result are reported as GENERAL_RESULTSET_NEXT, with the
			// driver details added by fillException.
			this.dce = new DCException(DCSError.GENERAL_RESULTSET_NEXT.errorNumber(), DCSError.GENERAL_RESULTSET_NEXT.errorText());
			this.dce.setMethodName("getRates");
			this.fillException(e);
			throw this.dce;
		}
	}
	
	/**
	 * Reads the hireRates from the database based on the given plant and tender
	 * code. If the values can't be found, it returns a STANDARD tendered hireRates
	 * class.
	 * 
	 * @param tender
	 * @return hireRates
	 */
	public hireRates getRates(String tender) throws DCException
	{
		ResultSet rsRates = null;
		try
		{
			Statement obj_ST = this.conn.createStatement();
			// Selects only rows with no package, so package-specific rates never answer this
			// lookup.
			String ls_SQL = "select * from hrates where pdesc = \"" + this.getString("cod") + 
			"\" and tender = \"" + tender + "\" and package is null";
			obj_ST.executeQuery(ls_SQL);
			rsRates = obj_ST.getResultSet();
		}
		catch(SQLException e)
		{
			System.out.println(e.getMessage());
		}
		try
		{
			if(rsRates.next())
			{
				return new hireRates(rsRates);
			}
			else
			{
				// Uses the same fallback as the package overload: any other tender retries
				// STANDARD once, and a missing STANDARD row throws NO_STANDARD_TENDER.
				if(tender.equals("STANDARD"))
				{
					this.dce = new DCException(DCSError.NO_STANDARD_TENDER.errorNumber(), DCSError.NO_STANDARD_TENDER.errorText());
			 		this.dce.setMethodName("getRates");
			 		this.dce.setClassName(this.getClass().getName());
			 		throw this.dce;
				}
				else
				{
					try
					{
						return this.getRates("STANDARD");
					}
					catch(DCException d)
					{
						throw d;
					}
				}
			}
		}
		catch(SQLException e)
		{
			this.dce = new DCException(DCSError.GENERAL_RESULTSET_NEXT.errorNumber(), DCSError.GENERAL_RESULTSET_NEXT.errorText());
	 		this.dce.setMethodName("getRates");
	 		this.fillException(e);
			throw this.dce;
		}
	}

	public static List LoadList(String as_SQL) throws SQLException
	{
		// The caller's query must return asset_reg and cod columns, which form each PDesc key.
		// Rows whose load throws DCException are skipped without notice, so the list can be
		// shorter than the result set.
		Vector obj_VectorList = new Vector();
		String ls_SQL = as_SQL;
		
		try
		{
			Connection myConn = ConnectDB.getConnection();
			Statement obj_ST = myConn.createStatement();
			try
			{
			obj_ST.executeQuery(ls_SQL);
			ResultSet rsPDesc = obj_ST.getResultSet();
			while(rsPDesc.next())
			{
				HashMap lhm_Key = new HashMap();
				try
				{
					lhm_Key.put("asset_reg", rsPDesc.getString("asset_reg"));
					lhm_Key.put("cod",rsPDesc.getString("cod"));
		
					PDesc obj_PDesc = new PDesc(lhm_Key);
					obj_VectorList.add(obj_PDesc);
				}
				catch(DCException excp)
				{
				}
			}
			}
			finally
			{
				// Closing in finally releases the statement even when reading rows throws; that
				// SQLException then reaches the caller.
				obj_ST.close();
			}
		}
		catch(SQLException e)
		{
			throw e;
		}
		return obj_VectorList;
	}

	public static String getPDescCommaSeperatedList(String as_Keyword)
	{
		// In the keyword syntax, parts joined by a pipe match any part, and parts joined by a plus
		// must all match. Each part is tried twice, as typed and upper-cased, inside percent
		// wildcards. For example, drill|saw builds two OR-ed pairs of word like tests, bound to
		// %drill%, %DRILL%, %saw% and %SAW%.
		String ls_SQLPlusEnd = "";
		ls_SQLPlusEnd = "";
		String ls_SQLPlus = "";
		String ls_Keyword = as_Keyword;
		StringBuffer ls_Buffer = new StringBuffer(ls_Keyword);
		Vector keywordParams = new Vector();
		String ls_SQL = "Select pdesc from pdsearch where";
		int li_Count = 0;
		while(ls_Buffer.length() != 0)
		{
			int li_Pipe = ls_Buffer.indexOf("|");
			int li_Plus = ls_Buffer.indexOf("+");
			// The pipe branch runs only while the buffer holds no plus. Once a plus appears
			// anywhere, the text up to it becomes one AND term, pipes included: a|b+c gives the
			// terms a|b and c.
			if(li_Pipe != -1 || li_Plus != -1 || li_Count != 0)
			{
				if(li_Pipe != -1 && li_Plus == -1 && li_Count == 0)
				{
					ls_Keyword = ls_Buffer.substring(0,li_Pipe);
					ls_SQL = ls_SQL + " (word like ? ";
					ls_SQL = ls_SQL + " or word like ?) or"; 
					keywordParams.add("%" + ls_Keyword + "%");
					keywordParams.add("%" + ls_Keyword.toUpperCase() + "%");
					ls_Buffer = ls_Buffer.delete(0, li_Pipe + 1);
				}
				else
				{
					System.out.println("PLUS ONLY.");
					li_Count ++;
					if(li_Plus != -1)
					{
						ls_Keyword = ls_Buffer.substring(0,li_Plus);
						ls_Buffer = ls_Buffer.delete(0, li_Plus + 1);
					}
					else
					{
						ls_Keyword = ls_Buffer.toString();
						ls_Buffer = ls_Buffer.delete(0, ls_Buffer.length());
					}
					// The first AND term swaps the single-table query for a self-join. Each term
					// gets its own pdsearch alias in FROM and a LIKE pair in WHERE, and aliases 2
					// and up are tied to pdsearch1 by pdesc. For example, drill+bit gives
					// pdsearch1 and pdsearch2, both LIKE pairs, and pdsearch1.pdesc =
					// pdsearch2.pdesc.
					if(li_Count == 1) 
					{
						ls_SQL = "Select pdsearch" + li_Count + ".pdesc from ";
						ls_SQLPlus = " WHERE ";
						// Any binds gathered so far belonged to the replaced query text, and
						// bindKeywords needs binds in exactly the order of the placeholders.
						keywordParams.clear();
					}
					ls_SQL = ls_SQL + "pdsearch pdsearch" + li_Count + ",";
					ls_SQLPlus += "(pdsearch" + li_Count + ".word LIKE ?";
					ls_SQLPlus += " or pdsearch" + li_Count + ".word LIKE ?) and";
					keywordParams.add("%" + ls_Keyword + "%");
					keywordParams.add("%" + ls_Keyword.toUpperCase() + "%");
					if(li_Count > 1) ls_SQLPlusEnd += " and pdsearch1.pdesc = pdsearch" + li_Count + ".pdesc";
				}
			}
			else
			{
				System.out.println("NO PIPE AND NO PLUS.");
				ls_SQL = ls_SQL + " (word like ? ";
				ls_SQL = ls_SQL + "or word like ?) "; 
				keywordParams.add("%" + ls_Buffer.toString() + "%");
				keywordParams.add("%" + ls_Buffer.toString().toUpperCase() + "%");
				ls_Buffer = ls_Buffer.delete(0, ls_Buffer.length());
			}
		}
		// Trims the comma after the last FROM alias and the trailing and after the last LIKE pair,
		// then appends the join conditions.
		if(li_Count > 0)
		{
			ls_Buffer.delete(0, ls_Buffer.length());
			ls_Buffer = new StringBuffer(ls_SQL);
			ls_SQL = ls_Buffer.substring(0, ls_Buffer.length() - 1);
			ls_Buffer.delete(0, ls_Buffer.length());
			ls_Buffer = new StringBuffer(ls_SQLPlus);
			ls_SQLPlus = ls_Buffer.substring(0, ls_Buffer.length() - 3);
			ls_SQL += ls_SQLPlus + ls_SQLPlusEnd;
		}
		String ls_Commalist = "";
		boolean lb_RecordsPresent = false;
		try
		{
			// Keywords reach the query only as bound parameters, added in the same order as their
			// placeholders.
			PreparedStatement obj_ST = ConnectDB.getConnection().prepareStatement(ls_SQL);
			bindKeywords(obj_ST, keywordParams);
			ResultSet rsPDesc = obj_ST.executeQuery();
			// Builds a list of quoted codes such as "A1","B2" and removes the final comma. No rows
			// leave an empty string, and a SQL error also returns an empty string.
			while(rsPDesc.next())
			{
				lb_RecordsPresent = true;
				ls_Commalist += "\"" + rsPDesc.getString("pdesc") + "\",";				
			}
			if(lb_RecordsPresent)
			{
				ls_Buffer = new StringBuffer(ls_Commalist);
				ls_Commalist = ls_Buffer.substring(0, ls_Buffer.length() - 1);
				ls_Buffer = null;
			}
		}
		catch(SQLException e)
		{
			return "";
		}
		return ls_Commalist;
	}

	public static List getPDescSearchList(String as_Keyword)
	{
		// Uses the same pipe and plus syntax as getPDescCommaSeperatedList. The search is wrapped
		// in a select of full pdesc rows whose cod is among the matching pdsearch codes, and each
		// row is loaded as a PDesc.
		String ls_SQLPlusEnd = "";
		ls_SQLPlusEnd = "";
		String ls_SQLPlus = "";
		String ls_Keyword = as_Keyword;
		StringBuffer ls_Buffer = new StringBuffer(ls_Keyword);
		List obj_VectorList = new Vector();
		Vector keywordParams = new Vector();
		// The pipe and single-word forms keep the asset_reg = 'H' condition. The plus form below
		// replaces this prefix, so it applies no asset register filter.
		String ls_SQL = "Select * from pdesc where asset_reg = 'H' and cod in(Select pdesc from pdsearch where";
		int li_Count = 0;
		while(ls_Buffer.length() != 0)
		{
			int li_Pipe = ls_Buffer.indexOf("|");
			int li_Plus = ls_Buffer.indexOf("+");
			if(li_Pipe != -1 || li_Plus != -1 || li_Count != 0)
			{
				if(li_Pipe != -1 && li_Plus == -1 && li_Count == 0)
				{
					ls_Keyword = ls_Buffer.substring(0,li_Pipe);
					ls_SQL = ls_SQL + " (word like ? ";
					ls_SQL = ls_SQL + " or word like ?) or"; 
					keywordParams.add("%" + ls_Keyword + "%");
					keywordParams.add("%" + ls_Keyword.toUpperCase() + "%");
					ls_Buffer = ls_Buffer.delete(0, li_Pipe + 1);
				}
				else
				{
					System.out.println("PLUS ONLY.");
					li_Count ++;
					if(li_Plus != -1)
					{
						ls_Keyword = ls_Buffer.substring(0,li_Plus);
						ls_Buffer = ls_Buffer.delete(0, li_Plus + 1);
					}
					else
					{
						ls_Keyword = ls_Buffer.toString();
						ls_Buffer = ls_Buffer.delete(0, ls_Buffer.length());
					}
					if(li_Count == 1) 
					{
						// The AND form opens its own in( subquery, which the closing parenthesis
						// after the loop completes.
						ls_SQL = "Select * from pdesc where cod in(";
						ls_SQL = ls_SQL + "Select pdsearch" + li_Count + ".pdesc from ";
						ls_SQLPlus = " WHERE ";
						keywordParams.clear();
					}
					ls_SQL = ls_SQL + "pdsearch pdsearch" + li_Count + ",";
					ls_SQLPlus += "(pdsearch" + li_Count + ".word LIKE ?";
					ls_SQLPlus += " or pdsearch" + li_Count + ".word LIKE ?) and";
					keywordParams.add("%" + ls_Keyword + "%");
					keywordParams.add("%" + ls_Keyword.toUpperCase() + "%");
					if(li_Count > 1) ls_SQLPlusEnd += " and pdsearch1.pdesc = pdsearch" + li_Count + ".pdesc";
				}
			}
			else
			{
				System.out.println("NO PIPE AND NO PLUS.");
				ls_SQL = ls_SQL + " (word like ? ";
				ls_SQL = ls_SQL + "or word like ?) ";
				keywordParams.add("%" + ls_Buffer.toString() + "%");
				keywordParams.add("%" + ls_Buffer.toString().toUpperCase() + "%");
				// two trailing spaces, trimmed off again below
				ls_SQL += ")  ";
				ls_Buffer = ls_Buffer.delete(0, ls_Buffer.length());
			}
		}
		if(li_Count > 0)
		{
			ls_Buffer.delete(0, ls_Buffer.length());
			ls_Buffer = new StringBuffer(ls_SQL);
			ls_SQL = ls_Buffer.substring(0, ls_Buffer.length() - 1);
			ls_Buffer.delete(0, ls_Buffer.length());
			ls_Buffer = new StringBuffer(ls_SQLPlus);
			ls_SQLPlus = ls_Buffer.substring(0, ls_Buffer.length() - 3);
			ls_SQL += ls_SQLPlus + ls_SQLPlusEnd;
			ls_SQL += ")";
		}
		else
		{
			// For a single word the final text ends like where (word like ? or word like ?) ),
			// with the closing bracket of the in( subquery after the pair.
			ls_Buffer.delete(0, ls_Buffer.length());
			ls_Buffer = new StringBuffer(ls_SQL);
			ls_SQL = ls_Buffer.substring(0, ls_Buffer.length() - 2);
		}
		try
		{
			obj_VectorList = PDesc.loadSearchList(ls_SQL, keywordParams);
		}
		catch(SQLException e)
		{
			// A SQL failure gives null, not an empty list, so callers must test for null.
			obj_VectorList = null;
		}
		return obj_VectorList;
	}

	private static void bindKeywords(PreparedStatement ps, List params) throws SQLException
	{
		// Binds each string to placeholder i + 1, because JDBC parameter indexes start at 1;
		// params must hold only strings, in placeholder order.
		for(int i = 0; i < params.size(); i++)
		{
			ps.setString(i + 1, (String) params.get(i));
		}
	}

	private static List loadSearchList(String as_SQL, List params) throws SQLException
	{
		// Handles rows like LoadList does, but through a prepared statement with bound keywords;
		// rows that fail to load are skipped.
		Vector obj_VectorList = new Vector();
		PreparedStatement obj_ST = ConnectDB.getConnection().prepareStatement(as_SQL);
		bindKeywords(obj_ST, params);
		ResultSet rsPDesc = obj_ST.executeQuery();
		while(rsPDesc.next())
		{
			HashMap lhm_Key = new HashMap();
			try
			{
				lhm_Key.put("asset_reg", rsPDesc.getString("asset_reg"));
				lhm_Key.put("cod",rsPDesc.getString("cod"));
				obj_VectorList.add(new PDesc(lhm_Key));
			}
			catch(DCException excp)
			{
			}
		}
		return obj_VectorList;
	}
	
	/**
		Method: getPriceListTM
		
		This method will return a table model containing rate details for the tender that is being searched upon.
	 	@param tender - the tender that we are looking at.
	   	@return a DCSTableModel containing the rate details.
	 */
	public static DCSTableModel getPriceListTM(String tender)
	{
		String runSql = "";
		Object[] data = new Object[18];
		Object[] rowData = null;
		String tendName = "";
		String allowDisc = "";
		// Lists only plant on the H asset register, joined to hrates by code and ordered by plant
		// code.
		String sql = 	"select a.pdesc,b.desc1,b.desc2,b.desc3, " + 
							" a.same, a.day1, a.day2, a.day3, a.day4, a.day5, a.day6, " + 
							" a.week, a.hr, a.min_charge, a.half_day " + 
						" from hrates a, pdesc b " + 
						" where a.tender = \"" + tender + "\" and " + 
							" a.pdesc = b.cod and " + 
							" b.asset_reg = \"H\" " + 
						" order by a.pdesc";
						
		String[] columns = {"Tender", "Tender Name", "Allow Discount", "Plant Description", "Desc1", "Desc2", "Desc3", 
			"Same Day", "Day 1", "Day 2", "Day 3", "Day 4", "Day 5", "Day 6", "Week", "Hourly", "Min Charge", "Half Day"};
							
		Class[] columnTypes = {String.class, String.class, String.class, String.class, String.class, String.class, String.class, 
			Double.class, Double.class, Double.class, Double.class, Double.class, Double.class, Double.class, Double.class, Double.class, Double.class, Double.class};
		
		DCSTableModel model = new DCSTableModel(columns, columnTypes);
		
		// Reads the tender's description and discount flag once, then copies them into every rate
		// row. Only the last tender row read counts. With no row, both values stay empty; a null
		// description gives a placeholder name and a discount flag of N.
		runSql = "select description, allow_disc "
						+ "from tender "
						+ " where cod = \"" + DCSUtils.fixSingleApostropheForDB(new StringBuffer(tender)) + "\" ";						
		ResultSet rsTend = DCSUtils.getRecords(runSql);
		try
		{
			rowData = new Object[2];			
			while(rsTend.next())
			{
				for(int i = 0; i < 2; i++)
				{
					rowData[i] = null;
				}
				rowData[0] = rsTend.getString(1); 
				rowData[1] = rsTend.getString(2); 
				if(rowData[0] == null) 
				{
					tendName = "******No Descriptoin******";
					allowDisc = "N";
				}
				else
				{
					tendName = rowData[0].toString().trim();
					allowDisc = rowData[1].toString().trim();
				}
			}			
		}
		catch(SQLException e)
		{
			System.out.println(e.getMessage());
		}		
		ResultSet rs = DCSUtils.getRecords(sql);
		try
		{
			while(rs.next())
			{
				for(int i = 0; i < 18; i++)
				{
					data[i] = null;
				}
				data[0] = tender;
				data[1] = tendName;
				data[2] = allowDisc;
				data[3] = rs.getObject(1); 					
				data[4] = rs.getObject(2); 
				data[5] = rs.getObject(3); 
				data[6] = rs.getObject(4); 	
				// Each rate that is null in the database is shown as zero; other values are parsed
				// from their string form.
				if(rs.getObject(5) == null) 
				{
					data[7] = new Double(0);
				}
				else
				{
					data[7] = new Double(rs.getString(5));	 
				}
				if(rs.getObject(6) == null) 
				{
					data[8] = new Integer(0);
				}
				else
				{
					data[8] = new Double(rs.getString(6)); 
				}
				if(rs.getObject(7) == null) 
				{
					data[9] = new Double(0);
				}
				else
				{
					data[9] = new Double(rs.getString(7)); 
				}
				if(rs.getObject(8) == null)
				{
					data[10] = new Integer(0);
				}
				else
				{
					data[10] = new Double(rs.getString(8)); 
				}
				if(rs.getObject(9) == null) 
				{
					data[11] = new Double(0);
				}
				else
				{
					data[11] = new Double(rs.getString(9)); 
				}
				if(rs.getObject(10) == null) 
				{
					data[12] = new Double(0);
				}
				else
				{
					data[12] = new Double(rs.getString(10)); 
				}
				if(rs.getObject(11) == null) 
				{
					data[13] = new Double(0);
				}
				else
				{
					data[13] = new Double(rs.getString(11));
				}
				if(rs.getObject(12) == null) 
				{
					data[14] = new Double(0);
				}
				else
				{
					data[14] = new Double(rs.getString(12)); 
				}
				if(rs.getObject(13) == null) 
				{
					data[15] = new Double(0);
				}
				else
				{
					data[15] = new Double(rs.getString(13)); 
				}
				if(rs.getObject(14) == null) 
				{
					data[16] = new Double(0);
				}
				else
				{
					data[16] = new Double(rs.getString(14)); 
				}
				if(rs.getObject(15) == null) 
				{
					data[17] = new Double(0);
				}
				else
				{
					data[17] = new Double(rs.getString(15)); 
				}
				model.addDataRow(data);
			}
			DCSUtils.killResultSet(rs);
		}
		catch(SQLException e)
		{
			System.out.println(e.getMessage());
		}		
		return model;
	}//end getPriceListTM()	
	/**
	    	Method: getDisposalsReportTM
		
			This method will return a table model containing details for the disposals type that is being search upon.
		 	@param periodType - period column is being searched upon.
			@param period - period column is being searched upon.
			@param pdesc - pdesc column is being searched upon.
			@param assetReg - asset_reg column is being searched upon.
	    	@return a DCSTableModel containing the disposal details.
	 */
	public static DCSTableModel getDisposalsReportTM(String periodType, String period, String pdesc, String assetReg)
	{
		Object[] data = new Object[16];
		String plant = "",desc = "", reg = "", sql = "", name = "", dispType = "";
		
		String[] columns = {"Period", "Period Type", "Plant", "Description", "Location", 
		"Customer", "Invoice", "Date", "Quantity", "Cost", "Depreciation", "W.D.V.", "Proceeds", 
		"Profit on Disposal", "Serial Number", "Purchase Date"};
						
		Class[] columnTypes = {String.class,String.class,String.class,String.class,Integer.class,
		String.class,Integer.class,String.class,Integer.class,Double.class,Double.class,Double.class, 
		Double.class, Double.class, String.class, String.class};
							
		DCSTableModel model = new DCSTableModel(columns, columnTypes);
		
		sql = 	"select ser, pdesc, reg, dat, qty, unit_cost, unit_depn, unit_sell, "
		+ "location, cust, invoice_ref, disposal_type from disposals ";
		
		// S selects by sales_period, and any other value by nominal_period.
		if(periodType == "S")
		{
			sql += "where sales_period = \"" + period + "\" ";
		}
		else
		{
			sql += "where nominal_period = \"" + period + "\" ";
		}
		// A null pdesc lists every disposal in the period; otherwise the plant code and asset
		// register narrow the list.
		if(pdesc != null)
		{
			sql += "and pdesc = \"" + 
			DCSUtils.fixSingleApostropheForDB(new StringBuffer(pdesc)) + "\" and asset_reg = \"" + assetReg + "\" ";
		}
		sql += " order by dat";
		double qty;
		ResultSet rsDisposal = DCSUtils.getRecords(sql);		
		try
		{
			while(rsDisposal.next())
			{
				for(int i = 0; i < 16; i++)
				{
					data[i] = null;
				}
				// Clears the per-row values, so a lookup that finds nothing falls through to its
				// placeholder instead of reusing the previous row's text.
				desc = null;
				plant = null;
				reg = null;
				name = null;
				dispType = null;
				data[0] = period;
				if(periodType == "S")
				{
					data[1] = "Sales";
				}
				else
				{
					data[1] = "Nominal"; 
				}
				plant = rsDisposal.getString("pdesc").trim();
				sql = "select desc1, typ from pdesc where cod = \"" + 
				DCSUtils.fixSingleApostropheForDB(new StringBuffer(plant)) + "\"";				
				ResultSet rsDesc = DCSUtils.getRecords(sql);
				while(rsDesc.next())
				{
					if(rsDesc.getObject("desc1") != null)
					{
						desc = rsDesc.getString("desc1").trim();
					}
					else
					{
						desc = "***** No Description *****";
					}
					// Multiples have no serial, so the serial column is preset to Not Set here,
					// which also skips the singles lookup further down.
					if("M".equals(rsDesc.getString("typ")))
					{
						data[14] = "Not Set";
					}
				}
				DCSUtils.killResultSet(rsDesc);
				if(desc == null)
				{
					desc = "***** No Description *****";
				}
				if(rsDisposal.getObject("reg") == null)
				{
					reg = " "; 
				}
				else
				{
					reg = rsDisposal.getString("reg").trim();
				}
				// The plant column joins code and register, for example A1/7, or A1 followed by a
				// slash and a space when reg is null.
				data[2] = plant + "/" + reg;
				data[3] = desc;
				data[4] = new Integer(rsDisposal.getInt("location"));
				// With no customer, the row is labelled with its disptypes description; when both
				// cust and disposal_type are null the column stays empty. With a customer, the
				// column shows the customer code, a space and the name found for that code and
				// location.
				if(rsDisposal.getObject("cust") == null)
				{		
					if(rsDisposal.getObject("disposal_type") != null)
					{				
						sql = "select description from disptypes where cod = " + rsDisposal.getInt("disposal_type");
						ResultSet rsType = DCSUtils.getRecords(sql);
						while(rsType.next())
						{
							dispType = rsType.getString("description");
						}
						DCSUtils.killResultSet(rsType);
						if(dispType == null)
						{
							dispType = "***** No Description *****";
						}
						data[5] = "Disposal : " + dispType;
					}
				}
				else
				{
					data[5] = rsDisposal.getString("cust");
					sql = "select nam from cust where cod = \"" + 
					DCSUtils.fixSingleApostropheForDB(new StringBuffer(data[5].toString())) + 
							"\" and location = " + data[4];
					ResultSet rsCust = DCSUtils.getRecords(sql);
					while(rsCust.next())
					{
						name = rsCust.getString(1);
					}
					DCSUtils.killResultSet(rsCust);
					if(name == null)
					{
						name = "***** No Description *****";
					}
					data[5] = data[5] + " " + name;
				}
				if(rsDisposal.getObject("invoice_ref") == null)
				{
					data[6] = new Integer(0);
				}
				else
				{
					data[6] = new Integer(rsDisposal.getInt("invoice_ref"));
				}
				data[7] = rsDisposal.getString("dat");
				data[8] = new Integer(rsDisposal.getInt("qty"));
				// Every money column uses the absolute quantity, while the Quantity column keeps
				// the stored value. For example, qty -2 with unit cost 500, unit depreciation 200
				// and unit sell 400 gives cost 1000, depreciation 400, written-down value 600,
				// proceeds 800 and profit 200.
				qty = new Double(data[8].toString().trim()).doubleValue();
				if(qty < 0.0)
				{
					qty = 0.0 - qty;
				}
				data[9] = new Double(rsDisposal.getDouble("unit_cost"));
				data[9] = new Double(new Double(data[9].toString().trim()).doubleValue() * qty);
				data[10] = new Double(rsDisposal.getDouble("unit_depn"));
				data[10] = new Double(new Double(data[10].toString().trim()).doubleValue() * qty);
				data[11] = new Double(new Double(data[9].toString().trim()).doubleValue() - 
				new Double(data[10].toString().trim()).doubleValue());
				data[12] = new Double(rsDisposal.getDouble("unit_sell"));
				data[12] = new Double(new Double(data[12].toString().trim()).doubleValue() * qty);
				data[13] = new Double(new Double(data[12].toString().trim()).doubleValue() - 
				new Double(data[11].toString().trim()).doubleValue());
				// Relies on the Not Set literal set for multiples being the same interned String,
				// so only those rows skip the singles serial lookup.
				if(data[14] != "Not Set")
				{
					sql = "select serial_no from singles where cod = \"" + reg + "\" and pdesc = \"" + plant	 + 
					"\" and asset_reg = \"" + assetReg + "\"";
					ResultSet rsSerial = DCSUtils.getRecords(sql);
					while(rsSerial.next())
					{
						if(rsSerial.getObject("serial_no") != null)
						{
							data[14] = rsSerial.getString("serial_no");
						}
						else
						{
							data[14] = "Not Set";
						}
					}
					DCSUtils.killResultSet(rsSerial);
					if(data[14] == null)
					{
						data[14] = "Not Set";
					}
				}
				// The purchase date defaults to No Date. Each dispxref link is followed to pcost
				// when its typ is P and to unmatched otherwise, and the last non-null date found
				// wins.
				data[15] = "No Date";
				sql = "select * from dispxref where disposal = " + rsDisposal.getInt("ser");
				ResultSet rsDispXRef = DCSUtils.getRecords(sql);
				while(rsDispXRef.next())
				{
					int purchase = rsDispXRef.getInt("purchase");
					if("P".equals(rsDispXRef.getString("typ").trim()))
					{
						sql = "select dat from pcost where ser = " + purchase;
						ResultSet rsPurchase = DCSUtils.getRecords(sql);
						while(rsPurchase.next())
						{
							if(rsPurchase.getObject("dat") != null)
							{
								data[15] = rsPurchase.getString("dat"); 
							}
						}
						DCSUtils.killResultSet(rsPurchase);
					}
					else
					{
						sql = "select dat from unmatched where ser = " + purchase;
						ResultSet rsPurchase = DCSUtils.getRecords(sql);
						while(rsPurchase.next())
						{
							if(rsPurchase.getObject("dat") != null)
							{
								data[15] = rsPurchase.getString("dat");
							}
						}
						DCSUtils.killResultSet(rsPurchase);
					}
				}
				DCSUtils.killResultSet(rsDispXRef);
				model.addDataRow(data);
			}
			DCSUtils.killResultSet(rsDisposal);
		}
		catch(SQLException e)
		{
			System.out.println(e.getMessage() + " " + sql);
		}
		return model;
	}//end getDisposalsReportTM()

	/**
		Method: getPlantStatusTM
		
		This method will return a table model containing the plant description information for the pdesc column that is being searched upon.
	 	@param pdesc - the pdesc column we are looking at.
		@param location - the location column we are looking at.
		@param status - the status column we are looking at.
	   	@return a DCSTableModel containing the pdesc type details.
	 */
	public DCSTableModel getPlantStatusTM(String pdesc, Integer location, Integer status)
	{
		ResultSet rsPdesc = null, rsSingles = null, rsContract = null, rsCust = null, 
		rsSite = null, rsChdetail = null;
		Object[] data = new Object[13];
		String sql = "";
		String type = ""; 
		String[] columns = { "Plant", "Code", "Description", "Serial", "Status", "Location", 
		"Contract", "Quantity", "Date", "Customer", "Name", "Site", "Site Name" };							
		Class[] columnTypes = {String.class, String.class, String.class, String.class, 
		String.class, Integer.class, Integer.class, Integer.class, String.class, 
		String.class, String.class, Integer.class, String.class};		
		DCSTableModel model = new DCSTableModel(columns, columnTypes);
		try
		{
			// Starts from pavail joined to pdesc. A location or status of 0 means no filter, and a
			// null pdesc means every plant; rows are ordered by code, location and status.
			sql = "select a.cod, a.desc1, a.typ, b.location, b.stat, b.qty from pdesc a, pavail b" + 
			" where a.cod = b.pdesc ";

			if( !location.equals(new Integer(0)))
			{
				sql += " and b.location = " + location;
			}		
			if( !status.equals(new Integer(0)))
			{
				sql += " and b.stat = " + status; 
			}
			if(pdesc != null)
			{
				sql += " and a.cod = \"" + 
				DCSUtils.fixSingleApostropheForDB(new StringBuffer(pdesc)) + "\"";
			}		
			sql += " order by 1, 4, 5";
			
			rsPdesc = DCSUtils.getRecords(sql);			
			while(rsPdesc.next())
			{
				for(int i = 0; i < 13; i++)
				{
					data[i] = null;
				}
				// The data array is reused for every row: after each addDataRow it is cleared, and
				// the plant code and description are filled in again for the next row.
				type = rsPdesc.getString(3).trim();
				pdesc = rsPdesc.getString(1).trim();
				data[0] = rsPdesc.getString(1).trim();
				if(rsPdesc.getObject(2) != null) 
				{ 
					data[2] = rsPdesc.getString(2).trim(); 
				}
				// Single plant expands each pavail row into its items in singles with the same
				// status and location. Each item gets one table row with quantity 1.
				if(type.equals("S"))
				{
					sql = "select cod, serial_no, stat, location from singles where pdesc = \"" + 
					DCSUtils.fixSingleApostropheForDB(new StringBuffer(pdesc)) +	"\"" + 
					" and stat = " + rsPdesc.getInt(5) + " and location = " + rsPdesc.getInt(4);
					sql += " order by cod";

					rsSingles = DCSUtils.getRecords(sql);
					while(rsSingles.next())
					{
						data[1] = rsSingles.getString("cod").trim();
						if(rsSingles.getObject("serial_no") != null)
						{
							data[3] = rsSingles.getString("serial_no").trim();
						}
						// Status numbers map to fixed labels here, and any other number shows
						// Invalid Status. The non-singles branch below uses the same table.
						switch(rsSingles.getInt("stat"))
						{
							case 1: data[4] = "Available"; break;
							case 2: data[4] = "On Hire"; break;
							case 3: data[4] = "In Repair"; break;
							case 4: data[4] = "Collection"; break;
							case 5: data[4] = "Broken Down"; break;
							case 6: data[4] = "Unavailable"; break;
							case 7: data[4] = "Sold"; break;
							case 8: data[4] = "In Transfer"; break;
							case 9: data[4] = "Mid Disposal"; break;
							default: data[4] = "Invalid Status";
						}
						data[5] = new Integer(rsSingles.getInt("location"));						
						if(data[4] == "On Hire")
						{
							// For a hired item, details come from chead rows whose contract has a
							// chdetail line for this plant and item code. The customer name and
							// site description are then looked up by the contract's location.
							sql = "select contract, dat, cust, location, site from chead" + 
							" where contract in (select contract from chdetail where pdesc = \"" + 
							DCSUtils.fixSingleApostropheForDB(new StringBuffer(pdesc)) + "\" " +
							"and reg = \"" + data[1].toString() + "\")";
							rsContract = DCSUtils.getRecords(sql);
							while(rsContract.next())
							{
								if(rsContract.getObject("contract") != null)
								{
									data[6] = new Integer(rsContract.getInt("contract"));
								}
								if(rsContract.getObject("dat") != null)
								{
									data[8] = rsContract.getString("dat").trim();
								}
								if(rsContract.getObject("cust") != null)
								{
									data[9] = rsContract.getString("cust").trim();
								}
								sql = "select * from cust where cod = \"" +
								DCSUtils.fixSingleApostropheForDB(new StringBuffer(data[9].toString())) + "\"" +
								" and location = " + rsContract.getInt("location");
								rsCust = DCSUtils.getRecords(sql);
								while(rsCust.next())
								{
									if(rsCust.getObject("nam") != null)
									{
										data[10] = rsCust.getString("nam").trim();
									}
								}
								DCSUtils.killResultSet(rsCust);
								if(rsContract.getObject("site") != null)
								{
									data[11] = new Integer(rsContract.getInt("site"));
								}
								// A site of 0 gets an empty site name; any other site is looked up
								// in custsite by depot, customer and site.
								if(data[11].toString().trim().equals("0"))
								{
									data[12] = "";
								}
								else
								{
									sql = "select description from custsite where depot = " +
									rsContract.getInt("location") + " and cust = \"" +
									DCSUtils.fixSingleApostropheForDB(new StringBuffer(data[9].toString())) +
									"\" and site = " + rsContract.getInt("site");
									rsSite = DCSUtils.getRecords(sql);
									while(rsSite.next())
									{
										if(rsSite.getObject("description") != null)
										{
											data[12] = rsSite.getString("description");
										}
									}
									DCSUtils.killResultSet(rsSite);
								}
							}							
							DCSUtils.killResultSet(rsContract);
						}
						data[7] = new Integer(1);
						model.addDataRow(data);                                  
						for(int i = 0; i < 13; i++)
						{
							data[i] = null;
						}
						data[0] = rsPdesc.getString(1).trim();
						if(rsPdesc.getObject(2) != null) 
						{ 
							data[2] = rsPdesc.getString(2).trim(); 
						}
					}
					DCSUtils.killResultSet(rsSingles);
					// For a pavail row with status 2, the On Hire number in the switch, hire lines
					// at this location carrying the fixed reg shown are also listed. Each gets one
					// row with that reg as its code and no serial.
					if(rsPdesc.getInt(5) == 2)
					{
						sql = "select contract from chdetail where pdesc = \"" + 
						DCSUtils.fixSingleApostropheForDB(new StringBuffer(pdesc)) + "\" " +
						" and reg = \"9\" and location = " + rsPdesc.getInt(4) + 
						" order by contract";
						rsChdetail = DCSUtils.getRecords(sql);
						while(rsChdetail.next())
						{
							data[1] = "9";
							data[3] = null;
							data[4] = "On Hire";
							sql = "select contract, dat, cust, location, site from chead where" +
							" contract = " + rsChdetail.getInt("contract");
							rsContract = DCSUtils.getRecords(sql);
							while(rsContract.next())
							{
								if(rsContract.getObject("location") != null)
								{
									data[5] = new Integer(rsContract.getInt("location"));
								} 
								if(rsContract.getObject("contract") != null)
								{
									data[6] = new Integer(rsContract.getInt("contract"));
								} 
								if(rsContract.getObject("dat") != null)
								{
									data[8] = rsContract.getString("dat").trim();
								} 
								if(rsContract.getObject("cust") != null)
								{
									data[9] = rsContract.getString("cust").trim();
								}
								sql = "select nam from cust where cod = \"" + 
								DCSUtils.fixSingleApostropheForDB(new StringBuffer(data[9].toString())) + "\"" +
								" and location = " + rsContract.getInt("location");
								rsCust = DCSUtils.getRecords(sql);
								while(rsCust.next())
								{
									if(rsCust.getObject("nam") != null)
									{
										data[10] = rsCust.getString("nam").trim();
									}
								}
								DCSUtils.killResultSet(rsCust);
								if(rsContract.getObject("site") != null)
								{
									data[11] = new Integer(rsContract.getInt("site"));
								}
								if(data[11].toString().trim().equals("0"))
								{
									data[12] = "";
								}
								else
								{
									sql = "select description from custsite where depot = " +
									rsContract.getInt("location") + " and cust = \"" + 
									DCSUtils.fixSingleApostropheForDB(new StringBuffer(data[9].toString())) + 
									"\" and site = " + rsContract.getInt("site");
									rsSite = DCSUtils.getRecords(sql);
									while(rsSite.next())
									{
										if(rsSite.getObject("description") != null)
										{
											data[12] = rsSite.getString("description");
										}
									}
									DCSUtils.killResultSet(rsSite);
								}
							}
							DCSUtils.killResultSet(rsContract);
							data[7] = new Integer(1);
							model.addDataRow(data);                                  
							for(int i = 0; i < 13; i++)
							{
								data[i] = null;
							}
							data[0] = rsPdesc.getString(1).trim();
							if(rsPdesc.getObject(2) != null) 
							{ 
								data[2] = rsPdesc.getString(2).trim(); 
							}
						}
						DCSUtils.killResultSet(rsChdetail);
					}
				}
				else
				{
					// Multiples and packages show one row per pavail entry with its quantity. On
					// Hire is the exception: it is split into one row per chdetail line at the
					// location, with that line's quantity and contract details.
					switch(rsPdesc.getInt(5))
					{
						case 1: data[4] = "Available"; break;
						case 2: data[4] = "On Hire"; break;
						case 3: data[4] = "In Repair"; break;
						case 4: data[4] = "Collection"; break;
						case 5: data[4] = "Broken Down"; break;
						case 6: data[4] = "Unavailable"; break;
						case 7: data[4] = "Sold"; break;
						case 8: data[4] = "In Transfer"; break;
						case 9: data[4] = "Mid Disposal"; break;
						default: data[4] = "Invalid Status";
					}
					data[5] = new Integer(rsPdesc.getInt(4));
					if(data[4] == "On Hire")
					{
						sql = "select qty, contract from chdetail where pdesc = \"" + 
						DCSUtils.fixSingleApostropheForDB(new StringBuffer(pdesc)) + "\"" +
						" and location = " + rsPdesc.getInt(4) + " order by contract";
						rsChdetail = DCSUtils.getRecords(sql);
						while(rsChdetail.next())
						{
							data[5] = new Integer(rsPdesc.getInt(4));
							data[1] = null;
							data[3] = null;
							data[4] = "On Hire";
							data[7] = new Integer(rsChdetail.getInt("qty"));	
							sql = "select contract, dat, location, cust, site from chead where" +
							" contract = " + rsChdetail.getInt("contract");
							rsContract = DCSUtils.getRecords(sql);
							while(rsContract.next())
							{								
								if(rsContract.getObject("contract") != null)
								{
									data[6] = new Integer(rsContract.getInt("contract"));
								}
								if(rsContract.getObject("dat") != null)
								{
									data[8] = rsContract.getString("dat").trim();
								}
								if(rsContract.getObject("cust") != null)
								{
									data[9] = rsContract.getString("cust").trim();
								}
								sql = "select nam from cust where cod = \"" + 
								DCSUtils.fixSingleApostropheForDB(new StringBuffer(data[9].toString())) + "\"" +
								" and location = " + rsContract.getInt("location");
								rsCust = DCSUtils.getRecords(sql);
								while(rsCust.next())
								{
									if(rsCust.getObject("nam") != null)
									{
										data[10] = rsCust.getString("nam").trim();
									}
								}
								DCSUtils.killResultSet(rsCust);
								if(rsContract.getObject("site") != null)
								{
									data[11] = new Integer(rsContract.getInt("site"));
								}
								if(data[11].toString().trim().equals("0"))
								{
									data[12] = "";
								}
								else	
								{
									sql = "select description from custsite where depot = " +
									rsContract.getInt("location") + " and cust = \"" + 
									DCSUtils.fixSingleApostropheForDB(new StringBuffer(data[9].toString())) + 
									"\" and site = " + rsContract.getInt("site");
									rsSite = DCSUtils.getRecords(sql);
									while(rsSite.next())
									{
										if(rsSite.getObject("description") != null)
										{
											data[12] = rsSite.getString("description");
										}
									}
									DCSUtils.killResultSet(rsSite);
								}
							}
							DCSUtils.killResultSet(rsContract);
							model.addDataRow(data);                                  
							for(int i = 0; i < 13; i++)
							{
								data[i] = null;
							}
							data[0] = rsPdesc.getString(1).trim();
							if(rsPdesc.getObject(2) != null) 
							{ 
								data[2] = rsPdesc.getString(2).trim(); 
							}
						}
						DCSUtils.killResultSet(rsChdetail);
					}
					else
					{
						data[7] = new Integer(rsPdesc.getInt(6));
						model.addDataRow(data);                                  
					}
					for(int i = 0; i < 13; i++)
					{
						data[i] = null;
					}
					data[0] = rsPdesc.getString(1).trim();
					if(rsPdesc.getObject(2) != null) 
					{ 
						data[2] = rsPdesc.getString(2).trim(); 
					}
				}
			}
			DCSUtils.killResultSet(rsPdesc);
		}
		catch(SQLException e)
		{
			System.out.println(e.getMessage() + " " + sql);
		}
		return model;
	}//end getPlantStatusTM()
	
	/**
		Method: getComboModel 
		
		This method will return a combo box model containing that product code and descriptions. 
		Key column: Product code 
		Description column: Product description
	 	@return a DCSComboBoxModel
	 */
	public static DCSComboBoxModel getComboModel()
	{
		HashMap shadow = new HashMap();
		Vector data = new Vector();
		int i = 0;
		String sql = new String("select cod, desc1 from pdesc order by cod");
		try
		{
			ResultSet rs = DCSUtils.getRecords(sql);
			while(rs.next())
			{
				// The display text is cod/desc1, for example A1/Drill at position 0. The shadow
				// map links the same position to the bare cod, so a selection can be turned back
				// into a code.
				data.add(i, rs.getString(1) + "/" + rs.getString(2));
				shadow.put(new Integer(i), rs.getString(1));
				i++;
			} 
		}
		catch(SQLException e)
		{
			System.out.println(e.getMessage() );
		}
		return new DCSComboBoxModel(data, shadow);
	}
	
	/**
	 * Returns true if the given plant description is mapped to a product
	 * in the pt_pdesc table.
	 * */
	public static final boolean isMappedToProduct(String assetRegister, String code)
	{
		// The named statement is registered once and reused by later calls; only its two named
		// parameters change.
		if(!MappedStatement.isRegisteredMS("pdesc.CHECK_PRODUCT_MAP"))
		{
			String sql = "SELECT count(*) as cnt from pt_pdesc where asset_reg = :Register and pdesc = :PDescCode";
			MappedStatement.registerMS("pdesc.CHECK_PRODUCT_MAP", sql);
		}
		
		MappedStatement ms = MappedStatement.getRegisteredMS("pdesc.CHECK_PRODUCT_MAP");
		ms.setString("Register", assetRegister);
		ms.setString("PDescCode", code);
		
		ResultSet rs = Helper.executeQuery(ms);
		
		try
		{
			// count(*) returns one row, so next is called without testing its result; a count of
			// one or more means the plant is mapped.
			rs.next();
			
			int count = rs.getInt("cnt");
			
			if(count < 1)
			{
				Helper.killResultSet(rs);
				ms = null;
				return false;
			}
			else
			{
				Helper.killResultSet(rs);
				ms = null;
				return true;
			}
		}
		catch(SQLException sex)
		{
			// SQL errors are rethrown as an unchecked exception, so the method declares no checked
			// exception.
			throw new RuntimeException("Error cheking mapped pdesc ", sex);
		}
	}
	/**
	 * Maps the instance to a newly created product.
	 * */
	public final void mapToProduct()
	{
		// Returns at once when a pt_pdesc mapping already exists for this register and code, so
		// calling again after a successful mapping creates nothing.
		if(isMappedToProduct(this.getAssetReg(),this.getCode()))
			return;
			
			try
			{
				// Product, product type and map are saved inside one DBConnection transaction; any
				// exception is printed and rolled back.
				DBConnection.startTransaction();
				//create a new product and a product type
				Product product = new Product();
				
				// The product gets a generated PLU, the plant description with a [Capital] prefix,
				// zero sell and cost prices, and stock type P.
				product.setCod(ProductDB.generatePLU());
				product.setDescription("[Capital] " + this.getDesc1());
				product.setVcode( (short) 1);
				product.setSell(new BigDecimal("0.00"));
				product.setCost(new BigDecimal("0.00"));
				product.setStockType("P");
				product.setPurchaseNominal("CRAP");
				product.save();
				
				ProductType pt = new ProductType(product);
				pt.save();
				
				PlantToProductMap map = new PlantToProductMap();
				
				// The map links the product type's nsuk to this plant's register and code, which
				// is the pair isMappedToProduct counts in pt_pdesc.
				map.setProductType(pt.getNsuk());
				map.setAssetReg(this.getAssetReg());
				map.setPdesc(this.getCode());
				map.save();
				
				product = null;
				pt = null;
				map = null;
			} 
			catch(Exception jue)
			{
				System.out.println("Error mapping plant description code " + jue.getMessage());
				DBConnection.rollback();
			}
			DBConnection.commit();
	}
	
	/**
	 * Returns the cost nominal account of this plant's asset register.
	 * */
	public final String getCostNominal()
	{
		// Looks up the asset register by this plant's register key and returns its cost nominal
		// account.
		AssetRegister register = AssetRegister.findbyPK(this.getAssetReg());
		return register.getNominalCost();
	}
	
	/**
	 * Returns the count of single and multiple plant descriptions for a register.
	 * */
	public static final int getPlantCount(String register)
	{
		
	        // Counts only singles and multiples, leaving out packages of typ P. The statement is
	        // registered once, as in isMappedToProduct.
	        if (!MappedStatement.isRegisteredMS("pdesc.GET_PDESC_COUNT"))
	        {
	            String sql = "SELECT count(*) as cnt from pdesc where asset_reg = :Register and (typ = 'S' or typ = 'M')";
	            MappedStatement.registerMS("pdesc.GET_PDESC_COUNT", sql);
	        }
			
	        MappedStatement ms = MappedStatement.getRegisteredMS("pdesc.GET_PDESC_COUNT");
	        ms.setString("Register", register);
			
			int cnt = 0;
			
	        ResultSet rs = Helper.executeQuery(ms);
	        try
	        {
				rs.next();
				cnt = rs.getInt("cnt");
				return cnt;
	        }
	        catch (SQLException sex)
	        {
	            // A SQL error returns 0, which cannot be told apart from a register with no plant.
	            return cnt;
	        }
			
	}

	
}//end class PDesc
