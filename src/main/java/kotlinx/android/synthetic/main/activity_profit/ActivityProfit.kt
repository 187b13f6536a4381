// View accessors for layout activity_profit, as the kotlin-android-extensions plugin (absent from this build) would generate them.
package kotlinx.android.synthetic.main.activity_profit

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.renmelio.personal.fastread.doudou.R

val Activity.btn_open: ImageView get() = findViewById(R.id.btn_open)!!
val Activity.total: TextView get() = findViewById(R.id.total)!!
val Activity.txt2: TextView get() = findViewById(R.id.txt2)!!
