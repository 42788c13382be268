package ie.galrirel.extractor;

import ie.galrirel.JData.WrappedException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;

import org.apache.log4j.Logger;

/**
 * Runs a prepared query and returns rows as collections of column values.
 */
public class SQLDataGetter implements DataGetter 
{
	private static final Logger log = Logger.getLogger(SQLDataGetter.class.getName());		
	
	private PreparedStatement statement;
	
	
	/**
	 * Parameters must already be set on the statement before getData runs it.
	 */
	public SQLDataGetter( PreparedStatement pstmt)
	{
		this.statement = pstmt;
	}
	
	/**
	 * Get data via jdbc and return it as a Collection of rows, each row
	 * being a Collection of the column values in column order.
	 */
	public Collection getData()
	{
		Collection data = new ArrayList();
		
		try {
			
			//execute the statement
			ResultSet results = statement.executeQuery();
			
			//get the column count
			int columns = results.getMetaData().getColumnCount();

			while (results.next())
			{
				Collection row = new ArrayList();

				// JDBC columns are 1-based, so a 3-column result reads indexes 1 to 3.
				for(int col = 1; col <= columns; col++)
					row.add(results.getObject(col));
				
				
				data.add(row);
			}
			
		}
		catch (SQLException sqlExc){
			
			// Rethrown unchecked, so getData declares no checked exception.
			throw new WrappedException(sqlExc);
		}
		
		log.info("SQL rows returned: "+data.size());
		
		return data;
	}

}
