/*
 * Builds every subclass dialog in onCreate. It drops the title bar, inflates the @Content layout
 * and sizes the window, then binds the annotated fields and handlers by reflection, and only after
 * that calls initViews. Because binding runs after setContentView, fields and listeners are ready
 * when initViews runs, but not before the first show.
 */
package com.cs.csgamesdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;

import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.util.annotations.CheckedChange;
import com.cs.csgamesdk.util.annotations.Click;
import com.cs.csgamesdk.util.annotations.Content;
import com.cs.csgamesdk.util.annotations.ViewField;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Base of the SDK's dialogs: the layout comes from @Content, views from @ViewField, and @Click /
 * @CheckedChange methods are joined to their views by id name. Sizes are shares of the screen's
 * shorter side; 0 keeps the layout's own size.
 */
public abstract class AbsDialog extends Dialog {

    private final float mWidth;
    private final float mHeight;

    public AbsDialog(Context context) {
        this(context, 0, 0);
    }

    public AbsDialog(Context context, float width) {
        this(context, width, 0);
    }

    public AbsDialog(Context context, float width, float height) {
        super(context);
        mWidth = width;
        mHeight = height;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android throws when a window feature is requested
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        // Every concrete subclass needs @Content; without it getAnnotation returns null and this
        // line throws.
        setContentView(ResourceUtil.getLayoutId(context, getClass().getAnnotation(Content.class).value()));
        resize();
        try {
            // getDeclaredFields and getDeclaredMethods see only one class's own members, so each
            // level from the runtime class up to, but not including, AbsDialog is bound on its
            // own.
            for (Class<?> c = getClass(); c != AbsDialog.class; c = c.getSuperclass()) {
                bind(c);
            }
        } catch (IllegalAccessException e) {
            // Wrapped in an unchecked exception because onCreate cannot declare
            // IllegalAccessException.
            throw new IllegalStateException(e);
        }
        initViews();
    }

    private void resize() {
        // A width of zero or below skips sizing entirely, even when a height was given.
        if (mWidth <= 0) {
            return;
        }
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        // Example: on a 1080×1920 screen with width 0.5, side is 1080 and lp.width is 540; the
        // cast truncates any fraction.
        int side = Math.min(dm.widthPixels, dm.heightPixels);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = (int) (side * mWidth);
        if (mHeight > 0) {
            lp.height = (int) (side * mHeight);
        }
        getWindow().setAttributes(lp);
    }

    private void bind(Class<?> c) throws IllegalAccessException {
        for (Field field : c.getDeclaredFields()) {
            ViewField viewField = field.getAnnotation(ViewField.class);
            if (viewField != null) {
                field.setAccessible(true);
                // If the named view is not in the layout, findViewById returns null and the field
                // is left null.
                field.set(this, findView(viewField.value()));
            }
        }
        for (final Method method : c.getDeclaredMethods()) {
            // Made accessible before the checks so private handlers can be called later from the
            // listeners.
            method.setAccessible(true);
            Click click = method.getAnnotation(Click.class);
            if (click != null) {
                for (String id : click.value()) {
                    // One listener for each listed id, all calling the same method with the
                    // clicked view; the method must take exactly one View parameter or the call
                    // fails at click time.
                    findView(id).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            invoke(method, v);
                        }
                    });
                }
            }
            CheckedChange checkedChange = method.getAnnotation(CheckedChange.class);
            if (checkedChange != null) {
                for (String id : checkedChange.value()) {
                    ((CompoundButton) findView(id)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            invoke(method, buttonView, isChecked);
                        }
                    });
                }
            }
        }
    }

    private View findView(String id) {
        return findViewById(ResourceUtil.getId(getContext(), id));
    }

    private void invoke(Method method, Object... args) {
        try {
            // Anything the handler throws comes wrapped and is rethrown unchecked under the
            // method's name, so it surfaces on the UI thread instead of being lost.
            method.invoke(this, args);
        } catch (Exception e) {
            throw new IllegalStateException(method.getName(), e);
        }
    }

    protected abstract void initViews();
}
