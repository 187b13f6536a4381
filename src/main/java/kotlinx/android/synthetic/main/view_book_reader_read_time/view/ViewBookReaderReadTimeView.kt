// View accessors for layout view_book_reader_read_time, as the kotlin-android-extensions plugin (absent from this build) would generate them.
package kotlinx.android.synthetic.main.view_book_reader_read_time.view

import android.view.View
import com.dinuscxj.progressbar.CircleProgressBar
import android.widget.TextView
import com.renmelio.books.fastread.doudou.R
import com.renmelio.common.fastread.doudou.common.supertextview.SuperTextView

val View.golden_beans_hint: View get() = findViewById<View>(R.id.golden_beans_hint)!!
val View.golden_beans_hint_text: TextView get() = findViewById<TextView>(R.id.golden_beans_hint_text)!!
val View.golden_beans_num: SuperTextView get() = findViewById<SuperTextView>(R.id.golden_beans_num)!!
val View.progress_bar: CircleProgressBar get() = findViewById<CircleProgressBar>(R.id.progress_bar)!!
