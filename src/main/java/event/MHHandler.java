/*
 * Uncaught-exception handler that prints its class name and the thread to standard output, then
 * the stack trace to standard error.
 */
package event;

public class MHHandler implements Thread.UncaughtExceptionHandler{
	@Override
	public void uncaughtException(Thread t, Throwable e) {
		System.out.println("ERROR:" + MHHandler.class.getName());
		System.out.println("Thread: " + t);
		e.printStackTrace();
	}
}
