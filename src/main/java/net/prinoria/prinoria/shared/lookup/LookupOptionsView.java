/*
 * A row of option buttons, one per lookup section, inflated from the footer layout into this flow
 * layout. Each button's tag is a section content id. A tap passes that id to
 * lookupView.toggleSection. updateVisibility then shows or hides each button by the same id and
 * dims it while its section is collapsed.
 */
package net.prinoria.prinoria.shared.lookup;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.binding.LookupFooterBinding;
import app.lookup.LookupView;
import app.main.AppSettings;

import net.prinoria.prinoria.shared.controls.FlowLayout;
import net.prinoria.prinoria.sharedNot.application.MainActivity;

public class LookupOptionsView extends FlowLayout {

    public LookupView lookupView;

    private LookupFooterBinding binding;

    public LookupOptionsView(LookupView lookupView) {
        this.lookupView = lookupView;

        setupViews();
    }

    private void setupViews() {
        binding = LookupFooterBinding.inflate(LayoutInflater.from(MainActivity.instance), this, true);
        setOptionClick(binding.strokes);
        setOptionClick(binding.weldezo);
        setOptionClick(binding.howell);
        setOptionClick(binding.wieger);
        setOptionClick(binding.characters);
        setOptionClick(binding.contains);
        setOptionClick(binding.containedIn);
    }

    /**
     * A click toggles the section whose id is in the tag, through the lookup view.
     */
    private void setOptionClick(TextView textView) {
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String contentId = (String)v.getTag();
                lookupView.toggleSection(contentId);
            }
        });
    }

    /**
     * Every child of binding.getRootView() must be a TextView whose tag has an entry in
     * sectionVisibility; a missing entry gives null, which fails when unboxed. Buttons of expanded
     * sections get full opacity and those of collapsed ones a third.
     */
    public void updateVisibility(android.util.ArrayMap<String, Boolean> sectionVisibility)
    {
        int childCount = binding.getRootView().getChildCount();
        for (int i = 0; i < childCount; i++) {
            TextView view = (TextView) binding.getRootView().getChildAt(i);
            String contentId = (String)view.getTag();
            view.setVisibility((sectionVisibility.get(contentId)? View.VISIBLE : View.GONE));
            view.setAlpha(AppSettings.isExpanded(contentId) ? 1.0f : 0.33f);
        }
    }

    /**
     * Lays out the buttons held in binding.layout using the flow layout's arrangement.
     */
    public void arrangeOptions() {
        super.arrangeChildren(binding.layout);
    }
}
