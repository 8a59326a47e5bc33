/*
 * Builds one radical button by inflating its layout binding into a RelativeLayout tied to the main
 * activity, then shows a radical character and its number in two text views.
 */
package weldezo;

import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import app.binding.SeriesWeldezoButtonBinding;

import net.prinoria.prinoria.sharedNot.application.MainActivity;

public final class RadicalView extends RelativeLayout {
    private SeriesWeldezoButtonBinding binding;

    public RadicalView() {
        super(MainActivity.instance);
        this.binding = SeriesWeldezoButtonBinding.inflate(LayoutInflater.from(MainActivity.instance), this);
    }

    public final void setRadicalAndNumber(char radical, int number) {
        this.binding.character.setText(String.valueOf(radical));
        this.binding.num.setText(String.valueOf(number));
    }
}
