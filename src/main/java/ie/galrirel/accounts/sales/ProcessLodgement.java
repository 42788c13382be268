package ie.galrirel.accounts.sales;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.nominal.Nominal;
import ie.galrirel.accounts.nominal.NominalBatch;
import ie.galrirel.accounts.nominal.NominalConsolidationType;
import ie.galrirel.accounts.nominal.NominalTransaction;
import ie.galrirel.accounts.nominal.ReverseBatch;
import ie.galrirel.common.DCSTableModel;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.logging.Level;

import javax.swing.JOptionPane;

/**
 * The ProcessLodgement is the control class for the Lodgements DCSProcess
 * 
 * If a new lodgement is being processed then no args are required on the constructor.
 * If a persistent lodgement is being loaded then an int is required on the constructor
 * which is the lodgement number to be loaded.
 */
public class ProcessLodgement
{
	// The cash nominal is used to select cash transactions from the sledger
		
	private String thisCashNominal = "";
		
	// The bank nominal the lodgement is posted to
	
	private String thisBankNominal = "";
		
	// DCS Table Model to store cash items taken from the sledger
	
	private DCSTableModel thisCashTM;
	
	// DCS Table Model to store adjustments / charges
	
	private DCSTableModel thisAdjustmentTM;
	
	// DCS Table Model to store customer adjustments / charges
	
	private DCSTableModel thisCustomerAdjustmentTM;
		
	// Contains the Type of lodgement being preformed e.g. C=Cash,S=Smartcard,A=All
	
	private String thisType = new String("C");
	
	// Reference entered for the lodgement
	
	private String reference = "";

	private String sl_cash_nominal = null;
	
	private boolean persistent = false;
	
	/**
	 * @field the Lodgement we are managing
	 */
	private Lodgement myLodgement = null;
	
	/**
	 * Creates a process for a new lodgement.
	 */
	public ProcessLodgement()
	{
		initAdjustmentTM();
		initCustomerAdjustmentTM();
		initBlankTM();
	}
	
	/**
	 * Creates a process for an existing lodgement.
	 */
	public ProcessLodgement(int lodgementNumber)
	{
		initAdjustmentTM();
		initCustomerAdjustmentTM();
		initBlankTM();
		loadExistingLodgement(lodgementNumber);
		// This is set only after loading succeeds. If the lookup throws, no object is returned.
		persistent = true;
	}
	
	/**
	 * Creates a process for an existing lodgement.
	 */
	public ProcessLodgement(Lodgement aLodgement)
	{
		this(aLodgement.getCod());
	}

	/**
	 * True when the lodgement is made from point of hire rather than from the sales ledger.
	 */
	private boolean pohPath = false;

	public void setPohPath(boolean pohPath)
	{
		this.pohPath = pohPath;
	}

	public boolean isPohPath()
	{
		return pohPath;
	}

	/**
	 * Reverses a completed lodgement: its nominal batch is reversed, the sledger, smartcard and
	 * cash items lodged under it are released so that they can be lodged again, and the
	 * lodgement is removed. Runs inside the caller's transaction.
	 */
	public void reverse() throws JDataUserException
	{
		try
		{
			ReverseBatch.generate(NominalBatch.findbyBatch(myLodgement.getSource(), myLodgement.getBatch()));
		}
		catch (JDataNotFoundException noBatch)
		{
			// a lodgement whose batch is gone has nothing left to reverse in the nominal ledger
		}
		String[] tables = { "sledger", "smartcard", "cash" };
		for (int i = 0; i < tables.length; i++)
		{
			PreparedStatement ps = null;
			try
			{
				ps = DBConnection.getConnection().prepareStatement(
						"update " + tables[i] + " set lodgement = null where lodgement = ?");
				ps.setInt(1, myLodgement.getCod());
				ps.executeUpdate();
			}
			catch (SQLException e)
			{
				throw new JDataRuntimeException("Error releasing the items of lodgement " + myLodgement.getCod(), e);
			}
			finally
			{
				Helper.close(ps);
			}
		}
		myLodgement.setDeleted();
		myLodgement.save();
	}

	/**
	 * Sets the lodgement total back to the sum of the items lodged under it: the sledger
	 * receipts (stored negative) and the cash adjustments, as completeProcess totals them.
	 * Runs inside the caller's transaction.
	 */
	public void repair() throws JDataUserException
	{
		PreparedStatement ps = null;
		ResultSet rs = null;
		try
		{
			ps = DBConnection.getConnection().prepareStatement(
					"select coalesce((select sum(amount) from cash where lodgement = ?), 0)"
					+ " - coalesce((select sum(amount) from sledger where lodgement = ? and typ in (3, 7, 11, 13, 17, 18)), 0)");
			ps.setInt(1, myLodgement.getCod());
			ps.setInt(2, myLodgement.getCod());
			rs = ps.executeQuery();
			rs.next();
			myLodgement.setAmount(rs.getBigDecimal(1));
		}
		catch (SQLException e)
		{
			throw new JDataRuntimeException("Error totalling lodgement " + myLodgement.getCod(), e);
		}
		finally
		{
			Helper.close(rs);
			Helper.close(ps);
		}
		myLodgement.save();
	}

	//TODO refactor!
	/**
	 * @return boolean
	 */
	public boolean isnullLodgementHeader() {
		if(myLodgement == null){
			return true;
		}
			return false;
	}	
	/**
	 * 
	 * @return Lodgement
	 */
	public Lodgement getLodgementHeader() {
		return myLodgement;
	}
		
	/**
	 * This function is used to pass all that data of an existing 
	 * lodgement into it's relevant DCS Table Models
	 * 
	 * @param lodgementNumber - The database unique identifier for the Lodgement
	 */
	private void loadExistingLodgement(int lodgementNumber)
	{
		myLodgement = Lodgement.findbyPK(lodgementNumber);
		thisCashTM = myLodgement.getSledgerItemsTM();
		thisAdjustmentTM = myLodgement.getAdjustmentItemsTM();
		
		// Load a shadow value of the first row of the cash tm
		// to find the sledger nominal that was used for this lodgement
		
		if(thisCashTM != null && thisCashTM.getRowCount()>0)
		{
			// The model returned by Lodgement replaces the blank one built by initBlankTM. If it
			// has no rows, the nominal becomes "" rather than null.
			sl_cash_nominal = (String) thisCashTM.getShadowValueAt(0,1);
		}
		if(sl_cash_nominal == null)	sl_cash_nominal = "";
	}

	/**
	 * @return The sledger cash nominal of a loaded lodgement
	 */
	
	public String getSledgerCashNominal()
	{
		// For a new lodgement this is null, because only loadExistingLodgement assigns it.
		return sl_cash_nominal;
	}

	/**
	 * This function is defined to give the Processes that call ProcessLodgement any way
	 * of knowing if a lodgement is persistent or not.
	 */
	public boolean isPersistent()
	{
		return persistent;
	}
			
	/**
	 * This function is required in order to perform a similar task to getting the logged
	 * in depot i.e. if a lodgement is persistent then the cash nominal would have to
	 * be loaded off the Transactions TM. This function provides an interface to this
	 * functionality. 
	 */
	public DCSTableModel getTransactionTM()
	{
		return thisCashTM;
	}
	
	/**
	 * This function is required in order to perform a similar task to getting the logged
	 * in depot i.e. if a lodgement is persistent then the cash nominal would have to
	 * be loaded off the AdjustmentItems TM. This function provides an interface to this
	 * functionality. 
	 */
	public DCSTableModel getAdjustmentTM()
	{
		return thisAdjustmentTM;
	}
			/**
	 * @return The customer adjustments TM
	 */
	public DCSTableModel getCustomerAdjustmentTM()
	{
		return thisCustomerAdjustmentTM;
	}
			
	/**
	 * This function must be passed a valid nominal.
	 * 
	 * setCashNominal(String) builds all the relevant TM's i.e.
	 * if thisType == S (Smartcard) then buildSmartcardTM();
	 * 			Type != S 	 then buildAllTM();
	 * 
	 * @param thisNominal
	 */
	public void setCashNominal(String thisNominal) 
	{
		thisCashNominal = thisNominal;
		
		// Smartcard lodgements get fresh empty adjustment models instead of querying, so they
		// never carry cash or customer adjustments.
		if(thisType.equals("S"))
		{
			buildSmartcardTM();
			initAdjustmentTM();
			initCustomerAdjustmentTM();
		}
		else
		{
			buildAllTM();
			buildAdjustmentTM();
			buildCustomerAdjustmentTM();
		}
	}
			
	/**
	 * @return The cash nominal that is used to select the lodgements
	 */
	public String getCashNominal() 
	{
		return thisCashNominal;
	}
			
	/**
	 * The DCS Table Model that contains the lodgement items
	 * is built through calling the relevant function specified by the type i.e.
	 * 
	 * Type = C (Cash) buildCashTM()
	 * Type = S (Smartcard) buildSmartcardTM()
	 * Type = A (All) buildAllTM()
	 * 
	 * @param type
	 */
	public void setLodgementType(String type) 
	{
		thisType = type;
		// thisCashNominal starts as "", so the rebuild is skipped only after a caller has set it
		// to null. An unknown type changes thisType but rebuilds nothing.
		if(getCashNominal() != null)
		{
			// Cash and All types rebuild the adjustment model but not the customer adjustment
			// model. That one is only rebuilt by setCashNominal.
			if(thisType.equals("C"))
			{
				buildCashTM();
				buildAdjustmentTM();
			}
			else if(thisType.equals("S"))
			{
				buildSmartcardTM();
				initAdjustmentTM();
			}
			else if(thisType.equals("A"))
			{
				buildAllTM();
				buildAdjustmentTM();
			}
		}
	}
			
	/**
	 * @return The type of lodgement required
	 */
	public String getLodgementType() 
	{
		return thisType;
	}	
	
			
	/**
	 * Sets the bank nominal into which cash will be lodged.
	 */
	public void setBankNominal(String thisNominal) 
	{
		thisBankNominal = thisNominal;
	}
			
	/**
	 * @return thisBankNominal
	 */
	public String getBankNominal() 
	{
		return thisBankNominal;
	}	
	
	/**
	 * Sets the reference as entered through the dialog screen.
	 */
	public void setReference(String reference) 
	{
		this.reference = reference;
	}
			
	/**
	 * @return reference (See call setReference()
	 */
	public String getReference() 
	{
		return reference;
	}
	
	/**
	 * Doubles single quotes so a value can be placed inside an SQL string literal.
	 */
	private static String escapeSql(String value)
	{
		// Every user- or database-supplied nominal placed inside quotes in the SQL below passes
		// through here.
		return value == null ? null : value.replace("'", "''");
	}
		
	/**
	 * Build TM which shows all transactions
	 */
	private void buildAllTM()
	{
		// Empty existing entries
		
		thisCashTM.setRowCount(0);
		// The visible and shadow tables are cleared together so row i in one still matches row i
		// in the other.
		thisCashTM.getShadowTable().setRowCount(0);
		
		Object[] visible = null;
		Object[] shadow = null;
		
		String sql = "select * from sledger " +
					 "where cash_nominal = '" + escapeSql(getCashNominal()) + "' " +
					 "and lodgement is null " +
					 "and typ in (3, 7, 11, 13, 17, 18) ";

		ResultSet rs = Helper.executeQuery(sql);
		
		try
		{
			int rowCount = 1;
			while(rs.next())
			{
				// This runs one description query per sledger row.
				String type = getType(rs.getInt("typ"));
				String time = Helper.TIME_FORMAT.format(rs.getTime("tim"));
				System.out.println("depot:" + rs.getShort("depot"));
				// Get name for customer

				String cod = rs.getString("cod");
				String cust = null;
				
				try 
				{
					cust = Customer.getName(rs.getShort("depot"), cod.trim());
				}
				catch(JDataNotFoundException notFound)
				{
					Helper.log(Level.FINE, "Error looking for customer " + cod + notFound.getLocalizedMessage());
	//TODO Helper messagebox try to refactor
					Helper.msgBoxE(Helper.getMasterFrame(), "Customer " + cod + " has sledger entries, but that customer doesn't exist!", "Error!");
					// A sledger row whose customer cannot be found is left out of the model, so it
					// cannot be lodged from here.
					continue;
				}
				
				BigDecimal amount = rs.getBigDecimal("amount");
				
				// A null amount is shown and totalled as zero instead of failing the row.
				if(amount == null)
				{
					amount = BigDecimal.valueOf(0);
				}
			
				// The sledger amount is negated for display, so a stored -100 shows as 100. The
				// lodgement totals are built from these negated values, not from the stored ones.
				visible = new Object[]{
										new Boolean(false),
										rs.getDate("dat"),
										time,
										type,
										rs.getString("ref"),
										cust,
										rs.getString("contract"),
										rs.getString("cash_invoice"),
										amount.negate()
									  };
				Sledger sl = (Sledger) Sledger.getET().generateBOfromRS(rs);
				
				ResultSet rsSmart = Helper.executeQuery(
					"select * from smartcard where ledger_trans = " + rs.getInt("ser"));
				
				Smartcard smart = null;
				
				// If several smartcard rows reference the same ledger transaction, the last one
				// read is kept. If none do, the shadow value stays null.
				while(rsSmart.next())
				{
					smart = (Smartcard) Smartcard.getET().generateBOfromRS(rsSmart);
				}
		
				shadow = new Object[]{
									   sl,
									   smart
									 };

				thisCashTM.addDataRow(visible, shadow);
				
				// rowCount starts at 1, so the prompt appears once, right after the 2000th row is
				// added. Answering No stops loading with those 2000 rows kept. Answering Yes loads
				// the rest without asking again.
				if(rowCount == 2000)
				{
					if(Helper.msgBoxYesNo(Helper.getMasterFrame(),
					"More than 2000 rows returned ,if you wish to continue there is a risk\n" +
					"that you may run out of memory." +
					"Selecting the 'No' option will stop the\n" +
					"program loading any more lodgements.",
					"More Than 2000 rows returned")==JOptionPane.NO_OPTION)
					{
							return;
					}		
				}
				rowCount++;
			}
		}
		catch(Throwable e)
		{
			throw new RuntimeException("Error building Cash Model", e);
		}
	}
	
	private String getType(int type) {

		String sql = "select description from trans where cod = " + type;
		
		ResultSet rs = Helper.executeQuery(sql);
		
		try
		{
			if(rs.next())
				return  rs.getString("description");
			else 
				return "";
		}
		catch(SQLException sqlExc)
		{
			throw new JDataRuntimeException("Error loading transaction type!", sqlExc);
		}
	}

	/**
	 * Built TM only for Cash type lodgements
	 */
	private void buildCashTM()
	{
		// Empty existing entries
		
		thisCashTM.setRowCount(0);
		thisCashTM.getShadowTable().setRowCount(0);
		
		Object[] visible = null;
		Object[] shadow = null;
		
		String sql = "select * from sledger " +
					 "where cash_nominal = '" + escapeSql(getCashNominal()) + "' " +
					 "and lodgement is null " +
					 "and typ in (3, 7, 11, 13, 17, 18) " +
					 "and ser not in (select ledger_trans from smartcard) order by dat";

		ResultSet rs = Helper.executeQuery(sql);
		
		try
		{
			while(rs.next())
			{
				String time = Helper.TIME_FORMAT.format(rs.getTime("tim"));
				String cod = rs.getString("cod");
				String cust = null;
				
				try 
				{
					cust = Customer.getName(rs.getShort("depot"), cod.trim());
				}
				catch(JDataNotFoundException notFound)
				{
					Helper.log(Level.FINE, "Error looking for customer " + cod + notFound.getLocalizedMessage());
					Helper.msgBoxE(Helper.getMasterFrame(), "Customer " + cod + " has sledger entries, but that customer doesn't exist!", "Error!");
					continue;
				}
				
				visible = new Object[]{
										new Boolean(false),
										rs.getDate("dat"),
										time,
										rs.getString("description"),
										rs.getString("ref"),
										cust,
										rs.getString("contract"),
										rs.getString("cash_invoice"),
										rs.getBigDecimal("amount").negate()
									  };
				Sledger sl = (Sledger) Sledger.getET().generateBOfromRS(rs);

				shadow = new Object[]{
									   sl,
									   null
									 };

				thisCashTM.addDataRow(visible, shadow);
			}
		}
		catch(Throwable e)
		{
			throw new RuntimeException("Error building Cash Model", e);
		}
	}

	/**
	 * Built TM only for Cash Adjustment / Charges items
	 */
	private void buildAdjustmentTM()
	{
		Object[] visible = null;
		Object[] shadow = null;

		// This replaces the adjustment model object instead of clearing it. A model fetched
		// earlier through getAdjustmentTM no longer reflects the rows here.
		initAdjustmentTM();

		String sql = 
			"select * " + 
			"from cash " +
			"where cash_ac = '" + escapeSql(getCashNominal()) + "' " +
			"and lodgement is null order by dat, tim ";
		
		ResultSet rs = Helper.executeQuery(sql);
		
		try
		{
			while(rs.next())
			{
				String time = Helper.TIME_FORMAT.format(rs.getTime("tim"));
				
				// Cash adjustment amounts are shown as stored, unlike sledger rows. That is why
				// completeProcess negates them when posting.
				visible = new Object[]{
					false, // visible exclude field
					rs.getDate("dat"), // visible dat field
					time,
					rs.getString("description"), // visible description field
					rs.getBigDecimal("amount") // visible amount field
				};
				
				Cash ca = (Cash) Cash.getET().generateBOfromRS(rs);

				shadow = new Object[]{
					ca // shadow Cash object
				};

				thisAdjustmentTM.addDataRow(visible, shadow);
			}
		}
		catch(Throwable e)
		{
			throw new RuntimeException("Error building Adjustment Model", e);
		}
	}
	

/**
	 * Built TM only for Customer Adjustment / Charges items
	 */
	private void buildCustomerAdjustmentTM()
	{
		Object[] visible = null;
		Object[] shadow = null;
		
		//empty Exisitng Entries
		thisCustomerAdjustmentTM.setRowCount(0);
		thisCustomerAdjustmentTM.getShadowTable().setRowCount(0);
		
		String sql = 
			"select * " + 
			"from sledger " +
			"where lodgement is null " +
			" and typ in (7,17) " 	+
			" and cod is not null " +
			" and amount is not null " +
			" and cash_nominal = '" + escapeSql(getCashNominal()) + "' ";
		
		ResultSet rs = Helper.executeQuery(sql);
		
		try
		{
			while(rs.next())
			{
				String time = null;
				
				// The time may be missing
				
				if(rs.getObject("tim") != null)
				{
					// A missing time leaves the Time cell null instead of failing the row.
					time = Helper.TIME_FORMAT.format(rs.getTime("tim"));
				}
				
				BigDecimal aValue = rs.getBigDecimal("amount").negate();
				
				visible = new Object[]{
					false, // visible exclude field
					rs.getDate("dat"), // visible dat field
					time,
					rs.getString("description"), // visible description field
					aValue // visible amount field
				};
				
				Sledger item = (Sledger) Sledger.getET().generateBOfromRS(rs);

				shadow = new Object[]{
					item // shadow Sledger object
				};

				thisCustomerAdjustmentTM.addDataRow(visible, shadow);
			}
		}
		catch(Throwable e)
		{
			throw new RuntimeException("Error building Customer Adjustment Model", e);
		}
	}
	
	/**
	 * Build smartcard lodgement TM
	 */
	private void buildSmartcardTM()
	{
		Object[] visible = null;
		Object[] shadow = null;
		
		// Empty existing entries
		
		thisCashTM.setRowCount(0);
		thisCashTM.getShadowTable().setRowCount(0);

		String sql = 
			"select * from sledger " +
			"where cash_nominal = '" + escapeSql(getCashNominal()) + "' " +
			"and typ in (3, 7, 11, 13, 17, 18) " +
			"and lodgement is null " +
			"and ser in (select ledger_trans from smartcard) order by dat,tim ";

		ResultSet rs = Helper.executeQuery(sql);
		
		try
		{
			int rowCount = 1;
			while(rs.next())
			{
				String time = Helper.TIME_FORMAT.format(rs.getTime("tim"));
	
				visible = new Object[]{
										new Boolean(false),
										rs.getDate("dat"),
										time,
										rs.getString("description"),
										rs.getString("ref"),
										null,
										rs.getString("contract"),
										rs.getString("cash_invoice"),
										rs.getBigDecimal("amount").negate()
									  };
				Sledger sl = (Sledger) Sledger.getET().generateBOfromRS(rs);
				
				ResultSet rsSmart = Helper.executeQuery(
					"select * from smartcard where ledger_trans = " + rs.getInt("ser"));
				
				Smartcard smart = null;
				
				while(rsSmart.next())
				{
					smart = (Smartcard) Smartcard.getET().generateBOfromRS(rsSmart);
				}
		
				shadow = new Object[]{
										sl,
										smart
									 };
	
				thisCashTM.addDataRow(visible, shadow);
				
				if(rowCount == 2000)
				{
					if(Helper.msgBoxYesNo(Helper.getMasterFrame(),
					"More than 2000 rows returned ,if you wish to continue there is a risk\n" +
					"that you may run out of memory." +
					"Selecting the 'No' option will stop the\n" +
					"program loading any more lodgements.",
					"More Than 2000 rows returned")==JOptionPane.NO_OPTION)
					{
							return;
					}		
				}
				rowCount++;
			}
			
		}
		catch(Throwable e)
		{
			throw new RuntimeException("Error building Smartcard Model", e);
		}
	}
		
	/**
	 * 
	 * Initialise the DCSTableModel
	 * 
	 * This Method is used for to declare the Column Types
	 */
	private void initBlankTM()
	{
		String[] ls_Columns =
			{
				"Exclude",
				"Date",
				"Time",
				"Description",
				"Reference",
				"Customer",
				"Contract",
				"Invoice",
				"Amount"
			};

		Class[] lcl_DataTypes =
			{
				Boolean.class, // Columns to show display in table
				java.util.Date.class,
				String.class,
				String.class,
				String.class,
				String.class,
				String.class,
				String.class,
				java.math.BigDecimal.class
			};
			
		String[] ls_ShadowColumns =
			{
				"Sledger",
				"Smartcard"
			};

		Class[] lcl_ShadowDataTypes =
			{
				Sledger.class,
				Smartcard.class
			};
										
		Object[] lobj_Visible = null;
		Object[] lobj_Shadow = null;

		thisCashTM = new DCSTableModel(ls_Columns, lcl_DataTypes, ls_ShadowColumns, lcl_ShadowDataTypes);
		// Only the Exclude column can be edited, so the user can toggle rows but not change
		// amounts.
		thisCashTM.setColumnEditable(0);
	}
	
	/**
	 * 
	 * Initialise the DCSTableModel
	 * 
	 * This Method is used for the Cash adjustments Table
	 */
	private void initAdjustmentTM()
	{
		String[] ls_Columns =
			{
				"Exclude",
				"Date",
				"Time",
				"Description",
				"Amount"
			};

		Class[] lcl_DataTypes =
			{
				Boolean.class, // Columns to show display in table
				java.util.Date.class,
				String.class,
				String.class,
				java.math.BigDecimal.class,
			};

		String[] ls_ShadowColumns =
			{
				"Cash"
			};

		Class[] lcl_ShadowDataTypes =
			{
				Cash.class
			};

		Object[] lobj_Visible = null;
		Object[] lobj_Shadow = null;

		thisAdjustmentTM = new DCSTableModel(ls_Columns, lcl_DataTypes, ls_ShadowColumns, lcl_ShadowDataTypes);

	}
	
		/**
	 * 
	 * Initialise the DCSTableModel
	 * 
	 * This Method is used for the Customer adjustments Table
	 */
	private void initCustomerAdjustmentTM()
	{
		String[] ls_Columns =
			{
				"Exclude",
				"Date",
				"Time",
				"Description",
				"Amount"
			};

		Class[] lcl_DataTypes =
			{
				Boolean.class, // Columns to show display in table
				java.util.Date.class,
				String.class,
				String.class,
				java.math.BigDecimal.class,
			};

		String[] ls_ShadowColumns =
			{
				"Sledger"
			};

		Class[] lcl_ShadowDataTypes =
			{
				Sledger.class
			};

		Object[] lobj_Visible = null;
		Object[] lobj_Shadow = null;

		thisCustomerAdjustmentTM = new DCSTableModel(ls_Columns, lcl_DataTypes, ls_ShadowColumns, lcl_ShadowDataTypes);

	}
	
	/**
	 * This function creates a new batch in the Nominal Ledger, it then
	 * adds up the total of all lodged items including adjustments and
	 * charges and stores them in the ledger.
	 * 
	 * This function also creates a lodgement header in the lodgements
	 * table.
	 * 
	 * @return Integer This is the reference to the lodgement number i.e.
	 * 					120, 121, 122 ...  
	 */
	public Integer completeProcess()
	{
		NominalBatch nlBatch = null;
		
		// A loaded lodgement has already been posted, so completing it again returns null and
		// writes nothing.
		if(persistent)
		{
			return null;
		}
		
		int lodgementNumber = 0;
		
		// We begin to build lodgements transactions / cash / etc
		
		DBConnection.startTransaction("completeProcess");
		
		try
		{
			// Get lodgement number from DCS Params
			
			lodgementNumber = DparamsDB.getNextLodgement();
			
			nlBatch = new NominalBatch("CA", "S", SystemInfo.DEPOT_LOGGED_IN);
			
			nlBatch.setDat(SystemInfo.getOperatingDate());
			
			nlBatch.setPeriod(DparamsDB.getCurrentPeriod().getDate());
	
			// Loop through all sledger items selected on the page
			// and correctly alter their state
				
			for(int i=0;i<thisCashTM.getRowCount();i++)
			{
				Boolean excluded = (Boolean) thisCashTM.getValueAt(i,0);
			
				// Unboxing needs a non-null Exclude cell. Excluded rows are neither tagged with
				// the lodgement number nor counted in the postings.
				if(!excluded)
				{
					// Excluded records are not marked in any way
					
					if(thisType.equals("S"))
					{
						Smartcard sm = ((Smartcard)thisCashTM.getShadowValueAt(i,1));
					
						sm.setLodgement(lodgementNumber);	
						sm.save();	
					}
					
					Sledger sl = (Sledger) thisCashTM.getShadowValueAt(i,0);
					sl.setLodgement(lodgementNumber);
					
					sl.saveNoControlUpdate();
				}
			}			
	
			// Then create a nominal transaction specifying the
			// amount that has been posted to the cash account
			// and add the remaining adjustments on to the same batch
				
			// Note that in the above an excluded lodgement item would
			// be entirely excluded from all transactions post.
				
			NominalTransaction nltransCash = new NominalTransaction();
	
			nltransCash.setCod(getCashNominal());
	
			// Only assign a cost centre of the nominal is of trading type
	
			if(Nominal.findbyPK(getCashNominal()).isTrading())
			{
				// A cost centre is set only for trading nominals. Every other nominal is posted
				// with a null cost centre.
				nltransCash.setCc(Depot.getDepotCostCentre((short) SystemInfo.DEPOT_LOGGED_IN));
			}
			else
			{
				nltransCash.setCc(null);
			}
			
			nltransCash.setDat(SystemInfo.getOperatingDate());
			nltransCash.setSource(nlBatch.getSource());
			nltransCash.setBatch((short) nlBatch.getBatchNumber());
			
			// This nominal on {thisCashNominal} is set to the total of the lodged items
			
			nltransCash.setAmount(getTransactionTotal().negate());
			
			if("S".equals(thisType))
				nltransCash.setDescription("Scard Lodgement: " + lodgementNumber);
			else
				nltransCash.setDescription("Bank Lodgement: " + lodgementNumber);
			
			nltransCash.setLocation((short) SystemInfo.DEPOT_LOGGED_IN);
			
			// Cash and bank postings use account consolidation. Each adjustment below is added
			// with NO_CONSOLIDATION.
			nlBatch.addTransactions(nltransCash, NominalConsolidationType.ACCOUNT_CONSOLIDATION);
				
			// This posts the combination of the transacted items and posted adjustments
			// to the bank nominal
					
			NominalTransaction nltransBank = new NominalTransaction();
	
			nltransBank.setCod(getBankNominal());
			
			if(Nominal.findbyPK(getBankNominal()).isTrading())
				nltransBank.setCc(Depot.getDepotCostCentre((short) SystemInfo.DEPOT_LOGGED_IN));
			else
				nltransBank.setCc(null);
			
			nltransBank.setDat(SystemInfo.getOperatingDate());
			nltransBank.setSource(nlBatch.getSource());
			nltransBank.setBatch((short) nlBatch.getBatchNumber());
			nltransBank.setAmount(getGrandTotal());
			
			if("S".equals(thisType))
					nltransBank.setDescription("Scard Lodgement: " + lodgementNumber);
				else
					nltransBank.setDescription("Bank Lodgement: " + lodgementNumber);
			
			nltransBank.setLocation((short) SystemInfo.DEPOT_LOGGED_IN);
			
			nltransBank.setRef(getReference());
			
			nlBatch.addTransactions(nltransBank, NominalConsolidationType.ACCOUNT_CONSOLIDATION);
			
			// Next we will add all of the adjustments into the same batch
	
			for(int i=0;i<thisAdjustmentTM.getRowCount();i++)
			{
				Boolean excluded = (Boolean) thisAdjustmentTM.getValueAt(i,0);
			
				// An excluded adjustment keeps no lodgement number and posts nothing, which
				// matches its omission from getAdjustmentTotal.
				if(!excluded)
				{
					Cash ca = (Cash) thisAdjustmentTM.getShadowValueAt(i,0);
					
					ca.setLodgement(lodgementNumber);
					
					ca.save();
				
					NominalTransaction nltransAdjust = new NominalTransaction();
				
					nltransAdjust.setCod(ca.getNominal());
	
					if(Nominal.findbyPK(ca.getNominal()).isTrading())
						nltransAdjust.setCc(Depot.getDepotCostCentre((short) SystemInfo.DEPOT_LOGGED_IN));
					else
						nltransAdjust.setCc(null);
					
					nltransAdjust.setDat(SystemInfo.getOperatingDate());
					nltransAdjust.setSource(nlBatch.getSource());
					nltransAdjust.setBatch((short) nlBatch.getBatchNumber());
					nltransAdjust.setAmount(ca.getAmount().negate());
					nltransAdjust.setDescription(ca.getDescription());
					nltransAdjust.setLocation((short) SystemInfo.DEPOT_LOGGED_IN);
				
					nltransAdjust.setRef(getReference());
					
					nlBatch.addTransactions(nltransAdjust, NominalConsolidationType.NO_CONSOLIDATION);
				}
			}
		
			// Finally create a lodgement to store the total at the time
				
			Lodgement lodge = new Lodgement();
	
			lodge.setAmount(getGrandTotal());
			lodge.setBatch(nlBatch.getBatchNumber());
			lodge.setCod(lodgementNumber);
			lodge.setDat(SystemInfo.getOperatingDate());
			lodge.setLocation((short) SystemInfo.DEPOT_LOGGED_IN);
			lodge.setOperator((short) SystemInfo.OPERATOR_LOGGED_IN);
			lodge.setPeriod(DparamsDB.getCurrentPeriod().getDate());
			lodge.setSource(nlBatch.getSource());
			
			lodge.save();
		
			// Completing the batch is the last step inside the try, so a failure there also rolls
			// back the sledger, cash and lodgement saves.
			nlBatch.CompleteBatch();
		}
		catch(Throwable e)
		{
			
			// We need to clean up ALL the work we have done
			
			DBConnection.rollback("completeProcess");
			
			// Raise the problem saving to the caller
			
			throw new JDataRuntimeException("Rollback completing Lodgement", e);
		}
		
		
		DBConnection.commit("completeProcess");
			
		// Return the Cod Number of the lodgement that was processed if there were no issues
						
		return new Integer(lodgementNumber);
	}
		
	/**
	 * @return The sum of all non-excluded items in the lodgement selection TM.
	 */
	public BigDecimal getTransactionTotal()
	{
		// Amount is the last column in all three models, which is why the totals read column count
		// - 1. Here that is column 8. Adding a column after Amount would change every total.
		int lastCol = thisCashTM.getColumnCount() - 1;
		BigDecimal amount = new BigDecimal(0);
	
		for(int i=0;i<thisCashTM.getRowCount();i++)
		{
			// Every row must hold a value in the Exclude column. A null here throws, and the parse
			// treats anything but "true" as included.
			boolean excluded = new Boolean(thisCashTM.getValueAt(i, 0).toString()).booleanValue();
	
			if(!excluded)
			{
				BigDecimal thisAmt = (BigDecimal) thisCashTM.getValueAt(i,lastCol);
			
				if(thisAmt != null)
				{
					amount = amount.add(thisAmt);
				}
			}
		}
	
		return amount;
	}

	/**
	 * @return The sum of all non-excluded items in the lodgement adjustment TM.
	 */
	public BigDecimal getAdjustmentTotal()
	{
		BigDecimal amount = new BigDecimal(0);
	
		for(int i=0;i<thisAdjustmentTM.getRowCount();i++)
		{	
			boolean excluded = new Boolean(thisAdjustmentTM.getValueAt(i, 0).toString()).booleanValue();
		
			if(!excluded)
			{		
				BigDecimal thisAmt = 
					(BigDecimal) thisAdjustmentTM.getValueAt(i,thisAdjustmentTM.getColumnCount() - 1);
				
				if(thisAmt != null)
				{
					amount = amount.add(thisAmt);
				}
			}
		}
	
		return amount;
	}
	
	/**
	 * @return The sum of all non-excluded items in the customer adjustment TM.
	 */
	public BigDecimal getCustomerAdjustmentTotal()
	{
		BigDecimal amount = new BigDecimal(0);
		
		for(int i=0;i<thisCustomerAdjustmentTM.getRowCount();i++)
		{	
			boolean excluded = new Boolean(thisCustomerAdjustmentTM.getValueAt(i, 0).toString()).booleanValue();
		
			if(!excluded)
			{		
				BigDecimal thisAmt = 
					(BigDecimal) thisCustomerAdjustmentTM.getValueAt(i,thisCustomerAdjustmentTM.getColumnCount() - 1);
				
				if(thisAmt != null)
				{
					amount = amount.add(thisAmt);
				}
			}
		}
	
		return amount;
	}
	
	/**
	 * @return The sum of the transactionTotal and the adjustmentTotal
	 */
	public BigDecimal getGrandTotal()
	{
		// Customer adjustments are not part of this total. They are posted to the ledger when
		// added, so the bank posting and the lodgement header only cover cash items and cash
		// adjustments.
		BigDecimal amount = getTransactionTotal().add(getAdjustmentTotal());
			
		return amount;
	}
	
	/**
	 * Adds a ENTERED Cash object to the thisAdjustmentTM and saves it
	 * to the database.
	 * 
	 * @param item Cash JData object.
	 */
	public void addAdjustment(Cash item)
	{
		Object[] visible = null;
		Object[] shadow = null;
		
		visible = new Object[]{
									false,
									item.getDat(),
									Helper.TIME_FORMAT.format(item.getTim()),
									item.getDescription(),
									item.getAmount()
								  };
								  				
		// These values go only into the saved Cash object. The visible row was already built from
		// the item's own date.
		item.setCashAc(getCashNominal());
		item.setDat(SystemInfo.getOperatingDate());
		item.setLocation((short) SystemInfo.DEPOT_LOGGED_IN);
		item.setOperator((short) SystemInfo.OPERATOR_LOGGED_IN);

		shadow = new Object[]{
								item
							 };

		// The row is added to the model before the save is attempted.
		thisAdjustmentTM.addDataRow(visible, shadow);

		DBConnection.startTransaction("addAdjustment");
		try
		{
			item.save();
		}
		catch(Throwable e)
		{
			DBConnection.rollback("addAdjustment");
			throw new JDataRuntimeException("Rollback completing Lodgement", e);
		}
		DBConnection.commit("addAdjustment");
	}
	
	/**
	 * Adds an ENTERED Sledger object to the thisCustomerAdjustTM. IMPORTANT - 
	 * this function persists to the database both the Customer and
	 * the Sledger rows.
	 * 
	 * @param item
	 */
	public void addCustomerAdjustment(Sledger item)
	{
		Object[] visible = null;
		Object[] shadow = null;
		
		visible = new Object[]{
									false,
									item.getDat(),
									Helper.TIME_FORMAT.format(item.getTim()),
									item.getDescription(),
									item.getAmount().negate()
								  };
								  				
		item.setLocation((short) SystemInfo.DEPOT_LOGGED_IN);
		item.setOperator((short) SystemInfo.OPERATOR_LOGGED_IN);

		shadow = new Object[]{
								item
							 };
			
		// Adjust the customer of interest to apply the charge

		Customer aCust = 
			Customer.findbyLocationCust(item.getDepot(), item.getCod());

		// abs makes the stored sign irrelevant. For example, typ 17 with amount -50 lowers the
		// balance by 50 and raises unallocated by 50. Any typ other than 7 takes the subtract
		// path.
		BigDecimal amt = item.getAmount().abs();
		
		// If the int is 7 - then add the amount 
		// else int should be 17 to subtract it and update the unallocated
		if(item.getTyp() == SalesType._CASH_DEBIT_ADJUSTMENT)
		{
			aCust.setBalance(aCust.getBalance().add(amt));
		}
		else 
		{
			aCust.setBalance(aCust.getBalance().subtract(amt));
			aCust.setUnallocated(aCust.getUnallocated().add(amt));
		}
			
		DBConnection.startTransaction("addCustAdjustment");
		
		try
		{
			item.save();
			aCust.save();
		}
		catch(Throwable e)
		{
			DBConnection.rollback("addCustAdjustment");
			throw new JDataRuntimeException("Rollback completing Lodgement", e);
		}
		
		// The row is added only after both saves succeed, so a rolled-back adjustment never
		// appears in the model.
		thisCustomerAdjustmentTM.addDataRow(visible, shadow);
		DBConnection.commit("addCustAdjustment");
	}
}
