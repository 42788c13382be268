package ie.galrirel.accounts.sales;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public class rptSuspended extends DCSReportJfree8
{

	//Members
	
	/**
	 * The table model to hold the information for the report
	 */
	private DCSTableModel transTable = new DCSTableModel();	

	/**
	 * String to hold our Sql Statement
	 */
	private String sql;
	

	/**
	 * Constructor to generate the internal table model and to set the Properties<p>
	 */	
	public rptSuspended(Integer depot, Boolean includeZeros)
	{
		// Columns must exist before generateReport adds rows, and the table model is handed over
		// only after it is filled.
		super();
		
		//Create info columns for report
		createColumns();
		
		//set our xml file
		setXMLFile();
		setReportAbbreviatedName();
		
		//populate the transTable
		generateReport(depot, includeZeros);
		
		//set the tablemodel which populates the report
		setTableModel(transTable);
	}


	public String getReportName()
	{
		return "Suspended Accounts Report";
	}

	/**
	 * Set the XMLFile
	 */ 
	public void setXMLFile()
	{
		super.setXMLFile("SuspendedAC.xml");
	}	

	/**
	 * Set the Report name
	 */ 
	public void setReportAbbreviatedName()
	{
		abbreviation = "SUSPAC";
	}


	/**
	 * creates the columns of the report in the required order
	 */	
	private void createColumns()
	{
		transTable.addColumn("Depot");
		transTable.addColumn("Account");
		transTable.addColumn("Suspended By");
		transTable.addColumn("Suspended On");
		transTable.addColumn("Balance");
		
	}

	/**
	 * Populates the report structure from the server
	 */
	public void generateReport(Integer depot, Boolean includeZeros)
	{

		// get a list of all Suspended customers in the supplied depot or for all depots
		// if depot = -1
		
		this.sql = "select depot, cod, nam, balance, account_type from cust  where suspend = 'Y' ";
			
		// A depot of -1 means every depot; any other value limits the list to that one depot.
		if (!(depot.equals(new Integer(-1))))
		{
			this.sql += " and depot = " + depot;
		}
		
		// With includeZeros false, accounts whose balance is exactly zero are left out.
		if (includeZeros.equals(new Boolean(false)))
		{
			this.sql += " and balance <> 0";			
		}
		
		ResultSet rsCust = null;
		rsCust = DCSUtils.getRecords(this.sql);

		//1 row for each customer record
		Object[] transItem = new Object[5];

			try
				{

					while (rsCust.next())
					{
						// The row array is reused for every customer, so it is cleared first;
						// otherwise a customer with no csuspend or operator row would show the
						// previous customer's date and operator.
						for (int i = 0; i < 5; i++)
						{
							transItem[i] = null;
						}
					
						transItem[0] = rsCust.getShort("depot")+" "+Depot.getDescription(new Short(rsCust.getShort("depot")));
					
						String cash = " ";
					
						// Cash accounts (type "C") get a leading "*" before the code; all others
						// get a space.
						if (rsCust.getString("account_type").equals("C"))
						{
							cash = "*";
						}
						
						String nam = "";
						
										try {
											nam = Customer.findbyLocationCust(rsCust.getShort("depot"),
													rsCust.getString("cod")).getNam();
										} catch (JDataNotFoundException n) {
											// A customer that cannot be looked up still gets a
											// row, with "NOT FOUND" as its name.
											nam = "NOT FOUND";
										}
					
						transItem[1] = cash + rsCust.getString("cod")+" "+nam;
					 
							
						String sql2 = "select * from csuspend where cod = \"" + rsCust.getString("cod") + "\" " + " and depot = " + rsCust.getInt("depot") + " ";
							
						ResultSet rsSuspend = null;

						rsSuspend = DCSUtils.getRecords(sql2);

							// If there are several suspension records, the last one read sets the
							// date and operator.
							while (rsSuspend.next())
							{
								transItem[3] = new Date(rsSuspend.getDate("dat").getTime());
								String sql3 = "select username from operator where cod = " + rsSuspend.getInt("operator");
								ResultSet rsOperator = null;

								rsOperator = DCSUtils.getRecords(sql3);

									// If no operator row matches, Suspended By stays null for this
									// customer.
									while (rsOperator.next())
									{							
										transItem[2] = rsOperator.getString("username");
									}

								DCSUtils.killResultSet(rsOperator);
							}

						DCSUtils.killResultSet(rsSuspend);						
						transItem[4] = new Double(rsCust.getDouble("balance"));
						transTable.addRow(transItem);						
					}
				}
			catch(SQLException rsErr)
			{
						// Any SQL failure aborts the report, so the constructor throws and no
						// report object is built.
						throw new RuntimeException("SQL", rsErr);	
			}
			finally
			{
				Helper.killResultSetandStatement(rsCust);
			}
	}
	
	
	
}
