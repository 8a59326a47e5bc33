/*
 * Connects the platform's AccessibilityNodeProvider to lookup and action methods that a subclass
 * can override and that work with VirtualNode. With the default constructor, an adapter sends node
 * creation, text search, focus lookup and actions back to this helper's methods. It converts each
 * VirtualNode returned into an AccessibilityNodeInfo with toNodeInfo. The base methods return null
 * or false, so until a subclass overrides them the provider reports no virtual views and handles
 * no actions.
 */
package app.accessibility;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import java.util.ArrayList;
import java.util.List;

public class VirtualViewHelper {
    private final Object provider;

    /**
     * Turns the helper's VirtualNode answers into AccessibilityNodeInfo objects; a null from the
     * helper is passed on as null.
     */
    static class ProviderAdapter extends AccessibilityNodeProvider {
        final VirtualViewHelper owner;

        ProviderAdapter(VirtualViewHelper virtualViewHelper) {
            this.owner = virtualViewHelper;
        }

        @Override
        public AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId) {
            VirtualNode node = this.owner.findVirtualView(virtualViewId);
            return node == null ? null : node.toNodeInfo();
        }

        @Override
        public List<AccessibilityNodeInfo> findAccessibilityNodeInfosByText(String text, int virtualViewId) {
            List<VirtualNode> nodes = this.owner.findVirtualViewsByText(text, virtualViewId);
            if (nodes == null) {
                return null;
            }
            // Keeps the helper's order; an empty list from the helper gives an empty list, while
            // null stays null.
            List<AccessibilityNodeInfo> arrayList = new ArrayList<>();
            int size = nodes.size();
            for (int index = 0; index < size; index++) {
                arrayList.add(nodes.get(index).toNodeInfo());
            }
            return arrayList;
        }

        @Override
        public boolean performAction(int virtualViewId, int action, Bundle arguments) {
            return this.owner.performVirtualAction(virtualViewId, action, arguments);
        }
    }

    static class DefaultProviderAdapter extends ProviderAdapter {
        DefaultProviderAdapter(VirtualViewHelper virtualViewHelper) {
            super(virtualViewHelper);
        }

        @Override
        public AccessibilityNodeInfo findFocus(int focus) {
            VirtualNode focusedNode = this.owner.findFocusedVirtualView(focus);
            return focusedNode == null ? null : focusedNode.toNodeInfo();
        }
    }

    public VirtualViewHelper() {
        this.provider = new DefaultProviderAdapter(this);
    }

    /**
     * Stores the given object as it is; this constructor sets up none of the adapter's routing.
     */
    public VirtualViewHelper(Object provider) {
        this.provider = provider;
    }

    public VirtualNode findFocusedVirtualView(int focus) {
        return null;
    }

    public VirtualNode findVirtualView(int virtualViewId) {
        return null;
    }

    public List<VirtualNode> findVirtualViewsByText(String text, int virtualViewId) {
        return null;
    }

    /**
     * Typed as Object; after the default constructor it is the DefaultProviderAdapter.
     */
    public Object getProvider() {
        return this.provider;
    }

    public boolean performVirtualAction(int virtualViewId, int action, Bundle arguments) {
        return false;
    }
}
