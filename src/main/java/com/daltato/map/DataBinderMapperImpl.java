/*
 * Supplies this module's data binding lookups, which hold no generated bindings: both
 * getDataBinder methods return null, layout lookups fall back to 0, and the only binding-resource
 * name is "_all" at id 0. collectDependencies adds the data binding library's base-adapters mapper
 * to the lookup chain.
 */
package com.daltato.map;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Empty; SparseIntArray.get returns 0 for absent keys, so the tag checks below fire only for
     * layouts given a positive entry here.
     */
    public static final SparseIntArray tagRequiredIds = new SparseIntArray(0);

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (tagRequiredIds.get(layoutId) > 0) {
            if (view.getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Null or empty arrays return null before views[0] is read.
        if (views == null || views.length == 0) {
            return null;
        }
        if (tagRequiredIds.get(layoutId) > 0) {
            if (views[0].getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = LayoutIds.idByName.get(tag);
        // Checked before unboxing, so an unknown tag gives 0 instead of a NullPointerException.
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Returns null for every id except 0.
        String tmpVal = BrNames.nameById.get(localId);
        return tmpVal;
    }

    public static class BrNames {
        public static final SparseArray<String> nameById = new SparseArray<String>(1);
        static {
            nameById.put(0, "_all");
        }
    }

    public static class LayoutIds {
        public static final HashMap<String, Integer> idByName = new HashMap<String, Integer>(0);

    }
}
