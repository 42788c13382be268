package ie.galrirel.accounts;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;

public class JunitUtils
{
	/*
	 * This is a utility class primarily to be used for the Junit class
	 * 
	 */
	public static void main(String[] args)
	{
		// Uses a fixed config path and the "jtest" connection, then seeds base data module by
		// module in the order listed.
		Configuration.create("C:\\dcs-java\\config.ini");
		DBConnection.newConnection("jtest");
		ie.galrirel.accounts.common.JunitUtils.setupBaseData();
		ie.galrirel.accounts.nominal.JunitUtils.setupBaseData();
		ie.galrirel.accounts.stock.JunitUtils.setupBaseData();
		ie.galrirel.accounts.sales.JunitUtils.setupBaseData();
		ie.galrirel.accounts.purchases.JunitUtils.setupBaseData();
	}
}
