/*
 * Footer bar whose buttons switch the main activity between its pages, and most of them then call
 * refreshAll. It inflates its layout into itself and wires each button to MainActivity.instance,
 * so it can only be built after that field is set. The label passed to the base class selects
 * which button getImage returns. updateReaderState adds the current dictionary's URL to the base
 * update.
 */
package net.prinoria.prinoria.sharedNot.controls;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import menu.SideMenu;
import net.prinoria.ddbaccess.R;
import net.prinoria.prinoria.shared.controls.FooterMarker;
import net.prinoria.prinoria.sharedNot.application.MainActivity;

public class FooterView extends FooterMarker {

	/**
	 * The label must reach the base class before setupListeners, and getImage later reads it.
	 */
	public FooterView(String label) {
		super(label);
		setupListeners();
	}

    private void setupListeners() {

	    LayoutInflater layoutInflater = (LayoutInflater) MainActivity.instance.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as root attaches the layout's children, so the findViewById calls
		// below can find the buttons.
		layoutInflater.inflate(R.layout.master_footer, this);

        findViewById(R.id.footer_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // initialize the app page and refresh it
                MainActivity.instance.showHome();
                MainActivity.instance.refreshAll();
            }
        });

        findViewById(R.id.footer_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.instance.showSearchPanel();
                MainActivity.instance.refreshAll();
            }
        });

        // The reader button shows the reader page already made instead of opening a new one.
        findViewById(R.id.footer_reader).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.instance.showReader();
                MainActivity.instance.refreshAll();
            }
        });

	    findViewById(R.id.footer_series).setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View view) {

			    MainActivity.instance.showSeriesPanel(null, true);
			    MainActivity.instance.refreshAll();
		    }
	    });

        findViewById(R.id.footer_ratings).setOnClickListener(new View.OnClickListener() {

	        @Override
	        public void onClick(View view) {

		        MainActivity.instance.showRatings();
		        MainActivity.instance.refreshAll();
	        }
        });

	    findViewById(R.id.footer_options).setOnClickListener(new View.OnClickListener() {

		    @Override
            public void onClick(View view) {
	            MainActivity.instance.showOptions();
                MainActivity.instance.refreshAll();
            }
        });

        // The "more" button only opens or closes the side menu and, unlike the others, does not
        // call refreshAll.
        findViewById(R.id.footer_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
	            SideMenu.toggleMenu();
            }
        });
    }

    @Override
    public void updateReaderState() {

        super.updateReaderState();

        // show the url of the current dictionary
        TextView url = (TextView)findViewById(R.id.footer_url);
        url.setText(MainActivity.instance.currentDictionary.getUrl());
    }

    @Override
    protected ImageView getImage() {

        // The "parse" label maps to the reader button. The "more" button has no label, so it and
        // any unknown label give null. A null label throws NullPointerException, because Java's
        // string switch cannot take null.
        switch (label) {
            case "home":
                return (ImageView) findViewById(R.id.footer_home);

            case "search":
                return (ImageView) findViewById(R.id.footer_search);

            case "parse":
                return (ImageView) findViewById(R.id.footer_reader);

	        case "series":
		        return (ImageView) findViewById(R.id.footer_series);

            case "ratings":
                return (ImageView) findViewById(R.id.footer_ratings);

            case "options":
                return (ImageView) findViewById(R.id.footer_options);

            default:
                return null;
        }
    }
}
