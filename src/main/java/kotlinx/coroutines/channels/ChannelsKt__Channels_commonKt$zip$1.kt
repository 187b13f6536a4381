package kotlinx.coroutines.channels

// Combines two zipped elements into a pair.
private object `ChannelsKt__Channels_commonKt$zip$1` : Function2<Any?, Any?, Pair<Any?, Any?>> {
    override fun invoke(p1: Any?, p2: Any?): Pair<Any?, Any?> {
        // Order is kept: p1 becomes first, p2 becomes second.
        return p1 to p2
    }
}
