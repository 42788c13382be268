package ie.galrirel.common.map;

import ie.galrirel.JData.WrappedException;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.AbstractMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * A bean seen as a map: the keys are its property names, get reads a property through its getter
 * and put writes it through its setter.
 */
public class BeanMap extends AbstractMap
{
	private final Object bean;

	private final Map<String, PropertyDescriptor> descriptors = new LinkedHashMap<String, PropertyDescriptor>();

	public BeanMap(Object bean)
	{
		this.bean = bean;
		try
		{
			PropertyDescriptor[] pds = Introspector.getBeanInfo(bean.getClass()).getPropertyDescriptors();
			for (int i = 0; i < pds.length; i++)
				if (!"class".equals(pds[i].getName()))
					descriptors.put(pds[i].getName(), pds[i]);
		}
		catch (IntrospectionException ex)
		{
			throw new WrappedException(ex);
		}
	}

	public Object getBean()
	{
		return bean;
	}

	/** The getter of the property, or null when the bean has none. */
	public Method getReadMethod(String name)
	{
		PropertyDescriptor pd = descriptors.get(name);
		return pd == null ? null : pd.getReadMethod();
	}

	/** The setter of the property, or null when the bean has none. */
	public Method getWriteMethod(String name)
	{
		PropertyDescriptor pd = descriptors.get(name);
		return pd == null ? null : pd.getWriteMethod();
	}

	public boolean containsKey(Object key)
	{
		return getReadMethod(String.valueOf(key)) != null;
	}

	/** The property's value; null when the bean has no getter for it. */
	public Object get(Object key)
	{
		Method getter = getReadMethod(String.valueOf(key));
		if (getter == null)
			return null;
		return invoke(getter);
	}

	/** Sets the property through its setter and gives back the value it had. */
	public Object put(Object key, Object value)
	{
		String name = String.valueOf(key);
		Method setter = getWriteMethod(name);
		if (setter == null)
			throw new IllegalArgumentException("The bean of type " + bean.getClass().getName() + " has no property called '" + name + "' that can be set");
		Object old = get(name);
		invoke(setter, value);
		return old;
	}

	public int size()
	{
		return entrySet().size();
	}

	public Set entrySet()
	{
		Set entries = new LinkedHashSet();
		for (String name : descriptors.keySet())
			if (getReadMethod(name) != null)
				entries.add(new SimpleEntry(name, get(name)));
		return entries;
	}

	private Object invoke(Method m, Object... args)
	{
		try
		{
			return m.invoke(bean, args);
		}
		catch (IllegalAccessException ex)
		{
			throw new WrappedException(ex);
		}
		catch (InvocationTargetException ex)
		{
			throw new WrappedException(ex);
		}
	}
}
