package callback

import com.daltato.widget.bindingadapter.ClickCallBack

/** A binding's click callback: hands its id back to the binding that made it. */
class ClickCallBackDelegate(private val handler: ClickHandler, private val sourceId: Int) : ClickCallBack {
    /**
     * Passes back the fixed sourceId, so one handler can tell which view was clicked.
     */
    override fun onClick() = handler._internalCallbackOnClick(sourceId)

    interface ClickHandler {
        fun _internalCallbackOnClick(sourceId: Int)
    }
}
