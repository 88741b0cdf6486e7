/*
 * The binding for the image-preview layout, which finds its photo view once at construction and
 * exposes it as a field.
 */
package com.luck.picture.yupao.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.daltato.family.R;

/** Binding of picture_fragment_image_preview: the image view, no variables. */
public class PictureFragmentImagePreviewBinding extends PreviewBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The number is the view's slot in the array that mapBindings fills, hence an array of 2
        // with slot 1 read below.
        sViewsWithIds.put(R.id.photo_view, 1);
    }

    @NonNull
    public final ImageView photoView;

    public PictureFragmentImagePreviewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private PictureFragmentImagePreviewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.photoView = (ImageView) bindings[1];
        // Clears the layout tag that getLayoutId matched, then setRootTag stores this binding on
        // the root.
        root.setTag(null);
        setRootTag(root);
    }
}
