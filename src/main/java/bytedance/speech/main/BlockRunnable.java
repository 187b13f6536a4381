/*
 * Adapts a Kotlin no-argument lambda to a Java Runnable, so that calling run() invokes the lambda.
 */
package bytedance.speech.main;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

@Metadata
public final class BlockRunnable implements java.lang.Runnable {
    final Function0<Unit> block;

    @java.lang.Override()
    public void run() {
        block.invoke();
    }

    BlockRunnable(Function0<Unit> block) {
        this.block = block;
    }
}
