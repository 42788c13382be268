/*
 * Builds SQL text piece by piece alongside a list of values and SQL types kept in the same order.
 * It then prepares the text on the DBConnection connection and binds each value by position.
 */
package ie.galrirel.common;

import ie.galrirel.JData.DBConnection;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Quick way of hooking up values to a prepared statement
 *
 */

public class SimplePreparedStatement {
	 List<PreparedParameters> params = new ArrayList<PreparedParameters>();
	 PreparedStatement stat;
	 StringBuilder sql = new StringBuilder();
	
	/**
	 * Appends the fragment and its value together, which keeps the value order in step with the ?
	 * markers. The fragment must carry its own AND.
	 */
	public void addAndClause (String sql, Object obj, int type) {
		addSql(sql);
		addParameter(obj, type);
	}

	public void addSql (String addSql){
		// Each fragment is padded with spaces so the pieces never run together; for example, WHERE
		// a = ? followed by AND b = ? keeps both markers separate.
		sql.append(" " + addSql + " ");
	}
	
	
	public void addParameter(Object obj, int type) {
		params.add(new PreparedParameters(obj, type));
	}
	
	public PreparedStatement getPs() {
		try {
			// Each call prepares a new statement from the full text and overwrites stat. The
			// returned statement is not closed here.
			stat = DBConnection.getConnection().prepareStatement(sql.toString());
		
			
				int i = 1;
				// Values bind from index 1 in the order they were added, and type is passed to
				// setObject as the target SQL type.
				for (PreparedParameters x : params) {
					stat.setObject(i++, x.getObj(), x.getType()); 
				}
			 
			} catch (SQLException serr) {
				throw new RuntimeException(serr);
		}
		return stat;	
	}
	
	public String getSql() {
		return sql.toString();
	}
	
	public String getParametersString() {
	    StringBuilder parameters = new StringBuilder("Parameter List \n");
	    for(PreparedParameters x : params) {
	        parameters.append("Value : " + String.valueOf(x.getObj()) + " Type : " + x.getType() + "\n");
	    }
	    return parameters.toString();
	}
	 
	 
	

}
