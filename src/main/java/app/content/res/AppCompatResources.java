/*
 * Resolves a color state list by resource id. On API 23 and later it delegates to the context.
 * Earlier versions check a per-context cache, then inflate the XML through ColorStateListInflater
 * and cache the result, and fall back to ContextColors last. Each cache entry is keyed by resource
 * id and tagged with the configuration it was built under, and every cache read or write happens
 * under one lock.
 */
package app.content.res;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;

import androidx.appcompat.widget.c1_2;

import java.util.WeakHashMap;

import colors.ColorStateListInflater;
import compat.ContextColors;

@SuppressLint("RestrictedAPI")
public final class AppCompatResources {
    /**
     * Each thread reuses its own TypedValue, so concurrent calls to isColorResource never
     * overwrite each other's lookup.
     */
    private static final ThreadLocal<TypedValue> typedValueCache = new ThreadLocal<>();
    /**
     * Weak keys let a context be garbage-collected without its cache being cleared by hand.
     */
    private static final WeakHashMap<Context, SparseArray<ColorStateListCacheEntry>> colorStateListCaches = new WeakHashMap<>(0);
    private static final Object cacheLock = new Object();

    public static ColorStateList getColorStateList(Context context, int id) {
        if (Build.VERSION.SDK_INT >= 23) {
            return context.getColorStateList(id);
        } else {
            ColorStateList csl = getCachedColorStateList(context, id);
            if (csl != null) {
                return csl;
            } else {
                csl = inflateColorStateList(context, id);
                if (csl != null) {
                    addToCache(context, id, csl);
                    return csl;
                } else {
                    // Reached when the id is a plain color or inflation failed; a null result is
                    // never cached, so it is retried on the next call.
                    return ContextColors.getColorStateList(context, id);
                }
            }
        }
    }

    public static Drawable getDrawable(Context context, int id) {
        return c1_2.h().j(context, id);
    }

    private static TypedValue getTypedValue() {
        TypedValue tv = typedValueCache.get();
        if (tv == null) {
            tv = new TypedValue();
            typedValueCache.set(tv);
        }

        return tv;
    }

    private static ColorStateList inflateColorStateList(Context context, int resId) {
        // Plain color values are left to the fallback in getColorStateList instead of being parsed
        // as XML.
        if (isColorResource(context, resId)) {
            return null;
        }
        Resources r = context.getResources();
        XmlResourceParser parser = r.getXml(resId);
        try {
            return ColorStateListInflater.inflate(r, parser, context.getTheme());
        } catch (Exception e) {
            Log.e("AppCompatResources", "Failed to inflate ColorStateList, leaving it to the framework", e);
            return null;
        } finally {
            // The parser is closed whether inflation succeeds or throws.
            parser.close();
        }
    }

    // True for plain color values (types 28..31), which are not inflated from XML
    private static boolean isColorResource(Context context, int resId) {
        Resources r = context.getResources();
        TypedValue value = getTypedValue();
        // Passing true follows references to the final value, so an alias pointing at a color also
        // counts as a color.
        r.getValue(resId, value, true);
        return value.type >= 28 && value.type <= 31;
    }

    private static ColorStateList getCachedColorStateList(Context context, int resId) {
        synchronized(cacheLock) {
            SparseArray<ColorStateListCacheEntry> entries = colorStateListCaches.get(context);
            if (entries != null && entries.size() > 0) {
                ColorStateListCacheEntry entry = entries.get(resId);
                if (entry != null) {
                    // An entry built under another configuration, for example before a rotation or
                    // night-mode change, is removed and null is returned so the caller inflates
                    // again.
                    if (entry.configuration.equals(context.getResources().getConfiguration())) {
                        return entry.colorStateList;
                    }

                    entries.remove(resId);
                }
            }

            return null;
        }
    }

    private static void addToCache(Context context, int resId, ColorStateList entry) {
        synchronized(cacheLock) {
            SparseArray<ColorStateListCacheEntry> entries = colorStateListCaches.get(context);
            if (entries == null) {
                entries = new SparseArray<>();
                colorStateListCaches.put(context, entries);
            }

            // append behaves like put when resId is not the largest key, so any existing entry for
            // this id is replaced.
            entries.append(resId, new ColorStateListCacheEntry(entry, context.getResources().getConfiguration()));
        }
    }

    private static class ColorStateListCacheEntry {
        final ColorStateList colorStateList;
        final Configuration configuration;

        ColorStateListCacheEntry(ColorStateList colorStateList, Configuration configuration) {
            this.colorStateList = colorStateList;
            this.configuration = configuration;
        }
    }
}
