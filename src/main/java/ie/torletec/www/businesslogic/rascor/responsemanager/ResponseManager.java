/*
 * Builds a failed JAX-RS response whose body is a return DTO carrying status FAILURE, the given
 * error code and the given HTTP status. The error message is the code's own details text, or, when
 * a throwable is passed, the first five root-cause stack trace frames instead.
 */
package ie.torletec.www.businesslogic.rascor.responsemanager;

import ie.torletec.www.businesslogic.rascor.definitions.AbstractErrorCodes;
import ie.torletec.www.businesslogic.rascor.json.RascorReturnDTO;

import javax.ws.rs.core.Response;

import org.apache.commons.lang.exception.ExceptionUtils;

public class ResponseManager {

    public static Response buildResponse(Response.Status status,
            AbstractErrorCodes.ErrorCode errorCode) {

        return buildResponse(status, errorCode, null);
    }

    public static Response buildResponse(Response.Status status,
            AbstractErrorCodes.ErrorCode errorCode, Throwable t) {

        RascorReturnDTO returnDTO = new RascorReturnDTO();
        returnDTO.setStatus("FAILURE");
        returnDTO.setErrorMessage(errorCode.getDetails());
        returnDTO.setErrorCode(errorCode.getErrorCode());

        // Overwrites the message set just above, so a caller that passes a throwable loses the
        // code's details text.
        if (t != null) {
            returnDTO.setErrorMessage(getFullStackTrace(ExceptionUtils.
                    getRootCauseStackTrace(t)));
        }

        return Response.status(status)
                .entity(returnDTO)
                .build();
    }

    private static String getFullStackTrace(String[] stackTrace) {

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            builder.append(stackTrace[i]).append("\\n|");
        }
        return builder.toString();
    }

}
