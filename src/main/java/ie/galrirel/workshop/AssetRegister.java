/*
 * Wraps the asset_reg table for loading one register row by its cod and for filling pick lists.
 * getComboModel reads every cod and description, sorted by description. getDescription loads a
 * single row through the base constructor and returns its description.
 */
package ie.galrirel.workshop;

import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSComboBoxModel;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Vector;

public class AssetRegister extends DBTable {

	public AssetRegister() {}

	public AssetRegister(HashMap pkDef) throws DCException {
        super(pkDef);
    }

	protected void setTableName() {
		tableName = "asset_reg";
	}

    /**
     * Each description is stored at position index, and the same index maps to its trimmed cod, so
     * a selected combo position gives back its key. On SQLException the message is printed and a
     * model holding the rows read so far is returned.
     */
    public static DCSComboBoxModel getComboModel() {

    	int index = 0;
    	HashMap keys = new HashMap();
		Vector descriptions =  new Vector();

    	String sql =  new String("select cod, description from asset_reg order by description");
		try {
			Statement st = ConnectDB.getConnection().createStatement();
			st.executeQuery(sql);
			ResultSet r = st.getResultSet();

			while(r.next()) {
				descriptions.add(index, r.getString(2).trim());
				keys.put(new Integer(index), r.getString(1).trim());
				index++;
			} //while loop
			r.close();
			st.close();
			st = null;
			r = null;
		}

// error message if unable to retrieve any records
		catch ( SQLException ex ) {
			System.out.println ( ex.getMessage());
		}

		return new DCSComboBoxModel(descriptions,keys);
	}

	/**
	 * Returns an empty string when the row cannot be loaded, after printing the error text.
	 */
	public static String getDescription (String additionalStandardsCod)
	{
		HashMap pkdef = new HashMap();
		AssetRegister assetRegister = null;
		String description = "";

		pkdef.put("cod", additionalStandardsCod);

		try
		{
			assetRegister = new AssetRegister (pkdef);
			description = assetRegister.getString ("description");
			assetRegister = null;
		}
		catch ( DCException exc )
		{
			System.out.println ( "Error loading assetRegister in AssetRegister.getDescription()\n" + exc.getOriginalDescription() );
		}

		return description;
	}

}
