/*
 * Walks a view tree depth first and returns its validators in child order. Any view whose class
 * descends from ViewGroup is searched instead of being tested. Any other view is kept only when
 * the direct superclass of its class is BaseValidator.
 */
package com.telvavex.ui.validation;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public final class ValidatorCollector {
    public static ArrayList<BaseValidator> collect(ViewGroup rootView) {
        ArrayList<BaseValidator> list;

        list = new ArrayList<BaseValidator>();

        collectInto(rootView, list);

        return list;
    }

    private static void collectInto(ViewGroup rootView, ArrayList<BaseValidator> list) {
        int i;
        Class<? extends View> clazz;
        View view;

        for (i = 0; i < rootView.getChildCount(); i++) {
            view = rootView.getChildAt(i);
            clazz = view.getClass();

            // Recurse into containers; only direct subclasses of BaseValidator are collected
            if (isViewGroupClass(view.getClass())) {
                collectInto((ViewGroup)view, list);
            } else if (clazz.getSuperclass() == BaseValidator.class) {
                list.add((BaseValidator)view);
            }
        }
    }

    private static boolean isViewGroupClass(Class<?> clazz) {
        // Climbs the superclass chain up to Object; meeting ViewGroup on the way marks the class
        // as a container.
        if (clazz == Object.class) {
            return false;
        }
        if (clazz == ViewGroup.class) {
            return true;
        }

        return isViewGroupClass(clazz.getSuperclass());
    }
}
