package pritavo.run;

/**
 * Manageable - a thread whose work is done by doJob()
 * and which can be asked to shut down
 */
public abstract class Manageable extends Thread {

    /**
     * the work of the thread, run once when the thread is started
     */
    public abstract void doJob();

    @Override
    public void run() {
        doJob();
    }

    /**
     * stops the job and waits for the thread to end
     */
    public void shutdown() {
        interrupt();
        try { join(); } catch(InterruptedException e) { }
    }
}
