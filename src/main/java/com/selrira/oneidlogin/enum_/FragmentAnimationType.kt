/*
 * Maps each animation choice to an animation resource id, with 0 for none.
 */
package com.selrira.oneidlogin.enum_

import com.selrira.oneidlogin.R

enum class FragmentAnimationType(val entry: Int) {
    NONE(0),
    ENTER_FROM_RIGHT(R.anim.enter_from_right),
    ENTER_FROM_BOTTOM(R.anim.slide_in_up),
    FADE_IN(R.anim.fadein)
}
