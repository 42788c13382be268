/*
 * Checked exception carrying an application error number and description, plus extra info, the
 * method and class names, and the underlying error's message, code and exception object. Each
 * constructor stamps the creation time as a long date-time string in the default locale. The
 * thrower fills in the other fields through setters, as ConnectDB does before throwing, and
 * handleException prints them to standard output.
 */
package ie.galrirel.common;

import java.text.DateFormat;
import java.util.Date;

/**
 * Common Exception class.
 */
public class DCException extends Exception
{

	private int errorNumber =0;
	private String description = "";
	private String extraInfo = "";
	private String methodName = "";
	private String className = "";
	private String timeStamp = "";
	private String originalDescription = "";
	private int originalErrorNumber = 0;
	/**
	 * Typed as Object and never passed to super, so getCause stays null and the original error is
	 * reached only through getOriginalException.
	 */
	private Object originalException;
	/**
	 * Constructor for DCException.
	 */
	public DCException(int errnum, String myDesc)
	{
		// getMessage returns this text; setDescription later changes only the field, not
		// getMessage.
		super(myDesc);
		setTimeStamp();
		description = myDesc;
		errorNumber = errnum;
	}
	
	/**
	 * Constructor for DCException.
	 * 
	 * @param errnum Error Number
	 * @param myDesc Description
	 * @param myExtra Extra Information
	 */
	public DCException(int errnum, String myDesc, String myExtra)
	{
		super(myDesc);
		setTimeStamp();
		description = myDesc;
		errorNumber = errnum;
		extraInfo = myExtra;
		
	}

	public void setErrorNumber(int e)
{
	  errorNumber = e; 
}

public int getErrorNumber()
{
	  return errorNumber; 	
}

public void setDescription(String descr)
{
	  description = descr;	
	}

public String getDescription()
{
  return description; 	
}

public void setExtraInfo(String info)
{
	  extraInfo = info;	
}

public String getExtraInfo()
{
	  return extraInfo;	
}

public void setMethodName(String method)
{
	  methodName = method;
}

public String getMethod()
{
	return methodName;	 
}

public void setClassName(String cname)
{
	  className = cname;
}

public String getClassName()
{
  return className;	
}

/**
 * Empty body, so calling it records nothing.
 */
public void logError ()
{
}

public void setTimeStamp()
{
	
	// Calling setTimeStamp again replaces the construction time with the current time.
	DateFormat fulldate = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG);
	Date exceptionTime = new Date();
	
	timeStamp = fulldate.format(exceptionTime);
	
}

public String getTimeStamp()
{
	return timeStamp;
}

public String getUser(){
  // Reports the JVM's user when this is called, not anything stored when the exception was thrown.
  return System.getProperty("user.name");	
}

public void setOriginalDescription(String od)
{
	originalDescription = od;
}

public String getOriginalDescription(){
	return originalDescription;
}

public void setOriginalErrorNumber(int errnum){
	originalErrorNumber = errnum;
}

public  int getOriginalErrorNumber(){
	return originalErrorNumber;
}

public void setOriginalException(Object o){
	originalException = o;
}

public Object getOriginalException(){
	return originalException;
}

/**
 * Prints one value per line in this fixed order, with no labels.
 */
public void handleException()
{
	System.out.println(getErrorNumber());
	System.out.println(getMessage());
	System.out.println(getMethod());
	System.out.println(getUser());
	System.out.println(getClassName());
	System.out.println(getOriginalDescription());
	System.out.println(getOriginalErrorNumber());
	System.out.println(getTimeStamp());
}



}
