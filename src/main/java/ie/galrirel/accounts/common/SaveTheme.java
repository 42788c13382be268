package ie.galrirel.accounts.common;

import com.incors.plaf.alloy.AlloyTheme;

import ie.galrirel.JData.WrappedException;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class SaveTheme {
	/**
	 * Stores the class name of the theme in the operator properties file.
	 * @param theme
	 */
	public SaveTheme(AlloyTheme theme){
		Properties properties = DlgLogin.loadOpProperties();
		// Stores the theme's class name. The whole operator properties file is written back with
		// this change.
		properties.setProperty("theme", theme.getClass().getName());

		try {
			FileOutputStream fos = new FileOutputStream(DlgLogin.getLoginProperties());
			properties.store(fos, "Auto Generated Properties file for Operator");
			fos.close();
		} catch (IOException e) {
			// I/O failures are rethrown unchecked.
			throw new WrappedException(e);
		}


	}
}
