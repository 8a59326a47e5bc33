package weldezo;

import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import app.binding.SeriesWeldezoButtonBinding;

import net.prinoria.prinoria.sharedNot.application.MainActivity;

/**
 * A single-radical button: the radical character above its radical number, inflated into this
 * layout itself.
 */
public final class RadicalView extends RelativeLayout {
    private SeriesWeldezoButtonBinding binding;

    /**
     * MainActivity.instance must already be set, because it supplies both the context and the
     * inflater.
     */
    public RadicalView() {
        super(MainActivity.instance);
        SeriesWeldezoButtonBinding inflate = SeriesWeldezoButtonBinding.inflate(LayoutInflater.from(MainActivity.instance), this);
        this.binding = inflate;
    }

    /**
     * The number is the 1-based radical number, e.g. 1 for the first entry of the radical table.
     */
    public final void setRadicalAndNumber(char c, int i) {
        this.binding.character.setText(String.valueOf(c));
        this.binding.num.setText(String.valueOf(i));
    }
}
