package ie.torletec.www.businesslogic.utilities.threadedtask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.annotation.PreDestroy;
import javax.ejb.Singleton;

/**
 * Runs background tasks, such as sending document e-mails, off the request thread.
 */
@Singleton
public class TaskManager {

    private final ExecutorService executor = Executors.newFixedThreadPool(4);

    public Future<?> submit(Runnable task) {
        return executor.submit(task);
    }

    @PreDestroy
    private void shutdown() {
        executor.shutdown();
    }
}
