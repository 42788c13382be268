/*
 * Records the chosen look-and-feel theme by class name in the operator properties and saves them
 * to a fixed file, wrapping any write failure in WrappedException.
 */
package ie.galrirel.accounts.common;

import com.incors.plaf.alloy.AlloyTheme;

import ie.galrirel.JData.WrappedException;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class SaveTheme {
    public SaveTheme(AlloyTheme theme) {

        Properties properties = DlgLogin.loadOpProperties();

        properties.setProperty("theme",theme.getClass().getName());

		try {
			FileOutputStream out = new FileOutputStream("c://dcs-java//operator.properties");
			properties.store(out, "Auto Generated Properties file for Operator");
			out.close();
		} catch (IOException e) {
			throw new WrappedException(e);
		}
	}

}
