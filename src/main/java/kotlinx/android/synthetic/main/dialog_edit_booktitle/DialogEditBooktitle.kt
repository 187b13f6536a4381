// View accessors for layout dialog_edit_booktitle, as the kotlin-android-extensions plugin (absent from this build) would generate them.
package kotlinx.android.synthetic.main.dialog_edit_booktitle

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.TextView
import com.renmelio.books.fastread.doudou.R

val Activity.cancel: View get() = findViewById<View>(R.id.cancel)!!
val Dialog.cancel: View get() = findViewById<View>(R.id.cancel)!!
val Activity.edit_book_title: TextView get() = findViewById<TextView>(R.id.edit_book_title)!!
val Dialog.edit_book_title: TextView get() = findViewById<TextView>(R.id.edit_book_title)!!
val Activity.sure: View get() = findViewById<View>(R.id.sure)!!
val Dialog.sure: View get() = findViewById<View>(R.id.sure)!!
