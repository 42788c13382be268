/*
 * Loads the allocation header rows linked to one transaction serial from the tables for ledger "S"
 * or "P", and turns each row into an AllocationHeadBean appended to the inherited list. The table
 * model is reset to null, so the next request rebuilds it with Period, Date and Operator headings.
 */
package ie.galrirel.accounts.common.allocations.model;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.allocations.beans.AllocationHeadBean;
import ie.galrirel.common.Period;
import ie.galrirel.common.map.LinkedMap;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class AllocationHeaderModel extends AbstractAllocationModel
{

	public AllocationHeaderModel(int transactionSerial, String ledger){
		buildModel(transactionSerial, ledger);
	}
	
	public void buildModel(int transactionSerial, String ledger){
		ResultSet rs =  buildRS(transactionSerial, ledger);
		// Resetting the table here makes getAllocationBeanTable rebuild it from the list once the
		// rows below are added. The list itself is not cleared, so a second call appends the rows
		// again.
		setAllocationBeanTable(null);
		try
		{			
			
			while(rs.next()){
				AllocationHeadBean bean = new AllocationHeadBean();
				bean.setPeriod(new Period(rs.getDate("period")));
				bean.setDate(rs.getDate("date"));
				String operatorUsername="Undefined";
				try{
					// An operator code with no matching Operator leaves the name as "Undefined"
					// instead of failing the load.
					Operator operator = Operator.findbyPK(rs.getShort("operator"));
					operatorUsername = operator.getUsername();
				}catch(JDataNotFoundException jerr){
					// unknown operator: keep "Undefined"
				}
				bean.setOperator(operatorUsername);
				// Only ledger "S" rows carry a depot and a customer code, while "P" rows take the
				// supplier code as the allocatee.
				if(ledger.equals("S")){
					bean.setDepot(rs.getShort("depot"));
					bean.setAllocateeCod(rs.getString("cust"));
				}else if(ledger.equals("P")){
					bean.setAllocateeCod(rs.getString("supplier"));
				}
				
				getObList().add(bean);
			}
			
		}
		catch (SQLException serr)
		{
			throw new RuntimeException(serr);
		}
		finally
		{
			try
			{
				// Closing the statement also closes its result set.
				rs.getStatement().close();
			}
			catch (SQLException cerr)
			{
				// nothing more can be done while releasing the statement
			}
		}
		
	}
	
	private ResultSet buildRS(int transactionSerial, String ledger){
		StringBuilder sql=new StringBuilder("Select a.* from ");
		if(ledger.equals("S")){
			sql.append(" sallocper as a join sallocer as er on ( a.allocation = er.allocation ) ");
		}else if(ledger.equals("P")){
			sql.append(" pallocper as a join pallocer as er on ( a.allocation = er.allocation ) ");
		}
		// The single placeholder is bound to the transaction serial below, and rows come back
		// ordered by date, then period.
		sql.append("where er.er = ? order by date,period ");
		
		try
		{
			PreparedStatement stat = DBConnection.getConnection().prepareStatement(sql.toString());
			stat.setInt(1, transactionSerial);
			return stat.executeQuery();
		}
		catch (SQLException serr)
		{
			throw new RuntimeException(serr);
		}
		
	}
	
	@Override
	public LinkedMap getColumns(){
		LinkedMap map = new LinkedMap();
		map.put("Period", "period");
		map.put("Date", "date");
		map.put("Operator", "operator");
		return map;
	}
	
	
	
}
