/*
 * Builds an ordered list of intents that forms a back stack and launches them together. Callers
 * add intents and, optionally, the chain of parent activities declared for a component. That chain
 * is resolved through ParentIntents and placed ahead of the child. startActivities launches the
 * whole list, or only the last intent when the batch launch reports failure.
 */
package nav;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;

import permission.ContextHelper;

public final class IntentStack implements Iterable<Intent> {
    private final ArrayList<Intent> intents = new ArrayList<>();
    private final Context context;
    private IntentStack(Context context) {
        this.context = context;
    }

    public static IntentStack create(Context context) {
        return new IntentStack(context);
    }

    public IntentStack addIntent(Intent intent) {
        this.intents.add(intent);
        return this;
    }

    /**
     * When the intent names no component, the package manager resolves one; if that also fails,
     * the intent is added without parents.
     */
    public IntentStack addNextIntentWithParent(Intent intent) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            component = intent.resolveActivity(this.context.getPackageManager());
        }

        if (component != null) {
            this.addParentChain(component);
        }

        this.addIntent(intent);
        return this;
    }

    public IntentStack addParentStack(Activity activity) {
        Intent parentIntent;
        // A parent intent supplied by the activity itself takes precedence over
        // ParentIntents.forActivity; if neither yields one, the stack is left unchanged.
        if (activity instanceof IntentSupplier) {
            parentIntent = ((IntentSupplier)activity).getSupportParentIntent();
        } else {
            parentIntent = null;
        }

        if (parentIntent == null) {
            parentIntent = ParentIntents.forActivity(activity);
        }

        if (parentIntent != null) {
            ComponentName component = parentIntent.getComponent();
            if (component == null) {
                component = parentIntent.resolveActivity(this.context.getPackageManager());
            }

            this.addParentChain(component);
            this.addIntent(parentIntent);
        }

        return this;
    }

    public IntentStack addParentChain(ComponentName name) {
        // The insert position is fixed before the loop, so each newly found ancestor lands in
        // front of the ones found before it: for a child A with parent B whose parent is C, B is
        // inserted, then C goes before it, giving C, B. The loop ends at a component with no
        // parent; a lookup failure is logged and rethrown as IllegalArgumentException.
        int insertIndex = this.intents.size();

        try {
            // each parent is inserted before its child so the chain ends up root first
            for(Intent parent = ParentIntents.forComponent(this.context, name); parent != null; parent = ParentIntents.forComponent(this.context, name)) {
                this.intents.add(insertIndex, parent);
                name = parent.getComponent();
            }

            return this;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("TaskStackBuilder", "Bad ComponentName while traversing activity parent metadata");
            throw new IllegalArgumentException(e);
        }
    }

    public void startActivities() {
        this.startActivitiesWithOptions((Bundle)null);
    }

    public void startActivitiesWithOptions(Bundle options) {
        if (this.intents.isEmpty()) {
            throw new IllegalStateException("No intents added to TaskStackBuilder; cannot startActivities");
        } else {
            ArrayList<Intent> stack = this.intents;
            Intent[] intentArray = stack.toArray(new Intent[stack.size()]);
            // The first intent is copied before flags are added, so the intent stored in the list
            // is not modified.
            intentArray[0] = (new Intent(intentArray[0])).addFlags(268484608);
            if (!ContextHelper.startActivities(this.context, intentArray, options)) {
                // When the batch launch returns false, only the topmost intent is started, again
                // on a copy with a flag added.
                Intent topIntent = new Intent(intentArray[intentArray.length - 1]);
                topIntent.addFlags(268435456);
                this.context.startActivity(topIntent);
            }

        }
    }

    @Override
    @Deprecated
    public Iterator<Intent> iterator() {
        return this.intents.iterator();
    }

    public interface IntentSupplier {
        Intent getSupportParentIntent();
    }
}
