/*
 * Checks under Robolectric that the R classes and the packaged resources agree: each layout
 * inflates and together they carry every view id, strings, colours, dimensions and drawables load,
 * selectors switch to their pressed images, slide animations start and end at the expected
 * offsets, and styles set the expected window and text attributes. Most checks read resource ids
 * by reflection over R's nested classes, so new resources of those kinds are covered without
 * editing the test. The selector, slide and style checks use hand-written lists, so they cover
 * only what is named. All tests share one application context and its Resources, and none depends
 * on another's order.
 */
package com.dorrevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Screens, values, drawables, slides and styles, the line attribute. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    /**
     * A state set holding only the pressed flag, used both to query the pressed branch of colour
     * lists and to switch selector drawables into their pressed state.
     */
    private static final int[] PRESSED = {android.R.attr.state_pressed};

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Every resource lookup in the tests goes through this one Resources object from the
     * Robolectric application.
     */
    private final Resources res = context.getResources();

    @Test
    public void everyLayoutInflatesAndTogetherTheyHoldEveryViewId() throws Exception {
        // Ids from all layouts go into one set, so an id only has to appear in some layout; views
        // without an id add View.NO_ID as well.
        Set<Integer> found = new HashSet<>();
        for (Field layout : R.layout.class.getFields()) {
            // getInt(null) reads the static field's value; inflating with a null root needs no
            // parent, and the root view's layout params are dropped.
            collectIds(LayoutInflater.from(context).inflate(layout.getInt(null), null), found);
        }
        for (Field id : R.id.class.getFields()) {
            // The field name is the failure message, so a failure names the id that no layout
            // contains.
            assertTrue(id.getName(), found.contains(id.getInt(null)));
        }
    }

    /**
     * Walks the view tree depth first, adding the id of each view and recursing into every child
     * of each group.
     */
    private static void collectIds(View view, Set<Integer> found) {
        found.add(view.getId());
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectIds(group.getChildAt(i), found);
            }
        }
    }

    @Test
    public void stringsColoursAndDimensionsLoad() throws Exception {
        for (Field string : R.string.class.getFields()) {
            // An empty string fails the assertion; an id with no resource throws NotFoundException
            // and errors the test instead.
            assertFalse(string.getName(), res.getString(string.getInt(null)).isEmpty());
        }
        for (Field color : R.color.class.getFields()) {
            // Plain colours load as a one-state list too, so this covers both plain colours and
            // selectors.
            assertNotNull(color.getName(), res.getColorStateList(color.getInt(null), null));
        }
        ColorStateList navigation = res.getColorStateList(R.color.dcn_ucenter_navi_text_selector, null);
        // The 0 passed to getColorForState is only returned when no item matches the pressed
        // state.
        assertEquals(res.getColor(R.color.dcn_ucenter_navi_text_color_pressed, null), navigation.getColorForState(PRESSED, 0));
        assertEquals(res.getColor(R.color.dcn_ucenter_navi_text_color_normal, null), navigation.getDefaultColor());
        for (Field dimen : R.dimen.class.getFields()) {
            // Dimensions must be strictly positive, so a zero or negative value fails.
            assertTrue(dimen.getName(), res.getDimension(dimen.getInt(null)) > 0);
        }
    }

    @Test
    public void drawablesLoadAndStateListsSwitchWhenPressed() throws Exception {
        for (Field drawable : R.drawable.class.getFields()) {
            assertNotNull(drawable.getName(), res.getDrawable(drawable.getInt(null), null));
        }
        // Each row holds a selector, the image it should show with no state, and the image it
        // should show when pressed; a new selector needs a row here to be checked.
        int[][] stateLists = {
            {R.drawable.dcn_floating_menu_center_selector, R.drawable.dcn_floating_menu_center_normal, R.drawable.dcn_floating_menu_center_pressed},
            {R.drawable.dcn_floating_menu_forum_selector, R.drawable.dcn_floating_menu_forum_normal, R.drawable.dcn_floating_menu_forum_pressed},
            {R.drawable.dcn_floating_menu_message_selector, R.drawable.dcn_floating_menu_message_normal, R.drawable.dcn_floating_menu_message_pressed},
            {R.drawable.dcn_floating_menu_prefecture_selector, R.drawable.dcn_floating_menu_prefecture_normal, R.drawable.dcn_floating_menu_prefecture_pressed},
            {R.drawable.dcn_floating_menu_recharge_selector, R.drawable.dcn_floating_menu_recharge_normal, R.drawable.dcn_floating_menu_recharge_pressed},
            {R.drawable.dcn_popup_closed_selector, R.drawable.dcn_popup_closed_normal, R.drawable.dcn_popup_closed_pressed},
            {R.drawable.dcn_ucenter_navi_forum_selector, R.drawable.dcn_ucenter_navi_forum_normal, R.drawable.dcn_ucenter_navi_forum_pressed},
            {R.drawable.dcn_ucenter_navi_home_selector, R.drawable.dcn_ucenter_navi_home_normal, R.drawable.dcn_ucenter_navi_home_pressed},
            {R.drawable.dcn_ucenter_navi_more_selector, R.drawable.dcn_ucenter_navi_more_normal, R.drawable.dcn_ucenter_navi_more_pressed},
            {R.drawable.dcn_ucenter_navi_prefecture_selector, R.drawable.dcn_ucenter_navi_prefecture_normal, R.drawable.dcn_ucenter_navi_prefecture_pressed},
            {R.drawable.dcn_pay_btn_selector, R.drawable.dcn_btn_pay_normal, R.drawable.dcn_btn_pay_pressed},
            {R.drawable.dcn_blue_btn_selector, R.drawable.dcn_btn_blue, R.drawable.dcn_btn_blue_pressed},
            {R.drawable.dcn_install_btn_selector, R.drawable.dcn_list_installation_normal, R.drawable.dcn_list_installation_pressed},
            {R.drawable.dcn_select_account_item_btn_selector, R.drawable.dcn_select_account_item_btn_red, R.drawable.dcn_select_account_item_btn_red_pressed},
            {R.drawable.dcn_select_button_green, R.drawable.dcn_button_green, R.drawable.dcn_button_green_choosed},
            {R.drawable.dcn_select_login_button_blue, R.drawable.dcn_login_button_blue, R.drawable.dcn_login_button_blue_choosed},
            {R.drawable.dcn_select_login_button_lh, R.drawable.dcn_login_button_lh, R.drawable.dcn_login_button_lh_choosed},
            {R.drawable.dcn_select_login_button_orange, R.drawable.dcn_login_button_orange, R.drawable.dcn_login_button_orange_choosed},
            {R.drawable.dcn_select_login_button_proving, R.drawable.dcn_proving_phone, R.drawable.dcn_proving_phone_choosed},
            {R.drawable.dcn_select_login_user_item, R.drawable.dcn_user_item_bg, R.drawable.dcn_user_item_choosed_bg},
        };
        for (int[] list : stateLists) {
            // A row whose first id is not a selector fails here with a ClassCastException.
            StateListDrawable drawable = (StateListDrawable) res.getDrawable(list[0], null);
            String name = res.getResourceEntryName(list[0]);
            // getCurrent returns the child picked for the present state, empty before setState,
            // and the Robolectric shadow reports the resource id that child was created from.
            assertEquals(name, list[1], Shadows.shadowOf(drawable.getCurrent()).getCreatedFromResId());
            // Setting the pressed state makes the selector pick its child again, so getCurrent now
            // returns the pressed image.
            drawable.setState(PRESSED);
            assertEquals(name, list[2], Shadows.shadowOf(drawable.getCurrent()).getCreatedFromResId());
        }
    }

    @Test
    public void slidesMoveAndStylesApply() {
        // Each row holds an animation resource, then the expected horizontal translation at its
        // start and at its end, in pixels for the sizes given to initialize below.
        int[][] slides = {
            {R.anim.dcn_from_left, -100, 0}, {R.anim.dcn_from_right, 100, 0},
            {R.anim.dcn_to_left, 0, -100}, {R.anim.dcn_to_right, 0, 100},
        };
        for (int[] slide : slides) {
            TranslateAnimation animation = (TranslateAnimation) AnimationUtils.loadAnimation(context, slide[0]);
            // Relative deltas are resolved here against a view of 10 by 10 inside a parent of 100
            // by 100, so the expected numbers depend on these sizes.
            animation.initialize(10, 10, 100, 100);
            // With the start time at 0, time 0 is the first frame and getDuration() is the last.
            animation.setStartTime(0);
            assertEquals(slide[1], translationX(animation, 0), 0.01);
            assertEquals(slide[2], translationX(animation, animation.getDuration()), 0.01);
        }
        int[] dialogs = {R.style.dcn_dialog_login, R.style.dcn_dialog_waiting, R.style.dcn_dialog_floating,
            R.style.dcn_full_screen_dialog, R.style.dcn_Activity_Transparent, R.style.Theme_UPPay, R.style.dcn_dialog_ucenter};
        for (int dialog : dialogs) {
            // Reading from the style resource itself, index 0 is windowNoTitle; the default false
            // makes a style that lacks the attribute fail.
            TypedArray a = context.obtainStyledAttributes(dialog, new int[] {android.R.attr.windowNoTitle});
            assertTrue(res.getResourceEntryName(dialog), a.getBoolean(0, false));
        }
        TypedArray ucenter = context.obtainStyledAttributes(R.style.dcn_dialog_ucenter, new int[] {android.R.attr.windowAnimationStyle});
        assertEquals(R.style.dialogWindowAnim, ucenter.getResourceId(0, 0));
        // Indexes follow the order of the requested array: 0 is the enter animation and 1 is the
        // exit animation.
        TypedArray slidesIn = context.obtainStyledAttributes(R.style.dialogWindowAnim,
                new int[] {android.R.attr.windowEnterAnimation, android.R.attr.windowExitAnimation});
        assertEquals(R.anim.dcn_from_right, slidesIn.getResourceId(0, 0));
        assertEquals(R.anim.dcn_to_right, slidesIn.getResourceId(1, 0));
        // With null attributes and no default style attribute, the style passed as defStyleRes
        // supplies the text colours.
        TextView navigation = new TextView(context, null, 0, R.style.dcn_ucenter_navigation);
        assertEquals(res.getColor(R.color.dcn_ucenter_navi_text_color_pressed, null),
                navigation.getTextColors().getColorForState(PRESSED, 0));
        // A fresh view has no state set, so its current text colour is the default colour of its
        // list.
        assertEquals(res.getColor(R.color.dcn_white, null),
                new TextView(context, null, 0, R.style.dcn_float_memu_text).getCurrentTextColor());
    }

    /**
     * Returns the horizontal translation of the animation at the given time, read from index 2 of
     * the 3 by 3 matrix, the x translation entry.
     */
    private static float translationX(Animation animation, long time) {
        Transformation transformation = new Transformation();
        animation.getTransformation(time, transformation);
        float[] values = new float[9];
        transformation.getMatrix().getValues(values);
        return values[2];
    }

    @Test
    public void orientationIsReadThroughLineWithADefault() {
        // An attribute set holding orientation as "1", read through the line styleable, must give
        // 1.
        AttributeSet set = Robolectric.buildAttributeSet().addAttribute(R.attr.orientation, "1").build();
        TypedArray given = context.obtainStyledAttributes(set, R.styleable.line);
        assertEquals(1, given.getInt(R.styleable.line_orientation, 0));
        // With an empty set the attribute is absent, so getInt returns the default 0 passed to it.
        TypedArray absent = context.obtainStyledAttributes(Robolectric.buildAttributeSet().build(), R.styleable.line);
        assertEquals(0, absent.getInt(R.styleable.line_orientation, 0));
    }
}
