package com.renmelio.personal.fastread.doudou.module.personal.activity

/** An amount of money for display: total in the unit, which is 元 unless formatYuan makes it 万元. */
class RMBYuan {
    var total: String = "0.0"
    var unit: String = "元"
}
