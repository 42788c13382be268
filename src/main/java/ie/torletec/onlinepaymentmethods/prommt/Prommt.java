/*
 * Declares the remote payment API as a Feign client interface, which PrommtAPIBuilder turns into
 * an implementation. Each RequestLine gives the HTTP method and path, and braced names are filled
 * from @Param arguments. The one unannotated argument is sent as the JSON body through the
 * builder's Jackson encoder, and Jackson decodes each response into the bean types.
 */
package ie.torletec.onlinepaymentmethods.prommt;

import feign.Param;
import feign.QueryMap;
import feign.RequestLine;

import ie.torletec.onlinepaymentmethods.prommt.beans.AutochargePaymentRequest;
import ie.torletec.onlinepaymentmethods.prommt.beans.GenericResponse;
import ie.torletec.onlinepaymentmethods.prommt.beans.LocationDetails;
import ie.torletec.onlinepaymentmethods.prommt.beans.Page;
import ie.torletec.onlinepaymentmethods.prommt.beans.PaymentRefundApiDto;
import ie.torletec.onlinepaymentmethods.prommt.beans.PaymentRequest;
import ie.torletec.onlinepaymentmethods.prommt.beans.PaymentRequestDetails;
import ie.torletec.onlinepaymentmethods.prommt.beans.PaymentRequestList;
import ie.torletec.onlinepaymentmethods.prommt.beans.PaymentRequestResend;
import ie.torletec.onlinepaymentmethods.prommt.beans.PaymentRequestResponse;

import java.util.Map;

public interface Prommt {
	@RequestLine("GET /paymentrequests?{parameters}")
	Page<PaymentRequestList> getPaymentRequests(@QueryMap Map<String, String> parameters);

	@RequestLine("POST /paymentrequests")
	PaymentRequestResponse sendPaymentRequest(PaymentRequest paymentRequest);

        @RequestLine("GET /paymentrequests/{resource_id}")
	PaymentRequestDetails getPaymentRequestDetails(@Param("resource_id") String resourceId);

        @RequestLine("POST /paymentrequests/{resource_id}/resend")
	GenericResponse resendPaymentRequest(@Param("resource_id") String resourceId, PaymentRequestResend paymentRequestResend);

	@RequestLine("PUT /paymentrequests/{resource_id}/abandon")
	GenericResponse abandonPaymentRequest(@Param("resource_id") String resourceId);

	/**
	 * The first argument fills autocharge_plan_id, despite its parameter name.
	 */
	@RequestLine("POST /autochargeplans/{autocharge_plan_id}/paymentrequests")
	PaymentRequestResponse sendAutochargePlanPaymentRequest(@Param("autocharge_plan_id") String resourceId, AutochargePaymentRequest paymentRequest);

	@RequestLine("GET /locations")
	Page<LocationDetails> getLocations();

	/**
	 * The id here belongs to a payment, not a payment request, and the refund reply decodes into
	 * the same response type as sending a request.
	 */
	@RequestLine("POST /payments/{resource_id}/refunds")
	PaymentRequestResponse refundPayment(@Param("resource_id") String resourceId, PaymentRefundApiDto paymentRefundApiDto);

	@RequestLine("PUT /autochargeplans/{autocharge_plan_id}/cancellation")
    GenericResponse cancelAutoChargePlan(@Param("autocharge_plan_id") String autoChargeId);

}
