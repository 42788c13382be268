/*
 * Wraps one row of the lodgement table, keyed on cod, and builds display table models for
 * lodgement history and for the items tied to one lodgement. A static block builds the shared
 * EntityTable and registers three named statements: a history query by depot and date range, a
 * query of sledger rows of certain types joined to operator and customer, and a query of cash
 * rows. getLodgementTM merges the sledger and cash models into one grid and tags each row with its
 * group. getSledgers and getCashAdjustments return the same kinds of rows as business objects. The
 * three item-model methods throw unless the lodgement is persistent, since they filter on its cod.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.PointOfHireUI.AbstractPayment;
import ie.galrirel.common.DCSParameter;
import ie.galrirel.common.DCSPreparedStatement;
import ie.galrirel.common.DCSTableModel;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Vector;

public class Lodgement implements BusinessObject
{
	private static EntityTable thisTable;
	
	/**
	 * These names register the statements in the static block, and the model methods use them to
	 * fetch the statements again.
	 */
	private static String MS_LODGEMENTHISTORY = "lodgement.SELECT_HISTORY";
	private static String MS_CASHLODGEMENTS = "lodgement.SELECT_CASH";
	private static String MS_ADJUSTMENTS = "lodgement.SELECT_ADJUSTMENTS";
	
	private JDataRow myRow = null;

	static 
	{
        //	Build the entity table
		String[] pks = {"cod"};
		thisTable = new EntityTable("lodgement", Lodgement.class, pks);

		// Joins lodgement to operator and depot so that each row carries the depot description and
		// the operator username. Both date bounds are inclusive, and rows come back in date order.
		String sql = "SELECT "
						+ "l.location, d.descr, l.dat, l.cod, "
						+ "l.reference, l.source, l.batch, o.username, l.amount "
					+ "FROM "
						+ "lodgement l, operator o, depot d "
					+ "WHERE "
						+ " o.cod = l.operator "
					+ " AND "
						+ " d.cod = l.location "
					+ " AND "
						+ " l.location = :depot "
					+ " AND "
						+ " l.dat >= :fromdate "
					+ " AND "
						+ " l.dat <= :todate "
					+ " order by l.dat "
						;
		MappedStatement.registerMS(MS_LODGEMENTHISTORY, sql);

		// The LEFT JOIN keeps sledger rows that have no matching operator, and those rows get a
		// null username. custname joins depot, code and name; for example, depot 2, code X1 and
		// name Y give "2/X1-Y". Only typ values 3, 7, 11, 13, 17 and 18 are selected, sorted by
		// invtype and then by date.
		sql = "SELECT "
				+ "op.username, sl.*, cust.depot || '/' || cust.cod || '-' || cust.nam AS custname " 
			+ "FROM " 
				+ "sledger sl LEFT JOIN operator op ON sl.operator = op.cod, cust "
			+ "WHERE "
				+ "sl.lodgement = :lodgement AND sl.depot = cust.depot AND sl.cod = cust.cod and typ in (3, 7, 11, 13, 17, 18) "
				+ " order by sl.invtype, sl.dat "
			;
		MappedStatement.registerMS(MS_CASHLODGEMENTS, sql);

		// Selects every cash row for the lodgement, ordered by date.
		sql = "SELECT "
				+ "* "
			+ "FROM "
				+ "cash "
			+ "WHERE "
				+ "lodgement = :lodgement "
				+ " order by dat "
			;
		MappedStatement.registerMS(MS_ADJUSTMENTS, sql);
	}



	public Lodgement()
	{
		// Flagged as in creation so that cancel deletes the row instead of reverting it.
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}

	public Lodgement(JDataRow dr)
	{
		myRow = dr;
	}

	
	private void initialise()
	{
	
	}
	
	public final static Lodgement findbyPK(int key)
	{
		// Boxes the int and does the same key lookup as the Integer overload.
		return (Lodgement )thisTable.loadbyPK(new Integer(key));
	}

	public final static Lodgement findbyPK(Integer key)
	{
		return (Lodgement )thisTable.loadbyPK(key);
	}


	public static Lodgement findbyHashMap(HashMap key, String mappedstatement)
	{
		return (Lodgement)thisTable.loadbyHashMap(key, mappedstatement);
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
	
	/**
	 * A row that was never saved is marked deleted, while a loaded row goes back through revert.
	 */
	public final void cancel()
	{
		if(isInCreation())
		{
			this.setDeleted();
		}else
		{
			this.revert();
		}
	}
	
	/**
	 * Runs the hook, clears the creation flag and snapshots the row without writing it, so a later
	 * cancel reverts instead of deleting.
	 */
	public final void virtualSave() throws JDataUserException
	{
		this.readyToSave();
		this.myRow.setInCreation(false);
		this.myRow.snapShot();
	}

	public final int getCod()
	{
		return myRow.getInt("cod");
	}

	public final void setCod(int i)
	{
		myRow.setInt("cod", i);
	}

	public final void setCod(Integer i)
	{
		myRow.setInteger("cod", i);
	}

	public final boolean isnullCod()
	{
		if (myRow.getColumnValue("cod") == null) return true;
		 else return false;
	}

	public final java.math.BigDecimal getAmount()
	{
		return myRow.getBigDecimal("amount");
	}

	public final void setAmount(java.math.BigDecimal i)
	{
		myRow.setBigDecimal("amount", i);
	}


	public final boolean isnullAmount()
	{
		if (myRow.getColumnValue("amount") == null) return true;
		 else return false;
	}

	public final java.util.Date getPeriod()
	{
		return myRow.getDate("period");
	}

	public final void setPeriod(java.util.Date i)
	{
		myRow.setDate("period", i);
	}


	public final boolean isnullPeriod()
	{
		if (myRow.getColumnValue("period") == null) return true;
		 else return false;
	}

	public final java.util.Date getDat()
	{
		return myRow.getDate("dat");
	}

	public final void setDat(java.util.Date i)
	{
		myRow.setDate("dat", i);
	}


	public final boolean isnullDat()
	{
		if (myRow.getColumnValue("dat") == null) return true;
		 else return false;
	}

	public final short getOperator()
	{
		return myRow.getshort("operator");
	}

	public final void setOperator(short i)
	{
		myRow.setshort("operator", i);
	}

	public final void setOperator(Short i)
	{
		myRow.setShort("operator", i);
	}


	public final boolean isnullOperator()
	{
		if (myRow.getColumnValue("operator") == null) return true;
		 else return false;
	}

	public final String getSource()
	{
		return myRow.getString("source");
	}

	public final void setSource(String i)
	{
		myRow.setString("source", i);
	}


	public final boolean isnullSource()
	{
		if (myRow.getColumnValue("source") == null) return true;
		 else return false;
	}

	public final short getLocation()
	{
		return myRow.getshort("location");
	}

	public final void setLocation(short i)
	{
		myRow.setshort("location", i);
	}

	public final void setLocation(Short i)
	{
		myRow.setShort("location", i);
	}


	public final boolean isnullLocation()
	{
		if (myRow.getColumnValue("location") == null) return true;
		 else return false;
	}

	public final int getBatch()
	{
		return myRow.getInt("batch");
	}

	public final void setBatch(int i)
	{
		myRow.setInt("batch", i);
	}

	public final void setBatch(Integer i)
	{
		myRow.setInteger("batch", i);
	}


	public final boolean isnullBatch()
	{
		if (myRow.getColumnValue("batch") == null) return true;
		 else return false;
	}


	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}

	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}

	public final String getReference()
	{
		return myRow.getString("reference");
	}

	public final void setReference(String i)
	{
		myRow.setString("reference", i);
	}


	
	/**
	 * Empty hook that runs first in both save and virtualSave; a JDataUserException thrown here
	 * would stop either one.
	 */
	private final void readyToSave() throws JDataUserException
	{
	
	
	}

	public final void save() throws JDataUserException
	{
		this.readyToSave();	
		myRow.save();
	}
	
	public String toString()
	{
		return myRow.toString();
	}
	
		
	//	USER CODE

	public static DCSTableModel getLodgementHistoryTM(int depot, java.util.Date fromDate, java.util.Date toDate)
	{
		MappedStatement ms = MappedStatement.getRegisteredMS(MS_LODGEMENTHISTORY);
		ms.setInt("depot", depot);
		ms.setDate("fromdate", fromDate);
		ms.setDate("todate", toDate);
			
		ResultSet rs = Helper.executeQuery(ms);		
		String[] visible = {
							"descr"
						, "dat"
						, "cod"
						, "reference"
						, "source"
						, "batch"
						, "amount"
						, "username"
						};

		String[] shadow =	{
							"cod"
						, "location"
						};
								
		String[] headers = 
			{
							"Depot" 
					, "Date" 
					, "Lodgement" 
					, "Reference"
					, "Nominal" 
					, "Batch" 
					, "Amount" 
					, "Operator"
					};
				
		
		return Helper.buildTM(rs, visible, shadow, headers);
		
	}


	/**
	 * The query filters on this lodgement's cod, so a row that is not yet persistent is refused.
	 */
	public DCSTableModel getSledgerItemsTM() 
	{
		if ( ! this.isPersistent() )
		{
			throw new RuntimeException("Model can only be retrieve for Persistent Items");
		}

		MappedStatement ms = MappedStatement.getRegisteredMS(MS_CASHLODGEMENTS);
		ms.setInt("lodgement", this.getCod());
		ResultSet rs = Helper.executeQuery(ms);		
		String[] visible = {
				"dat"
				, "<T>tim"
				, "custname"
				, "description"
				, "ref"
				, "contract"
				, "cash_invoice"
				, "amount"
				, "invtype"
				, "username"	
			};

			
		
		String[] shadow =	{
		"cash_invoice"
				, "cash_nominal"
				
				};
		
				String[] headers = {
								"Date"
						, "Time"
						, "Customer"
						, "Description"
						, "Reference"
						, "Contract"
						, "Invoice"
						, "Amount"
						, "Method"
						, "Operator"
				};
		
		DCSTableModel aModel = Helper.buildTM(rs, visible, shadow, headers);
		
		// Fixes up columns by position, where 7 is amount and 8 is invtype, counting from 0 in
		// visible. Each amount is negated, with null read as zero, so 25.00 shows as -25.00. The
		// invtype code is replaced by the payment method that AbstractPayment returns for it.
		for(int i=0;i<aModel.getRowCount();i++)
		{
			Object value = aModel.getValueAt(i, 7);
			if ( value == null)
			{
				value = BigDecimal.ZERO;
			}
			aModel.setValueAt(((BigDecimal)value).multiply(BigDecimal.valueOf(-1L)), i, 7);
			
			String paymentCode = (String) aModel.getValueAt(i, 8);
			aModel.setValueAt(AbstractPayment.getPaymentMethod(paymentCode), i, 8);
		}
		return aModel;
		
	}


	/**
	 * Lists the cash rows for this lodgement with date, time, description and amount, and needs a
	 * persistent row for the same cod filter.
	 */
	public DCSTableModel getAdjustmentItemsTM() 
	{
		if ( ! this.isPersistent() )
		{
			throw new RuntimeException("Model can only be retrieve for Persistent Items");
		}

		MappedStatement ms = MappedStatement.getRegisteredMS(MS_ADJUSTMENTS);
		ms.setInt("lodgement", this.getCod());
		ResultSet rs = Helper.executeQuery(ms);		
		String[] visible = {
				"dat"
				, "<T>tim"
				, "description"
				, "amount"
				};

			
		
		String[] shadow =	{
		"amount"
				
				};
		
				String[] headers = {
								"Date"
						, "Time"
						, "Description"
						, "Amount"
				};
		
		return Helper.buildTM(rs, visible, shadow, headers);
		
	}


	/**
	 * Builds the merged grid from the two models above, so the persistence check also holds
	 * through them. Each source row gets a group label at index 0 so its columns line up under the
	 * headings here.
	 */
	public DCSTableModel getLodgementTM() 
	{
		if ( ! this.isPersistent() )
		{
			throw new RuntimeException("Model can only be retrieve for Persistent Items");
		}

		DCSTableModel salesLines = this.getSledgerItemsTM();
		DCSTableModel adjLines = this.getAdjustmentItemsTM();
		
		
		String[] visible = {
							"Group Type"
					, "Date"
					, "Time"
					, "Customer"
					, "Description"
					, "Reference"
					, "Contract"
					, "Invoice"
					, "Amount"
					, "Payment Method"
					, "Operator"	
				};
			
		Class[] classes = 	{
						String.class
				, java.util.Date.class
				, java.util.Date.class
				, String.class
				, String.class
				, String.class
				, String.class
				, String.class
				, java.math.BigDecimal.class
				, String.class
				, String.class
		};
		
		DCSTableModel newModel = new DCSTableModel(visible, classes);
		java.util.Vector row;

		java.util.Iterator it = salesLines.getDataVector().iterator();		
		while(it.hasNext())
		{
			row = (Vector) it.next();
			// Sales rows go from 10 to 11 columns, so amount moves from index 7 to 8 and method
			// from 8 to 9, matching Amount and Payment Method.
			row.insertElementAt("Transactions", 0);
			newModel.addDataRow(row);
		}

		// Adjustment rows get blanks where the customer-related columns would be
		it = adjLines.getDataVector().iterator();		
		while(it.hasNext())
		{
			row = (Vector) it.next();
			row.insertElementAt("Adjustments", 0);
			// Each insert shifts the later elements, so the order matters. Starting from date,
			// time, description and amount, the label and the four blanks leave description at
			// index 4 and amount at 8, under Amount.
			row.insertElementAt("", 3);
			row.insertElementAt("", 5);
			row.insertElementAt("", 6);
			row.insertElementAt("", 7);
			newModel.addDataRow(row);
		}
		
		return newModel;
	}

	
	/**
	 * Loads each sledger row whose lodgement equals this cod as a Sledger, in the order the
	 * database returns them. The list is empty when nothing matches, and no persistence check is
	 * made.
	 */
	public Collection<Sledger> getSledgers()
	{
		Collection<Sledger> list = new ArrayList<Sledger>();
		
		DCSPreparedStatement stat = new DCSPreparedStatement();
		stat.addColumns("*");
		stat.addTables("sledger");
		stat.addParameter(new DCSParameter("lodgement", Integer.valueOf(this.getCod())));
		
		ResultSet results = null;
		
		try
		{
			// A SQLException from preparing or running the query is rethrown wrapped and
			// unchecked.
			results = Helper.executeQuery(stat.getPreparedStatement());
		}catch(SQLException ex)
		{
			throw new WrappedException(ex);
		}

		try
		{
			while(results.next())
			{
				list.add((Sledger)Sledger.getET().generateBOfromRS(results));
			}
		}catch (SQLException sql)
		{
			throw new WrappedException(sql);
		}finally
		{
			// The result set and its statement are released whether the loop finishes or fails.
			Helper.killResultSetandStatement(results);
		}
		
		return list;
	}
	

	
	/**
	 * Follows the same pattern as getSledgers against the cash table and builds Cash objects.
	 */
	public Collection<Cash> getCashAdjustments()
	{
		Collection<Cash> list = new ArrayList<Cash>();
		
		DCSPreparedStatement stat = new DCSPreparedStatement();
		stat.addColumns("*");
		stat.addTables("cash");
		stat.addParameter(new DCSParameter("lodgement", Integer.valueOf(this.getCod())));
		
		ResultSet results = null;
		
		try
		{
			results = Helper.executeQuery(stat.getPreparedStatement());
		}catch(SQLException ex)
		{
			throw new WrappedException(ex);
		}

		try
		{
			while(results.next())
			{
				list.add((Cash)Cash.getET().generateBOfromRS(results));
			}
		}catch (SQLException sql)
		{
			throw new WrappedException(sql);
		}finally
		{
			Helper.killResultSetandStatement(results);
		}
		
		return list;

	}
	
	
}
