/*
 * Converts an amount in fen to a one-decimal yuan string, switching to a ten-thousand-yuan unit
 * above 100,000,000 fen.
 */
package com.renmelio.personal.fastread.doudou.module.personal.activity

fun formatYuan(unitFen:Int):RMBYuan{
    val result = RMBYuan()
    var fen = unitFen
    if(fen > 100000000){//大于100万元，显示为万元
        // Integer division truncates, so 250,012,345 fen becomes 25001, which shows "250.0".
        fen/=10000
        result.unit = "万元"
    }
    // For example, 12340 fen gives 123.4.
    var yuan = fen.toFloat()/100
    result.total = "%1$.1f".format(yuan)
    return result
}
