/*
 * Maps a master name to a lambda that builds the matching master, so only the requested instance
 * is created on each call. "Ptr" yields masterList15 and "Str" yields a StrMaster, while an
 * unknown name gives null.
 */
package com.pelviza.internal.sm110

import com.pelviza.internal.common.IMaster
import com.pelviza.internal.common.IMasterFactory

class MasterFactory : IMasterFactory
{
    override fun createMaster(name: String): IMaster?
    {
        // The trailing ?.invoke() runs only the chosen builder; an unmatched name short-circuits
        // to null without building anything.
        return mapOf(
                "" to { masterList1() },
                "" to { masterList2() },
                "" to { masterList3() },
                "" to { masterList4() },
                "" to { masterList5() },
                "" to { masterList6() },
                "" to { masterList7() },
                "" to { masterList8() },
                "" to { masterList9() },
                "" to { masterList10() },
                "" to { masterList11() },
                "" to { masterList12() },
                "" to { masterList13() },
                "" to { masterList14() },
                "Ptr" to { masterList15() },
                "" to { masterList16() },
                "" to { masterList17() },
                "" to { masterList18() },
                "" to { masterList19() },
                "" to { masterList20() },
                "Str" to { StrMaster() }
        )[name]?.invoke()
    }
}
