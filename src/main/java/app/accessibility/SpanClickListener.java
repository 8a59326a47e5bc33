/*
 * A clickable text span that, when clicked, sends its fixed action to its owning VirtualNode, with
 * the span's id in the arguments.
 */
package app.accessibility;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

public final class SpanClickListener extends ClickableSpan {
    private final int actionId;
    private final VirtualNode owner;
    private final int spanId;

    public SpanClickListener(int spanId, VirtualNode owner, int actionId) {
        this.spanId = spanId;
        this.owner = owner;
        this.actionId = actionId;
    }

    @Override
    public void onClick(View view) {
        // Each click gets a fresh bundle holding only this span's id under the key below.
        Bundle bundle = new Bundle();
        bundle.putInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", this.spanId);
        this.owner.performAction(this.actionId, bundle);
    }
}
