package ie.galrirel.accounts.common;

import ie.galrirel.JData.BOComparator;
import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSTableModel;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * EntityTable class for table currency  
 * 
 */
public class ForeignExchange implements BusinessObject, Comparable
	{
		
		private static EntityTable thisTable = null;
		
		// Static Home Currency
		public static final ForeignExchange HOME_CURRENCY;
		
		//Private Variables
		private JDataRow myRow=null;
		
		/**
		 * Constructor for new rows in the currency  table
		 */
		public ForeignExchange()
			{
				myRow = new JDataRow(thisTable);
				myRow.setInCreation(true);
				initialise();
			}
			
		/**
		 * Use internally for loading objects
		 * NOT PART OF THE INTERFACE
		 */
		public ForeignExchange(JDataRow dr)
			{myRow = dr;}
	
		
		/*
		 *  initialise any non-null items
		 */	
		private void initialise()
			{
				
			}
		
	/*
	 * ****************************************************************************************
	 *   Class Static Methods
	 * **************************************************************************************** 
	 */
		static{
			String[] pks = { "cod"};
			thisTable = new EntityTable("currency", ForeignExchange.class, pks);
			ForeignExchange home = null;
			try {
				home = findbyPK(SystemConfiguration.getHomeCurrency());
			} catch (JDataNotFoundException e) {
				// currency table not yet populated; see setupCurrencies()
			}
			HOME_CURRENCY = home;
		}
		
		/**
		 * loadby PK
		 */
		public static final ForeignExchange findbyPK(String key) throws JDataNotFoundException
			{
				return (ForeignExchange)thisTable.loadbyPK(key);
			}
			
		/**
		 * loadby HashMap
		 */
		public static ForeignExchange findbyHashMap(HashMap key, String mappedstatement) throws JDataNotFoundException
			{
				return (ForeignExchange)thisTable.loadbyHashMap(key, mappedstatement);
			}
		
		
		// ************* NECESSARY METHODS **************************************
		
		public final void setDeleted()
			{myRow.setDeleted();}

		public final void unDelete()
			{myRow.unDelete();}
		
		public final boolean isDeleted()
			{return myRow.isDeleted();}
		
		public final void save() throws JDataUserException
			{
				readyToSave();
				myRow.save();
			}
		
		public void setRow(JDataRow row)
			{ myRow = row; }
		
		public JDataRow getRow()
			{return myRow;}
		
		public static EntityTable getET()
			{ return thisTable; }
		// *********************************************************************
		
		// allow compairison with other objects
		public boolean equals(Object o)
			{ return myRow.equals(o);	}

		public void revert()
			{myRow.revert();}				
			
		// discard a new row, otherwise revert to the last saved state
		public final void cancel()
			{
				if (isInCreation())
					setDeleted();
				else
					revert();
			}
		
		/**
		 * This method is used in pre-built objects that need to be visible before they 
		 * are saved - Eg. OrderLine when the orderNo is not known.
		 *
		 * The virtualSave Operation will set inCreation to FALSE! NO MATTER WHAT
		 * 
		 * Also overridden methods like save could avoid a check in readyToSave() on inCreation.
		 * 
		 */
		public final void virtualSave() throws JDataUserException
			{
				readyToSave();
				myRow.setInCreation(false);
				myRow.snapShot();
			}
	
//COLUMN METHODS ****************************************
		
		public final String getCod ()
			{
				return (String)myRow.getString( "cod");
			}
		public final void setCod(String i)
			{
				myRow.setString( "cod", i);
			}
		
		public final boolean isnullCod()
			{
				if (myRow.getColumnValue( "cod" ) == null)
					return true;
				else
					return false;
			}	
		
		
		public final String getDescription ()
			{
				return (String)myRow.getString( "description");
			}
		public final void setDescription(String i)
			{
				myRow.setString( "description", i);
			}
		
		public final boolean isnullDescription()
			{
				if (myRow.getColumnValue( "description" ) == null)
					return true;
				else
					return false;
			}	
		
		
		public final BigDecimal getRate ()
			{
				return (BigDecimal)myRow.getBigDecimal( "rate");
			}
		public final void setRate(BigDecimal i)
			{
				myRow.setBigDecimal( "rate", i);
			}
		
		public final boolean isnullRate()
			{
				if (myRow.getColumnValue( "rate" ) == null)
					return true;
				else
					return false;
			}	
		

		//Check if still being created
		public final boolean isInCreation()
			{return myRow.isInCreation();}

		//Check if Saved
		public boolean isPersistent()	//should this be final?
			{return myRow.isPersistent();}
		
		
		public static final List getAllCurrencies()
		{
			return thisTable.buildList(null, "currency.SELECT_ALL");
		}
		
		public static final DCSTableModel modelCurrencies(){
			String[]	cols = {"cod", "description" };
			String[]	heads = {"Code", "Description" };
			List all = thisTable.buildList(null, "currency.SELECT_ALL");
			
			return Helper.buildTM(all, cols, heads, thisTable);
		}

		public static DCSComboBoxModel getComboModel()
		{
			DCSComboBoxModel model;
			
			model = thisTable.getComboModel("description", true);
			
			model.insertElementAt("All", "All", 0);
			model.setSelectedItem("All");
			
			return model; 
		}

		/**
		 * This method is required to sort collections of these objects.
		 * Objects are compared by currency code.
		 */
		public int compareTo(Object o)
		{
			this.equals(o);
			BOComparator boc = new BOComparator(this.getClass(),"cod");
			return boc.compare(this, o);
		}
		
		/**
		 * This method is used to hold all validation and other business rules that 
		 * have to be passed before the domain class can be saved.
		 */
		private final void readyToSave() throws JDataUserException
			{};		
		
public static void setupCurrencies(){
	
		Helper.executeUpdate("delete from currency");
		try{
			//Euro
			ForeignExchange fx = new ForeignExchange();
			fx.setCod("EUR");
			fx.setDescription("Euro");
			fx.setRate(new BigDecimal(1));
			fx.save();
			fx = null;
			//Pound
			fx = new ForeignExchange();
			fx.setCod("GBP");
			fx.setDescription("Pound Sterling");
			fx.setRate(new BigDecimal(1.4489));
			fx.save();
			fx = null;
			//US Dollar
			fx = new ForeignExchange();
			fx.setCod("US");
			fx.setDescription("US Dollar");
			fx.setRate(new BigDecimal(0.79158));
			fx.save();
			fx = null;
			//Yuan
			fx = new ForeignExchange();
			fx.setCod("CY");
			fx.setDescription("Chinese Yuan Renimbi");
			fx.setRate(new BigDecimal(0.0955));
			fx.save();
			fx = null;
			}
			catch (JDataUserException jde) {
				throw new RuntimeException("Error creating Currency Codes - " + jde.getMessage());
			}	
}
/*
 * ****************************************************************************************
 *   Class Static Methods
 * **************************************************************************************** 
 */
	public	static BigDecimal getRate(String fromCurrency,String toCurrency,Date date){
		if ((date!=null)&&(!fromCurrency.equals(toCurrency))){
			Connection con=DBConnection.getConnection();
			PreparedStatement stat=null;
			ResultSet rs=null;
			try { 
				stat=con.prepareStatement("select * from currency_rates where effective_date<=? and from_currency=? and to_currency=? order by effective_date desc");
				java.sql.Date sqlDate=new java.sql.Date(date.getTime());
				stat.setDate(1,sqlDate);
				stat.setString(2,fromCurrency);
				stat.setString(3,toCurrency);
				rs=stat.executeQuery();
				if (rs.next()){
					BigDecimal rate=rs.getBigDecimal("conversion_rate");
					return rate;
				}
				return BigDecimal.valueOf(1);
			}
			catch (SQLException sql) {
				throw new RuntimeException("SQL Error: "+sql.getErrorCode(), sql); 
			}
			finally {
				try { if (rs!=null) rs.close(); } catch (SQLException e) { }
				try { if (stat!=null) stat.close(); } catch (SQLException e) { }
			}
		}
		return Helper.ONE;
	}
	
	public static CurrencyRates getCurrencyRate(ForeignExchange from,ForeignExchange to,Date date){
		CurrencyRates rate=new CurrencyRates();
		
		BigDecimal val=getRate(from.getCod(),to.getCod(),date);
		rate.setFromCurrency(from.getCod());
		rate.setToCurrency(to.getCod());
		rate.setConversionRate(val);
		rate.setEffectiveDate(date);
		return rate;

	}
	
	public static BigDecimal getRateFromHomeCurrency(String fromCurrency,Date date){
		return getRate(SystemConfiguration.getHomeCurrency(),fromCurrency,date);
	}
	
	public static ForeignExchange getHomeCurrency(){
		return findbyPK(SystemConfiguration.getHomeCurrency());
	}

	/**
	 * get the exchange rate from home currency
	 * @param d the date
	 * @return the exchange rate
	 */
	public BigDecimal getExchangeRateFrom(Date d) {
		return getRate(SystemConfiguration.getHomeCurrency(),this.getCod(),d);
	}
	/**
	 * get the exchange rate from the currency to home currency
	 * @param d the date
	 * @return the exchange rate
	 */
	public BigDecimal getExchangeRateTo(Date d) {
		return getRate(this.getCod(),SystemConfiguration.getHomeCurrency(),d);
	}
}
