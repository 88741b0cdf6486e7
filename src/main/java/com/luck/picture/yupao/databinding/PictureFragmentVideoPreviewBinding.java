/*
 * The binding for the video-preview layout, which finds the player, cover image and play button
 * once at construction and exposes them as fields.
 */
package com.luck.picture.yupao.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.daltato.family.R;
import com.google.android.exoplayer2.ui.StyledPlayerView;

/** Binding of picture_fragment_video_preview: the player, its cover image and the play button, no variables. */
public class PictureFragmentVideoPreviewBinding extends PreviewBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // These are slots 1 to 3 in the array from mapBindings, which is sized 4 so that the
        // highest slot fits; each is cast to its view type below.
        sViewsWithIds.put(R.id.player_view, 1);
        sViewsWithIds.put(R.id.preview_image, 2);
        sViewsWithIds.put(R.id.iv_play_video, 3);
    }

    @NonNull
    public final StyledPlayerView playerView;
    @NonNull
    public final ImageView previewImage;
    @NonNull
    public final ImageView ivPlayVideo;

    public PictureFragmentVideoPreviewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private PictureFragmentVideoPreviewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.playerView = (StyledPlayerView) bindings[1];
        this.previewImage = (ImageView) bindings[2];
        this.ivPlayVideo = (ImageView) bindings[3];
        // Replaces the root's layout tag with this binding, so later lookups on the root find it.
        root.setTag(null);
        setRootTag(root);
    }
}
