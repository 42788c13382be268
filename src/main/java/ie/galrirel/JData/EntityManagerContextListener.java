/*
 * Registered through @WebListener for web application startup and shutdown; both callbacks are
 * empty, so nothing happens at either point.
 */
package ie.galrirel.JData;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;
import javax.servlet.annotation.WebListener;

@WebListener
public class EntityManagerContextListener implements ServletContextListener {

	@Override
	public void contextInitialized(ServletContextEvent event) {
	}

	@Override
	public void contextDestroyed(ServletContextEvent event) {
	}
	
}
