/*
 * Drives a slide-out side menu in the single MainActivity through static methods that look up
 * views on MainActivity.instance each time. setupMenu colors the menu from theme attributes, wires
 * each entry to a MainActivity screen and attaches a swipe detector to the scroll view. Opening
 * and closing both resize menu_view with WidthAnimation over 250 ms. main_menuCloseArea is visible
 * only while the menu is open, so a tap outside the menu closes it. The reader entry starts
 * disabled and is later synced from MainActivity.readerEnabled.
 */
package menu;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Calendar;

import net.prinoria.ddbaccess.R;
import net.prinoria.prinoria.sharedNot.application.MainActivity;

public class SideMenu {

    /**
     * Finger positions shared between calls of handleTouch; the down position is kept until the
     * next down event so the up event can measure the swipe against it.
     */
    static float touchDownX;
    static float touchX;
    static float touchDownY;
    static float touchY;
    static Calendar calendar = Calendar.getInstance();

    /**
     * Classifies a gesture by the distance between the down and up positions, in the event's pixel
     * coordinates, against a fixed 50 px threshold; horizontal movement is tested first, so a
     * diagonal swipe past both thresholds counts as horizontal. Other actions, such as moves,
     * match no case.
     */
    private static boolean handleTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchDownY = event.getY();
                // falls through: the swipe check also runs on the down event
            case MotionEvent.ACTION_UP:
                // On a down event the current position equals the saved one, so both deltas are 0
                // and no swipe fires; only the up event can trigger one.
                touchX = event.getX();
                touchY = event.getY();
                // Deltas are down minus up, so a positive value means the finger moved left or up;
                // for example, down at x=300 and up at x=180 gives deltaX=120, which is over 50
                // and non-negative, so swipeLeft closes the menu.
                float deltaX = touchDownX - touchX;
                float deltaY = touchDownY - touchY;

                if (Math.abs(deltaX) > 50) {
                    if (deltaX >= 0) {
                        swipeLeft();
                    } else {
                        swipeRight();
                    }
                } else if (Math.abs(deltaY) > 50) {
                    if (deltaY >= 0) {
                        swipeUp();
                    } else {
                        swipeDown();
                    }
                }
                break;
        }
        // Returning true reports every event as consumed, so the scroll view's own onTouchEvent is
        // not invoked for them.
        return true;
    }

    /**
     * Dims the entry to 30% alpha as well as disabling clicks, so the disabled state is visible.
     */
    public static void setReaderMenuEnabled(boolean state) {
        View readerButton = MainActivity.instance.findViewById(R.id.menu_reader);
        readerButton.setEnabled(state);
        readerButton.setAlpha(state ? 1.0f : 0.3f);
    }

    /**
     * The close area is hidden at once, before the slide starts, so it stops catching taps during
     * the animation; the menu view is narrowed to 0 dp rather than set invisible.
     */
    public static void hideMenu() {
        MainActivity.instance.findViewById(R.id.main_menuCloseArea).setVisibility(View.GONE);

        View menuView = MainActivity.instance.findViewById(R.id.menu_view);
        Animation slideAnimation = new WidthAnimation(menuView, 0);
        slideAnimation.setDuration(250);
        menuView.startAnimation(slideAnimation);
    }

    /**
     * Only the top margin changes, in pixels as setMargins takes them; the other three margins are
     * carried over from the current layout params.
     */
    public static void setMenuButtonTop(int top) {
        RelativeLayout menuButton = (RelativeLayout) MainActivity.instance.findViewById(R.id.main_menuButton);
        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) menuButton.getLayoutParams();
        p.setMargins(p.leftMargin, top, p.rightMargin, p.bottomMargin);
        menuButton.setLayoutParams(p);
    }

    private static void showMenu() {
        View menuView = MainActivity.instance.findViewById(R.id.menu_view);
        Animation slideAnimation = new WidthAnimation(menuView, 240);
        slideAnimation.setDuration(250);
        slideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                MainActivity.instance.findViewById(R.id.main_menuCloseArea).setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // Together these leave the view VISIBLE whatever its previous state before the width
        // animation starts; the close area appears only after the slide ends.
        menuView.setVisibility(View.GONE);
        menuView.setVisibility(View.VISIBLE);
        menuView.startAnimation(slideAnimation);
    }

    /**
     * Each navigation entry follows the same order: show the target screen through MainActivity,
     * close the menu, then call afterMenuNavigation. MainActivity.instance must be set and its
     * layout must contain every referenced id, since each findViewById result is used directly.
     */
    public static void setupMenu() {
        MainActivity.instance.findViewById(R.id.menu_view).setBackgroundColor(MainActivity.instance.resolveThemeColor(R.attr.background_secondary));
        MainActivity.instance.findViewById(R.id.menu_border).setBackgroundColor(MainActivity.instance.resolveThemeColor(R.attr.background_tertiary));
        ((TextView) MainActivity.instance.findViewById(R.id.menu_title)).setTextColor(MainActivity.instance.resolveThemeColor(R.attr.color_label));

        // The menu button chooses between opening and closing from the current width, whereas
        // menu_more below only ever opens.
        MainActivity.instance.findViewById(R.id.main_menuButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleMenu();
            }
        });

        MainActivity.instance.findViewById(R.id.main_menuCloseArea).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideMenu();
            }
        });

        MainActivity.instance.findViewById(R.id.menu_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.instance.showHome();
                hideMenu();
                MainActivity.instance.afterMenuNavigation();
            }
        });
        ((TextView) MainActivity.instance.findViewById(R.id.menu_homeText)).setTextColor(MainActivity.instance.resolveThemeColor(R.attr.color_label));

        MainActivity.instance.findViewById(R.id.menu_reader).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.instance.showReader();
                hideMenu();
                MainActivity.instance.afterMenuNavigation();
            }
        });
        ((TextView) MainActivity.instance.findViewById(R.id.menu_readerText)).setTextColor(MainActivity.instance.resolveThemeColor(R.attr.color_label));

        MainActivity.instance.findViewById(R.id.menu_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.instance.showSearchPanel();
                hideMenu();
                MainActivity.instance.afterMenuNavigation();
            }
        });
        ((TextView) MainActivity.instance.findViewById(R.id.menu_searchText)).setTextColor(MainActivity.instance.resolveThemeColor(R.attr.color_label));

        MainActivity.instance.findViewById(R.id.menu_series).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.instance.showSeriesPanel(null, true);
                hideMenu();
                MainActivity.instance.afterMenuNavigation();
            }
        });
        ((TextView) MainActivity.instance.findViewById(R.id.menu_seriesText)).setTextColor(MainActivity.instance.resolveThemeColor(R.attr.color_label));

        MainActivity.instance.findViewById(R.id.menu_ratings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.instance.showRatings();
                hideMenu();
                MainActivity.instance.afterMenuNavigation();
            }
        });
        ((TextView) MainActivity.instance.findViewById(R.id.menu_ratingsText)).setTextColor(MainActivity.instance.resolveThemeColor(R.attr.color_label));

        MainActivity.instance.findViewById(R.id.menu_mivalinText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This entry opens the Mivalin page on its "about" tab, separate from the showAbout
                // entry below.
                MainActivity.instance.showMivalinPanel("about");
                hideMenu();
                MainActivity.instance.afterMenuNavigation();
            }
        });
        ((TextView) MainActivity.instance.findViewById(R.id.menu_mivalinText)).setTextColor(MainActivity.instance.resolveThemeColor(R.attr.color_label));

        MainActivity.instance.findViewById(R.id.menu_options).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.instance.showOptions();
                hideMenu();
                MainActivity.instance.afterMenuNavigation();
            }
        });
        ((TextView) MainActivity.instance.findViewById(R.id.menu_optionsText)).setTextColor(MainActivity.instance.resolveThemeColor(R.attr.color_label));

        // Unlike the other entries, this one neither navigates nor closes the menu; it reruns the
        // open animation.
        MainActivity.instance.findViewById(R.id.menu_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu();
            }
        });

        MainActivity.instance.findViewById(R.id.menu_aboutText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.instance.showAbout();
                hideMenu();
                MainActivity.instance.afterMenuNavigation();
            }
        });
        ((TextView) MainActivity.instance.findViewById(R.id.menu_aboutText)).setTextColor(MainActivity.instance.resolveThemeColor(R.attr.color_label));

        MainActivity.instance.findViewById(R.id.menu_creditsText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.instance.showCredits();
                hideMenu();
                MainActivity.instance.afterMenuNavigation();
            }
        });
        ((TextView) MainActivity.instance.findViewById(R.id.menu_creditsText)).setTextColor(MainActivity.instance.resolveThemeColor(R.attr.color_label));

        MainActivity.instance.findViewById(R.id.menu_disclaimerText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.instance.showDisclaimer();
                hideMenu();
                MainActivity.instance.afterMenuNavigation();
            }
        });
        ((TextView) MainActivity.instance.findViewById(R.id.menu_disclaimerText)).setTextColor(MainActivity.instance.resolveThemeColor(R.attr.color_label));

        // Swipes on the menu's scroll view are routed to handleTouch.
        MainActivity.instance.findViewById(R.id.menu_scrollview).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return handleTouch(event);
            }
        });

        // The reader entry starts disabled until refreshReaderEnabled applies
        // MainActivity.readerEnabled.
        setReaderMenuEnabled(false);
    }

    /**
     * Swiping down opens the menu, while swiping left or up closes it.
     */
    private static void swipeDown() {
        showMenu();
    }

    private static void swipeLeft() {
        hideMenu();
    }

    private static void swipeRight() {
    }

    private static void swipeUp() {
        hideMenu();
    }

    /**
     * The closed width is 48 dp converted to pixels and rounded to nearest by the +0.5. With
     * density 2.0 that is (int) 96.5 = 96 px, so any width up to 98 px counts as closed and
     * showMenu runs; anything wider runs hideMenu.
     */
    public static void toggleMenu() {
        View menuView = MainActivity.instance.findViewById(R.id.menu_view);
        float scale = MainActivity.instance.getResources().getDisplayMetrics().density;
        int closedWidthPx = (int) (48 * scale + 0.5f);
        if (menuView.getWidth() <= closedWidthPx + 2) {
            showMenu();
        } else {
            hideMenu();
        }
    }

    public static void refreshReaderEnabled() {
        setReaderMenuEnabled(MainActivity.instance.readerEnabled);
    }
}
