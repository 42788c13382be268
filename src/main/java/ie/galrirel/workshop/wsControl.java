/*
 * Maps the ws_control table and reads a single hireposEnabled flag from the row loaded with an
 * empty key map.
 */
package ie.galrirel.workshop;

import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;

import java.util.HashMap;

public class wsControl  extends DBTable{

	public wsControl(){
		
	}
	
	public wsControl(HashMap pk) throws DCException{
		
		super(pk);
	}
  
	
	protected void setTableName(){
		
		this.tableName = "ws_control";
	}
	
	
	/**
	 * True only when the trimmed column is exactly "Y", so a lowercase y counts as false; a failed
	 * load is rethrown.
	 */
	public static boolean isHireposEnabled()throws DCException{
				
		wsControl ws;
		try{
			ws = new wsControl(new HashMap());
			String s = ws.getString("hireposEnabled").trim();
			if(!s.equals("Y"))
				return false;
			else
				return true;
			
		}catch(DCException e){
						
			throw e;
		}
		
	
}

	public static void main(String[] args) {
	}

}
