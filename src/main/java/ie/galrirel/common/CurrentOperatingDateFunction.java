package ie.galrirel.common;

import com.jrefinery.report.function.ReportPropertyFunction;

import ie.galrirel.JData.WrappedException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;

/**
 * Returns the current operating date.
 *
 */
public class CurrentOperatingDateFunction extends ReportPropertyFunction
{

    public CurrentOperatingDateFunction()
    {
        // The value is published under the report property name "report.date".
        super("Current operating date", "report.date");
    }

    public Object getValue()
    {
        return getOperatingDate();
    }

    public Date getOperatingDate()
    {
        try
        {
            // The class is looked up by name at run time, so this package does not compile against
            // ie.galrirel.accounts. Every reflection failure is rethrown unchecked as a
            // WrappedException.
            Class sysinfo = Class.forName("ie.galrirel.accounts.common.SystemInfo");

            Method getOperatingDate = sysinfo.getMethod("getOperatingDate");

            // A null target works only because getOperatingDate is static.
            Object object = getOperatingDate.invoke(null);

            return (Date) object;

        } catch (SecurityException ex)
        {
            throw new WrappedException(ex);
        } catch (IllegalArgumentException ex)
        {
            throw new WrappedException(ex);
        } catch (NoSuchMethodException ex)
        {
            throw new WrappedException(ex);
        } catch (InvocationTargetException ex)
        {
            throw new WrappedException(ex);
        } catch (ClassNotFoundException ex)
        {
            throw new WrappedException(ex);
        } catch (IllegalAccessException ex)
        {
            throw new WrappedException(ex);
        }
    }

}
