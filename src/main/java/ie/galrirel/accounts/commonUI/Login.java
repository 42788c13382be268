/*
 * Starts the program: it loads config.ini, shows the login dialog centred on the screen, and exits
 * with status 0 if ok() is false.
 */
package ie.galrirel.accounts.commonUI;

import ie.galrirel.JData.Configuration;
import ie.galrirel.accounts.common.DlgLogin;

public class Login
{
	
	public static void main(String args[])
	{
		//create config
		Configuration.create("config.ini");
		new Login();
	}
	
	
	public Login()
	{
		DlgLogin login = new DlgLogin();
		login.setLocationRelativeTo(null);	//center
		login.setVisible(true);
		
		if(!login.ok())
			System.exit(0);
	}


}
