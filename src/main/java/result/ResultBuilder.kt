package result

import android.app.Activity
import android.content.Intent
import android.os.Parcelable

/** Builds a page's result, then finishes the page with it. */
class ResultBuilder private constructor() {
    private val data = Intent()

    fun put(key: String, value: Parcelable?) = apply { data.putExtra(key, value) }

    fun finish(activity: Activity) {
        // The result must be set before finish, or the caller may not receive the data.
        activity.setResult(Activity.RESULT_OK, data)
        activity.finish()
    }

    companion object {
        fun create() = ResultBuilder()
    }
}
