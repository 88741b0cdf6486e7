/*
 * Shows one image in a preview page. newInstance stores the URL in the arguments bundle.
 * onCreateView inflates the bound layout. onViewCreated reads the URL back and hands it to
 * PictureLoader together with the binding's photo view.
 */
package com.daltato.mediapreview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.daltato.family.R
import pd.DataBindingConfig
import com.luck.picture.yupao.databinding.PictureFragmentImagePreviewBinding
import com.daltato.scafold.binding.BindViewMangerV2
import picture.PictureLoader

class ImagePreviewFragment : Fragment() {

    private lateinit var binding: PictureFragmentImagePreviewBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is created through BindViewMangerV2 and cast to the preview binding type,
        // which must match R.layout.picture_fragment_image_preview.
        val config = DataBindingConfig(R.layout.picture_fragment_image_preview, 0, null)
        binding =
            BindViewMangerV2.inflateBinding(this, inflater, container, config) as PictureFragmentImagePreviewBinding
        return binding.root
    }

    /**
     * binding is lateinit, so this relies on onCreateView having already assigned it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = requireContext()
        // The URL is null when the fragment was built with a null url or has no arguments; it is
        // passed on unchanged.
        val url = arguments?.getString(IMAGE_URL_KEY)
        //加载图片
        PictureLoader.load(context, url, 0, binding.photoView)
    }

    companion object {

        private const val IMAGE_URL_KEY = "ImagePreviewFragment_Image_Url"

        /**
         * Keeping the URL in arguments rather than a field lets it survive when the system
         * recreates the fragment.
         */
        fun newInstance(url: String?): ImagePreviewFragment {
            val f = ImagePreviewFragment()
            val args = Bundle().apply {
                putString(IMAGE_URL_KEY, url)
            }
            f.arguments = args
            return f
        }
    }
}
