package ie.galrirel.accounts;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * This class is the wrapper for the main UI.
 * It starts frmMain_1, or the class named in the first argument,
 * by calling its main method through reflection.
 */
public class Start
{
	public static void main(String[] args)
	{
		try
		{
			Class mainClass = null;
			// A missing or empty first argument falls back to frmMain_1.
			if (args.length > 0)
			{
				if (args[0].length() > 0)
				{
					mainClass = Class.forName(args[0]);
				}
				else
				{
					mainClass = Class.forName("ie.galrirel.accounts.frmMain_1");
				}
			}
			else
			{
				mainClass = Class.forName("ie.galrirel.accounts.frmMain_1");
			}

			mainClass.getDeclaredMethods();

			String[] noArgs = new String[0];
			Class argsType = noArgs.getClass();
			// getDeclaredMethod finds only a main declared in that class itself, not one it
			// inherits.
			Method mainMethod = mainClass.getDeclaredMethod("main", argsType);

			Object[] invokeArgs =
			{
				args
			};
			// main is static, so the receiver is null. The whole args array, including any class
			// name in args[0], is passed on. Failures are printed, not rethrown;
			// InvocationTargetException wraps whatever the target main threw.
			mainMethod.invoke(null, invokeArgs);
		}
		catch (SecurityException ex)
		{
			ex.printStackTrace();
		}
		catch (IllegalArgumentException ex)
		{
			ex.printStackTrace();
		}
		catch (ClassNotFoundException ex)
		{
			ex.printStackTrace();
		}
		catch (IllegalAccessException ex)
		{
			ex.printStackTrace();
		}
		catch (NoSuchMethodException ex)
		{
			ex.printStackTrace();
		}
		catch (InvocationTargetException ex)
		{
			ex.printStackTrace();
		}

	}
}
