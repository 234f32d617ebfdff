package pritavo.run;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import pritavo.MainWindow;
import pritavo.conf.Configuration;
import pritavo.conf.Forum;
import pritavo.http.SMFConnection;

/**
 * Scheduler - handles the downloading threads
 * starts, stops forums as needed
 *
 */
public class Scheduler extends Manageable {

    private Log log= LogFactory.getLog(Scheduler.class);
    // used to store the running threads
    Hashtable<Forum,SMFConnection> threads;

    MainWindow mw;

    /**
     * constructor
     */
    public Scheduler(MainWindow mw) {
        super();
        this.mw=mw;

        threads=new Hashtable<Forum,SMFConnection>();
    }

    /**
     * reloads the forum configuration
     *
     */
    @Override
    public void doJob() {
        reloadConfig();
    }

    /**
     * shut down the scheduler
     */
    @Override
    public void shutdown() {
        super.shutdown();
        // Each removal shuts down and joins its thread, so this returns only after every forum
        // thread has ended.
        for(Enumeration<Forum> e=threads.keys();e.hasMoreElements();)
            removeForum(e.nextElement());
    }

    /**
     * stops a forum
     *
     * @param f the forum which needs to be stopped
     */
    public void stopForum(Forum f) {
        // Forums without a thread are ignored.
        SMFConnection smf=threads.get(f);
        if(smf!=null)
            smf.signal(3);
    }

    /**
     * signals a forum thread to do a backup
     *
     * @param f the forum which needs be backed up
     */
    public void runForum(Forum f) {
        SMFConnection smf=threads.get(f);
        if(smf!=null)
            smf.signal(1);
    }

    /**
     * add a forum to the table, creates thread for keeping up-to-date
     *
     * @param f the forum to be added
     */
    public void addForum(Forum f) {
        //stop the old forum, if exists
        removeForum(f);
        //create a new thread for the forum
        SMFConnection smf=new SMFConnection(f);
        // The thread is stored before it starts, so it can be found and signalled at once.
        threads.put(f,smf);
        f.addUpdateListener(mw);
        f.updateStatus("About to start thread.");
        smf.setPriority(Thread.MIN_PRIORITY);
        smf.start();
    }

    /**
     * remove a Forum from tables
     *
     * @param f the forum to be removed
     */
    public void removeForum(Forum f) {
        //does the forum exist?
        if(threads.containsKey(f)) {
            SMFConnection smf=threads.get(f);
            f.updateStatus("Forum thread is running. Shutting it down.");
            smf.shutdown();
            // This blocks until the thread ends. If the join fails, the error only goes to the
            // forum status and the entry is still removed.
            try { smf.join(); } catch(Exception e) { f.updateStatus(e.getMessage()); }
            //removes from hashtable also
            threads.remove(f);
            f.updateStatus("Forum thread shut down.");
        }
    }

    /**
     * stop all Forums
     */
    public void stopAllForums() {
        // Threads are only signalled here. They stay in the table and are not joined.
        Enumeration e=threads.keys();
        while(e.hasMoreElements())
            threads.get(e.nextElement()).signal(3);
    }

    /**
     * reloads the Forum configuration
     */
    public void reloadConfig() {
        // get the Forums defined
        Vector<Forum> v=Configuration.getForumsDefined();
        // Forums dropped from the configuration keep their running threads, and only new ones are
        // added. Lookups rely on Forum equality and hashing.
        for(int i=0;i<v.size();i++) {
            Forum f=v.elementAt(i);
              //if the forum exist
            if(threads.containsKey(f)) {
                // informs the thread to reload the Forum configuration
                SMFConnection smf=threads.get(f);
                smf.signal(0);
            } else
                //add new forum to the table
                addForum(f);
        }

    }
}
