/*
 * Walks a container's component tree and sets each component's enabled state to flag. Components
 * registered with ignore(Component) are skipped together with their children; for classes
 * registered with ignore(Class) only that component's own setEnabled call is skipped.
 */
package ie.galrirel.common;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Collection;

public class Disabler
{
	private Collection<Class> ignore = new ArrayList<Class>();
	private Collection<Component> ignoreComponents = new ArrayList<Component>();
	
	private Container container = null;
	/**
	 * Starts false; enable() sets it true before walking the tree.
	 */
	private boolean flag = false;

	public Disabler(Container container)
	{
		this.container = container;
	}

	public void disable()
	{
		disable(container);
	}
	
	public void enable()
	{
		flag = true;
		disable(container);
	}

	public void disable(Container container)
	{
		Component[] components = container.getComponents();
		for (Component component : components)
		{
			if (ignoreComponents.contains(component))
			{
				continue;
			}
			
			// Children are visited before the container itself is set.
			if (component instanceof Container)
			{
				disable((Container)component);
				if(!ignore.contains(component.getClass()))
					component.setEnabled(flag);
			}
			else if(!ignore.contains(component.getClass()))
				component.setEnabled(flag);
		}
	}

	public void ignore(Class name)
	{
		ignore.add(name);
	}
	
	public void ignore(Component name)
	{
		ignoreComponents.add(name);
	}

	/**
	 * Resets only the ignored classes; ignored components stay registered.
	 */
	public void clearIgnore()
	{
		ignore = new ArrayList<Class>();
	}
}
