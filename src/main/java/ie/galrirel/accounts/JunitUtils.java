/*
 * Loads base test data for each accounting sub-system through the jtest connection. Configuration
 * must be created before the connection is opened, and the common data is loaded first, ahead of
 * the other sub-systems.
 */
package ie.galrirel.accounts;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.torletec.util.localdirectory.LocalDirectoryManager;

/**
   Sets up the junit base data for each sub-system against the test connection.
*/
public class JunitUtils
{
	public static void main(String[] args)
	{
		Configuration.create(LocalDirectoryManager.DCSJAVA_CONFIG_INI_PATH);
		DBConnection.newConnection("jtest");
		ie.galrirel.accounts.common.JunitUtils.setupBaseData();
		ie.galrirel.accounts.nominal.JunitUtils.setupBaseData();
		ie.galrirel.accounts.stock.JunitUtils.setupBaseData();
		ie.galrirel.accounts.sales.JunitUtils.setupBaseData();
		ie.galrirel.accounts.purchases.JunitUtils.setupBaseData();
	}

}
