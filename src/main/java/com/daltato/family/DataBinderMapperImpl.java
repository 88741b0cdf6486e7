/*
 * Maps this module's layout resources to their binding classes for the data-binding runtime.
 * LAYOUT_IDS first turns a layout resource id into a local index from 1 to 6. The view's tag is
 * then checked against the expected tag string before the matching binding is constructed.
 * getLayoutId runs the reverse lookup from tag to resource, and convertBrIdToString turns binding
 * variable ids into names. Layouts unknown here yield null or 0, and collectDependencies lists the
 * other mappers that are consulted for them.
 */
package com.daltato.family;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.daltato.family.databinding.ActivityFamilyWebViewBindingImpl;
import com.daltato.family.databinding.ActivityMapBindingImpl;
import com.daltato.family.databinding.ItemCityBindingImpl;
import com.daltato.family.databinding.ItemProvinceBindingImpl;
import com.daltato.family.databinding.ItemSelecteAreaBindingImpl;
import com.daltato.family.databinding.UcActivityCheckAppConfigBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Maps a resource id to a local index from 1 to 6; SparseIntArray returns 0 for an absent key,
     * which the lookups below treat as a layout this mapper does not own.
     */
    public static final SparseIntArray LAYOUT_IDS = new SparseIntArray(6);

    public static class BrIdNames {
        /**
         * Indexed 0 to 7; convertBrIdToString returns null for any id outside this range.
         */
        public static final SparseArray<String> brIdNames = new SparseArray<>(8);

        static {
            brIdNames.put(0, "_all");
            brIdNames.put(1, "adapter");
            brIdNames.put(2, "click");
            brIdNames.put(3, "data");
            brIdNames.put(4, "headImageUrl");
            brIdNames.put(5, "isVerifying");
            brIdNames.put(6, "vm");
            brIdNames.put(7, "withBorderWidth");
        }
    }

    public static class LayoutIdMap {
        /**
         * Maps a tag string to a layout resource and is consulted only by getLayoutId.
         */
        public static final HashMap<String, Integer> layoutIds = new HashMap<>(6);

        static {
            layoutIds.put("layout/activity_family_web_view_0", R.layout.activity_family_web_view);
            layoutIds.put("layout/activity_map_0", R.layout.activity_map);
            layoutIds.put("layout/item_city_0", R.layout.item_city);
            layoutIds.put("layout/item_province_0", R.layout.item_province);
            layoutIds.put("layout/item_selecte_area_0", R.layout.item_selecte_area);
            layoutIds.put("layout/uc_activity_check_app_config_0", R.layout.uc_activity_check_app_config);
        }
    }

    static {
        LAYOUT_IDS.put(R.layout.activity_family_web_view, 1);
        LAYOUT_IDS.put(R.layout.activity_map, 2);
        LAYOUT_IDS.put(R.layout.item_city, 3);
        LAYOUT_IDS.put(R.layout.item_province, 4);
        LAYOUT_IDS.put(R.layout.item_selecte_area, 5);
        LAYOUT_IDS.put(R.layout.uc_activity_check_app_config, 6);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // A layout not registered here gives 0, so this mapper returns null instead of throwing.
        int localizedLayoutId = LAYOUT_IDS.get(layoutId);
        if (localizedLayoutId <= 0) {
            return null;
        }
        Object tag = view.getTag();
        // A view inflated for one of these layouts must carry its layout tag, so a missing tag is
        // an error rather than a miss.
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        // For example, item_city's resource maps to 3, and a view tagged "layout/item_city_0"
        // yields an ItemCityBindingImpl; the same layout with any other tag throws
        // IllegalArgumentException naming the received tag.
        switch (localizedLayoutId) {
            case 1:
                if ("layout/activity_family_web_view_0".equals(tag)) {
                    return new ActivityFamilyWebViewBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_family_web_view is invalid. Received: " + tag);
            case 2:
                if ("layout/activity_map_0".equals(tag)) {
                    return new ActivityMapBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_map is invalid. Received: " + tag);
            case 3:
                if ("layout/item_city_0".equals(tag)) {
                    return new ItemCityBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for item_city is invalid. Received: " + tag);
            case 4:
                if ("layout/item_province_0".equals(tag)) {
                    return new ItemProvinceBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for item_province is invalid. Received: " + tag);
            case 5:
                if ("layout/item_selecte_area_0".equals(tag)) {
                    return new ItemSelecteAreaBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for item_selecte_area is invalid. Received: " + tag);
            case 6:
                if ("layout/uc_activity_check_app_config_0".equals(tag)) {
                    return new UcActivityCheckAppConfigBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for uc_activity_check_app_config is invalid. Received: " + tag);
            default:
                return null;
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // Returns null for a null or empty array, an unknown layout, or a first view that has a
        // tag. It throws only when the layout is known and the first view has no tag, so this
        // overload never builds a binding itself.
        if (views == null || views.length == 0 || LAYOUT_IDS.get(layoutId) <= 0 || views[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override
    public int getLayoutId(String tag) {
        Integer tmpVal;
        // A null tag or a tag absent from layoutIds yields 0; the assignment inside the condition
        // avoids a second map lookup.
        if (tag == null || (tmpVal = LayoutIdMap.layoutIds.get(tag)) == null) {
            return 0;
        }
        return tmpVal.intValue();
    }

    @Override
    public String convertBrIdToString(int localId) {
        // An absent id gives null from SparseArray.get.
        return BrIdNames.brIdNames.get(localId);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Layouts not found here are looked up in these.
        ArrayList<DataBinderMapper> result = new ArrayList<>(3);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.luck.picture.daltato.DataBinderMapperImpl());
        result.add(new com.daltato.map.DataBinderMapperImpl());
        // Every call returns a new list holding new mapper instances.
        return result;
    }
}
