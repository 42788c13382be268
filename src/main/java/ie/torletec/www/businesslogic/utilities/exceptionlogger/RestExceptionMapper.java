/*
 * Turns any Throwable that escapes a REST resource into a response. The status comes from a
 * WebApplicationException's own response and is 500 for anything else. The entity is a
 * RascorReturnDTO with status FAILURE and the status's reason phrase as its error message. The
 * root cause stack trace is printed to standard output, and the static getRootCause unwraps nested
 * EJBExceptions.
 */
package ie.torletec.www.businesslogic.utilities.exceptionlogger;

import ie.torletec.www.businesslogic.rascor.json.RascorReturnDTO;

import java.io.PrintWriter;
import java.io.StringWriter;

import javax.ejb.EJBException;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;

import org.apache.commons.lang.exception.ExceptionUtils;

/*
 * Catches uncaught exceptions from rest webservices. 
 */



public class RestExceptionMapper implements ExceptionMapper<Throwable>{

	 @Override
	    public Response toResponse( final Throwable exception ){
		 	System.out.println("TRAPPED EXCEPTION");
	        return Response.status( getStatusCode( exception ) )
	                .entity( getEntity( exception ) )
	                .build();
	    }
	          
	    private int getStatusCode( final Throwable exception ){
	        // A WebApplicationException carrying a 404 response maps to 404, while an
	        // IllegalStateException maps to 500.
	        if( exception instanceof WebApplicationException ) {
	            return ( ( WebApplicationException ) exception ).getResponse().getStatus();
	        }
	        return Response.Status.INTERNAL_SERVER_ERROR.getStatusCode();
	    }
	    
	    private Object getEntity( final Throwable exception ){
	        final StringWriter errorMsg = new StringWriter();
	        exception.printStackTrace( new PrintWriter( errorMsg ) );
	        
	        String rootCauseStackTrace = getFullStackTrace(ExceptionUtils.getRootCauseStackTrace(exception));
	        System.out.println(rootCauseStackTrace);
	        
	        RascorReturnDTO dto = new RascorReturnDTO();
	        dto.setStatus("FAILURE");
	        dto.setErrorMessage(getErrorMessage(exception));
	        return dto;
	        
	        		
	    }
	    
	    private String getErrorMessage( final Throwable exception ){
	        // fromStatusCode returns null for codes the Response.Status enum does not list, and
	        // those give an empty message instead of a reason phrase. For example, 404 gives "Not
	        // Found".
	        Response.Status status = Response.Status.fromStatusCode( getStatusCode( exception ) );
	        return status == null ? "" : status.getReasonPhrase();
	    }
	    
	    private String getFullStackTrace(String[]  strArray){
	        StringBuilder builder = new StringBuilder();
	        for( int i = 0; i < strArray.length; i++ ){
	        	// Each frame gets its index as a prefix with no separating space, so index 2
	        	// becomes "StackFrame (2)" followed directly by the frame text and a newline.
	        	builder.append("StackFrame (" + i + ")").append( strArray[ i ] ).append( "\n" );
	        }
	        return builder.toString();
	    }
	    
	    private  Throwable getCause( Throwable e ){
	        Throwable cause = null; 
	        Throwable result = e;

	        // The walk stops at a null cause or at a throwable that is its own cause, so a
	        // self-referencing chain cannot loop forever. It returns the deepest throwable
	        // reached.
	        while(null != (cause = result.getCause())  && (result != cause) ){
	            result = cause;
	        }
	        return result;
	    }
	    	
	    
	   public static Throwable getRootCause( Throwable throwable ){
	        Throwable actualException = null;
	        if( throwable instanceof EJBException ){
	          EJBException exception = ( EJBException ) throwable;

	          if( null == exception ){
	        	  return null;
	          }

	          EJBException effect = exception;
	          Exception cause = exception.getCausedByException();

	          // Descends through getCausedByException for as long as the cause is itself an
	          // EJBException.
	          while( null != cause && cause instanceof EJBException ){
	            effect = ( EJBException ) cause;
	            cause = effect.getCausedByException();
	          }

	          // EJBException(EJBException(SQLException)) yields the SQLException, and a chain that
	          // ends without a cause yields the innermost EJBException.
	          actualException = ( null == cause ) ? effect : cause;

	        }
	      // A throwable that is not an EJBException is returned unchanged.
	      return (null == actualException ) ? throwable : actualException;

	    }	    
	
}
