/*
 * Loads the detail lines of scaffold documents into the inherited detail table, using a query
 * helper whose query building is narrowed to the where clauses, the sale query and the rental
 * query. loadDetailTable points the helper at the current rental, sale and disposal tables, builds
 * and runs each non-empty query, and turns every row into its business object. When loadHistory is
 * set, it repeats the same steps against the ioh_ tables.
 */
package ie.torletec.hire.scaffolding.report;

import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.torletec.hire.Cdisposal;
import ie.torletec.hire.Chdetail;
import ie.torletec.hire.Codetail;
import ie.torletec.hire.DocumentQueryHelper;
import ie.torletec.hire.DocumentTableManager;
import ie.torletec.hire.IohCdisposal;
import ie.torletec.hire.IohChdetail;
import ie.torletec.hire.IohCodetail;
import ie.torletec.hire.ProcessFindDocument;

import java.sql.ResultSet;
import java.sql.SQLException;

public class ProcessFindScaffoldDocument extends ProcessFindDocument
{
	public ProcessFindScaffoldDocument(final String hTable, final String rTable, final String sTable, 
			final String dTable, final String jCol1, final String jCol2)
	{
		super(hTable,rTable,sTable,dTable,jCol1,jCol2);
	}

	public DocumentTableManager getTableManagerInstance()
	{
		// Detail table columns come from ScaffoldingDetailsTableManager.
		return new ScaffoldingDetailsTableManager();
	}

	protected DocumentQueryHelper getQueryHelperInstance(String hTable,String rTable,String sTable,
			String dTable,String jCol1,String jCol2,String jCol3)
	{
		// Every clause and query is reset before building, so a second build starts from empty
		// text instead of carrying clauses over; loadDetailTable does this for the history tables.
		// The disposal query is reset here and no disposal builder is called.
		return new DocumentQueryHelper(hTable,rTable,sTable,dTable,jCol1,jCol2)
		{
			public void buildQueries()
			{
				whereClause = "";
				fromClause = "";
				rentalWhereClause = "";
				disposalWhereClause = "";
				saleWhereClause = "";
				saleQuery = "";
				rentalQuery = "";
				disposalQuery = "";
				buildWhereClauses();
				buildSaleQuery();
				buildRentalQuery();

			}
		};
	}

	public void loadDetailTable()
	{
		getQueryHelper().setRentalTable("chdetail");
		getQueryHelper().setSaleTable("codetail");
		getQueryHelper().setDisposalTable("cdisposal");
		// Table names are set before building so the built queries refer to them; the same helper
		// is rebuilt further down with the history tables.
		getQueryHelper().buildQueries();
		String myRentalQuery = getQueryHelper().getRentalQuery();
		String mySaleQuery = getQueryHelper().getSaleQuery();
		String myDisposalQuery = getQueryHelper().getDisposalQuery();

		// An empty query means there is nothing to load for that kind of line, so it is skipped.
		if(!(myRentalQuery.equals("")))
		{
			ResultSet rentalRS = Helper.executeQuery(myRentalQuery);
			try
			{
				while(rentalRS.next())
				{
					// Each row becomes a business object through its table's EntityTable and is
					// added to the detail table in result order: rentals first, then sales, then
					// disposals.
					EntityTable et = Chdetail.getET();
					Chdetail aRentalLine = (Chdetail)et.generateBOfromRS(rentalRS);
					addDetailLine(aRentalLine);
				}
			}
			catch(SQLException e)
			{
				// SQL errors become unchecked exceptions, and the finally block still releases the
				// result set and its statement.
				throw new JDataRuntimeException("SQLError:",e);
			}
			finally
			{
				Helper.killResultSetandStatement(rentalRS);
			}
		}

		if(!(mySaleQuery.equals("")))
		{
			ResultSet saleRS = Helper.executeQuery(mySaleQuery);
			try
			{
				while(saleRS.next())
				{
					EntityTable et = Codetail.getET();
					Codetail aSaleLine = (Codetail)et.generateBOfromRS(saleRS);
					addDetailLine(aSaleLine);
				}
			}
			catch(SQLException e)
			{
				throw new JDataRuntimeException("SQLError:",e);
			}
			finally
			{
				Helper.killResultSetandStatement(saleRS);
			}
		}
		if(!(myDisposalQuery.equals("")))
		{
			ResultSet disposalRS = Helper.executeQuery(myDisposalQuery);
			try
			{
				while(disposalRS.next())
				{
					EntityTable et = Cdisposal.getET();
					Cdisposal aDisposalLine = (Cdisposal)et.generateBOfromRS(disposalRS);
					addDetailLine(aDisposalLine);
				}
			}
			catch(SQLException e)
			{
				throw new JDataRuntimeException("SQLError:",e);
			}
		}

		// History lines from the ioh_ tables are appended after the current lines, and only when
		// loadHistory is set.
		if(!loadHistory)
			return;

		getQueryHelper().setRentalTable("ioh_chdetail");
		getQueryHelper().setSaleTable("ioh_codetail");
		getQueryHelper().setDisposalTable("ioh_cdisposal");
		getQueryHelper().buildQueries();
		myRentalQuery = getQueryHelper().getRentalQuery();
		mySaleQuery = getQueryHelper().getSaleQuery();
		myDisposalQuery = getQueryHelper().getDisposalQuery();


		if(!(myRentalQuery.equals("")))
		{
			ResultSet rentalRS = Helper.executeQuery(myRentalQuery);
			try
			{
				while(rentalRS.next())
				{
					// History rows use the ioh_ business objects but go into the same detail table
					// as the current lines.
					EntityTable et = IohChdetail.getET();
					IohChdetail aRentalLine = (IohChdetail)et.generateBOfromRS(rentalRS);
					addDetailLine(aRentalLine);
				}
			}
			catch(SQLException e)
			{
				throw new JDataRuntimeException("SQLError:",e);
			}
			finally
			{
				Helper.killResultSetandStatement(rentalRS);
			}
		}

		if(!(mySaleQuery.equals("")))
		{
			ResultSet saleRS = Helper.executeQuery(mySaleQuery);
			try
			{
				while(saleRS.next())
				{
					EntityTable et = IohCodetail.getET();
					IohCodetail aSaleLine = (IohCodetail)et.generateBOfromRS(saleRS);
					addDetailLine(aSaleLine);
				}
			}
			catch(SQLException e)
			{
				throw new JDataRuntimeException("SQLError:",e);
			}
			finally
			{
				Helper.killResultSetandStatement(saleRS);
			}
		}
		if(!(myDisposalQuery.equals("")))
		{
			ResultSet disposalRS = Helper.executeQuery(myDisposalQuery);
			try
			{
				while(disposalRS.next())
				{
					EntityTable et = IohCdisposal.getET();
					IohCdisposal aDisposalLine = (IohCdisposal)et.generateBOfromRS(disposalRS);
					addDetailLine(aDisposalLine);
				}
			}
			catch(SQLException e)
			{
				throw new JDataRuntimeException("SQLError:",e);
			}
		}
	}
}
