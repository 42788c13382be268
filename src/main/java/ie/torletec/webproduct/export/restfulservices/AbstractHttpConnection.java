/*
 * Base class for HTTP requests in which a subclass supplies the text to hash and the URL
 * parameters. executeHttpRequest then runs a fixed sequence: hash, parameters, URL, connect, send,
 * read. It reports the response body to listeners as a ServerResponseDTO property change. The
 * hash, buildUrlParameters and response fields are shared between the base steps and the subclass
 * hooks, so createTxtToHash always runs before buildUrlParameters. I/O failures during the
 * exchange are turned into RuntimeExceptions, and the connection is disconnected whether or not
 * the request succeeds.
 */
package ie.torletec.webproduct.export.restfulservices;

import ie.torletec.configuration.ConfigurationManager;
import ie.torletec.webproduct.export.hash.HashingFactory;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.BufferedReader;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Scanner;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class AbstractHttpConnection
{

	protected HttpURLConnection connection;
  protected BuildUrlParameters buildUrlParameters = new BuildUrlParameters();
  protected String xmlUploadData;
  URL url;
	
  BufferedReader rd;
  StringBuilder response = new StringBuilder();
  private String targetURL;
	private String requestMethod;
  protected String hash;
  protected PropertyChangeSupport serverResponsePropertyChange;
  /**
   * Property name that listeners receive with each response; it is public static and not final, so
   * reassigning it changes the name for every instance.
   */
  public static String SERVER_RESPONSE = "AbstractHttpConnection.serverResponse";
  /**
   * Sent with each response event; the base class only reads it, so it stays 0 unless a subclass
   * sets it.
   */
  protected int totalCountOfProducts = 0;

  /**
   * AbstractHttpConnection Constructor
   * 
   * @param targetURL
   *          - The URL the request is sent to
   * @param requestMethod
   *          - GET || POST || PUT
   */
  public AbstractHttpConnection(final String targetURL, final String requestMethod)
  {
	  this.targetURL = targetURL;
    this.requestMethod = requestMethod;
    // init creates the PropertyChangeSupport here, so listeners can be added right after
    // construction and before any request.
    init();
  }

  /**
   * Executes HTTP request and throws RuntimeException instead of IOException
   */
  protected void executeHttpRequest()
  {
	    // Reset so that a failure before openConnection leaves no connection from an earlier call
	    // for the error handling or closeConnection to use.
	    connection = null;
      // Hashing runs before buildUrlParameters, so a subclass can put the hash field into the
      // parameters.
      generateHash();
      buildUrlParameters();
      createURL(getTargetURL());
      processHttpRequest();
  }

  protected void createURL(final String targetURL)
  {
  	try
  	{
  		url = new URL(targetURL);
  	}
  	catch (MalformedURLException ex) 
  	{
  		throw new RuntimeException("Failed to create URL from : " + targetURL, ex);
  	}
  }
  
  
  protected void processHttpRequest()
  {
  	try
  	{
  		handleProcessHttpRequest();
  	}
  	catch (IOException io) 
  	{
  		try
  		{
  			// On a non-200 status, the whole error stream becomes the message, because the "\\Z"
  			// delimiter reads to the end; otherwise the IOException's own message is used.
  			if(connection.getResponseCode() != HttpURLConnection.HTTP_OK)
  			{
  				Scanner s = new Scanner(connection.getErrorStream());
  				s.useDelimiter("\\Z");
  		    throw new RuntimeException("Failed to processHttpRequest : " + s.next(), io);
    		}
  			throw new RuntimeException("Failed to processHttpRequest : " + io.getLocalizedMessage(), io);
  		}
  		catch (IOException ex) 
    	{
  			throw new RuntimeException("Failed to processHttpRequest : " + io.getLocalizedMessage(), io);
    	}
  		catch(NullPointerException ne)
  		{
  			throw new RuntimeException("Failed to processHttpRequest : " + io.getLocalizedMessage(), io);
  		}
  	}
  	finally 
  	{
  		// Runs on success and on failure, so an opened connection is always disconnected.
  		closeConnection();
  	}
  }

	/**
	 * Order matters: the properties need an open connection, and the response is read only after
	 * the parameters are written.
	 */
	protected void handleProcessHttpRequest()throws IOException
	{
    createConnection();
    sendRequest();
    receiveReponse();
	}
	

	protected void createConnection() throws IOException
  {
    // Create connection
    connection = (HttpURLConnection) url.openConnection();
    connection.setRequestMethod(requestMethod);
    setRequestProperties();
    setAdditionalProperties();
  }

  protected void setRequestProperties()
  {
    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
    if(!requestMethod.equals("GET"))
    {
      // Byte length of the parameter string in the platform default charset; for example,
      // "a=1&b=2" gives 7; GET requests send no Content-Length.
      String contentLength = Integer.toString(buildUrlParameters.getUrlParameters().getBytes().length);
      connection.setRequestProperty("Content-Length", "" + contentLength);
    }
    connection.setRequestProperty("Content-Language", "en-US");
  }
  
  protected void setAdditionalProperties()
  {
    connection.setUseCaches(false);
    connection.setDoInput(true);
    // Output is enabled for every method, GET included, because sendRequest always writes the
    // parameters.
    connection.setDoOutput(true);  
  }
  
  protected void sendRequest() throws IOException
  {
    //Send request
    new SendRequestOutputStream().sendRequest(connection, buildUrlParameters.getUrlParameters());
  }

  protected void receiveReponse() throws IOException
  {
    response = new GetHttpResponse(connection).getResponseString();
    // The old value is null, so PropertyChangeSupport fires on every response instead of skipping
    // equal values.
    serverResponsePropertyChange.firePropertyChange(SERVER_RESPONSE,null, new ServerResponseDTO(response.toString(), totalCountOfProducts));
  }

  /**
   * Holds the last response; it is empty until a request completes.
   */
  public StringBuilder getReponse()
  {
    return response;

  }
  
	 protected void closeConnection()
	  {
	    if(connection != null)
	    {
	      connection.disconnect();
	    }
	  }
	
	public String getTargetURL()
	{
		return targetURL;
	}

	public void setTargetURL(String targetURL)
	{
		this.targetURL = targetURL;
	}

  public void generateHash()
  {
    // Hashes the subclass text with the shared AuthenticationRequest.SECRETKEY and stores the
    // result in hash for the parameter step.
    HashingFactory factory = new HashingFactory(AuthenticationRequest.SECRETKEY);
	  String txtToHash = createTxtToHash();
    hash = factory.createSHA256Hash(txtToHash);
    System.out.println("Hash converted  =  "+hash);
    
  }
	
  abstract protected String createTxtToHash();
  
  abstract protected void buildUrlParameters();
  
  private void init()
  {
    serverResponsePropertyChange = new PropertyChangeSupport(this);
  }

  public void addPropertyChangeLister(PropertyChangeListener listener)
  {
    serverResponsePropertyChange.addPropertyChangeListener(listener);
  }

  public void addDelayInMinutes()
  {
    int minutes = ConfigurationManager.getWebProductUploadBatchDelayInMinutes();
    try
    {
      // Blocks the calling thread for the configured minutes; for example, 5 sleeps 300000 ms; an
      // interruption is logged and ends the wait early.
      Thread.sleep(1000 * 60 * minutes);
    }
    catch (InterruptedException ex) 
    {
      Logger.getLogger(AbstractHttpConnection.class.getName()).log(Level.SEVERE, null, ex);
    }
  }
  
  
}
