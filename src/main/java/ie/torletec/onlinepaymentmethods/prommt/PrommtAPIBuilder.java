/*
 * Builds a new Prommt client on each getApi call, with full logging, the request interceptor and
 * Jackson JSON, aimed at the PrommtURL setting or a built-in default address.
 */
package ie.torletec.onlinepaymentmethods.prommt;

import feign.Feign;
import ie.galrirel.JData.Configuration;
import feign.Logger;
import feign.jackson.JacksonDecoder;
import feign.jackson.JacksonEncoder;

public class PrommtAPIBuilder {

	public Prommt getApi() {
		Prommt prommt = Feign.builder()
				.logger(new PrommtLogger())
				.logLevel(Logger.Level.FULL)
				.requestInterceptor(new PrommtInterceptor())
				.encoder(new JacksonEncoder())
				.decoder(new JacksonDecoder())
				.target(Prommt.class, Configuration.get("PrommtURL") != null ? Configuration.get("PrommtURL")
						: "https://gw.prommt.com/api/v1");
		return prommt;
	}
}
