/*
 * Builds the settings for a login authorization screen and hands them to the a_2.a() singleton,
 * adding custom views whose click handlers report the chosen login method through an RxJava
 * emitter. The outer Observable emits one inner Observable and then completes; the setup inside
 * the inner one runs only when someone subscribes to it. A listener registered during that setup
 * records the agreement checkbox state in an AtomicBoolean. The button click handler reads that
 * flag before it emits. Helper functions build each custom view with RelativeLayout params and
 * convert their dp sizes to pixels with dip2px.
 */
package com.renmelio.ksgb.fastread.commonlib.utils.flash

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.chuanglan.shanyan_sdk.a_2
import com.chuanglan.shanyan_sdk.e.b_2
import com.renmelio.ksgb.fastread.commonlib.R
import com.tencent.mmkv.MMKV

import io.reactivex.Emitter
import io.reactivex.Observable

import java.util.concurrent.atomic.AtomicBoolean

/**
 * 授权页主题配置
 */

const val PHONE_LOGIN = 6
/**
 * PHONE_LOGIN and WX_LOGIN are the only values pushed through the inner emitter, and the
 * subscriber uses them to tell which custom button was tapped.
 */
const val WX_LOGIN = 9


/**
 * 设置授权页主题
 * @param context [Context]
 */
fun authThemeConfig(context: Context): Observable<Observable<Int>> {
    // Every subscription to the inner Observable builds a fresh config and registers a new
    // listener, and it hands its own emitter to the click handlers, so values arrive later, when
    // the user taps.
    return Observable.create<Observable<Int>> { emitter ->
        emitter.onNext(Observable.create<Int> { emitter ->
            a_2.a().a(getAuthThemeConfigBuilderFromSp(context, emitter).a())
        })
        emitter.onComplete()
    }
}


/**
 * 授权页自定义view
 * @param context [Context]
 * @param emitter 发送所选的登录方式
 */
fun getAuthThemeConfigBuilderFromSp(
    context: Context,
    emitter: Emitter<Int>
): b_2.a_2 {
    // MMKV returns the given default only when a key is absent, and a stored empty value is
    // replaced by a fixed fallback through the TextUtils.isEmpty checks below.
    val mmkv = MMKV.defaultMMKV()
    val privacyUrl = mmkv.getString("privacy_url", "https://api.reader.example/app/privacyAgreement/document/?type=0")
    val userProtocolUrl = mmkv.getString("user_protocol_url", "https://api.reader.example/app/privacyAgreement/document/?type=1")

    // This flag starts false, so the WX_LOGIN button refuses to emit until the listener below has
    // seen a type 2 event with code 1.
    val acceptPrivacy = AtomicBoolean()

    // 记录协议勾选状态
    a_2.a().a(object : com.chuanglan.shanyan_sdk.d.a_2 {
        override fun ActionListner(type: Int, code: Int, result: String?) {
            // Only type 2 events change the flag: code 1 stores true and any other code stores
            // false, which lets unticking the box turn it off again.
            if (type == 2) {
                acceptPrivacy.lazySet(code == 1)
            }
        }

    })

    // Each call in the chain returns the builder, and authThemeConfig finishes it by calling .a()
    // on the result.
    return b_2.a_2()
        .a(Color.WHITE)
        .a("手机快速登录")
        .b(Color.BLACK)
        .a(context.resources.getDrawable(R.mipmap.ic_back_btn))
        .a(0f)
        .b(context.resources.getDrawable(R.mipmap.ic_app_logo)) //设置logo
        .c(57).d(57).e(50)
        .a(false)
        .f(-13421773)
        .g(120)
        .b("本机号码一键登录")
        .i(Color.WHITE)
        .c(context.resources.getDrawable(R.drawable.global_green_plane_button_100_radius))
        .h(200)

        .a(
            "隐私政策",
            if (TextUtils.isEmpty(privacyUrl)) "https://www.253.com" else privacyUrl
        )
        .b(
            "用户协议",
            if (TextUtils.isEmpty(userProtocolUrl)) "https://www.253.com" else userProtocolUrl
        ).a(Color.BLACK, Color.parseColor("#00CF7A"))
        .k(16)
        .b(false) //设置协议默认是否勾选
        .j(10)
        .l(26)
        .c(true)
        .n(-6710887)
        .m(147)
        //添加自定义控件
        .a(createLine(context), false, false) { _, _ -> }
        .a(createOtherText(context), false, false) { _, _ -> }
        .a(createWxLoginBtn(context), false, false) { _, _ ->
            if (!acceptPrivacy.get()) {
                // Returning from the lambda without emitting leaves the inner stream open, so the
                // user can tick the box and tap again.
                Toast.makeText(context, "需同意《隐私政策》和《用户协议》", Toast.LENGTH_SHORT).show()
                return@a
            } else {
                // After a_2.a().b() the handler emits WX_LOGIN and completes; RxJava's create
                // emitter drops any onNext that comes after onComplete.
                a_2.a().b()
                // 微信登录
                emitter.onNext(WX_LOGIN)
                emitter.onComplete()
            }
        }
        .a(createSJLoginBtn(context), true, false) { _, _ ->
            emitter.onNext(PHONE_LOGIN)
            // Unlike the WX_LOGIN handler, this one emits PHONE_LOGIN without checking
            // acceptPrivacy and then completes the stream.
            emitter.onComplete()
        }
        .a(createDes(context), false, false) { _, _ -> }

}

/**
 * This button mirrors the WX_LOGIN button: it is anchored to the right edge with a 90dp right
 * margin, at the same 295dp top offset.
 */
private fun createSJLoginBtn(context: Context): TextView {
    val tv = createLoginBtn(context, R.mipmap.ic_flash_sj, "手机登录")
    val params = RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.WRAP_CONTENT,
        RelativeLayout.LayoutParams.WRAP_CONTENT
    )
    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)//紧贴父控件右边
    // ALIGN_PARENT_END exists only from API 17, so on newer devices it is added next to
    // ALIGN_PARENT_RIGHT to support right-to-left layouts.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
        params.addRule(RelativeLayout.ALIGN_PARENT_END)
    }

    params.setMargins(0, dip2px(context, 295f), dip2px(context, 90f), 0)
    tv.layoutParams = params
    return tv
}

private fun createWxLoginBtn(context: Context): TextView {
    val tv = createLoginBtn(context, R.mipmap.ic_flash_wx, "微信登录")
    val params = RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.WRAP_CONTENT,
        RelativeLayout.LayoutParams.WRAP_CONTENT
    )
    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT)//紧贴父控件左边
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
        params.addRule(RelativeLayout.ALIGN_PARENT_START)
    }

    // A 90dp left margin and a 295dp top margin place this button level with the phone button but
    // on the opposite side.
    params.setMargins(dip2px(context, 90f), dip2px(context, 295f), 0, 0)
    tv.layoutParams = params
    return tv
}

private fun createLoginBtn(context: Context, drawableId: Int, text: String): TextView {
    val tv = TextView(context)
    tv.text = text
    tv.compoundDrawablePadding = dip2px(context, 8f)
    tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
    tv.setTextColor(Color.parseColor("#999999"))
    // The four arguments are left, top, right and bottom, and 0 means no drawable, so the icon
    // sits above the label.
    tv.setCompoundDrawablesWithIntrinsicBounds(0, drawableId, 0, 0)
    return tv
}

private fun createDes(context: Context): View {

    //自定义布局1的参数
    val params = RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.MATCH_PARENT,
        RelativeLayout.LayoutParams.WRAP_CONTENT
    )
    // Inflating with a null parent drops the root params from the XML, which is why full-width
    // params anchored to the bottom with a 60dp margin are set here.
    val view = LayoutInflater.from(context).inflate(R.layout.fragment_des, null)
    params.setMargins(0, 0, 0, dip2px(context, 60f))
    view.layoutParams = params
    // The rule still takes effect after assignment, because the view holds this same params
    // object.
    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)

    return view
}

private fun createOtherText(context: Context): TextView {
    val tvOther = TextView(context)
    tvOther.text = "其他方式登录"
    tvOther.setTextColor(Color.parseColor("#D7D7D7"))
    tvOther.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f)
    val tvOtherParams = RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.WRAP_CONTENT,
        RelativeLayout.LayoutParams.WRAP_CONTENT
    )//相对布局参数对象

    // The 260dp top offset puts this label above both login buttons, which sit at 295dp.
    tvOtherParams.setMargins(0, dip2px(context, 260f), 0, 0)

    tvOtherParams.addRule(RelativeLayout.CENTER_HORIZONTAL)//居中显示
    tvOther.layoutParams = tvOtherParams
    return tvOther
}

private fun createLine(context: Context): View {
    val line = View(context)
    line.setBackgroundColor(Color.parseColor("#F0F0F0"))
    val lineParams = RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.MATCH_PARENT,
        dip2px(context, 1f)
    )//相对布局参数
    // A 0dp top margin anchors this 1dp full-width divider at the top of the parent.
    lineParams.setMargins(0, dip2px(context, 0f), 0, 0)
    line.layoutParams = lineParams
    return line
}

fun getScreenHeight(context: Context, inDp: Boolean): Int {
    val windowManager =
        context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val displayMetrics = DisplayMetrics()
    windowManager.defaultDisplay.getMetrics(displayMetrics)
    val i = displayMetrics.heightPixels
    // When inDp is set, the height is divided by density and truncated, so 2340px at density 3.0
    // gives 780.
    return if (!inDp) {
        i
    } else {
        (i / displayMetrics.density).toInt()
    }
}

fun dip2px(context: Context, f: Float): Int {
    val resources = context.resources
    val displayMetrics = resources.displayMetrics
    // Adding 0.5 before truncating rounds to the nearest pixel: 8dp at density 2.75 gives 22.0 +
    // 0.5 = 22.5, which becomes 22.
    return (f * displayMetrics.density + 0.5f).toInt()
}
