/*
 * Declares a single-method listener that receives an integer type code.
 */
package com.renmelio.ksgb.fastread.module.home.retrofit

interface CallBack{

    fun onCallBack(type:Int)
}
