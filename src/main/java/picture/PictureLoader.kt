package picture

import android.content.Context
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide

object PictureLoader {
    /** Loads a local path, content uri or web address into [view]; [placeholder] 0 shows none. */
    fun load(context: Context, url: String?, @DrawableRes placeholder: Int, view: ImageView) {
        // Glide ties the load to the context's lifecycle; a destroyed activity makes Glide throw.
        Glide.with(context).load(url).placeholder(placeholder).into(view)
    }
}
