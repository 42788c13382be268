/*
 * Builds a DCSInternalFrame subclass by reflection in the background step and shows it in the GUI
 * step. With no process class, it prefers a static no-argument newIFrame method and otherwise
 * calls the default constructor. With a process class, it uses the given object, or a new instance
 * of that class if none was given. It then prefers a static newIFrame(process) method and
 * otherwise a constructor taking process. The frame is kept in a field for postGui to show; a
 * class that is not a DCSInternalFrame subclass leaves it null, and nothing is shown.
 */
package ie.galrirel.common;

import ie.galrirel.JData.WrappedException;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * A convenient helper class to load DCS Screens
 */
public class Load extends DCSSwingWorker
{
	/**
	 * Set by nonGui and read by postGui; it stays null when clas fails the subclass check.
	 */
	private DCSInternalFrame frame;
	private Class clas;
	private Class process;
	private Object initialisedObject;
	
	public Load(Class clas)
	{
		this.clas = clas;
	}

	public Load(Class clas, Class process)
	{
		this.clas = clas;
		this.process = process;
	}

	public Load(Class clas, Class process, Object object)
	{
		this.clas = clas;
		this.process = process;
		this.initialisedObject = object;
	}
	
	@Override
	public Object nonGui() 
	{
		//Make sure it is a sub class of DCSInternalFrame
		if (DCSInternalFrame.class.isAssignableFrom(clas))
		{
			try 
	    	{
				if (process == null)
				{
					Method method = null;
					
					try
					{
						method = clas.getMethod("newIFrame");
					}
					catch (NoSuchMethodException no)
					{
						// The default constructor is used only when no public newIFrame method
						// exists.
						frame = (DCSInternalFrame) clas.newInstance();
					}

					if(method != null)
						frame = (DCSInternalFrame) method.invoke(null);

				}
				else
				{
					Object object = null;
					if (initialisedObject == null)
				        object = process.newInstance();
					else
						object = initialisedObject;
					
					//Try and load through a static newIFrame factory method
					Method method = null;
					try
					{
						// getMethod finds only a public method whose single parameter type is
						// exactly process, not a supertype of it.
						method = clas.getMethod("newIFrame", process);
				        
					}
					catch(NoSuchMethodException no)
					{
						try
						{
							Constructor c = clas.getConstructor(process);
							frame = (DCSInternalFrame)c.newInstance(object);
						}
						catch(NoSuchMethodException no1)
						{
							throw new RuntimeException("Error loading " + clas, no1);
						}
					}
					
					if (method != null)
						//Found the factory method
						frame = (DCSInternalFrame) method.invoke(null, object);
				}
	    	}
	    	catch (IllegalAccessException ill)
	    	{
	    		throw new RuntimeException("Error loading " + clas, ill);
	    	}
	    	catch (InvocationTargetException inv)
			{
	    		if (inv.getCause() != null && inv.getCause() instanceof ApplicationException)
				{
					//Pass an ApplicationException on unwrapped
					throw (ApplicationException)inv.getCause();
				}
				else
				{
					//Any other exception thrown in the called method is wrapped
					throw new WrappedException(inv.getCause());
				}
			}
	    	catch(InstantiationException ins)
	    	{
	    		throw new RuntimeException("Error loading " + clas, ins);
	    	}
		}
			
		// The frame is kept in the field rather than returned, so this method's result is always
		// null.
		return null;
	}

	@Override
	public void postGui() 
	{
		if (frame != null)
			frame.showMe(false);
	}
}
