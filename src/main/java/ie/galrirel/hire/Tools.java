package ie.galrirel.hire;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.common.DCException;
import ie.galrirel.common.PleaseWait;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

/**
 * Some useful tools for hire and engineering hire. 
 */
public class Tools 
{

	/**
	 * Reads all pdesc information for a hire register and maps each
	 * plant entry (type S or M) to its product equivalent.
	 * If a progress bar is given, it is updated as each entry is mapped.
	 * 
	 * @param register		A Hire Register.
	 * @param progress		Progress bar to update, may be null.
	 */
    public static void mapPlantDescriptions(String register, PleaseWait progress)    {
        
	   	// The statement is registered only on the first call; later calls reuse the registered
	   	// one.
	   	if (MappedStatement.isRegisteredMS("pdesc.GET_ALL_PLANT") == false)
	   		MappedStatement.registerMS("pdesc.GET_ALL_PLANT", 
						"SELECT cod from pdesc where asset_reg = :Register and (typ = 'S' or typ = 'M')");
    	
		MappedStatement ms = MappedStatement.getRegisteredMS("pdesc.GET_ALL_PLANT");
		ms.setString("Register", register);
		// The result set is held open while each PDesc is loaded and mapped, since mapping runs
		// its own database work mid-loop.
		ResultSet rs = Helper.executeQueryWithHold(ms);
		
		int cnt = 0;
		try
		{
			while(rs.next())
			{
				String code = rs.getString("cod");
	            HashMap key = new HashMap();
	            key.put("asset_reg", register);
	            key.put("cod", code);
	            PDesc pd = new PDesc(key);
	            pd.mapToProduct();
                
				if (progress != null)
				{
					// Counts only when a progress bar is given. After the third code is mapped,
					// the bar is set to 3.
					cnt++;
					progress.setValue(cnt);
					System.out.println(cnt);
				}
	            key = null;
	            pd = null;
			}
		}
		catch(SQLException sex)
		{
			// Any failure is rethrown unchecked, so mapping stops at the first code that fails.
			throw new JDataRuntimeException("SQL error mapping plant " + sex.getMessage(), sex); 
		}
		catch(DCException dce)
		{
			throw new JDataRuntimeException("Exception mapping plant " + dce.getMessage());
		}
		ms = null;
		Helper.killResultSet(rs);
	}
}
