package notifications;

import net.prinoria.prinoria.sharedNot.application.MainActivity;

/** Counts changes of the ratings and refreshes the views. */
public class Notifier {

    public static int changes;

    public static void notifyChanged() {
        changes++;
        MainActivity.instance.refreshAll();
    }
}
