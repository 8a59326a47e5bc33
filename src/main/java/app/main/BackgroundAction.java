/*
 * Lets a subclass run work off the UI thread and then react on it: each execute call starts a new
 * thread, and onComplete is posted through MainActivity.instance.
 */
package app.main;

import net.prinoria.prinoria.sharedNot.application.MainActivity;

/** Runs doInBackground on a worker thread, then onComplete on the UI thread. */
public abstract class BackgroundAction {

    protected abstract void doInBackground();

    protected void onComplete() {
    }

    public void execute() {
        new Thread(new Runnable() {
            public void run() {
                try {
                    doInBackground();
                } finally {
                    MainActivity.instance.runOnUiThread(new Runnable() {
                        public void run() {
                            onComplete();
                        }
                    });
                }
            }
        }).start();
    }
}
