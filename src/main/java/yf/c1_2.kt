/*
 * Suspend block that maps an Int count to commands emitted to the collector. A count above zero
 * emits START and ends. Otherwise it waits started.a; if started.b is positive it then emits STOP
 * and waits started.b; finally it emits STOP_AND_RESET_REPLAY_CACHE. Label a records the next
 * resume point: 1 after START, 2 to 4 inside the stop path, 5 after the reset.
 */
package yf

class c1_2(
    @JvmField val d: e1_2,
    completion: cf.f_2?,
) : ef.i_2(3, completion), lf.d_2 {

    @JvmField var a: Int = 0
    @JvmField var b: h_2? = null
    @JvmField var c: Int = 0

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val collector = p1 as h_2
        val count = (p2 as Number).toInt()
        val completion = p3 as cf.f_2
        val block = c1_2(d, completion)
        block.b = collector
        block.c = count
        return block.invokeSuspend(Unit)
    }

    override fun invokeSuspend(result: Any?): Any? {
        val suspended = df.a_2.COROUTINE_SUSPENDED
        val label = a
        val started = d
        val collector: h_2
        // Where to go on: 2 after the first delay, 3 after STOP was sent, 4 after the second delay.
        var step: Int
        when (label) {
            0 -> {
                fd.k_2.y(result)
                collector = b as h_2
                // E.g. count 3 emits only START, while count 0 with started.a 5000 and started.b 0
                // waits 5000 and then emits just the reset command.
                if (c > 0) {
                    val start = w0_2.START
                    a = 1
                    if (collector.emit(start, this) === suspended) {
                        return suspended
                    }
                    return Unit
                }
                val firstDelay = started.a
                // The collector is saved in b before each suspension point, so the branches for
                // labels 2 to 4 can read it back.
                b = collector
                a = 2
                if (mc.a_2.k(firstDelay, this) === suspended) {
                    return suspended
                }
                step = 2
            }

            1 -> {
                fd.k_2.y(result)
                return Unit
            }

            2 -> {
                collector = b as h_2
                fd.k_2.y(result)
                step = 2
            }

            3 -> {
                collector = b as h_2
                fd.k_2.y(result)
                step = 3
            }

            4 -> {
                collector = b as h_2
                fd.k_2.y(result)
                step = 4
            }

            5 -> {
                fd.k_2.y(result)
                return Unit
            }

            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        if (step == 2) {
            if (started.b <= 0L) {
                // A zero or negative started.b skips both STOP and the second wait and goes
                // straight to the reset.
                step = 4
            } else {
                val stop = w0_2.STOP
                b = collector
                a = 3
                if (collector.emit(stop, this) === suspended) {
                    return suspended
                }
                step = 3
            }
        }
        if (step == 3) {
            val secondDelay = started.b
            b = collector
            a = 4
            if (mc.a_2.k(secondDelay, this) === suspended) {
                return suspended
            }
        }
        val reset = w0_2.STOP_AND_RESET_REPLAY_CACHE
        // b is cleared before the last emit because the label 5 resume returns without it.
        b = null
        a = 5
        if (collector.emit(reset, this) === suspended) {
            return suspended
        }
        return Unit
    }
}
