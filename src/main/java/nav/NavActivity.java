/*
 * Activity base class that acts as its own lifecycle owner, backed by a LifecycleRegistry, and
 * routes key events through KeyDispatchHelper.
 */
package nav;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.p_2;
import collection.KeyValueStore;
import input.KeyDispatchHelper;

public class NavActivity extends Activity implements LifecycleOwner, KeyDispatchHelper.KeyEventComponent {
    private KeyValueStore<Class<Object>, Object> typeStore = new KeyValueStore<>();
    private LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);

    @Override
    public Lifecycle getLifecycle() {
        return this.lifecycleRegistry;
    }

    /**
     * Gives KeyDispatchHelper a path to Activity's default key dispatch that does not re-enter the
     * dispatchKeyEvent override below.
     */
    @Override
    public boolean superDispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The decor view gets the first chance at the event through dispatchBeforeHierarchy; only
        // if that does not consume it is the event handed to KeyDispatchHelper, with this activity
        // passed both as the component and as the activity.
        View decorView = this.getWindow().getDecorView();
        if (decorView != null && KeyDispatchHelper.dispatchBeforeHierarchy(decorView, event)) {
            return true;
        }
        return KeyDispatchHelper.dispatchKeyEvent(this, decorView, this, event);
    }

    @Override
    public boolean dispatchKeyShortcutEvent(KeyEvent event) {
        // Shortcut events get the same early check, then go straight to the default Activity
        // handling.
        View decorView = this.getWindow().getDecorView();
        if (decorView != null && KeyDispatchHelper.dispatchBeforeHierarchy(decorView, event)) {
            return true;
        }
        return super.dispatchKeyShortcutEvent(event);
    }

    @Override
    @SuppressLint("RestrictedApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        p_2.f(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        this.lifecycleRegistry.k(Lifecycle.State.CREATED);
        super.onSaveInstanceState(outState);
    }
}
