/*
 * Collects view helpers shared by the screens. They cover colours, keyboard control, toasts, html
 * conversion, backgrounds and padding under the system bars. They also provide the app icon and
 * two ready-made blocks: a bottom action button and the messenger links. Colour constants are
 * resolved once, at class load, through color and fall back to built-in values when the context or
 * resource is missing. Sizes come from Metrics. Methods accept null views and contexts and then do
 * nothing, or return null or 0.
 */
package ru.taltavia.faktura.multibank.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.TextViewCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.ui.FullScreen;
import ru.taltavia.faktura.multibank.ui.activity.BaseActivity;

/**
 * View helpers: app colours, keyboard, toasts, html text, backgrounds and toolbar padding.
 */
public final class UiUtils {

    /**
     * These values are fixed for the life of the process once the class loads. A later theme or
     * configuration change does not reach them.
     */
    @ColorInt
    public static final int TOOLBAR_BG_DARK_COLOR = color(R.color.toolbar_bg_dark, 0xFF212121);
    @ColorInt
    public static final int PRIMARY_TEXT = color(R.color.primary_text, 0xDE000000);
    /**
     * SECONDARY_TEXT and EMPTY_TEXT_COLOR read the same resource with the same fallback, so they
     * are always equal.
     */
    @ColorInt
    public static final int SECONDARY_TEXT = color(R.color.text_9397A1, 0xFF9397A1);
    @ColorInt
    public static final int EMPTY_TEXT_COLOR = color(R.color.text_9397A1, 0xFF9397A1);
    @ColorInt
    public static final int TEMPLATE_OTHERS_COLOR = color(R.color.text_3D4047, 0xFF3D4047);
    @ColorInt
    public static final int ACCENT_COLOR = color(R.color.accent_color, 0xFF4CAF50);
    @ColorInt
    public static final int ERROR_COLOR = color(R.color.status_error_color, 0xFFE53935);
    @ColorInt
    public static final int TRANSPARENT = Color.TRANSPARENT;

    /**
     * Matches an opening a tag that carries an href, in any letter case. "<A class=x HREF="
     * matches. A bare "<a>" does not, and neither does "<abbr href", because whitespace must
     * follow the a.
     */
    private static final Pattern LINK = Pattern.compile("<a\\s+[^>]*href", Pattern.CASE_INSENSITIVE);

    private UiUtils() {
    }

    /**
     * Resources.NotFoundException is a RuntimeException, and it is caught so a missing colour
     * falls back instead of failing the class load.
     */
    @ColorInt
    private static int color(int resId, @ColorInt int fallback) {
        Context context = FakturaApp.getAppContext();
        if (context == null) {
            return fallback;
        }
        try {
            return ContextCompat.getColor(context, resId);
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    @ColorInt
    public static int getColor(int colorResId) {
        // Unlike color, this method has no fallback. It relies on the application context and an
        // existing resource.
        return ContextCompat.getColor(FakturaApp.getAppContext(), colorResId);
    }

    /**
     * Parses a server colour ("#RRGGBB", "#AARRGGBB", with or without '#').
     */
    @ColorInt
    public static int getColor(@Nullable String color, @ColorInt int defaultColor) {
        // For example, " FF0000 " is trimmed to "FF0000", gets a '#' and parses as opaque red;
        // with eight digits, alpha comes first. Colour names fail once the '#' is added, so "red"
        // gives defaultColor, as does any malformed text.
        if (TextUtils.isEmpty(color)) {
            return defaultColor;
        }
        String value = color.trim();
        if (!value.startsWith("#")) {
            value = "#" + value;
        }
        try {
            return Color.parseColor(value);
        } catch (IllegalArgumentException e) {
            return defaultColor;
        }
    }

    public static void hideKeyboard(@Nullable Activity activity) {
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = activity.getCurrentFocus();
        // Hiding needs a window token. Without a focused view, the decor view of the same window
        // supplies it.
        View view = focus != null ? focus : activity.getWindow().getDecorView();
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(@Nullable Activity activity, @Nullable View view) {
        if (activity == null || view == null) {
            return;
        }
        // Focus comes first because the input method is shown for the focused view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static Spanned getHtmlFromString(@Nullable String html) {
        // Null becomes an empty string, so the result is never null. Legacy mode separates block
        // elements with blank lines.
        return HtmlCompat.fromHtml(html == null ? "" : html, HtmlCompat.FROM_HTML_MODE_LEGACY);
    }

    /**
     * Plain text to html: line breaks become &lt;br&gt; and bare web addresses become links.
     * Text that already holds links is returned as it is.
     */
    public static String convertAsHtml(@Nullable String text) {
        // Text that already has a link is returned unchanged, so existing anchors are never
        // wrapped a second time. Null stays null.
        if (text == null || LINK.matcher(text).find()) {
            return text;
        }
        Matcher matcher = Patterns.WEB_URL.matcher(text);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            String url = matcher.group();
            String href = url.contains("://") ? url : "http://" + url;
            // quoteReplacement stops a '$' or '\' inside the address from being read by
            // appendReplacement as a group reference.
            matcher.appendReplacement(sb, Matcher.quoteReplacement("<a href=\"" + href + "\">" + url + "</a>"));
        }
        matcher.appendTail(sb);
        // Line breaks are converted after linking, with "\r\n" handled first. Replacing "\n" first
        // would leave a stray '\r' before each <br>.
        return sb.toString().replace("\r\n", "<br>").replace("\n", "<br>");
    }

    /**
     * True when the text holds an html link.
     */
    public static boolean isHaveLinkInString(@Nullable String text) {
        return text != null && LINK.matcher(text).find();
    }

    /**
     * Sets the refresh listener and the app colours on the SwipeRefreshLayout with the given id.
     */
    @Nullable
    public static SwipeRefreshLayout settingSwipeRefreshLayout(@Nullable View root, int id,
                                                               @Nullable SwipeRefreshLayout.OnRefreshListener listener) {
        // A null root, or an id that is not found, gives null and nothing is set. The layout is
        // returned so the caller can control its refreshing state.
        SwipeRefreshLayout layout = root == null ? null : root.findViewById(id);
        if (layout != null) {
            layout.setOnRefreshListener(listener);
            layout.setColorSchemeColors(ACCENT_COLOR);
        }
        return layout;
    }

    public static void showToast(@Nullable Context context, @StringRes int resId, int duration) {
        if (context != null) {
            Toast.makeText(context, resId, duration).show();
        }
    }

    /**
     * A toast that must be shown: without a context (a detached screen) the app context shows it.
     */
    public static void showRequiredToast(@Nullable Context context, @StringRes int resId, int duration) {
        // Falls back to the application context, which lives as long as the process. With neither
        // context, no toast is shown.
        Context c = context != null ? context : FakturaApp.getAppContext();
        if (c != null) {
            Toast.makeText(c, resId, duration).show();
        }
    }

    public static void showCenterToast(@Nullable Context context, @StringRes int resId) {
        if (context != null) {
            showCenterToast(context, context.getString(resId));
        }
    }

    public static void showCenterToast(@Nullable Context context, @Nullable CharSequence text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * The drawable named like the card icon, 0 when there is none.
     */
    @DrawableRes
    public static int getImage(@Nullable String name) {
        Context context = FakturaApp.getAppContext();
        if (TextUtils.isEmpty(name) || context == null) {
            return 0;
        }
        // The name is normalised to a resource name. It is trimmed and lowercased in Locale.ROOT,
        // so rules such as the Turkish dotless i never apply. Every character outside a-z, 0-9 and
        // _ becomes _, so " Visa-Gold " gives "visa_gold". getIdentifier returns 0 when there is
        // no match.
        String resName = name.trim().toLowerCase(java.util.Locale.ROOT).replaceAll("[^a-z0-9_]", "_");
        return context.getResources().getIdentifier(resName, "drawable", context.getPackageName());
    }

    /**
     * A button on a light background (lite mode) takes the dark toolbar colour.
     */
    public static void makeBtnDark(@Nullable View button) {
        if (button == null) {
            return;
        }
        // A tint recolours the existing background and keeps its shape. The white text applies
        // only to TextView subclasses, which include Button.
        ViewCompat.setBackgroundTintList(button, ColorStateList.valueOf(TOOLBAR_BG_DARK_COLOR));
        if (button instanceof TextView) {
            ((TextView) button).setTextColor(Color.WHITE);
        }
    }

    /** Sets a background without losing the view's padding. */
    public static void setBackgroundResource(@Nullable View view, @DrawableRes int resId) {
        if (view == null) {
            return;
        }
        // Setting a background whose drawable has padding replaces the view's padding, so the
        // padding is saved before and restored after.
        int left = view.getPaddingLeft();
        int top = view.getPaddingTop();
        int right = view.getPaddingRight();
        int bottom = view.getPaddingBottom();
        view.setBackgroundResource(resId);
        view.setPadding(left, top, right, bottom);
    }

    /** Sets a background drawable (null clears it) without losing the view's padding. */
    public static void setBackgroundCompat(@Nullable View view, @Nullable Drawable drawable) {
        if (view == null) {
            return;
        }
        int left = view.getPaddingLeft();
        int top = view.getPaddingTop();
        int right = view.getPaddingRight();
        int bottom = view.getPaddingBottom();
        ViewCompat.setBackground(view, drawable);
        view.setPadding(left, top, right, bottom);
    }

    /**
     * The tag under key of the view or of its nearest parent that has one.
     */
    @Nullable
    public static Object getTagByView(@Nullable View view, int key) {
        View current = view;
        // Walks from the view up through its parents. The root's parent is not a View, which ends
        // the loop. For example, a tag set on a list row is found from any child inside that row.
        while (current != null) {
            Object tag = current.getTag(key);
            if (tag != null) {
                return tag;
            }
            ViewParent parent = current.getParent();
            current = parent instanceof View ? (View) parent : null;
        }
        return null;
    }

    /** An empty view of the given height in pixels. */
    public static View getSpace(Context context, int height) {
        Space space = new Space(context);
        // The height is in pixels, so a dp value must first go through Metrics.dpToPx.
        space.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return space;
    }

    public static void setStyleCompat(@Nullable TextView textView, int styleRes) {
        if (textView != null) {
            TextViewCompat.setTextAppearance(textView, styleRes);
        }
    }

    /**
     * A full-screen fragment is drawn under the status bar; any other gets the toolbar below it.
     */
    public static void checkToolbarPadding(@Nullable Activity activity, @Nullable Fragment fragment) {
        // Only BaseActivity exposes the toolbar. Other activities, and a null fragment, are left
        // alone.
        if (!(activity instanceof BaseActivity) || fragment == null) {
            return;
        }
        View toolbar = ((BaseActivity) activity).getToolbar();
        if (toolbar == null) {
            return;
        }
        boolean fullScreen = fragment instanceof FullScreen && ((FullScreen) fragment).isFullScreen();
        // Left, right and bottom padding are kept and only the top switches between 0 and the
        // status bar height. Calling this again for the next fragment therefore replaces the
        // previous choice.
        int top = fullScreen ? 0 : Metrics.getStatusBarHeight(activity);
        toolbar.setPadding(toolbar.getPaddingLeft(), top, toolbar.getPaddingRight(), toolbar.getPaddingBottom());
    }

    /** Height taken at the top of the window by the status bar and the toolbar. */
    public static int getWindowTopMargin(@Nullable Activity activity) {
        if (activity == null) {
            return 0;
        }
        // For example, with the fallbacks at density 2, 24 dp + 56 dp give 48 + 112 = 160 px.
        return Metrics.getStatusBarHeight(activity) + Metrics.getToolbarBarHeight(activity);
    }

    /** The launcher icon of the app as a bitmap (the notification's large icon). */
    @Nullable
    public static Bitmap getAppIcon(@Nullable Context context) {
        if (context == null) {
            return null;
        }
        Drawable drawable;
        try {
            // Any failure, such as the package not being found, gives null instead of an
            // exception.
            drawable = context.getPackageManager().getApplicationIcon(context.getPackageName());
        } catch (Exception e) {
            return null;
        }
        // A bitmap-backed icon is returned as it is. Other drawables, such as adaptive icons, are
        // drawn into a new bitmap.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // The intrinsic size is -1 for drawables that have none, and createBitmap needs sizes of
        // at least 1. Each side is therefore kept at 1 pixel or more.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Adds an accent (green) button with icon and text at the bottom of a RelativeLayout root and
     * keeps the content above it.
     */
    @Nullable
    public static Button addGreenBtnToRelativeLayout(@Nullable View root, @Nullable View content,
                                                     @StringRes int textRes, @DrawableRes int iconRes,
                                                     @Nullable View.OnClickListener listener) {
        // Only a RelativeLayout accepts the bottom alignment rule. Any other root gets nothing,
        // and null is returned.
        if (!(root instanceof RelativeLayout)) {
            return null;
        }
        Context context = root.getContext();
        Button button = new Button(context);
        // The fixed id R.id.btn_new lets other views in the layout refer to the button.
        button.setId(R.id.btn_new);
        button.setText(textRes);
        button.setAllCaps(false);
        button.setTextColor(Color.WHITE);
        button.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        button.setCompoundDrawablePadding(Metrics.ITEM_INDENT);
        ViewCompat.setBackgroundTintList(button, ColorStateList.valueOf(ACCENT_COLOR));
        button.setOnClickListener(listener);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.setMargins(Metrics.EDGE_MARGIN, Metrics.EDGE_MARGIN, Metrics.EDGE_MARGIN, Metrics.EDGE_MARGIN);
        ((RelativeLayout) root).addView(button, params);

        if (content != null) {
            // Bottom padding grows by FAB_SIZE plus twice EDGE_MARGIN, so the last content can
            // scroll clear of the button. At density 1 with the fallbacks, that is 56 + 2 × 16 =
            // 88 px. The amount is added to the current padding, so each call adds it again.
            content.setPadding(content.getPaddingLeft(), content.getPaddingTop(), content.getPaddingRight(),
                    content.getPaddingBottom() + Metrics.FAB_SIZE + 2 * Metrics.EDGE_MARGIN);
        }
        return button;
    }

    /**
     * Fills the messenger bots block (id bots) with the bank's Telegram and Viber links; the
     * block is hidden when the bank has none.
     */
    public static void checkBots(@Nullable View root) {
        View bots = root == null ? null : root.findViewById(R.id.bots);
        if (bots == null) {
            return;
        }
        Context context = bots.getContext();
        LinearLayout list = bots.findViewById(R.id.bots_list);
        int added = 0;
        int[][] links = {
                {R.string.telegram_url, R.string.bots_telegram},
                {R.string.viber_url, R.string.bots_viber},
        };
        if (list != null) {
            // The list is cleared first, so a repeated call rebuilds the items instead of adding
            // duplicates.
            list.removeAllViews();
            for (int[] link : links) {
                String url = context.getString(link[0]);
                // An empty address string means no item is added for that messenger, and it is not
                // counted.
                if (TextUtils.isEmpty(url)) {
                    continue;
                }
                TextView item = new TextView(context);
                item.setText(link[1]);
                item.setTextColor(ACCENT_COLOR);
                item.setPadding(Metrics.ITEM_INDENT, Metrics.ITEM_INDENT, Metrics.ITEM_INDENT, Metrics.ITEM_INDENT);
                item.setOnClickListener(v -> {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // The intent is checked against installed handlers first. When no app can open
                    // the address, the click does nothing instead of throwing
                    // ActivityNotFoundException.
                    if (intent.resolveActivity(v.getContext().getPackageManager()) != null) {
                        v.getContext().startActivity(intent);
                    }
                });
                list.addView(item);
                added++;
            }
        }
        // The block shows only when at least one item was added. A missing list also leaves added
        // at 0, which hides the block.
        bots.setVisibility(added > 0 ? View.VISIBLE : View.GONE);
    }
}
