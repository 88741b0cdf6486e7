/*
 * Maps this module's two preview layouts to their binding classes for the data-binding library,
 * both by layout id and by the tag on the layout's root view.
 */
package com.luck.picture.daltato;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.daltato.family.R;
import com.luck.picture.yupao.databinding.PictureFragmentImagePreviewBinding;
import com.luck.picture.yupao.databinding.PictureFragmentVideoPreviewBinding;

/** The picture module's data-binding mapper: its two preview layouts. */
public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.picture_fragment_image_preview) {
            return new PictureFragmentImagePreviewBinding(component, view);
        }
        if (layoutId == R.layout.picture_fragment_video_preview) {
            return new PictureFragmentVideoPreviewBinding(component, view);
        }
        // Any other layout gets no binding from this mapper.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Layouts with several roots are never bound here.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if ("layout/picture_fragment_image_preview_0".equals(tag)) {
            return R.layout.picture_fragment_image_preview;
        }
        if ("layout/picture_fragment_video_preview_0".equals(tag)) {
            return R.layout.picture_fragment_video_preview;
        }
        // 0 marks an unknown tag.
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        // Only id 0, the library's "_all", has a name, since the preview bindings declare no
        // variables.
        return id == 0 ? "_all" : null;
    }
}
