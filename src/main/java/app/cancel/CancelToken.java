package app.cancel;

import android.os.CancellationSignal;

/**
 * Cancellation flag with an optional listener and framework signal.
 *
 *  - cancel() is idempotent.
 *  - If a listener is set after cancellation, it will be invoked immediately.
 */
public final class CancelToken
{
    private boolean canceled;
    private OnCancelListener listener;
    private Object signal;
    /**
     * True while cancel() runs the callbacks outside the lock.
     */
    private boolean cancelInProgress;

    // Block only if cancel() hasn't finished invoking the listener.
    private void waitForCancel()
    {
        // Loops to survive spurious wakeups; interrupts are swallowed. The caller must hold this
        // monitor.
        while (cancelInProgress)
        {
            try
            {
                wait();
            }
            catch (InterruptedException ignored)
            {

            }
        }
    }

    public void cancel()
    {
        final OnCancelListener l;
        final Object s;

        synchronized (this)
        {
            if (canceled)
                return;

            canceled = true;
            cancelInProgress = true;
            l = this.listener;
            s = signal;
        }

        // Callbacks run outside the lock, so isCanceled() does not block on them.
        try
        {
            if (l != null)
                l.onCancel();

            if (s != null)
                ((CancellationSignal)s).cancel();
        }
        finally
        {
            synchronized (this)
            {
                cancelInProgress = false;
                notifyAll(); // wake setOnCancelListener()
            }
        }
    }

    public boolean isCanceled()
    {
        synchronized (this)
        {
            return canceled;
        }
    }

    public void setOnCancelListener(OnCancelListener listener)
    {
        synchronized (this)
        {
            // A listener set during cancel() is called only after cancel()'s own callbacks
            // finish.
            waitForCancel();

            // Setting the same listener again never calls it a second time.
            if (this.listener == listener)
                return;

            this.listener = listener;

            if (!canceled || listener == null)
                return;
        }

        listener.onCancel();
    }

    public interface OnCancelListener
    {
        void onCancel();
    }
}
